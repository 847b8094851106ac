/*
 * Shows the target user's avatar and name. The button asks the server, through dispatchOrder, to
 * dispatch the room's order to that user. Only the success callback shows the confirmation toast
 * and closes the dialog.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.aidu.chat.app.R;

import api.ApiClient;
import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.utils.ImageLoader;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.toast.XToast;

/**
 * Dispatches an order of the room to one user through the server.
 */
public class OnlineDisOrderDialog extends Dialog {

    public OnlineDisOrderDialog(Context context, String userId, String avatar, String name, String roomId) {
        super(context);
        setContentView(R.layout.dialog_online_dis_order);
        // ImageLoader loads the avatar url into the image view.
        ImageLoader.INSTANCE.loadImage(avatar, (ImageView) findViewById(R.id.iv_dis_order_avatar));
        ((TextView) findViewById(R.id.tv_dis_order_name)).setText(name);
        // Each tap sends a new request; the dialog stays open until a request succeeds.
        findViewById(R.id.btn_dis_order).setOnClickListener(v ->
                ApiClient.request(context, ServiceFactory.create(RoomDialogService.class).dispatchOrder(roomId, userId))
                        .subscribe(new ProgressSubscriber<>(context, (HttpCallBack<String>) data -> {
                            XToast.showToast(R.string.dc_dispatch_done);
                            dismiss();
                        }, false)));
    }
}
