/*
 * Name and value pair; the no-argument constructor leaves both null.
 */
package app.model;

public class Tag {

    public String name;
    public String value;

    public Tag() {

    }

    public Tag(int i, String name, String value) {
        this.name = name;
        this.value = value;
    }
}
