/*
 * Value object for orientation properties that renders them as one key-value pair of a
 * JavaScript-style object literal.
 */
package com.cyleren.android.ads.common.mraid.controller;

/**
 * Class used for contained the data necessary for setOrientationProperties
 *
 */
final class OrientationProperty extends MraidProperty {

    private final String allowOrientationChange, forceOrientation;

    private OrientationProperty(boolean allowOrientationChange, String forceOrientation) {
        this.forceOrientation = forceOrientation;
        // Stored as text so toJsonPair can splice it in unquoted.
        this.allowOrientationChange = allowOrientationChange ? "true" : "false";
    }

    public static OrientationProperty create(boolean allowOrientationChange, String forceOrientation) {
        return new OrientationProperty(allowOrientationChange,forceOrientation);
    }

    @Override
    public String toJsonPair() {
        // E.g. create(true, "portrait") gives orientationProperties: { allowOrientationChange:
        // true, forceOrientation: 'portrait' }; keys stay unquoted.
        return "orientationProperties: { allowOrientationChange: "+allowOrientationChange+", forceOrientation: '"+forceOrientation+"' }";
    }
}
