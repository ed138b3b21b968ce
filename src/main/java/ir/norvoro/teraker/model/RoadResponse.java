/*
 * A route answer. getPoints returns the held list itself, not a copy.
 */
package ir.norvoro.teraker.model;

import java.util.List;

public class RoadResponse {
    private boolean success;
    private List<LocationRecord> points;

    public boolean isSuccess() {
        return success;
    }

    public List<LocationRecord> getPoints() {
        return points;
    }
}
