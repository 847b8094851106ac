/*
 * Runs one voice room screen from entry to exit. onCreate binds the views and calls init, which
 * builds the AudioPresenter and reads the intent. It then builds the chat pages and listeners and
 * shows a loading clip. When that clip starts, the room is fetched (unless the intent already
 * carried it) and setRoomData fills the chrome, posts applyRoomData to a work handler and starts
 * the presenter's loads. Live traffic arrives as IM packets through onXEventAsync into
 * onReceiveMessage, and as EventBus and XEvent callbacks. All of these update the shared
 * mSeatList, mRoomInfo/roomInfo and PK fields, then call the hook methods near the end, which are
 * empty here. onPause and onResume stop and restart the chat refresh loop, banners, notice players
 * and presenter timers together, and destroy releases timers, the background and the presenter.
 */
package cn.calrorix.hh.mt.audio;
import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import api.ApiClient;
import api.ApiService;
import api.BannerService;
import api.GiftService;
import api.GrabHeadLineService;
import api.HeartService;
import api.ServiceFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.dao.User;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.manager.APIHelper;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.manager.KeyboardUtils;
import cn.calrorix.hh.base.manager.MusicListener;
import cn.calrorix.hh.base.manager.RoomManager;
import cn.calrorix.hh.base.manager.SvgaManager;
import cn.calrorix.hh.base.manager.UserActionManager;
import cn.calrorix.hh.base.msg.ActivityMedalLevelUpMsg;
import cn.calrorix.hh.base.msg.AdventureChangeMsg;
import cn.calrorix.hh.base.msg.AllRoomLotteryMsg;
import cn.calrorix.hh.base.msg.AnnivFinishMsg;
import cn.calrorix.hh.base.msg.BaseImMsg;
import cn.calrorix.hh.base.msg.DispatchMsg;
import cn.calrorix.hh.base.msg.GiftListChangeMsg;
import cn.calrorix.hh.base.msg.GiftListFinishMsg;
import cn.calrorix.hh.base.msg.GrabHeadALLMsg;
import cn.calrorix.hh.base.msg.HeadlineLotteryStatusMsg;
import cn.calrorix.hh.base.msg.HonorLightMsg;
import cn.calrorix.hh.base.msg.LiveHeatChangeMsg;
import cn.calrorix.hh.base.msg.LiveLotteryCommentMsg;
import cn.calrorix.hh.base.msg.LiveLotteryGameMsg;
import cn.calrorix.hh.base.msg.LiveNobleNoticeMsg;
import cn.calrorix.hh.base.msg.LiveTextMsg;
import cn.calrorix.hh.base.msg.LiveUserJoinMsg;
import cn.calrorix.hh.base.msg.MarryCoupleJoinMsg;
import cn.calrorix.hh.base.msg.MarryNoticeMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RoomDispatchMessage;
import cn.calrorix.hh.base.msg.RtcActivityRankMsg;
import cn.calrorix.hh.base.msg.RtcBackgroundChangedMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomCrossCmdMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.msg.RtcChatEnabledChangedMsg;
import cn.calrorix.hh.base.msg.RtcCountDownMsg;
import cn.calrorix.hh.base.msg.RtcExitSeatMsg;
import cn.calrorix.hh.base.msg.RtcFacialMsg;
import cn.calrorix.hh.base.msg.RtcGiftNoticeMsg;
import cn.calrorix.hh.base.msg.RtcGiftSettleMsg;
import cn.calrorix.hh.base.msg.RtcLeaveSeatMsg;
import cn.calrorix.hh.base.msg.RtcLoveChoseMsg;
import cn.calrorix.hh.base.msg.RtcLoveNoticeMsg;
import cn.calrorix.hh.base.msg.RtcLoveStageChangedMsg;
import cn.calrorix.hh.base.msg.RtcMicDisabledMsg;
import cn.calrorix.hh.base.msg.RtcMicFreeChangedMsg;
import cn.calrorix.hh.base.msg.RtcMicSilencedMsg;
import cn.calrorix.hh.base.msg.RtcQueueJoinMsg;
import cn.calrorix.hh.base.msg.RtcQueueLeaveMsg;
import cn.calrorix.hh.base.msg.RtcRoleChangedMsg;
import cn.calrorix.hh.base.msg.RtcRoomLockedMsg;
import cn.calrorix.hh.base.msg.RtcRoomWishMsg;
import cn.calrorix.hh.base.msg.RtcScoreChangedMsg;
import cn.calrorix.hh.base.msg.RtcScoreEnabledChangedMsg;
import cn.calrorix.hh.base.msg.RtcSeatLockMsg;
import cn.calrorix.hh.base.msg.RtcSitSeatMsg;
import cn.calrorix.hh.base.msg.RtcVipSeatMsg;
import cn.calrorix.hh.base.msg.TurntableLotteryMsg;
import cn.calrorix.hh.base.msg.WishChangeMessage;
import cn.calrorix.hh.base.net.model.ActivityData;
import cn.calrorix.hh.base.net.model.ActivityEntity;
import cn.calrorix.hh.base.net.model.AnniversarEntity;
import cn.calrorix.hh.base.net.model.AudioRankEntity;
import cn.calrorix.hh.base.net.model.BalanceEntity;
import cn.calrorix.hh.base.net.model.BannerEntity;
import cn.calrorix.hh.base.net.model.BattleRoomCross;
import cn.calrorix.hh.base.net.model.BattleRoomIn;
import cn.calrorix.hh.base.net.model.BigadventureConfigEntity;
import cn.calrorix.hh.base.net.model.BottomRechargeEntity;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.ConfigInfo;
import cn.calrorix.hh.base.net.model.DiamondMvpEntity;
import cn.calrorix.hh.base.net.model.EmojiEntity;
import cn.calrorix.hh.base.net.model.FirstReConfigEntity;
import cn.calrorix.hh.base.net.model.GiftAnimationEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.GiftListConfigEntity;
import cn.calrorix.hh.base.net.model.GiftPavilionEntity;
import cn.calrorix.hh.base.net.model.GrabHeadLineModel;
import cn.calrorix.hh.base.net.model.GuardEntity;
import cn.calrorix.hh.base.net.model.HeadlineEntity;
import cn.calrorix.hh.base.net.model.HourRankEntity;
import cn.calrorix.hh.base.net.model.IntKeyValueEntity;
import cn.calrorix.hh.base.net.model.ListEntity;
import cn.calrorix.hh.base.net.model.LiveNoticeInfo;
import cn.calrorix.hh.base.net.model.LiveUserBlackMsg;
import cn.calrorix.hh.base.net.model.LotteryGameEntity;
import cn.calrorix.hh.base.net.model.LoveAnimInfo;
import cn.calrorix.hh.base.net.model.LoveMathInfo;
import cn.calrorix.hh.base.net.model.LuckyDrawEntity;
import cn.calrorix.hh.base.net.model.ReportEntity;
import cn.calrorix.hh.base.net.model.RewardResultEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.RoomInfoModel;
import cn.calrorix.hh.base.net.model.RoomModel;
import cn.calrorix.hh.base.net.model.RoomMenuTab;
import cn.calrorix.hh.base.net.model.RoomNoticeInfo;
import cn.calrorix.hh.base.net.model.RtcBossSeatMsg;
import cn.calrorix.hh.base.net.model.ScoreEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.SeatMenuInfo;
import cn.calrorix.hh.base.net.model.SeatUserEntity;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.base.net.model.UserInRoomStatus;
import cn.calrorix.hh.base.net.model.WalletTypeEnum;
import cn.calrorix.hh.base.net.model.WishEntity;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.ImageLoader;
import cn.calrorix.hh.base.utils.LoveAnimHelper;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.base.utils.ResourceUtils;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.BigTurntableActivity;
import cn.calrorix.hh.mt.activity.GuardActivity;
import cn.calrorix.hh.mt.activity.HeadlineActivity;
import cn.calrorix.hh.mt.activity.LoversHomeActivity;
import cn.calrorix.hh.mt.activity.MyAudioActivity;
import cn.calrorix.hh.mt.activity.PackageAuthActivity;
import cn.calrorix.hh.mt.activity.RechargeActivity;
import cn.calrorix.hh.mt.activity.ReportActivity;
import cn.calrorix.hh.mt.activity.RoomShareActivity;
import cn.calrorix.hh.mt.activity.UserActivity;
import cn.calrorix.hh.mt.activity.VowCenterActivity;
import cn.calrorix.hh.mt.activity.WebViewActivity;
import cn.calrorix.hh.mt.adapter.TitleNavigatorAdapter;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.fragment.OnlineDisTabFragment;
import cn.calrorix.hh.mt.fragment.chat.MessageDialogFragment;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.im.RepeatChatMsg;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.task.HeartValueTask;
import cn.calrorix.hh.mt.widget.BattleRoomCrossLayout;
import cn.calrorix.hh.mt.widget.CircleProgressbar;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.DoubleClickNoticeLayout;
import cn.calrorix.hh.mt.widget.EnterLayout;
import cn.calrorix.hh.mt.widget.ImageViewHolder;
import cn.calrorix.hh.mt.widget.LiveNoticeLayout;
import cn.calrorix.hh.mt.widget.LoadingView;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueePagLayout;
import cn.calrorix.hh.mt.widget.PagView;
import cn.calrorix.hh.mt.widget.PkSettlementDialog;
import cn.calrorix.hh.mt.widget.RankHoursLayout;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomControlButton;
import cn.calrorix.hh.mt.widget.RoomNoticeLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationInfo;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.animation.LottieAnimation;
import cn.calrorix.hh.mt.widget.animation.VapAnimView;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftListDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftPavilionDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioMenuDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioMoreDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog;
import cn.calrorix.hh.mt.widget.dialog.BlindWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.FameWallDialog;
import cn.calrorix.hh.mt.widget.dialog.FirstChargeDialog;
import cn.calrorix.hh.mt.widget.dialog.FlowerRoomRankDialog;
import cn.calrorix.hh.mt.widget.dialog.GiftListSendDialog;
import cn.calrorix.hh.mt.widget.dialog.GiftListSetDialog;
import cn.calrorix.hh.mt.widget.dialog.HeartRateListDialog;
import cn.calrorix.hh.mt.widget.dialog.MusicDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.OnlineDisOrderDialog;
import cn.calrorix.hh.mt.widget.dialog.OptionsDialog;
import cn.calrorix.hh.mt.widget.dialog.PeakFamilDialog;
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog;
import cn.calrorix.hh.mt.widget.dialog.PkTabDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomEmojiDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomHostFragment;
import cn.calrorix.hh.mt.widget.dialog.RoomRedEnRainDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomRuleDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomScoreDialog;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.SetRoomPasswordDialog;
import cn.calrorix.hh.mt.widget.dialog.SetRoomQuickWordDialog;
import cn.calrorix.hh.mt.widget.dialog.ShareDialog;
import cn.calrorix.hh.mt.widget.dialog.TaskCenterDialog;
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog;
import cn.calrorix.hh.mt.widget.dialog.TodayWishDialog;
import cn.calrorix.hh.mt.widget.dialog.WinningResultDialog;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;
import cn.calrorix.hh.mt.widget.red.RedPacket;
import cn.calrorix.hh.mt.widget.red.RedPacketView;
import cn.calrorix.hh.mt.widget.reward.GiftIdentify;
import cn.calrorix.hh.mt.widget.reward.SendGiftBean;

import com.aidu.chat.app.R;
import com.airbnb.lottie.LottieListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.privobex.chat.dialog.RoomTopMsgDialog;
import com.privobex.chat.dialog.RoomTopMsgRuleDialog;
import com.privobex.chat.fragment.PubScreenMsgFragment;
import com.privobex.chat.weight.RoomGrabHeadView;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.mix.Resource;

import config.AppConfigHolder;

import eventbus.EventBusHelper;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.tbruyelle.rxpermissions2.Permission;

import x.SeatTextUtils;
import x.lib.eventbus.XEvent;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.task.BackgroundTasks;
import x.lib.toast.XToast;
import x.lib.utils.XAppManager;
import x.lib.utils.XAppUtils;
import x.lib.utils.XDateUtils;
import x.lib.utils.XJSONUtils;
import x.lib.utils.XKeyboardUtil;
import x.lib.utils.XLog;
import x.lib.utils.XOnClickListener;
import x.lib.utils.XPermissionUtil;
import x.lib.utils.XSecondOnClickListener;

import callback.DataCallback;

import engine.AudioEngineManager;

import events.EventHub;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.libpag.PAGFile;
import org.libpag.PAGView;

import presenter.AudioPresenter;
import presenter.RoomView;

/**
 * 语聊房父类，用于处理音视频房间公用的业务
 *
 * Base room screen shared by concrete room activities; it builds the room menu, the music panel
 * and the message and activity web dialogs on top of AudioPresenter.
 *
 * Base screen for all voice room types. It holds the room state both as RoomInfo (mRoomInfo) and
 * as RoomInfoEntity (roomInfo), and it wires the top and bottom bars to the AudioPresenter.
 *
 * Base for room screens. The bus handlers run on the main thread and update the room and PK state
 * shared with subclasses.
 *
 * Abstract base for the voice-room screen, acting as the RoomView that AudioPresenter drives. It
 * fills the room chrome, seats, wish flipper, combo button and room dialogs from presenter
 * results.
 *
 * Base screen for a voice room. onReceiveMessage routes each incoming IM packet by type to seat,
 * mic, gift, notice and chat handling.
 *
 * Abstract base for the audio room screens. Its EventBus handlers all run on the main thread. The
 * static accessors below expose private state and private methods to other classes, and each one
 * needs a non-null instance.
 *
 * desc   : 音频房入口
 *
 * 基于声网
 *
 * 语聊房
 *
 * 音频房间Activity
 * @package: cn.calrorix.hh.mt.audio
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    /**
     * Set for the side that starts the PK battle.
     * 是否pk发起方
     */
    protected boolean isBattleSponsor;       // 是否是PK发起方
    /**
     * Raised by showLoading and cleared by dismissLoading. setSeatInfo checks it, so the loading
     * view is taken down once, when the first seat list arrives, and not again on later seat
     * refreshes.
     */
    private boolean isLoading;               // 是否在loading
    List<ActivityEntity> mActivityList;
    /**
     * Right-hand activity banner. setRightActivities gives it pages, onResume starts auto-turning
     * it every 5000 ms, and onPause stops the turning so it does not run in the background.
     */
    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;
    /**
     * Wrapper around the activity banner; setRightActivities hides it when the list is null or
     * empty and shows it otherwise.
     */
    @BindView(R.id.room_activity_view)
    View mActivityView;
    /**
     * Queue for full-screen gift and firework animations. onResume shows it only while
     * AppConfigHolder.showGlobalAnimation is set, and the gift animation menu item pauses or
     * resumes it.
     */
    @BindView(R.id.room_animation)
    AnimationView mAnimationView;
    /**
     * Created in init, created again in the loading callback if it is null, and set to null by
     * destroy. Handlers that can still run after destroy check it for null first; many others
     * assume it is present.
     */
    public AudioPresenter mAudioPresenter;
    /**
     * Most recent user card. The presenter callbacks setUserFame, setUserGiftPavilion,
     * setUserWatchRelation and the like write into it only while it is showing, so late replies
     * for a closed card are dropped.
     */
    AudioUserDialog mAudioUserDialog;
    /**
     * Holds the room background. setBackground always empties it through clearBackground before
     * adding a new view, so it has at most one background view after each call.
     */
    @BindView(R.id.room_background)
    public FrameLayout mBackgroundFrame;
    /**
     * Tab strip for the three chat pages; iniRoomPubMessage binds it to mViewPagerChat so taps and
     * swipes stay in step.
     */
    @BindView(R.id.chat_indicator)
    MagicIndicator mChatIndicator;
    @BindView(R.id.cl_parent)
    ConstraintLayout mClParent;
    /**
     * Red packet countdown strip. It is shown when a countdown starts, hidden when
     * startRedCountDown's timer finishes, and tapping it claims the prize for the current mSnapId.
     */
    @BindView(R.id.cl_red_time)
    ConstraintLayout mClRedTime;             //窗口红包站位
    /**
     * Combo resend button with a circular countdown; showDoubleHitCirBar shows and arms it,
     * hidenDoubleHitCirBar resets and hides it.
     */
    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;
    /**
     * Target ids for the combo resend. A call to showDoubleHitCirBar with an empty id keeps the
     * previous targets; they are cleared when the countdown reaches zero or the button is hidden.
     */
    private String mComboTargetUserIds;
    /**
     * Overlay slot shared by the PK start animation and the hour rank panel. onPause stops and
     * removes whatever it holds, so neither survives a trip to the background.
     */
    @BindView(R.id.room_custom)
    FrameLayout mCustomView;
    AudioMoreDialogFragment mDialogMoreFragment;
    protected DiamondMvpEntity mDiamondMvpInfo;
    /**
     * Subscription of the cake countdown. A new countdown disposes the old one first, so at most
     * one is pending, and destroy disposes the last one.
     */
    private Disposable mDisposable;
    /**
     * Queue for gift notices that carry a positive float-screen animation id; tapping it moves to
     * the notice's room through onDoubleClickNoticeClick.
     */
    @BindView(R.id.room_combo_notice)
    DoubleClickNoticeLayout mDoubleClickNoticeLayout;
    @BindView(R.id.room_enter)
    EnterLayout mEnterLayout;
    /**
     * Created on first use and then reused, and showFirstRechargeDialog only shows it when it is
     * not already showing, so repeated replies never stack dialogs.
     */
    private FirstChargeDialog mFirstChargeDialog;
    /**
     * Fragment currently placed in room_more_fl. switchContent records the new fragment here
     * before committing, so the next switch hides the right one.
     */
    private Fragment mFragment;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;
    /**
     * Gift panel. The back key and the more button both close it first when it is visible, before
     * doing anything else.
     */
    AudioGiftDialogFragment mGiftFragment;
    @BindView(R.id.room_marquee_headline_notice)
    HeadlineNoticeLayout mHeadlineNoticeLayout;
    /**
     * Created lazily on the first score message; its repeat check drops score packets whose values
     * the seat list already holds.
     */
    protected HeartValueTask mHeartValueTask;
    /**
     * User on seat 0, set by onSetSeatUser and null while that seat is empty. Comparing it with
     * mUserId decides the host-only menu items, seat options, gift targets and quit flow.
     */
    public String mHostUserId;
    public String mHostUserName;
    /**
     * Set by setHourRank even when the list is null; when it is empty the rank panel hides its
     * current-rank link.
     */
    private String mHourRankUrl;        // 跳转榜单url
    /**
     * Last text input dialog; the keyboard listener from softKeyboardListener closes it when the
     * soft keyboard hides.
     */
    TextMsgInputDialog mInputDialog;
    /**
     * Set by seatWaiting and by this user's queue join message, cleared by this user's queue leave
     * message; setQueue reads it to pick the queue button label.
     */
    public boolean mIsRequested;             // 是否请求麦上
    /**
     * Shown when a cake countdown completes or showCakeIcon runs, and hidden by the coming-soon
     * and win events; a tap claims the prize for mSnapId.
     */
    @BindView(R.id.iv_cake)
    ImageView mIvCake;         //砸蛋
    /**
     * Shown only while the host's present list count is above zero, as set by showRoomGiftListView
     * and the gift list change event.
     */
    @BindView(R.id.iv_gift_list)
    ImageView mIvGiftList;
    /**
     * Dispatch entry. In 201 rooms its visibility follows role 2 in setRoomData and the host check
     * in onSetSeatUser, and dispatch messages can show it too.
     */
    @BindView(R.id.room_dispatch_iv)
    ImageView mIvRoomDispatchIv;
    /**
     * Sender id and timestamp of the last packet that onReceiveMessage accepted; a packet matching
     * both is dropped as a repeat.
     */
    private RepeatChatMsg mJoinMsg;
    /**
     * Leave-seat button; onSeatLeave and setSeatInfo recompute its visibility from the local seat
     * index and the room type.
     */
    @BindView(R.id.room_col_seat)
    RoomControlButton mLeaveSeatButton;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    /**
     * Stage handed to onLoveChose together with the seat number of every love choice message.
     */
    int mLoveStage;
    @BindView(R.id.room_col_stage)
    RoomControlButton mLoveStageButton;
    /**
     * PAG player for the couple-entry banner; it is released in the clip's end callback.
     */
    @BindView(R.id.room_lover_enter)
    PagView mLoverEnterView;
    /**
     * PAG player for the marriage notice edge banner; it is released in the clip's end callback,
     * and tapping it may enter the couple's room.
     */
    @BindView(R.id.room_marquee_pag)
    PagView mLoverNoticeLayout;
    /**
     * Replaced on each turntableLottery call. While it is visible, turntable results are not
     * echoed into chat through turntableRunnable.
     */
    private LuckyFragment mLuckyFragment;  //幸运大转盘
    /**
     * Floating notice queue. onMarqueeNoticeClick decides what a tap does from the type of the
     * notice currently shown.
     */
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    /**
     * Queue for wish exhibition notices whose notice type is 2 or 3.
     */
    @BindView(R.id.room_marquee_page_notice)
    MarqueePagLayout mMarqueePagLayout;
    /**
     * 菜单弹窗
     */
    AudioMenuDialog mMenuDialog;
    /**
     * Fed one AnimationInfo for each entering user who has a mount animation id.
     */
    @BindView(R.id.room_animation_mount)
    AnimationView mMountAnimationView; // 坐骑动画
    /**
     * Noble notice queue, fed by live:noble:notice packets with their content and noble level.
     */
    @BindView(R.id.room_noble_notice)
    LiveNoticeLayout mNobleNoticeLayout;
    /**
     * initViews replaces its layout params with wrap-content ones whose top margin is the status
     * bar height.
     */
    @BindView(R.id.room_notice)
    RoomNoticeLayout mNoticeLayout;
    /**
     * Plays one activity rank clip at a time; showActivityNotice checks isRunning before starting
     * the next clip in the queue.
     */
    @BindView(R.id.room_activity_notice)
    VapAnimView mNoticeVapAnimView;
    /**
     * Kept so setRoomFav can update the favourite state while the online dialog is open.
     */
    private OnlineDialog mOnlineDialog;
    /**
     * Created when the PK menu item is picked; until then the cross-room command handler skips its
     * calls.
     */
    private PkDialogHelper mPkDialogHelper;
    /**
     * At most one pending cross-room invite dialog; dismissPkCrossInviteChat closes it and clears
     * the field.
     */
    private ServeWheatDialog mPkCrossInviteDialog;
    // PK 惩罚
    private String mPkPunish;    //惩罚
    /**
     * Settlement dialog shown after a cross-room PK ends; a new PK start closes one that is still
     * showing.
     */
    PkSettlementDialog mPkSettlementDialog;
    private PkTabDialog mPkTabDialog;
    /**
     * pk开场白题目
     */
    String mPkTopic;
    /**
     * Three chat pages: index 0 takes every message, 1 user joins, 2 text and facial messages.
     * iniRoomPubMessage builds them during initViews, before any message can arrive, and many
     * methods index 0 to 2 directly.
     */
    private List<PubScreenMsgFragment> mPubScreenMsgFragmentList;
    /**
     * Hour rank switcher; setRoomData and onHourRankStatusChanged show it only when their status
     * value is 1.
     */
    @BindView(R.id.room_rank_hours)
    CustomTextSwitcher mRankHours;
    private RankHoursLayout mRankHoursLayout;
    /**
     * Latest hour rank list, null until the first one arrives. While null, a tap on the switcher
     * asks the presenter, and the reply opens the panel through setHourRank.
     */
    private List<HourRankEntity> mRankList;
    /**
     * Red packet rain. It is started by startRedCountDown or startRedBgRain and stopped by the
     * come-soon and win events and by destroy.
     */
    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;    //红心雨
    /**
     * Queue button; it is hidden while free mic is on and its label comes from setQueue.
     */
    @BindView(R.id.room_col_queue)
    RoomControlButton mRequestQueueButton;
    /**
     * Right-side activities stored by setLiveRightActivities and handed to each new gift panel.
     */
    public List<ActivityEntity> mRightActivityList;  // 右侧图片列表
    /**
     * Room role of the local user, compared as a number: 99 adds account actions, exactly 4 the
     * offline item, 4 and above the host toggles outside 302 rooms, 3 and above the live toggle, 2
     * and above room controls, and losing a role resets it to 1.
     */
    protected int mRole;
    /**
     * Bottom bar with chat, gift, mic, sound, emoji, menu and message buttons; initViews attaches
     * all of their handlers.
     */
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    /**
     * Host for the loading view and for fragments placed in room_more_fl (more panel, gift panel,
     * turntable). dismissFragment and dismissLoading hide it again.
     */
    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;
    /**
     * Holds the level-4 combo background PAG views; it is hidden once the last one has ended.
     */
    @BindView(R.id.room_more_gf)
    FrameLayout mRoomGfFrame;
    @BindView(R.id.grab_head_view)
    RoomGrabHeadView mRoomGrabHeadView;
    /**
     * 房间号
     */
    protected String mRoomId; // 房间 id
    /**
     * Set to roomInfo.getRoom() in init, in the loading callback and in onActivityResult, so both
     * fields refer to one room object after each of those assignments.
     */
    RoomInfo mRoomInfo;               //房间信息
    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    /**
     * FIFO of activity rank notices waiting to play. It is created on the first qualifying event,
     * and its head is removed when that clip ends or fails.
     */
    private List<RtcActivityRankMsg> mRtcActivityRankMsgs;
    /**
     * Seat number to seat score. setSeatInfo fills it from each seat, and onSeatLeave resets the
     * emptied seat to 0.
     */
    SparseLongArray mScoreMap;
    /**
     * Screen width and height, read once in init.
     */
    int mScreenHeight;
    int mScreenWidth;
    @BindView(R.id.room_seat_content)
    public FrameLayout mSeatFrame;
    /**
     * 麦位列表
     * Indexed by seat number: the seat handlers call get(seatNo), so position N must hold seat N.
     */
    protected List<SeatInfo> mSeatList;
    /**
     * Channel name to seat number, rebuilt by setSeatInfo. onAudioVolumeIndication uses it to find
     * which seat a remote speaker sits on.
     */
    Map<String, Integer> mSeatMap;
    private RepeatChatMsg mSitDownMsg;
    private RepeatChatMsg mSitUpMsg;
    /**
     * Id of the current red packet or cake round, kept as a string. Grab, claim and info calls
     * send it back to the presenter.
     */
    private String mSnapId;
    /**
     * A cross-room PK start runs the loading clip and records the battle only when this is set.
     */
    private RtcBattleRoomCrossCmdMsg.Room mTargetBattleRoomInfo; // 当前要 PK 的目标房间信息
    /**
     * Red packet countdown timer; destroy cancels it and clears the field.
     */
    private CountDownTimer mTimer;
    // 幸运转盘结果
    private String mTurntableResult;//转盘抽奖结果
    /**
     * Dispatch order count badge next to the dispatch entry.
     */
    @BindView(R.id.tv_dispatch_order_num)
    TextView mTvDispatchOrderNum;
    /**
     * Text of the red packet countdown, updated once a second.
     */
    @BindView(R.id.tv_red_count_time)
    TextView mTvRedCountTime;
    /**
     * 当前用户ID
     */
    String mUserId;
    /**
     * 愿望单
     */
    @BindView(R.id.ll_wish)
    View mViewLlWish;
    /**
     * Pager for the three chat pages; iniRoomPubMessage gives it its adapter and tab binding.
     */
    @BindView(R.id.view_pager_chat)
    ViewPager mViewPagerChat;
    /**
     * Queue length from setQueue, passed to the managers' seat dialog in QueueClick.
     */
    protected int mWheatSize;//队列
    /**
     * Wish list last passed to setTodayWishLayout, which may be null or empty.
     */
    public List<WishEntity> mWishEntityList;
    /**
     * Wish pager. initViews gives it up/down animations and a 3000 ms interval, and
     * setTodayWishLayout only starts flipping with more than one wish.
     */
    @BindView(R.id.view_flipper_wish)
    ViewFlipper mWishFillpper;
    /**
     * Supplies live and battle state; showMenuDialog always dereferences it, so it must be
     * non-null as well.
     * Full room payload including the profile and PK data. Its room part is replaced together with
     * mRoomInfo in onActivityResult.
     */
    RoomInfoEntity roomInfo;
    boolean scrolled;
    // 是否处于第二次滑动了，默认是第一次
    boolean secondScroll;
    /**
     * One-shot flag: showUserProfle sets it, and the next showUser reads it and resets it to
     * false.
     */
    private boolean mIsWholeStation = false;
    /**
     * Makes the host wish list load at most once per screen in 302 rooms, on the first seat-0
     * update.
     */
    private boolean mIsGetWish = false;
    /**
     * Speakerphone starts enabled.
     * Speakerphone starts on and is tracked only here, so the menu shows the last choice each time
     * it opens.
     */
    private boolean mEnableSpeakerphone = true;
    // 跳转到首充界面
    Runnable firstRechargeDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions from the presenter call are caught and printed, so a failing delayed call
            // does not propagate out of the task.
            try {
                mAudioPresenter.getFirstRechargeInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Starts as true, so the activity counts as in the foreground until changed.
     * Starts true, so notices can play before any foreground change is recorded.
     */
    private boolean inForeground = true;
    // 显示房间规则弹窗，并记录该房间已显示过
    private Runnable ruleRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when the screen is finishing, since the dialog needs a live window.
            if (!mActivity.isFinishing()) {
                new RoomRuleDialog(mContext).setContentText(mRoomInfo.getRoomRule()).show();
                // Stores the shown flag under ROOM_RULE plus the room id, so applyRoomData does
                // not schedule this rule again for the same room.
                PrefsUtils.put(mContext, "ROOM_RULE" + mRoomId, Boolean.TRUE);
            }
        }
    };
    private List<String> interceptIdList = new ArrayList<>();
    private Runnable turntableRunnable = new Runnable() {
        @Override
        public void run() {
            // onXEventMainThread turns this event into a turntable chat line with the stored
            // reward text.
            EventBusHelper.getDefault().post(new XEvent("TURNTABLE_LOTTERY_COMPLETE", mTurntableResult));
            // Removes any other pending post of this runnable, so overlapping results produce a
            // single completion event.
            BackgroundTasks.getInstance().removeCallbacks(turntableRunnable);
        }
    };
    // 刷新三个公屏消息页，每500毫秒重复一次
    private Runnable mMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass notifies all three chat pages in turn.
            mPubScreenMsgFragmentList.get(0).notifyMessage();
            mPubScreenMsgFragmentList.get(1).notifyMessage();
            mPubScreenMsgFragmentList.get(2).notifyMessage();
            // Re-posts itself every 500 ms, so the loop runs until onPause removes it; onResume
            // starts it again.
            BackgroundTasks.getInstance().postDelayed(mMessageRunnable, 500L);
        }
    };

    /**
     * 消息加入“全部”页，并按类型加入“房间内”或“聊天”页
     *
     * @param entity
     */
    private void addMessage(ChatEntity entity) {
        // Every entity lands on the all page first.
        mPubScreenMsgFragmentList.get(0).addMessage(entity);
        // Only joins reach page 1, and only text and facial messages reach page 2; every other
        // type stays on page 0. getType must not be null here.
        if (entity.getType().equals("live:user:join")) {
            mPubScreenMsgFragmentList.get(1).addMessage(entity);
        } else if (entity.getType().equals("live:msg:text") || entity.getType().equals("rtc:facial:expression")) {
            mPubScreenMsgFragmentList.get(2).addMessage(entity);
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission(int seatNo) {
        // Without a login nothing is requested and no seat is applied for.
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        // Asks only for RECORD_AUDIO, so the consumer runs once with that permission's result.
        XPermissionUtil.getRxPermission(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    XLog.d(this, "\u540c\u610f\uff1a" + permission.name);
                    // A seat is applied for only after the mic permission is granted; a refusal
                    // shows a toast instead.
                    mAudioPresenter.applySeat(mRoomId, seatNo);
                } else {
                    XLog.d(this, "\u62d2\u7edd\uff1a" + permission.name);
                    XToast.showToast(R.string.please_authorize_relevant_permissions_and_try_again);
                }
            }
        });
    }

    private void clearBackground() {
        // Only the first child is released by its type (SVGA cleared, image drawable dropped, VAP
        // stopped); removeAllViews then detaches every child.
        if (mBackgroundFrame.getChildCount() > 0) {
            View childAt = mBackgroundFrame.getChildAt(0);
            if (childAt instanceof SVGAImageView) {
                ((SVGAImageView) childAt).clear();
            } else if (childAt instanceof ImageView) {
                ((ImageView) childAt).setImageDrawable(null);
            } else if (childAt instanceof VapAnimView) {
                ((VapAnimView) childAt).stopPlay();
            }
        }
        mBackgroundFrame.removeAllViews();
    }

    private void dismissFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Nothing is committed when the fragment is null or not visible. commitAllowingStateLoss
        // lets this run after the state is saved.
        if (fragment != null && fragment.isVisible()) {
            transaction.hide(fragment).remove(fragment).commitAllowingStateLoss();
        }
        // The host frame is hidden in every case, even when no fragment was removed.
        mRoomFrame.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        // Restores the bars and seats that showLoading hid.
        isLoading = false;
        mRoomTopLayout.setVisibility(View.VISIBLE);
        mRoomBottomLayout.setVisibility(View.VISIBLE);
        mSeatFrame.setVisibility(View.VISIBLE);
        // The loading view is removed only if it is still the frame's first child.
        if (mRoomFrame.getChildCount() > 0 && mRoomFrame.getChildAt(0) instanceof LoadingView) {
            ((LoadingView) mRoomFrame.getChildAt(0)).clear();
            mRoomFrame.removeViewAt(0);
        }
        mRoomFrame.setVisibility(View.GONE);
        // Undoes the black backdrop that showLoading set.
        mRoomFrame.setBackgroundColor(Color.TRANSPARENT);
    }

    private void getHeadLineDetail() {
        ApiClient.request(mContext, ServiceFactory.create(GrabHeadLineService.class).getHeadLineDetail())
                .subscribe(new ProgressSubscriber<>(new HttpOnNextListener<ResultEntity<GrabHeadLineModel>>() {
                    @Override
                    public void onNext(ResultEntity<GrabHeadLineModel> entity) {
                        // Grab status 1 shows the current headline grab on the grab view; any
                        // other status or an error leaves it as it was.
                        if (entity.isSuccess() && entity.getData().getGrabStatus() == 1) {
                            showGrabHeadInfo(entity.getData().getUserId(), entity.getData().getRoomId(),
                                    entity.getData().getRoomType(), entity.getData().getUserName(),
                                    entity.getData().getUserAvatar(), entity.getData().getContent(),
                                    entity.getData().getExpireTime());
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }
                }));
    }

    private void getStarOfTheWeek() {
        // Banner request for the star-of-the-week slot; replies fill the right activity banner.
        ApiClient.request(mContext, ServiceFactory.create(BannerService.class).getBannerList(102, "-2"))
                .subscribe(new ProgressSubscriber<>(mContext,
                        new HttpOnNextListener<ResultEntity<ListEntity<BannerEntity>>>() {
                            @Override
                            public void onNext(ResultEntity<ListEntity<BannerEntity>> entity) {
                                if (entity.isSuccess()) {
                                    // Only the first banner's picture and link are used, and an
                                    // empty list leaves the banner as it was.
                                    List<BannerEntity> list = entity.getData().getList();
                                    if (list.size() > 0) {
                                        List<ActivityData> dataList = new ArrayList<>();
                                        dataList.add(new ActivityData(list.get(0).getBannerPic(), list.get(0).getBannerUrl()));
                                        setRightActivities(dataList);
                                    }
                                }
                            }

                            @Override
                            public void error(Throwable e) {
                            }
                        }, false));
    }

    private void goGame() {
        // Users whose isAuth is not 1 get a confirm dialog that opens PackageAuthActivity; others
        // go straight to the game exchange web page.
        if (GreenDaoManager.getInstance().getUserDao().getIsAuth().intValue() != 1) {
            DialogUtils.showConfirmDialog(mContext, "\u63d0\u793a", "\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u9700\u8981\u5b9e\u540d\u8ba4\u8bc1",
                    "\u53bb\u8ba4\u8bc1", dialog -> openPackageAuthAndDismiss(dialog), "\u53d6\u6d88",
                    dialog -> dismissGameDialog(dialog)).show();
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", AppConfigHolder.Links.gameExchange);
            intent.putExtra("title", "\u5151\u6362\u6e38\u620f\u5e01");
            startActivity(intent);
        }
    }

    private void iniRoomPubMessage() {
        String[] titles = {getString(R.string.all_tab), getString(R.string.in_room),
                getString(R.string.room_chat)};
        // The fragment order must match titles: indexes 0, 1 and 2 are the all, in-room and chat
        // tabs that addMessage writes to.
        mPubScreenMsgFragmentList = new ArrayList<>();
        PubScreenMsgFragment.Companion companion = PubScreenMsgFragment.Companion;
        mPubScreenMsgFragmentList.add(companion.newInstance(0));
        mPubScreenMsgFragmentList.add(companion.newInstance(1));
        mPubScreenMsgFragmentList.add(companion.newInstance(2));
        mViewPagerChat.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mPubScreenMsgFragmentList.get(position);
            }
        });
        CommonNavigator navigator = new CommonNavigator(mContext);
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(mContext, titles) {
            @Override
            public void onTabClicked(int index) {
                mViewPagerChat.setCurrentItem(index);
            }
        };
        // Tab text colours for normal and selected tabs, with a white indicator.
        adapter.setColors(R.color.c_8fffffff, R.color.white);
        adapter.setIndicatorColors(DrawableUtils.resolveColor(R.color.white));
        adapter.setIndicatorSize(6, 2, 2);
        adapter.setTextSize(12, 12);
        navigator.setAdapter(adapter);
        mChatIndicator.setNavigator(navigator);
        // A limit of 3 keeps all three pages alive, so the refresh loop always reaches a live
        // fragment for each index.
        mViewPagerChat.setOffscreenPageLimit(3);
        // Keeps the tab indicator and the pager swipes in step.
        ViewPagerHelper.bind(mChatIndicator, mViewPagerChat);
    }

    private boolean isBossSeat(int seatNo) {
        // Linear scan by seat number; returns false when no seat matches or the match isn't a boss
        // seat.
        for (SeatInfo info : mSeatList) {
            if (info.getSeatNo() == seatNo && info.getBossSeat() == 1) {
                return true;
            }
        }
        return false;
    }


    private void setRightActivities(final List<ActivityData> activityData) {
        // The wrapper shows only for a non-empty list. A null list also stops here, leaving the
        // pager untouched.
        mActivityView.setVisibility(activityData == null || activityData.isEmpty() ? View.GONE : View.VISIBLE);
        if (activityData == null) return;
        // Looping turns on only with two or more pages; a single page stays still.
        if (activityData.size() > 1) {
            // 多个自动轮播
            mActivityPager.setCanLoop(true);
        } else {
            mActivityPager.setCanLoop(false);
        }
        mActivityPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {

                return new ImageViewHolder();
            }

        }, activityData).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (activityData.size() < position) {
                    return;
                }
                ActivityData data = activityData.get(position);
                // Pages without a web URL do nothing when tapped; others open WebViewActivity with
                // the URL.
                if (TextUtils.isEmpty(data.getWebUrl())) {
                    return;
                }
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", data.getWebUrl());
                startActivity(intent);
            }
        });
        // Tells the pager its data changed after the pages are set.
        notifyDataSetChangeActivityBanner();
    }

    private void showActivityNotice() {
        // Does nothing when the queue is empty, a clip is already playing or the screen is in the
        // background; the completion callback restarts the chain later.
        if (mRtcActivityRankMsgs.isEmpty()) {
            return;
        }
        if (mNoticeVapAnimView.isRunning()) {
            return;
        }
        if (!inForeground) {
            return;
        }
        // The head stays in the queue while it plays and is removed only when its clip completes
        // or fails.
        final RtcActivityRankMsg activityRankMsg = mRtcActivityRankMsgs.get(0);
        mNoticeVapAnimView.setVapAnimListener(new VapAnimView.VapAnimListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoComplete() {
                // Removes the finished head, then after 200 ms plays the next one if the screen is
                // still alive and in front.
                if (!mRtcActivityRankMsgs.isEmpty()) {
                    mRtcActivityRankMsgs.remove(0);
                }
                BackgroundTasks.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((!isFinishing()) && inForeground) {
                            showActivityNotice();
                        }
                    }
                }, 200);

            }

            @Override
            public void onVideoFailed() {
                // A clip that fails leaves the queue as a finished one does.
                onVideoComplete();
            }
        });

        mNoticeVapAnimView.setVapFetchResource(new VapAnimView.VapFetchResource() {
            @Override
            public void fetchText(@NotNull Resource resource, @NotNull Function1<? super String, Unit> onResult) {
                String mText = resource.getTag();
                if ("[text1]".equals(mText)) {
                    // Names over six characters are cut to five plus an ellipsis, so a
                    // seven-letter name "abcdefg" shows as "abcde..." while a six-letter name
                    // stays whole.
                    onResult.invoke(getString(R.string.notice_activity_title,
                            activityRankMsg.getSendUserName().length() > 6 ? activityRankMsg.getSendUserName().substring(0, 5) + "..." : activityRankMsg.getSendUserName(),
                            activityRankMsg.getReceiveUserName().length() > 6 ? activityRankMsg.getReceiveUserName().substring(0, 5) + "..." : activityRankMsg.getReceiveUserName()));
                } else if ("[text2]".equals(mText)) {
                    // Gift rank picks the tier: 520000 or more gives "520000", 334400 or more
                    // "334400", anything lower "188000"; a rank of 400000 gives "334400".
                    String value = activityRankMsg.getGiftRank() >= 520000 ? "520000" : activityRankMsg.getGiftRank() >= 334400 ? "334400" : "188000";
                    onResult.invoke(getString(R.string.notice_activity_text, value));
                }
            }

            @Override
            public void fetchImage(@NotNull Resource resource, @NotNull Function1<? super Bitmap, Unit> onResult) {

            }

        });

        // The same tiers choose the clip, so 400000 plays lv2. onActivityRankChanged drops ranks
        // below 188000, so lv1 covers 188000 up to 334399.
        mNoticeVapAnimView.startPlay(getAssets(), activityRankMsg.getGiftRank() >= 520000 ? "vap/notice_activity_lv3.mp4" : activityRankMsg.getGiftRank() >= 334400 ? "vap/notice_activity_lv2.mp4" : "vap/notice_activity_lv1.mp4");
    }


    private void quitRoomWithoutStopping(ServeWheatDialog dialog) {
        dialog.dismiss();
        mAudioPresenter.leaveRoom(mRoomId);
    }

    private void quitRoomAndStopService(ServeWheatDialog dialog) {
        dialog.dismiss();
        mAudioPresenter.onDestroy();
        finish();
        BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
    }

    private void openPackageAuthAndDismiss(MainDialog dialog) {
        mContext.startActivity(new Intent(mContext, PackageAuthActivity.class));
        dialog.dismiss();
    }

    private void onLoveNoticeClick(View view) {
        XLog.v("Rtc", "room>>>" + mLoveRoomNoticeLayout.getRoomNoticeInfo());
        // Fast double taps are ignored, as is a notice with no info.
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        if (mLoveRoomNoticeLayout.getRoomNoticeInfo() == null) {
            return;
        }
        if (mLoveRoomNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:love:notice")) {
            // A love notice for the current room does nothing.
            if (mLoveRoomNoticeLayout.getRoomNoticeInfo().getRoomId().equals(mRoomId)) {
                return;
            }
            // In a 302 room, a presenter mic status of 0 blocks switching rooms; a null status
            // does not.
            if (mRoomInfo.getRoomType() == 302) {
                if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                    return;
                }
            }
            // Moves to the notice's room.
            mAudioPresenter.enterRoom(mLoveRoomNoticeLayout.getRoomNoticeInfo().getRoomId(), null, false);
        }
    }

    private void onMarqueeNoticeClick(View view) {
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        if (mMarqueeNoticeLayout.getRoomNoticeInfo() == null) {
            return;
        }
        // Lottery comment notices open their H5 page in a dialog.
        if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("live:lottery:comment")) { //猪猪活动进去评论
            showPigDialog(mMarqueeNoticeLayout.getRoomNoticeInfo().getUrl());
        } else if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:gift:notice")
            || mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:love:notice")) {
            // Gift and love notices move to the notice's room, with the same current-room and 302
            // mic-status guards as onLoveNoticeClick.
            if (mMarqueeNoticeLayout.getRoomNoticeInfo().getRoomId().equals(mRoomId)) {
                return;
            }
            if (mRoomInfo.getRoomType() == 302) {
                if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                    return;
                }
            }
            mAudioPresenter.enterRoom(mMarqueeNoticeLayout.getRoomNoticeInfo().getRoomId(), null, false);
        } else if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("headline:lottery:period:status")) {
            enterHeadline();
        }
    }

    private void onDoubleClickNoticeClick(View view) {
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        // An empty room id or the current room ends the tap.
        if (TextUtils.isEmpty(mDoubleClickNoticeLayout.getCurrnetRoomId())) {
            return;
        }
        if (mDoubleClickNoticeLayout.getCurrnetRoomId().equals(mRoomId)) {
            return;
        }
        // Same 302 mic-status guard as the other notice taps before moving rooms.
        if (mRoomInfo.getRoomType() == 302) {
            if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                return;
            }
        }
        mAudioPresenter.enterRoom(mDoubleClickNoticeLayout.getCurrnetRoomId(), null, false);
    }

    private void resetAudioPresenterState() {
        if (mAudioPresenter != null) {
            // Callbacks are detached before resetRoom, so the reset cannot call back into a screen
            // that is being torn down.
            mAudioPresenter.setRtcCallback(null);
            mAudioPresenter.setMessageListener(null);
            mAudioPresenter.resetRoom(mRoomId);
        }
    }

    private void removeRoomHostDialogConfirmed(int mUserMenuType, String userId, ServeWheatDialog dialog) {
        // Type 2 removes a moderator and 3 an administrator; any other type only closes the
        // dialog.
        if (2 == mUserMenuType) {
            mAudioPresenter.removeModerator(mRoomId, userId);
        } else if (3 == mUserMenuType) {
            mAudioPresenter.removeAdministrator(mRoomId, userId);
        }
        dialog.dismiss();
    }

    private void applyRoomData() {
        // Runs on the work handler that setRoomData posts it to. A cross-room topic overrides the
        // in-room one when both exist.
        if (roomInfo.getBattleRoomIn() != null) {
            mPkTopic = roomInfo.getBattleRoomIn().getTopic();
        }

        if (roomInfo.getBattleRoomCross() != null) {
            mPkTopic = roomInfo.getBattleRoomCross().getTopic();
            mPkPunish = roomInfo.getBattleRoomCross().getPunish();
        }
        // Battle status 201 marks a running PK: 1 for in-room and 2 for cross-room. The cross
        // check runs last, so 2 wins when both are running.
        if (roomInfo.getBattleRoomIn() != null && roomInfo.getBattleRoomIn().getBattleStatus() == 201) {
            mRoomInfo.setRoomPkIsOpen(1);
        }
        if (roomInfo.getBattleRoomCross() != null && roomInfo.getBattleRoomCross().getBattleStatus() == 201) {
            mRoomInfo.setRoomPkIsOpen(2);
        }
        // The seat list is replaced only by a non-empty one; otherwise the current list stays.
        if (roomInfo.getSeats() != null && !roomInfo.getSeats().isEmpty()) {
            mSeatList = roomInfo.getSeats();
        }
        // The rule pops up 1.5 s later only when its text is non-empty, the room isn't type 303
        // and the ROOM_RULE flag for this room isn't stored yet.
        if (!TextUtils.isEmpty(mRoomInfo.getRoomRule()) && mRoomInfo.getRoomType() != 303 &&
            !(boolean) PrefsUtils.get(mContext, "ROOM_RULE" + mRoomId, false)) {
            // 延迟1.5s后自动弹出房间规则
            BackgroundTasks.getInstance().postDelayed(ruleRunnable, 1500);
        }
        // 计算我在麦位列表中的索引位
        SeatInfo mineSeatInfo = null;
        // Finds the local user's seat and stores its list index with the presenter; the loop stops
        // at the first match.
        for (SeatInfo seatInfo : mSeatList) {
            if (seatInfo.getUser() != null) {
                if (seatInfo.getUser().getUserId().equals(mUserId)) {
                    mineSeatInfo = seatInfo;
                    mAudioPresenter.setSeatIndex(mSeatList.indexOf(seatInfo));
                    break;
                }
            }
        }

        if (mineSeatInfo != null) {
            // The local user starts muted when the own seat has its mic disabled or silenced;
            // users off seat pass false. The first argument is true when the presenter has a mic
            // status.
            mAudioPresenter.updateRoomState(mAudioPresenter.getRoomMicStatus() != null, mineSeatInfo.getMicDisabled() == 1 || mineSeatInfo.getMicSilenced() == 1, mRoomInfo.getRoomWelcome(),
                roomInfo.getAuthInfo(), roomInfo);
        } else {
            mAudioPresenter.updateRoomState(mAudioPresenter.getRoomMicStatus() != null, false, mRoomInfo.getRoomWelcome(), roomInfo.getAuthInfo(), roomInfo);
        }
    }

    private void onSitSeatConfirmed(final int serialNumber, ServeWheatDialog dialog) {
        dialog.dismiss();
        // The seat request is sent only once RECORD_AUDIO is granted; a refusal shows a toast.
        XPermissionUtil.getRxPermission(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override

            public void accept(Permission permission) {
                if (permission.granted) {
                    XLog.d(this, "同意：" + permission.name);
                    // Room type 301 sends a direction instead of a seat: seat 1 gives 1 and every
                    // other seat gives 2, so seat 3 gives 2.
                    if (mRoomInfo.getRoomType() == 301) {
                        int direction;
                        if (serialNumber == 1) {
                            direction = 1;
                        } else {
                            direction = 2;
                        }
                        mAudioPresenter.requestSitSeatWithType(mRoomId, direction);
                    } else {
                        // Other room types request the tapped seat number itself.
                        mAudioPresenter.requestSitSeat(mRoomId, serialNumber);
                    }
                } else {
                    XLog.d(this, "拒绝：" + permission.name);
                    XToast.showToast(R.string.please_authorize_relevant_permissions_and_try_again);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void onReceiveMessage(String msg, boolean offline) throws Exception {
        // The offline flag becomes the history flag, and no sender account is passed.
        onReceiveMessage(msg, offline, null);
    }


    /**
     * 移除主持人、管理员弹窗
     *
     * @param userId       用户id
     * @param mUserMenuType 用户权限,2：主持人；3：管理员；
     */
    private void removeRoomHostDialog(String userId, int mUserMenuType) {
        // Type 3 uses the administrator title and content; any other type uses the moderator
        // texts.
        new ServeWheatDialog(mContext).setCancelClickListener(dialog -> dismissServeWheatDialog(dialog))
            .setConfirmClickListener(dialog -> removeRoomHostDialogConfirmed(mUserMenuType, userId, dialog))
            .setCancelText(ResourceUtils.getString(R.string.cancel)).setConfirmText(ResourceUtils.getString(R.string.ok)).setTitleText(
            ResourceUtils.getString(mUserMenuType == 3 ?
                R.string.cancel_administrator_title : R.string.cancel_moderator_title)).setContentText(ResourceUtils.getString(mUserMenuType == 3 ?
                R.string.want_user_administrator : R.string.user_host_content)).show();
    }

    private void showGiftAnim(MsgPacket<RtcGiftSettleMsg> msgObj, GiftEntity giftEntity, boolean history,
                              boolean allRoom) {
        // Target names are joined with commas in the key order of getTargetUsers, so two targets
        // named A and B give "A,B"; an all-seat gift uses the all_wheat string instead.
        String targetUserNames = "";
        ChatEntity chatEntity = new ChatEntity();
        if (msgObj.getMsg().getAllSeat() == 1) {
            targetUserNames = getString(R.string.all_wheat);
        } else {
            for (String userId : msgObj.getMsg().getTargetUsers().keySet()) {
                if (TextUtils.isEmpty(targetUserNames)) {
                    targetUserNames = msgObj.getMsg().getTargetUsers().get(userId);
                } else {
                    targetUserNames += "," + msgObj.getMsg().getTargetUsers().get(userId);
                }
            }
        }

        // The chat entity copies the gift, sender, targets and combo fields of the settle message.
        chatEntity.setType("rtc:gift:settle");
        chatEntity.setUserProfile(msgObj.getSenderProfile());
        chatEntity.setGiftId(msgObj.getMsg().getGiftId());
        chatEntity.setGiftName(giftEntity.getGiftName());
        chatEntity.setGiftIcon(giftEntity.getGiftIcon());
        chatEntity.setGiftPrice(giftEntity.getGiftPrice());
        chatEntity.setQuantity(msgObj.getMsg().getQuantity());
        chatEntity.setTarget(msgObj.getMsg().getTargetUsers());
        chatEntity.setTargetCount(msgObj.getMsg().getTargetUsers().size());
        chatEntity.setAllSeat(msgObj.getMsg().getAllSeat());
        chatEntity.setUserId(String.valueOf(msgObj.getSenderId()));
        chatEntity.setCombo(msgObj.getMsg().getCombo());
        chatEntity.setComboKeyHash(msgObj.getMsg().getComboKeyHash());
        chatEntity.setShowInComment(msgObj.getMsg().isShowInComment());
        chatEntity.setComboTimeout(msgObj.getMsg().isComboTimeout());
        chatEntity.setIsCombo(msgObj.getMsg().isCombo());
        chatEntity.setPriceType(msgObj.getMsg().getGiftPriceType());
        chatEntity.setAllRoom(allRoom);
        // Goes to chat only when the server marks it for comments or the combo has timed out.
        if (chatEntity.isShowInComment() || chatEntity.isComboTimeout()) {
            addMessage(chatEntity);
        }
        // A gift settled in another room stops after the chat line, so no seat, combo or
        // full-screen effects play here.
        if (allRoom) {
            return;
        }
        // Combo path: combo is at least 1 and the message is flagged as a combo.
        if (chatEntity.getCombo() >= 1 && chatEntity.isCombo()) {
            // combo礼物展示
            final String giftId = giftEntity.getGiftId();
            final long combo = msgObj.getMsg().getCombo();
            final String giftIcon = giftEntity.getGiftIcon();
            final String userAvatar = msgObj.getSenderProfile().getUserAvatar();
            final String userName = msgObj.getSenderProfile().getUserName();
            final String giftName = giftEntity.getGiftName();
            final boolean comboTimeout = msgObj.getMsg().isComboTimeout();
            final String comboKeyHash = msgObj.getMsg().getComboKeyHash();
            // Sender names over four characters show the first four plus "...", so "abcdefg" gives
            // "abcd...". Joined target names are cut the same way, so "A,B,C" gives "A,B,...".
            final String user = getString(R.string.combo_user,
                    userName.length() > 4 ? msgObj.getSenderProfile().getUserName().substring(0, 4) + "..." : msgObj.getSenderProfile().getUserName());
            final String content = getString(R.string.combo_content,
                    (targetUserNames.length() > 4 ? targetUserNames.substring(0, 4) + "..." : targetUserNames) + " " + giftEntity.getGiftName(), String.valueOf(msgObj.getMsg().getQuantity()));
            final SendGiftBean sendGiftBean = new SendGiftBean(giftId, combo, giftIcon, userAvatar,
                    giftName, comboTimeout, comboKeyHash, user, content);
            sendGiftBean.setUserId(msgObj.getSenderId());
            // Each combo entry stays 3000 ms on screen.
            sendGiftBean.setStayTime(3000);
            sendGiftBean.setComboAnimationId(msgObj.getMsg().getComboAnimationId());
            sendGiftBean.setComboAnimationLevel(msgObj.getMsg().getComboAnimationLevel());

            // 取了一个随机赠送用户的头像
            sendGiftBean.setTargetUserAvatar(msgObj.getMsg().getRandomTargetUserAvatar());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGiftComboLayout.put(sendGiftBean);// 显示可使用互动动画的礼物

                    // Only the sender's own combo button shows the new count; mUserId must parse
                    // as a long here.
                    if (msgObj.getSenderId() == Long.valueOf(mUserId)) {
                        mComboLayout.comboChanged(msgObj.getMsg().getCombo());
                    }

                    // Each targeted seat shows the gift icon, plus the fun animation when the gift
                    // has one and animations are enabled.
                    if (msgObj.getMsg().getTargetSeats() != null && !msgObj.getMsg().getTargetSeats().isEmpty()) {
                        for (Integer index : msgObj.getMsg().getTargetSeats()) {
                            onSeatGiftShow(index, giftEntity.getGiftIcon());
                            if (giftEntity.getIsFunAnimation() == 1 && AppConfigHolder.animationEnabled) {
                                onSeatGiftAnimoShow(index, giftEntity.getFunAnimationId());
                            }
                        }
                    }
                }
            });
        } else {
            // Non-combo gifts only play the seat fun animation on the targeted seats.
            if (msgObj.getMsg().getTargetSeats() != null && !msgObj.getMsg().getTargetSeats().isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Integer index : msgObj.getMsg().getTargetSeats()) {
                            if (giftEntity.getIsFunAnimation() == 1 && AppConfigHolder.animationEnabled) {
                                onSeatGiftAnimoShow(index, giftEntity.getFunAnimationId());
                            }
                        }
                    }
                });
            }
        }
        // With animations off, no full-screen animation plays.
        if (!AppConfigHolder.animationEnabled) {
            return;
        }
        showTotalGiftAnim(msgObj, giftEntity);
        // Gift type 6 also animates each non-empty sub-gift id, taking cached gifts directly.
        if (msgObj.getMsg().getGiftType() == 6 && msgObj.getMsg().getSubGiftIds() != null &&
                msgObj.getMsg().getSubGiftIds().size() != 0) {
            for (String id : msgObj.getMsg().getSubGiftIds()) {
                if (TextUtils.isEmpty(id)) continue;
                GiftEntity e = GiftCache.getInstance().getGift(id);
                if (e == null) {
                    APIHelper.with(mContext)
                            .setCallback(new APIHelper.ResultCallback<GiftEntity>() {
                                @Override
                                public void onNext(GiftEntity giftEntity) {
                                    showTotalGiftAnim(msgObj,giftEntity);
                                }

                                @Override
                                public void error(Throwable e) {
                                }
                            })
                            .setShowLoading(false).build()
                            .getGiftInfo(id);
                    // A sub-gift missing from GiftCache is fetched from the API and shown once its
                    // callback arrives; a fetch error shows nothing.
                    continue;
                }
                showTotalGiftAnim(msgObj, e);
            }
        }
    }

    private void showGiftNotice(MsgPacket<RtcGiftNoticeMsg> msgObj,
                                GiftEntity giftEntity,
                                boolean history) {
        // Style 101 adds a chat line unless the IS_FILLTER_MESSAGE preference is on.
        Boolean filterMessage = (Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", false);
        if (msgObj.getMsg().getNoticeStyle() == 101) {// 礼物广播
            if (!filterMessage) {
                ChatEntity chatEntity = new ChatEntity("rtc:gift:notice");
                chatEntity.setUserProfile(msgObj.getSenderProfile());
                chatEntity.setUserName(msgObj.getMsg().getSenderUserName());
                chatEntity.setQuantity(msgObj.getMsg().getQuantity());
                chatEntity.setRewardName(msgObj.getMsg().getGiftName());
                if (giftEntity != null) {
                    chatEntity.setGiftPrice(giftEntity.getGiftPrice());
                    chatEntity.setPriceType(giftEntity.getGiftPriceType());
                }
                chatEntity.setNoticeStyle(msgObj.getMsg().getNoticeStyle());
                chatEntity.setReceiveUserName(msgObj.getMsg().getReceiveUserName());
                if (!TextUtils.isEmpty(msgObj.getMsg().getReceiveUserId())) {
                    chatEntity.setReceiveUserId(msgObj.getMsg().getReceiveUserId());
                }
                chatEntity.setUserId(String.valueOf(msgObj.getSenderId()));
                addMessage(chatEntity);
            }
        }
        msgObj.getMsg().set_giftIcon(giftEntity.getGiftIcon());
        RoomNoticeInfo noticeInfo = new RoomNoticeInfo("rtc:gift:notice",
                msgObj.getMsg().getContent());
        noticeInfo.setRoomId(msgObj.getMsg().getRoomId());
        noticeInfo.setRoomName(msgObj.getMsg().getRoomName());
        noticeInfo.setSenderUserName(msgObj.getSenderProfile().getUserName());
        noticeInfo.setGiftName(msgObj.getMsg().getGiftName());
        // Quantity is multiplied by combo, with a null combo counting as 1: quantity 10 with combo
        // 3 gives 30.
        noticeInfo.setGiftQuantity((int) (msgObj.getMsg().getQuantity() *
                (msgObj.getMsg().getCombo() == null ? 1L : msgObj.getMsg().getCombo())));
        noticeInfo.setGiftIcon(msgObj.getMsg().get_giftIcon());
        noticeInfo.setUserAvatar(msgObj.getMsg().getSenderUserAvatar());
        noticeInfo.setReceiveUserName(msgObj.getMsg().getReceiveUserName());
        noticeInfo.setAnimationId(msgObj.getMsg().getValueAnimationId());
        noticeInfo.setReceiveUserAvatar(msgObj.getMsg().getReceiverAvatar());
        noticeInfo.setStayTime(msgObj.getMsg().getFloatScreenStayTime());
        noticeInfo.setGiftValue(giftEntity.getGiftPrice());
        noticeInfo.setPriceType(giftEntity.getGiftPriceType());
        // The animation file comes from GiftCache by the value animation id; when it isn't cached,
        // the notice carries no file.
        GiftAnimationEntity animationEntity = GiftCache.getInstance().getGiftAnimation(String.valueOf(msgObj.getMsg().getValueAnimationId()));
        if (animationEntity != null) {
            noticeInfo.setAnimationFile(animationEntity.getAnimationFile());
            noticeInfo.setAnimationType(animationEntity.getAnimationFormat());
        }
        // The finished notice joins the floating notice queue.
        mMarqueeNoticeLayout.put(noticeInfo);
    }

    private void showGrabHeadDialog() {
        // The grab dialog gets showRuleDialog as its rule callback.
        new RoomTopMsgDialog(mContext, mRoomId, () -> showRuleDialog()).show();
    }

    private void showKickDialog(final String userId) {
        OptionsDialog<String> kickDialog = new OptionsDialog<String>(mContext, R.drawable.bg_white_c8) {

            @Override
            public void option(int type) {
                // Index 0 is the kick_for_minutes label and index 1 the forever label, and each
                // sends its own duration string to kickOut.
                if (type == 0) {
                    mAudioPresenter.kickOut(mRoomId, userId, "300000", null);
                } else if (type == 1) {
                    mAudioPresenter.kickOut(mRoomId, userId, "-1", null);
                }
            }
        };
        kickDialog.setTitleVisibility(false);
        kickDialog.setData(getString(R.string.kick_for_minutes), getString(R.string.forever_kick_out));
        kickDialog.show();
    }

    private void showLoading() {
        // Hides the room chrome and seats until the first seat list arrives.
        isLoading = true;
        mRoomTopLayout.setVisibility(View.GONE);
        mRoomBottomLayout.setVisibility(View.GONE);
        mSeatFrame.setVisibility(View.GONE);
        LoadingView loadingView = new LoadingView(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view leaves the screen.
                finish();
            }
        });
        loadingView.loading(new VapAnimView.VapAnimListener() {
            @Override
            public void onVideoStart() {
                //加载成功， 获取房间数据加入房间
                if (mAudioPresenter == null) {
                    mAudioPresenter = new AudioPresenter(mContext, RtcRoomActivity.this);
                }
                // Room data is fetched only when the intent carried none. In both cases EventBus
                // registration and setRoomData happen after the clip starts, so the room loads
                // behind the animation.
                if (roomInfo == null) {
                    mAudioPresenter.getRoomInfo(mRoomId, null, new DataCallback<RoomInfoEntity>(){
                        @Override
                        public void data(RoomInfoEntity entity) {
                            roomInfo = entity;
                            //更新角色和房间信息
                            mRole = entity.getRole();
                            mRoomInfo = entity.getRoom();
                            // isRegistered guards against a second registration;
                            // isRegisterEventbus returns false, so this is where the screen
                            // subscribes.
                            if (!EventBusHelper.getDefault().isRegistered(RtcRoomActivity.this)) {
                                EventBusHelper.getDefault().register(RtcRoomActivity.this);
                            }
                            //设置房间信息
                            setRoomData();
                        }
                    });
                } else {
                    if (!EventBusHelper.getDefault().isRegistered(RtcRoomActivity.this)) {
                        EventBusHelper.getDefault().register(RtcRoomActivity.this);
                    }
                    setRoomData();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoFailed() {
            }
        });
        // The loading view fills the frame over a black backdrop.
        mRoomFrame.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoomFrame.setVisibility(View.VISIBLE);
        mRoomFrame.setBackgroundColor(Color.BLACK);
    }

    // 管理员设置
    private void showManagerControlDialog(final int userRole, final String userId,
                                          final String userName, final String userAvatar) {
        final List<IntKeyValueEntity> options = new ArrayList<>();
        // Role 99 gets four account actions (ban, reset name, reset avatar, reset signature) for
        // the chosen user.
        if (mRole == 99) {
            //超管
            options.add(new IntKeyValueEntity(1, getString(R.string.user_banned)));
            options.add(new IntKeyValueEntity(2, getString(R.string.reset_user)));
            options.add(new IntKeyValueEntity(3, getString(R.string.reset_avatar)));
            options.add(new IntKeyValueEntity(4, getString(R.string.reset_sign)));
        }
        // In 302 rooms only the host may set or cancel the admin role. Elsewhere role 4 and above
        // gets the host and admin toggles.
        if (mRoomInfo.getRoomType() == 302) {
            // 语聊
            if (mHostUserId != null && mHostUserId.equals(mUserId)) {
                options.add(new IntKeyValueEntity(5,
                        userRole == 3
                                ? getString(R.string.cancel_administrator)
                                : getString(R.string.set_as_administrator)));
            }
        } else {
            // 语音直播间
            if (mRole >= 4) {
                //房主或超管
                options.add(new IntKeyValueEntity(6,
                        userRole == 2
                                ? getString(R.string.cancel_the_host)
                                : getString(R.string.set_as_host)));
                //设置/取消管理员
                options.add(new IntKeyValueEntity(5,
                        userRole == 3
                                ? getString(R.string.cancel_administrator)
                                : getString(R.string.set_as_administrator)));
            } else {
                // Below role 4, only the host toggle is offered outside 302 rooms.
                options.add(new IntKeyValueEntity(6, userRole == 2 ?
                        getString(R.string.cancel_the_host) : getString(R.string.set_as_host)));
            }
        }
        OptionsDialog<IntKeyValueEntity> dialog =
                new OptionsDialog<IntKeyValueEntity>(mContext, R.drawable.bg_white_c8) {
                    @Override
                    public void option(int type) {
                        // Dialog indexes do not equal action keys, because the list is built per
                        // role and room type. Each index is mapped through options to its key, so
                        // options must stay the same list that was passed to setData.
                        switch (options.get(type).getKey()) {
                            case 1:
                                // Account actions go through UserActionManager with the chosen
                                // user's id, name and avatar.
                                UserActionManager.getInstance(mContext).banUser(userId,userAvatar,userName);
                                break;
                            case 2:
                                UserActionManager.getInstance(mContext).resetUserName(userId,userName);
                                break;
                            case 3:
                                UserActionManager.getInstance(mContext).resetAvatar(userId,userName);
                                break;
                            case 4:
                                UserActionManager.getInstance(mContext).resetSignature(userId,userName);
                                break;
                            case 5:
                                //设置或取消管理员
                                if (userRole == 3) {
                                    // 取消管理员
                                    removeRoomHostDialog(userId,3);
                                } else {
                                    mAudioPresenter.setAdministrator(mRoomId, userId);
                                }
                                break;
                            case 6: {
                                // 设置房主或取消房主
                                if (userRole == 2) {
                                    // 取消房主
                                    removeRoomHostDialog(userId,2);
                                } else {
                                    // 设置房主
                                    mAudioPresenter.setHost(mRoomId, userId);
                                }
                                break;
                            }
                        }
                    }
                };
        dialog.setTitleVisibility(false);
        dialog.setData(options);
        dialog.show();
    }


    /**
     * 菜单
     */
    private void showMenuDialog() {
        List<RoomMenuTab> menus = new ArrayList<RoomMenuTab>();
        // Role 2 and above get the room controls. The fourth RoomMenuTab argument carries the
        // item's on/off state, -1 for plain actions.
        if (mRole >= 2) {
            menus.add(new RoomMenuTab(4, getString(R.string.room_locked), R.drawable.icon_lockhome_menu, mRoomInfo.getNeedPass()));
            menus.add(new RoomMenuTab(5, getString(R.string.close_screen), R.drawable.icon_closebarrage_menu, mRoomInfo.getRoomChatEnabled()));
            // The offline item is only for role exactly 4.
            if (mRole == 4) {
                menus.add(new RoomMenuTab(34, getString(R.string.offline), R.drawable.ic_offline_mode, mRoomInfo.getMode()));
            }
            menus.add(new RoomMenuTab(7, getString(R.string.room_seat), R.drawable.icon_seat_menu, -1));
            menus.add(new RoomMenuTab(8, getString(R.string.room_management), R.drawable.icon_setting_menu, -1));
            if (mRole >= 3) {
                // The live toggle is for role 3 and above outside 302 rooms, and its label and
                // icon follow roomInfo.isLive().
                if (mRoomInfo.getRoomType() != 302)
                menus.add(new RoomMenuTab(19, getString(roomInfo.isLive() ? R.string.close_live_title : R.string.start_live_title), roomInfo.isLive() ? R.drawable.icon_close_live : R.drawable.icon_start_live, -1));
            }
            // Heart value, heart list, income and free mic are left out for room types 101 and
            // 301.
            if(mRoomInfo.getRoomType() != 101) {
                if (mRoomInfo.getRoomType() != 301) {
                    menus.add(new RoomMenuTab(1, getString(R.string.cardiac), R.drawable.icon_herat_menu, mRoomInfo.getRoomScoreEnabled()));
                    menus.add(new RoomMenuTab(16, getString(R.string.convene_heart_rate_list), R.drawable.icon_heart_list, -1));
                    menus.add(new RoomMenuTab(3, getString(R.string.wheat_income), R.drawable.icon_income_menu, -1));
                }
                if (mRoomInfo.getRoomType() != 301) {
                    menus.add(new RoomMenuTab(2, getString(R.string.free_wheat), R.drawable.icon_microphone_menu, mRoomInfo.getRoomMicFree()));
                }
            }
        }
        // Convene appears only when the presenter reports a convene state, for any role.
        if(mAudioPresenter.getConveneState()!=null) {
            menus.add(new RoomMenuTab(9, getString(R.string.convene_fans_t), R.drawable.icon_convene, -1));
        }
        // Host-only items: big adventure, and PK when the room allows battles.
        if(mHostUserId!=null&&mHostUserId.equals(mUserId)) {
            menus.add(new RoomMenuTab(17, getString(R.string.big_adventure), R.drawable.icon_big_adventure, -1));
            if(roomInfo.isBattleEnabled()){
                menus.add(new RoomMenuTab(18,getString(R.string.pk_hao_to_play),R.drawable.icon_pk_haoto_play,mRoomInfo.getRoomPkIsOpen()));
            }

        }

        roomInfo.getRoom().getRoomType();
        // The task center item is added for every user.
        menus.add(new RoomMenuTab(33, getString(R.string.task_center), R.drawable.icon_task_center, -1));
        // Items are shown in RoomMenuTab's sort order, not in the order they were added.
        Collections.sort(menus);

        XLog.i(XJSONUtils.toJson(menus));
        mMenuDialog = new AudioMenuDialog(mContext, menus) {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 34:
                        // Mode flips between 0 and 1.
                        mAudioPresenter.setRoomMode(mRoomInfo.getMode() == 0 ? 1 : 0, mRoomId);
                        break;
                    case 2:
                        // Free mic flips between 1 and 0.
                        mAudioPresenter.setFreeMic(mRoomId, mRoomInfo.getRoomMicFree() == 1 ? 0 : 1);
                        break;
                    case 4:
                        // A locked room is unlocked by sending a null password, while an open room
                        // asks for a new password in a dialog.
                        if (mRoomInfo.getNeedPass() == 1) {
                            mAudioPresenter.setRoomPassword(mRoomId, null);
                        } else {
                            dismiss();
                            new SetRoomPasswordDialog(mRoomId)
                                    .show(getSupportFragmentManager()
                                            , "setPwd");
                        }
                        break;
                    case 16:
                        new HeartRateListDialog(mContext, mRoomId).show();
                        break;
                    case 5:
                        // Chat flips between enabled 1 and disabled 0.
                        mAudioPresenter.setRoomChatEnabled(mRoomId, mRoomInfo.getRoomChatEnabled() == 1 ? 0 : 1);
                        break;
                    case 3:
                        dismiss();
                        // Income is shown only while heart values are on; otherwise a toast
                        // explains it.
                        if (mRoomInfo.getRoomScoreEnabled() == 1) {
                            new RoomHostFragment(mContext, mRoomId)
                                    .setSeatList(mSeatList)
                                    .show(getSupportFragmentManager(), "SEAT_SCORE");
                        } else {
                            XToast.showToast(R.string.wheat_position_income);
                        }
                        break;
                    case 6:
                        showMusicDialog();
                        dismiss();
                        break;
                    case 1:
                        // Turning heart values off needs confirmation; turning them on is
                        // immediate.
                        if (mRoomInfo.getRoomScoreEnabled() == 1) {
                            new ServeWheatDialog(mContext)
                                    .setCancelClickListener(Dialog::dismiss)
                                    .setConfirmClickListener(dialog -> {
                                        dialog.dismiss();
                                        mAudioPresenter.setHeartValueEnabled(mRoomId, 0);
                                    })
                                    .setCancelText(DrawableUtils.getString(R.string.cancel))
                                    .setConfirmText(DrawableUtils.getString(R.string.close))
                                    .setTitleText(DrawableUtils.getString(R.string.cardiac_closure))
                                    .setContentText(DrawableUtils.getString(R.string.cardiogram_values_content))
                                    .show();
                        } else {
                            mAudioPresenter.setHeartValueEnabled(mRoomId, 1);
                        }
                        break;
                    case 7:
                        dismiss();
                        QueueClick(-1);
                        break;
                    case 8:
                        Intent intent = new Intent(mContext, AudioManagerActivity.class);
                        intent.putExtra("roomInfo", mRoomInfo);
                        // Request code 1 is read back in onActivityResult with the edited room.
                        startActivityForResult(intent, 1);
                        dismiss();
                        break;
                    case 9:
                        mAudioPresenter.conveneFans(mRoomId);
                        break;
                    case 19:
                        // A live room asks before closing; otherwise the live starts at once.
                        if(roomInfo.isLive()){
                            new ServeWheatDialog(mContext)
                                    .setConfirmClickListener(dialog -> {
                                        dialog.dismiss();
                                        mAudioPresenter.closeLive(mRoomId);
                                        dismiss();
                                    })
                                    .setContentText(DrawableUtils.getString(R.string.quit_room_hint))
                                    .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                                    .setConfirmText(DrawableUtils.getString(R.string.quit)).show();
                            break;
                        }
                        mAudioPresenter.startLive(mRoomId);
                        dismiss();
                        break;
                    case 22:
                        // Reads the current global flag and resumes or pauses the animation view
                        // to match; pausing also stops seat gift animations.
                        if (AppConfigHolder.giftAnimEnabled) {
                            mAnimationView.onResume();
                            mAnimationView.setVisibility(View.VISIBLE);
                        } else {
                            mAnimationView.onPause();
                            mAnimationView.setVisibility(View.GONE);
                            onSeatGiftAnimoStop();
                        }
                        break;
                    case 21:
                        // Speaker state is flipped here and sent to the presenter and to
                        // setSpeakerphone.
                        mEnableSpeakerphone = !mEnableSpeakerphone;
                        mAudioPresenter.setEnableSpeakerphone(mEnableSpeakerphone);
                        setSpeakerphone(mEnableSpeakerphone);
                        break;
                    case 33:
                        dismiss();
                        TaskCenterDialog.newInstance().show(getSupportFragmentManager(), "TASK");
                        break;
                    case 32:
                        dismiss();
                        new SetRoomQuickWordDialog(mContext).show();
                        break;
                    case 20:
                        // Passes the convene state, or -1 when there is none, with the seats and
                        // room data.
                        mOnlineDialog = OnlineDialog.getInstance(mRoomId, mRole, mAudioPresenter.getConveneState()!=null?mAudioPresenter.getConveneState():-1, mSeatList,roomInfo);
                        mOnlineDialog.show(getSupportFragmentManager(), "ONLINE");
                        dismiss();
                        break;
                    case 18:
                        dismiss();
                        mPkDialogHelper = new PkDialogHelper(mContext, mRoomInfo);
                        // Open value 1 shows the in-room PK dialog and 2 the cross-room one. The
                        // opponent shown is the target when this room is the battle's roomId,
                        // otherwise the starter; 0 offers a new PK.
                        if(mRoomInfo.getRoomPkIsOpen()==1){
                            mPkDialogHelper.showPkOpenDialog();
                        }else if(mRoomInfo.getRoomPkIsOpen()==2){
                            if(roomInfo.getBattleRoomCross()!=null){
                                if(roomInfo.getBattleRoomCross().getRoomId().equals(mRoomId)){
                                    mPkDialogHelper.showPkBattleDialog(roomInfo.getBattleRoomCross().getTargetRoomName(),
                                            roomInfo.getBattleRoomCross().getTargetRoomCover(),
                                            roomInfo.getBattleRoomCross().getPunish());
                                }else {
                                    mPkDialogHelper.showPkBattleDialog(roomInfo.getBattleRoomCross().getRoomName(),
                                            roomInfo.getBattleRoomCross().getRoomCover(),
                                            roomInfo.getBattleRoomCross().getPunish());
                                }
                            }
                        }else {
                            mPkDialogHelper.showPkStartDialog(mRoomInfo.getRoomType());
                        }
                        break;
                    case 17:
                        dismiss();
                        // Starts the big adventure for this room.
                        mAudioPresenter.startBigAdventure(mRoomId, 1);
                        break;
                    case 25:
                        dismiss();
                        // Sends room action 1 for this room.
                        mAudioPresenter.requestRoomAction(mRoomId, 1);
                        break;
                    case 24:
                        // Flips the stored filter flag; the chat notice uses the old value, so
                        // turning filtering on posts open_clear and turning it off posts
                        // close_clear.
                        boolean hasFilterMessage = (boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", false);
                        PrefsUtils.put(mContext, "IS_FILLTER_MESSAGE", !hasFilterMessage);
                        setMessageState(!hasFilterMessage);
                        ChatEntity entity = new ChatEntity();
                        entity.setType("rtc:change:message");
                        entity.setMessage(DrawableUtils.getString(hasFilterMessage ? R.string.close_clear : R.string.open_clear));
                        addMessage(entity);
                        break;
                }
            }
        };
        // The toggles start from the current room values and the speaker and gift animation
        // settings.
        mMenuDialog.setHeartValueState(mRoomInfo.getRoomScoreEnabled() == 1);
        mMenuDialog.setFreeMicState(mRoomInfo.getRoomMicFree() == 1);
        mMenuDialog.setLockNoticeState(mRoomInfo.getRoomChatEnabled() == 1);
        mMenuDialog.setLockRoomState(mRoomInfo.getNeedPass() == 1);
        mMenuDialog.setSpeakerphone(mEnableSpeakerphone);
        mMenuDialog.setPkRoomState(mRoomInfo.getRoomPkIsOpen()!=0);
        mMenuDialog.setGiftAnimState(AppConfigHolder.giftAnimEnabled);
        mMenuDialog.show();
    }

    private void showMusicDialog() {
        // Passes the current mic button state to the panel; every music control is forwarded to
        // the presenter.
        new MusicDialogFragment(mContext, mRoomBottomLayout.getMacSelected())
                .setMusicListener(new MusicListener() {
                    @Override
                    public void play(String name, String path) {
                        mAudioPresenter.playMusic(path);
                    }

                    @Override
                    public void stop() {
                        mAudioPresenter.stopMusic();
                    }

                    @Override
                    public int getVolume() {
                        return mAudioPresenter.getMusicVolume();
                    }

                    @Override
                    public void resume() {
                        mAudioPresenter.resumeMusic();
                    }

                    @Override
                    public void pause() {
                        mAudioPresenter.pauseMusic();
                    }

                    @Override
                    public void setVolume(int volume) {
                        mAudioPresenter.setMusicVolume(volume);
                    }

                    @Override
                    public void setVoicePreset(int preset) {
                        mAudioPresenter.setVoicePreset(preset);
                    }
                })
                .show(getSupportFragmentManager(), "music");
    }

    private void showMessageFragment() {
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        MessageDialogFragment.newInstance().show(getSupportFragmentManager(), "MessageDialogFragment");
        // CHECK_IM is posted after the message dialog opens.
        EventBusHelper.getDefault().post(new XEvent("CHECK_IM", null));
    }

    /**
     * 跳转活动H5
     */
    private void showPigDialog(String url) {
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        // An empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PigWebDialog.getInstance(url).show(getSupportFragmentManager(), "activity");
    }

    /***座位管理***/
    private void showSeatControlDialog(int seatNo, boolean onSeat, SeatInfo seatInfo) {
        List<String> names;
        // Type 303 rooms use the marriage seat names, others the normal ones.
        if (mRoomInfo.getRoomType() == 303) {
            names = Arrays.asList(getResources().getStringArray(R.array.seat_marry));
        } else {
            names = Arrays.asList(getResources().getStringArray(R.array.seat));
        }
        List<SeatMenuInfo> menuInfos = new ArrayList<>();
        OptionsDialog<SeatMenuInfo> dialog = new OptionsDialog<SeatMenuInfo>(mContext,
                R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                // The tapped index is mapped through menuInfos, which is filled below before show,
                // so ids stay right whichever items were added.
                SeatMenuInfo seatMenuInfo = menuInfos.get(options);
                if (seatMenuInfo.getId() == 1) {
                    checkPermission(seatNo);
                } else if (seatMenuInfo.getId() == 2) {
                    if (seatInfo.getUser() != null)
                        mAudioPresenter.offWheat(mRoomId, seatInfo.getUser().getUserId());
                } else if (seatMenuInfo.getId() == 3) {
                    new RoomHostFragment(mContext, mRoomId)
                            .setSeatList(mSeatList)
                            .setSeatPosition(seatNo)
                            .setRoomType(mRoomInfo.getRoomType())
                            .show(getSupportFragmentManager(), "SHNANG_MAI");
                } else if (seatMenuInfo.getId() == 4) {
                    if (seatInfo.getSeatLocked() == 1) {
                        mAudioPresenter.unlockSeat(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.lockSeat(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 5) {
                    if (seatInfo.getMicDisabled() == 1) {
                        mAudioPresenter.enableMic(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.disableMic(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 6) {
                    //设置/取消伯爵坐席
                    if (seatInfo.getBossSeat() == 1) {
                        mAudioPresenter.removeBossSeat(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.setBossSeat(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 7) {
                    //设置坐席计时
                    if (seatInfo.getCountDownSeconds() > 0) {
                        mAudioPresenter.setCountDown(mRoomId, seatNo, 0);
                    } else {
                        showTimeDialog(seatNo);
                    }
                }
            }
        };
        // Titles are looked up by seatNo - 1, so seat 1 uses the first name; showSeat never calls
        // this for seat 0.
        dialog.setTitle(names.get(seatNo - 1));
        // Sitting is offered only while the local user isn't seated.
        if (!onSeat) {
            menuInfos.add(new SeatMenuInfo(1, getString(R.string.on_wheat)));
        }
        menuInfos.add(new SeatMenuInfo(3, getString(R.string.put_user_on_wheat)));
        // Lock and mic items show the opposite of the seat's current state.
        menuInfos.add(new SeatMenuInfo(4, seatInfo.getSeatLocked() == 1 ? getString(R.string.seat_unlock) : getString(R.string.seat_lock)));
        menuInfos.add(new SeatMenuInfo(5, seatInfo.getMicDisabled() == 1 ? getString(R.string.seat_able) : getString(R.string.seat_disable)));
        // Boss seat (not in 301 rooms) and the seat timer (not on seat 9) are host-only.
        if (mHostUserId != null && mHostUserId.equals(mUserId)) {
            if (mRoomInfo.getRoomType() != 301) {
                menuInfos.add(new SeatMenuInfo(6, seatInfo.getBossSeat() == 1 ? getString(R.string.remove_boss_seat) : getString(R.string.set_boss_seat)));
            }
            if (seatInfo.getSeatNo() != 9) {
                menuInfos.add(new SeatMenuInfo(7, seatInfo.getCountDownSeconds() > 0 ? getString(R.string.remove_time_seat) : getString(R.string.set_time_seat)));
            }
        }
        dialog.setData(menuInfos);
        dialog.show();
    }

    //禁言
    private void showSilenceDialog(String userId) {
        // Options come from the FORBIDDEN preference JSON, and the picked index selects that
        // option's duration.
        String data = (String) PrefsUtils.get(mContext, "FORBIDDEN", "");
        List<ConfigInfo.Forbidden> blacklist = XJSONUtils.fromJson(data, new TypeToken<List<ConfigInfo.Forbidden>>() {
        }.getType());
        OptionsDialog<ConfigInfo.Forbidden> silenceDialog = new OptionsDialog<ConfigInfo.Forbidden>(mContext, R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                mAudioPresenter.silenceUser(mRoomId, userId, blacklist.get(options).getOptionDuration(), null);
            }
        };
        silenceDialog.setTitleVisibility(false);
        silenceDialog.setData(blacklist);
        silenceDialog.show();
    }

    //计时
    private void showTimeDialog(int seatNo) {
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.countdown));
        OptionsDialog<String> timeDialog = new OptionsDialog<String>(mContext, R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                // Index 0 gives 30 s, 1 gives 60, 2 gives 120 and 3 gives 300; any other index
                // keeps 30.
                int countdownSeconds = 30;
                if (options == 1) {
                    countdownSeconds = 60;
                } else if (options == 2) {
                    countdownSeconds = 60 * 2;
                } else if (options == 3) {
                    countdownSeconds = 60 * 5;
                }
                mAudioPresenter.setCountDown(mRoomId, seatNo, countdownSeconds);
            }
        };
        timeDialog.setTitleVisibility(false);
        timeDialog.setData(names);
        timeDialog.show();
    }

    //显示全站礼物动画
    private void showTotalGiftAnim(MsgPacket<RtcGiftSettleMsg> msgPacket, GiftEntity giftInfo) {
        // One-click gifts and missing gift data play nothing.
        if (msgPacket.getMsg().getOneClickGift()) return;
        if (giftInfo == null) return;
        // Stores the quantity on the gift object itself, which may be the entry held by GiftCache.
        giftInfo.set_quantity(msgPacket.getMsg().getQuantity());
        Map<String, String> animations = null;
        if (!TextUtils.isEmpty(giftInfo.getQuantityAnimations())) {
            animations = XJSONUtils.fromJson(giftInfo.getQuantityAnimations(), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // quantityAnimations maps quantity strings to animation ids, so {"99":"x"} with quantity
        // 99 plays x; otherwise the gift's own animation plays when isAnimate is 1.
        if (animations != null && animations.containsKey(String.valueOf(msgPacket.getMsg().getQuantity()))) {//按礼物配置文件播放连击礼物动画
            String giftId = animations.get(String.valueOf(msgPacket.getMsg().getQuantity()));
            giftInfo.setAnimationId(giftId);
            AnimationInfo animationInfo = new AnimationInfo(giftInfo);
            runOnUiThread(() -> addFirstAnimation(animationInfo));
        } else {
            if (giftInfo.getIsAnimate() == 1) { //未配置连击动画
                AnimationInfo animationInfo = new AnimationInfo(giftInfo);
                runOnUiThread(() -> addSecondAnimation(animationInfo));
            }
        }
    }

    //显示用户弹窗
    private void showUser(Integer seatNo, UserEntity userInfo, Integer configCharm) {
        SeatInfo userSeat = null;
        boolean onSeat = false;
        // With a seat number the seat is found by number; without one it is found by user id,
        // which also fills seatNo. onSeat is true only when a seat is found.
        if (seatNo != null) {
            for (SeatInfo info : mSeatList) {
                if (info.getSeatNo() == seatNo) {
                    userSeat = info;
                    onSeat = true;
                    break;
                }
            }
        } else {
            for (SeatInfo info : mSeatList) {
                if (info.getUser() != null && info.getUser().getUserId().equals(userInfo.getUserId())) {
                    seatNo = info.getSeatNo();
                    userSeat = info;
                    onSeat = true;
                    break;
                }
            }
        }

        // Final copies for the dialog callbacks.
        final boolean mOnSeat = onSeat;
        final Integer mSeat = seatNo;
        mAudioUserDialog = new AudioUserDialog(mContext) {
            @Override
            public void onClick(int index) {
                if (index == 1) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    // Sending a gift needs a login; on-seat users are passed without name and
                    // avatar.
                    showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(), mOnSeat ? null : userInfo.getUserAvatar(), mSeat, null, false);
                } else if (index == 2) {
                    dismiss();
                    Intent intent = new Intent(RtcRoomActivity.this.mContext, UserActivity.class);
                    intent.putExtra("USER_ID", userInfo.getUserId());
                    startActivity(intent);
                } else if (index == 3) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    RongIM.getInstance().startConversation(RtcRoomActivity.this.mContext, Conversation.ConversationType.PRIVATE, userInfo.getUserId(), userInfo.getUserName(), 0);
                } else if (index == 4) {
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    if (mFocus.isChecked()) {
                        mAudioPresenter.cancelFocus(userInfo.getUserId());
                    } else {
                        mAudioPresenter.focusUser(userInfo.getUserId());
                    }
                } else if (index == 5) {
                    // Index 5 moves a seated user down, or seats an unseated one with no seat
                    // number.
                    dismiss();
                    if (mSeatInfo != null && mSeat != null) {
                        mAudioPresenter.downSeat(mRoomId, mSeat);
                    } else {
                        setUserToSeat(userInfo.getUserId(), null);
                    }
                } else if (index == 6) {
                    dismiss();
                    showSilenceDialog(userInfo.getUserId());
                } else if (index == 7) {
                    dismiss();
                    mAudioPresenter.offWheat(mRoomId, userInfo.getUserId());
                } else if (index == 8) {
                    showKickDialog(userInfo.getUserId());
                    dismiss();
                } else if (index == 9) {
                    dismiss();
                    mAudioPresenter.exitRoom(mRoomId);
                } else if (index == 10) {
                    //禁用/解禁麦位
                    if (mSeatInfo != null && mSeat != null) {
                        if (mSeatInfo.getMicDisabled() == 1) {
                            mAudioPresenter.enableMic(mRoomId, mSeat);
                        } else {
                            mAudioPresenter.disableMic(mRoomId, mSeat);
                        }
                    }
                } else if (index == 11) {
                    //举报
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    Intent reportIntent = new Intent(RtcRoomActivity.this.mContext, ReportActivity.class);
                    reportIntent.putExtra("USER_ID", userInfo.getUserId());
                    startActivity(reportIntent);
                } else if (index == 22) {
                    dismiss();
                    showManagerControlDialog(
                            mSeatInfo != null && mSeatInfo.getUser() != null ? mSeatInfo.getUser().getRoomRole() : 1,
                            userInfo.getUserId(), userInfo.getUserName(), userInfo.getUserAvatar());
                } else if (index == 12) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    showInputMsgDialog(userInfo.getUserId(), userInfo.getUserName(), "@" + userInfo.getUserName() + " ", false, false);
                } else if (index == 13) {
                    dismiss();
                    // Index 13 clears a running seat timer or asks for a new one.
                    if (mSeatInfo != null && mSeat != null) {
                        if (mSeatInfo.getCountDownSeconds() > 0) {
                            mAudioPresenter.setCountDown(mRoomId, mSeat, 0);
                        } else {
                            showTimeDialog(mSeat);
                        }
                    }
                } else if (index == 14) {
                    dismiss();
                    new AudioGiftPavilionDialog(RtcRoomActivity.this.mContext, userInfo.getUserName(), userInfo.getUserId(), userInfo.getUserAvatar()).show();
                } else if (index == 15) {
                    Intent intent = new Intent(RtcRoomActivity.this.mContext, GuardActivity.class);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("USER_NAME", userInfo.getUserName());
                    startActivity(intent);
                } else if (index == 16) {
                    dismiss();
                    new OnlineDisOrderDialog(RtcRoomActivity.this.mContext, userInfo.getUserId(), userInfo.getUserAvatar(),
                            userInfo.getUserName(), mRoomId).show();
                } else if (index == 17) {
                    // In 302 rooms the wish dialog opens only when the user has wishes. Elsewhere
                    // the user's own card opens the vow center, and other cards open the gift
                    // panel when wishes exist.
                    if (mRoomInfo.getRoomType() == 302) {
                        if (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) {
                            XToast.showToast(R.string.vow_is_not_setting);
                            return;
                        }
                        TodayWishDialog dialog = new TodayWishDialog(RtcRoomActivity.this.mContext, mHostUserId, TextUtils.equals(mUserId, userInfo.getUserId()));
                        dialog.show();
                        dialog.setOnSendClickListener(new TodayWishDialog.onSendClickListener() {
                            @Override
                            public void onSendClickListener(WishEntity info) {
                                showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(),
                                        mOnSeat ? null : userInfo.getUserAvatar(), mSeat, (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) ? null : info.getGiftId(), false);
                            }
                        });
                    } else {
                        if (userInfo.getUserId().equals(mUserId)) {
                            startActivity(new Intent(RtcRoomActivity.this.mContext, VowCenterActivity.class));
                        } else {
                            if (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) {
                                XToast.showToast(R.string.vow_is_not_setting);
                                return;
                            }
                            showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(), mOnSeat ? null : userInfo.getUserAvatar(), mSeat, null, false);
                        }
                    }
                    dismiss();
                } else if (index == 18) {
                    dismiss();
                    new AudioGiftPavilionDialog(RtcRoomActivity.this.mContext, userInfo.getUserName(), userInfo.getUserId(), userInfo.getUserAvatar()).show();
                } else if (index == 19) {
                    dismiss();
                    // Lovers home needs couple info; the marry sender's id is passed first.
                    if (userInfo.getCoupleUserInfoVO() != null) {
                        LoversHomeActivity.start(RtcRoomActivity.this.mContext,
                                userInfo.getCoupleUserInfoVO().getIsMarrySender() == 1 ? userInfo.getUserId() : userInfo.getCoupleUserInfoVO().getCoupleUserId(),
                                userInfo.getCoupleUserInfoVO().getIsMarrySender() == 1 ? userInfo.getCoupleUserInfoVO().getCoupleUserId() : userInfo.getUserId());
                    }
                } else if (index == 20) {
                    dismiss();
                    new FameWallDialog(RtcRoomActivity.this.mContext, userInfo.getUserId()).show();
                }
            }
        };
        // The dialog gets the seat, the viewer's role, presenter role state and host flag, whether
        // the card is the viewer's own, the charm config and the room type.
        mAudioUserDialog.setUserInfo(userSeat, userInfo, mRole
                , mAudioPresenter.getCurrentRole() != null, mHostUserId != null && mHostUserId.equals(mUserId)
                , mAudioPresenter.getCurrentRole() != null && mAudioPresenter.getCurrentRole() == 9
                , userInfo.getUserId().equals(mUserId), configCharm, mRoomInfo.getRoomType());
        mAudioUserDialog.setBottomOperateVisible(mIsWholeStation, userInfo.getUserId().equals(mUserId));
        // Consumes the one-shot whole-station flag.
        mIsWholeStation = false;
        mAudioUserDialog.show();
    }

    @SuppressLint("CheckResult")
    private void sitSeat(int seat) {
        // In 303 rooms seats 1 and 2 can't be taken by tapping.
        if (mRoomInfo.getRoomType() == 303 && (seat == 1 || seat == 2))
            return;
        // With free mic on, the seat is applied for right after the mic permission, with no
        // confirm dialog.
        if (mRoomInfo.getRoomMicFree() == 1) {
            checkPermission(seat);
            return;
        }
        if (!((BaseActivity) mContext).checkLogin()) return;
        // In 301 rooms seat 2 is not tappable.
        if (mRoomInfo.getRoomType() == 301 && seat == 2) {
            return;
        }
        // Otherwise a confirm dialog leads to onSitSeatConfirmed.
        new ServeWheatDialog(mContext)
                .setCancelClickListener(dialog -> dismissSitSeatDialog(dialog))
                .setConfirmClickListener(dialog -> onSitSeatConfirmed(seat, dialog))
                .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                .setConfirmText(DrawableUtils.getString(R.string.ok))
                .show();
    }
    // 启动首充界面
    private void startFirstRechargeDialogTask() {
        // 防止重复，先移除任务
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
        // 延迟10秒执行显示方式
        BackgroundTasks.getInstance().postDelayed(firstRechargeDialogRunnable, 10000);
    }

    private void startPkLoading() {

        // One-shot Lottie clip over the room; it removes itself on end, cancel or load failure.
        LottieAnimation lottie = new LottieAnimation(this);
        lottie.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lottie.loop(false);
        mCustomView.addView(lottie);
        mCustomView.setVisibility(View.VISIBLE);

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

        // Images and animation come from the app's assets.
        lottie.setImageAssetsFolder("json/pk/start/images");
        lottie.setAnimation("json/pk/start/start.json");
        lottie.playAnimation();
    }

    // 红包雨倒计时，结束后开始下红包雨
    private void startRedCountDown(long countDownMillis, long redBgTime) {
        // Ticks once a second to update the countdown text. When it finishes, the countdown is
        // hidden and the rain runs for redBgTime. Each packet click grabs the packet for this room
        // using mSnapId.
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
                                String.valueOf(mSnapId), mRoomId);
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the time left once a second.
                mTvRedCountTime.setText(XDateUtils.formatSecond(millisUntilFinished));
            }
        }.start();
    }

    @Override
    public void init() {
        // Screen size, seat maps and the user id are set before anything reads them.
        mScreenWidth = XAppUtils.getScreenWidth(this);
        mScreenHeight = XAppUtils.getScreenHeigth(this);
        mSeatMap = new HashMap<>();
        mScoreMap = new SparseLongArray();
        mUserId = GreenDaoManager.getInstance().getUserDao().getUserId();

        // Resets the shared room status and token for the new room.
        AppConfigHolder.roomStatus = 0;
        AppConfigHolder.roomToken = null;

        // 初始化 Presenter
        mAudioPresenter = new AudioPresenter(this, this);

        // A roomInfo extra lets the loading step skip the room fetch.
        if (getIntent().hasExtra("roomInfo")) {
            roomInfo = (RoomInfoEntity) getIntent().getSerializableExtra("roomInfo");

            mRoomId = roomInfo.getRoom().getRoomId();
            mRole = roomInfo.getRole();
            mRoomInfo = roomInfo.getRoom();
        }

        // ROOM_ID wins over the id inside roomInfo when both are present.
        if (getIntent().hasExtra("ROOM_ID")) {
            mRoomId = getIntent().getStringExtra("ROOM_ID");
        }
    }

    @Override
    public void initClicks() {
        mRoomGrabHeadView.setOnGrabActionClickListener(new RoomGrabHeadView.OnGrabActionClickListener() {
            @Override
            public void onGrabRoom(@Nullable final String userId, @Nullable final String roomId, @Nullable Integer roomType) {
                // Checks whether the user is in a room: in-room status 1 enters the grab's room,
                // otherwise the user page opens when a user id exists.
                ApiClient.request(mContext,
                        ServiceFactory.create(HeartService.class).fetchRoomStatus()
                ).subscribe(new ProgressSubscriber<>(new HttpOnNextListener<ResultEntity<UserInRoomStatus>>() {
                    @Override
                    public void onNext(ResultEntity<UserInRoomStatus> resultEntity) {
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
                            // A failed reply shows the server message.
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
                showGrabHeadDialog();
            }
        });

        mLoveRoomNoticeLayout.setOnViewClickListener(this::onLoveNoticeClick);

        mMarqueeNoticeLayout.setOnClickListener(this::onMarqueeNoticeClick);

        mDoubleClickNoticeLayout.setOnClickListener(this::onDoubleClickNoticeClick);

        setBattleRoomCrossLayoutListener(new BattleRoomCrossLayout.OnClickListener() {
            @Override
            public void onPkEnd(RtcBattleRoomInStatusMsg msg) {

                hideBattleRoomCrossLayout();
                // The settlement dialog appears 400 ms after the layout hides, only if the screen
                // is alive and the message has an MVP.
                BackgroundTasks.getInstance().postDelayed(() -> {
                    if(isFinishing() || isDestroyed() || msg == null || msg.getMvpUser() == null) return;

                    mPkSettlementDialog = new PkSettlementDialog(mContext, true);

                    mPkSettlementDialog.setBattleInfo(msg.getMvpUser(), msg.getLeftCampVip(), msg.getRightCampVip());

                    // Tapping a VIP in the settlement opens that user's page.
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
                // Only a different room is entered.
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
                // Sends 0 when isMute is true and 1 otherwise.
                mAudioPresenter.setMuteVoice(mRoomId, (!isMute ? 1 : 0));
            }

            @Override
            public void onSeat(int type) {
                // Seat taps from the PK layout use the same path as normal seat taps.
                showSeat(type);
            }
        });
    }

    public void checkMarryStatus(int type, List<SeatInfo> seats) {
        // Only seats 1 and 2 of 303 rooms matter. Both must be occupied to request a marriage;
        // otherwise the marry status is cleared.
        if (mRoomInfo.getRoomType() != 303 || (type != 1 && type != 2)) return;
        if (seats.size() > 2 && seats.get(1).getUser() != null && seats.get(2).getUser() != null)
            mAudioPresenter.requestMarry(seats.get(1).getUser().getUserId(), seats.get(2).getUser().getUserId(), null);
        else setMarryStatus(false);
    }

    public void collectRoom(boolean isAdd, String roomId) {
        // Does nothing without a login.
        if (!((BaseActivity) mContext).checkLogin()) {
        } else {
            if (isAdd) {
                mAudioPresenter.addCollect(roomId);
            } else {
                mAudioPresenter.removeCollect(roomId);
            }
        }
    }

    @Override
    public void destroy() {
        // Also reached from FINISH_BEFORE before onDestroy, so it can run twice; the presenter
        // null checks make the second pass skip it.
        mTurntableResult = null;
        // Pending delayed tasks are dropped first, so none fires into a torn-down screen.
        BackgroundTasks.getInstance().removeCallbacks(turntableRunnable);
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
        mRankHours.stopSwitch();
        clearBackground();
        mRoomFrame.removeAllViews();
        BackgroundTasks.getInstance().removeCallbacks(ruleRunnable);
        // Callbacks are detached and the room reset before the presenter is destroyed and dropped.
        resetAudioPresenterState();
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
        // Seat 999 is the value onCheckAll uses for all seats, so this clears every gift tag.
        onSeatGiftTag(999, false);
    }

    public void goWeekRank() {
        if (!TextUtils.isEmpty(AppConfigHolder.Urls.weekRankUrl)) {
            // Opens the week rank with this room id as a query parameter, only when a URL is
            // configured.
            PigWebDialog.getInstance(AppConfigHolder.Urls.weekRankUrl + "?roomId=" + mRoomId)
                    .show(getSupportFragmentManager(), "rank");
        }
    }

    @Override
    public void handleLiveNobleDownNoticeMessage() {
        // Refreshes the user, noble and room data after a nobility change.
        if (mAudioPresenter != null) {
            mAudioPresenter.refreshUserInfo(null);
            mAudioPresenter.refreshNobleInfo(null);
            mAudioPresenter.refreshRoomInfo(mRoomId);
        }
    }

    private void switchContent(Fragment fragment, Fragment to, Integer resId) {
        // Recorded before committing, so the next call hides this fragment.
        mFragment = to;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (resId != null) {
            // resId -1 uses the more-panel animations, any other non-null value the slide ones,
            // and null none.
            if (resId == -1)
                transaction.setCustomAnimations(x.lib.R.anim.more_dialog_in, x.lib.R.anim.more_dialog_out);
            else
                transaction.setCustomAnimations(x.lib.R.anim.translate_dialog_in, x.lib.R.anim.translate_dialog_out);
        }
        mRoomFrame.setVisibility(View.VISIBLE);
        // With no current fragment the new one is simply added.
        if (fragment == null) {
            transaction.add(R.id.room_more_fl, to).commitAllowingStateLoss();
            return;
        }

        // A hidden target is added over the hidden current one; a visible target stays and the
        // current one is removed.
        if (!to.isVisible()) {
            transaction.hide(fragment).add(R.id.room_more_fl, to).commitAllowingStateLoss();
        } else {
            transaction.hide(fragment).remove(fragment).show(to).commitAllowingStateLoss();
        }
    }

    public void DialogPrompt() {
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        } else {
            // Reporting needs a login and passes the room id.
            Intent intent = new Intent(mContext, ReportActivity.class);
            intent.putExtra("ROOM_ID", mRoomId);
            startActivity(intent);
        }
        dismissMoreDialog();
    }

    public void DialogQuit() {
        // For the host of a 302 room: while the anchor is online, quitting needs confirmation and
        // then finishes; otherwise updateRoomInfo is sent with the room's current values. Either
        // way the more panel closes.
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

        // Without a presenter the screen finishes at once.
        if (mAudioPresenter == null) {
            finish();
            BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
            return;
        }
        // With serve-wheat info the user confirms first; otherwise the presenter is destroyed, the
        // screen finishes and the room service stops.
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
        // Nothing happens without share parameters.
        if (roomInfo.getShareParam() == null)
            return;
        new ShareDialog(mContext, R.drawable.anchor_info_bg) {
            @Override
            public void onClick(int which) {
                // Choice 5 also opens the share activity before the generic share call.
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
        // Hands roomInfo to the small-room view, then closes this screen and MyAudioActivity
        // without destroying the presenter.
        EventBusHelper.getInstance().post(new XEvent("SMALL_ROOM", roomInfo));
        dismissMoreDialog();
        XAppManager.getAppManager().finishActivity(MyAudioActivity.class);
        finish();
    }

    public void QueueClick(int role) {
        // Roles above 1 get the manager queue dialog with queue size and seats; others get the
        // user dialog with the role and whether they are on serve wheat.
        if (mRole > 1) {
            new BlindWheatDialog(mContext, mRoomId, mWheatSize, mSeatList).show(getSupportFragmentManager(), "SEAT_MAIN");
        } else {
            new BlindWheatDialog(mContext, mRoomId, role, mAudioPresenter.getServeWheatInfo() != null).show(getSupportFragmentManager(), "SEAT");
        }
    }

    public void hidenDoubleHitCirBar() {
        // Clears the combo and forgets its targets.
        mComboLayout.reset();
        mComboLayout.setVisibility(View.GONE);
        mComboTargetUserIds = null;
    }


    public void initPkLayout() {
        // Restores a PK already running when the room opens; setRoomData calls it 1000 ms later.
        if (isFinishing()) return;
        if (null != roomInfo && null != roomInfo.getBattleRoomIn()) {
            BattleRoomIn in = roomInfo.getBattleRoomIn();
            if (201 == in.getBattleStatus()) {
                // Remaining time is duration minus time since creation: duration 300000 created
                // 60000 ms ago leaves 240000.
                long remainingTime = in.getDuration() - (System.currentTimeMillis() - in.getCreateTime());
                MessageHelper.getInstance().onPkRoomStarted(mRoomId);
                onPkStart(in.getTopic(), remainingTime);
            }
        }
        if (null != roomInfo && null != roomInfo.getBattleRoomCross()) {
            BattleRoomCross in = roomInfo.getBattleRoomCross();
            if (201 == in.getBattleStatus()) {
                // This room is the sponsor when it is the battle's roomId; the presenter's
                // cross-room target is then the other side.
                isBattleSponsor = in.getRoomId().equals(mRoomId);
                mAudioPresenter.setCrossRoomPkTarget(isBattleSponsor ? in.getTargetRoomId() : in.getRoomId());
                long remainingTime = in.getDuration() - (System.currentTimeMillis() - in.getCreateTime());
                if (isBattleSponsor) {
                    // In 302 rooms user names stand in for room names, and this room's side comes
                    // first. The host-seat flag is true when the local seat index is 0.
                    onCrossRoomPkStart(in.getPunish(), (302 == mRoomInfo.getRoomType()) ? in.getRoomUserName() : in.getRoomName(), in.getRoomCover(), in.getTargetRoomId(), (302 == mRoomInfo.getRoomType()) ? in.getTargetRoomUserName() : in.getTargetRoomName(), in.getTargetRoomCover(), remainingTime, isBattleSponsor, (null != mAudioPresenter.getMySeatIndex() && mAudioPresenter.getMySeatIndex().intValue() == 0));
                } else {
                    onCrossRoomPkStart(in.getPunish(), (302 == mRoomInfo.getRoomType()) ? in.getTargetRoomUserName() : in.getTargetRoomName(), in.getTargetRoomCover(), in.getRoomId(), (302 == mRoomInfo.getRoomType()) ? in.getRoomUserName() : in.getRoomName(), in.getRoomCover(), remainingTime, isBattleSponsor, (null != mAudioPresenter.getMySeatIndex() && mAudioPresenter.getMySeatIndex().intValue() == 0));
                    // The non-sponsor side applies the default listen mute when enableListen is 0.
                    setCrossRoomPkDefaultMuteVoice(in.getEnableListen() == 0);
                    mAudioPresenter.muteCrossRoomVoice(in.getEnableListen() == 0);
                }
                // MessageHelper is told a PK is running in this room.
                MessageHelper.getInstance().onPkRoomStarted(mRoomId);
            }
        }
    }

    @Override
    public void initViews() {
        iniRoomPubMessage();

        // Closes any small-room view left over.
        EventBusHelper.getDefault().post(new XEvent("SMALL_ROOM_DISMISS", null));

        //默认爱心，上麦下麦都不显示
        mLeaveSeatButton.setVisibility(View.GONE);
        mLoveStageButton.setVisibility(View.GONE);

        // The wish pager slides up and down and flips every 3000 ms.
        mWishFillpper.setInAnimation(this, R.anim.animation_down_up_in_animation);
        mWishFillpper.setOutAnimation(this, R.anim.animation_down_up_out_animation);
        mWishFillpper.setFlipInterval(3000);

        mRoomTopLayout.setOnClickListener(new RoomTopLayout.OnClickListener() {
            @Override
            public void onCollect(boolean isCollect) {
                if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) {
                    return;
                }
                // Favourites need a login.
                collectRoom(isCollect, roomInfo.getRoom().getRoomId());
            }

            @Override
            public void onUser() {
                // Passes the local seat index, or -1 when off seat.
                mOnlineDialog = OnlineDialog.getInstance(mRoomId, mRole,
                        (null == mAudioPresenter.getMySeatIndex() ? -1 : mAudioPresenter.getMySeatIndex().intValue()), mSeatList, roomInfo);
                mOnlineDialog.show(getSupportFragmentManager(), "ONLINE");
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
                // Chat input is blocked unless chat is enabled (value 1).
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
                // In 302 rooms a non-host viewer's gift goes to the host on seat 0.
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
                // A disabled own seat blocks the mic toggle before permission is asked.
                if (null != mAudioPresenter.getMySeatIndex()) {
                    if (mSeatList.get(mAudioPresenter.getMySeatIndex()).getMicDisabled() == 1) {
                        XToast.showToast(R.string.seat_is_forbidden);
                        return;
                    }
                }
                XPermissionUtil.getRxPermission(RtcRoomActivity.this).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    // The button flips first, then the presenter and server get
                                    // the new state as 1 or 0.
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
                // Sound flips and the presenter follows.
                mRoomBottomLayout.setSoundSelectChanged();
                mAudioPresenter.setSoundSelected(mRoomBottomLayout.getSoundSelected());
            }

            @Override
            public void onEmoji() {
                // Emojis are fetched on each tap, and the picker opens with the result.
                mAudioPresenter.getEmojiList(mRoomId, new DataCallback<List<EmojiEntity>>() {
                    @Override
                    public void data(List<EmojiEntity> data) {
                        RoomEmojiDialog.newInstance(data).setCallback(new DataCallback<EmojiEntity>() {
                            @Override
                            public void data(EmojiEntity item) {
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
                showMenuDialog();
            }

            @Override
            public void onMsg() {
                showMessageFragment();
            }

            @Override
            public void onCustom(int type, String linkUrl) {
                // Type 0 runs the presenter's custom menu and 101 opens the link in an H5 dialog;
                // other types do nothing.
                switch (type) {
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
        // Puts the top bar below the status bar.
        params.topMargin = XAppUtils.getStatusBarHeight(mContext);
        mRoomTopLayout.setLayoutParams(params);

        //通报
        ConstraintLayout.LayoutParams notice = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        notice.topMargin = XAppUtils.getStatusBarHeight(mContext);
        mNoticeLayout.setLayoutParams(notice);

        ConstraintLayout.LayoutParams marquee = (ConstraintLayout.LayoutParams) mHeadlineNoticeLayout.getLayoutParams();
        // Headline notice sits 60 dp under the status bar.
        marquee.topMargin = XAppUtils.getStatusBarHeight(mContext) + (int) AutoSizeUtils.dp2px(BaseApp.getInstance(), 60);

        mGiftComboLayout.setAnimatorListener(new GiftPagLayout.AnimatorListener() {
            @Override
            public void onAnimatorStart(GiftIdentify identify) {
                // Only level-4 combos get a full-screen PAG background, played once.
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
                            // When a background ends, it is removed from the gift frame, and the
                            // frame is hidden once none is left. Errors from hiding are printed and
                            // not rethrown.
                            if (mRoomGfFrame.getChildCount() > 0) {
                                for (int i = 0; i < mRoomGfFrame.getChildCount(); i++) {
                                    View view = mRoomGfFrame.getChildAt(i);
                                    if (view == pagView) {
                                        mRoomGfFrame.removeViewAt(i);

                                        try {
                                            if (View.VISIBLE == mRoomGfFrame.getVisibility() && mRoomGfFrame.getChildCount() == 0) {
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

        // exit_room closes every room screen type and this one.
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
        // Sound stays as the user set it while the mic button and presenter mic are turned off.
        mAudioPresenter.setSoundSelected(mRoomBottomLayout.getSoundSelected());
        //上麦设置为挂麦
        mRoomBottomLayout.setMacSelected(false);
        mAudioPresenter.setMicEnabled(mRoomBottomLayout.getMacSelected());
    }

    @Override
    public void notifyDataSetChangeActivityBanner() {
        if (mActivityPager != null) {
            mActivityPager.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityMedalLevelUpEvent(Event.ActivityMedalLevelUpEvent event) {
        super.onActivityMedalLevelUpEvent(event);
        ActivityMedalLevelUpMsg msg = event.getActivityMedalLevelUpMsg();
        // The chat line is posted only for this room.
        if (!TextUtils.isEmpty(msg.getRoomId()) && msg.getRoomId().equals(mRoomId)) {
            ChatEntity chatEntity = new ChatEntity();
            chatEntity.setType("activity:medal:level:up");
            chatEntity.setMessage(msg.getMsg());
            addMessage(chatEntity);
        }

        // Medals are updated only for the local user's profile.
        if (!TextUtils.isEmpty(msg.getUserId()) && msg.getUserId().equals(mUserId)) {
            if (null != roomInfo && null != roomInfo.getProfile()) {
                roomInfo.getProfile().setActivitiesMedalIdArr(msg.getActivitiesMedalIdArr());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRankChanged(Event.RtcRoomCrossListenStatusEvent event) {
        // enableListen 0 mutes the other room by default.
        setCrossRoomPkDefaultMuteVoice(event.getEnableListen() == 0);
        mAudioPresenter.muteCrossRoomVoice(event.getEnableListen() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes back from the management screen with the edited RoomInfo, which replaces
        // both room fields before the top bar is redrawn.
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
        mRoomFrame.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnRankFinsihEvent(Event.AnnGalaFinishEvent event) {
        AnnivFinishMsg msg = event.getAnnivFinishMsg();
        // Message type 0 shows a reward image: activity 902 to this room, any other activity to
        // the named user. Type 1 shows the dispatch result.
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

    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> list) {
        try {
            for (IRtcEngineEventHandler.AudioVolumeInfo audioVolumeIndication : list) {
                int volume = audioVolumeIndication.volume;

                // A non-zero uid is a remote speaker, matched to a seat by userNo; uid 0 is taken
                // as the local user below.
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

                    // Key is null when no seated user matches; the check below needs a matched
                    // seat before it is used.
                    Integer key = mSeatMap.get(channel);

                    if (volume > 0 && userInfo != null) {

                        // A disabled or silenced mic skips only its own entry.
                        if (userInfo.getMicDisabled() == 1 || userInfo.getMicSilenced() == 1) {
                            continue;
                        }
                        // Uses the user's sound animation id when set, otherwise the default
                        // speaking animation.
                        if (mSeatList != null && mSeatList.size() != 0 && key < mSeatList.size() && mSeatList.get(key).getUser() != null && !TextUtils.isEmpty(mSeatList.get(key).getUser().getSoundAnimationId())) {

                            playingVolume(key, mSeatList.get(key).getUser().getSoundAnimationId());
                        } else {
                            playingVolume(key, null);
                        }
                    }

                    // Remote entries never fall through to the local branch.
                    continue;
                }

                // Local speech lights the own seat only while seated and not disabled or silenced.
                if (volume > 0 && mAudioPresenter.getMySeatIndex() != null) {
                    SeatInfo userInfo = mSeatList.get(mAudioPresenter.getMySeatIndex());

                    if (userInfo.getMicDisabled() == 1 || userInfo.getMicSilenced() == 1) {
                        continue;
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
        // Back first closes the gift panel.
        if (mGiftFragment != null && mGiftFragment.isVisible()) {
            dismissGift();
            return;
        }
        super.onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
        // Views are bound before init and initViews use them.
        ButterKnife.bind(this);
        // The screen stays on while in the room.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts the audio engine and clears the room cache before the new room loads.
        AudioEngineManager.getInstance().start();
        AppConfigHolder.roomCache = null;
        // Order matters: init creates the presenter, initViews builds the chat pages every message
        // needs, initClicks adds listeners, and showLoading starts the room load.
        init();
        initViews();
        initClicks();
        showLoading();
        getStarOfTheWeek();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHourRankStatusChanged(Event.HourRankStatusChangedEvent event) {
        // Status 1 shows the switcher; a new list refreshes it without opening the panel.
        mRankHours.setVisibility(event.getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (event.getList() != null){
            this.mRankList = event.getList();
            setHourRank(false,mHourRankUrl,event.getList());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes the gift panel; otherwise SMALL_ROOM is posted with roomInfo,
        // the presenter is destroyed and the screen finishes.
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRedPackCountDownEvent(Event.LiveRedCountDownEvent event) {
        ChatEntity chat = new ChatEntity();
        // The snap id is saved for the later grab and claim calls.
        mSnapId = String.valueOf(event.getSingleRtcLiveStatusMsg().getSnapId());
        String message = event.getSingleRtcLiveStatusMsg().getMsg();
        chat.setMessage(message);
        chat.setType("lottery:game:countdown");
        addMessage(chat);
        // Play type 101 is the red packet rain, 102 the cake.
        if (event.getSingleRtcLiveStatusMsg().getPlayType() == 101) {
            mClRedTime.setVisibility(View.VISIBLE);
            if (mAudioPresenter != null) {
                mAudioPresenter.getRedPacketInfo(mSnapId,mRoomId);
            }
            // Countdown is startTime minus the message timestamp, and the rain lasts maxEndTime
            // minus startTime: start 100000, timestamp 70000 and end 160000 give a 30000 ms
            // countdown and a 60000 ms rain.
            startRedCountDown(event.getSingleRtcLiveStatusMsg().getStartTime() - event.getSingleRtcLiveStatusMsg().getTimestamp(), event.getSingleRtcLiveStatusMsg().getMaxEndTime() - event.getSingleRtcLiveStatusMsg().getStartTime());
        } else if (event.getSingleRtcLiveStatusMsg().getPlayType() == 102) {
            // The cake timer emits (startTime - timestamp) / 1000 values one second apart,
            // starting at once, then completes; a 30000 ms gap gives 30 values.
            if (mDisposable != null) mDisposable.dispose();
            // wait until the cake activity starts, then show it
            mDisposable = Observable.intervalRange(0L, (event.getSingleRtcLiveStatusMsg().getStartTime() - event.getSingleRtcLiveStatusMsg().getTimestamp()) / 1000L, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the cake shows and its round info is fetched.
                            mIvCake.setVisibility(View.VISIBLE);
                            if (mAudioPresenter != null) {
                                mAudioPresenter.getRedPacketInfo(mSnapId,mRoomId);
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
        // 101 stops and hides the rain; 102 hides the cake and posts CAKE_ACTIVITY_END.
        if (event.getSingleRtcLiveStatusMsg().getPlayType() == 101) {
            //kill红包
            mRedPacketView.stopRainNow();
            mRedPacketView.setVisibility(View.GONE);
        } else if (event.getSingleRtcLiveStatusMsg().getPlayType() == 102) {
            mIvCake.setVisibility(View.GONE);
            EventBusHelper.getDefault().post(new XEvent("CAKE_ACTIVITY_END", null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryCoupleJoinEvent(Event.MarryCoupleJoinEvent event) {
        MsgPacket<MarryCoupleJoinMsg> packet = event.getMarryCoupleJoinMsg();
        String name = "";
        // Shows the joiner's name: the sender when sender and joiner match, else the receiver.
        if (packet.getMsg().getSendUserId().equals(packet.getMsg().getJoinUserId())) {
            name = packet.getMsg().getSendUserName();
        } else {
            name = packet.getMsg().getReceiverUserName();
        }
        // Names over six characters become five plus "...".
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

        // The listener is added after play, and the view is released when the clip ends.
        mLoverEnterView.play();
        mLoverEnterView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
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
        // Tapping the banner enters the notice's room unless the display id is empty or "0".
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFieworkNotifyEvent(Event.FireworkNotifyEvent animationEvent) {
        String fireworkId = animationEvent.getFireworkNoifyMsg().getFireworkId();
        // Empty ids are ignored; otherwise the view is shown and the firework queued.
        if (!TextUtils.isEmpty(fireworkId)) {
            mAnimationView.setVisibility(View.VISIBLE);
            AnimationInfo animation = new AnimationInfo(fireworkId);
            mAnimationView.putAnimation(animation);
        }
    }
    @Override
    public void onLowMemory() {
        XLog.w(" >>>>>> onLowMemory <<<<<< ");
        super.onLowMemory();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops new activity notices and the chat refresh loop.
        inForeground = false;
        BackgroundTasks.getInstance().removeCallbacks(mMessageRunnable);
        // Animations in the custom slot are stopped, and everything there, including the hour rank
        // panel, is removed.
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
            mActivityPager.stopTurning();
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
        // Presenter timers pause until onResume restarts them.
        if (mAudioPresenter != null) {
            mAudioPresenter.pauseTimers();
        }
        if (null != mGiftComboLayout) {
            mGiftComboLayout.onPause();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabHeadEvent(GrabHeadALLMsg event) {
        // Pushes the broadcast grab onto the grab view.
        showGrabHeadInfo(event.getUserId(),event.getRoomId(),event.getRoomType(),event.getUserName(),event.getUserAvatar(),event.getContent(),event.getExpireTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkBattleStatusChanged(Event.PkBattleStatusEvent event) {
        RtcBattleRoomInStatusMsg rtcBattleRoomInStatusMsg = event.getRtcBattleRoomInStatusMsg();
        // Battle status 201 starts a PK; any other value ends one.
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
            // Previous PK dialogs are closed, the helper reset and PK messages cleared.
            MessageHelper.getInstance().clear();
            // Cross-room start: the open flag becomes 2 and the topic is saved.
            if (rtcBattleRoomInStatusMsg.getType().equals("rtc:battle:roomcross:status")) {
                mRoomInfo.setRoomPkIsOpen(2);
                // 房间跨房 PK
                mPkTopic = rtcBattleRoomInStatusMsg.getTopic();

                // A cross-room start needs the target saved by the 101 command; without it only
                // the flag and topic change.
                if (mTargetBattleRoomInfo != null) {
                    startPkLoading();
                    BackgroundTasks.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // After the 3000 ms clip the cross room is bound, and the PK view gets
                            // duration minus 3000, so 300000 gives 297000.
                            mAudioPresenter.bindCrossRoom(mTargetBattleRoomInfo.getRoomId());
                            onCrossRoomPkStart(mPkPunish,
                                    mRoomInfo.getRoomType() == 302 ? rtcBattleRoomInStatusMsg.getRoomUserName() : mRoomInfo.getRoomName(),
                                    mRoomInfo.getRoomCover(),
                                    mTargetBattleRoomInfo.getRoomId(),
                                    mRoomInfo.getRoomType() == 302 ? rtcBattleRoomInStatusMsg.getTargetRoomUserName() : mTargetBattleRoomInfo.getRoomName(),
                                    mTargetBattleRoomInfo.getRoomCover(),
                                    rtcBattleRoomInStatusMsg.getDuration() - 3000,
                                    isBattleSponsor, mAudioPresenter.getMySeatIndex() != null && mAudioPresenter.getMySeatIndex() == 0);
                            // getEnableListen() 0 mutes the other room and disables listening.
                            setCrossRoomPkDefaultMuteVoice(rtcBattleRoomInStatusMsg.getEnableListen() == 0);
                            mAudioPresenter.setListenEnabled(rtcBattleRoomInStatusMsg.getEnableListen() != 0);
                        }
                    }, 3000);


                    // Records the running battle so the menu and initPkLayout see it; the sponsor
                    // flag decides which side is roomId.
                    BattleRoomCross roomCross = new BattleRoomCross();
                    roomCross.setTopic(rtcBattleRoomInStatusMsg.getTopic());
                    roomCross.setBattleId(rtcBattleRoomInStatusMsg.getBattleId());
                    roomCross.setBattleStatus(rtcBattleRoomInStatusMsg.getBattleStatus());
                    roomCross.setDuration(rtcBattleRoomInStatusMsg.getDuration());
                    roomCross.setCreateTime(rtcBattleRoomInStatusMsg.getTimestamp());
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
                        // The in-room PK also starts 3000 ms later with 3000 ms taken off.
                        onPkStart(rtcBattleRoomInStatusMsg.getTopic(), rtcBattleRoomInStatusMsg.getDuration() - 3000);
                    }
                }, 3000);


                // Records the in-room battle on roomInfo.
                BattleRoomIn roomIn = new BattleRoomIn();
                roomIn.setTopic(rtcBattleRoomInStatusMsg.getTopic());
                roomIn.setBattleId(rtcBattleRoomInStatusMsg.getBattleId());
                roomIn.setBattleStatus(rtcBattleRoomInStatusMsg.getBattleStatus());
                roomIn.setDuration(rtcBattleRoomInStatusMsg.getDuration());
                roomIn.setCreateTime(rtcBattleRoomInStatusMsg.getTimestamp());
                roomInfo.setBattleRoomIn(roomIn);
            }

        } else {
            // Ends the PK: topic cleared and open flag 0.
            mPkTopic = null;
            // PK 结束
            mRoomInfo.setRoomPkIsOpen(0);
            if (rtcBattleRoomInStatusMsg.getType().equals("rtc:battle:roomcross:status")) {
                // Cross-room end clears the presenter's battle state and the recorded battle.
                mAudioPresenter.clearBattleState();
                roomInfo.setBattleRoomCross(null);
                onCrossRoomPkResult(isBattleSponsor, rtcBattleRoomInStatusMsg);
                ChatEntity chatEntity = new ChatEntity();

                String result;
                // Result 0 is a draw, -1 the left side and anything else the right side.
                if(rtcBattleRoomInStatusMsg.getBattleResult() == 0){
                    result = getString(R.string.pk_result_draw);
                }else if (rtcBattleRoomInStatusMsg.getBattleResult() == -1) {
                    result = getString(R.string.pk_cross_result_left);
                } else {
                    result = getString(R.string.pk_cross_result_right);
                }
                chatEntity.setType("rtc:battle:roomcross:status");
                chatEntity.setMessage(DrawableUtils.getFormattedString(R.string.pk_cross_result, result));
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
            // Badge total is the unread message count plus the new dispatch count, so 3 and 2 show
            // 5.
            long totalOrder = AppConfigHolder.messageCount + AppConfigHolder.dispatchOrderCount ;
            mRoomBottomLayout.setMsgTextView(String.valueOf(totalOrder));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as in front and starts the chat refresh loop.
        inForeground = true;
        BackgroundTasks.getInstance().runOnUiThread(mMessageRunnable);
        if (mActivityPager != null) {
            // The activity banner turns every 5000 ms.
            mActivityPager.startTurning(5000L);
        }

        // The global animation view is shown and resumed only while showGlobalAnimation is set.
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
            // The presenter resumes the room and restarts its timers.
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
        // Only this room's live status counts. Status 1 marks live; 0 shows a non-cancelable
        // dialog whose button finishes the screen and stops the room service.
        if (event.getSingleRtcLiveStatusMsg() != null && event.getSingleRtcLiveStatusMsg().getRoomId() != null
                && event.getSingleRtcLiveStatusMsg().getRoomId().equals(mRoomId)) {
            roomInfo.setLive(event.getSingleRtcLiveStatusMsg().getStatus() == 1);
            if (event.getSingleRtcLiveStatusMsg().getStatus() == 0) {
                String message = DrawableUtils.getString(R.string.stop_live_tips);
                DialogUtils.showConfirmDialog(mContext, message, false, new MainDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MainDialog mainDialog) {
                        mainDialog.dismiss();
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
        // Drops the pending first-recharge dialog once state is saved.
        BackgroundTasks.getInstance().removeCallbacks(firstRechargeDialogRunnable);
    }

    public void onSeatLeave(int seatNo) {
        // Nothing to do before room data exists.
        if (mRoomInfo == null) {
            return;
        }
        // Clears the local seat index when the emptied seat is the user's.
        if (mAudioPresenter != null && mAudioPresenter.getMySeatIndex() != null && seatNo == mAudioPresenter.getMySeatIndex()) {
            mAudioPresenter.setSeatIndex(null);
        }
        // The emptied seat's score resets to 0 before the caps are recomputed.
        mScoreMap.put(seatNo, 0L);
        onHeadCapShow();
        onCapShow();
        // The mic button shows only while the user is seated.
        mRoomBottomLayout.setMacVisibility(mAudioPresenter != null && mAudioPresenter.getMySeatIndex() != null ? View.VISIBLE : View.GONE);
        if (mRoomInfo != null && mRoomInfo.getRoomType() != 302) {
            // Outside 302 rooms the leave button hides off seat and at seat index 9; in 302 rooms
            // at seat index 0.
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 9 ? View.GONE : View.VISIBLE);
        } else {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void onSeatTimerFinish(int seatNo) {
        // The seat number is used as the list index.
        mSeatList.get(seatNo).setCountDownSeconds(0L);
    }

    public void onSetSeatUser(SeatInfo seatInfo) {
        // Only seat 0 matters: its user becomes the host, or null when empty.
        if (seatInfo.getSeatNo() == 0) {
            mHostUserId = seatInfo.getUser() == null ? null : seatInfo.getUser().getUserId();
            mHostUserName = seatInfo.getUser() == null ? null : seatInfo.getUser().getUserName();
            // In 201 rooms only the host sees the dispatch entry and loads the orders.
            if (mHostUserId != null && mHostUserId.equals(mUserId) && mRoomInfo != null && mRoomInfo.getRoomType() == 201) {
                mTvDispatchOrderNum.setVisibility(View.VISIBLE);
                mIvRoomDispatchIv.setVisibility(View.VISIBLE);
                mAudioPresenter.loadDispatchOrder(mRoomId);
            } else {
                mTvDispatchOrderNum.setVisibility(View.GONE);
                mIvRoomDispatchIv.setVisibility(View.GONE);
            }
            // 只加载一次主持人的心愿
            if (mAudioPresenter != null && mRoomInfo != null
                    && mRoomInfo.getRoomType() == 302
                    && !mIsGetWish) {
                // The flag is set before loading, so later seat-0 updates skip it.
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

	@OnClick({
			R.id.room_col_stage, R.id.room_col_queue, R.id.room_dispatch_iv,
			R.id.room_rank_hours, R.id.iv_gift_list, R.id.room_col_seat, R.id.iv_cake, R.id.cl_red_time
	})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.room_col_stage://爱心舞台
				// Love stage taps go to the setLoveStage hook.
				setLoveStage();
				break;
			case R.id.room_col_queue: //上麦申请
				// Queue requests need a login.
				if (!((BaseActivity) mContext).checkLogin()) return;
				QueueClick(-1);
				break;
			case R.id.room_dispatch_iv://分发
				OnlineDisTabFragment.newInstance(mRoomId).show(getSupportFragmentManager(), "online");
				break;
			case R.id.room_rank_hours://小时榜
				// Without a list the presenter is asked and setHourRank opens the panel; with one,
				// the panel opens at once.
				if (mRankList == null) {
					mAudioPresenter.getHourRank(true);
				} else {
					mRankHoursLayout = new RankHoursLayout(mContext);
					mRankHoursLayout.setData(mRankList);
					mRankHoursLayout.showCurRank(!TextUtils.isEmpty(mHourRankUrl));
					mRankHoursLayout.setCallback(new RankHoursLayout.Callback() {
						@Override
						public void dismiss() {
							mCustomView.removeAllViews();
							mCustomView.setVisibility(View.GONE);
						}

						@Override
						public void onItemClick(HourRankEntity el) {
							// Tapping a row for another room moves there.
							if (!el.getRoomId().equals(mRoomId)) {
								mAudioPresenter.enterRoom(el.getRoomId(), null, false);
							}
						}

						@Override
						public void onCurRankClick() {
							PigWebDialog.getInstance(mHourRankUrl).show(getSupportFragmentManager(), "hourRank");
						}
					});
					mCustomView.removeAllViews();
					mCustomView.addView(mRankHoursLayout);
					mCustomView.setVisibility(View.VISIBLE);
					mRankHoursLayout.show();
				}
				break;
			case R.id.iv_gift_list:
				GiftListSendDialog giftListSendDialog = new GiftListSendDialog(mContext, mRoomId);
				giftListSendDialog.show();
				break;
			case R.id.room_col_seat:
				// The leave-seat button asks the presenter for seat info.
				mAudioPresenter.getSeatInfo(mRoomId);
				break;
			case R.id.iv_cake:
			case R.id.cl_red_time:
				// The cake and the red countdown both claim the current snap prize.
				mAudioPresenter.receiveSnapPrize(String.valueOf(mSnapId), mRoomId);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWinResultEvent(Event.WinResultEvent event) {
		// 101 claims the win and stops the rain, only while a presenter exists; 102 hides the
		// cake.
		if (101 == event.getWinResultMsg().getPlayType()) {
			if (mAudioPresenter != null) {
				mAudioPresenter.receiveWinPrize(String.valueOf(event.getWinResultMsg().getSnapId()));
				mRedPacketView.stopRainNow();
				mRedPacketView.setVisibility(View.GONE);
			}
		} else if (102 == event.getWinResultMsg().getPlayType()) {
			mIvCake.setVisibility(View.GONE);
		}
	}

	@Override
	public void onXEventAsync(XEvent event) {
		super.onXEventAsync(event);
		XLog.e("eventType", event.eventType);
		// LIVE_MESSAGE carries the raw JSON; an OfflineMessageEvent also says whether it came from
		// history.
		if (event.eventType.equals("LIVE_MESSAGE")) {
			try {
				if (event instanceof MessageHelper.OfflineMessageEvent) {
					MessageHelper.OfflineMessageEvent offEvent = (MessageHelper.OfflineMessageEvent) event;
					onReceiveMessage((String) event.eventObject, offEvent.isOffline());
				} else {
					onReceiveMessage((String) event.eventObject, false);
				}

			} catch (Exception e) {
				// Any parse or handling error is printed and the event dropped.
				e.printStackTrace();
			}
		} else if (event.eventType.equals("LIVE_MESSAGE_SEND")) {
			// LIVE_MESSAGE_SEND carries an IM Message whose extra holds the JSON; its uid goes
			// with it, so blocked messages can be marked later.
			try {
				if (event instanceof MessageHelper.OfflineMessageEvent) {
					MessageHelper.OfflineMessageEvent offEvent = (MessageHelper.OfflineMessageEvent) event;
					Message message = (Message) event.eventObject;
					String content = message.getContent().getExtra();
					onReceiveMessage(content, offEvent.isOffline(), message.getUId());
				} else {
					Message message = (Message) event.eventObject;
					String content = message.getContent().getExtra();
					onReceiveMessage(content, false, message.getUId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onXEventMainThread(XEvent event) {
		super.onXEventMainThread(event);
		// A repeated login destroys the presenter and stops the room service.
		if (event.eventType.equals("event_repeat_login")) {
			mAudioPresenter.onDestroy();
			BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
		} else if (event.eventType.equals("event_net_ok")) {
			// When the network returns, room info is fetched again.
			if (mAudioPresenter != null) {
				mAudioPresenter.getRoomInfo(mRoomId);
			}
		} else if (event.eventType.equals("APP_LIFECYCLE")) {
			boolean isForeground = (boolean) event.eventObject;
			// Returning to the foreground refreshes room info and the room.
			if (isForeground) {//回到前台，需要重新刷新下直播间信息
				mAudioPresenter.getRoomInfo(mRoomId);
				mAudioPresenter.refreshRoom(mRoomId);
			}
		} else if (event.eventType.equals("headline:lottery:period:status")) {
			MsgPacket<HeadlineLotteryStatusMsg> msgPacket = (MsgPacket<HeadlineLotteryStatusMsg>) event.eventObject;
			// Period status 1 queues a headline notice; otherwise a winner, if any, is shown.
			if (msgPacket.getMsg().getPeriodStatus() == 1) {
				RoomNoticeInfo roomNoticeInfo = new RoomNoticeInfo("headline:lottery:period:status");
				roomNoticeInfo.setUserAvatar("");
				mMarqueeNoticeLayout.put(roomNoticeInfo);
			} else if (msgPacket.getMsg().getWinner() != null) {
				mHeadlineNoticeLayout.showWinner(msgPacket.getMsg());
			}
		} else if (event.eventType.equals("live:heat:change")) {
			// Heat updates the room and the top bar.
			mRoomInfo.setRoomHeat((Long) event.eventObject);
			mRoomTopLayout.setHot((Long) event.eventObject);
		} else if (event.eventType.equals("PIG_OVER")) {
			// Pig refresh needs a login and also reloads the balance.
			if (!((BaseActivity) mContext).checkLogin()) return;
			mAudioPresenter.refreshPigInfo();
			mAudioPresenter.refreshBalance();
		} else if (event.eventType.equals("AUDIO_GO_SEAT")) {//上麦事件
			int seatNo = (int) event.eventObject;
			// A seat number goes through the mic permission; -1 applies for seat 1 directly.
			if (seatNo != -1) {
				checkPermission(seatNo);
				return;
			}
			mAudioPresenter.applySeat(mRoomId, 1);
		} else if (event.eventType.equals("NEW_MESSAGE")) {
			long i = (long) event.eventObject;
			// Counts above 99 show as "99+", and zero or less hides the badge.
			mRoomBottomLayout.setMsgTextView(i > 99 ? "99+" : String.valueOf(i));
			mRoomBottomLayout.setMsgTextViewVisible(i <= 0 ? View.GONE :
					View.VISIBLE);
		} else if (event.eventType.equals("MUSIC_STOP")) {

		} else if (event.eventType.equals("REMOVE_ROOM")) {
			showKickDialog((String) event.eventObject);
		} else if (event.eventType.equals("FINISH_BEFORE")) {
			// Tears down early; onDestroy calls destroy again.
			destroy();
		} else if (event.eventType.equals("OPEN_LUCKY_AGAIN")) {
			mAudioPresenter.openLucky(mRoomId, 1);
		} else if (event.eventType.equals("TURNTABLE_LOTTERY_COMPLETE")) {//转盘结束
			ChatEntity e = new ChatEntity();
			e.setType("rtc:turntable:lottery");
			e.setMessage((String) event.eventObject);
			addMessage(e);
		} else if (event.eventType.equals("BATTLE_CROSS_MATCH_ENABLED")) {//是否可以跨房间匹配
			// Stores the cross-room match setting on the room.
			mRoomInfo.setBattleMatchEnabled((int) event.eventObject);
		} else if (event.eventType.equals("SEAT_TIMER_FINISH")) {//上麦倒计时结束
			onSeatTimerFinish((int) event.eventObject);
		} else if (event.eventType.equals("user:medal:shiny:status:changed")) {//个人闪亮状态变化
			if (roomInfo != null &&
					roomInfo.getProfile() != null &&
					roomInfo.getProfile().getMedalShinyStatus() != null) {
				roomInfo.getProfile().getMedalShinyStatus().setWealthLevel(GreenDaoManager.getInstance().getUserDao().getWealthLevelShiny());
			}

		} else if (event.eventType.equals("RTC_GAME_TEXT")) {//游戏文字信息
			// The chat line is added through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChatEntity e = new ChatEntity();
					e.setMessage((String) event.eventObject);
					e.setType("rtc:game:public:message");
					addMessage(e);
				}
			});
		} else if (event.eventType.equals("MESSAGE_INTERCEPT")) {
			BlockedMessageInfo blockedMessageInfo = (BlockedMessageInfo) event.eventObject;
			// Marks the blocked uid on the all and chat pages, the two that hold text messages.
			if (blockedMessageInfo == null) {
				return;
			}
			mPubScreenMsgFragmentList.get(0).notifyBlockMsgChanged(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(2).notifyBlockMsgChanged(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(0).addisInterceptList(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(2).addisInterceptList(blockedMessageInfo.getBlockMsgUId());
		}
	}

	@Override
	public void sendWelcomeMessage(String message, String nickName, String userId) {
		// With no welcome text the quick word settings open; otherwise "@" + userId + " " +
		// message is sent, with 1 for 302 rooms and 0 otherwise.
		if (TextUtils.isEmpty(message)) {
			SetRoomQuickWordDialog setRoomQuickWordDialog = new SetRoomQuickWordDialog(mContext);
			setRoomQuickWordDialog.show();
		} else {
			mAudioPresenter.sendWelcomeMessage(nickName, userId, roomInfo.getProfile(), "@" + userId + " " + message, mRoomInfo.getRoomType() == 302 ? 1 : 0, roomInfo.getSingleRtcHisId());
		}
	}

	@Override
	public void setHourRank(boolean openPanel, String hourRankUrl, List<HourRankEntity> rankList) {
		// The URL is stored even when the list is null.
		this.mHourRankUrl = hourRankUrl;
		if (rankList == null) return;
		this.mRankList = rankList;
		String rank = null;
		for (HourRankEntity r : rankList) {
			// Finds this room's position, so rank 3 gives "No.3".
			if (r.getRoomId().equals(mRoomId)) {
				rank = "No." + r.getRankNo();
				break;
			}
		}
		// The switcher is only refreshed while visible.
		if (mRankHours.getVisibility() == View.VISIBLE) {
			mRankHours.setInAnimation(R.anim.animation_down_up_in_animation)
					.setOutAnimation(R.anim.animation_down_up_out_animation);
			// Ranked rooms switch between the title and the position every 2000 ms; unranked rooms
			// show only the title.
			if (!TextUtils.isEmpty(rank)) {
				mRankHours.bindData(new String[]{getString(R.string.rank_hours), rank}, null,
						new int[]{10});
			} else
				mRankHours.bindData(new String[]{getString(R.string.rank_hours)}, null,
						new int[]{10});
			mRankHours.startSwitch(2000);
		}

		// With openPanel false, only the switcher is refreshed; true also opens the rank panel.
		if (!openPanel) return;
		mRankHoursLayout = new RankHoursLayout(mContext);
		mRankHoursLayout.setData(this.mRankList);
		mRankHoursLayout.showCurRank(!TextUtils.isEmpty(this.mHourRankUrl));
		mRankHoursLayout.setCallback(new RankHoursLayout.Callback() {
			@Override
			public void dismiss() {
				mCustomView.removeAllViews();
				mCustomView.setVisibility(View.GONE);
			}

			@Override
			public void onItemClick(HourRankEntity el) {
				if (!el.getRoomId().equals(mRoomId)) {
					mAudioPresenter.enterRoom(el.getRoomId(), null, false);
				}
			}

			@Override
			public void onCurRankClick() {
				PigWebDialog.getInstance(mHourRankUrl).show(getSupportFragmentManager(), "hourRank");
			}
		});
		mCustomView.removeAllViews();
		mCustomView.addView(mRankHoursLayout);
		mCustomView.setVisibility(View.VISIBLE);
		mRankHoursLayout.show();
	}

	@Override
	public void setQueue(int current) {
		// 0 shows want_to_wheat; otherwise the count plus wheat_waiting, or seat_waiting once this
		// user has requested. An unrequested 3 shows "3" followed by wheat_waiting.
		mRequestQueueButton.setColText(current == 0 ? getString(R.string.want_to_wheat) : (!mIsRequested ?
				current + getString(R.string.wheat_waiting) :
				getString(R.string.seat_waiting)));
		mRequestQueueButton.setColNumber(current);
		this.mWheatSize = current;
	}

	public void setChatEnabled(int enable) {
		// Disabling chat clears pending data on all three pages.
		if (enable == 0) {
			mPubScreenMsgFragmentList.get(0).setNewDataNull();
			mPubScreenMsgFragmentList.get(1).setNewDataNull();
			mPubScreenMsgFragmentList.get(2).setNewDataNull();
		}
		if (mRoomInfo != null) {
			mRoomInfo.setRoomChatEnabled(enable);
		}
		if (mMenuDialog != null) {
			mMenuDialog.setLockNoticeState(enable == 1);
		}
	}

	@Override
	public void setMicFree(int state) {
		if (mRoomInfo != null) {
			mRoomInfo.setRoomMicFree(state);
			// The queue button hides while free mic is on.
			mRequestQueueButton.setVisibility(mRoomInfo.getRoomMicFree() == 1 ? View.GONE : View.VISIBLE);
		}
		if (mMenuDialog != null) {
			mMenuDialog.setFreeMicState(state == 1);
		}
	}

	@Override
	public void setOffLineMode(int mode) {
		if (mRoomInfo != null) {
			mRoomInfo.setMode(mode);
		}
		if (mMenuDialog != null) {
			mMenuDialog.setOffLineState(mode == 1);
		}
	}

	@Override
	public void setBottomRecharge(List<BottomRechargeEntity> list) {
		// Only the first entry is used; the list must hold at least one.
		BottomRechargeEntity el = list.get(0);
		if (el != null) {
			mRoomBottomLayout.setCustomVisibility(View.VISIBLE);
			mRoomBottomLayout.setCustomIcon(el.getAction(), el.getImg(), el.getPath());
		}
	}


	public void report(String userId, List<ReportEntity> reportList) {
		new OptionsDialog<ReportEntity>(mContext) {
			@Override
			public void option(int index) {
				// The picked index selects the reason id.
				mAudioPresenter.reportUser(userId, reportList.get(index).getReasonId());
			}
		}.setData(reportList).show();
	}

    public void setRoomData() {
        // Needs roomInfo; the loading callback calls it.
        if (roomInfo == null) return;
        // The presenter is attached, and MessageHelper reset to the server time, before anything
        // else loads.
        mAudioPresenter.attachRoom(mRoomId);
        MessageHelper.getInstance().reset();
        MessageHelper.getInstance().setServerTimestamp(roomInfo.getTimestamp());
        if (mRoomInfo.getRoomType() == 201) {
            // In 201 rooms role 2 sees the dispatch entry.
            mTvDispatchOrderNum.setVisibility(mRole == 2
                    ? View.VISIBLE : View.GONE);
            mIvRoomDispatchIv.setVisibility(mRole == 2
                    ? View.VISIBLE : View.GONE);

        }
        // Hour rank enabled 1 shows the switcher.
        mRankHours.setVisibility(roomInfo.getHourRankEnabled() == 1 ? View.VISIBLE : View.GONE);
        // Background kind: a dynamic file ending in mp4 or MP4 plays as VAP (4), a dynamic flag of
        // 1 as SVGA (1), and anything else as a static image.
        if (!TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile()) && (roomInfo.getRoom().getDynamicFile().endsWith("mp4") || roomInfo.getRoom().getDynamicFile().endsWith("MP4"))) {
            setBackground(roomInfo.getRoom().getDynamicFile(), 4);
        } else if (roomInfo.getRoom().getBackgroundIsDynamic() == 1 && !TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())) {
            setBackground(roomInfo.getRoom().getDynamicFile(), 1);
        } else {
            setBackground(roomInfo.getRoom().getBackgroundUrl(), -1);
        }

        mRoomBottomLayout.setMsgViewVisible(View.VISIBLE);

        // The unread badge adds the extra count only when includeExtraUnread is set.
        if (AppConfigHolder.includeExtraUnread) {
            mRoomBottomLayout.setMsgTextView(String.valueOf(AppConfigHolder.unreadMsgCount + AppConfigHolder.extraUnreadCount));
            mRoomBottomLayout.setMsgTextViewVisible(AppConfigHolder.unreadMsgCount + AppConfigHolder.extraUnreadCount > 0L ? View.VISIBLE : View.GONE);
        } else {
            mRoomBottomLayout.setMsgTextView(String.valueOf(AppConfigHolder.unreadMsgCount));
            mRoomBottomLayout.setMsgTextViewVisible(AppConfigHolder.unreadMsgCount > 0L ? View.VISIBLE : View.GONE);
        }

        // The queue button hides while free mic is on.
        mRequestQueueButton.setVisibility(mRoomInfo.getRoomMicFree() == 1 ? View.GONE : View.VISIBLE);
        mRoomTopLayout.setTitle(mRoomInfo.getRoomName())
                .setId(mRoomInfo.getRoomNo())
                .setTag(mRoomInfo.getCategoryName())
                .setLockVisibility(mRoomInfo.getNeedPass() == 1)
                .setCollect(roomInfo.isFav())
                .setHotValue("" + mRoomInfo.getRoomHeat())
                .setRule(!TextUtils.isEmpty(mRoomInfo.getRoomRule()) && mRoomInfo.getRoomType() != 303);
        // Seat parsing and rule scheduling run on the work handler.
        BackgroundTasks.getInstance().getWorkHandler().post(this::applyRoomData);
        // The first-recharge check runs 10 s later.
        startFirstRechargeDialogTask();
        softKeyboardListener();
        // PK restore waits 1000 ms.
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
        // The seat queue loads only when free mic is off.
        if (roomInfo.getRoom().getRoomMicFree()!=1){
            mAudioPresenter.loadRequestQueue(mRoomId);
        }
        mAudioPresenter.loadDispatchOrderCount(mRoomId);
        mAudioPresenter.loadRoomExtras();
        mAudioPresenter.loadRoomPage(mRoomId, 0);
        getHeadLineDetail();
        MessageHelper.getInstance().bindRoom(mRoomId);
        // Tells the server the user entered, once the room takes its messages.
        RoomManager.INSTANCE.joinRoomSuccess(new RoomModel(new RoomInfoModel(mRoomId, mRoomInfo.getRoomType(), mRoomInfo.getRoomName(), mRoomInfo.getRoomHeat()), roomInfo.isFav()));
    }

    @Override
    public void setRoomDisOrderCount(int val) {
        // Any count shows the entry and its number.
        mTvDispatchOrderNum.setVisibility(View.VISIBLE);
        mIvRoomDispatchIv.setVisibility(View.VISIBLE);
        mTvDispatchOrderNum.setText(String.valueOf(val));
    }

    @Override
    public void setRoomFav(boolean succ) {
        roomInfo.setFav(succ);
        mRoomTopLayout.setCollect(succ);
        // An open online dialog is kept in step.
        if (mOnlineDialog != null) {
            mOnlineDialog.setFav(succ);
        }
    }

    @Override
    public void setRoomLocked(boolean isNeedPass) {
        // Stored as 1 for locked and 0 for open.
        mRoomInfo.setNeedPass(isNeedPass ? 1 : 0);
        if (mMenuDialog != null) {
            mMenuDialog.setLockRoomState(isNeedPass);
        }
    }

    @Override
    public void setScoreEnabled(int val) {
        // Score flag is stored and the open menu updated.
        mRoomInfo.setRoomScoreEnabled(val);
        if (mMenuDialog != null) {
            mMenuDialog.setHeartValueState(val == 1);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void setSeatInfo(List<SeatInfo> seatInfoList) {
        // Replaces the seat list; mic and lock messages later edit its entries in place.
        mSeatList = seatInfoList;
        // An open gift panel gets the new seats.
        if (mGiftFragment != null && mGiftFragment.isVisible()) {
            mGiftFragment.setSeatUser(mSeatList);
        }
        mSeatMap.clear();
        // The local index is cleared and set again only if this user is found seated.
        mAudioPresenter.setMySeatIndex( null);
        for (SeatInfo seat : seatInfoList) {
            mScoreMap.put(seat.getSeatNo(), seat.getSeatScore());
            if (seat.getUser() != null) {
                mSeatMap.put(seat.getUser().getChannelName(), seat.getSeatNo());
                if (seat.getUser().getUserId().equals(mUserId)) {
                    mAudioPresenter.setMySeatIndex( seatInfoList.indexOf(seat));
                    // The mic button and presenter mute follow the seat's disabled or silenced
                    // flag.
                    mRoomBottomLayout.setMacSelected(seat.getMicDisabled() == 1 || seat.getMicSilenced() == 1);
                    mAudioPresenter.setMicMuted(seat.getMicDisabled() == 1 || seat.getMicSilenced() == 1);
                }
            }
            // Every seat goes through onSetSeatUser, so seat 0 updates the host.
            onSetSeatUser(seat);
        }
        onHeadCapShow();
        onCapShow();
        // SEAT_CHANGE tells other views the list changed.
        EventBusHelper.getDefault().post(new XEvent("SEAT_CHANGE", mSeatList));
        mRoomBottomLayout.setMacVisibility(mAudioPresenter.getMySeatIndex() != null ? View.VISIBLE : View.GONE);
        if (mRoomInfo.getRoomType() != 302) {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null || mAudioPresenter.getMySeatIndex() == 9 ? View.GONE : View.VISIBLE);
        }else {
            mLeaveSeatButton.setVisibility(mAudioPresenter == null || mAudioPresenter.getMySeatIndex() == null  || mAudioPresenter.getMySeatIndex() == 0 ? View.GONE : View.VISIBLE);
        }
        // The first seat list ends the loading screen.
        if (isLoading) dismissLoading();
    }

    @Override
    public void setSeatScore(String seatUserId, List<ScoreEntity> scoreEntityList) {
        // The title names the seat user; tapping a scorer opens their page.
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
        // Each wish becomes a flipper page with a progress bar and "current/total", so 3 of 10
        // gives "3/10"; status 2 shows the done text.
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
                tvProgress.setText(info.getStatus() == 2 ? getString(R.string.wish_set_rtc_has) : getString(R.string.wish_set_rtc_format, info.getGiftName(), info.getCurrentNum() + "/"
                        + info.getGiftNum()));
                ImageLoader.load(info.getGiftIcon(), ivGift, ImageLoader.defaultOptions());
            }
            // Flipping starts only with two or more pages.
            if (list.size() > 1) {
                mWishFillpper.startFlipping();
            }
        }
        // A null or empty list shows the not-set page.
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
        // Dropped unless the user card is showing; the next four callbacks follow the same rule.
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
        // Marks the first click on the rain and shows the win tip.
        mRedPacketView.setFiristClick(true);
        XToast.showToast(getString(R.string.red_win_tips));
    }

    @Override
    public void showCakeActivityDialog(LotteryGameEntity entity) {
        // The query is appended to the H5 URL, starting with "?"; the item name is URL-encoded.
        String query = "?roomId=" + mRoomId + "&snapId=" + entity.getSnapId() + "&itemName=" + Uri.encode(entity.getItemName());
        showPigDialog(entity.getH5Url() + query);
    }

    @Override
    public void showCakeIcon(LuckyDrawEntity entity) {
        // Stores the round id and shows the cake.
        mSnapId = entity.getSnapId();
        mIvCake.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCompleteBigAdventureConfigDialog() {

        // Opens a dialog that leads the host to configure the big turntable.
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
        // 901 shows an activity result; 902 also reloads the dispatch count and shows a
        // sub-activity result.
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
        // An empty target keeps the previous one.
        if (!TextUtils.isEmpty(combosToUserId)) {
            mComboTargetUserIds = combosToUserId;
        }
        mComboLayout.setVisibility(View.VISIBLE);
        mComboLayout.reStart();
        mComboLayout.setCountdownProgressListener(1, new CircleProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // At zero the button stops, hides and forgets its target.
                if (progress <= 0) {
                    mComboLayout.stop();
                    mComboLayout.setVisibility(View.GONE);
                    mComboTargetUserIds = null;
                }
            }
        });
        mComboLayout.setOnClickListener(new XSecondOnClickListener() {
            @Override
            public void onXClick(View v) {
                if (mGiftFragment != null && mGiftFragment.isVisible()) dismissGift();
                // Sends the configured combo gift only when isHas is true, closing the gift panel
                // first.
                if (isHas)
                    sendGift(AppConfigHolder.comboGift,
                            mComboTargetUserIds, fromBag, num);
            }
        });
    }

    @Override
    public void showFirstRechargeDialog(List<FirstReConfigEntity> list) {
        if (mFirstChargeDialog==null){
            mFirstChargeDialog = new FirstChargeDialog(mContext);
        }
        // Shown and filled only when it is not already showing.
        if (!mFirstChargeDialog.isShowing()) {
            mFirstChargeDialog.show();
            mFirstChargeDialog.setData(list);
        }
    }

    public void showFlowerRoomRankDialog() {
        new FlowerRoomRankDialog(mContext).show();
    }

    public void showGift() {
        showGift(null, null, null, null, null, false);
    }

    @Override
    public void showGiftListDialog(GiftListConfigEntity data) {
        // With no present list the host gets the settings dialog; otherwise the list.
        if (data.getRoomHostPresentListCount() <= 0) {
            GiftListSetDialog settingDialog = new GiftListSetDialog(mContext, mRoomId, null, data);
            settingDialog.show();
        } else {
            AudioGiftListDialog audioGiftListDialog = new AudioGiftListDialog(mContext, mRoomId, data);
            audioGiftListDialog.show();
        }
    }

    public void showInputMsgDialog(String targetId, String targetName, String content, boolean isNumber, boolean isFromGiftNum) {
        mInputDialog = new TextMsgInputDialog(mContext) {
            @Override
            public void onClickSendMessage(String value,String fontColorHex) {
                // Closed chat blocks sending, except for gift number input.
                if (mRoomInfo != null && mRoomInfo.getRoomChatEnabled() != 1 && !isFromGiftNum) {
                    XToast.showToast(getString(R.string.close_chat));
                    return;
                }
                dismiss();
                mEditText.setText("");
                XKeyboardUtil.hideKeyboard(mActivity);
                // Number input sets the gift count, 1 when empty.
                if(isNumber){  //数字弹框，赠送礼物数量
                    if (mGiftFragment != null && mGiftFragment.isVisible()) {
                        mGiftFragment.setNumber(!TextUtils.isEmpty(value) ? Integer.valueOf(value) : 1);
                    }
                }else{
                    //文字聊天发送
                    if (roomInfo != null) roomInfo.getProfile().setFontColor(TextUtils.isEmpty(fontColorHex) ? null :fontColorHex);
                    // Room type 302 is sent as 1 and every other type as 0; with no room info yet,
                    // the message goes without a profile.
                    mAudioPresenter.sendTextMessage(mTargetId, mTargetUserName, roomInfo != null ? roomInfo.getProfile() : null, value,mRoomInfo != null && mRoomInfo.getRoomType()==302?1:0,roomInfo != null ? roomInfo.getSingleRtcHisId() : null);

                }
            }
        };
        // The keyboard opens with the dialog.
        mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputDialog.setOnTopMessageListener(() -> openGrabHeadDialog());

        mInputDialog.setInputType(isNumber);
        mInputDialog.setTargetUser(targetId, targetName);
        mInputDialog.setEditText(content);
        // Number input allows 9 characters; chat text is capped at 30 for role 1 and unlimited
        // otherwise.
        if(isNumber) {
            mInputDialog.setMaxLength(9);
        }else{
            mInputDialog.setMaxLength(mRole==1?30:null);
        }
        mInputDialog.show();

    }

    //打开更多面板
    public void showMoreDialog() {
        // A visible gift panel is closed instead of opening the more panel.
        if (mGiftFragment != null && mGiftFragment.isVisible()){
            dismissGift();
            return;
        }
        mDialogMoreFragment = AudioMoreDialogFragment.newInstance(mRoomInfo.getRoomType(),roomInfo.getIsSingleRtcAnchorOnline() == 1,TextUtils.equals(mHostUserId,mUserId));

        mDialogMoreFragment.setOnMoreItemClicklistner(new AudioMoreDialogFragment.OnMoreItemClicklistener() {
            @Override
            public void onMoreClicklistener(String roomId) {
                // Picking another room closes the panel and enters it.
                if(!TextUtils.equals(roomId,mRoomId)){
                    mDialogMoreFragment.dismiss();
                    mAudioPresenter.enterRoom(roomId,null,false);
                }
            }
        });
        switchContent(mFragment, mDialogMoreFragment, null);
    }

    //周星top
    @Override
    public void showPeakFamilDialog(String title, int day, List<AnniversarEntity> list) {
        PeakFamilDialog dialog = new PeakFamilDialog(mContext);
        dialog.show();
        dialog.setData(title,day,list);
    }

    @Override
    public void showRedBgActivityUI(LuckyDrawEntity entity) {
        // Runs only before the start: countdown = start - now, and rain = end - start.
        if (System.currentTimeMillis() < entity.getStartTime()) {
            mClRedTime.setVisibility(View.VISIBLE);
            mSnapId = entity.getSnapId();
            long countDownTime = entity.getStartTime() - System.currentTimeMillis(); //倒计时时间
            long progress = entity.getEndTime() - entity.getStartTime(); //进度条总时间
            startRedCountDown(countDownTime,progress);
        }
    }

    //房间红包雨
    @Override
    public void showRedRemainDialog(LotteryGameEntity entity) {
        RoomRedEnRainDialog dialog = new RoomRedEnRainDialog(mContext);
        dialog.show();
        dialog.setData(entity);
    }

    //红包赢家
    @Override
    public void showWinResultDialog(RewardResultEntity entity) {
        // A null result shows nothing.
        if (entity == null) return;
        WinningResultDialog dialog = new WinningResultDialog(mContext);
        dialog.show();
        dialog.setData(entity.getWinCount(), entity.getList());
    }

    //砸蛋倒计时
    @Override
    public void startCakeCountDown(LuckyDrawEntity entity) {
        // Runs only before the start; it counts as the countdown event does and shows the cake
        // when done.
        if (System.currentTimeMillis() < entity.getStartTime()) {
            mSnapId = entity.getSnapId();
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            long startTime = entity.getStartTime();
            long time1 = startTime - System.currentTimeMillis();

            //倒计时
            mDisposable = Observable.intervalRange(0, time1 / 1000, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong){

                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            mIvCake.setVisibility(View.VISIBLE);
                        }
                    }).subscribe();
        }

    }

    @Override
    public void showUserInfo(Integer seatNo, UserEntity user, Integer roomRole) {
        // Opens the card first; the five loads fill it as they return.
        showUser(seatNo, user, roomRole);
        mAudioPresenter.loadUserCardList(user.getUserId(),1,4);
        mAudioPresenter.loadUserRelation(user.getUserId());
        mAudioPresenter.loadUserStatus(user.getUserId());
        mAudioPresenter.loadUserHonors(user.getUserId());
        mAudioPresenter.loadUserExtras(user.getUserId());

    }

    public void showUserProfle(String userId, int roomRole , boolean isWholeStation) {
        // The whole-station flag is read by the next showUser.
        mIsWholeStation = isWholeStation;
        mAudioPresenter.queryUserInfo(null, userId, roomRole);
    }

    //大转盘
    @Override
    public void turntableLottery(List<BigadventureConfigEntity> entity) {
        if (entity == null) return;
        // A visible turntable is closed before a new one replaces it.
        if (mLuckyFragment != null && mLuckyFragment.isVisible()) {
            dismissLucky();
        }
        mLuckyFragment = LuckyFragment.newInstance(mRoomId, entity, mHostUserId != null && mHostUserId.equals(mUserId));
        switchContent(mFragment, mLuckyFragment, null);
    }

    //显示麦位点击面板
    public void showSeat(int seatNo) {
        if (XOnClickListener.isFastDoubleClick()) return;
        // Seat numbers are list indexes; out-of-range seats are ignored.
        if (mSeatList == null || seatNo >= mSeatList.size())
            return;

        SeatInfo info = mSeatList.get(seatNo);
        if (info.getUser() == null) {

            // An empty seat, when the user is seated or the seat is locked, opens seat control
            // only for role 2 and above and never for seat 0.
            if (mAudioPresenter.getMySeatNo() != null || info.getSeatLocked() == 1) {
                if (mAudioPresenter.getMySeatNo() != null && mRole >= 2 && seatNo != 0) {
                    showSeatControlDialog(seatNo, mAudioPresenter.getMySeatNo() != null, info);
                }
            } else {
                // Seat 0 can be taken only by role 2 and above; other seats go through sitSeat.
                if (seatNo == 0) {
                    if (mRole >= 2) {
                        checkPermission(seatNo);
                    }
                } else {
                    sitSeat(seatNo);
                }
            }
        } else {
            // An occupied seat opens the user's card.
            mAudioPresenter.queryUserInfo(seatNo, info.getUser().getUserId(), info.getUser().getRoomRole());
        }
    }

    //显示红包雨
    @Override
    public void startRedBgRain(LuckyDrawEntity entity) {
        // Rain runs only for the time left until the end.
        if (System.currentTimeMillis() < entity.getEndTime()) {
            mRedPacketView.setVisibility(View.VISIBLE);
            /*
             * 传进去剩余时长，红包雨View里面会自己倒数
             */
            mRedPacketView.startRain(entity.getEndTime() - System.currentTimeMillis());
        }
    }

    @Override
    public void updateNobilityIcon(String nobleIcon) {
        if (roomInfo != null) {
            // Stores the new noble icon on the profile.
            roomInfo.getProfile().setNobleIcon(nobleIcon);
        }
    }

    //更新勋章
    @Override
    public void updateUserProfile(UserEntity userEntity) {
        if (roomInfo == null) return;
        if(userEntity == null) return;
        // A user without a medal clears the stored medal id.
        if (userEntity.getMedal()!=null) {
            roomInfo.getProfile().setMedalId(userEntity.getMedal().getMedalId());
        }else {
            roomInfo.getProfile().setMedalId(null);
        }
        GreenDaoManager.getInstance().updateUser(userEntity);

    }

    @SuppressLint("CheckResult")
    private void onReceiveMessage(String message, boolean history, String fromAccount) throws Exception {
        // Nothing is handled before the room is known.
        if (mRoomInfo == null) {
            return;
        }
        // Parsed once as a base packet to read the type and sender; each case parses again with
        // its own type.
        MsgPacket<BaseImMsg> packet = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<BaseImMsg>>() {
        }.getType());
        if (packet == null) {
            return;
        }

        // 第一层解决重复
        if (packet.getSenderProfile() != null && !TextUtils.isEmpty(packet.getSenderProfile().getUserId())) {
            // Only packets with a sender id take part. The first one primes the record; later ones
            // are dropped when repeat matches timestamp and sender, and otherwise become the
            // record.
            if (mJoinMsg == null) {
                mJoinMsg = new RepeatChatMsg(packet.getMsg().getTimestamp(), packet.getSenderProfile().getUserId());
            } else {
                if (mJoinMsg.repeat(packet.getMsg().getTimestamp(), packet.getSenderProfile().getUserId())) {
                    //处理重复的消息
                    XLog.e("RepeatChatMsg", "处理一条重复");
                    return;
                } else {
                    mJoinMsg.setId(packet.getSenderProfile().getUserId());
                    mJoinMsg.setTime(packet.getMsg().getTimestamp());
                }
            }
        }

        // Text messages are handled even for history, and dropped when they target another room.
        if (packet.getMsg().getType().equals("live:msg:text")) {
            MsgPacket<LiveTextMsg> textMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveTextMsg>>() {
            }.getType());
            if (!TextUtils.isEmpty(textMsg.getTargetId()) && !textMsg.getTargetId().equals(mRoomId)) {
                return;
            }
            ChatEntity entity = new ChatEntity();
            entity.setUid(fromAccount);
            entity.setType(packet.getMsg().getType());
            entity.setMessage(textMsg.getMsg().getText());
            entity.setUserProfile(packet.getSenderProfile());
            entity.setMentionUserId(textMsg.getMsg().getMentionUserId());
            entity.setMentionProfile(packet.getMentionProfile());
            // Sender id 0 falls back to the profile's user id.
            if (packet.getSenderId() == 0 && packet.getSenderProfile() != null) {
                entity.setUserId(packet.getSenderProfile().getUserId());
            } else {
                entity.setUserId(String.valueOf(packet.getSenderId()));
            }
            entity.setRtc(true);
            addMessage(entity);
        } else {
            // Every other type is ignored for history messages.
            if (history) {
                return;
            }
            switch (packet.getMsg().getType()) {
                case "rtc:score:changed"://心动值
                    // Score changes are ignored while an in-room PK runs (open value 1).
                    if (mRoomInfo.getRoomPkIsOpen() == 1) return;
                    MsgPacket<RtcScoreChangedMsg> scoreChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcScoreChangedMsg>>() {
                    }.getType());
                    if (mHeartValueTask == null) {
                        mHeartValueTask = new HeartValueTask();
                    }
                    // Repeats already in the seat list are dropped.
                    if (mHeartValueTask.repeat(mSeatList, scoreChangedMsg)) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatScoreChanged(scoreChangedMsg.getMsg().getUserId(), scoreChangedMsg.getMsg().getScoreValue());
                            onHeadCapShow();
                            onCapShow();
                        }
                    });
                    break;
                case "rtc:winner:exhibition:notice":
                    MsgPacket<RtcRoomWishMsg> wishRoomMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoomWishMsg>>() {
                    }.getType());
                    RtcRoomWishMsg rtcRoomMsg = wishRoomMsg.getMsg();
                    if (rtcRoomMsg == null) return;

                    // A missing notice type counts as 3.
                    if (rtcRoomMsg.getNoticeType() == null) {
                        rtcRoomMsg.setNoticeType(3);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Types 2 and 3 go to the marquee, whatever the room.
                            if (wishRoomMsg != null && !history && (rtcRoomMsg.getNoticeType() == 3 || rtcRoomMsg.getNoticeType() == 2)) {
                                mMarqueePagLayout.put(wishRoomMsg.getMsg());
                            }
                        }
                    });

                    // Chat lines are only for this room, types 1 and 3.
                    if (!TextUtils.equals(mRoomId, rtcRoomMsg.getRoomId())) return;

                    if (rtcRoomMsg.getNoticeType() == 1 || rtcRoomMsg.getNoticeType() == 3) {
                        ChatEntity entity = new ChatEntity();
                        entity.setType("rtc:winner:exhibition:notice");
                        entity.setReceiveUserName(rtcRoomMsg.getReceiveUserName());
                        entity.setSendUserName(rtcRoomMsg.getSendUserName());
                        entity.setGiftName(rtcRoomMsg.getGiftName());
                        entity.setGiftIcon(rtcRoomMsg.getGiftIcon());
                        addMessage(entity);
                    }
                    break;
                case "rtc:facial:expression"://表情信息
                    // Expressions from other groups are ignored.
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcFacialMsg> facialMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcFacialMsg>>() {
                    }.getType());
                    // Negative seats show only in chat.
                    if (facialMsg.getMsg().getSeatNo() >= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmoji(facialMsg.getMsg().getSeatNo(), facialMsg.getMsg().getExpUrl(), facialMsg.getMsg().getPlayTimes(), facialMsg.getMsg().getFinalFrame());
                            }
                        });
                    }
                    ChatEntity entity = new ChatEntity("rtc:facial:expression");
                    entity.setAnimUrl(facialMsg.getMsg().getExpUrl());
                    entity.setAnimFinalFrame(facialMsg.getMsg().getFinalFrame());
                    entity.setPlayTimes(facialMsg.getMsg().getPlayTimes());
                    entity.setUserProfile(packet.getSenderProfile());
                    entity.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(entity);
                    break;
                case "rtc:gift:settle"://礼物结算
                    XLog.e("礼物结算");
                    XLog.e(message);
                    MsgPacket<RtcGiftSettleMsg> giftSettleMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcGiftSettleMsg>>() {
                    }.getType());
                    // Uses the cached gift or fetches it; allRoom is true when the gift settled in
                    // another room.
                    GiftEntity gift = GiftCache.getInstance().getGift(giftSettleMsg.getMsg().getGiftId());
                    giftSettleMsg.getMsg().getOneClickGift();
                    if (gift == null){
                        APIHelper.getInstance(mContext).request(new APIHelper.ResultCallback<GiftEntity>() {
                            @Override
                            public void onNext(GiftEntity entity) {
                                showGiftAnim(giftSettleMsg, entity, history, !giftSettleMsg.getMsg().getRoomId().equals(mRoomId));
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        }).setShowLoading(false).build().getGiftById(giftSettleMsg.getMsg().getGiftId());
                    } else {
                        showGiftAnim(giftSettleMsg, gift, history, !giftSettleMsg.getMsg().getRoomId().equals(mRoomId));
                    }
                    break;
                case "rtc:gift:notice"://语聊房礼物通知
                    XLog.e("语聊房礼物通知");
                    MsgPacket<RtcGiftNoticeMsg> noticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcGiftNoticeMsg>>() {
                    }.getType());
                    GiftEntity giftNotice = GiftCache.getInstance().getGift(noticeMsg.getMsg().getGiftId());
                    // A missing gift is fetched, and a null reply leaves the icon empty.
                    if (giftNotice == null) {
                        APIHelper.getInstance(mContext).request(new APIHelper.ResultCallback<GiftEntity>() {
                            @Override
                            public void onNext(GiftEntity o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        noticeMsg.getMsg().set_giftIcon(o == null ? "" : o.getGiftIcon());
                                        // A positive float-screen animation id sends the notice to
                                        // the combo layout. Anything else, including history, goes
                                        // through showGiftNotice. The cached branch below
                                        // applies the same rule.
                                        if (noticeMsg.getMsg().getFloatScreenAnimationId() != null && noticeMsg.getMsg().getFloatScreenAnimationId() > 0 && !history) {
                                            mDoubleClickNoticeLayout.put(noticeMsg.getMsg());
                                        } else {
                                            showGiftNotice(noticeMsg, o, history);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        }).setShowLoading(false).build().getGiftById(noticeMsg.getMsg().getGiftId());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A positive float-screen id sends the notice to the combo layout.
                                if (noticeMsg.getMsg().getFloatScreenAnimationId() != null && noticeMsg.getMsg().getFloatScreenAnimationId() > 0 && !history) {
                                    mDoubleClickNoticeLayout.put(noticeMsg.getMsg());
                                } else {
                                    showGiftNotice(noticeMsg, giftNotice, history);
                                }
                            }
                        });
                    }
                    break;
                case "rtc:leave:seat"://用户下麦
                    // Only this group's seat events count.
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcLeaveSeatMsg> leaveSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLeaveSeatMsg>>() {
                    }.getType());
                    ChatEntity leaveSeat = new ChatEntity();
                    leaveSeat.setType("rtc:leave:seat");

                    // 303 rooms use the plain seat text; others also mark boss seats.
                    if (mRoomInfo.getRoomType() == 303) {
                        leaveSeat.setMessage(SeatTextUtils.getSeatText(leaveSeatMsg.getMsg().getSeatNo()));
                    } else {
                        leaveSeat.setMessage(SeatTextUtils.getSeatText(leaveSeatMsg.getMsg().getSeatNo(), isBossSeat(leaveSeatMsg.getMsg().getSeatNo())));
                    }
                    leaveSeat.setUserProfile(packet.getSenderProfile());
                    leaveSeat.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(leaveSeat);
                    // Clears the current seat when the seat index equals the emptied seat number.
                    if(mAudioPresenter.getSeatIndex()!=null && mAudioPresenter.getSeatIndex() == leaveSeatMsg.getMsg().getSeatNo()){
                        mAudioPresenter.setCurrentSeat(null);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The local user leaving drops the PK host-seat state.
                            if(leaveSeatMsg.getMsg().getUserId().equals(mUserId)){
                                setCrossRoomPkHostSeat(false);
                            }
                            onSeatLeave(leaveSeatMsg.getMsg().getSeatNo());

                        }
                    });
                    break;
                case "rtc:sit:seat"://用户上麦
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcSitSeatMsg> sitSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcSitSeatMsg>>() {
                    }.getType());
                    ChatEntity sitSeat = new ChatEntity();
                    sitSeat.setType("rtc:sit:seat");

                    if (mRoomInfo.getRoomType() == 303) {
                        sitSeat.setMessage(SeatTextUtils.getSeatText(sitSeatMsg.getMsg().getSeatNo()));
                    } else {
                        sitSeat.setMessage(SeatTextUtils.getSeatText(sitSeatMsg.getMsg().getSeatNo(), isBossSeat(sitSeatMsg.getMsg().getSeatNo())));
                    }

                    sitSeat.setUserProfile(packet.getSenderProfile());
                    sitSeat.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(sitSeat);

                    // Seats are reloaded, and the marry check and own-seat setup run on the fresh
                    // list.
                    mAudioPresenter.loadSeatList(mRoomId, new DataCallback<List<SeatInfo>>() {
                        @Override
                        public void data(List<SeatInfo> data) {
                            checkMarryStatus(sitSeatMsg.getMsg().getSeatNo(), data);

                            if(sitSeatMsg.getMsg().getUser().getUserId().equals(mUserId)){
                                // Seat 0 sets the PK host-seat state only while the cross-room
                                // view is visible.
                                if(sitSeatMsg.getMsg().getSeatNo()==0 && isCrossRoomPkViewVisible()){
                                    setCrossRoomPkHostSeat(true);
                                }
                                mAudioPresenter.setCurrentSeat(sitSeatMsg.getMsg().getSeatNo());
                                // The user arrives with the mic on but muted, and seat status 1 is
                                // sent.
                                mAudioPresenter.setMicOn(true);
                                mAudioPresenter.setMicMuted(true);
                                mAudioPresenter.setSeatStatus(mRoomId, 1);
                                EventBusHelper.getInstance().post(new XEvent("SHEET_CLOSE",null));
                            }
                        }
                    });
                    // The queue refreshes only when free mic is off.
                    if (mRoomInfo.getRoomMicFree() != 1) {
                        mAudioPresenter.refreshSeatQueue(mRoomId);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatSit(sitSeatMsg.getMsg().getSeatNo(), sitSeatMsg.getMsg().getUser());
                        }
                    });
                    break;
                case "rtc:exit:seat"://有人下麦
                    MsgPacket<RtcExitSeatMsg> exitSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcExitSeatMsg>>() {
                    }.getType());
                    // Only a present, different room id rejects the message.
                    if (!TextUtils.isEmpty(exitSeatMsg.getMsg().getRoomId()) && !exitSeatMsg.getMsg().getRoomId().equals(mRoomId)) {
                        //不是本房间的
                        return;
                    }
                    // Clears the current seat before the UI update.
                    mAudioPresenter.setCurrentSeat(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatLeave(exitSeatMsg.getMsg().getSeatNo());
                            leaveSeat();
                        }
                    });
                    break;
                case "rtc:queue:leave"://用户离开排队
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:leave", null));
                    MsgPacket<RtcQueueLeaveMsg> queueLeaveMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcQueueLeaveMsg>>() {
                    }.getType());
                    // This user's leave clears the requested flag.
                    if (queueLeaveMsg.getMsg().getUserId().equals(mUserId)) {
                        mIsRequested = false;
                    }
                    mAudioPresenter.refreshSeatQueue(mRoomId);
                    break;
                case "rtc:queue:clear":
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:clear", null));
                    mAudioPresenter.refreshSeatQueue(mRoomId);
                    break;
                case "rtc:queue:join"://用户加入排队
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:join", null));
                    MsgPacket<RtcQueueJoinMsg> queueJoinMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcQueueJoinMsg>>() {
                    }.getType());
                    // This user's join sets the requested flag.
                    if (queueJoinMsg.getMsg().getUserId().equals(mUserId)) {
                        mIsRequested = true;
                    }
                    mAudioPresenter.refreshSeatQueue(mRoomId);

                    break;
                case "rtc:mic:disabled"://禁用/解禁麦克风
                    MsgPacket<RtcMicDisabledMsg> disabledMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicDisabledMsg>>() {
                    }.getType());
                    // The seat number is the list index, and the entry is edited in place.
                    final SeatInfo dSeatInfo = mSeatList.get(disabledMsg.getMsg().getSeatNo());
                    dSeatInfo.setMicDisabled(disabledMsg.getMsg().getDisabled());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSeatInfo(dSeatInfo);
                        }
                    });
                    // The presenter mute follows when the changed seat is the user's.
                    if (mAudioPresenter.getSeatIndex() != null) {
                        if (disabledMsg.getMsg().getSeatNo().intValue() == mAudioPresenter.getSeatIndex().intValue()) {
                            mAudioPresenter.setMicMuted(dSeatInfo.getMicDisabled() == 1 || dSeatInfo.getMicSilenced() == 1);
                        }
                    }
                    break;
                case "rtc:mic:silenced"://禁言/取消禁言
                    MsgPacket<RtcMicSilencedMsg> silencedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicSilencedMsg>>() {
                    }.getType());
                    final SeatInfo silencedSeat = mSeatList.get(silencedMsg.getMsg().getSeatNo());
                    silencedSeat.setMicSilenced(silencedMsg.getMsg().getSilenced());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For the local user's seat, both the mic button state and the
                            // presenter mute follow the flags: muted while silenced or disabled.
                            if (silencedSeat.getUser() != null && silencedSeat.getUser().getUserId().equals(mUserId)) {
                                mRoomBottomLayout.setMacSelected(silencedSeat.getMicDisabled() == 1 || silencedSeat.getMicSilenced() == 1);
                                mAudioPresenter.setMicMuted(silencedSeat.getMicDisabled() == 1 || silencedSeat.getMicSilenced() == 1);
                            }
                            setSeatInfo(silencedSeat);
                        }
                    });
                    break;
                case "rtc:seat:lock"://锁定/解锁座位
                    MsgPacket<RtcSeatLockMsg> lockMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcSeatLockMsg>>() {
                    }.getType());
                    // Lock state is edited in place before the hook redraws the seat.
                    final SeatInfo lockSeatInfo = mSeatList.get(lockMsg.getMsg().getSeatNo());
                    lockSeatInfo.setSeatLocked(lockMsg.getMsg().getLocked());
                    runOnUiThread(() -> handleSeatInfo(lockSeatInfo));
                    break;
                case "rtc:vip:seat"://VIP座位是否展示
                    MsgPacket<RtcVipSeatMsg> vipSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcVipSeatMsg>>() {
                    }.getType());
                    // Visible 1 shows the VIP seat.
                    onVipSeatVisible(vipSeatMsg.getMsg().getVisible() == 1);
                    break;
                case "rtc:boss:seat"://老板麦
                    MsgPacket<RtcBossSeatMsg> bossSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcBossSeatMsg>>() {
                    }.getType());
                    final SeatInfo bSeatInfo = mSeatList.get(bossSeatMsg.getMsg().getSeatNo());
                    // The action becomes the seat's boss flag.
                    bSeatInfo.setBossSeat(bossSeatMsg.getMsg().getAction());
                    runOnUiThread(() -> refreshSeatInfo(bSeatInfo));
                    break;
                case "rtc:change:ce"://打开/禁止聊天
                    MsgPacket<RtcChatEnabledChangedMsg> chatEnabledChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcChatEnabledChangedMsg>>() {
                    }.getType());
                    runOnUiThread(() -> handleChatEnabled(chatEnabledChangedMsg));
                    ChatEntity chatEnabledChanged = new ChatEntity();
                    chatEnabledChanged.setType("rtc:change:ce");
                    // Chat value 1 posts open_chat, otherwise close_chat.
                    chatEnabledChanged.setMessage(DrawableUtils.getText(chatEnabledChangedMsg.getMsg().getChatEnabled() == 1?R.string.open_chat:R.string.close_chat));
                    chatEnabledChanged.setUserProfile(packet.getSenderProfile());
                    chatEnabledChanged.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(chatEnabledChanged);
                    break;
                case "rtc:change:mf"://打开/禁止免费上麦
                    MsgPacket<RtcMicFreeChangedMsg> micFreeChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicFreeChangedMsg>>() {
                    }.getType());
                    ChatEntity micFreeChanged = new ChatEntity();
                    micFreeChanged.setType("rtc:change:mf");
                    // Free mic 1 posts open_free_mic, otherwise close_free_mic.
                    micFreeChanged.setMessage(DrawableUtils.getText(micFreeChangedMsg.getMsg().getMicFree() == 1?R.string.open_free_mic:R.string.close_free_mic));
                    micFreeChanged.setUserProfile(packet.getSenderProfile());
                    micFreeChanged.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(micFreeChanged);
                    runOnUiThread(() -> handleMicFree(micFreeChangedMsg));
                    break;
                case "rtc:change:se"://是否显示心动值
                    MsgPacket<RtcScoreEnabledChangedMsg> scoreEnabledChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcScoreEnabledChangedMsg>>() {
                    }.getType());
                    runOnUiThread(() -> handleScoreEnabled(scoreEnabledChangedMsg));
                    break;
                case "rtc:room:locked"://是否锁房间
                    MsgPacket<RtcRoomLockedMsg> roomLockedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoomLockedMsg>>() {
                    }.getType());
                    ChatEntity roomLocked = new ChatEntity();
                    roomLocked.setType("rtc:room:locked");
                    roomLocked.setMessage(DrawableUtils.getText(roomLockedMsg.getMsg().getLocked() == 1?R.string.locked_room:R.string.unlock_room));
                    roomLocked.setUserProfile(packet.getSenderProfile());
                    roomLocked.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(roomLocked);
                    // The locked value is stored as the need-pass flag and the lock icon redrawn.
                    mRoomInfo.setNeedPass(roomLockedMsg.getMsg().getLocked());
                    runOnUiThread(() -> updateLockVisibility());
                    break;
                case "rtc:love:chose":
                    MsgPacket<RtcLoveChoseMsg> loveChoseMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveChoseMsg>>() {
                    }.getType());

                    runOnUiThread(() -> handleLoveChose(loveChoseMsg));
                    break;
                case "rtc:mvp:change":
                    // MVP changes reload the MVP and notify other views.
                    mAudioPresenter.refreshMvp(mRoomId);
                    EventBusHelper.getInstance().post(new XEvent("rtc:mvp:change",null));
                    break;
                case "rtc:love:stage:changed":
                    mAudioPresenter.refreshLoveStage(mRoomId);
                    MsgPacket<RtcLoveStageChangedMsg> loveStageChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveStageChangedMsg>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoveStage(loveStageChangedMsg.getMsg().getStage());
                            // Stage 5 with a match list also shows the matches.
                            if (loveStageChangedMsg.getMsg().getStage() == 5 && loveStageChangedMsg.getMsg().getLoveMatchList() != null) {
                                onLoveMath(loveStageChangedMsg.getMsg().getLoveMatchList());
                            }
                        }
                    });
                    break;
                case "rtc:role:changed"://角色发生变化
                    MsgPacket<RtcRoleChangedMsg> roleChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoleChangedMsg>>() {
                    }.getType());
                    // Only this user's role changes: action 1 takes the new role and anything else
                    // resets it to 1. The result is written into roomInfo in every case.
                    if (roleChangedMsg.getMsg().getUserId().equals(mUserId)) {
                        if (roleChangedMsg.getMsg().getAction() == 1) {
                            mRole = roleChangedMsg.getMsg().getRoomRole();
                        } else {
                            mRole = 1;
                        }
                    }
                    roomInfo.setRole(mRole);
                    roomInfo.getProfile().setUserRole(mRole);
                    // Chat announces only promotions to role 2 or 3.
                    if (roleChangedMsg.getMsg().getAction() == 1
                            && (roleChangedMsg.getMsg().getRoomRole() == 2
                            || roleChangedMsg.getMsg().getRoomRole() == 3)) {
                        ChatEntity chatEntity = new ChatEntity("rtc:role:changed");
                        if (roleChangedMsg.getMsg().getRoomRole() == 2) {
                            chatEntity.setMessage(getString(R.string.to_be_host));
                        } else {
                            chatEntity.setMessage(getString(R.string.to_be_manager));
                        }

                        chatEntity.setUserProfile(packet.getSenderProfile());
                        chatEntity.setUserId(String.valueOf(packet.getSenderId()));
                        addMessage(chatEntity);
                    }
                    break;
                case "live:user:forbidden"://禁言
                    ChatEntity userForbidden = new ChatEntity("live:user:forbidden");
                    userForbidden.setUserProfile(packet.getSenderProfile());
                    userForbidden.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(userForbidden);
                    break;
                case "live:word:forbidden":
                    ChatEntity wordForbidden = new ChatEntity("live:word:forbidden");
                    wordForbidden.setUserProfile(packet.getSenderProfile());
                    wordForbidden.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(wordForbidden);
                    break;
                case "rtc:count:down":
                    MsgPacket<RtcCountDownMsg> countDownMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcCountDownMsg>>() {
                    }.getType());
                    // Messages without a body, or arriving before seats exist, are ignored.
                    if (countDownMsg.getMsg() == null) return;

                    if (mSeatList == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The seat's countdown is stored, then the hook starts the timer.
                            mSeatList.get(countDownMsg.getMsg().getSeatNo()).setCountDownSeconds(countDownMsg.getMsg().getSeconds());
                            onSeatTimer(countDownMsg.getMsg().getSeatNo(), countDownMsg.getMsg().getSeconds());
                        }
                    });

                    break;
                case "rtc:background:changed":
                    MsgPacket<RtcBackgroundChangedMsg> backgroundMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcBackgroundChangedMsg>>() {
                    }.getType());

                    // mRoomInfo is the room inside roomInfo, so the checks below see these new
                    // values.
                    mRoomInfo.setBackgroundId(backgroundMsg.getMsg().getBackgroundId());
                    mRoomInfo.setBackgroundName(backgroundMsg.getMsg().getBackgroundName());
                    mRoomInfo.setBackgroundUrl(backgroundMsg.getMsg().getBackgroundUrl());
                    mRoomInfo.setBackgroundIsDynamic(backgroundMsg.getMsg().getBackgroundIsDynamic());
                    mRoomInfo.setDynamicFile(backgroundMsg.getMsg().getDynamicFile());

                    // Same background choice as setRoomData.
                    if (!TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())
                            && (roomInfo.getRoom().getDynamicFile().endsWith("mp4")
                            || roomInfo.getRoom().getDynamicFile().endsWith("MP4"))) {
                        setBackground(roomInfo.getRoom().getDynamicFile(), 4);
                    } else if (mRoomInfo.getBackgroundIsDynamic() == 1 && !TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())) {
                        setBackground(roomInfo.getRoom().getDynamicFile(), 1);
                    } else {
                        setBackground(roomInfo.getRoom().getBackgroundUrl(), -1);
                    }

                    break;
                case "rtc:love:notice"://开始匹配红蓝
                    MsgPacket<RtcLoveNoticeMsg> loveNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveNoticeMsg>>() {
                    }.getType());
                    RoomNoticeInfo info = new RoomNoticeInfo("rtc:love:notice", String.format(getString(R.string.love_math), loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserName(), loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserName(), loveNoticeMsg.getMsg().getRoomName()));
                    info.setRoomId(loveNoticeMsg.getMsg().getRoomId());
                    info.setRoomName(loveNoticeMsg.getMsg().getRoomName());
                    info.setRedUserName(loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserName());
                    info.setBlueUserName(loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserName());
                    info.setUserAvatar(loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserAvatar());
                    info.setReceiveUserAvatar(loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserAvatar());
                    // Love notices show only when LoveAnimHelper has an animation for the total
                    // score.
                    if (LoveAnimHelper.getInstance().getLoveAnim(loveNoticeMsg.getMsg().getRtcLoveMatch().getTotalScore()) != null) {
                        LoveAnimInfo animInfo = LoveAnimHelper.getInstance().getLoveAnim(loveNoticeMsg.getMsg().getRtcLoveMatch().getTotalScore());
                        info.setAnimationFile(animInfo.getAnimationFile());
                        info.setAnimationType(animInfo.getAnimationFormat());

                        runOnUiThread(() -> showLoveNotice(info));
                    }
                    break;
                case "rtc:turntable:lottery"://幸运大转盘
                    MsgPacket<TurntableLotteryMsg> turntableMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<TurntableLotteryMsg>>() {
                    }.getType());
                    Fragment fragment = mLuckyFragment;
                    // With no turntable open, the result reaches chat after the animation
                    // duration.
                    if (fragment == null || !fragment.isVisible()) {
                        mTurntableResult = turntableMsg.getMsg().getLotteryReward();
                        BackgroundTasks.getInstance().postDelayed(turntableRunnable, turntableMsg.getMsg().getAnimationDuration());
                    }

                    // The result event is posted in every case.
                    EventBusHelper.getInstance().post(new XEvent("TURNTABLE_LOTTERY_RESULT", turntableMsg.getMsg().getLotteryResult()));
                    break;
                case "live:nobility:notice":
                    MsgPacket<LiveNobleNoticeMsg> liveNobleNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveNobleNoticeMsg>>() {
                    }.getType());
                    XLog.e("LIVE_NOBILITY_NOTICE msg = " + message);
                    // The nobility refresh is posted before the null check, so it runs even when the
                    // message body is missing.
                    runOnUiThread(() -> handleLiveNobleDownNoticeMessage());
                    if (liveNobleNoticeMsg.getMsg() == null) return;

                    // Only animate type 0 queues a marquee notice.
                    if (liveNobleNoticeMsg.getMsg().getAnimateType() == 0) {
                        RoomNoticeInfo notice = new RoomNoticeInfo("live:nobility:notice", liveNobleNoticeMsg.getMsg().getNoticeContent());
                        notice.setUserName(liveNobleNoticeMsg.getMsg().getUserName());
                        notice.setUserAvatar(liveNobleNoticeMsg.getMsg().getUserAvatar());
                        notice.setAnimationId(liveNobleNoticeMsg.getMsg().getAnimateId());
                        GiftAnimationEntity animateEntity = GiftCache.getInstance().getGiftAnimation(String.valueOf(liveNobleNoticeMsg.getMsg().getAnimateId()));
                        if (animateEntity != null) {
                            XLog.e("animateEntity.getAnimationFile() = " + animateEntity.getAnimationFile());
                            notice.setAnimationFile(animateEntity.getAnimationFile());
                            notice.setAnimationType(animateEntity.getAnimationFormat());
                        }
                        runOnUiThread(() -> showMarqueeNotice(notice));
                    }
                    break;
                case "live:noble:notice":
                    MsgPacket<LiveNobleNoticeMsg> nobleNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveNobleNoticeMsg>>() {
                    }.getType());
                    if (nobleNoticeMsg.getMsg() == null) return;

                    runOnUiThread(() -> mNobleNoticeLayout.put(new LiveNoticeInfo("live:noble:notice", nobleNoticeMsg.getMsg().getNoticeContent(), nobleNoticeMsg.getMsg().getNobleLevel())));
                    break;
                case "live:user:join"://用户入房间
                    // Joins to other groups are ignored, and a join without a profile or name is
                    // dropped.
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<LiveUserJoinMsg> livePacket = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveUserJoinMsg>>() {}.getType());
                    if(packet.getSenderProfile() == null || packet.getSenderProfile().getUserName() == null) return;

                    if (packet.getSenderProfile() != null) {
                        packet.getSenderProfile().setWelcome(livePacket.getMsg().getWelcome());
                        packet.getSenderProfile().setNobleGrade(livePacket.getMsg().getNobleGrade());
                    }
                    ChatEntity userJoin = new ChatEntity();
                    userJoin.setType("live:user:join");
                    userJoin.setUserProfile(packet.getSenderProfile());
                    // Welcome is offered when the local user is seated and the joiner is someone
                    // else.
                    userJoin.setShowWelcome(mAudioPresenter.getSeatIndex() != null && !TextUtils.equals(mUserId, String.valueOf(packet.getSenderId())));
                    userJoin.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(userJoin);
                    // The fans plate is cleared before each entry is queued, so no earlier plate
                    // carries over. The banner is a view: it is touched on the UI thread.
                    runOnUiThread(() -> mEnterLayout.setFansPlate(null));
                    if (mAudioPresenter != null) {
                        packet.getSenderProfile().setShowWelcome(mAudioPresenter.getSeatIndex() != null && !TextUtils.equals(mUserId, String.valueOf(packet.getSenderId())));
                        if (mAudioPresenter.getSeatIndex() != null) {
                            mEnterLayout.setOnWelcomClickListener(new EnterLayout.onWelComeClickListener() {
                                @Override
                                public void onWelcomeClick() {
                                    mAudioPresenter.sendWelcome(2, String.valueOf(packet.getSenderId()), packet.getSenderProfile().getUserName());
                                }
                            });
                        }
                    }
                    runOnUiThread(() -> mEnterLayout.put(packet.getSenderProfile()));
                    // A mount with an animation id plays on the mount view.
                    if (livePacket.getMsg().getMounts() != null && !TextUtils.isEmpty(String.valueOf(livePacket.getMsg().getMounts().getAnimationId()))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMountAnimationView.putAnimation(new AnimationInfo(String.valueOf(livePacket.getMsg().getMounts().getAnimationId())));
                            }
                        });
                    }
                    break;
                case "live:battle:royale:game:reward":
                    MsgPacket<LiveLotteryGameMsg> gameLotteryMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryGameMsg>>() {
                    }.getType());
                    // Game rewards go to the marquee.
                    RoomNoticeInfo rewardNotice = new RoomNoticeInfo("live:battle:royale:game:reward", "");
                    rewardNotice.setAnimateType(gameLotteryMsg.getMsg().getGameType());
                    rewardNotice.setGiftName(gameLotteryMsg.getMsg().getGameName());
                    rewardNotice.setRoomName(gameLotteryMsg.getMsg().getRoomName());
                    rewardNotice.setSenderUserName(gameLotteryMsg.getMsg().getUserName());
                    rewardNotice.setGiftValue(gameLotteryMsg.getMsg().getRewardValue());
                    rewardNotice.setPriceType(gameLotteryMsg.getMsg().getPriceType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMarqueeNoticeLayout.put(rewardNotice);
                        }
                    });
                    break;
                case "live:lottery:comment":
                    MsgPacket<LiveLotteryCommentMsg> lotteryCommentMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryCommentMsg>>() {
                    }.getType());
                    int noticeType = lotteryCommentMsg.getMsg().getNoticeType();
                    // Notice type 1 counts only in this room; type 3 also queues a marquee.
                    if (noticeType == 1 && !packet.getGroupId().equals(mRoomId)) {
                        //不在本房间
                        XLog.e("RtcRoom", "不在本房间");
                        return;
                    }
                    mRoomInfo.getRoomType();
                    if (noticeType == 3) {
                        RoomNoticeInfo lotteryNotice = new RoomNoticeInfo("live:lottery:comment", lotteryCommentMsg.getMsg().getContent());
                        lotteryNotice.setUrl(lotteryCommentMsg.getMsg().getActivityUrl());
                        lotteryNotice.setSenderUserName(lotteryCommentMsg.getMsg().getUserName());
                        lotteryNotice.setUserAvatar(lotteryCommentMsg.getMsg().getUserAvatar());
                        lotteryNotice.setGiftName(lotteryCommentMsg.getMsg().getRewardName());
                        lotteryNotice.setGiftValue(lotteryCommentMsg.getMsg().getRewardValue());
                        lotteryNotice.setGiftQuantity(lotteryCommentMsg.getMsg().getQuantity());
                        lotteryNotice.setPriceType(lotteryCommentMsg.getMsg().getPriceType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMarqueeNoticeLayout.put(lotteryNotice);
                            }
                        });
                    }

                    // Chat lines are skipped while the filter preference is on.
                    if ((Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", Boolean.FALSE)) return;
                    ChatEntity lotteryEntity = new ChatEntity("live:lottery:comment");
                    lotteryEntity.setUserProfile(packet.getSenderProfile());
                    lotteryEntity.setNoticeType(lotteryCommentMsg.getMsg().getNoticeType());
                    lotteryEntity.setUserName(lotteryCommentMsg.getMsg().getUserName());
                    lotteryEntity.setActivityName(lotteryCommentMsg.getMsg().getActivityName());
                    lotteryEntity.setActivityIcon(lotteryCommentMsg.getMsg().getActivityIcon());
                    lotteryEntity.setActivityUrl(lotteryCommentMsg.getMsg().getActivityUrl());
                    lotteryEntity.setQuantity(lotteryCommentMsg.getMsg().getQuantity());
                    lotteryEntity.setRewardName(lotteryCommentMsg.getMsg().getRewardName());
                    lotteryEntity.setRewardValue(lotteryCommentMsg.getMsg().getRewardValue());
                    lotteryEntity.setPriceType(lotteryCommentMsg.getMsg().getPriceType());
                    lotteryEntity.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(lotteryEntity);
                    break;
                case "live:lottery:comment:integrate":
                    MsgPacket<LiveLotteryCommentMsg> integrateMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryCommentMsg>>() {
                    }.getType());
                    int integrateNoticeType = integrateMsg.getMsg().getNoticeType();
                    // Same rules as live:lottery:comment, plus the gift info text.
                    if (integrateNoticeType == 1 && !packet.getGroupId().equals(mRoomId)) {
                        //不在本房间
                        XLog.e("RtcRoom", "不在本房间");
                        return;
                    }
                    mRoomInfo.getRoomType();
                    if (integrateNoticeType == 3) {
                        RoomNoticeInfo noticeInfoGame = new RoomNoticeInfo("live:lottery:comment:integrate", integrateMsg.getMsg().getContent());
                        noticeInfoGame.setUrl(integrateMsg.getMsg().getActivityUrl());
                        noticeInfoGame.setSenderUserName(integrateMsg.getMsg().getUserName());
                        noticeInfoGame.setUserAvatar(integrateMsg.getMsg().getUserAvatar());
                        noticeInfoGame.setGiftName(integrateMsg.getMsg().getActivityName());
                        noticeInfoGame.setGiftValue(integrateMsg.getMsg().getRewardValue());
                        noticeInfoGame.setGiftQuantity(integrateMsg.getMsg().getQuantity());
                        noticeInfoGame.setPriceType(integrateMsg.getMsg().getPriceType());
                        noticeInfoGame.setMessage(integrateMsg.getMsg().getGiftInfo());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMarqueeNoticeLayout.put(noticeInfoGame);
                            }
                        });
                    }

                    if ((Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", Boolean.FALSE)) return;
                    ChatEntity integrateEntity = new ChatEntity("live:lottery:comment:integrate");
                    integrateEntity.setUserProfile(packet.getSenderProfile());
                    integrateEntity.setNoticeType(integrateMsg.getMsg().getNoticeType());
                    integrateEntity.setUserName(integrateMsg.getMsg().getUserName());
                    integrateEntity.setActivityName(integrateMsg.getMsg().getActivityName());
                    integrateEntity.setActivityIcon(integrateMsg.getMsg().getActivityIcon());
                    integrateEntity.setActivityUrl(integrateMsg.getMsg().getActivityUrl());
                    integrateEntity.setQuantity(integrateMsg.getMsg().getQuantity());
                    integrateEntity.setRewardName(integrateMsg.getMsg().getRewardName());
                    integrateEntity.setRewardValue(integrateMsg.getMsg().getRewardValue());
                    integrateEntity.setPriceType(integrateMsg.getMsg().getPriceType());
                    integrateEntity.setUserId(String.valueOf(packet.getSenderId()));
                    integrateEntity.setMessage(integrateMsg.getMsg().getGiftInfo());
                    addMessage(integrateEntity);
                    break;
                case "live:user:black":
                    MsgPacket<LiveUserBlackMsg> liveUserBlackMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveUserBlackMsg>>() {
                    }.getType());
                    ChatEntity blackEntity = new ChatEntity("live:user:black");
                    blackEntity.setUserProfile(packet.getSenderProfile());
                    blackEntity.setUserId(String.valueOf(packet.getSenderId()));
                    if (liveUserBlackMsg.getMsg() != null) {
                        blackEntity.setMasterUserId(liveUserBlackMsg.getMsg().getMasterUserId());
                        blackEntity.setMasterUserName(liveUserBlackMsg.getMsg().getMasterUserName());
                    }
                    addMessage(blackEntity);
                    // REMOVE_ROOM_SUCCESS tells other views this user was removed.
                    EventBusHelper.getInstance().post(new XEvent("REMOVE_ROOM_SUCCESS", String.valueOf(packet.getSenderId())));

                    // When the local user is blocked, the room stops and a dialog finishes the
                    // screen.
                    if (String.valueOf(packet.getSenderId()).equals(mUserId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAudioPresenter.onDestroy();
                                BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
                                DialogUtils.showConfirm(mContext, getString(R.string.live_black_word_self,
                                        (liveUserBlackMsg.getMsg() == null ? "" : liveUserBlackMsg.getMsg().getMasterUserName())), false, (MainDialog dialog) -> {
                                    dialog.dismiss();
                                    finish();
                                });
                            }
                        });
                    }
                    break;
                case "rtc:change:big:adventure"://大冒险开启/關閉
                    MsgPacket<AdventureChangeMsg> adventureMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<AdventureChangeMsg>>() {
                    }.getType());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Enabled 1 makes non-hosts refresh the adventure, closing any open
                            // turntable first; disabled closes it.
                            if (adventureMsg.getMsg().getBigAdventureEnabled() == 1) {
                                if (mHostUserId != null && !mHostUserId.equals(mUserId)) {
                                    if (mLuckyFragment != null
                                            && mLuckyFragment.isVisible()) {
                                        dismissLucky();
                                    }
                                    mAudioPresenter.refreshAdventure(mRoomId);
                                }
                            } else {
                                dismissLucky();
                            }
                        }
                    });

                    break;
                case "live:heat:change":
                    MsgPacket<LiveHeatChangeMsg> liveHeatChangeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveHeatChangeMsg>>() {
                    }.getType());
                    // Heat is stored and the top bar updated.
                    mRoomInfo.setRoomHeat(liveHeatChangeMsg.getMsg().getHeatValue());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRoomTopLayout.setHot(liveHeatChangeMsg.getMsg().getHeatValue());
                        }
                    });
                    break;
                case "rtc:skill:order:room:change":
                    MsgPacket<RoomDispatchMessage> roomDispatchMessage = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RoomDispatchMessage>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (roomDispatchMessage.getMsg() != null) {
                                mIvRoomDispatchIv.setVisibility(View.VISIBLE);
                                // Count 0 hides the number while the entry stays visible.
                                mTvDispatchOrderNum.setVisibility(roomDispatchMessage.getMsg().getOrderCount() == 0 ? View.GONE : View.VISIBLE);
                                mTvDispatchOrderNum.setText(String.valueOf(roomDispatchMessage.getMsg().getOrderCount()));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }



    public void showGift(String targetUserId, String targetUserAvatar, String targetUserName, Integer targetGender, String defaultGiftId, boolean isAuction) {

        // A new panel is built each time with the current seats.
        mGiftFragment = AudioGiftDialogFragment.getInstance(mSeatList,mRoomId);
        mGiftFragment.setOnSelectStatusChangedListener(new AudioGiftDialogFragment.SelectStatusChangedListener() {
            @Override
            public void onCheckAll(boolean isCheckAll) {
                // Select-all tags every seat through seat 999.
                onSeatGiftTag(999, isCheckAll);
            }

            @Override
            public void onSelectChanged(SeatInfo seat) {
                onSeatGiftTag(seat.getSeatNo(), seat.is_check());
            }
        });
        // Auction mode is set before the targets.
        if (isAuction) {
            mGiftFragment.setAuctionMode();
        }
        mGiftFragment.setActivityEntity(mRightActivityList);
        mGiftFragment.setRoomType(mRoomInfo.getRoomType());
        mGiftFragment.setTargetUser(targetGender, targetUserId, targetUserAvatar, targetUserName);
        mGiftFragment.setDefaultCheckedGiftId(defaultGiftId);
        mRoomFrame.setVisibility(View.VISIBLE);
        // Opens with the slide animation.
        switchContent(mFragment, mGiftFragment, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRankChanged(Event.RtcActivityRankEvent event) {
        // Background events are dropped, not queued.
        if (!inForeground) {
            XLog.w("App不在前台");
            return;
        }
        RtcActivityRankMsg rankMsg = event.getActivityRankMsg();
        // Ranks below 188000 are ignored.
        if (rankMsg.getGiftRank() < 188000L) {
            return;
        }
        if (mRtcActivityRankMsgs == null) {
            mRtcActivityRankMsgs = new ArrayList<>();
        }
        mRtcActivityRankMsgs.add(rankMsg);
        showActivityNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcBattleRoomCrossCmd(Event.RtcBattleRoomCrossCmdEvent event) {
        // 101 发起房间交战, 302 取消交战邀请, 303 拒绝交战邀请, 304 邀请交战超时
        RtcBattleRoomCrossCmdMsg rtcBattleRoomCrossCmdMsg = event.getRtcBattleRoomCrossCmdMsg();
        if (rtcBattleRoomCrossCmdMsg.getCmdType() == 101) {
            // 101: this room is the sponsor when the invite's roomId is ours; the target and
            // punishment are saved for the start message.
            isBattleSponsor = rtcBattleRoomCrossCmdMsg.getRoomId().equals(mRoomId);
            mTargetBattleRoomInfo = rtcBattleRoomCrossCmdMsg.getRoom();
            mPkPunish = rtcBattleRoomCrossCmdMsg.getPunish();
            // The invite dialog shows only when this room is the target and the presenter's PK
            // status is 0; otherwise the helper, if any, shows the inviting state.
            if (!rtcBattleRoomCrossCmdMsg.getTargetRoomId().equals(mRoomId) || mAudioPresenter.getPkStatus() == null || mAudioPresenter.getPkStatus() != 0) {
                if (mPkDialogHelper != null) {
                    mPkDialogHelper.showInviting(rtcBattleRoomCrossCmdMsg.getRoom().getRoomName(), rtcBattleRoomCrossCmdMsg.getRoom().getRoomCover());
                }
            } else {
                showPkCrossInviteDialog(rtcBattleRoomCrossCmdMsg.getRoom().getRoomName(), mRoomId, rtcBattleRoomCrossCmdMsg.getBattleId(), rtcBattleRoomCrossCmdMsg.getPunish());
            }
        } else if (rtcBattleRoomCrossCmdMsg.getCmdType() == 302 || rtcBattleRoomCrossCmdMsg.getCmdType() == 304) {
            // Timeout 304 also tells the sponsor; 302 and 304 both close the invite.
            if (rtcBattleRoomCrossCmdMsg.getCmdType() == 304) {
                if (isBattleSponsor) {
                    XToast.showToast(R.string.pk_invite_timeout);
                }
            }
            dismissPkCrossInviteChat();
            if (mPkDialogHelper != null) {
                mPkDialogHelper.dismiss();
            }
        } else if (rtcBattleRoomCrossCmdMsg.getCmdType() == 303) {
            // Refusal 303 tells the sponsor which room refused.
            if (isBattleSponsor) {
                XToast.showToast(DrawableUtils.getString(R.string.pk_invite_reject_toast, mTargetBattleRoomInfo.getRoomName()));
            }
            dismissPkCrossInviteChat();
            if (mPkDialogHelper != null) {
                mPkDialogHelper.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomNotice(Event.RtcRoomAllLotteryEvent event) {
        if (event.getAllRoomLotteryMsg() == null) {
            return;
        }
        AllRoomLotteryMsg allRoomLotteryMsg = event.getAllRoomLotteryMsg();
        XLog.e("通知类型", allRoomLotteryMsg.getNoticeType() + "");
        // 10 goes to chat, 20 to the marquee and 30 to both; other types do nothing.
        switch (allRoomLotteryMsg.getNoticeType()) {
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
                RoomNoticeInfo marqueeNotice = new RoomNoticeInfo("rtc:all:room:notice:style");
                marqueeNotice.setReceiveUserName(allRoomLotteryMsg.getReceiverName());
                marqueeNotice.setUserAvatar(allRoomLotteryMsg.getReceiverAvatar());
                marqueeNotice.setGiftName(allRoomLotteryMsg.getRewardName());
                marqueeNotice.setGiftValue(allRoomLotteryMsg.getRewardTotal());
                marqueeNotice.setGiftQuantity(allRoomLotteryMsg.getRewardQuantity());
                mMarqueeNoticeLayout.put(marqueeNotice);
                addMessage(chatEntity);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcAllRoomSys(Event.RtcWishChangeEvent event) {
        WishChangeMessage wishChangeMessage = event.getWishChangeMessage();
        if (mAudioPresenter != null && mRoomInfo != null) {
            // Only 302 rooms reload the host wish; status 1 also posts a chat line.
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
            // Present list count above 0 shows the icon.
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

    public static boolean isInForeground(RtcRoomActivity instance) {
        return instance.inForeground;
    }

    public static void invokeSendGift(RtcRoomActivity instance, GiftEntity gift, String ids, boolean fromBag, int num) {
        instance.sendGift(gift, ids, fromBag, num);
    }

    public static boolean isEnableSpeakerphone(RtcRoomActivity instance) {
        return instance.mEnableSpeakerphone;
    }

    /** Another room invites this one to a cross-room PK: confirming accepts it, cancelling refuses it. */
    private void showPkCrossInviteDialog(String roomName, String roomId, String battleId, String punish) {
        // Any earlier invite closes first.
        dismissPkCrossInviteChat();
        mPkCrossInviteDialog = new ServeWheatDialog(mContext)
                .setTitleText(getString(R.string.pk_cross_invite_title))
                .setContentText(getString(R.string.pk_cross_invite_content, roomName, punish))
                .setCancelText(getString(R.string.refuse))
                .setConfirmText(getString(R.string.accept))
                .setCancelClickListener(dialog -> {
                    dialog.dismiss();
                    // Refusing and accepting both reply with this room and battle id.
                    mAudioPresenter.replyCrossPk(roomId, battleId, false);
                })
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    mAudioPresenter.replyCrossPk(roomId, battleId, true);
                });
        mPkCrossInviteDialog.show();
    }

    private void dismissPkCrossInviteChat() {
        if (mPkCrossInviteDialog != null) {
            mPkCrossInviteDialog.dismiss();
            mPkCrossInviteDialog = null;
        }
    }

    private void enterHeadline() {
        ApiClient.request(mContext, ServiceFactory.create(ApiService.class).getHeadline()).subscribe(new ProgressSubscriber<>(mContext, new HttpOnNextListener<ResultEntity<HeadlineEntity>>() {
            @Override
            public void onNext(ResultEntity<HeadlineEntity> entity) {
                if (entity.isSuccess()) {
                    // Opens only for data with a sender id; a failure shows the server message.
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

    public static List getPubScreenMsgFragmentList(RtcRoomActivity instance) {
        return instance.mPubScreenMsgFragmentList;
    }

    public static List getRtcActivityRankMsgs(RtcRoomActivity instance) {
        return instance.mRtcActivityRankMsgs;
    }

    private static void dismissGameDialog(final MainDialog dialog) {
        dialog.dismiss();
    }

    private void openLoversHome(MsgPacket<MarryNoticeMsg> msg, View target) {
        LoversHomeActivity.start(mContext, msg.getMsg().getSendUserId(), msg.getMsg().getReceiverUserId());
    }

    private void handleLoveChose(MsgPacket<RtcLoveChoseMsg> msg) {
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
        mRoomTopLayout.setLockVisibility(mRoomInfo.getNeedPass() == 1);
    }

    private void refreshSeatInfo(SeatInfo seatInfo) {
        setSeatInfo(seatInfo);
    }

    private static void dismissServeWheatDialog(final ServeWheatDialog dialog) {
        dialog.dismiss();
    }

    private Unit showRuleDialog() {
        new RoomTopMsgRuleDialog(mContext).show();
        return null;
    }

    private void openGrabHeadDialog() {
        showGrabHeadDialog();
    }

    private void addFirstAnimation(AnimationInfo animationInfo) {
        mAnimationView.putAnimation(animationInfo);
    }

    private void addSecondAnimation(AnimationInfo animationInfo) {
        mAnimationView.putAnimation(animationInfo);
    }

    private static void dismissSitSeatDialog(final ServeWheatDialog dialog) {
        dialog.dismiss();
    }

    private void sendGift(GiftEntity entity, String targetUserIds, boolean isStaticGift, int count) {
        // A null gift sends nothing.
        if (entity == null) {
            return;
        }
        ApiClient.with(mContext, ServiceFactory.create(GiftService.class).sendGift(mRoomId, targetUserIds, entity.getGiftId(), count, isStaticGift, false)).subscribe(new ProgressSubscriber<ResultEntity<BalanceEntity>>(mContext, new HttpOnNextListener<ResultEntity<BalanceEntity>>() {
            @Override
            public void onNext(ResultEntity<BalanceEntity> result) {
                if (result.isSuccess()) {
                    // A positive quantity marks a bag gift, and the reply's quantity is what is
                    // left.
                    if (entity.getQuantity() > 0) {
                        if (result.getData() == null) {
                            return;
                        }
                        // A negative quantity means not enough items.
                        if (result.getData().getQuantity() < 0) {
                            XToast.showToast(getString(R.string.gift_number));
                        } else {
                            mComboLayout.reStart();
                            entity.setQuantity(result.getData().getQuantity());
                            //数量用完后从列表删除
                            if (entity.getQuantity() <= 0) {
                                GiftCache.getInstance().getGiftList().remove(entity);
                            }
                            //刷新礼物面板
                            if (mGiftFragment != null && mGiftFragment.isVisible()) {
                                mGiftFragment.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (result.getData() == null) {
                            return;
                        }
                        // A negative balance opens a top-up dialog naming the wallet: game coins
                        // lead to goGame, other wallets to recharge.
                        if (result.getData().getBalance() < 0) {
                            String walletName = WalletTypeEnum.toEnum(result.getData().getWalletType()).getName();
                            DialogUtils.createConfirmDialog(mContext, getString(R.string.hint), String.format("%s不足，请充值", walletName), getString(R.string.ok), dialog -> {
                                dialog.dismiss();
                                if (result.getData().getWalletType() == WalletTypeEnum.GOLD_COINS_GAME.getValue()) {
                                    goGame();
                                } else {
                                    Intent intent = new Intent(mContext, RechargeActivity.class);
                                    startActivity(intent);
                                }
                            }, getString(R.string.cancel), dialog -> {
                                dialog.dismiss();
                            }).show();
                        } else {
                            mComboLayout.reStart();
                            // Otherwise the new balance is saved on the local user.
                            User user = GreenDaoManager.getInstance().getUserDao();
                            user.setCoin(result.getData().getBalance());
                            GreenDaoManager.getInstance().updateUser(user);
                        }
                    }
                } else {
                    XToast.showToast(result.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        }, false));
    }

    public SeatInfo getSeatInfo(int seatNo) {
        // The seat number is the list index.
        return mSeatList.get(seatNo);
    }

    /**
     * Hooks from here on are empty in this class, so the handlers above draw nothing for these
     * events unless they are overridden.
     */
    public void onVipSeatVisible(boolean show) {

    }

    public void setSeatInfo(SeatInfo seat) {

    }

    public void onSeatTimer(int seatNo, int seconds) {

    }

    public void playingVolume(int uid, String speakers) {

    }

    public void onSeatSit(int seatNo, SeatUserEntity info) {

    }

    public void onSeatScoreChanged(long userId, long score) {

    }

    public void onSeatGiftShow(int seatNo, String giftIcon) {
    }

    public void onSeatGiftAnimoShow(int seatNo, String funAnimationId) {
    }

    public void onSeatGiftAnimoStop() {
    }

    public void onSeatGiftTag(int seatNo, boolean show) {
    }

    public void onLoveMath(List<LoveMathInfo> entityList) {

    }

    public void onLoveChose(int stage, int seatNo) {

    }

    public void setLoveStage() {

    }

    public void onLoveStage(int stage) {

    }

    @SuppressLint("CheckResult")
    public void onCapShow() {

    }

    public void onHeadCapShow() {

    }

    public void showEmoji(int seatNo, String expUrl, int playTimes, Integer finalFrame) {

    }

    @Override
    public void setLiveBottomActivities(List<ActivityEntity> dataList) {
        mActivityList = dataList;
    }

    @Override
    public void setLiveRightActivities(List<ActivityEntity> dataList) {
        mRightActivityList = dataList;
    }

    private void setBackground(String path, int type) {
        // Always runs on the UI thread and clears the old background first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearBackground();
                //1:SVGA|4:VAP|其他:静态图片
                switch (type) {
                    case 1:
                        SVGAImageView svgaImageView = new SVGAImageView(mContext);
                        svgaImageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        // SVGA is parsed asynchronously; the view is added only after parsing, and
                        // a failure falls back to the static placeholder.
                        SvgaManager.INSTANCE.parse(path, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                                mBackgroundFrame.addView(svgaImageView);
                            }

                            @Override
                            public void onError() {
                                setBackground("", -1);
                            }
                        });
                        break;
                    case 4:
                        VapAnimView vapAnimView = new VapAnimView(mContext);
                        vapAnimView.setVapAnimListener(new VapAnimView.VapAnimListener() {
                            @Override
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoFailed() {
                                setBackground("", -1);
                            }
                        });
                        // Loops Integer.MAX_VALUE times; a failed clip falls back to the static
                        // placeholder.
                        vapAnimView.setLoop(Integer.MAX_VALUE);
                        vapAnimView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        vapAnimView.startInternetAnimatoin(mContext, path);
                        mBackgroundFrame.addView(vapAnimView);
                        break;
                    default:
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The placeholder is the marriage background for 303 rooms, the audio one
                        // otherwise.
                        ImageLoader.load(path, imageView, ImageLoader.placeholderOptions(roomInfo.getRoom().getRoomType() == 303 ? R.drawable.bg_marriage_room : R.drawable.icon_audio_bg));
                        mBackgroundFrame.addView(imageView);
                        break;
                }
            }
        });
    }

    public void onCrossRoomPkStart(String punish, String roomName, String roomCover, String otherRoomId, String otherRoomName, String otherRoomCover, long leftMillis, boolean sponsor, boolean hostSeat) {
    }

    public void setCrossRoomPkHostSeat(boolean isHostSeat) {

    }

    public void setCrossRoomPkDefaultMuteVoice(boolean isDef) {

    }

    public void onCrossRoomPkResult(boolean sponsor, RtcBattleRoomInStatusMsg data) {

    }

    public void hideBattleRoomCrossLayout() {

    }

    /**
     * This class has no cross-room PK view.
     */
    public boolean isCrossRoomPkViewVisible() {
        return false;
    }

    public void setBattleRoomCrossLayoutListener(BattleRoomCrossLayout.OnClickListener onClickListener) {

    }

    public void showAuctionGift(String targetUserIds) {
        // Opens the gift panel in auction mode for these targets.
        showGift(targetUserIds,null,null,null,null,true);
    }


    public void onPkStart(String topic, long leftMillis) {
    }

    public void onPkResult(RtcBattleRoomInStatusMsg data) {
    }

    public void onMacSelected() {

    }

    public void onMicSelect(int stats, boolean flag) {

    }

    @Override
    public void followUser(boolean collect) {
        // Updates the follow state on the current user card.
        mAudioUserDialog.setFocus(collect);
    }

    @Override
    public void seatWaiting() {
        mIsRequested = true;
    }

    private void showGrabHeadInfo(String userId, String roomId, int roomType, String userName, String userAvatar, String content, Long expireTime) {
        mRoomGrabHeadView.setGrabHeadInfo(userId,roomId,roomType,userName,userAvatar,content, expireTime)
        .show();
    }

    @Override
    public void setVoiceMute(boolean open) {
        mRoomBottomLayout.setSoundSelected(open);
    }

    private void softKeyboardListener(){
        // Hiding the keyboard also closes the chat input.
        KeyboardUtils.setListener(mActivity, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.v("height: " + height);
            }

            @Override
            public void keyBoardHide(int height) {
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    mInputDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean isRegisterEventbus() {
        // Returns false; the screen registers itself in showLoading instead.
        return false;
    }

    public void setUserToSeat(String userId, Integer number) {
        mAudioPresenter.setUserToSeat(mRoomId, userId, number);
    }

    @Override
    public void setYesterdayMvp(DiamondMvpEntity diamondMvpInfo) {
        mDiamondMvpInfo = diamondMvpInfo;
    }

    @Override
    public void setOfflineMessage(List<ChatEntity> list) {
        // Offline messages go only to the all page.
        mPubScreenMsgFragmentList.get(0).setOfflineMessage(list);
    }
    //显示排行榜信息
    @Override
    public void setDiamondRankWeek(List<AudioRankEntity> list) {
        mRoomTopLayout.setRankWeek(list);
    }

    @Override
    public void setMarryStatus(boolean marryStatus) {

    }

    @Override
    public void showRoomGiftListView(GiftListConfigEntity listEntity){
        // Count 0 hides the gift list icon.
        mIvGiftList.setVisibility(listEntity.getRoomHostPresentListCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void dismissMoreDialog() {
        dismissFragment(mDialogMoreFragment);

    }

    public void dismissLucky() {
        dismissFragment(mLuckyFragment);
    }
}
