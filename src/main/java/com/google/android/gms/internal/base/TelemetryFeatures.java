/*
 * Declares the CLIENT_TELEMETRY feature, built with 1L, and a FEATURES array holding only it.
 */
package com.google.android.gms.internal.base;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    public static final Feature[] FEATURES;

    static {
        Feature[] features = {CLIENT_TELEMETRY};
        FEATURES = features;
    }
}
