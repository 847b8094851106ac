package cn.calrorix.hh.mt.audio;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import api.ApiClient;
import api.BannerService;
import api.GrabHeadLineService;
import api.ServiceFactory;

import butterknife.BindView;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.msg.RtcActivityRankMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomCrossCmdMsg;
import cn.calrorix.hh.base.net.model.ActivityData;
import cn.calrorix.hh.base.net.model.ActivityEntity;
import cn.calrorix.hh.base.net.model.BannerEntity;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.DiamondMvpEntity;
import cn.calrorix.hh.base.net.model.GrabHeadLineModel;
import cn.calrorix.hh.base.net.model.HourRankEntity;
import cn.calrorix.hh.base.net.model.ListEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.WishEntity;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.WebViewActivity;
import cn.calrorix.hh.mt.adapter.TitleNavigatorAdapter;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.im.RepeatChatMsg;
import cn.calrorix.hh.mt.task.HeartValueTask;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.DoubleClickNoticeLayout;
import cn.calrorix.hh.mt.widget.EnterLayout;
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
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.animation.VapAnimView;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioMenuDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioMoreDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog;
import cn.calrorix.hh.mt.widget.dialog.FirstChargeDialog;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.PkTabDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomRuleDialog;
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;
import cn.calrorix.hh.mt.widget.red.RedPacketView;

import com.aidu.chat.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.privobex.chat.fragment.PubScreenMsgFragment;
import com.privobex.chat.weight.RoomGrabHeadView;
import com.opensource.svgaplayer.SVGAImageView;

import config.AppConfigHolder;

import eventbus.EventBusHelper;

import functions.Consumer;

import indicator.IndicatorBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mvp.AudioPresenter;
import mvp.RoomView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import permission.Permission;

import reactive.Disposable;

import x.lib.eventbus.XEvent;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.task.BackgroundTasks;
import x.lib.toast.XToast;
import x.lib.utils.XLog;
import x.lib.utils.XPermissionUtil;

/**
 * 语聊房父类，用于处理音视频房间公用的业务
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    /**
     * Set for the side that starts the PK battle.
     */
    protected boolean isBattleSponsor;       // 是否是PK发起方
    private boolean isLoading;               // 是否在loading
    List<ActivityEntity> mActivityList;
    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;
    @BindView(R.id.room_activity_view)
    View mActivityView;
    @BindView(R.id.room_animation)
    AnimationView mAnimationView;
    public AudioPresenter mAudioPresenter;
    AudioUserDialog mAudioUserDialog;
    @BindView(R.id.room_background)
    public FrameLayout mBackgroundFrame;
    @BindView(R.id.chat_indicator)
    MagicIndicator mChatIndicator;
    @BindView(R.id.cl_parent)
    ConstraintLayout mClParent;
    @BindView(R.id.cl_red_time)
    ConstraintLayout mClRedTime;
    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;
    private String mComboTargetUserIds;
    @BindView(R.id.room_custom)
    FrameLayout mCustomView;
    AudioMoreDialogFragment mDialogMoreFragment;
    protected DiamondMvpEntity mDiamondMvpInfo;
    private Disposable mDisposable;
    @BindView(R.id.room_combo_notice)
    DoubleClickNoticeLayout mDoubleClickNoticeLayout;
    @BindView(R.id.room_enter)
    EnterLayout mEnterLayout;
    private FirstChargeDialog mFirstChargeDialog;
    private Fragment mFragment;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;
    AudioGiftDialogFragment mGiftFragment;
    @BindView(R.id.room_marquee_headline_notice)
    HeadlineNoticeLayout mHeadlineNoticeLayout;
    protected HeartValueTask mHeartValueTask;
    public String mHostUserId;
    public String mHostUserName;
    private String mHourRankUrl;        // 跳转榜单url
    TextMsgInputDialog mInputDialog;
    public boolean mIsRequested;             // 是否请求麦上
    @BindView(R.id.iv_cake)
    ImageView mIvCake;
    @BindView(R.id.iv_gift_list)
    ImageView mIvGiftList;
    @BindView(R.id.room_dispatch_iv)
    ImageView mIvRoomDispatchIv;
    private RepeatChatMsg mJoinMsg;
    @BindView(R.id.room_col_seat)
    RoomControlButton mLeaveSeatButton;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    int mLoveStage;
    @BindView(R.id.room_col_stage)
    RoomControlButton mLoveStageButton;
    @BindView(R.id.room_lover_enter)
    PagView mLoverEnterView;
    @BindView(R.id.room_marquee_pag)
    PagView mLoverNoticeLayout;
    private LuckyFragment mLuckyFragment;
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    @BindView(R.id.room_marquee_page_notice)
    MarqueePagLayout mMarqueePagLayout;
    /**
     * 菜单弹窗
     */
    AudioMenuDialog mMenuDialog;
    @BindView(R.id.room_animation_mount)
    AnimationView mMountAnimationView;
    @BindView(R.id.room_noble_notice)
    LiveNoticeLayout mNobleNoticeLayout;
    @BindView(R.id.room_notice)
    RoomNoticeLayout mNoticeLayout;
    @BindView(R.id.room_activity_notice)
    VapAnimView mNoticeVapAnimView;
    private OnlineDialog mOnlineDialog;
    private PkDialogHelper mPkDialogHelper;
    private String mPkPunish;    //惩罚
    PkSettlementDialog mPkSettlementDialog;
    private PkTabDialog mPkTabDialog;
    String mPkTopic;
    private List<PubScreenMsgFragment> mPubScreenMsgFragmentList;
    @BindView(R.id.room_rank_hours)
    CustomTextSwitcher mRankHours;
    private RankHoursLayout mRankHoursLayout;
    private List<HourRankEntity> mRankList;
    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;
    @BindView(R.id.room_col_queue)
    RoomControlButton mRequestQueueButton;
    public List<ActivityEntity> mRightActivityList;  // 右侧图片列表
    protected int mRole;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;
    @BindView(R.id.room_more_gf)
    FrameLayout mRoomGfFrame;
    @BindView(R.id.grab_head_view)
    RoomGrabHeadView mRoomGrabHeadView;
    protected String mRoomId;
    RoomInfo mRoomInfo;               //房间信息
    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    private List<RtcActivityRankMsg> mRtcActivityRankMsgs;
    SparseLongArray mScoreMap;
    int mScreenHeight;
    int mScreenWidth;
    @BindView(R.id.room_seat_content)
    public FrameLayout mSeatFrame;
    protected List<SeatInfo> mSeatList;
    Map<String, Integer> mSeatMap;
    private RepeatChatMsg mSitDownMsg;
    private RepeatChatMsg mSitUpMsg;
    private String mSnapId;
    private RtcBattleRoomCrossCmdMsg.Room mTargetBattleRoomInfo;
    private CountDownTimer mTimer;
    private String mTurntableResult;
    @BindView(R.id.tv_dispatch_order_num)
    TextView mTvDispatchOrderNum;
    @BindView(R.id.tv_red_count_time)
    TextView mTvRedCountTime;
    String mUserId;
    /**
     * 愿望单
     */
    @BindView(R.id.ll_wish)
    View mViewLlWish;
    @BindView(R.id.view_pager_chat)
    ViewPager mViewPagerChat;
    protected int mWheatSize;
    public List<WishEntity> mWishEntityList;
    @BindView(R.id.view_flipper_wish)
    ViewFlipper mWishFillpper;
    RoomInfoEntity roomInfo;
    boolean scrolled;
    // 是否处于第二次滑动了，默认是第一次
    boolean secondScroll;
    /**
     * Defaults to false until set elsewhere.
     */
    private boolean mIsWholeStation = false;
    private boolean mIsGetWish = false;
    /**
     * Speakerphone starts enabled.
     */
    private boolean mEnableSpeakerphone = true;
    Runnable firstRechargeDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from the request is caught and only printed, so a failure in this
                // delayed task cannot crash the posting thread.
                mAudioPresenter.getFirstRechargeInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Starts as true, so the activity counts as in the foreground until changed.
     */
    private boolean inForeground = true;
    // 显示房间规则弹窗，并记录该房间已显示过
    private Runnable ruleRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the dialog when the activity is finishing, because showing a dialog on a dying
            // window can fail.
            if (!mActivity.isFinishing()) {
                new RoomRuleDialog(mContext).setContentText(mRoomInfo.getRoomRule()).show();
                // The flag is stored per room by appending the room id. For example, room "88"
                // stores "ROOM_RULE88", so each room's rules are marked as shown independently.
                PrefsUtils.put(mContext, "ROOM_RULE" + mRoomId, Boolean.TRUE);
            }
        }
    };
    private List<String> interceptIdList = new ArrayList<>();
    private Runnable turntableRunnable = new Runnable() {
        @Override
        public void run() {
            EventBusHelper.getDefault().post(new XEvent("TURNTABLE_LOTTERY_COMPLETE", RtcRoomActivity.getTurntableResult(RtcRoomActivity.this)));
            // Posts the stored result first, then removes any copies of this callback still
            // queued, so the completion event is not sent again by a pending post.
            BackgroundTasks.getInstance().removeCallbacks(RtcRoomActivity.getTurntableRunnable(RtcRoomActivity.this));
        }
    };
    // 刷新三个公屏消息页，每500毫秒重复一次
    private Runnable mMessageRunnable = new Runnable() {
        @Override
        public void run() {
            ((PubScreenMsgFragment) RtcRoomActivity.getPubScreenFragments(RtcRoomActivity.this).get(0)).notifyMessage();
            ((PubScreenMsgFragment) RtcRoomActivity.getPubScreenFragments(RtcRoomActivity.this).get(1)).notifyMessage();
            ((PubScreenMsgFragment) RtcRoomActivity.getPubScreenFragments(RtcRoomActivity.this).get(2)).notifyMessage();
            // Re-posts itself on every run, so the three pages are refreshed every 500 ms until
            // this callback is removed from BackgroundTasks. Indexes 0 to 2 rely on
            // iniRoomPubMessage having built exactly three fragments first.
            BackgroundTasks.getInstance().postDelayed(RtcRoomActivity.getMessageRunnable(RtcRoomActivity.this), 500L);
        }
    };

    /**
     * 消息加入“全部”页，并按类型加入“房间内”或“聊天”页
     *
     * @param entity
     */
    private void addMessage(ChatEntity entity) {
        // Every message goes to page 0 ("all"). Joins also go to page 1 ("in room"), and text or
        // facial-expression messages also go to page 2 ("chat"). Any other type appears only on
        // page 0. These indexes must stay in the same order as the tabs in iniRoomPubMessage.
        mPubScreenMsgFragmentList.get(0).addMessage(entity);
        if (entity.getType().equals("live:user:join")) {
            mPubScreenMsgFragmentList.get(1).addMessage(entity);
        } else if (entity.getType().equals("live:msg:text") || entity.getType().equals("rtc:facial:expression")) {
            mPubScreenMsgFragmentList.get(2).addMessage(entity);
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission(int seatNo) {
        // Without a login the method returns before asking for the microphone permission, so no
        // seat is applied for.
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        // requestEach emits one result per requested permission. Only one permission is requested,
        // so accept runs once. A seat is applied for only when it is granted; a denial only shows
        // a toast.
        XPermissionUtil.getRxPermission(this).requestEach("android.permission.RECORD_AUDIO").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    XLog.d(this, "\u540c\u610f\uff1a" + permission.name);
                    mAudioPresenter.applySeat(mRoomId, seatNo);
                } else {
                    XLog.d(this, "\u62d2\u7edd\uff1a" + permission.name);
                    XToast.showToast(R.string.please_authorize_relevant_permissions_and_try_again);
                }
            }
        });
    }

    private void clearBackground() {
        // Only the first child has its media released: an SVGA animation is cleared, an image's
        // drawable is dropped, or VAP playback is stopped. After that, every child is removed.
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
        // The transaction is committed only for a non-null fragment that is visible.
        // commitAllowingStateLoss avoids an exception if state was already saved.
        if (fragment != null && fragment.isVisible()) {
            transaction.hide(fragment).remove(fragment).commitAllowingStateLoss();
        }
        // The frame is hidden even when no fragment was removed.
        mRoomFrame.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        // This undoes the loading state. The top bar, bottom bar and seats are shown again, and
        // the overlay frame is hidden.
        isLoading = false;
        mRoomTopLayout.setVisibility(View.VISIBLE);
        mRoomBottomLayout.setVisibility(View.VISIBLE);
        mSeatFrame.setVisibility(View.VISIBLE);
        // A LoadingView is cleared and removed only when it is the first child. Other content in
        // the frame is left in place.
        if (mRoomFrame.getChildCount() > 0 && mRoomFrame.getChildAt(0) instanceof LoadingView) {
            ((LoadingView) mRoomFrame.getChildAt(0)).clear();
            mRoomFrame.removeViewAt(0);
        }
        mRoomFrame.setVisibility(View.GONE);
        // 0 is fully transparent, which drops any background set on the frame.
        mRoomFrame.setBackgroundColor(0);
    }

    private void getHeadLineDetail() {
        ApiClient.request(mContext, ServiceFactory.create(GrabHeadLineService.class).getHeadLineDetail())
                .subscribe(new ProgressSubscriber<>(new HttpOnNextListener<ResultEntity<GrabHeadLineModel>>() {
                    @Override
                    public void onNext(ResultEntity<GrabHeadLineModel> entity) {
                        // The headline is shown only for a successful response whose grab status
                        // is 1. Errors are ignored without any feedback to the user.
                        if (entity.isSuccess() && entity.getData().getGrabStatus() == 1) {
                            RtcRoomActivity.showGrabHeadline(RtcRoomActivity.this, entity.getData().getUserId(), entity.getData().getRoomId(),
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
        ApiClient.request(mContext, ServiceFactory.create(BannerService.class).getBannerList(102, "-2"))
                .subscribe(new ProgressSubscriber<>(mContext,
                        new HttpOnNextListener<ResultEntity<ListEntity<BannerEntity>>>() {
                            @Override
                            public void onNext(ResultEntity<ListEntity<BannerEntity>> entity) {
                                if (entity.isSuccess()) {
                                    // Only the first banner is used. An empty list shows nothing.
                                    List<BannerEntity> list = entity.getData().getList();
                                    if (list.size() > 0) {
                                        List<ActivityData> dataList = new ArrayList<>();
                                        dataList.add(new ActivityData(list.get(0).getBannerPic(), list.get(0).getBannerUrl()));
                                        RtcRoomActivity.showWeekStarActivities(RtcRoomActivity.this, dataList);
                                    }
                                }
                            }

                            @Override
                            public void error(Throwable e) {
                            }
                        }, false));
    }

    private void goGame() {
        // Anything other than an auth value of 1 leads to the confirm dialog instead of the game
        // exchange page.
        if (GreenDaoManager.getInstance().getUserDao().getIsAuth().intValue() != 1) {
            DialogUtils.showConfirmDialog(mContext, "\u63d0\u793a", "\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u9700\u8981\u5b9e\u540d\u8ba4\u8bc1",
                    "\u53bb\u8ba4\u8bc1", dialog -> lambdaGoGameConfirm(dialog), "\u53d6\u6d88",
                    dialog -> lambdaGoGameCancel(dialog)).show();
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // The web page opens with the configured game exchange link and a fixed title.
            intent.putExtra("url", AppConfigHolder.Links.gameExchange);
            intent.putExtra("title", "\u5151\u6362\u6e38\u620f\u5e01");
            startActivity(intent);
        }
    }

    private void iniRoomPubMessage() {
        String[] titles = {getString(R.string.all_tab), getString(R.string.in_room),
                getString(R.string.room_chat)};
        mPubScreenMsgFragmentList = new ArrayList<>();
        PubScreenMsgFragment.Companion companion = PubScreenMsgFragment.Companion;
        // Creation order fixes the page order: 0 is all, 1 is in room, 2 is chat. It must match
        // the titles array and the indexes used by addMessage and mMessageRunnable.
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
                // Returns the prebuilt instance from the list. FragmentPagerAdapter calls this
                // only when the fragment for that position is not already in the manager.
                return (Fragment) RtcRoomActivity.getPubScreenFragments(RtcRoomActivity.this).get(position);
            }
        });
        CommonNavigator navigator = new CommonNavigator(mContext);
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(mContext, titles) {
            @Override
            public void onTabClicked(int index) {
                mViewPagerChat.setCurrentItem(index);
            }
        };
        adapter.setColors(R.color.c_8fffffff, R.color.white);
        adapter.setIndicatorColors(DrawableUtils.resolveColor(R.color.white));
        adapter.setIndicatorSize(6, 2, 2);
        adapter.setTextSize(12, 12);
        navigator.setAdapter(adapter);
        mChatIndicator.setNavigator(navigator);
        // A limit of 3 is at least the page count minus one, so all three message pages stay
        // attached while the user swipes between them.
        mViewPagerChat.setOffscreenPageLimit(3);
        IndicatorBinder.bind(mChatIndicator, mViewPagerChat);
    }

    private boolean isBossSeat(int seatNo) {
        // Returns true only for a seat whose number matches and whose boss flag is 1. Returns
        // false when nothing matches or the list is empty.
        for (SeatInfo info : mSeatList) {
            if (info.getSeatNo() == seatNo && info.getBossSeat() == 1) {
                return true;
            }
        }
        return false;
    }
}
