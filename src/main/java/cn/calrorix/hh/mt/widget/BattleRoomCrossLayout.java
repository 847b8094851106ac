package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import x.lib.utils.XDateUtils;

/**
 * The room's PK view, one line: the topic and the two sides (in-room) or both rooms (cross-room, this room on the
 * left), each side's score and the time left, counting down each second; at the end the result with the scores for
 * RESULT_MS, then hidden, a cross-room PK through the listener's onPkEnd. A tap on a cross-room line opens the other room.
 */
public class BattleRoomCrossLayout extends FrameLayout {
    private static final long RESULT_MS = 3000;
    private final TextView mText;
    private final Runnable mTick = this::tick;
    private OnClickListener mListener;
    private RtcBattleRoomInStatusMsg mResult;
    private boolean mCross;
    private String mTopic, mLeft, mRight, mOtherRoomId;
    private long mLeftScore, mRightScore, mEndAt;
    private final Runnable mEnd = () -> {
        if (mCross && mListener != null) mListener.onPkEnd(mResult);
        else hide();
    };

    public BattleRoomCrossLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(getResources().getColor(R.color.white));
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.notice_bg);
        setOnClickListener(v -> {
            if (mCross && mListener != null) mListener.onRoom(mOtherRoomId);
        });
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /** Shows a running PK with leftMillis to go; otherRoomId is null in-room. */
    public void start(String topic, String left, String right, String otherRoomId, long leftMillis) {
        mCross = otherRoomId != null;
        mTopic = topic;
        mLeft = left;
        mRight = right;
        mOtherRoomId = otherRoomId;
        mEndAt = SystemClock.uptimeMillis() + leftMillis;
        setVisibility(VISIBLE);
        removeCallbacks(mEnd);
        removeCallbacks(mTick);
        tick();
    }

    /** The scores of a PK message, this room's side on the left. */
    public void setScores(RtcBattleRoomInStatusMsg msg) {
        mLeftScore = msg.getLeftScore();
        mRightScore = msg.getRightScore();
        if (getVisibility() == VISIBLE) tick();
    }

    private void tick() {
        long left = Math.max(0, mEndAt - SystemClock.uptimeMillis());
        mText.setText(getContext().getString(R.string.pk_view_line, mTopic, mLeft, mLeftScore, mRightScore, mRight, XDateUtils.formatSecond(left)));
        if (left > 0) postDelayed(mTick, Math.min(1000, left));
    }

    /** The PK ended: its result and final scores, then the view goes. */
    public void showResult(RtcBattleRoomInStatusMsg msg) {
        removeCallbacks(mTick);
        int r = msg.getBattleResult();
        String result = getContext().getString(r == 0 ? R.string.pk_result_draw : r == -1
                ? (mCross ? R.string.pk_cross_result_left : R.string.pk_result_left) : (mCross ? R.string.pk_cross_result_right : R.string.pk_result_right));
        mText.setText(getContext().getString(R.string.pk_view_result, getContext().getString(mCross ? R.string.pk_cross_result : R.string.pk_result, result),
                msg.getLeftScore(), msg.getRightScore()));
        setVisibility(VISIBLE);
        mResult = msg;
        postDelayed(mEnd, RESULT_MS);
    }

    public void hide() {
        removeCallbacks(mTick);
        mLeftScore = mRightScore = 0;
        setVisibility(GONE);
    }

    public boolean isCrossShown() {
        return mCross && getVisibility() == VISIBLE;
    }

    public interface OnClickListener {
        void onPkEnd(RtcBattleRoomInStatusMsg msg);

        void onRoom(String roomId);

        void onUser(String userId);

        void muteVoice(boolean isMute);

        void onSeat(int type);
    }
}
