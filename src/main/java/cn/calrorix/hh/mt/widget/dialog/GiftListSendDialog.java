/*
 * Loads the room's present list and shows one row per gift with its name, done count and wanted
 * count. Tapping a row sends one of that gift to the entity's user. A successful send with a
 * balance of zero or more calls refresh, which clears and rebuilds the rows so the counts follow
 * the server. A failed result shows the server's message instead.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;

import com.aidu.chat.app.R;

import api.ApiClient;
import api.GiftService;
import api.RoomDialogService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.BalanceEntity;
import cn.calrorix.hh.base.net.model.GiftPresentEntity;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;

/**
 * The host's present list for the audience: tapping a gift sends one of it to the host, paid
 * from the wallet, and the list is read again.
 */
public class GiftListSendDialog extends RowsDialog {
    /**
     * Used both for the list request and for each send.
     */
    private final String mRoomId;

    public GiftListSendDialog(Context context, String roomId) {
        super(context, R.layout.dialog_gift_list_send);
        mRoomId = roomId;
        refresh();
    }

    private void refresh() {
        load(ServiceFactory.create(RoomDialogService.class).getPresentList(mRoomId), list -> {
            // Old rows are cleared so that a refresh after a send replaces the list instead of
            // adding to it.
            mRows.removeAllViews();
            for (GiftPresentEntity e : list) {
                // Each row's listener captures its own entity, so a tap sends the gift shown on
                // that row.
                addRow(getContext().getString(R.string.dlgb_present_row, e.getGiftName(), e.getDoneCount(), e.getCount()))
                        .setOnClickListener(v -> send(e));
            }
        });
    }

    private void send(GiftPresentEntity e) {
        // Sends one gift per tap; the two boolean flags are passed as false.
        ApiClient.with(getContext(), ServiceFactory.create(GiftService.class).sendGift(mRoomId, e.getUserId(), e.getGiftId(), 1, false, false))
                .subscribe(new ProgressSubscriber<ResultEntity<BalanceEntity>>(getContext(), new HttpOnNextListener<ResultEntity<BalanceEntity>>() {
                    @Override
                    public void onNext(ResultEntity<BalanceEntity> result) {
                        if (!result.isSuccess()) {
                            XToast.showToast(result.getMsg());
                        } else if (result.getData().getBalance() < 0) {
                            XToast.showToast(R.string.gift_number);
                        } else {
                            refresh();
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }
                }, false));
    }
}
