/*
 * Shows the big-adventure wheel panel over the room and fills in draw results from the event bus.
 * newInstance stores the prize list and the host flag directly in fields, and onCreateView reads
 * them, wires the buttons and registers for events. onDestroyView unregisters, so results arrive
 * only while the view exists.
 */
package cn.calrorix.hh.mt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.aidu.chat.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import cn.calrorix.hh.base.net.model.BigadventureConfigEntity;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;
import eventbus.EventBusHelper;
import x.lib.eventbus.XEvent;

/**
 * The big-adventure wheel: its prize count and, while shown, the result of each draw
 * (TURNTABLE_LOTTERY_RESULT); the host can ask for another round (OPEN_LUCKY_AGAIN).
 */
public class LuckyFragment extends Fragment {
    private List<BigadventureConfigEntity> mConfig;
    private boolean mIsHost;
    private TextView mResult;

    public static LuckyFragment newInstance(String roomId, List<BigadventureConfigEntity> config, boolean isHost) {
        LuckyFragment fragment = new LuckyFragment();
        fragment.mConfig = config;
        fragment.mIsHost = isHost;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky, container, false);
        ((TextView) view.findViewById(R.id.tv_lucky_slots)).setText(getString(R.string.dc_lucky_slots, mConfig.size()));
        mResult = view.findViewById(R.id.tv_lucky_result);
        View again = view.findViewById(R.id.btn_lucky_again);
        again.setVisibility(mIsHost ? View.VISIBLE : View.GONE);
        again.setOnClickListener(v -> EventBusHelper.getDefault().post(new XEvent("OPEN_LUCKY_AGAIN", null)));
        // Closing goes through the host activity, which must be an RtcRoomActivity, or the cast
        // fails.
        view.findViewById(R.id.btn_lucky_close).setOnClickListener(v -> ((RtcRoomActivity) requireActivity()).dismissLucky());
        // Registration comes after mResult is set, so no result can arrive before its text view
        // exists.
        EventBusHelper.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXEvent(XEvent event) {
        // Other event types are ignored, and a result's object must be a String, or the cast
        // throws.
        if ("TURNTABLE_LOTTERY_RESULT".equals(event.eventType)) mResult.setText((String) event.eventObject);
    }
}
