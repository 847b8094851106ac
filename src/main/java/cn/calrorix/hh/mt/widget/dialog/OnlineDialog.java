/*
 * getInstance stores the room id, seat list and room info in fields. onCreateView fills the header
 * from the room info, wires the collect label to RtcRoomActivity.collectRoom and fills the list
 * through loadUsers. BlindWheatDialog and RoomHostFragment also call loadUsers, with other
 * requests and tap actions. The activity calls setFav to update the label after collecting.
 */
package cn.calrorix.hh.mt.widget.dialog;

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

import api.ApiClient;
import api.RoomUsersService;
import api.ServiceFactory;
import callback.DataCallback;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;
import io.reactivex.Observable;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;

/**
 * The room's online users from the server, seated ones marked; a tap opens the user's card. The
 * header shows the room and whether it is collected; tapping that collects or un-collects it.
 */
public class OnlineDialog extends DialogFragment {
    private String mRoomId;
    private List<SeatInfo> mSeats;
    private RoomInfoEntity mRoomInfo;
    private TextView mFav;

    public static OnlineDialog getInstance(String roomId, int role, int seatIndex, List<SeatInfo> seats, RoomInfoEntity roomInfo) {
        OnlineDialog dialog = new OnlineDialog();
        dialog.mRoomId = roomId;
        dialog.mSeats = seats;
        dialog.mRoomInfo = roomInfo;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_online, container, false);
        ((TextView) view.findViewById(R.id.online_room_name)).setText(mRoomInfo.getRoom().getRoomName());
        mFav = view.findViewById(R.id.online_fav);
        // The label starts from the collected state in mRoomInfo.
        setFav(mRoomInfo.isFav());
        // The activity receives the opposite of mRoomInfo.isFav(); the label changes only when
        // setFav is called.
        mFav.setOnClickListener(v -> ((RtcRoomActivity) requireActivity()).collectRoom(!mRoomInfo.isFav(), mRoomId));
        loadUsers(view.findViewById(R.id.online_list), mSeats, ServiceFactory.create(RoomUsersService.class).onlineUsers(mRoomId), user -> {
            dismiss();
            ((RtcRoomActivity) requireActivity()).showUserProfle(user.getUserId(), 1, false);
        });
        return view;
    }

    public void setFav(boolean fav) {
        // mFav is null until onCreateView runs, so earlier calls are dropped.
        if (mFav != null) mFav.setText(fav ? R.string.dialogs_collected : R.string.dialogs_collect);
    }

    /** Lists the users of call in view, " (seat n)" after a seated one, and hands a tapped one to click. */
    static void loadUsers(ListView view, List<SeatInfo> seats, Observable<ResultEntity<List<UserEntity>>> call, DataCallback<UserEntity> click) {
        // The request runs through ApiClient with a progress subscriber on the list's context;
        // rows are built only in the success callback.
        ApiClient.request(view.getContext(), call).subscribe(new ProgressSubscriber<>(view.getContext(), (HttpCallBack<List<UserEntity>>) users -> {
            List<String> rows = new ArrayList<>();
            for (UserEntity user : users) {
                String row = user.getUserName();
                // Each user is checked against every seat. Example: a user on seat 3 gets the seat
                // string formatted with 3 after their name.
                for (SeatInfo seat : seats) {
                    // Seats with no user are skipped.
                    if (seat.getUser() != null && user.getUserId().equals(seat.getUser().getUserId())) {
                        row += view.getContext().getString(R.string.dialogs_on_seat, seat.getSeatNo());
                    }
                }
                rows.add(row);
            }
            view.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.dialog_options_item, rows));
            // Positions match users because exactly one row was added per user, in the same order.
            view.setOnItemClickListener((parent, item, position, id) -> click.data(users.get(position)));
        }, false));
    }
}
