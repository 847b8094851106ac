package cn.calrorix.hh.mt.audio;

import com.aidu.chat.app.R;

/**
 * A room of its own type; it draws its seats as the voice room does. Its seats 1 and 2 (groom and bride)
 * show whether their users could ask to marry.
 */
public class MarriageRoomActivity extends AudioRoomActivity {
    private Boolean mMarryStatus;

    @Override
    public void setMarryStatus(boolean marryStatus) {
        mMarryStatus = marryStatus;
        drawSeat(1);
        drawSeat(2);
    }

    @Override
    protected String seatLine(int seatNo) {
        if (mMarryStatus == null || (seatNo != 1 && seatNo != 2)) return null;
        return getString(mMarryStatus ? R.string.marry_status_on : R.string.marry_status_off);
    }
}
