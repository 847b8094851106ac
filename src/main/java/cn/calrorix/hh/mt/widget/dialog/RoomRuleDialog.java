/*
 * Sets the layout in the constructor, so setContentText can fill the rules text before the dialog
 * is shown. The button dismisses it, and setContentText returns the dialog for chaining.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

/**
 * Shows the room's rules text.
 */
public class RoomRuleDialog extends Dialog {

    public RoomRuleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_room_rule);
        findViewById(R.id.room_rule_ok).setOnClickListener(v -> dismiss());
    }

    public RoomRuleDialog setContentText(String text) {
        ((TextView) findViewById(R.id.room_rule_content)).setText(text);
        return this;
    }
}
