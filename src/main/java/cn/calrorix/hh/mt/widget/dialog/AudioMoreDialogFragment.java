/*
 * The panel's actions call methods of the hosting RtcRoomActivity, so it must be hosted by one.
 * Its arguments carry only the room type, which picks the list of rooms requested when the view is
 * created. Each room in the result becomes a row, and a tap hands that room's id to the listener.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.aidu.chat.app.R;

import java.util.List;

import api.ApiClient;
import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.RoomInfoModel;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;

/**
 * The room's "more" panel: share, report, minimise and quit go to the room; below them the rooms
 * of the same type, a tap on one goes to the listener. A tap on the panel itself closes it.
 */
public class AudioMoreDialogFragment extends Fragment {
    /**
     * Dereferenced on a room row tap, so it must be set before the list arrives.
     */
    private OnMoreItemClicklistener mListener;

    public interface OnMoreItemClicklistener {
        void onMoreClicklistener(String roomId);
    }

    public static AudioMoreDialogFragment newInstance(int roomType, boolean anchorOnline, boolean isHost) {
        AudioMoreDialogFragment fragment = new AudioMoreDialogFragment();
        Bundle args = new Bundle();
        args.putInt("roomType", roomType);
        // Kept in the arguments, the room type survives the fragment being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnMoreItemClicklistner(OnMoreItemClicklistener listener) {
        mListener = listener;
    }

    /**
     * Closing is left to the room, which owns the panel.
     */
    public void dismiss() {
        ((RtcRoomActivity) requireActivity()).dismissMoreDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_more, container, false);
        RtcRoomActivity room = (RtcRoomActivity) requireActivity();
        // A tap on the panel's root closes it; the buttons have their own listeners.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_more_share).setOnClickListener(v -> room.DialogShare());
        view.findViewById(R.id.tv_more_report).setOnClickListener(v -> room.DialogPrompt());
        view.findViewById(R.id.tv_more_zoom).setOnClickListener(v -> room.DialogZoom());
        view.findViewById(R.id.tv_more_quit).setOnClickListener(v -> room.DialogQuit());
        LinearLayout rooms = view.findViewById(R.id.ll_more_rooms);
        RoomDialogService service = ServiceFactory.create(RoomDialogService.class);
        // Rows are appended when the result arrives, in server order, labelled as name, two
        // spaces, heat.
        ApiClient.request(room, service.moreRooms(requireArguments().getInt("roomType")))
                .subscribe(new ProgressSubscriber<>(room, (HttpCallBack<List<RoomInfoModel>>) list -> {
                    for (RoomInfoModel info : list) {
                        TextView item = new TextView(room);
                        item.setText(info.getRoomName() + "  " + info.getRoomHeat());
                        item.setTextColor(getResources().getColor(R.color.dc_text));
                        item.setPadding(16, 16, 16, 16);
                        // The id is captured for each row, so each tap reports its own room.
                        item.setOnClickListener(v -> mListener.onMoreClicklistener(info.getRoomId()));
                        rooms.addView(item);
                    }
                }, false));
        return view;
    }
}
