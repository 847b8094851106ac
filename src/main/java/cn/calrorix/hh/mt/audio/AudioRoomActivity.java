package cn.calrorix.hh.mt.audio;

import android.util.SparseArray;
import android.widget.GridLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.SeatUserEntity;

/**
 * The voice room: draws one view a seat in mSeatFrame, which shows who sits there and opens the
 * seat on a tap.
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

    /** A speaking seat is marked for a second. */
    @Override
    public void playingVolume(int uid, String speakers) {
        TextView view = seatView(uid);
        view.setActivated(true);
        view.postDelayed(() -> view.setActivated(false), 1000);
    }
}
