/*
 * Holds one saved location: name, comment, position, dimension path, and a screenshot file name
 * that is set separately after construction.
 */
package com.talroza.client.data;

public class LocationEntry {
    public String name;
    public String comment;
    public double x;
    public double y;
    public double z;
    public String dimension;
    public String screenshotPath;

    public LocationEntry(String name, String comment, double x, double y, double z, String dimension) {
        this.name = name;
        this.comment = comment;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
    }
}
