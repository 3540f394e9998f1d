package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK's CircleOptions (not served): a circle drawn around a point. */
public class CircleOptions {

    private LatLng center;
    private double radius;
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * Only center and radius read back here; AMap also returns colors and stroke width.
     */
    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
