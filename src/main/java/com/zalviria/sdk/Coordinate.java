package com.zalviria.sdk;

public class Coordinate {

    public double x;
    public double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Coordinate create(double x, double y) {
        x = CoordinateConverter.convertX(x);
        y = CoordinateConverter.convertY(y);

        return new Coordinate(x, y);
    }

    /**
     * Built through create, so it stores the converted values, not 40 and 7.
     */
    public static Coordinate DEFAULT = Coordinate.create(40, 7);

}
