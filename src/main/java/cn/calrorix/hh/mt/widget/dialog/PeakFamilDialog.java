/*
 * Starts as an empty row layout. Callers fill it with setIvRewardBg for the image and setData for
 * the title, the day and one row per winner name. setData only appends rows, so calling it twice
 * lists the winners twice.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.AnniversarEntity;
import cn.calrorix.hh.base.utils.ImageLoader;

/**
 * The weekly-star (anniversary) result: a reward image, or a title, the day and the winners.
 */
public class PeakFamilDialog extends RowsDialog {

    public PeakFamilDialog(Context context) {
        super(context, R.layout.dialog_peak_famil);
    }

    public void setIvRewardBg(String url) {
        // ImageLoader loads the url into the background image view.
        ImageLoader.loadImage(url, findViewById(R.id.iv_reward_bg));
    }

    public void setData(String title, int day, List<AnniversarEntity> list) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_day)).setText(getContext().getString(R.string.dlgb_peak_day, day));
        // Each winner's user name becomes one row, in list order.
        for (AnniversarEntity e : list) {
            addRow(e.getUserName());
        }
    }
}
