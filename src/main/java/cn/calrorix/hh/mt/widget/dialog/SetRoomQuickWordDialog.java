/*
 * As soon as the dialog is built, it loads the current quick words from the server into the field.
 * On save it closes at once and sends the trimmed text back, ignoring the answer.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.aidu.chat.app.R;

import api.ApiClient;
import api.RoomUsersService;
import api.ServiceFactory;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;

/**
 * Edits my quick welcome words on the server, which the room's welcome button sends to a newcomer.
 */
public class SetRoomQuickWordDialog extends Dialog {

    public SetRoomQuickWordDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_set_room_quick_word);
        EditText words = findViewById(R.id.quick_word_input);
        RoomUsersService service = ServiceFactory.create(RoomUsersService.class);
        ApiClient.request(context, service.quickWord())
                .subscribe(new ProgressSubscriber<>(context, (HttpCallBack<String>) words::setText, false));
        findViewById(R.id.quick_word_save).setOnClickListener(v -> {
            // Dismissed before the save request, so the dialog closes without waiting, while the
            // request still runs on the given context.
            dismiss();
            ApiClient.request(context, service.setQuickWord(words.getText().toString().trim()))
                    .subscribe(new ProgressSubscriber<>(context, (HttpCallBack<String>) data -> { }, false));
        });
    }
}
