package cn.calrorix.hh.mt.audio;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.dao.User;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.manager.KeyboardUtils;
import cn.calrorix.hh.base.manager.SvgaManager;
import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.net.model.ActivityEntity;
import cn.calrorix.hh.base.net.model.AudioRankEntity;
import cn.calrorix.hh.base.net.model.BalanceEntity;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.DiamondMvpEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.GiftListConfigEntity;
import cn.calrorix.hh.base.net.model.LoveMathInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.SeatUserEntity;
import cn.calrorix.hh.base.net.model.WalletTypeEnum;
import cn.calrorix.hh.base.utils.ImageLoader;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.RechargeActivity;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.widget.BattleRoomCrossLayout;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.animation.VapAnimView;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioMoreDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog;
import com.aidu.chat.app.R;
import com.privobex.chat.fragment.PubScreenMsgFragment;
import com.privobex.chat.weight.RoomGrabHeadView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import java.util.List;
import api.ApiClient;
import api.GiftService;
import api.ServiceFactory;

import presenter.AudioPresenter;
import presenter.RoomView;

import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;
import x.lib.utils.XLog;

public abstract class RtcRoomActivity extends BaseActivity  implements RoomView {
    protected String mRoomId;
    public AudioPresenter mAudioPresenter;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    RoomInfoEntity roomInfo;
    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    @BindView(R.id.room_background)
    public FrameLayout mBackgroundFrame;
    @BindView(R.id.grab_head_view)
    RoomGrabHeadView mRoomGrabHeadView;
    TextMsgInputDialog mInputDialog;
    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;
    @BindView(R.id.iv_gift_list)
    ImageView mIvGiftList;
    AudioGiftDialogFragment mGiftFragment;
    AudioUserDialog mAudioUserDialog;
    AudioMoreDialogFragment mDialogMoreFragment;
    List<ActivityEntity> mActivityList;
    public List<ActivityEntity> mRightActivityList;
    private List<PubScreenMsgFragment> mPubScreenMsgFragmentList;
    private String mComboTargetUserIds;
    protected List<SeatInfo> mSeatList;
    private PkDialogHelper mPkDialogHelper;
    private LuckyFragment mLuckyFragment;
    private OnlineDialog mOnlineDialog;
    public boolean mIsRequested;
    protected DiamondMvpEntity mDiamondMvpInfo;

    private boolean mEnableSpeakerphone = true;

    /**
     * Sends a gift and applies the server's reply to the local state. A null entity does nothing.
     * Nothing is done when the request fails, and the listener is created with false as its last
     * argument.
     */
    private void sendGift(GiftEntity entity, String targetUserIds, boolean isStaticGift, int count) {
        if (entity == null) {
            return;
        }
        ApiClient.with(mContext, ServiceFactory.create(GiftService.class).sendGift(mRoomId, targetUserIds, entity.getGiftId(), count, isStaticGift, false)).subscribe(new ProgressSubscriber<ResultEntity<BalanceEntity>>(mContext, new HttpOnNextListener<ResultEntity<BalanceEntity>>() {
            @Override
            public void onNext(ResultEntity<BalanceEntity> result) {
                if (result.isSuccess()) {
                    // The local quantity before sending picks the path. A positive count means the
                    // gift is spent from the held stock; otherwise it is paid from a wallet
                    // balance.
                    if (entity.getQuantity() > 0) {
                        if (result.getData() == null) {
                            return;
                        }
                        // A negative quantity in the reply means the user holds too few of this
                        // gift, so nothing local changes.
                        if (result.getData().getQuantity() < 0) {
                            XToast.showToast(getString(R.string.gift_number));
                        } else {
                            mComboLayout.reStart();
                            // The server's count must be stored before the check below, which
                            // relies on it.
                            entity.setQuantity(result.getData().getQuantity());
                            //数量用完后从列表删除
                            if (entity.getQuantity() <= 0) {
                                // This removes the entity from the shared cached list, so every
                                // panel that reads the cache stops offering it.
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
                        // A negative balance means the wallet could not cover the gift. The wallet
                        // type in the reply names the currency in the prompt and picks where the
                        // user is sent.
                        if (result.getData().getBalance() < 0) {
                            String walletName = WalletTypeEnum.toEnum(result.getData().getWalletType()).getName();
                            DialogUtils.createConfirmDialog(mContext, getString(R.string.hint), String.format("%s不足，请充值", walletName), getString(R.string.ok), dialog -> {
                                dialog.dismiss();
                                // Game gold coins lead to the game screen; every other wallet type
                                // opens the recharge screen.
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
                            // The balance from the server overwrites the coin count stored for the
                            // local user, so other screens see the new value.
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

    /**
     * The seat number is used directly as a list index. It must lie between 0 and size minus 1,
     * and mSeatList must already be set.
     */
    public SeatInfo getSeatInfo(int seatNo) {
        return mSeatList.get(seatNo);
    }

    /**
     * The empty methods below are no-op defaults. Room types that need a hook override it.
     */
    public void onVipSeatVisible(boolean show) {

    }

    public void setSeatInfo(SeatInfo seat) {

    }

    public void onSeatTimer(int seatNo, int progress) {

    }

    public void playingVolume(int uid, String speakers) {

    }

    public void onSeatSit(int seatNo, SeatUserEntity info) {

    }

    public void onSeatScoreChanged(long seatNo, long score) {

    }

    public void onSeatGiftShow(int seatNo, String animoUrl) {
    }

    public void onSeatGiftAnimoShow(int seatNo, String animoUrl) {
    }

    public void onSeatGiftAnimoStop() {
    }

    public void onSeatGiftTag(int seatNo, boolean show) {
    }

    public void onLoveMath(List<LoveMathInfo> entityList) {

    }

    public void onLoveChose(int seatNo, int source) {

    }

    public void setLoveStage() {

    }

    public void onLoveStage(int flag) {

    }

    @SuppressLint("CheckResult")
    public void onCapShow() {

    }

    public void onHeadCapShow() {

    }

    public void showEmoji(int seatNo, String index, int x, Integer y) {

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
        // Posting to the UI thread lets callers on other threads change the background, since
        // views may only be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old background is cleared first, so only the new one stays in the frame.
                clearBackground();
                //1:SVGA|4:VAP|其他:静态图片
                switch (type) {
                    case 1:
                        SVGAImageView svgaImageView = new SVGAImageView(mContext);
                        svgaImageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        SvgaManager.INSTANCE.parse(path, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                                // The SVGA view joins the frame only after parsing succeeds, so a
                                // failed parse leaves no empty view behind.
                                mBackgroundFrame.addView(svgaImageView);
                            }

                            @Override
                            public void onError() {
                                // Any failure re-enters with type -1, which takes the static-image
                                // branch and its placeholder.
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
                        // Integer.MAX_VALUE as the loop count keeps the VAP background repeating
                        // for the life of the view.
                        vapAnimView.setLoop(Integer.MAX_VALUE);
                        vapAnimView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        vapAnimView.startInternetAnimatoin(mContext, path);
                        mBackgroundFrame.addView(vapAnimView);
                        break;
                    default:
                        ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // roomInfo must be set before a static background is shown. Room type 303
                        // gets the marriage placeholder; all others get the default audio
                        // background.
                        ImageLoader.load(path, imageView, ImageLoader.placeholderOptions(roomInfo.getRoom().getRoomType() == 303 ? R.drawable.bg_marriage_room : R.drawable.icon_audio_bg));
                        mBackgroundFrame.addView(imageView);
                        break;
                }
            }
        });
    }

    public void onCrossRoomPkStart(String myNick, String myHeadPic, String otherNick, String otherHeadPic, String otherRoomChannl, String otherUid, long leaveSeconds, boolean isDefVoice, boolean isfirstPk) {
    }

    public void setCrossRoomPkHostSeat(boolean isHostSeat) {

    }

    public void setCrossRoomPkDefaultMuteVoice(boolean isDef) {

    }

    public void onCrossRoomPkResult(boolean result, RtcBattleRoomInStatusMsg data) {

    }

    public void hideBattleRoomCrossLayout() {

    }

    /**
     * The default reports the cross-room PK view as hidden for rooms that have no such view.
     */
    public boolean isCrossRoomPkViewVisible() {
        return false;
    }

    public void setBattleRoomCrossLayoutListener(BattleRoomCrossLayout.OnClickListener onClickListener) {

    }

    /**
     * Opens the gift panel for the given target users, with every other option null and the final
     * flag true.
     */
    public void showAuctionGift(String targetUserIds) {
        showGift(targetUserIds,null,null,null,null,true);
    }


    public void onPkStart(String channel, long leaveSeconds) {
    }

    public void onPkResult(RtcBattleRoomInStatusMsg data) {
    }

    public void onMacSelected() {

    }

    public void onMicSelect(int stats, boolean flag) {

    }

    @Override
    public void followUser(boolean collect) {
        // mAudioUserDialog must already exist when a follow result arrives.
        mAudioUserDialog.setFocus(collect);
    }

    @Override
    public void seatWaiting() {
        // Marks that a seat request is pending.
        mIsRequested = true;
    }

    private void showGrabHeadInfo(String headPicUrl, String nikeName, int seatNo, String userId, String presentId, String giftCount, Long leaveTime) {
        mRoomGrabHeadView.setGrabHeadInfo(headPicUrl,nikeName,seatNo,userId,presentId,giftCount, leaveTime)
        .show();
    }

    @Override
    public void setVoiceMute(boolean open) {
        mRoomBottomLayout.setSoundSelected(open);
    }

    private void softKeyboardListener(){
        KeyboardUtils.setListener(mActivity, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.v("height: " + height);
            }

            @Override
            public void keyBoardHide(int height) {
                // The text input dialog is closed when the soft keyboard hides, so it does not
                // stay on screen without a keyboard.
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    mInputDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean isRegisterEventbus() {
        // This activity does not subscribe to the event bus.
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
        // Offline messages always go to the first public-screen fragment. The list must hold at
        // least one fragment.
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
        // The gift list button is hidden when the host present list count is zero and shown for
        // any other value.
        mIvGiftList.setVisibility(listEntity.getRoomHostPresentListCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void dismissMoreDialog() {
        dismissFragment(mDialogMoreFragment);

    }

    public void dismissLucky() {
        dismissFragment(mLuckyFragment);
    }

}
