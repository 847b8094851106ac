package cn.calrorix.hh.mt.audio;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.msg.DispatchMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomCrossCmdMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.net.model.BattleRoomCross;
import cn.calrorix.hh.base.net.model.BattleRoomIn;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.widget.LiveNoticeLayout;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueePagLayout;
import cn.calrorix.hh.mt.widget.PkSettlementDialog;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomControlButton;
import cn.calrorix.hh.mt.widget.RoomNoticeLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.dialog.PkTabDialog;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;

import com.aidu.chat.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfigHolder;
import presenter.AudioPresenter;
import presenter.RoomView;
import x.lib.task.BackgroundTasks;
import x.lib.utils.XLog;

/**
 * Base for room screens. The bus handlers run on the main thread and update the room and PK state
 * shared with subclasses.
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    @BindView(R.id.room_marquee_headline_notice)
    HeadlineNoticeLayout mHeadlineNoticeLayout;
    @BindView(R.id.room_noble_notice)
    LiveNoticeLayout mNobleNoticeLayout;
    @BindView(R.id.room_notice)
    RoomNoticeLayout mNoticeLayout;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    @BindView(R.id.room_marquee_page_notice)
    MarqueePagLayout mMarqueePagLayout;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;

    @BindView(R.id.room_dispatch_iv)
    ImageView mIvRoomDispatchIv;
    @BindView(R.id.room_col_seat)
    RoomControlButton mLeaveSeatButton;

    @BindView(R.id.tv_dispatch_order_num)
    TextView mTvDispatchOrderNum;

    @BindView(R.id.room_animation)
    AnimationView mAnimationView;
    @BindView(R.id.room_animation_mount)
    AnimationView mMountAnimationView; // 坐骑动画

    protected List<SeatInfo> mSeatList;
    protected String mRoomId; // 房间 id
    protected boolean isBattleSponsor;
    String mUserId;
    public String mHostUserId;
    public String mHostUserName;
    public AudioPresenter mAudioPresenter;

    private boolean mIsGetWish = false;
    private PkDialogHelper mPkDialogHelper;


    private PkTabDialog mPkTabDialog;

    private RtcBattleRoomCrossCmdMsg.Room mTargetBattleRoomInfo; // 当前要 PK 的目标房间信息
    private String mPkPunish; // PK 惩罚

    RoomInfo mRoomInfo;
    RoomInfoEntity roomInfo;
    String mPkTopic;
    SparseLongArray mScoreMap;
    PkSettlementDialog mPkSettlementDialog;

    /**
     * Any exception from showing the dialog is caught, so the posted task cannot crash the app.
     */
    Runnable firstRechargeDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mAudioPresenter.showFirstRechargeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean inForeground = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkBattleStatusChanged(Event.PkBattleStatusEvent event) {
        RtcBattleRoomInStatusMsg rtcBattleRoomInStatusMsg = event.getRtcBattleRoomInStatusMsg();
        // Status 201 starts a PK. Any other status is handled as the end of a PK, so the result
        // dialogs and chat lines below also run for any unexpected status.
        if (rtcBattleRoomInStatusMsg.getBattleStatus() == 201) {
            // PK 开始
            // 清除上次的结果框
            if (mPkSettlementDialog != null && mPkSettlementDialog.isShowing()) {
                mPkSettlementDialog.dismiss();
            }
            if (mPkTabDialog != null && mPkTabDialog.isVisible()) {
                mPkTabDialog.dismiss();
            }
            if (mPkDialogHelper != null) {
                mPkDialogHelper.reset();
            }
            MessageHelper.getInstance().clear();
            // The message type separates cross-room PK from in-room PK. The same string is checked
            // again on the end branch and used as the chat entity type.
            if (rtcBattleRoomInStatusMsg.getType().equals("rtc:battle:roomcross:status")) {
                mRoomInfo.setRoomPkIsOpen(2);
                // 房间跨房 PK
                mPkTopic = rtcBattleRoomInStatusMsg.getTopic();

                // Without a known target room, no loading, timer or BattleRoomCross is set up. The
                // room is still marked as cross-room PK (2) above.
                if (mTargetBattleRoomInfo != null) {
                    startPkLoading();
                    // The 3000 ms delay matches the loading shown by startPkLoading(). The
                    // countdown then gets duration - 3000 so that both sides end together. For
                    // example, a duration of 300000 ms is shown as 297000 ms after the 3 s
                    // loading.
                    BackgroundTasks.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The task runs 3 s later, when the activity may already be closing.
                            // Skipping it then avoids binding the cross room and touching views of
                            // a finishing screen.
                            if (isFinishing()) {
                                return;
                            }
                            mAudioPresenter.bindCrossRoom(getTargetBattleRoomInfo(RtcRoomActivity.this).getRoomId());
                            // Room type 302 shows the users' names instead of the two room names.
                            onCrossRoomPkStart(getPkPunish(RtcRoomActivity.this),
                                    mRoomInfo.getRoomType() == 302 ? rtcBattleRoomInStatusMsg.getRoomUserName() : mRoomInfo.getRoomName(),
                                    mRoomInfo.getRoomCover(),
                                    getTargetBattleRoomInfo(RtcRoomActivity.this).getRoomId(),
                                    mRoomInfo.getRoomType() == 302 ? rtcBattleRoomInStatusMsg.getTargetRoomUserName() : getTargetBattleRoomInfo(RtcRoomActivity.this).getRoomName(),
                                    getTargetBattleRoomInfo(RtcRoomActivity.this).getRoomCover(),
                                    rtcBattleRoomInStatusMsg.getDuration() - 3000,
                                    isBattleSponsor, mAudioPresenter.getMySeatIndex() != null && mAudioPresenter.getMySeatIndex() == 0);
                            // Both calls get the same flag, which is true when getEnableListen()
                            // is 0.
                            setCrossRoomPkDefaultMuteVoice(rtcBattleRoomInStatusMsg.getEnableListen() == 0);
                            mAudioPresenter.setListenEnabled(rtcBattleRoomInStatusMsg.getEnableListen() == 0);
                        }
                    }, 3000);


                    BattleRoomCross roomCross = new BattleRoomCross();
                    roomCross.setTopic(rtcBattleRoomInStatusMsg.getTopic());
                    roomCross.setBattleId(rtcBattleRoomInStatusMsg.getBattleId());
                    roomCross.setBattleStatus(rtcBattleRoomInStatusMsg.getBattleStatus());
                    roomCross.setDuration(rtcBattleRoomInStatusMsg.getDuration());
                    roomCross.setCreateTime(rtcBattleRoomInStatusMsg.getTimestamp());
                    // The stored record is always oriented from the sponsor's side.
                    // roomId/roomName/roomCover belong to the sponsor and target* to the other
                    // room. For example, if this room is A and the target is B, a sponsor in A
                    // stores A→B, and a non-sponsor in A also stores B→A.
                    roomCross.setRoomId(isBattleSponsor ? mRoomInfo.getRoomId() : mTargetBattleRoomInfo.getRoomId());
                    roomCross.setRoomName(isBattleSponsor ? mRoomInfo.getRoomName() : mTargetBattleRoomInfo.getRoomName());
                    roomCross.setRoomCover(isBattleSponsor ? mRoomInfo.getRoomCover() : mTargetBattleRoomInfo.getRoomCover());
                    roomCross.setTargetRoomId(isBattleSponsor ? mTargetBattleRoomInfo.getRoomId() : mRoomInfo.getRoomId());
                    roomCross.setTargetRoomName(isBattleSponsor ? mTargetBattleRoomInfo.getRoomName() : mRoomInfo.getRoomName());
                    roomCross.setTargetRoomCover(isBattleSponsor ? mTargetBattleRoomInfo.getRoomCover() : mRoomInfo.getRoomCover());
                    roomCross.setPunish(mPkPunish);
                    roomInfo.setBattleRoomCross(roomCross);
                }
            } else {
                mRoomInfo.setRoomPkIsOpen(1);
                // 本房 PK
                mPkTopic = rtcBattleRoomInStatusMsg.getTopic();
                startPkLoading();
                BackgroundTasks.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        onPkStart(rtcBattleRoomInStatusMsg.getTopic(), rtcBattleRoomInStatusMsg.getDuration() - 3000);
                    }
                }, 3000);


                BattleRoomIn roomIn = new BattleRoomIn();
                roomIn.setTopic(rtcBattleRoomInStatusMsg.getTopic());
                roomIn.setBattleId(rtcBattleRoomInStatusMsg.getBattleId());
                roomIn.setBattleStatus(rtcBattleRoomInStatusMsg.getBattleStatus());
                roomIn.setDuration(rtcBattleRoomInStatusMsg.getDuration());
                roomIn.setCreateTime(rtcBattleRoomInStatusMsg.getTimestamp());
                roomInfo.setBattleRoomIn(roomIn);
            }

        } else {
            // Every non-start status clears the topic and marks PK as closed (0), whichever PK
            // type ended.
            mPkTopic = null;
            // PK 结束
            mRoomInfo.setRoomPkIsOpen(0);
            if (rtcBattleRoomInStatusMsg.getType().equals("rtc:battle:roomcross:status")) {
                // Battle state is cleared and the stored cross-room record is dropped before the
                // result is shown, so nothing left from this battle carries into the next one.
                mAudioPresenter.clearBattleState();
                roomInfo.setBattleRoomCross(null);
                onCrossRoomPkResult(isBattleSponsor, rtcBattleRoomInStatusMsg);
                ChatEntity chatEntity = new ChatEntity();

                String result2;
                // A battle result of 0 is a draw and -1 is the left side. Any other value is shown
                // as the right side.
                if(rtcBattleRoomInStatusMsg.getBattleResult() == 0){
                    result2 = getString(R.string.pk_result_draw);
                }else if (rtcBattleRoomInStatusMsg.getBattleResult() == -1) {
                    result2 = getString(R.string.pk_cross_result_left);
                } else {
                    result2 = getString(R.string.pk_cross_result_right);
                }
                chatEntity.setType("rtc:battle:roomcross:status");
                chatEntity.setMessage(DrawableUtils.getFormattedString(R.string.pk_cross_result, result2));
                addMessage(chatEntity);
            } else {
                roomInfo.setBattleRoomIn(null);
                onPkResult(rtcBattleRoomInStatusMsg);
                ChatEntity chatEntity = new ChatEntity();
                String result;
                if(rtcBattleRoomInStatusMsg.getBattleResult() == 0){
                    result = getString(R.string.pk_result_draw);
                }else if (rtcBattleRoomInStatusMsg.getBattleResult() == -1) {
                    result = getString(R.string.pk_result_left);
                } else {
                    result = getString(R.string.pk_result_right);
                }
                chatEntity.setType("rtc:battle:roomin:status");
                chatEntity.setMessage(DrawableUtils.getFormattedString(R.string.pk_result, result));
                addMessage(chatEntity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDispatchMessage(Event.DispatchCountMessageEvent event) {
        DispatchMsg dispatchMsg = event.getDispatchMsg();
        if(dispatchMsg!=null){
            AppConfigHolder.dispatchOrderCount = dispatchMsg.getOrderCount();
            // The bottom badge shows the sum of unread messages and dispatch orders. For example,
            // 3 messages and 2 orders show "5".
            long totolOrder = AppConfigHolder.messageCount + AppConfigHolder.dispatchOrderCount ;
            mRoomBottomLayout.setMsgTextView(String.valueOf(totolOrder));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        BackgroundTasks.getInstance().runOnUiThread(mMessageRunnable);
        if (mActivityPager != null) {
            // Activity banner pages turn every 5000 ms while the screen is in the foreground.
            mActivityPager.startTurning(5000L);
        }

        mAnimationView.setVisibility(AppConfigHolder.showGlobalAnimation ? View.VISIBLE : View.GONE);
        if (mAnimationView != null && AppConfigHolder.showGlobalAnimation) {
            mAnimationView.onResume();
        }
        if (mMountAnimationView != null) {
            mMountAnimationView.onResume();
        }
        if (mNoticeLayout != null) {
            mNoticeLayout.onResume();
        }
        if (mLoveRoomNoticeLayout != null) {
            mLoveRoomNoticeLayout.onResume();
        }
        if (mMarqueeNoticeLayout != null) {
            mMarqueeNoticeLayout.onResume();
        }
        if (mMarqueePagLayout != null) {
            mMarqueePagLayout.onResume();
        }

        if (mHeadlineNoticeLayout != null) {
            mHeadlineNoticeLayout.startNotice();
        }

        if (mNobleNoticeLayout != null) {
            mNobleNoticeLayout.onResume();
        }
        if (mAudioPresenter != null) {
            mAudioPresenter.onRoomResume();
            mAudioPresenter.startTimers();
        }
        if (mGiftComboLayout != null) {
            mGiftComboLayout.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomNotice(Event.RtcRoomAllNoticeEvent event) {
        if (event.getRtcAllRoomNoticeImMsg() != null) {
            ChatEntity entity = new ChatEntity();
            entity.setMessage(event.getRtcAllRoomNoticeImMsg().getNotice());
            entity.setType("rtc:all:room:notice");
            addMessage(entity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcRoomAllSysEvent event) {
        if (event.getRtcAllSysImMsg() != null) {
            ChatEntity entity = new ChatEntity();
            entity.setMessage(getString(R.string.all_room_sys_format, event.getRtcAllSysImMsg().getTitle(), event.getRtcAllSysImMsg().getContent()));
            entity.setType("rtc:all:room:notice:v2");
            addMessage(entity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcBattleRoomCrossCmd(Event.RtcLiveStatusEvent event) {
        // Only live-status events for this room are applied. Status 1 means live. Any other status
        // marks the room as not live, but only status 0 shows the stop dialog.
        if (event.getSingleRtcLiveStatusMsg() != null && event.getSingleRtcLiveStatusMsg().getRoomId() != null
                && event.getSingleRtcLiveStatusMsg().getRoomId().equals(mRoomId)) {
            roomInfo.setLive(event.getSingleRtcLiveStatusMsg().getStatus() == 1);
            if (event.getSingleRtcLiveStatusMsg().getStatus() == 0) {
                String message = DrawableUtils.getString(R.string.stop_live_tips);
                DialogUtils.showConfirmDialog(mContext, message, false, new MainDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MainDialog mainDialog) {
                        mainDialog.dismiss();
                        // Confirming closes the room screen and also stops RtcRoomService, so the
                        // room does not keep running in the background.
                        RtcRoomActivity.this.finish();
                        BaseApp.getInstance().stopService(new Intent(RtcRoomActivity.this.mContext, RtcRoomService.class));
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        XLog.e("onSaveInstanceState ----> " + roomInfo);
        // Drops a pending first-recharge dialog so it is not shown after state has been saved.
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
    }

    /**
     * Does nothing until room info is loaded. The leaving seat's score is reset to 0, and the
     * user's own seat index is cleared if that seat was theirs.
     */
    public void onSeatLeave(int seatNo) {
        if (mRoomInfo == null) {
            return;
        }
        if (mAudioPresenter != null && mAudioPresenter.getMySeatIndex() != null && seatNo == mAudioPresenter.getMySeatIndex()) {
            mAudioPresenter.setSeatIndex(null);
        }
        mScoreMap.put(seatNo, 0L);
        onHeadCapShow();
        onCapShow();
        mRoomBottomLayout.setMacVisibility(mAudioPresenter != null && mAudioPresenter.getMySeatIndex() != null ? View.VISIBLE : View.GONE);
        if (mRoomInfo != null && mRoomInfo.getRoomType() != 302) {
            // Outside room type 302, the leave-seat button is hidden off-seat and on seat 9. In
            // type 302 it is hidden on seat 0.
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 9 ? View.GONE : View.VISIBLE);
        } else {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void onSeatTimerFinish(int seatNo) {
        // seatNo must be a valid index into mSeatList.
        mSeatList.get(seatNo).setCountDownSeconds(0L);
    }

    public void onSetSeatUser(SeatInfo seatInfo) {
        // Seat 0 is the host seat, and an empty seat clears the host id and name.
        if (seatInfo.getSeatNo() == 0) {
            mHostUserId = seatInfo.getUser() == null ? null : seatInfo.getUser().getUserId();
            mHostUserName = seatInfo.getUser() == null ? null : seatInfo.getUser().getUserName();
            // Dispatch controls show only when the current user hosts a type 201 room.
            if (mHostUserId != null && mHostUserId.equals(mUserId) && mRoomInfo != null && mRoomInfo.getRoomType() == 201) {
                mTvDispatchOrderNum.setVisibility(View.VISIBLE);
                mIvRoomDispatchIv.setVisibility(View.VISIBLE);
                mAudioPresenter.loadDispatchOrder(mRoomId);
            } else {
                mTvDispatchOrderNum.setVisibility(View.GONE);
                mIvRoomDispatchIv.setVisibility(View.GONE);
            }
            // 只加载一次主持人的心愿
            if (mAudioPresenter != null
                    && mRoomInfo.getRoomType() == 302
                    && !mIsGetWish) {
                // The flag is set before loading, so the wish list loads at most once per activity
                // even if the host changes.
                mIsGetWish = true;
                mAudioPresenter.loadWishList(mHostUserId);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        XLog.w(" >>>>>> onTrimMemory <" + level + "> <<<<<< ");
        super.onTrimMemory(level);
    }
}
