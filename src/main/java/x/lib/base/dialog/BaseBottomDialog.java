package x.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog docked at the bottom of the screen, full width. The constructor sets the content from
 * getLayoutId(), so subclasses can look up views in their own init blocks.
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isTransparent()) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    protected abstract int getLayoutId();

    /** True gives the window a transparent background, so only the layout's own background shows. */
    protected abstract boolean isTransparent();

    public View myFindViewById(int id) {
        return findViewById(id);
    }
}
