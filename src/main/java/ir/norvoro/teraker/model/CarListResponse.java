package ir.norvoro.teraker.model;

/**
 * The answer of UserValidWithCarAsync/: the same fields as the answers of the car calls.
 */
public class CarListResponse extends CarsResponse {
}
