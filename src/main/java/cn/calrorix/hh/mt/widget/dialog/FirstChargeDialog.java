/*
 * Builds the first-recharge prompt in the constructor and fills its text later through setData.
 * The button closes the prompt and starts RechargeActivity with the constructor's context.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.aidu.chat.app.R;

import java.util.List;

import cn.calrorix.hh.base.net.model.FirstReConfigEntity;
import cn.calrorix.hh.mt.activity.RechargeActivity;

/**
 * The first-recharge offer: how many offers there are, and a button to the recharge screen.
 */
public class FirstChargeDialog extends Dialog {

    public FirstChargeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_first_charge);
        findViewById(R.id.btn_first_charge).setOnClickListener(v -> {
            // The prompt is dismissed before the recharge activity is started.
            dismiss();
            context.startActivity(new Intent(context, RechargeActivity.class));
        });
    }

    /**
     * Only the size of the list is shown, formatted into the string; an empty list shows 0, and
     * the list must not be null.
     */
    public void setData(List<FirstReConfigEntity> list) {
        ((TextView) findViewById(R.id.tv_first_charge)).setText(getContext().getString(R.string.dc_first_charge, list.size()));
    }
}
