package com.zalviria.sdk;

import com.facebook.rebound.OrigamiValueConverter;

public class Coordinate {

    public double x;
    public double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Coordinate create(double x, double y) {
        x = OrigamiValueConverter.tensionFromOrigamiValue(x);
        y = OrigamiValueConverter.frictionFromOrigamiValue(y);

        return new Coordinate(x, y);
    }

    /**
     * Built through create, so it stores the converted values, not 40 and 7.
     */
    public static Coordinate DEFAULT = Coordinate.create(40, 7);

}
