/*
 * Fills a rows dialog with one labelled row for the MVP and then one for each supporter of the
 * left and right camps, and routes a tap on any row to the listener with that row's Vip.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg.Vip;
import cn.calrorix.hh.mt.widget.dialog.RowsDialog;

/**
 * The result of a PK: the MVP and the top supporters of each camp; tapping one hands it to the
 * listener.
 */
public class PkSettlementDialog extends RowsDialog {
    private OnPkSettleListener mListener;

    public interface OnPkSettleListener {
        void onVipClick(Vip vip);
    }

    public PkSettlementDialog(Context context, boolean cancelOnTouchOutside) {
        super(context, R.layout.dialog_pk_settlement);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void setBattleInfo(Vip mvpUser, List<Vip> leftCampVip, List<Vip> rightCampVip) {
        addVip(R.string.dlgb_pk_mvp, mvpUser);
        for (Vip vip : leftCampVip) addVip(R.string.dlgb_pk_left, vip);
        for (Vip vip : rightCampVip) addVip(R.string.dlgb_pk_right, vip);
    }

    private void addVip(int label, Vip vip) {
        // The label string resource is formatted with the user name from the Vip's user card; the
        // listener is read at click time, so it may be set after the rows are built.
        addRow(getContext().getString(label, vip.getUserCardVO().getUserName())).setOnClickListener(v -> mListener.onVipClick(vip));
    }

    public void setOnPkSettleListener(OnPkSettleListener listener) {
        mListener = listener;
    }
}
