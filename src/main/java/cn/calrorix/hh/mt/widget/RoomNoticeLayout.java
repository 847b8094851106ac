package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The in-room notice banner below the status bar.
 */
public class RoomNoticeLayout extends NoticeQueueLayout<String> {

    public RoomNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence text(String item) {
        return item;
    }
}
