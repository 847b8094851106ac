package cn.calrorix.hh.mt.audio;

import android.util.SparseArray;
import android.widget.GridLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.SeatUserEntity;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.widget.BattleRoomCrossLayout;

/**
 * The voice room: draws one view a seat in mSeatFrame, which shows who sits there and opens the
 * seat on a tap, and a running PK in its PK view (room_pk), with the scores of its "rtc:battle:score" messages.
 */
public class AudioRoomActivity extends RtcRoomActivity {

    private final SparseArray<TextView> mSeatViews = new SparseArray<>();
    private GridLayout mSeatGrid;

    private TextView seatView(int seatNo) {
        TextView view = mSeatViews.get(seatNo);
        if (view == null) {
            if (mSeatGrid == null) {
                mSeatGrid = new GridLayout(this);
                mSeatGrid.setColumnCount(5);
                mSeatFrame.addView(mSeatGrid);
            }
            view = (TextView) getLayoutInflater().inflate(R.layout.item_room_seat, mSeatGrid, false);
            view.setOnClickListener(v -> showSeat(seatNo));
            mSeatGrid.addView(view);
            mSeatViews.put(seatNo, view);
        }
        return view;
    }

    private void showSeatUser(int seatNo, SeatUserEntity user, boolean locked) {
        seatView(seatNo).setText(user != null ? user.getUserName()
                : getString(locked ? R.string.room_seat_locked : R.string.room_seat_empty, seatNo));
    }

    @Override
    public void onSetSeatUser(SeatInfo seatInfo) {
        super.onSetSeatUser(seatInfo);
        setSeatInfo(seatInfo);
    }

    @Override
    public void setSeatInfo(SeatInfo seat) {
        showSeatUser(seat.getSeatNo(), seat.getUser(), seat.getSeatLocked() == 1);
    }

    @Override
    public void onSeatSit(int seatNo, SeatUserEntity info) {
        showSeatUser(seatNo, info, false);
    }

    @Override
    public void onSeatLeave(int seatNo) {
        super.onSeatLeave(seatNo);
        getSeatInfo(seatNo).setUser(null);
        showSeatUser(seatNo, null, false);
    }

    private BattleRoomCrossLayout pkView() {
        return findViewById(R.id.room_pk);
    }

    @Override
    public void onPkStart(String topic, long leftMillis) {
        pkView().start(getString(R.string.pk_view_topic, topic), getString(R.string.pk_side_left), getString(R.string.pk_side_right), null, leftMillis);
    }

    @Override
    public void onPkResult(RtcBattleRoomInStatusMsg data) {
        pkView().showResult(data);
    }

    @Override
    public void onCrossRoomPkStart(String punish, String roomName, String roomCover, String otherRoomId, String otherRoomName, String otherRoomCover,
                                   long leftMillis, boolean sponsor, boolean hostSeat) {
        pkView().start(getString(R.string.pk_view_topic, punish), roomName, otherRoomName, otherRoomId, leftMillis);
    }

    @Override
    public void onCrossRoomPkResult(boolean sponsor, RtcBattleRoomInStatusMsg data) {
        pkView().showResult(data);
    }

    @Override
    public void hideBattleRoomCrossLayout() {
        pkView().hide();
    }

    @Override
    public boolean isCrossRoomPkViewVisible() {
        return pkView().isCrossShown();
    }

    @Override
    public void setBattleRoomCrossLayoutListener(BattleRoomCrossLayout.OnClickListener onClickListener) {
        pkView().setListener(onClickListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkScore(MessageHelper.OfflineMessageEvent event) {
        if (event.isOffline() || !(event.eventObject instanceof String)) return;
        JsonObject msg = new Gson().fromJson((String) event.eventObject, JsonObject.class).getAsJsonObject("msg");
        if (msg.get("type").getAsString().equals("rtc:battle:score")) pkView().setScores(new Gson().fromJson(msg, RtcBattleRoomInStatusMsg.class));
    }

    /** A speaking seat is marked for a second. */
    @Override
    public void playingVolume(int uid, String speakers) {
        TextView view = seatView(uid);
        view.setActivated(true);
        view.postDelayed(() -> view.setActivated(false), 1000);
    }
}
