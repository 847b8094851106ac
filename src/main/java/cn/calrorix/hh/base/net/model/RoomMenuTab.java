package cn.calrorix.hh.base.net.model;

/**
 * An entry of the room menu; state -1 has no on/off state. Menus are shown in id order.
 */
public class RoomMenuTab implements Comparable<RoomMenuTab> {
    private int id;
    private String title;
    private int icon;
    private int state;

    public RoomMenuTab(int id, String title, int icon, int state) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getState() {
        return state;
    }

    @Override
    public int compareTo(RoomMenuTab o) {
        return Integer.compare(id, o.id);
    }
}
