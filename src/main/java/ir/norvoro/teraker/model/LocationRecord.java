/*
 * Coordinates are primitive doubles, so an absent one reads 0.0. speed is boxed and may be null.
 */
package ir.norvoro.teraker.model;

/**
 * One point of a car's route: xLog is the latitude and yLog the longitude.
 */
public class LocationRecord {
    private double xLog;
    private double yLog;
    private Integer speed;
    private String inDatePe;
    private boolean onOf;

    public double getXLog() {
        return xLog;
    }

    public double getYLog() {
        return yLog;
    }

    public Integer getSpeed() {
        return speed;
    }

    public String getInDatePe() {
        return inDatePe;
    }

    public boolean getOnOf() {
        return onOf;
    }
}
