/*
 * Mutable holder for six separate string slots, each read and written through its own getter and
 * setter. Every slot stays null until its setter runs. The class checks no values and ties no slot
 * to another, so callers decide what each position means.
 */
package zennerio.myphotophonedialer.model;

public class ValueHolder {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;

    public String getSixth() {
        return sixth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }
}
