/*
 * A read-only holder. Latitude and longitude arrive as strings and must be parsed before plotting.
 * logId and speed are boxed and can be null.
 */
package ir.norvoro.teraker.model;

/**
 * One position report of a car, as the server's Get/ returns it. A negative logId in the first
 * record is an error code instead of a report.
 */
public class CarRecord {
    private Integer logId;
    private String driverName;
    private String carName;
    private String latitude;
    private String longitude;
    private Integer speed;
    private String imgIcon;
    /**
     * A primitive, unlike logId and speed, so it can never be null.
     */
    private boolean onOf;
    private String inDatePe;

    public Integer getLogId() {
        return logId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getCarName() {
        return carName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getSpeed() {
        return speed;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public boolean getOnOf() {
        return onOf;
    }

    public String getInDatePe() {
        return inDatePe;
    }
}
