package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.aidu.chat.app.R;

/**
 * The room's chat input: a text (or gift-number) field, a font colour choice and a send button that
 * hands the text and the colour ("" for the default) to onClickSendMessage; a headline button for
 * the top-message listener. The target user is kept for an @ message.
 */
public abstract class TextMsgInputDialog extends Dialog {
    public interface OnTopMessageListener {
        void onTopMessage();
    }

    protected EditText mEditText;
    protected String mTargetId;
    protected String mTargetUserName;
    private OnTopMessageListener mTopListener;

    public TextMsgInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_text_msg_input);
        mEditText = findViewById(R.id.text_msg_input);
        RadioGroup colors = findViewById(R.id.text_msg_colors);
        findViewById(R.id.text_msg_send).setOnClickListener(v -> onClickSendMessage(mEditText.getText().toString(),
                (String) findViewById(colors.getCheckedRadioButtonId()).getTag()));
        findViewById(R.id.text_msg_top).setOnClickListener(v -> {
            dismiss();
            mTopListener.onTopMessage();
        });
    }

    public abstract void onClickSendMessage(String value, String fontColorHex);

    public void setOnTopMessageListener(OnTopMessageListener listener) {
        mTopListener = listener;
    }

    /** The number mode takes digits only and has no colours or headline. */
    public void setInputType(boolean isNumber) {
        mEditText.setInputType(isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        int visibility = isNumber ? View.GONE : View.VISIBLE;
        findViewById(R.id.text_msg_colors).setVisibility(visibility);
        findViewById(R.id.text_msg_top).setVisibility(visibility);
    }

    public void setTargetUser(String targetId, String targetUserName) {
        mTargetId = targetId;
        mTargetUserName = targetUserName;
    }

    public void setEditText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.length());
    }

    /** null takes the limit off. */
    public void setMaxLength(Integer maxLength) {
        mEditText.setFilters(maxLength == null ? new InputFilter[0] : new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
