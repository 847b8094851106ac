package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;

/**
 * The cross-room PK overlay; the rooms take its clicks through OnClickListener.
 */
public class BattleRoomCrossLayout extends FrameLayout {

    public BattleRoomCrossLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnClickListener {
        void onPkEnd(RtcBattleRoomInStatusMsg msg);

        void onRoom(String roomId);

        void onUser(String userId);

        void muteVoice(boolean isMute);

        void onSeat(int type);
    }
}
