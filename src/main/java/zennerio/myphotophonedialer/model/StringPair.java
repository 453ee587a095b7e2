/*
 * Holds two strings set by the constructor and read through getFirst and getSecond; it has no
 * setters.
 */
package zennerio.myphotophonedialer.model;

public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

}
