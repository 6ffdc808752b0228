/*
 * Mutable wrapper around one int that callers can change after construction.
 */
package app.model;

public class IdHolder {
    public int value;

    public IdHolder(int value) {
        this.value = value;
    }
}
