package cn.calrorix.hh.base.net.model;

/**
 * An option with an int key and its label.
 */
public class IntKeyValueEntity {
    private int key;
    private String value;

    public IntKeyValueEntity(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    /** The label, which an options list shows as the row's text. */
    @Override
    public String toString() {
        return value;
    }
}
