package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.calrorix.hh.base.msg.RtcGiftNoticeMsg;

/**
 * Floating combo-gift notices: the notice's text, or who sent whom which gift and how many.
 */
public class DoubleClickNoticeLayout extends NoticeQueueLayout<RtcGiftNoticeMsg> {

    public DoubleClickNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The room of the notice on show, or null. */
    public String getCurrnetRoomId() {
        return current == null ? null : current.getRoomId();
    }

    @Override
    protected CharSequence text(RtcGiftNoticeMsg item) {
        if (!TextUtils.isEmpty(item.getContent())) return item.getContent();
        return join(item.getSenderUserName(), item.getReceiveUserName(), item.getGiftName(), "x" + item.getQuantity());
    }
}
