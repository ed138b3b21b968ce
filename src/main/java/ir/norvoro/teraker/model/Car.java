/*
 * One of the user's cars, as held in the cached "tblCar" JSON list. The class has getters only.
 */
package ir.norvoro.teraker.model;

public class Car {
    private String id;
    private String name;
    private String imei;
    private String gsm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImei() {
        return imei;
    }

    public String getGsm() {
        return gsm;
    }

    // the car spinners show each car by this text
    @Override
    public String toString() {
        return name;
    }
}
