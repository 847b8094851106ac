/*
 * Queues wish messages into the shared banner, each shown as sender, receiver and gift name joined
 * by spaces, unset names left out.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrorix.hh.base.msg.RtcRoomWishMsg;

/**
 * Wish winners: who sent whom which gift.
 */
public class MarqueePagLayout extends NoticeQueueLayout<RtcRoomWishMsg> {

    public MarqueePagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence text(RtcRoomWishMsg item) {
        return join(item.getSendUserName(), item.getReceiveUserName(), item.getGiftName());
    }
}
