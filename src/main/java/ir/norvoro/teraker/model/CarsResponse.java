/*
 * Answer of the car calls. getValid decides acceptance in LoginActivity, message is shown on
 * refusal, and cars is cached.
 */
package ir.norvoro.teraker.model;

import java.util.List;

public class CarsResponse {
    private Boolean valid;
    private String message;
    private List<Car> cars;

    public Boolean getValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    public List<Car> getCars() {
        return cars;
    }
}
