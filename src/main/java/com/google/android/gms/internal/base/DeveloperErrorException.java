package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

public final class DeveloperErrorException extends LruCache {
    /**
     * Passes a fixed 10 to LruCache.
     */
    public DeveloperErrorException() {
        super(10);
    }
}
