package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aidu.chat.app.R;

/**
 * A small labelled room button (request queue, leave seat, love stage) with a count badge shown above zero.
 */
public class RoomControlButton extends FrameLayout {
    private final TextView mText;
    private final TextView mNumber;

    public RoomControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_room_control_button, this);
        mText = findViewById(R.id.room_ctrl_text);
        mNumber = findViewById(R.id.room_ctrl_number);
        // The label given as android:text in the room's layout.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText.setText(a.getText(0));
        a.recycle();
    }

    public void setColText(String text) {
        mText.setText(text);
    }

    public void setColNumber(int number) {
        mNumber.setText(String.valueOf(number));
        mNumber.setVisibility(number > 0 ? VISIBLE : GONE);
    }
}
