/*
 * Builds one TextView tab per title for a CommonNavigator. The tab's colour comes from a
 * ColorStateList and its text size from an overridden setSelected. An indicator bar is drawn below
 * the text as a compound drawable, only in the selected state. The setters store colours, sizes
 * and indicator dimensions that getTitleView reads while building each tab, so they must be called
 * before the navigator asks for its views. Any value that is never set stays 0.
 */
package cn.calrorix.hh.mt.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigatorAdapter;

/**
 * Text tabs: a selected tab takes the selected colour and text size and shows the indicator bar under its text;
 * a tap reaches onTabClicked.
 */
public abstract class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    private final Context mContext;
    private final String[] mTitles;
    private int mNormalColor;
    private int mSelectedColor;
    private int mIndicatorColor;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private int mIndicatorRadius;
    private float mNormalSize;
    private float mSelectedSize;

    public TitleNavigatorAdapter(Context context, String[] titles) {
        mContext = context;
        mTitles = titles;
    }

    public abstract void onTabClicked(int index);

    /** Colour resources of a tab's text, normal and selected. */
    public void setColors(int normalRes, int selectedRes) {
        // Takes colour resource ids and resolves them at once, unlike setIndicatorColors, which
        // takes a colour value.
        mNormalColor = ContextCompat.getColor(mContext, normalRes);
        mSelectedColor = ContextCompat.getColor(mContext, selectedRes);
    }

    public void setIndicatorColors(int color) {
        mIndicatorColor = color;
    }

    /** Width, height and corner radius of the indicator bar, in dp. */
    public void setIndicatorSize(int width, int height, int radius) {
        // Converted to px once: 20 dp at density 2.75 is 55 px.
        mIndicatorWidth = dp(width);
        mIndicatorHeight = dp(height);
        mIndicatorRadius = dp(radius);
    }

    /** Text sizes in sp, normal and selected. */
    public void setTextSize(float normal, float selected) {
        mNormalSize = normal;
        mSelectedSize = selected;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public View getTitleView(Context context, int index) {
        TextView tab = new TextView(context) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // This is the tab's own setTextSize(unit, size), not the adapter's. It switches
                // between the two sizes as the navigator selects and deselects the tab.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedSize : mNormalSize);
            }
        };
        tab.setText(mTitles[index]);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalSize);
        // The selected state is listed first because the first matching state wins; the empty set
        // matches every other state.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{mSelectedColor, mNormalColor}));
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(mIndicatorColor);
        bar.setCornerRadius(mIndicatorRadius);
        bar.setSize(mIndicatorWidth, mIndicatorHeight);
        StateListDrawable indicator = new StateListDrawable();
        indicator.addState(new int[]{android.R.attr.state_selected}, bar);
        // An unselected tab draws an empty shape.
        indicator.addState(new int[]{}, new GradientDrawable());
        // setCompoundDrawables uses these bounds rather than intrinsic sizes. The bar's space is
        // therefore reserved in both states, and the text does not move when the tab is selected.
        indicator.setBounds(0, 0, mIndicatorWidth, mIndicatorHeight);
        tab.setCompoundDrawables(null, null, null, indicator);
        // index is this tab's position, handed to the subclass on a tap.
        tab.setOnClickListener(v -> onTabClicked(index));
        return tab;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
