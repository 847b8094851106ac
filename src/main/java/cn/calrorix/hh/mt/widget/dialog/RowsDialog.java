package cn.calrorix.hh.mt.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.aidu.chat.app.R;

import api.ApiClient;
import io.reactivex.Observable;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;

/**
 * A plain dialog of one layout that lists its data as text rows in ll_rows, loaded from the
 * server or handed in.
 */
public class RowsDialog extends Dialog {
    protected final LinearLayout mRows;

    public RowsDialog(Context context, @LayoutRes int layoutId) {
        super(context);
        setContentView(layoutId);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRows = findViewById(R.id.ll_rows);
    }

    protected TextView addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(getContext().getResources().getColor(R.color.dlgb_text));
        row.setPadding(0, 12, 0, 12);
        mRows.addView(row);
        return row;
    }

    /** Hands the data of a successful answer to callBack. */
    protected <T> void load(Observable<ResultEntity<T>> call, HttpCallBack<T> callBack) {
        ApiClient.with(getContext(), call).subscribe(new ProgressSubscriber<ResultEntity<T>>(getContext(), callBack, false));
    }
}
