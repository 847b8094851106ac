/*
 * Fetches the host's wishes of the day from the server in onCreate and, on success, appends one
 * text row per wish with the gift name and the current over the target count. When the viewer is
 * not the host, each row is followed by a send button that hands that wish to the listener and
 * closes the dialog.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import api.ApiClient;
import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.WishEntity;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;

/**
 * The host's wishes of the day from the server, each with its progress; other users get a send
 * button per wish, which hands the wish to the listener.
 */
public class TodayWishDialog extends Dialog {
    private final String mHostUserId;
    /**
     * True when the viewer is the host, in which case no send buttons are added.
     */
    private final boolean mIsSelf;
    private onSendClickListener mListener;

    public interface onSendClickListener {
        void onSendClickListener(WishEntity info);
    }

    public TodayWishDialog(Context context, String hostUserId, boolean isSelf) {
        super(context);
        mHostUserId = hostUserId;
        mIsSelf = isSelf;
    }

    public void setOnSendClickListener(onSendClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_today_wish);
        LinearLayout list = findViewById(R.id.ll_wish);
        Context context = getContext();
        ApiClient.request(context, ServiceFactory.create(RoomDialogService.class).todayWish(mHostUserId))
                .subscribe(new ProgressSubscriber<>(context, (HttpCallBack<List<WishEntity>>) wishes -> {
                    for (WishEntity wish : wishes) {
                        TextView item = new TextView(context);
                        // Two spaces separate the name from the progress, so a wish of 10 with 3
                        // done reads as the name, two spaces, then "3/10".
                        item.setText(wish.getGiftName() + "  " + wish.getCurrentNum() + "/" + wish.getGiftNum());
                        item.setTextColor(context.getResources().getColor(R.color.dc_text));
                        list.addView(item);
                        if (!mIsSelf) {
                            Button send = new Button(context);
                            send.setText(R.string.dc_wish_send);
                            // Each button captures its own wish from the loop, so a tap reports
                            // the wish of the row just above it. The listener must be set before
                            // any tap.
                            send.setOnClickListener(v -> {
                                mListener.onSendClickListener(wish);
                                dismiss();
                            });
                            list.addView(send);
                        }
                    }
                }, false));
    }
}
