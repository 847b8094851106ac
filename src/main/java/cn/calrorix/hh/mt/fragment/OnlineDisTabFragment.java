/*
 * Lists the room's dispatched orders in a dialog, one text row per order. newInstance keeps the
 * room id in the arguments. onCreateView inflates the layout, starts the request and returns at
 * once, and the rows are appended when the server's list arrives.
 */
package cn.calrorix.hh.mt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.RoomDialogService;
import api.ServiceFactory;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;

/**
 * The orders dispatched in the room, from the server: who got each and when.
 */
public class OnlineDisTabFragment extends DialogFragment {

    public static OnlineDisTabFragment newInstance(String roomId) {
        OnlineDisTabFragment fragment = new OnlineDisTabFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_dis_tab, container, false);
        LinearLayout list = view.findViewById(R.id.ll_dis_orders);
        ApiClient.request(requireActivity(), ServiceFactory.create(RoomDialogService.class).dispatchOrders(requireArguments().getString("roomId")))
                .subscribe(new ProgressSubscriber<>(requireActivity(), (HttpCallBack<List<Map<String, String>>>) orders -> {
                    // An empty list adds no rows.
                    for (Map<String, String> order : orders) {
                        TextView item = new TextView(list.getContext());
                        // A missing key is joined in as the text "null"; an order with userName B
                        // and createTime 10:00 reads "B  10:00".
                        item.setText(order.get("userName") + "  " + order.get("createTime"));
                        item.setTextColor(getResources().getColor(R.color.dc_text));
                        list.addView(item);
                    }
                }, false));
        return view;
    }
}
