package cn.calrorix.hh.mt.audio;

import android.animation.Animator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import events.EventBusHelper;

import butterknife.BindView;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.UserInRoomStatus;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.MyAudioActivity;
import cn.calrorix.hh.mt.activity.ReportActivity;
import cn.calrorix.hh.mt.activity.RoomShareActivity;
import cn.calrorix.hh.mt.activity.UserActivity;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.widget.BattleRoomCrossLayout;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.DoubleClickNoticeLayout;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.PkSettlementDialog;
import cn.calrorix.hh.mt.widget.animation.LottieAnimation;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.BlindWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.ShareDialog;
import cn.calrorix.hh.mt.widget.red.RedPacket;
import cn.calrorix.hh.mt.widget.red.RedPacketView;
import com.aidu.chat.app.R;
import com.airbnb.lottie.LottieListener;
import com.privobex.chat.weight.RoomGrabHeadView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.ApiClient;
import net.HeartService;
import net.ServiceFactory;

import config.AppConfigHolder;

import presenter.AudioPresenter;
import presenter.RoomView;

import rx.Disposable;

import x.lib.eventbus.XEvent;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.task.BackgroundTasks;
import x.lib.toast.XToast;
import x.lib.utils.XAppManager;
import x.lib.utils.XAppUtils;
import x.lib.utils.XDateUtils;

public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;

    String mUserId;

    protected int mRole;

    protected String mRoomId;

    private Fragment mFragment;

    public AudioPresenter mAudioPresenter;

    int mScreenWidth;
    
    int mScreenHeight;

    public String mHostUserId;

    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;

    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;

    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;

    @BindView(R.id.room_combo_notice)
    DoubleClickNoticeLayout mDoubleClickNoticeLayout;

    @BindView(R.id.room_custom)
    FrameLayout mCustomView;

    @BindView(R.id.grab_head_view)
    RoomGrabHeadView mRoomGrabHeadView;

    AudioGiftDialogFragment mGiftFragment;

    PkSettlementDialog mPkSettlementDialog;

    private String mComboTargetUserIds;

    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;
    @BindView(R.id.cl_red_time)
    ConstraintLayout mClRedTime;
    @BindView(R.id.tv_red_count_time)
    TextView mTvRedCountTime;
    @BindView(R.id.room_rank_hours)
    CustomTextSwitcher mRankHours;

    RoomInfoEntity roomInfo;

    protected List<SeatInfo> mSeatList;

    private Disposable mDisposable;

    RoomInfo mRoomInfo;

    Map<String, Integer> mSeatMap;

    // 幸运转盘结果
    private String mTurntableResult;

    SparseLongArray mScoreMap;

    private CountDownTimer mTimer;

    protected int mWheatSize;

    // 跳转到首充界面
    Runnable firstRechargeDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from the presenter is caught and printed, so a failure here does
                // not propagate out of the delayed background task.
                mAudioPresenter.showFirstRechargeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    };
    // 启动首充界面
    private void startFirstRechargeDialogTask() {
        // 防止重复，先移除任务
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
        // 延迟10秒执行显示方式
        BackgroundTasks.getInstance().postDelayed(firstRechargeDialogRunnable, 10000);
    }

    private void startPkLoading() {

        // -1 is MATCH_PARENT, so the animation fills mCustomView. It plays once because loop is
        // off.
        LottieAnimation lottie = new LottieAnimation(this);
        lottie.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        lottie.loop(false);
        mCustomView.addView(lottie);
        mCustomView.setVisibility(View.VISIBLE);

        // The view is removed and the container hidden on end, cancel or load failure, so
        // mCustomView never keeps a stale animation. The listeners are attached before the
        // animation is loaded so a load failure is also handled.
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCustomView.removeView(lottie);
                mCustomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCustomView.removeView(lottie);
                mCustomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottie.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                mCustomView.removeView(lottie);
                mCustomView.setVisibility(View.GONE);
            }
        });

        lottie.setImageAssetsFolder("json/pk/start/images");
        lottie.setAnimation("json/pk/start/start.json");
        lottie.playAnimation();
    }

    // 红包雨倒计时，结束后开始下红包雨
    private void startRedCountDown(long countDownMillis, long redBgTime) {
        // Ticks once a second to update the countdown text. When it finishes, the countdown is
        // hidden and the rain runs for redBgTime. Each packet click grabs the packet for this room
        // using the id from accessRedPacketId.
        mTimer = new CountDownTimer(countDownMillis, 1000L) {
            @Override
            public void onFinish() {
                mClRedTime.setVisibility(View.GONE);
                mRedPacketView.setVisibility(View.VISIBLE);
                mRedPacketView.startRain(redBgTime);
                mRedPacketView.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
                    @Override
                    public void onRedPacketClickListener(RedPacket packet) {
                        mAudioPresenter.grabRedPacket(
                                String.valueOf(RtcRoomActivity.accessRedPacketId(RtcRoomActivity.this)), mRoomId);
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mTvRedCountTime.setText(XDateUtils.formatSecond(millisUntilFinished));
            }
        }.start();
    }

    @Override
    public void init() {
        mScreenWidth = XAppUtils.getScreenWidth(this);
        mScreenHeight = XAppUtils.getScreenHeigth(this);
        mSeatMap = new HashMap<>();
        mScoreMap = new SparseLongArray();
        mUserId = GreenDaoManager.getInstance().getUserDao().getUserId();

        // Clears the shared static room status and token before this room's presenter is created,
        // so values left by a previously entered room are not reused.
        AppConfigHolder.roomStatus = 0;
        AppConfigHolder.roomToken = null;

        // 初始化 Presenter
        mAudioPresenter = new AudioPresenter(this, this);

        // When both extras are present, ROOM_ID below overrides the id taken from roomInfo. When
        // neither is present, mRoomId stays null. roomInfo and mRoomInfo stay null unless the
        // "roomInfo" extra is given.
        if (getIntent().hasExtra("roomInfo")) {
            roomInfo = (RoomInfoEntity) getIntent().getSerializableExtra("roomInfo");

            mRoomId = roomInfo.getRoom().getRoomId();
            mRole = roomInfo.getRole();
            mRoomInfo = roomInfo.getRoom();
        }

        if (getIntent().hasExtra("ROOM_ID")) {
            mRoomId = getIntent().getStringExtra("ROOM_ID");
        }
    }

    @Override
    public void initClicks() {
        mRoomGrabHeadView.setOnGrabActionClickListener(new RoomGrabHeadView.OnGrabActionClickListener() {
            @Override
            public void onGrabRoom(@Nullable final String userId, @Nullable final String roomId, @Nullable Integer integer) {
                ApiClient.request(mContext,
                        ServiceFactory.create(HeartService.class).fetchRoomStatus()
                ).subscribe(new ProgressSubscriber<>(new HttpOnNextListener<ResultEntity<UserInRoomStatus>>() {
                    @Override
                    public void onNext(ResultEntity<UserInRoomStatus> resultEntity) {
                        // inRoomStatus 1 enters roomId directly. Otherwise the user's page opens
                        // only when userId is non-empty. Request errors are ignored.
                        if (resultEntity.isSuccess()) {
                            // 还在房间里，直接进入该房间
                            if (resultEntity.getData().getInRoomStatus() == 1) {
                                mAudioPresenter.enterRoom(roomId, null, false);
                            } else if (!TextUtils.isEmpty(userId)) {
                                // 不在房间，跳转到该用户的个人主页
                                Intent goUserIntent = new Intent(mContext, UserActivity.class);
                                goUserIntent.putExtra("USER_ID", userId);
                                startActivity(goUserIntent);
                            }
                        } else {
                            XToast.showToast(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void error(Throwable t) {

                    }
                }));
            }

            @Override
            public void onGrabAction() {
                RtcRoomActivity.invokeShowGrabHeadDialog(RtcRoomActivity.this);
            }
        });

        mLoveRoomNoticeLayout.setOnViewClickListener(v -> DialogZoom());

        mMarqueeNoticeLayout.setOnClickListener(v -> DialogZoom());

        mDoubleClickNoticeLayout.setOnClickListener(v -> DialogZoom());

        setBattleRoomCrossLayoutListener(new BattleRoomCrossLayout.OnClickListener() {
            @Override
            public void onPkEnd(RtcBattleRoomInStatusMsg msg) {

                hideBattleRoomCrossLayout();
                // The settlement dialog opens 400 ms after the cross layout is hidden. The
                // activity may be finishing by then, so it checks again before building the
                // dialog. Without an MVP user no dialog is shown.
                BackgroundTasks.getInstance().postDelayed(() -> {
                    if(isFinishing() || isDestroyed() || msg == null || msg.getMvpUser() == null) return;

                    mPkSettlementDialog = new PkSettlementDialog(mContext, true);

                    mPkSettlementDialog.setBattleInfo(msg.getMvpUser(), msg.getLeftCampVip(), msg.getRightCampVip());

                    mPkSettlementDialog.setOnPkSettleListener(vip -> {
                        if (vip == null || vip.getUserCardVO() == null) return;
                        Intent intent = new Intent(mContext, UserActivity.class);
                        intent.putExtra("USER_ID", String.valueOf(vip.getUserCardVO().getUserId()));
                        startActivity(intent);
                    });
                    mPkSettlementDialog.show();
                }, 400);
            }

            @Override
            public void onRoom(String roomId) {
                // A click on the current room is ignored instead of re-entering it.
                if (!roomId.equals(mRoomId))
                    mAudioPresenter.enterRoom(roomId, null, false);
            }

            @Override
            public void onUser(String userId) {
                Intent intent = new Intent(mContext, UserActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }

            @Override
            public void muteVoice(boolean isMute) {
                // The flag is inverted when sent: a muted state sends 0 and an unmuted state sends
                // 1.
                mAudioPresenter.setMuteVoice(mRoomId, (!isMute ? 1 : 0));
            }

            @Override
            public void onSeat(int type) {
                showSeat(type);
            }
        });
    }

    public void checkMarryStatus(int type, List<SeatInfo> seats) {
        // This only applies to room type 303 with type 1 or 2. Seats at index 1 and 2, so at least
        // three seats, must both be occupied to request a marry; otherwise the marry status is set
        // to false.
        if (mRoomInfo.getRoomType() != 303 || (type != 1 && type != 2)) return;
        if (seats.size() > 2 && seats.get(1).getUser() != null && seats.get(2).getUser() != null)
            mAudioPresenter.requestMarry(seats.get(1).getUser().getUserId(), seats.get(2).getUser().getUserId(), null);
        else setMarryStatus(false);
    }

    public void collectRoom(boolean isAdd, String roomId) {
        // When the user is not logged in, no collect request is sent.
        if (!((BaseActivity) mContext).checkLogin()) {
        } else {
            if (isAdd) {
                mAudioPresenter.addCollect(roomId);
            } else {
                mAudioPresenter.removeCollect(roomId);
            }
        }
    }

    /**
     * The delayed runnables are removed before mAudioPresenter is set to null, because
     * firstRechargeDialogRunnable calls the presenter when it runs.
     */
    @Override
    public void destroy() {
        mTurntableResult = null;
        BackgroundTasks.getInstance().removeCallbacks(turntableRunnable);
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
        mRankHours.stopSwitch();
        clearBackground();
        mRoomFrame.removeAllViews();
        BackgroundTasks.getInstance().removeCallbacks(ruleRunnable);
        if (mAudioPresenter != null)
            mAudioPresenter.onDestroy();
        mAudioPresenter = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mRedPacketView != null) {
            mRedPacketView.stopRainNow();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public void dismissGift() {
        dismissFragment(mGiftFragment);
        onSeatGiftTag(999, false);
    }

    public void goWeekRank() {
        if (!TextUtils.isEmpty(AppConfigHolder.Urls.weekRankUrl)) {
            // Nothing opens while the URL is empty. The room id is appended as a query starting
            // with "?", so the configured URL must not already contain a query string.
            PigWebDialog.getInstance(AppConfigHolder.Urls.weekRankUrl + "?roomId=" + mRoomId)
                    .show(getSupportFragmentManager(), "rank");
        }
    }

    @Override
    public void handleLiveNobleDownNoticeMessage() {
        if (mAudioPresenter != null) {
            mAudioPresenter.refreshUserInfo(null);
            mAudioPresenter.refreshNobleInfo(null);
            mAudioPresenter.refreshRoomInfo(mRoomId);
        }
    }

    /**
     * resId null means no animation, -1 selects the more_dialog animations, and any other value
     * selects the translate animations. mFragment is updated before the commit.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of the transaction
     * possibly not being restored.
     */
    private void switchContent(Fragment fragment, Fragment to, Integer resId) {
        mFragment = to;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (resId != null) {
            if (resId == -1)
                transaction.setCustomAnimations(x.lib.R.anim.more_dialog_in, x.lib.R.anim.more_dialog_out);
            else
                transaction.setCustomAnimations(x.lib.R.anim.translate_dialog_in, x.lib.R.anim.translate_dialog_out);
        }
        mRoomFrame.setVisibility(View.VISIBLE);
        // With no current fragment, the target is simply added to the container.
        if (fragment == null) {
            transaction.add(R.id.room_more_fl, to).commitAllowingStateLoss();
            return;
        }

        // A target that is not visible is added on top of the hidden current one. A visible target
        // is shown after the current one is removed.
        if (!to.isVisible()) {
            transaction.hide(fragment).add(R.id.room_more_fl, to).commitAllowingStateLoss();
        } else {
            transaction.hide(fragment).remove(fragment).show(to).commitAllowingStateLoss();
        }
    }

    public void DialogPrompt() {
        // When the user is not logged in, this returns before the more dialog is dismissed.
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        } else {
            Intent intent = new Intent(mContext, ReportActivity.class);
            intent.putExtra("ROOM_ID", mRoomId);
            startActivity(intent);
        }
        dismissMoreDialog();
    }

    public void DialogQuit() {
        // When the host of a type 302 room quits, this branch always returns here and never
        // reaches the general exit path below. With getIsSingleRtcAnchorOnline() == 1 it asks for
        // confirmation before leaving. Otherwise it only resends the current room info and stays
        // in the room.
        if (mRoomInfo.getRoomType() == 302 && mHostUserId != null && mHostUserId.equals(mUserId)) {
            if (roomInfo.getIsSingleRtcAnchorOnline() == 1) {
                new ServeWheatDialog(mContext)
                        .setConfirmClickListener(dialog -> {
                            mAudioPresenter.onDestroy();
                            finish();
                            BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
                        })
                        .setContentText(DrawableUtils.getString(R.string.quit_room_hint))
                        .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                        .setConfirmText(DrawableUtils.getString(R.string.quit))
                        .show();
            } else {
                mAudioPresenter.updateRoomInfo(mRoomInfo.getRoomName(), mRoomInfo.getCategoryId(), mRoomInfo.getRoomCover(), mRoomInfo.getRoomHorizontalCover(), null);
            }
            dismissMoreDialog();
            return;
        }

        // Without a presenter there is nothing to tear down, so the activity finishes and the room
        // service stops right away.
        if (mAudioPresenter == null) {
            finish();
            BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
            return;
        }
        // While getServeWheatInfo() is non-null, leaving needs confirmation. Each exit path runs
        // the same order: destroy the presenter, finish, then stop RtcRoomService.
        if (mAudioPresenter.getServeWheatInfo() != null) {
            new ServeWheatDialog(mContext)
                    .setConfirmClickListener(dialog -> {
                        mAudioPresenter.onDestroy();
                        finish();
                        BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
                    })
                    .setContentText(DrawableUtils.getString(R.string.quit_room_hint))
                    .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                    .setConfirmText(DrawableUtils.getString(R.string.quit))
                    .show();
        } else {
            mAudioPresenter.onDestroy();
            finish();
            BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
        }
    }

    public void DialogShare() {
        // Without share parameters no dialog opens and the more dialog stays open.
        if (roomInfo.getShareParam() == null)
            return;
        new ShareDialog(mContext, R.drawable.anchor_info_bg) {
            @Override
            public void onClick(int which) {
                // Option 5 also opens RoomShareActivity when mRoomInfo is set, and share is still
                // called with 5 afterwards.
                if (which == 5) {
                    if (mRoomInfo != null)
                        RoomShareActivity.start(RtcRoomActivity.this, mRoomInfo);
                }
                ((BaseActivity) mContext).share(which, roomInfo.getShareParam().getShareTitle(),
                        roomInfo.getShareParam().getShareSubTitle(), roomInfo.getShareParam().getSharePic(),
                        roomInfo.getShareParam().getShareUrl());
            }
        }.show();
        dismissMoreDialog();
    }

    public void DialogZoom() {
        // The SMALL_ROOM event carries roomInfo and is posted before this activity and
        // MyAudioActivity are finished.
        EventBusHelper.getInstance().post(new XEvent("SMALL_ROOM", roomInfo));
        dismissMoreDialog();
        XAppManager.getAppManager().finishActivity(MyAudioActivity.class);
        finish();
    }

    public void QueueClick(int role) {
        // Roles above 1 get the seat management dialog with the seat list. Other users get the
        // queue dialog built from the role argument, not mRole, plus whether serve-wheat info is
        // present.
        if (mRole > 1) {
            new BlindWheatDialog(mContext, mRoomId, mWheatSize, mSeatList).show(getSupportFragmentManager(), "SEAT_MAIN");
        } else {
            new BlindWheatDialog(mContext, mRoomId, role, mAudioPresenter.getServeWheatInfo() != null).show(getSupportFragmentManager(), "SEAT");
        }
    }

    public void hidenDoubleHitCirBar() {
        mComboLayout.reset();
        mComboLayout.setVisibility(View.GONE);
        // Clearing the targets makes the next combo start with no recipients carried over.
        mComboTargetUserIds = null;
    }
}
