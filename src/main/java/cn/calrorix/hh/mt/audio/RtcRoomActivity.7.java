package cn.calrorix.hh.mt.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import bus.EventBusHelper;

import butterknife.BindView;

import callback.DataCallback;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.msg.ActivityMedalLevelUpMsg;
import cn.calrorix.hh.base.msg.AnnivFinishMsg;
import cn.calrorix.hh.base.net.model.BattleRoomCross;
import cn.calrorix.hh.base.net.model.BattleRoomIn;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.EmojiEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomControlButton;
import cn.calrorix.hh.mt.widget.RoomNoticeLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.PeakFamilDialog;
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomEmojiDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomRuleDialog;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;
import cn.calrorix.hh.mt.widget.reward.GiftIdentify;

import com.aidu.chat.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import java.util.List;

import events.EventHub;

import functions.ResultConsumer;

import me.jessyan.autosize.utils.AutoSizeUtils;

import mvp.AudioPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

import permissions.PermissionResult;

import x.lib.eventbus.XEvent;
import x.lib.toast.XToast;
import x.lib.utils.XAppManager;
import x.lib.utils.XAppUtils;
import x.lib.utils.XLog;
import x.lib.utils.XPermissionUtil;

/**
 * Base screen for all voice room types. It holds the room state both as RoomInfo (mRoomInfo) and
 * as RoomInfoEntity (roomInfo), and it wires the top and bottom bars to the AudioPresenter.
 */
public abstract class RtcRoomActivity extends BaseActivity
        implements mvp.RoomView {
    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;
    @BindView(R.id.room_more_gf)
    FrameLayout mRoomGfFrame;
    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_col_stage)
    RoomControlButton mLoveStageButton;
    @BindView(R.id.view_flipper_wish)
    ViewFlipper mWishFillpper;
    @BindView(R.id.room_col_seat)
    RoomControlButton mLeaveSeatButton;

    @BindView(R.id.room_notice)
    RoomNoticeLayout mNoticeLayout;
    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;

    @BindView(R.id.room_marquee_headline_notice)
    HeadlineNoticeLayout mHeadlineNoticeLayout;

    protected String mRoomId;
    protected List<SeatInfo> mSeatList;

    protected int mRole;

    /**
     * 是否pk发起方
     */
    protected boolean isBattleSponsor;


    String mUserId;
    public String mHostUserId;


    public AudioPresenter mAudioPresenter;
    RoomInfo mRoomInfo;


    public void initPkLayout() {
        // Nothing is started on a finishing activity.
        if (isFinishing()) return;
        RoomInfoEntity info = roomInfo;
        if (null != info && null != info.getBattleRoomIn()) {
            BattleRoomIn in = roomInfo.getBattleRoomIn();
            if (201 == in.getBattleStatus()) {
                // Remaining PK time is the duration minus the time elapsed since creation.
                // createTime must be epoch milliseconds to match currentTimeMillis. For example, a
                // 300000 ms duration created 60000 ms ago leaves 240000. It goes negative once the
                // PK has overrun, and it is passed on as is.
                long remainingTime = in.getDuration() - (System.currentTimeMillis() - in.getCreateTime());
                MessageHelper.getInstance().onPkRoomStarted(mRoomId);
                onPkStart(in.getTopic(), remainingTime);
            }
        }
        RoomInfoEntity infoC = roomInfo;
        if (null != infoC && null != infoC.getBattleRoomCross()) {
            BattleRoomCross in = roomInfo.getBattleRoomCross();
            if (201 == in.getBattleStatus()) {
                // This side is the sponsor only when the battle's roomId is this room. The
                // presenter's cross-room target is always the other room.
                isBattleSponsor = in.getRoomId().equals(mRoomId);
                mAudioPresenter.setCrossRoomPkTarget(isBattleSponsor ? in.getTargetRoomId() : in.getRoomId());
                long remainingTime = in.getDuration() - (System.currentTimeMillis() - in.getCreateTime());
                if (isBattleSponsor) {
                    // Sponsor view: the arguments are ordered own room first (roomId side), then
                    // the opponent (target side). Room type 302 shows user names instead of room
                    // names. The last flag is true only when this user sits in seat index 0.
                    onCrossRoomPkStart(in.getPunish(), (302 == mRoomInfo.getRoomType()) ? in.getRoomUserName() : in.getRoomName(), in.getRoomCover(), in.getTargetRoomId(), (302 == mRoomInfo.getRoomType()) ? in.getTargetRoomUserName() : in.getTargetRoomName(), in.getTargetRoomCover(), remainingTime, isBattleSponsor, (null != mAudioPresenter.getMySeatIndex() && mAudioPresenter.getMySeatIndex().intValue() == 0));
                } else {
                    // Non-sponsor view: the same call with the target and room fields swapped, so
                    // the first pair is still this room.
                    onCrossRoomPkStart(in.getPunish(), (302 == mRoomInfo.getRoomType()) ? in.getTargetRoomUserName() : in.getTargetRoomName(), in.getTargetRoomCover(), in.getRoomId(), (302 == mRoomInfo.getRoomType()) ? in.getRoomUserName() : in.getRoomName(), in.getRoomCover(), remainingTime, isBattleSponsor, (null != mAudioPresenter.getMySeatIndex() && mAudioPresenter.getMySeatIndex().intValue() == 0));
                    // Only the non-sponsor side applies enableListen at setup. A value of 0 mutes
                    // the other room, and any other value leaves it audible. The UI default and
                    // the presenter are set together so they agree.
                    setCrossRoomPkDefaultMuteVoice(in.getEnableListen() == 0);
                    mAudioPresenter.muteCrossRoomVoice(in.getEnableListen() == 0);
                }
                // Called for a cross-room PK even if a same-room PK was already reported above.
                MessageHelper.getInstance().onPkRoomStarted(mRoomId);
            }
        }
    }

    /**
     * Full room payload including the profile and PK data. Its room part is replaced together with
     * mRoomInfo in onActivityResult.
     */
    RoomInfoEntity roomInfo;

    @Override
    public void initViews() {
        iniRoomPubMessage();

        EventBusHelper.getDefault().post(new XEvent("SMALL_ROOM_DISMISS", null));

        //默认爱心，上麦下麦都不显示
        mLeaveSeatButton.setVisibility(View.GONE);
        mLoveStageButton.setVisibility(View.GONE);

        mWishFillpper.setInAnimation(this, R.anim.animation_down_up_in_animation);
        mWishFillpper.setOutAnimation(this, R.anim.animation_down_up_out_animation);
        // Wish items flip every 3000 ms.
        mWishFillpper.setFlipInterval(3000);

        mRoomTopLayout.setOnClickListener(new RoomTopLayout.OnClickListener() {
            @Override
            public void onCollect(boolean isCollect) {
                if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) {
                    return;
                }
                collectRoom(isCollect, roomInfo.getRoom().getRoomId());
            }

            @Override
            public void onUser() {
                // A user with no seat is passed as seat index -1.
                setOnlineDialog(RtcRoomActivity.this, OnlineDialog.getInstance(mRoomId, mRole,
                        (null == mAudioPresenter.getMySeatIndex() ? -1 : mAudioPresenter.getMySeatIndex().intValue()), mSeatList, roomInfo));
                getOnlineDialog(RtcRoomActivity.this).show(getSupportFragmentManager(), "ONLINE");
            }

            @Override
            public void onMore() {
                showMoreDialog();
            }

            @Override
            public void onRank() {
                goWeekRank();
            }

            @Override
            public void onRule() {
                new RoomRuleDialog(mContext)
                        .setContentText(mRoomInfo.getRoomRule()).show();
            }
        });
        mRoomBottomLayout.setOnClickListener(new RoomBottomLayout.OnClickListener() {
            @Override
            public void onChat() {
                if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) {
                    return;
                }
                // Chat opens only when the flag is exactly 1. Any other value shows the
                // closed-chat toast.
                if (mRoomInfo.getRoomChatEnabled() != 1) {
                    XToast.showToast(getString(R.string.close_chat));
                    return;
                }
                showInputMsgDialog(null, null, null, false, false);
            }

            @Override
            public void onGift() {
                if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) {
                    return;
                }
                // In room type 302 with a known host, anyone but the host gifts straight to the
                // host. The host, or a room with no host id, falls through to the general gift
                // panel.
                if (302 == RtcRoomActivity.this.mRoomInfo.getRoomType() && !TextUtils.isEmpty(mHostUserId)) {
                    if (!mHostUserId.equals(mUserId)) {
                        showGift(mHostUserId, null, null, 0, null, false);
                        return;
                    }
                }
                showGift();
            }

            @Override
            public void onMac() {
                if (null != mAudioPresenter.getMySeatIndex()) {
                    // A disabled mic on the user's own seat blocks the toggle before any
                    // permission request. The seat index is used directly as a position in
                    // mSeatList.
                    if (mSeatList.get(mAudioPresenter.getMySeatIndex()).getMicDisabled() == 1) {
                        XToast.showToast(R.string.seat_is_forbidden);
                        return;
                    }
                }
                XPermissionUtil.getRxPermission(RtcRoomActivity.this).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new ResultConsumer<PermissionResult>() {
                            @Override
                            public void accept(PermissionResult permission) {
                                if (permission.granted) {
                                    // Order matters: the button state is toggled first, and the
                                    // presenter and server update then read the new state back.
                                    // The server receives 1 for mic on and 0 for off.
                                    mRoomBottomLayout.setMacSelectChanged();
                                    onMacSelected();
                                    mAudioPresenter.setMicEnabled(mRoomBottomLayout.getMacSelected());

                                    mAudioPresenter.updateMicStatus(mRoomId, mRoomBottomLayout.getMacSelected() ? 1 : 0);
                                } else {
                                    XLog.d(this, "拒绝：" + permission.name);
                                    XToast.showToast(R.string.please_authorize_relevant_permissions_and_try_again);
                                }
                            }
                        });
            }

            @Override
            public void onSound() {
                mRoomBottomLayout.setSoundSelectChanged();
                mAudioPresenter.setSoundSelected(mRoomBottomLayout.getSoundSelected());
            }

            @Override
            public void onEmoji() {
                mAudioPresenter.getEmojiList(mRoomId, new DataCallback<List<EmojiEntity>>() {
                    @Override
                    public void data(List<EmojiEntity> data) {
                        RoomEmojiDialog.newInstance(data).setCallback(new DataCallback<EmojiEntity>() {
                            @Override
                            public void data(EmojiEntity item) {
                                // Login is checked when an emoji is picked, after the list was
                                // fetched without a login check.
                                if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) {
                                    return;
                                }
                                mAudioPresenter.sendEmoji(mRoomId, item.getExpId());
                            }
                        }).show(getSupportFragmentManager(), "emoji");
                    }
                });
            }

            @Override
            public void onMenu() {
                invokeShowMenuDialog(RtcRoomActivity.this);
            }

            @Override
            public void onMsg() {
                invokeShowMessageFragment(RtcRoomActivity.this);
            }

            @Override
            public void onCustom(int _screenOrientation, String linkUrl) {
                // Only 0 and 101 are handled. Any other value does nothing.
                switch (_screenOrientation) {
                    case 0:
                        mAudioPresenter.handleCustomMenu();
                        break;
                    case 101:
                        PigWebDialog.getInstance(linkUrl).show(getSupportFragmentManager(), "firstCharge");
                        break;
                }
            }
        });

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRoomTopLayout.getLayoutParams();
        // Pushes the top bar below the status bar.
        params.topMargin = XAppUtils.getStatusBarHeight(mContext);
        mRoomTopLayout.setLayoutParams(params);

        //通报
        ConstraintLayout.LayoutParams notice = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        notice.topMargin = XAppUtils.getStatusBarHeight(mContext);
        mNoticeLayout.setLayoutParams(notice);

        ConstraintLayout.LayoutParams marquee = (ConstraintLayout.LayoutParams) mHeadlineNoticeLayout.getLayoutParams();
        // Status bar height plus 60 dp, converted with the app's AutoSize scaling.
        marquee.topMargin = XAppUtils.getStatusBarHeight(mContext) + (int) AutoSizeUtils.dp2px(BaseApp.getInstance(), 60);

        mGiftComboLayout.setAnimatorListener(new GiftPagLayout.AnimatorListener() {
            @Override
            public void onAnimatorStart(GiftIdentify identify) {
                // Only combo level 4 adds a full background animation. It plays once in the gift
                // frame, which is shown while it runs.
                if (identify.getComboAnimationLevel() == 4) {
                    PAGView pagView = new PAGView(mContext);
                    pagView.setScaleMode(3);
                    pagView.setComposition(PAGFile.Load(getAssets(), "pag/gift_combo_lv4_background.pag"));
                    pagView.setRepeatCount(1);
                    pagView.addListener(new PAGView.PAGViewListener() {
                        @Override
                        public void onAnimationStart(PAGView pagView) {

                        }

                        @Override
                        public void onAnimationEnd(PAGView pagView) {
                            // When the background ends, PAGView children are removed from the gift
                            // frame and the frame is hidden. Errors from hiding are printed and
                            // not rethrown.
                            if (mRoomGfFrame.getChildCount() > 0) {
                                for (int i = 0; i < mRoomGfFrame.getChildCount(); i++) {
                                    View view = mRoomGfFrame.getChildAt(i);
                                    if (view instanceof PAGView) {
                                        mRoomGfFrame.removeViewAt(i);

                                        try {
                                            if (View.VISIBLE == mRoomGfFrame.getVisibility()) {
                                                mRoomGfFrame.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(PAGView pagView) {

                        }

                        @Override
                        public void onAnimationRepeat(PAGView pagView) {

                        }

                        @Override
                        public void onAnimationUpdate(PAGView pagView) {

                        }
                    });
                    pagView.play();
                    mRoomGfFrame.addView(pagView);
                    mRoomGfFrame.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimatorEnd(GiftIdentify identify) {

            }
        });

        // Observed with this activity as the lifecycle owner, so it only fires while the activity
        // is alive. Every room activity type is finished, then this instance.
        EventHub.forEvent("exit_room").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                XLog.i("@@@@", "room.exit-room ------------");

                XAppManager.getAppManager().finishActivity(LoveRoomActivity.class);
                XAppManager.getAppManager().finishActivity(AudioRoomActivity.class);
                XAppManager.getAppManager().finishActivity(AuctionRoomActivity.class);
                XAppManager.getAppManager().finishActivity(PersonalRoomActivity.class);
                XAppManager.getAppManager().finishActivity(MarriageRoomActivity.class);
                XAppManager.getAppManager().finishActivity(RtcRoomActivity.class);
                finish();
            }
        });
    }

    @Override
    public void leaveSeat() {
        // The current sound state is re-applied, then the mic is forced off in the button and the
        // presenter reads that off state.
        mAudioPresenter.setSoundSelected(mRoomBottomLayout.getSoundSelected());
        //上麦设置为挂麦
        mRoomBottomLayout.setMacSelected(false);
        mAudioPresenter.setMicEnabled(mRoomBottomLayout.getMacSelected());
    }

    @Override
    public void notifyDataSetChangeActivityBanner() {
        if (mActivityPager != null) {
            mActivityPager.g();
        }
    }

    @Override
    public void onActivityMedalLevelUpEvent(Event.ActivityMedalLevelUpEvent event) {
        super.onActivityMedalLevelUpEvent(event);
        ActivityMedalLevelUpMsg msg = event.getActivityMedalLevelUpMsg();
        // The chat line is added only for this room. The medal list is updated only when the event
        // is for the current user and a profile is loaded.
        if (!TextUtils.isEmpty(msg.getRoomId()) && msg.getRoomId().equals(mRoomId)) {
            ChatEntity chatEntity = new ChatEntity();
            chatEntity.setType("activity:medal:level:up");
            chatEntity.setMessage(msg.getMsg());
            addMessage(chatEntity);
        }

        if (!TextUtils.isEmpty(msg.getUserId()) && msg.getUserId().equals(mUserId)) {
            if (null != roomInfo && null != roomInfo.getProfile()) {
                roomInfo.getProfile().setActivitiesMedalIdArr(msg.getActivitiesMedalIdArr());
            }
        }
    }

    /**
     * Listen status pushed during a cross-room PK. A value of 0 mutes the other room and anything
     * else unmutes it. Unlike setup, this applies whether or not this side is the sponsor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRankChanged(Event.RtcRoomCrossListenStatusEvent event) {
        setCrossRoomPkDefaultMuteVoice(event.getEnableListen() == 0);
        mAudioPresenter.muteCrossRoomVoice(event.getEnableListen() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries an updated RoomInfo. It replaces mRoomInfo and the
        // room inside roomInfo so both stay the same object, and then the header is refreshed. The
        // rule entry shows only when a rule exists and the room type is not 303.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mRoomInfo = (RoomInfo) data.getSerializableExtra("RoomInfo");
            roomInfo.setRoom(mRoomInfo);
            mRoomTopLayout.setTitle(mRoomInfo.getRoomName())
                    .setId(mRoomInfo.getRoomNo())
                    .setTag(mRoomInfo.getCategoryName())
                    .setLockVisibility(mRoomInfo.getNeedPass() == 1)
                    .setCollect(roomInfo.isFav())
                    .setHot(mRoomInfo.getRoomHeat())
                    .setRule((!TextUtils.isEmpty(mRoomInfo.getRoomRule()) && mRoomInfo.getRoomType() != 303));
        }
        // The room frame is made visible for every result, including cancelled ones and other
        // request codes.
        mRoomFrame.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnRankFinsihEvent(Event.AnnGalaFinishEvent event) {
        AnnivFinishMsg msg = event.getAnnivFinishMsg();
        // Message type 0 shows a reward image. Activity type 902 is matched by room id, and all
        // other types are matched by user id. Type 1 goes to the dispatch dialog, and other types
        // are ignored.
        switch (msg.getMsgType()) {
            case 0:
                if (msg.getActivityType() == 902) {
                    if (!TextUtils.isEmpty(msg.getRoomId()) && msg.getRoomId().equals(mRoomId)) {
                        if (!TextUtils.isEmpty(msg.getImgUrl())) {
                            PeakFamilDialog peakFamilDialog = new PeakFamilDialog(mContext);
                            peakFamilDialog.show();
                            peakFamilDialog.setIvRewardBg(msg.getImgUrl());
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(msg.getUserId()) && msg.getUserId().equals(mUserId)) {
                        if (!TextUtils.isEmpty(msg.getImgUrl())) {
                            PeakFamilDialog peakFamilDialog = new PeakFamilDialog(mContext);
                            peakFamilDialog.show();
                            peakFamilDialog.setIvRewardBg(msg.getImgUrl());
                        }
                    }
                }
                break;
            case 1:
                showDispatchActionDialog(msg);
                break;
        }
    }

}
