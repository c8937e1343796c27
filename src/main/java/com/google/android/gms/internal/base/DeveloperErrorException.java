package com.google.android.gms.internal.base;

import cache.BoundedCache;

public final class DeveloperErrorException extends BoundedCache {
    /**
     * Passes a fixed 10 to BoundedCache.
     */
    public DeveloperErrorException() {
        super(10);
    }
}
