/*
 * Starts hidden, inflates its layout into itself and becomes visible when showWinner writes the
 * winner's name. startNotice and pause switch the text's selected state, which a marquee TextView
 * needs before it scrolls.
 */
package cn.calrorix.hh.base.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calrorix.hh.base.R;
import cn.calrorix.hh.base.msg.HeadlineLotteryStatusMsg;

/**
 * The headline lottery banner: shows the last winner in a marquee line that scrolls between startNotice and pause.
 */
public class HeadlineNoticeLayout extends FrameLayout {
    private final TextView text;

    public HeadlineNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.headline_notice_layout, this);
        text = findViewById(R.id.headline_text);
        setVisibility(GONE);
    }

    public void showWinner(HeadlineLotteryStatusMsg msg) {
        // The message must carry a winner, whose name fills the headline_winner string.
        text.setText(getContext().getString(R.string.headline_winner, msg.getWinner().getUserName()));
        setVisibility(VISIBLE);
    }

    public void startNotice() {
        text.setSelected(true);
    }

    public void pause() {
        text.setSelected(false);
    }
}
