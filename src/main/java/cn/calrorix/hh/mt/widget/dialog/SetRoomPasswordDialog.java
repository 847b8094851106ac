/*
 * Shows a password field and a button. The button trims the input, refuses an empty result with a
 * toast, and otherwise posts a room setting with needPass 1 and the password to the server's
 * setting action. The dialog dismisses only in the success callback, so it stays open with the
 * typed password until the server accepts it. The room id comes from the constructor.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.RoomService;
import api.ServiceFactory;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.toast.XToast;

/**
 * Locks the room with a password through the server's room setting, as the presenter unlocks it;
 * an empty password is refused, as none means unlocked. The server tells the room by IM.
 */
public class SetRoomPasswordDialog extends DialogFragment {
    private final String mRoomId;

    public SetRoomPasswordDialog(String roomId) {
        mRoomId = roomId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_room_password, container, false);
        EditText password = view.findViewById(R.id.et_room_password);
        view.findViewById(R.id.btn_room_password).setOnClickListener(v -> {
            // Trimmed first, so a password of only spaces counts as empty and is refused, and "
            // ab " is sent as "ab".
            String pwd = password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                XToast.showToast(R.string.dc_password_empty);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            fields.put("roomId", mRoomId);
            fields.put("needPass", "1");
            fields.put("password", pwd);
            ApiClient.request(requireActivity(), ServiceFactory.create(RoomService.class).action("setting", fields))
                    .subscribe(new ProgressSubscriber<>(requireActivity(), (HttpCallBack<String>) data -> dismiss(), false));
        });
        return view;
    }
}
