/*
 * Public col/row point; the constructor leaves width and height at 0.0.
 */
package com.fennonex.fleetmanagamen.bean;

public class ImagePoint {
    public double col;
    public double row;
    public double width;
    public double height;
    public ImagePoint(double col, double row) {
        this.col = col;
        this.row = row;
    }
}
