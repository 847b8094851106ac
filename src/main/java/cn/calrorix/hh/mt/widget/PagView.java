package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrorix.hh.base.weight.anim.PAGAnimView;

/**
 * The room's PAG effect view (couple enter and edge effects): loads an asset file, has its layers' texts and
 * images replaced by name, plays, and is released when done.
 */
public class PagView extends PAGAnimView {

    public PagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String asset) {
        decodeFromAssets(asset);
    }

    public void onDestory() {
        setComposition(null);
        setVisibility(GONE);
    }
}
