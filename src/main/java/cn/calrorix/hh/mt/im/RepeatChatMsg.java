package cn.calrorix.hh.mt.im;

import android.text.TextUtils;

/** The last (send time, sender) pair seen; a packet with the same pair is a repeat. */
public class RepeatChatMsg {
    private long time;
    private String id;

    public RepeatChatMsg(long time, String id) {
        this.time = time;
        this.id = id;
    }

    public boolean repeat(long time, String id) {
        return this.time == time && TextUtils.equals(this.id, id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
