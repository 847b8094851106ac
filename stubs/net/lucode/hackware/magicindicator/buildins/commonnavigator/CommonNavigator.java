// Stand-in for MagicIndicator's CommonNavigator (the library is not served): a row of equal-width tabs made by
// its adapter; the tab of the selected page is marked selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.widget.LinearLayout;

public class CommonNavigator extends LinearLayout {

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getTitleView(getContext(), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
