/*
 * Feeds combo-gift items to the NoticeQueueLayout base through its hooks. Each item's text is
 * built by join from its user text, its content text and the combo count. Its stay time comes from
 * the item, and its start and end go to an optional listener as a GiftIdentify.
 */
package cn.calrorix.hh.mt.widget.gift;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrorix.hh.mt.widget.NoticeQueueLayout;
import cn.calrorix.hh.mt.widget.reward.GiftIdentify;
import cn.calrorix.hh.mt.widget.reward.SendGiftBean;

/**
 * Combo-gift banners, one after another, each for its stay time; the listener hears when each starts and ends.
 */
public class GiftPagLayout extends NoticeQueueLayout<SendGiftBean> {
    private AnimatorListener animatorListener;

    public GiftPagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatorListener(AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    protected CharSequence text(SendGiftBean item) {
        // The combo gets an x in front, so a combo of 5 gives "x5" as the last part.
        return join(item.getUserText(), item.getContentText(), "x" + item.getCombo());
    }

    @Override
    protected long stayMs(SendGiftBean item) {
        return item.getStayTime();
    }

    @Override
    protected void started(SendGiftBean item) {
        // The listener is optional, and with none set nothing is reported.
        if (animatorListener != null) animatorListener.onAnimatorStart(item);
    }

    @Override
    protected void ended(SendGiftBean item) {
        if (animatorListener != null) animatorListener.onAnimatorEnd(item);
    }

    public interface AnimatorListener {
        void onAnimatorStart(GiftIdentify identify);

        void onAnimatorEnd(GiftIdentify identify);
    }
}
