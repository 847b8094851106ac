package cn.calrorix.hh.mt.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import eventbus.EventBusHelper;

import butterknife.BindView;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.msg.AnnivFinishMsg;
import cn.calrorix.hh.base.net.model.FirstReConfigEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.GiftListConfigEntity;
import cn.calrorix.hh.base.net.model.GiftPavilionEntity;
import cn.calrorix.hh.base.net.model.GuardEntity;
import cn.calrorix.hh.base.net.model.LotteryGameEntity;
import cn.calrorix.hh.base.net.model.LuckyDrawEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.ScoreEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.WishEntity;
import cn.calrorix.hh.base.utils.ImageLoader;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.BigTurntableActivity;
import cn.calrorix.hh.mt.activity.UserActivity;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.widget.CircleProgressbar;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomControlButton;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftListDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioMenuDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog;
import cn.calrorix.hh.mt.widget.dialog.FirstChargeDialog;
import cn.calrorix.hh.mt.widget.dialog.FlowerRoomRankDialog;
import cn.calrorix.hh.mt.widget.dialog.GiftListSetDialog;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomScoreDialog;
import cn.calrorix.hh.mt.widget.red.RedPacketView;
import com.aidu.chat.app.R;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import callback.DataCallback;
import presenter.AudioPresenter;
import presenter.RoomView;

import x.lib.eventbus.XEvent;
import x.lib.task.BackgroundTasks;
import x.lib.toast.XToast;
import x.lib.utils.XSecondOnClickListener;

/**
 * Abstract base for the voice-room screen, acting as the RoomView that AudioPresenter drives. It
 * fills the room chrome, seats, wish flipper, combo button and room dialogs from presenter
 * results.
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;
    private OnlineDialog mOnlineDialog;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_dispatch_iv)
    ImageView mIvRoomDispatchIv;
    @BindView(R.id.tv_dispatch_order_num)
    TextView mTvDispatchOrderNum;
    @BindView(R.id.room_col_seat)
    RoomControlButton mLeaveSeatButton;
    @BindView(R.id.room_col_queue)
    RoomControlButton mRequestQueueButton;
    @BindView(R.id.room_rank_hours)
    CustomTextSwitcher mRankHours;
    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;
    @BindView(R.id.iv_cake)
    ImageView mIvCake;

    @BindView(R.id.ll_wish)
    View mViewLlWish;

    @BindView(R.id.view_flipper_wish)
    ViewFlipper mWishFillpper;

    AudioMenuDialog mMenuDialog;
    AudioGiftDialogFragment mGiftFragment;
    AudioUserDialog mAudioUserDialog;
    public AudioPresenter mAudioPresenter;
    protected String mRoomId;
    private String mSnapId;
    protected int mRole;
    protected List<SeatInfo> mSeatList;
    Map<String, Integer> mSeatMap;
    SparseLongArray mScoreMap;
    RoomInfoEntity roomInfo;
    public List<WishEntity> mWishEntityList;
    String mUserId;
    RoomInfo mRoomInfo;
    private boolean isLoading;

    private FirstChargeDialog mFirstChargeDialog;
    private String mComboTargetUserIds;

    /**
     * Does nothing until roomInfo is loaded. It reads both roomInfo and mRoomInfo, so both must be
     * set before this runs.
     */
    public void setRoomData() {
        if (roomInfo == null) return;
        mAudioPresenter.attachRoom(mRoomId);
        // The message helper is reset before the new server timestamp is applied. It is bound to
        // this room only at the end, after every load has been started.
        MessageHelper.getInstance().reset();
        MessageHelper.getInstance().setServerTimestamp(roomInfo.getTimestamp());
        // In room type 201 the dispatch views are shown only for role 2. setRoomDisOrderCount
        // shows them later for any role.
        if (mRoomInfo.getRoomType() == 201) {
            mTvDispatchOrderNum.setVisibility(mRole == 2
                    ? View.VISIBLE : View.GONE);
            mIvRoomDispatchIv.setVisibility(mRole == 2
                    ? View.VISIBLE : View.GONE);

        }
        mRankHours.setVisibility(roomInfo.getHourRankEnabled() == 1 ? View.VISIBLE : View.GONE);
        // An mp4 dynamic file is used as a video background (mode 4) even when
        // getBackgroundIsDynamic is not 1. Only an all-lowercase or all-uppercase "mp4" suffix
        // matches.
        if (!TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile()) && (roomInfo.getRoom().getDynamicFile().endsWith("mp4") || roomInfo.getRoom().getDynamicFile().endsWith("MP4"))) {
            setBackground(roomInfo.getRoom().getDynamicFile(), 4);
        } else if (roomInfo.getRoom().getBackgroundIsDynamic() == 1 && !TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())) {
            setBackground(roomInfo.getRoom().getDynamicFile(), 1);
        } else {
            setBackground(roomInfo.getRoom().getBackgroundUrl(), -1);
        }

        mRoomBottomLayout.setMsgViewVisible(View.VISIBLE);

        // With extra unread enabled, the badge shows the sum of both counts, so 3 unread plus 2
        // extra shows "5". The badge is hidden when the shown total is 0.
        if (AppConfigHolder.includeExtraUnread) {
            mRoomBottomLayout.setMsgTextView(String.valueOf(AppConfigHolder.unreadMsgCount + AppConfigHolder.extraUnreadCount));
            mRoomBottomLayout.setMsgTextViewVisible(AppConfigHolder.unreadMsgCount + AppConfigHolder.extraUnreadCount > 0L ? View.VISIBLE : View.GONE);
        } else {
            mRoomBottomLayout.setMsgTextView(String.valueOf(AppConfigHolder.unreadMsgCount));
            mRoomBottomLayout.setMsgTextViewVisible(AppConfigHolder.unreadMsgCount > 0L ? View.VISIBLE : View.GONE);
        }

        // Mic-free rooms (1) have no request queue, so the button is hidden. The queue is also not
        // loaded further down.
        mRequestQueueButton.setVisibility(mRoomInfo.getRoomMicFree() == 1 ? View.GONE : View.VISIBLE);
        mRoomTopLayout.setTitle(mRoomInfo.getRoomName())
                .setId(mRoomInfo.getRoomNo())
                .setTag(mRoomInfo.getCategoryName())
                .setLockVisibility(mRoomInfo.getNeedPass() == 1)
                .setCollect(roomInfo.isFav())
                .setHotValue("" + mRoomInfo.getRoomHeat())
                .setRule(!TextUtils.isEmpty(mRoomInfo.getRoomRule()) && mRoomInfo.getRoomType() != 303);
        // Room data loading runs on the background work handler, off the UI thread.
        BackgroundTasks.getInstance().getWorkHandler().post(this::loadRoomDataInBackground);
        startFirstRechargeDialogTask();
        softKeyboardListener();
        // The PK layout is set up one second after the rest of the room data.
        BackgroundTasks.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPkLayout();
            }
        }, 1000);
        mAudioPresenter.loadCommonConfig();
        mAudioPresenter.loadRoomConfig(mRoomId);
        mAudioPresenter.loadRoomActivity(mRoomId);
        mAudioPresenter.loadRoomRank(mRoomId);
        mAudioPresenter.loadGiftConfig(false);
        if (roomInfo.getRoom().getRoomMicFree()!=1){
            mAudioPresenter.loadRequestQueue(mRoomId);
        }
        mAudioPresenter.loadDispatchOrderCount(mRoomId);
        mAudioPresenter.loadRoomExtras();
        mAudioPresenter.loadRoomPage(mRoomId, 0);
        getHeadLineDetail();
        MessageHelper.getInstance().bindRoom(mRoomId);
    }

    @Override
    public void setRoomDisOrderCount(int val) {
        mTvDispatchOrderNum.setVisibility(View.VISIBLE);
        mIvRoomDispatchIv.setVisibility(View.VISIBLE);
        mTvDispatchOrderNum.setText(String.valueOf(val));
    }

    @Override
    public void setRoomFav(boolean succ) {
        roomInfo.setFav(succ);
        mRoomTopLayout.setCollect(succ);
        if (mOnlineDialog != null) {
            mOnlineDialog.setFav(succ);
        }
    }

    @Override
    public void setRoomLocked(boolean isNeedPass) {
        mRoomInfo.setNeedPass(isNeedPass ? 1 : 0);
        if (mMenuDialog != null) {
            mMenuDialog.setLockRoomState(isNeedPass);
        }
    }

    @Override
    public void setScoreEnabled(int val) {
        mRoomInfo.setRoomScoreEnabled(val);
        if (mMenuDialog != null) {
            mMenuDialog.setHeartValueState(val == 1);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void setSeatInfo(List<SeatInfo> seatInfoList) {
        // The seat-user map and my own seat index are rebuilt from scratch on every update. This
        // way, a user who has left a seat ends with a null index rather than a stale one.
        mSeatList = seatInfoList;
        if (mGiftFragment != null && mGiftFragment.isVisible()) {
            mGiftFragment.setSeatUser(mSeatList);
        }
        // mScoreMap is not cleared. Scores are overwritten by seat number, so seat numbers missing
        // from this list keep their old score.
        mSeatMap.clear();
        mAudioPresenter.setMySeatIndex( null);
        for (SeatInfo seat : seatInfoList) {
            mScoreMap.put(seat.getSeatNo(), seat.getSeatScore());
            if (seat.getUser() != null) {
                // Seat numbers are keyed by the user's channel name.
                mSeatMap.put(seat.getUser().getChannelName(), seat.getSeatNo());
                if (seat.getUser().getUserId().equals(mUserId)) {
                    // My seat index is the position in the list, not getSeatNo().
                    mAudioPresenter.setMySeatIndex( seatInfoList.indexOf(seat));
                    // The mic shows as muted if the seat is either disabled or silenced.
                    mRoomBottomLayout.setMacSelected(seat.getMicDisabled() == 1 || seat.getMicSilenced() == 1);
                    mAudioPresenter.setMicMuted(seat.getMicDisabled() == 1 || seat.getMicSilenced() == 1);
                }
            }
            onSetSeatUser(seat);
        }
        onHeadCapShow();
        onCapShow();
        EventBusHelper.getDefault().post(new XEvent("SEAT_CHANGE", mSeatList));
        mRoomBottomLayout.setMacVisibility(mAudioPresenter.getMySeatIndex() != null ? View.VISIBLE : View.GONE);
        if (mRoomInfo.getRoomType() != 302) {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 9 ? View.GONE : View.VISIBLE);
        }else {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null  || mAudioPresenter.getMySeatIndex() == 0 ? View.GONE : View.VISIBLE);
        }
        // The loading indicator is closed by the first seat list that arrives.
        if (isLoading) dismissLoading();
    }

    @Override
    public void setSeatScore(String seatUserId, List<ScoreEntity> scoreEntityList) {
        RoomScoreDialog.getInstance(mContext, scoreEntityList)
                .setTitle(String.format(getString(R.string.user_score_title), seatUserId)).setCallback(new DataCallback<ScoreEntity>() {
            @Override
            public void data(ScoreEntity data) {
                Intent intent = new Intent(mContext, UserActivity.class);
                intent.putExtra("USER_ID", data.getUserId());
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void setTodayWishLayout(List<WishEntity> list) {
        mWishEntityList = list;
        // Each wish gets its own flipper page, with the progress bar max set to the gift target
        // and the progress set to the count reached. For example, 3 of 10 gifts fills 30 percent.
        if (null != list && !list.isEmpty()) {
            mViewLlWish.setVisibility(View.VISIBLE);
            mWishFillpper.removeAllViews();
            for (WishEntity info : list) {
                View view = View.inflate(mContext, R.layout.item_wish_fillpper, null);
                mWishFillpper.addView(view);
                TextView tvProgress = view.findViewById(R.id.tv_progress);
                ImageView ivGift = view.findViewById(R.id.iv_gift);
                ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(info.getGiftNum());
                progressBar.setProgress(info.getCurrentNum());
                // Status 2 replaces the count text with a single fixed string.
                tvProgress.setText(info.getStatus() == 2 ? getString(R.string.wish_set_rtc_has) : getString(R.string.wish_set_rtc_format, info.getGiftName(), info.getCurrentNum() + "/"
                        + info.getGiftNum()));
                ImageLoader.load(info.getGiftIcon(), ivGift, ImageLoader.defaultOptions());
            }
            // A single page is not flipped.
            if (list.size() > 1) {
                mWishFillpper.startFlipping();
            }
        }
        // A null or empty list shows one placeholder page instead of hiding the wish row.
        if (list == null || list.size() == 0) {
            mViewLlWish.setVisibility(View.VISIBLE);
            mWishFillpper.removeAllViews();
            View view = View.inflate(mContext, R.layout.item_wish_fillpper, null);
            TextView tvProgress = view.findViewById(R.id.tv_progress);
            ImageView ivGift = view.findViewById(R.id.iv_gift);
            tvProgress.setText(getString(R.string.wish_not_set));
            ivGift.setImageResource(R.drawable.icon_wish_not_set);
            mWishFillpper.addView(view);
        }
    }

    @Override
    public void setUserFame(List<String> list) {
        // Results that arrive while the user dialog is closed are dropped.
        if (mAudioUserDialog != null && mAudioUserDialog.isShowing()) {
            mAudioUserDialog.setUserFame(list);
        }
    }

    @Override
    public void setUserGiftPavilion(int type, GiftPavilionEntity entity) {
        if (mAudioUserDialog != null && mAudioUserDialog.isShowing()) {
            mAudioUserDialog.setUserGiftWall(type, entity);
        }
    }

    @Override
    public void setUserGiftPavilionDetail(GiftPavilionEntity entity) {
        if (mAudioUserDialog != null && mAudioUserDialog.isShowing()) {
            mAudioUserDialog.setGiftUserWallDetail(entity);
        }
    }

    @Override
    public void setUserWatchRelation(int type, List<GuardEntity> list) {
        if (mAudioUserDialog != null && mAudioUserDialog.isShowing()) {
            mAudioUserDialog.setUserUserWatchRelation(type, list);
        }
    }

    @Override
    public void setWishOpenedDetail(List<WishEntity> list) {
        if (mAudioUserDialog != null && mAudioUserDialog.isShowing()) {
            mAudioUserDialog.setWishOpenedDetail(list);
        }
    }

    @Override
    public void shoWinTips() {
        mRedPacketView.setFiristClick(true);
        XToast.showToast(getString(R.string.red_win_tips));
    }

    @Override
    public void showCakeActivityDialog(LotteryGameEntity entity) {
        // The query is appended to the H5 URL as-is, starting with "?".
        String url = "?roomId=" + mRoomId + "&snapId=" + entity.getSnapId() + "&itemName=" + entity.getItemName();
        showPigDialog(entity.getH5Url() + url);
    }

    @Override
    public void showCakeIcon(LuckyDrawEntity entity) {
        // The snap id is kept for later use once the cake icon is shown.
        mSnapId = entity.getSnapId();
        mIvCake.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCompleteBigAdventureConfigDialog() {

        DialogUtils.createConfirmDialog(mContext, getString(R.string.hint), getString(R.string.complete_big_adventure_tips),
                getString(R.string.go_to_configure), new MainDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MainDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(RtcRoomActivity.this, BigTurntableActivity.class);
                        intent.putExtra("roomId", mRoomId);
                        startActivity(intent);
                    }
                }, getString(R.string.cancel), new MainDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MainDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void showDispatchActionDialog(AnnivFinishMsg msg) {
        if (mAudioPresenter==null)return;
        // Type 902 refreshes the dispatch order count before showing its result. Types other than
        // 901 and 902 are ignored.
        switch (msg.getActivityType()) {
            case 901:
                mAudioPresenter.showActivityResult(msg.getTitle(), msg.getActivityType(), msg.getActivityId());
                break;
            case 902:
                mAudioPresenter.loadDispatchOrderCount(mRoomId);
                mAudioPresenter.showSubActivityResult(msg.getTitle(), msg.getActivityType(), msg.getActivityId(), msg.getSubActivityId());
                break;
        }
    }

    public void showDoubleHitCirBar(boolean isHas, GiftEntity giftEntity, String combosToUserId, int num, boolean
            fromBag) {
        // An empty target keeps the previous combo recipients, so repeated combo taps keep hitting
        // the same users.
        if (!TextUtils.isEmpty(combosToUserId)) {
            mComboTargetUserIds = combosToUserId;
        }
        mComboLayout.setVisibility(View.VISIBLE);
        mComboLayout.reStart();
        // When the countdown runs out, the combo button is hidden and the stored recipients are
        // cleared. Each call replaces the previous listener.
        mComboLayout.setCountdownProgressListener(1, new CircleProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                if (progress <= 0) {
                    mComboLayout.stop();
                    mComboLayout.setVisibility(View.GONE);
                    setComboTargetUserIds(RtcRoomActivity.this, null);
                }
            }
        });
        mComboLayout.setOnClickListener(new XSecondOnClickListener() {
            @Override
            public void onXClick(View v) {
                // The gift panel is closed before the combo send. Nothing is sent unless isHas was
                // true.
                if (mGiftFragment != null && mGiftFragment.isVisible()) dismissGift();
                if (isHas)
                    invokeSendGift(RtcRoomActivity.this, AppConfigHolder.comboGift,
                            getComboTargetUserIds(RtcRoomActivity.this), fromBag, num);
            }
        });
    }

    @Override
    public void showFirstRechargeDialog(List<FirstReConfigEntity> list) {
        // A single first-charge dialog is reused.
        if (mFirstChargeDialog==null){
            mFirstChargeDialog = new FirstChargeDialog(mContext);
        }
        // If the dialog is already showing, the new list is dropped. Data is applied after show().
        if (!mFirstChargeDialog.isShowing()) {
            mFirstChargeDialog.show();
            mFirstChargeDialog.setData(list);
        }
    }

    public void showFlowerRoomRankDialog() {
        new FlowerRoomRankDialog(mContext).show();
    }

    public void showGift() {
        // Opens the gift panel with no preselected target or gift.
        showGift(null, null, null, null, null, false);
    }

    @Override
    public void showGiftListDialog(GiftListConfigEntity data) {
        // With no host present-list entries configured (0 or less), the settings dialog opens
        // instead of the list.
        if (data.getRoomHostPresentListCount() <= 0) {
            GiftListSetDialog settingDialog = new GiftListSetDialog(mContext, mRoomId, null, data);
            settingDialog.show();
        } else {
            AudioGiftListDialog audioGiftListDialog = new AudioGiftListDialog(mContext, mRoomId, data);
            audioGiftListDialog.show();
        }
    }

}
