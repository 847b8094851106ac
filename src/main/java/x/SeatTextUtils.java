package x;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.BaseApp;

/**
 * The name of a seat shown in the room's messages when a user sits on or leaves it: seat 0 is the host's seat,
 * a boss seat is named so, any other seat by its number.
 */
public class SeatTextUtils {

    public static String getSeatText(int seatNo) {
        return getSeatText(seatNo, false);
    }

    public static String getSeatText(int seatNo, boolean isBossSeat) {
        if (seatNo == 0) {
            return BaseApp.getInstance().getString(R.string.seat_text_host);
        }
        if (isBossSeat) {
            return BaseApp.getInstance().getString(R.string.seat_text_boss);
        }
        return BaseApp.getInstance().getString(R.string.seat_text_number, seatNo);
    }
}
