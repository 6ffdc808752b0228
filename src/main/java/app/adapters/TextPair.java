/*
 * Holds two strings in public mutable fields; the no-argument constructor leaves both null.
 */
package app.adapters;

public class TextPair {
    public String first;
    public String second;

    public TextPair(){ }

    public TextPair(String first, String second){
        this.first = first;
        this.second = second;
    }
}
