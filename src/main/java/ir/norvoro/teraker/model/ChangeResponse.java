/*
 * A server answer with a single message text.
 */
package ir.norvoro.teraker.model;

public class ChangeResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
