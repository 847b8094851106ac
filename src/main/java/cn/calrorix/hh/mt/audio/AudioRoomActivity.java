/*
 * Keeps one TextView per seat, created on first use in a five-column grid inside mSeatFrame. It
 * rebuilds each seat's text from per-seat state held in sparse arrays: name, timer seconds,
 * short-lived moment and animation lines, and the gift-panel mark. Callbacks that change seat text
 * write these arrays and then call drawSeat or redrawSeats, which read all of them, so the arrays
 * rather than the views hold the state. PK callbacks forward to the BattleRoomCrossLayout with id
 * room_pk, and onPkScore feeds it scores from event bus messages.
 */
package cn.calrorix.hh.mt.audio;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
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
import eventbus.EventBusHelper;
import x.lib.eventbus.XEvent;

/**
 * The voice room: draws one view a seat in mSeatFrame, which shows who sits there, its heart value,
 * timer, emoji and gifts, and opens the seat on a tap, and a running PK in its PK view (room_pk),
 * with the scores of its "rtc:battle:score" messages.
 */
public class AudioRoomActivity extends RtcRoomActivity {

    /**
     * Maps a seat number to its view. A seat gets a view only once seatView is asked for it, and
     * redrawSeats walks only these.
     */
    private final SparseArray<TextView> mSeatViews = new SparseArray<>();
    private final SparseArray<String> mSeatNames = new SparseArray<>();
    /**
     * Emoji and gift lines share this array, so a gift replaces a still-shown emoji line on the
     * same seat, and the other way round.
     */
    private final SparseArray<String> mSeatMoments = new SparseArray<>();
    private final SparseArray<String> mSeatAnimos = new SparseArray<>();
    private final SparseBooleanArray mSeatTags = new SparseBooleanArray();
    /**
     * Seconds left per seat; 0 or a missing entry shows no timer line.
     */
    private final SparseIntArray mSeatTimers = new SparseIntArray();
    private final SparseArray<Runnable> mSeatTicks = new SparseArray<>();
    /**
     * Starts true, so boss seats show until onVipSeatVisible(false) is called.
     */
    private boolean mVipSeatVisible = true;
    private GridLayout mSeatGrid;

    private TextView seatView(int seatNo) {
        TextView view = mSeatViews.get(seatNo);
        if (view == null) {
            // The grid is created on the first seat request and added to mSeatFrame once. Views
            // join it in the order seats are first requested, so if seat 3 is drawn before seat 0,
            // seat 3 takes the first cell.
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
        // With no user, the seat shows the locked or the empty string, either one formatted with
        // the seat number.
        mSeatNames.put(seatNo, user != null ? user.getUserName()
                : getString(locked ? R.string.room_seat_locked : R.string.room_seat_empty, seatNo));
        drawSeat(seatNo);
    }

    /**
     * A seat's text: who sits there, then its heart value while the score switch is on, its timer, what
     * it got a moment ago, the room kind's line and the gift panel's mark.
     */
    protected void drawSeat(int seatNo) {
        StringBuilder text = new StringBuilder(String.valueOf(mSeatNames.get(seatNo, "")));
        // The score line shows only while the room's score switch is 1; a null mRoomInfo hides it.
        if (mRoomInfo != null && mRoomInfo.getRoomScoreEnabled() == 1) line(text, getString(R.string.room_seat_score, mScoreMap.get(seatNo)));
        int seconds = mSeatTimers.get(seatNo);
        // Minutes and seconds: 125 seconds is passed to room_seat_timer as 2 and 5.
        if (seconds > 0) line(text, getString(R.string.room_seat_timer, seconds / 60, seconds % 60));
        line(text, mSeatMoments.get(seatNo));
        line(text, mSeatAnimos.get(seatNo));
        line(text, seatLine(seatNo));
        if (mSeatTags.get(seatNo)) line(text, getString(R.string.room_seat_chosen));
        TextView view = seatView(seatNo);
        view.setText(text);
        // The size check keeps getSeatInfo from being asked for a seat number beyond the list. A
        // boss seat is hidden only while mVipSeatVisible is false.
        boolean boss = mSeatList != null && seatNo < mSeatList.size() && getSeatInfo(seatNo).getBossSeat() == 1;
        view.setVisibility(boss && !mVipSeatVisible ? View.GONE : View.VISIBLE);
    }

    private static void line(StringBuilder text, String line) {
        if (line != null) text.append('\n').append(line);
    }

    /** A line that the room kind adds to a seat, or null. */
    protected String seatLine(int seatNo) {
        return null;
    }

    protected void redrawSeats() {
        // Only seats that already have views are redrawn. State stored for other seats shows when
        // they are first drawn.
        for (int i = 0; i < mSeatViews.size(); i++) drawSeat(mSeatViews.keyAt(i));
    }

    /** Shows a line on a seat for a moment. */
    private void moment(SparseArray<String> lines, int seatNo, String line) {
        lines.put(seatNo, line);
        drawSeat(seatNo);
        // After 3000 ms the line is cleared only if the same text is still there, so a newer,
        // different line outlives the older callback. Equal texts count as one: gifts at 0 s and 2
        // s both clear at 3 s.
        seatView(seatNo).postDelayed(() -> {
            if (line.equals(lines.get(seatNo))) {
                lines.remove(seatNo);
                drawSeat(seatNo);
            }
        }, 3000);
    }

    @Override
    public void onSetSeatUser(SeatInfo seatInfo) {
        super.onSetSeatUser(seatInfo);
        setSeatInfo(seatInfo);
    }

    @Override
    public void setSeatInfo(SeatInfo seat) {
        // The seat shows as locked only when seatLocked is 1 and nobody sits there.
        showSeatUser(seat.getSeatNo(), seat.getUser(), seat.getSeatLocked() == 1);
    }

    @Override
    public void onSeatSit(int seatNo, SeatUserEntity info) {
        showSeatUser(seatNo, info, false);
    }

    @Override
    public void onSeatLeave(int seatNo) {
        super.onSeatLeave(seatNo);
        // The seat info is cleared before redrawing, so the seat list and the view both show the
        // seat as empty.
        getSeatInfo(seatNo).setUser(null);
        showSeatUser(seatNo, null, false);
    }

    /** The value handed in is the user id of rtc:score:changed: the seat that user sits on takes the score. */
    @Override
    public void onSeatScoreChanged(long userId, long score) {
        // Ids are compared as strings. Every seat holding this user takes the score, both in the
        // seat list and in mScoreMap, which drawSeat reads.
        for (SeatInfo seat : mSeatList) {
            if (seat.getUser() != null && seat.getUser().getUserId().equals(String.valueOf(userId))) {
                seat.setSeatScore(score);
                mScoreMap.put(seat.getSeatNo(), score);
                drawSeat(seat.getSeatNo());
            }
        }
    }

    @Override
    public void setScoreEnabled(int val) {
        super.setScoreEnabled(val);
        // Redraws after super, so the score line of every drawn seat follows the switch.
        redrawSeats();
    }

    /** Counts the seat's timer down a second at a time; at 0 the room hears SEAT_TIMER_FINISH. */
    @Override
    public void onSeatTimer(int seatNo, int seconds) {
        TextView view = seatView(seatNo);
        // Cancelling the previous tick first lets a new timer replace a running one rather than
        // run beside it.
        view.removeCallbacks(mSeatTicks.get(seatNo));
        mSeatTimers.put(seatNo, seconds);
        drawSeat(seatNo);
        // Zero or less ends here without scheduling a tick, so a timer started at 0 posts no
        // finish event.
        if (seconds <= 0) return;
        Runnable tick = () -> {
            onSeatTimer(seatNo, seconds - 1);
            // Tracing a start at 2: the seat shows 2, a second later 1, and a second after that
            // the tick draws 0, which hides the line, and then posts SEAT_TIMER_FINISH.
            if (seconds == 1) EventBusHelper.getDefault().post(new XEvent("SEAT_TIMER_FINISH", seatNo));
        };
        mSeatTicks.put(seatNo, tick);
        view.postDelayed(tick, 1000);
    }

    @Override
    public void showEmoji(int seatNo, String expUrl, int playTimes, Integer finalFrame) {
        moment(mSeatMoments, seatNo, getString(R.string.room_seat_emoji));
    }

    @Override
    public void onSeatGiftShow(int seatNo, String giftIcon) {
        moment(mSeatMoments, seatNo, getString(R.string.room_seat_gift));
    }

    @Override
    public void onSeatGiftAnimoShow(int seatNo, String funAnimationId) {
        moment(mSeatAnimos, seatNo, getString(R.string.room_seat_animo));
    }

    @Override
    public void onSeatGiftAnimoStop() {
        // After the clear, pending removals find null and do nothing.
        mSeatAnimos.clear();
        redrawSeats();
    }

    /** The seats chosen in the gift panel are marked; seat 999 stands for all the seated users. */
    @Override
    public void onSeatGiftTag(int seatNo, boolean show) {
        if (seatNo == 999) {
            // With 999, a seat in mSeatList is marked only if someone sits there; an empty seat
            // stays unmarked even when show is true.
            for (SeatInfo seat : mSeatList) mSeatTags.put(seat.getSeatNo(), show && seat.getUser() != null);
            redrawSeats();
        } else {
            mSeatTags.put(seatNo, show);
            drawSeat(seatNo);
        }
    }

    /** Shows or hides the boss seats; called on the thread that received the message. */
    @Override
    public void onVipSeatVisible(boolean show) {
        // Switched to the UI thread because this step changes the seat views.
        runOnUiThread(() -> {
            mVipSeatVisible = show;
            redrawSeats();
        });
    }

    private BattleRoomCrossLayout pkView() {
        return findViewById(R.id.room_pk);
    }

    @Override
    public void onPkStart(String topic, long leftMillis) {
        // A same-room PK labels its sides with the fixed left and right strings and passes no
        // other room id.
        pkView().start(getString(R.string.pk_view_topic, topic), getString(R.string.pk_side_left), getString(R.string.pk_side_right), null, leftMillis);
    }

    @Override
    public void onPkResult(RtcBattleRoomInStatusMsg data) {
        pkView().showResult(data);
    }

    @Override
    public void onCrossRoomPkStart(String punish, String roomName, String roomCover, String otherRoomId, String otherRoomName, String otherRoomCover,
                                   long leftMillis, boolean sponsor, boolean hostSeat) {
        // A cross-room PK labels the sides with the two room names and passes the other room's id.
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
        // Offline and non-string events are skipped. Any other event is parsed as JSON that must
        // hold a msg object with a type field.
        if (event.isOffline() || !(event.eventObject instanceof String)) return;
        JsonObject msg = new Gson().fromJson((String) event.eventObject, JsonObject.class).getAsJsonObject("msg");
        if (msg.get("type").getAsString().equals("rtc:battle:score")) pkView().setScores(new Gson().fromJson(msg, RtcBattleRoomInStatusMsg.class));
    }

    /** A speaking seat is marked for a second. */
    @Override
    public void playingVolume(int uid, String speakers) {
        // uid is used as the seat number, so a uid that has no view yet gets a new seat view.
        TextView view = seatView(uid);
        view.setActivated(true);
        // Each call posts its own reset, so speaking at 0 s and again at 0.5 s ends the mark at 1
        // s.
        view.postDelayed(() -> view.setActivated(false), 1000);
    }
}
