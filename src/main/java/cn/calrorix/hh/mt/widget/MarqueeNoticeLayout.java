/*
 * Queues room notice items into the shared banner and builds each line from its content or from
 * its gift fields.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.calrorix.hh.base.net.model.RoomNoticeInfo;

/**
 * Site-wide notices: the notice's text, or who sent whom which gift and how many.
 */
public class MarqueeNoticeLayout extends NoticeQueueLayout<RoomNoticeInfo> {

    public MarqueeNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomNoticeInfo getRoomNoticeInfo() {
        return current;
    }

    @Override
    protected CharSequence text(RoomNoticeInfo item) {
        if (!TextUtils.isEmpty(item.getContent())) return item.getContent();
        // A quantity of 0 or less drops the count: sender A, receiver B, gift Rose and 3 give "A B
        // Rose x3", while 0 gives just "A B Rose".
        return join(item.getSenderUserName(), item.getReceiveUserName(), item.getGiftName(),
                item.getGiftQuantity() > 0 ? "x" + item.getGiftQuantity() : null);
    }
}
