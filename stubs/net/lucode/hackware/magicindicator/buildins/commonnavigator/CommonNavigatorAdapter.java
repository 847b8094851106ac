// Stand-in for MagicIndicator's CommonNavigatorAdapter (the library is not served): a subclass says how many
// tabs there are and makes each tab's view; CommonNavigator lays them out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
