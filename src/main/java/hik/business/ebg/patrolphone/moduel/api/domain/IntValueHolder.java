/*
 * Holds a single mutable int that starts at zero and that callers read and replace.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

public class IntValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
