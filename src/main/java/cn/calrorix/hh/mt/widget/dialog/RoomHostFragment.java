/*
 * The mode depends on whether setSeatPosition was called, since mSeatPosition stays null
 * otherwise. Without a position, the list shows one row per seat (number, user name or empty text,
 * and seat score) and rows do nothing when tapped. With a position, the list holds the online
 * users from loadUsers, and a tap closes the dialog and asks RtcRoomActivity to seat that user
 * there. setSeatList must be called before the view is created in both modes.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import api.RoomUsersService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;

/**
 * With a seat position: the room's online users, a tap puts that user on the seat. Without one:
 * each seat's user and income (seat score).
 */
public class RoomHostFragment extends DialogFragment {
    private final String mRoomId;
    private List<SeatInfo> mSeats;
    /**
     * An Integer, so that null can mean no position was set.
     */
    private Integer mSeatPosition;

    public RoomHostFragment(Context context, String roomId) {
        mRoomId = roomId;
    }

    public RoomHostFragment setSeatList(List<SeatInfo> seats) {
        mSeats = seats;
        return this;
    }

    public RoomHostFragment setSeatPosition(int seatPosition) {
        mSeatPosition = seatPosition;
        return this;
    }

    /** The seats' names do not depend on the room type here. */
    public RoomHostFragment setRoomType(int roomType) {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_host, container, false);
        TextView title = view.findViewById(R.id.room_host_title);
        ListView list = view.findViewById(R.id.room_host_list);
        if (mSeatPosition == null) {
            title.setText(R.string.dialogs_seat_income);
            List<String> rows = new ArrayList<>();
            // Example: seat 2 with nobody on it gives a row with 2, an empty name and its seat
            // score.
            for (SeatInfo seat : mSeats) {
                rows.add(getString(R.string.dialogs_seat_score, seat.getSeatNo(),
                        seat.getUser() == null ? "" : seat.getUser().getUserName(), seat.getSeatScore()));
            }
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.dialog_options_item, rows));
        } else {
            title.setText(getString(R.string.dialogs_put_on_seat, mSeatPosition));
            // The seat list is passed through so users already seated get a seat mark.
            OnlineDialog.loadUsers(list, mSeats, ServiceFactory.create(RoomUsersService.class).onlineUsers(mRoomId), user -> {
                dismiss();
                ((RtcRoomActivity) requireActivity()).setUserToSeat(user.getUserId(), mSeatPosition);
            });
        }
        return view;
    }
}
