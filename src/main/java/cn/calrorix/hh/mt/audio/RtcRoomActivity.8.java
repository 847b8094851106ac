package cn.calrorix.hh.mt.audio;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import bus.EventBusHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.msg.GrabHeadALLMsg;
import cn.calrorix.hh.base.msg.MarryCoupleJoinMsg;
import cn.calrorix.hh.base.msg.MarryNoticeMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.HourRankEntity;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.MyAudioActivity;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.LiveNoticeLayout;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueePagLayout;
import cn.calrorix.hh.mt.widget.PagView;
import cn.calrorix.hh.mt.widget.RoomNoticeLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationInfo;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;
import cn.calrorix.hh.mt.widget.red.RedPacketView;

import com.aidu.chat.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import config.AppConfigHolder;

import disposable.Disposable;

import engine.AudioEngineManager;

import functions.Action;
import functions.Consumer;

import io.agora.rtc2.IRtcEngineEventHandler;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

import room.AudioPresenter;
import room.RoomView;

import rx.IntervalSource;

import scheduler.MainThreadSchedulers;

import x.lib.eventbus.XEvent;
import x.lib.task.BackgroundTasks;
import x.lib.utils.XAppManager;
import x.lib.utils.XLog;

/**
 * 基于声网
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;
    public AudioPresenter mAudioPresenter;
    @BindView(R.id.cl_red_time)
    ConstraintLayout mClRedTime;
    @BindView(R.id.room_custom)
    FrameLayout mCustomView;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;
    @BindView(R.id.room_marquee_headline_notice)
    HeadlineNoticeLayout mHeadlineNoticeLayout;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    @BindView(R.id.room_lover_enter)
    PagView mLoverEnterView;
    @BindView(R.id.room_marquee_pag)
    PagView mLoverNoticeLayout;
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    @BindView(R.id.room_marquee_page_notice)
    MarqueePagLayout mMarqueePagLayout;
    @BindView(R.id.room_animation_mount)
    AnimationView mMountAnimationView;
    @BindView(R.id.room_noble_notice)
    LiveNoticeLayout mNobleNoticeLayout;
    @BindView(R.id.room_notice)
    RoomNoticeLayout mNoticeLayout;
    @BindView(R.id.room_rank_hours)
    CustomTextSwitcher mRankHours;
    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;
    protected List<SeatInfo> mSeatList;
    private String mSnapId;
    RoomInfoEntity roomInfo;

    protected String mRoomId;

    Map<String, Integer> mSeatMap;

    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> list) {
        try {
            for (IRtcEngineEventHandler.AudioVolumeInfo audioVolumeIndication : list) {
                int volum = audioVolumeIndication.volume;

                // Remote speakers are matched by comparing the seat user's userNo with the uid as
                // a decimal string, e.g. uid 10023 matches "10023". The matched user's channel
                // name then gives the seat index through mSeatMap.
                if (audioVolumeIndication.uid != 0) {
                    String channel = "";
                    SeatInfo userInfo = null;
                    for (SeatInfo s : mSeatList) {

                        if (s.getUser() != null && s.getUser().getUserNo().equals(audioVolumeIndication.uid + "")) {
                            channel = s.getUser().getChannelName();
                            userInfo = s;
                            break;
                        }
                    }

                    int key = mSeatMap.get(channel);

                    if (volum > 0 && userInfo != null) {

                        // A disabled or silenced mic returns from the whole callback, so entries
                        // after it in this batch are not handled.
                        if (userInfo.getMicDisabled() == 1 || userInfo.getMicSilenced() == 1) {
                            return;
                        }
                        // The index is checked against mSeatList's size before it is read. A seat
                        // whose user has no sound animation id still animates, with null passed in
                        // place of the id.
                        if (mSeatList != null && mSeatList.size() != 0 && key < mSeatList.size() && mSeatList.get(key).getUser() != null && !TextUtils.isEmpty(mSeatList.get(key).getUser().getSoundAnimationId())) {

                            playingVolume(key, mSeatList.get(key).getUser().getSoundAnimationId());
                        } else {
                            playingVolume(key, null);
                        }
                    }

                    continue;
                }

                // A non-null getMySeatIndex() means the local user holds a seat; otherwise the
                // local volume entry is skipped.
                if (volum > 0 && mAudioPresenter.getMySeatIndex() != null) {
                    SeatInfo userInfo = mSeatList.get(mAudioPresenter.getMySeatIndex());

                    if (userInfo.getMicDisabled() == 1 || userInfo.getMicSilenced() == 1) {
                        return;
                    }
                    int key = mAudioPresenter.getMySeatIndex();
                    if (mSeatList != null && mSeatList.size() != 0 && key < mSeatList.size() && mSeatList.get(key).getUser() != null && !TextUtils.isEmpty(mSeatList.get(key).getUser().getSoundAnimationId())) {

                        playingVolume(key, mSeatList.get(key).getUser().getSoundAnimationId());
                    } else {
                        playingVolume(key, null);
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // An open gift panel takes the back press, and the room stays open.
        if (mGiftFragment != null && mGiftFragment.isVisible()) {
            dismissGift();
            return;
        }
        super.onBackPressed();
    }
    AudioGiftDialogFragment mGiftFragment;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the
        // annotated views up in this layout.
        setContentView(R.layout.activity_chat_room);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
        ButterKnife.bind(this);
        // Keeps the screen on while the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AudioEngineManager.getInstance().start();
        // Clears any room cache left over from an earlier room before init() runs.
        AppConfigHolder.roomCache = null;
        init();
        initViews();
        initClicks();
        showLoading();
        getStarOfTheWeek();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() runs before destroy(), so subclass teardown happens after the
        // framework's own.
        super.onDestroy();
        destroy();
    }

    private String mHourRankUrl;
    private List<HourRankEntity> mRankList;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHourRankStatusChanged(Event.HourRankStatusChangedEvent event) {
        // Status 1 shows the hourly rank and any other value hides it. A null list keeps the
        // previous ranking.
        mRankHours.setVisibility(event.getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (event.getList() != null){
            this.mRankList = event.getList();
            setHourRank(false,mHourRankUrl,event.getList());
        }

    }

    /**
     * Only the first key-down of a back press is handled, so held-key repeats do nothing. The gift
     * panel is closed first. Otherwise the room is handed off as SMALL_ROOM with roomInfo,
     * MyAudioActivity is finished, and the presenter is torn down before this activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mGiftFragment != null && mGiftFragment.isVisible()) {
                dismissGift();
                return true;
            }
            EventBusHelper.getDefault().post(new XEvent("SMALL_ROOM", roomInfo));
            XAppManager.getAppManager().finishActivity(MyAudioActivity.class);
            if (null != mAudioPresenter) {
                mAudioPresenter.onDestroy();
            }
            finish();
            // Returning true consumes the key, so super never sees the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRedPackCountDownEvent(Event.LiveRedCountDownEvent event) {
        ChatEntity chat = new ChatEntity();
        mSnapId = String.valueOf(event.getSingleRtcLiveStatusMsg().getSnapId());
        String message = event.getSingleRtcLiveStatusMsg().getMsg();
        chat.setMessage(message);
        chat.setType("lottery:game:countdown");
        addMessage(chat);
        // Play type 101 is the red packet rain and 102 is the cake activity. Other types only add
        // the chat message.
        if (event.getSingleRtcLiveStatusMsg().getPlayType() == 101) {
            mClRedTime.setVisibility(View.VISIBLE);
            if (mAudioPresenter != null) {
                mAudioPresenter.getRedPacketInfo(mSnapId,mRoomId);
            }
            // Times are in milliseconds. The first argument is the wait before start and the
            // second is how long the rain can last. For example, timestamp 1,000, start 31,000 and
            // max end 91,000 give 30,000 and 60,000.
            startRedCountDown(event.getSingleRtcLiveStatusMsg().getStartTime() - event.getSingleRtcLiveStatusMsg().getTimestamp(), event.getSingleRtcLiveStatusMsg().getMaxEndTime() - event.getSingleRtcLiveStatusMsg().getStartTime());
        } else if (event.getSingleRtcLiveStatusMsg().getPlayType() == 102) {
            // Only one cake timer may be pending, so any earlier one is disposed before a new one
            // is started.
            if (mDisposable != null) mDisposable.dispose();
            // wait until the cake activity starts, then show it
            mDisposable = IntervalSource.intervalRange(0L, (event.getSingleRtcLiveStatusMsg().getStartTime() - event.getSingleRtcLiveStatusMsg().getTimestamp()) / 1000L, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The cake path takes its snap id from getSnapId2(), not from mSnapId.
                            // Only play type 101 sets mSnapId.
                            mIvCake.setVisibility(View.VISIBLE);
                            if (mAudioPresenter != null) {
                                mAudioPresenter.getRedPacketInfo(getSnapId2(RtcRoomActivity.this),mRoomId);
                            }
                        }
                    })
                    .subscribe();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRedPackComeSoonEvent(Event.LiveRedComeSoonEvent event) {
        ChatEntity chat = new ChatEntity();
        String message = event.getSingleRtcLiveStatusMsg().getMsg();
        chat.setMessage(message);
        chat.setType("lottery:game:coming:soon");
        addMessage(chat);
        // Stops the rain at once instead of letting it run out.
        if (event.getSingleRtcLiveStatusMsg().getPlayType() == 101) {
            //kill红包
            mRedPacketView.stopRainNow();
            mRedPacketView.setVisibility(View.GONE);
        } else if (event.getSingleRtcLiveStatusMsg().getPlayType() == 102) {
            mIvCake.setVisibility(View.GONE);
            // Other listeners are told through CAKE_ACTIVITY_END that the cake activity has ended.
            EventBusHelper.getDefault().post(new XEvent("CAKE_ACTIVITY_END", null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryCoupleJoinEvent(Event.MarryCoupleJoinEvent event) {
        MsgPacket<MarryCoupleJoinMsg> packet = event.getMarryCoupleJoinMsg();
        String name = "";
        // When the sender is the one joining, the sender's name is shown; otherwise the receiver's
        // name is shown.
        if (packet.getMsg().getSendUserId().equals(packet.getMsg().getJoinUserId())) {
            name = packet.getMsg().getSendUserName();
        } else {
            name = packet.getMsg().getReceiverUserName();
        }
        // Names longer than 6 characters keep their first 5 and get "...", e.g. "abcdefgh" becomes
        // "abcde...". A name of exactly 6 stays whole.
        if (name.length() > 6) {
            name = name.substring(0, 5) + "...";
        }
        mLoverEnterView.setVisibility(View.VISIBLE);
        mLoverEnterView.load("pag/lover_room_enter.pag");
        mLoverEnterView.replaceText("txt1", name);
        mLoverEnterView.replaceText("txt2", getString(R.string.marriage_room_enter));
        mLoverEnterView.replaceImage("avatar1", packet.getMsg().getSenderUserAvatar());
        mLoverEnterView.replaceImage("avatar2", packet.getMsg().getReceiverUserAvatar());
        mLoverEnterView.replaceImage("icon1", packet.getMsg().getPropsIcon());

        mLoverEnterView.play();
        mLoverEnterView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // The PAG view is released once the entry animation finishes.
                if (null != mLoverEnterView) {
                    mLoverEnterView.onDestory();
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryNoticeEvent(Event.MarryNoticeEvent event) {
        MsgPacket<MarryNoticeMsg> packet = event.getMarryNoticeMsg();
        ChatEntity chat = new ChatEntity();
        chat.setType(packet.getMsg().getType());
        chat.setMessage(getString(R.string.marriage_room_notice_chat, packet.getMsg().getSendUserName(), packet.getMsg().getReceiverUserName()));
        chat.setSendUserId(packet.getMsg().getSendUserId());
        chat.setSendUserName(packet.getMsg().getSendUserName());
        chat.setReceiveUserId(packet.getMsg().getReceiverUserId());
        chat.setReceiveUserName(packet.getMsg().getReceiverUserName());
        addMessage(chat);
        // The click handler captures this packet, so a tap always enters the room of the latest
        // notice shown. An empty display id, or "0", means there is no room to enter.
        mLoverNoticeLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(packet.getMsg().getRoomDisplayId())||packet.getMsg().getRoomDisplayId().equals("0")){
                return;
            }
            mAudioPresenter.enterRoom(packet.getMsg().getRoomDisplayId());
        });
        mLoverNoticeLayout.setVisibility(View.VISIBLE);
        mLoverNoticeLayout.load("pag/lover_room_edge.pag");
        mLoverNoticeLayout.replaceText("txt1", getString(R.string.marriage_room_notice));
        mLoverNoticeLayout.replaceImage("icon1", packet.getMsg().getPropsIcon());
        mLoverNoticeLayout.replaceImage("avatar1", packet.getMsg().getSenderUserAvatar());
        mLoverNoticeLayout.replaceImage("avatar2", packet.getMsg().getReceiverUserAvatar());

        mLoverNoticeLayout.play();
        mLoverNoticeLayout.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                if (null != mLoverNoticeLayout) {
                    mLoverNoticeLayout.onDestory();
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
    }
    @BindView(R.id.room_animation)
    AnimationView mAnimationView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFieworkNotifyEvent(Event.FireworkNotifyEvent animationEvent) {
        String mAnimationId = animationEvent.getFireworkNoifyMsg().getFireworkId();
        // An empty firework id is ignored and the animation view keeps its current visibility.
        if (!TextUtils.isEmpty(mAnimationId)) {
            mAnimationView.setVisibility(View.VISIBLE);
            AnimationInfo animation = new AnimationInfo(mAnimationId);
            mAnimationView.putAnimation(animation);
        }
    }
    private boolean inForeground = true;
    @Override
    public void onLowMemory() {
        XLog.w(" >>>>>> onLowMemory <<<<<< ");
        super.onLowMemory();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The message runnable is removed here, so queued chat updates stop while the room is in
        // the background.
        inForeground = false;
        BackgroundTasks.getInstance().removeCallbacks(mMessageRunnable);
        // SVGA and AnimView children are stopped before removeAllViews, so playback does not
        // continue on detached views.
        if (mCustomView.getChildCount() > 0) {
            for (int i = 0; i < mCustomView.getChildCount(); i++) {
                View childAt = mCustomView.getChildAt(i);
                if (childAt instanceof SVGAImageView) {
                    ((SVGAImageView) childAt).clear();
                } else if (childAt instanceof AnimView) {
                    ((AnimView) childAt).stopPlay();
                }
            }
            mCustomView.removeAllViews();
        }
        if (mActivityPager != null) {
            mActivityPager.m();
        }
        if (mAnimationView != null) {
            mAnimationView.onPause();
        }
        if (mMountAnimationView != null) {
            mMountAnimationView.onPause();
        }
        if (mNoticeLayout != null) {
            mNoticeLayout.onPause();
        }
        if (mLoveRoomNoticeLayout != null) {
            mLoveRoomNoticeLayout.onPause();
        }
        if (mMarqueeNoticeLayout != null) {
            mMarqueeNoticeLayout.onPause();
        }
        if (mMarqueePagLayout != null)
            mMarqueePagLayout.onPause();

        if (mHeadlineNoticeLayout != null) {
            mHeadlineNoticeLayout.pause();
        }
        if (mNobleNoticeLayout != null) {
            mNobleNoticeLayout.onPause();
        }
        // Presenter timers are paused along with the views, so countdowns do not run while the
        // room is paused.
        if (mAudioPresenter != null) {
            mAudioPresenter.pauseTimers();
        }
        if (null != mGiftComboLayout) {
            mGiftComboLayout.onPause();
        }
    }

    private Disposable mDisposable;
    @BindView(R.id.iv_cake)
    ImageView mIvCake;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabHeadEvent(GrabHeadALLMsg event) {
        showGrabHeadInfo(event.getUserId(),event.getRoomId(),event.getRoomType(),event.getUserName(),event.getUserAvatar(),event.getContent(),event.getExpireTime());
    }

}
