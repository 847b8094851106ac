package cn.calrorix.hh.mt.audio;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.msg.AllRoomLotteryMsg;
import cn.calrorix.hh.base.msg.GiftListChangeMsg;
import cn.calrorix.hh.base.msg.GiftListFinishMsg;
import cn.calrorix.hh.base.msg.HonorLightMsg;
import cn.calrorix.hh.base.msg.MarryNoticeMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RtcActivityRankMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomCrossCmdMsg;
import cn.calrorix.hh.base.msg.RtcChatEnabledChangedMsg;
import cn.calrorix.hh.base.msg.RtcLoveChoseMsg;
import cn.calrorix.hh.base.msg.RtcMicFreeChangedMsg;
import cn.calrorix.hh.base.msg.RtcScoreEnabledChangedMsg;
import cn.calrorix.hh.base.msg.WishChangeMessage;
import cn.calrorix.hh.base.net.model.ActivityEntity;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.HeadlineEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomNoticeInfo;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.HeadlineActivity;
import cn.calrorix.hh.mt.activity.LoversHomeActivity;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationInfo;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;
import com.aidu.chat.app.R;
import com.privobex.chat.dialog.RoomTopMsgRuleDialog;
import com.privobex.chat.fragment.PubScreenMsgFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;
import api.ApiService;
import api.ServiceFactory;

import mvp.AudioPresenter;
import mvp.RoomView;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;
import x.lib.utils.XLog;

/**
 * Abstract base for the audio room screens. Its EventBus handlers all run on the main thread. The
 * static accessors below expose private state and private methods to other classes, and each one
 * needs a non-null instance.
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {
    @BindView(R.id.room_animation)
    AnimationView mAnimationView;

    @BindView(R.id.iv_gift_list)
    ImageView mIvGiftList;
    int mLoveStage;

    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;

    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;

    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;

    protected String mRoomId;

    protected List<SeatInfo> mSeatList;
    private Fragment mFragment;
    AudioGiftDialogFragment mGiftFragment;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    RoomInfo mRoomInfo;

    public String mHostUserId;

    public AudioPresenter mAudioPresenter;

    private boolean mEnableSpeakerphone = true;

    public List<ActivityEntity> mRightActivityList;

    private LuckyFragment mLuckyFragment;

    private List<PubScreenMsgFragment> mPubScreenMsgFragmentList;

    private PkDialogHelper mPkDialogHelper;

    private List<RtcActivityRankMsg> mRtcActivityRankMsgs;
    private boolean inForeground = true;

    protected boolean isBattleSponsor;


    private OnlineDialog mOnlineDialog;

    private String mHourRankUrl;

    private String mComboTargetUserIds;

    private String mSnapId;

    private String mTurntableResult;

    private RtcBattleRoomCrossCmdMsg.Room mTargetBattleRoomInfo;
    private String mPkPunish;



    /**
     * Builds a new gift fragment on every call from the current seat list and room id. mRoomInfo
     * must already be loaded, because its room type is read here.
     */
    public void showGift(String targetUserId, String targetUserAvatar, String targetUserName, Integer targetGender, String defaultGiftId, boolean isAuction) {

        mGiftFragment = AudioGiftDialogFragment.getInstance(mSeatList,mRoomId);
        mGiftFragment.setOnSelectStatusChangedListener(new AudioGiftDialogFragment.SelectStatusChangedListener() {
            @Override
            public void onCheckAll(boolean isCheckAll) {
                // Check-all goes through the same per-seat tag callback, using the fixed seat
                // number 999 instead of a real seat.
                onSeatGiftTag(999, isCheckAll);
            }

            @Override
            public void onSelectChanged(SeatInfo seat) {
                onSeatGiftTag(seat.getSeatNo(), seat.is_check());
            }
        });
        // Only auction mode depends on the flag. The other setters run on every call.
        if (isAuction) {
            mGiftFragment.setAuctionMode();
        }
        mGiftFragment.setActivityEntity(mRightActivityList);
        mGiftFragment.setRoomType(mRoomInfo.getRoomType());
        mGiftFragment.setTargetUser(targetGender, targetUserId, targetUserAvatar, targetUserName);
        mGiftFragment.setDefaultCheckedGiftId(defaultGiftId);
        // The host frame is made visible before the fragment is swapped in, so the new content
        // appears at once.
        mRoomFrame.setVisibility(View.VISIBLE);
        switchContent(mFragment, mGiftFragment, 0);
    }

    /**
     * Rank messages that arrive while in the background are dropped, not queued. Each message that
     * passes is appended to the list and a notice is shown straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRankChanged(Event.RtcActivityRankEvent event) {
        if (!inForeground) {
            XLog.w("App不在前台");
            return;
        }
        RtcActivityRankMsg RtcActivityRankMsg = event.getActivityRankMsg();
        // Gift ranks below 188000 are ignored. For example, 187999 is dropped and 188000 is kept.
        if (RtcActivityRankMsg.getGiftRank() < 188000L) {
            return;
        }
        // The list is created on the first qualifying message and keeps growing after that.
        if (mRtcActivityRankMsgs == null) {
            mRtcActivityRankMsgs = new ArrayList<>();
        }
        mRtcActivityRankMsgs.add(RtcActivityRankMsg);
        showActivityNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcBattleRoomCrossCmd(Event.RtcBattleRoomCrossCmdEvent event) {
        // 101 发起房间交战, 302 取消交战邀请, 303 拒绝交战邀请, 304 邀请交战超时
        RtcBattleRoomCrossCmdMsg rtcBattleRoomCrossCmdMsg = event.getRtcBattleRoomCrossCmdMsg();
        // On an invite, the sponsor flag, target room and punishment are stored first. A later 303
        // toast reads the target room name saved here.
        if (rtcBattleRoomCrossCmdMsg.getCmdType() == 101) {
            // This room is the sponsor when the message's own room id matches it. The message room
            // id must be non-null, since equals is called on it.
            isBattleSponsor = rtcBattleRoomCrossCmdMsg.getRoomId().equals(mRoomId);
            mTargetBattleRoomInfo = rtcBattleRoomCrossCmdMsg.getRoom();
            mPkPunish = rtcBattleRoomCrossCmdMsg.getPunish();
            // The accept dialog opens only when this room is the target and the PK status is
            // exactly 0. A null status counts as busy and shows the inviting view instead.
            if (!rtcBattleRoomCrossCmdMsg.getTargetRoomId().equals(mRoomId) || mAudioPresenter.getPkStatus() == null || mAudioPresenter.getPkStatus() != 0) {
                if (mPkDialogHelper != null) {
                    mPkDialogHelper.showInviting(rtcBattleRoomCrossCmdMsg.getRoom().getRoomName(), rtcBattleRoomCrossCmdMsg.getRoom().getRoomCover());
                }
            } else {
                showPkCrossInviteDialog(rtcBattleRoomCrossCmdMsg.getRoom().getRoomName(), mRoomId, rtcBattleRoomCrossCmdMsg.getBattleId(), rtcBattleRoomCrossCmdMsg.getPunish());
            }
        } else if (rtcBattleRoomCrossCmdMsg.getCmdType() == 302 || rtcBattleRoomCrossCmdMsg.getCmdType() == 304) {
            // Only the sponsor gets the timeout toast. A cancel (302) closes the dialogs without
            // one.
            if (rtcBattleRoomCrossCmdMsg.getCmdType() == 304) {
                if (isBattleSponsor) {
                    XToast.showToast(R.string.pk_invite_timeout);
                }
            }
            // Every end-of-invite command closes both the cross-invite chat and the helper dialog.
            dismissPkCrossInviteChat();
            if (mPkDialogHelper != null) {
                mPkDialogHelper.dismiss();
            }
        } else if (rtcBattleRoomCrossCmdMsg.getCmdType() == 303) {
            // The rejection toast uses the room name captured by an earlier 101 on this screen.
            if (isBattleSponsor) {
                XToast.showToast(DrawableUtils.getString(R.string.pk_invite_reject_toast, mTargetBattleRoomInfo.getRoomName()));
            }
            dismissPkCrossInviteChat();
            if (mPkDialogHelper != null) {
                mPkDialogHelper.dismiss();
            }
        }
    }

    /**
     * A null payload is ignored. Notice types other than 10, 20 and 30 fall through the switch and
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomNotice(Event.RtcRoomAllLotteryEvent event) {
        if (event.getAllRoomLotteryMsg() == null) {
            return;
        }
        AllRoomLotteryMsg allRoomLotteryMsg = event.getAllRoomLotteryMsg();
        XLog.e("通知类型", allRoomLotteryMsg.getNoticeType() + "");
        switch (allRoomLotteryMsg.getNoticeType()) {
            // Type 10 goes to the public message list only.
            case 10:
            {
                ChatEntity chatEntity = new ChatEntity("rtc:all:room:notice:style");
                chatEntity.setReceiverAvatar(allRoomLotteryMsg.getReceiverAvatar());
                chatEntity.setReceiveUserId(allRoomLotteryMsg.getReceiverId());
                chatEntity.setReceiveUserName(allRoomLotteryMsg.getReceiverName());
                chatEntity.setRewardName(allRoomLotteryMsg.getRewardName());
                chatEntity.setRewardValue(allRoomLotteryMsg.getRewardTotal());
                chatEntity.setQuantity(allRoomLotteryMsg.getRewardQuantity());
                chatEntity.setChartTitle(allRoomLotteryMsg.getChartTitle());
                addMessage(chatEntity);
                break;
            }
            // Type 20 goes to the marquee layout only.
            case 20://飘萍
            {
                XLog.e("飘萍", "11111111111");
                RoomNoticeInfo chatEntity = new RoomNoticeInfo("rtc:all:room:notice:style");
                chatEntity.setReceiveUserName(allRoomLotteryMsg.getReceiverName());
                chatEntity.setUserAvatar(allRoomLotteryMsg.getReceiverAvatar());
                chatEntity.setGiftName(allRoomLotteryMsg.getRewardName());
                chatEntity.setGiftValue(allRoomLotteryMsg.getRewardTotal());
                chatEntity.setGiftQuantity(allRoomLotteryMsg.getRewardQuantity());
                mMarqueeNoticeLayout.put(chatEntity);
                break;
            }
            // Type 30 goes to both places. The marquee entry is queued before the chat message is
            // added.
            case 30://跑马灯
            {
                ChatEntity chatEntity = new ChatEntity("rtc:all:room:notice:style");
                chatEntity.setReceiverAvatar(allRoomLotteryMsg.getReceiverAvatar());
                chatEntity.setReceiveUserId(allRoomLotteryMsg.getReceiverId());
                chatEntity.setReceiveUserName(allRoomLotteryMsg.getReceiverName());
                chatEntity.setRewardName(allRoomLotteryMsg.getRewardName());
                chatEntity.setRewardValue(allRoomLotteryMsg.getRewardTotal());
                chatEntity.setQuantity(allRoomLotteryMsg.getRewardQuantity());
                chatEntity.setChartTitle(allRoomLotteryMsg.getChartTitle());
                RoomNoticeInfo chatEntity2 = new RoomNoticeInfo("rtc:all:room:notice:style");
                chatEntity2.setReceiveUserName(allRoomLotteryMsg.getReceiverName());
                chatEntity2.setUserAvatar(allRoomLotteryMsg.getReceiverAvatar());
                chatEntity2.setGiftName(allRoomLotteryMsg.getRewardName());
                chatEntity2.setGiftValue(allRoomLotteryMsg.getRewardTotal());
                chatEntity2.setGiftQuantity(allRoomLotteryMsg.getRewardQuantity());
                mMarqueeNoticeLayout.put(chatEntity2);
                addMessage(chatEntity);
                break;
            }
        }
    }

    /**
     * Wish changes are handled only once the presenter and room info exist and the room type is
     * 302. Wish info is reloaded on every such event. A chat line is added only when the status is
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcWishChangeEvent event) {
        WishChangeMessage wishChangeMessage = event.getWishChangeMessage();
        if (mAudioPresenter != null && mRoomInfo != null) {
            if (302 == mRoomInfo.getRoomType()) {
                mAudioPresenter.loadWishInfo(mHostUserId);
                if (wishChangeMessage != null && wishChangeMessage.getStatus() == 1) {
                    ChatEntity chatEntity = new ChatEntity();
                    chatEntity.setType("wish:task:status:change");
                    chatEntity.setUserName(wishChangeMessage.getSendMaximumUserName());
                    chatEntity.setSendMaximumUserAvatar(wishChangeMessage.getSendMaximumUserAvatar());
                    chatEntity.setGiftName(wishChangeMessage.getGiftName());
                    chatEntity.setUserId(String.valueOf(wishChangeMessage.getSendMaximumUserId()));
                    addMessage(chatEntity);
                }
            }
        }
    }

    /**
     * A null finish message adds nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcGiftListFinshEvent event) {
        GiftListFinishMsg giftListFinishMsg = event.getGiftListFinishMsg();
        if (giftListFinishMsg != null) {
            ChatEntity chatEntity = new ChatEntity();
            chatEntity.setType("live:gift:present");
            chatEntity.setSendUserName(giftListFinishMsg.getSendUserName());
            chatEntity.setReceiveUserName(giftListFinishMsg.getReceiverUserName());
            chatEntity.setContent(giftListFinishMsg.getContent());
            addMessage(chatEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcGiftListChangeEvent event) {
        GiftListChangeMsg giftListChangeMsg = event.getGiftListChangeMsg();
        if (giftListChangeMsg != null) {
            // The gift list icon is shown only for a positive count. A count of zero or less
            // removes it from the layout with GONE.
            mIvGiftList.setVisibility(giftListChangeMsg.getRoomHostPresentListCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcHonorLightEvent event) {
        HonorLightMsg honorLightMsg = event.getHonorLightChangeMsg();
        if (honorLightMsg != null) {
            ChatEntity chatEntity = new ChatEntity("honor:wall:light:notice");
            chatEntity.setUserId(honorLightMsg.getUserId());
            chatEntity.setSendUserName(honorLightMsg.getUserName());
            chatEntity.setHonorName(honorLightMsg.getHonorName());
            addMessage(chatEntity);
        }
    }

    /**
     * Static forwarders with positional parameters that pass their arguments to the instance
     * method unchanged.
     */
    public static void invokeShowGiftNotice(RtcRoomActivity instance, MsgPacket p1, GiftEntity p2, boolean p3) {
        instance.showGiftNotice(p1, p2, p3);
    }

    public static void invokeShowGrabHeadDialog(RtcRoomActivity instance) {
        instance.showGrabHeadDialog();
    }

    public static void invokeShowGrabHeadInfo(RtcRoomActivity instance, String p1, String p2, int p3, String p4, String p5, String p6, Long p7) {
        instance.showGrabHeadInfo(p1, p2, p3, p4, p5, p6, p7);
    }

    public static void invokeShowKickDialog(RtcRoomActivity instance, String p1) {
        instance.showKickDialog(p1);
    }

    public static void invokeShowManagerControlDialog(RtcRoomActivity instance, int p1, String p2, String p3, String p4) {
        instance.showManagerControlDialog(p1, p2, p3, p4);
    }

    public static void invokeShowMenuDialog(RtcRoomActivity instance) {
        instance.showMenuDialog();
    }

    public static void invokeShowMessageFragment(RtcRoomActivity instance) {
        instance.showMessageFragment();
    }

    public static void invokeShowMusicDialog(RtcRoomActivity instance) {
        instance.showMusicDialog();
    }

    public static void invokeShowSilenceDialog(RtcRoomActivity instance, String p1) {
        instance.showSilenceDialog(p1);
    }

    public static void invokeShowTimeDialog(RtcRoomActivity instance, int p1) {
        instance.showTimeDialog(p1);
    }

    public static void invokeShowTotalGiftAnim(RtcRoomActivity instance, MsgPacket p1, GiftEntity p2) {
        instance.showTotalGiftAnim(p1, p2);
    }

    /**
     * Reads the flag that the rank handler checks before it accepts notices.
     */
    public static boolean isInForeground(RtcRoomActivity instance) {
        return instance.inForeground;
    }

    public static String getComboTargetUserIds(RtcRoomActivity instance) {
        return instance.mComboTargetUserIds;
    }

    public static boolean isEnableSpeakerphone(RtcRoomActivity instance) {
        return instance.mEnableSpeakerphone;
    }

    public static String getHourRankUrl(RtcRoomActivity instance) {
        return instance.mHourRankUrl;
    }

    public static LuckyFragment getLuckyFragment(RtcRoomActivity instance) {
        return instance.mLuckyFragment;
    }

    public static Runnable getMessageRunnable(RtcRoomActivity instance) {
        return instance.mMessageRunnable;
    }

    public static OnlineDialog getOnlineDialog(RtcRoomActivity instance) {
        return instance.mOnlineDialog;
    }

    public static PkDialogHelper getPkDialogHelper(RtcRoomActivity instance) {
        return instance.mPkDialogHelper;
    }

    /**
     * Opens the headline screen only when the request succeeds and returns data with a non-empty
     * sender id. A failed result shows the server message, and transport errors are swallowed with
     * no feedback.
     */
    private void enterHeadline() {
        ApiClient.request(mContext, ServiceFactory.create(ApiService.class).getHeadline()).subscribe(new ProgressSubscriber<>(mContext, new HttpOnNextListener<ResultEntity<HeadlineEntity>>() {
            @Override
            public void onNext(ResultEntity<HeadlineEntity> entity) {
                if (entity.isSuccess()) {
                    if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getSenderId())) {
                        Intent intent = new Intent(mContext, HeadlineActivity.class);
                        intent.putExtra("HEADLINE_INFO", entity.getData());
                        startActivity(intent);
                    }
                } else {
                    XToast.showToast(entity.getMsg());
                }
            }

            @Override
            public void error(final Throwable e) {
            }

        }));
    }

    public static String getPkPunish(RtcRoomActivity instance) {
        return instance.mPkPunish;
    }

    public static List getPubScreenMsgFragmentList(RtcRoomActivity instance) {
        return instance.mPubScreenMsgFragmentList;
    }

    public static List getRtcActivityRankMsgs(RtcRoomActivity instance) {
        return instance.mRtcActivityRankMsgs;
    }

    public static String getSnapId2(RtcRoomActivity instance) {
        return instance.mSnapId;
    }

    public static RtcBattleRoomCrossCmdMsg.Room getTargetBattleRoomInfo(RtcRoomActivity instance) {
        return instance.mTargetBattleRoomInfo;
    }

    public static String getTurntableResult(RtcRoomActivity instance) {
        return instance.mTurntableResult;
    }

    public static Runnable getTurntableRunnable(RtcRoomActivity instance) {
        return instance.turntableRunnable;
    }

    /**
     * The dialog is dismissed directly, so it must be non-null.
     */
    private static void dismissGameDialog(final MainDialog dialog) {
        dialog.dismiss();
    }

    /**
     * The lovers home is keyed by the sender and receiver ids of the marriage notice. The target
     * view is not used.
     */
    private void openLoversHome(MsgPacket<MarryNoticeMsg> msg, View target) {
        LoversHomeActivity.start(mContext, msg.getMsg().getSendUserId(), msg.getMsg().getReceiverUserId());
    }

    private void handleLoveChose(MsgPacket<RtcLoveChoseMsg> msg) {
        // Pairs the chosen seat with the love stage held at the moment the message is handled.
        onLoveChose(mLoveStage, msg.getMsg().getSeatNo());
    }

    private void showLoveNotice(RoomNoticeInfo roomNoticeInfo) {
        mLoveRoomNoticeLayout.put(roomNoticeInfo);
    }

    private void showMarqueeNotice(RoomNoticeInfo roomNoticeInfo) {
        mMarqueeNoticeLayout.put(roomNoticeInfo);
    }

    private void handleMicFree(MsgPacket<RtcMicFreeChangedMsg> msg) {
        setMicFree(msg.getMsg().getMicFree());
    }

    private void handleScoreEnabled(MsgPacket<RtcScoreEnabledChangedMsg> msg) {
        setScoreEnabled(msg.getMsg().getScoreEnabled());
    }

    private void handleChatEnabled(MsgPacket<RtcChatEnabledChangedMsg> msg) {
        setChatEnabled(msg.getMsg().getChatEnabled());
    }

    private void handleSeatInfo(SeatInfo seatInfo) {
        setSeatInfo(seatInfo);
    }

    private void updateLockVisibility() {
        // The lock icon appears only when needPass equals 1. Any other value hides it.
        mRoomTopLayout.setLockVisibility(mRoomInfo.getNeedPass() == 1);
    }

    private void refreshSeatInfo(SeatInfo seatInfo) {
        setSeatInfo(seatInfo);
    }

    private static void dismissServeWheatDialog(final ServeWheatDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Each call shows a new rule dialog.
     */
    private Unit showRuleDialog() {
        new RoomTopMsgRuleDialog(mContext).show();
        return null;
    }

    private void openGrabHeadDialog() {
        showGrabHeadDialog();
    }

    /**
     * Both animation helpers feed the same view, so animations play in the order they are added,
     * whichever helper adds them.
     */
    private void addFirstAnimation(AnimationInfo animationInfo) {
        mAnimationView.putAnimation(animationInfo);
    }

    private void addSecondAnimation(AnimationInfo animationInfo) {
        mAnimationView.putAnimation(animationInfo);
    }

    private static void dismissSitSeatDialog(final ServeWheatDialog dialog) {
        dialog.dismiss();
    }
}
