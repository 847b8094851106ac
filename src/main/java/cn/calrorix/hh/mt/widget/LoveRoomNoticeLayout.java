/*
 * Queues love-room notices into the shared banner, shows each one's content, and exposes the
 * notice on show for click handling.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrorix.hh.base.net.model.RoomNoticeInfo;

/**
 * Love-match notices; a click is handed to the view click listener.
 */
public class LoveRoomNoticeLayout extends NoticeQueueLayout<RoomNoticeInfo> {

    public LoveRoomNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The notice now on show, or null while the banner is hidden; a click handler can read it
     * here.
     */
    public RoomNoticeInfo getRoomNoticeInfo() {
        return current;
    }

    public void setOnViewClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected CharSequence text(RoomNoticeInfo item) {
        return item.getContent();
    }
}
