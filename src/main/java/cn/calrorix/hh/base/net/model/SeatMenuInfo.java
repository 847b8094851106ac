package cn.calrorix.hh.base.net.model;

/**
 * An option of the seat menu.
 */
public class SeatMenuInfo {
    private int id;
    private String name;

    public SeatMenuInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /** The option's row text. */
    @Override
    public String toString() {
        return name;
    }
}
