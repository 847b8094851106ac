package cn.calrorix.hh.mt.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aidu.chat.app.R;

import api.ApiClient;
import api.PkService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.utils.ImageLoader;
import io.reactivex.Observable;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;

/**
 * The host's PK dialogs, one at a time: start an in-room PK (with a topic) or invite another room (the topic is the
 * punishment), end the running one, the running
 * cross-room PK and the invitation being sent. The room hears a started or ended PK through the IM message.
 */
public class PkDialogHelper {
    /** The length of an in-room PK, in ms. */
    private static final long PK_DURATION = 5 * 60 * 1000;

    private final Context context;
    private final RoomInfo roomInfo;
    private Dialog dialog;

    public PkDialogHelper(Context context, RoomInfo roomInfo) {
        this.context = context;
        this.roomInfo = roomInfo;
    }

    public void showPkStartDialog(int roomType) {
        EditText topic = show(context.getString(R.string.pk_start_title), null, null, context.getString(R.string.pk_start),
                () -> request(ServiceFactory.create(PkService.class).startRoomPk(roomInfo.getRoomId(),
                        ((EditText) dialog.findViewById(R.id.pk_dialog_topic)).getText().toString(), PK_DURATION)));
        topic.setVisibility(View.VISIBLE);
        EditText target = dialog.findViewById(R.id.pk_dialog_target);
        target.setVisibility(View.VISIBLE);
        View cross = dialog.findViewById(R.id.pk_dialog_cross);
        cross.setVisibility(View.VISIBLE);
        cross.setOnClickListener(v -> request(ServiceFactory.create(PkService.class).inviteCrossPk(roomInfo.getRoomId(),
                target.getText().toString(), topic.getText().toString(), PK_DURATION), false));
    }

    public void showPkOpenDialog() {
        show(context.getString(R.string.pk_open_title), null, null, context.getString(R.string.pk_end),
                () -> request(ServiceFactory.create(PkService.class).endRoomPk(roomInfo.getRoomId())));
    }

    public void showPkBattleDialog(String roomName, String cover, String punish) {
        show(context.getString(R.string.pk_battle_title), cover,
                context.getString(R.string.pk_battle_content, roomName, punish), context.getString(R.string.close), this::dismiss);
    }

    public void showInviting(String roomName, String cover) {
        show(context.getString(R.string.pk_inviting, roomName), cover, null, context.getString(R.string.close), this::dismiss);
    }

    public void reset() {
        dismiss();
        dialog = null;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** Replaces the shown dialog; the topic field starts hidden and is returned. */
    private EditText show(String title, String cover, String content, String buttonText, Runnable action) {
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_pk_helper);
        ((TextView) dialog.findViewById(R.id.pk_dialog_title)).setText(title);
        ImageView coverView = dialog.findViewById(R.id.pk_dialog_cover);
        coverView.setVisibility(cover == null ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(cover, coverView);
        TextView contentView = dialog.findViewById(R.id.pk_dialog_content);
        contentView.setText(content);
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        TextView button = dialog.findViewById(R.id.pk_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(v -> action.run());
        dialog.show();
        EditText topic = dialog.findViewById(R.id.pk_dialog_topic);
        topic.setVisibility(View.GONE);
        return topic;
    }

    private void request(Observable<ResultEntity<String>> call) {
        request(call, true);
    }

    /**
     * Sends a PK request; success closes the dialog (not for an invitation: the room's message replaces it with the
     * inviting one), a refusal is shown as a toast.
     */
    private void request(Observable<ResultEntity<String>> call, boolean closeOnSuccess) {
        ApiClient.request(context, call).subscribe(new ProgressSubscriber<>(context, new HttpOnNextListener<ResultEntity<String>>() {
            @Override
            public void onNext(ResultEntity<String> result) {
                if (result.isSuccess()) {
                    if (closeOnSuccess) dismiss();
                } else {
                    XToast.showToast(result.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                XToast.showToast(e.getMessage());
            }
        }));
    }
}
