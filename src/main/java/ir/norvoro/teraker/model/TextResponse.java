/*
 * A server answer that carries a single text value.
 */
package ir.norvoro.teraker.model;

public class TextResponse {
    private String text;

    public String getText() {
        return text;
    }
}
