/*
 * Shows the seat queue as a list and reloads it from the server whenever a queue event arrives on
 * the event bus. The two constructors choose the mode. In the manager form the passed seat list is
 * kept, so queued users who are already seated get a seat mark, and tapping a row asks the hosting
 * RtcRoomActivity to seat that user. In the user form there is one action button, whose label and
 * effect depend on whether the user is already queued. The dialog is registered on the bus only
 * between onStart and onStop, so events that arrive while it is stopped cause no reload.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.RoomUsersService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;
import eventbus.EventBusHelper;
import x.lib.eventbus.XEvent;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;

/**
 * The seat queue, reloaded whenever the room hears that it changed. A manager (built with the seats)
 * taps a waiting user to put them on a free seat. A user applies for a seat (the room's
 * "AUDIO_GO_SEAT" with the given seat, -1 for any) or, already queued, leaves the queue.
 */
public class BlindWheatDialog extends DialogFragment {
    /**
     * One service instance serves both the queue-list request and the leave-queue request.
     */
    private final RoomUsersService mService = ServiceFactory.create(RoomUsersService.class);
    private final String mRoomId;
    private final boolean mManager;
    private final List<SeatInfo> mSeats;
    /**
     * Set only by the user constructor; in the manager form it stays 0, where the action button is
     * hidden anyway.
     */
    private int mSeatNo;
    private boolean mQueued;
    private ListView mList;

    public BlindWheatDialog(Context context, String roomId, int wheatSize, List<SeatInfo> seats) {
        mRoomId = roomId;
        // In the manager form a row tap acts on the user, and the action button is hidden.
        mManager = true;
        mSeats = seats;
    }

    public BlindWheatDialog(Context context, String roomId, int seatNo, boolean queued) {
        mRoomId = roomId;
        mManager = false;
        // An empty seat list means loadUsers adds no seat marks in the user form.
        mSeats = new ArrayList<>();
        mSeatNo = seatNo;
        mQueued = queued;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_blind_wheat, container, false);
        mList = view.findViewById(R.id.blind_wheat_list);
        // load fills mList, so it must run after mList is found.
        load();
        Button action = view.findViewById(R.id.blind_wheat_action);
        action.setVisibility(mManager ? View.GONE : View.VISIBLE);
        action.setText(mQueued ? R.string.dialogs_leave_queue : R.string.dialogs_apply_seat);
        action.setOnClickListener(v -> {
            // The dialog closes before the request or event goes out, so each showing acts at most
            // once.
            dismiss();
            if (mQueued) {
                // The success callback is empty, so nothing in this dialog reacts to the reply.
                ApiClient.request(v.getContext(), mService.cancelQueue(mRoomId))
                        .subscribe(new ProgressSubscriber<>(v.getContext(), (HttpCallBack<String>) data -> { }, false));
            } else {
                // The room's subscriber receives the seat number as the event payload.
                EventBusHelper.getDefault().post(new XEvent("AUDIO_GO_SEAT", mSeatNo));
            }
        });
        return view;
    }

    private void load() {
        OnlineDialog.loadUsers(mList, mSeats, mService.queueUsers(mRoomId), user -> {
            // A tap in the user form does nothing, so users can only look at the queue.
            if (!mManager) return;
            // The dialog closes first; the activity is then asked to seat the user with a null
            // seat, so the activity chooses the seat.
            dismiss();
            ((RtcRoomActivity) requireActivity()).setUserToSeat(user.getUserId(), null);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the two calls stay paired across each
        // start and stop.
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.getDefault().unregister(this);
        super.onStop();
    }

    /** The room posts "rtc:queue:join", "rtc:queue:leave" and "rtc:queue:clear". */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueChanged(XEvent event) {
        // Any event type with this prefix starts a new network load; other XEvents on the bus are
        // ignored.
        if (event.eventType.startsWith("rtc:queue:")) load();
    }
}
