/*
 * The presenter works in three groups: loads, which go through call and hand the data of a
 * successful answer to RoomView methods; room actions, which act turns into one service().action
 * request with a field map; and audio calls that go straight to the shared AudioEngineManager.
 * Local state (room id, my seat, mic status, role, convene state and PK target and status) is kept
 * here between calls and read back through the getters. attachRoom sets the attached flag that
 * some refreshes check. onDestroy clears the view, after which call runs no success callback at
 * all.
 */
package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.GameService;
import api.GiftService;
import api.MeService;
import api.RoomDialogService;
import api.RoomService;
import api.RoomUsersService;
import api.ServiceFactory;
import callback.DataCallback;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.dao.User;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.manager.RoomManager;
import cn.calrorix.hh.base.net.model.EmojiEntity;
import cn.calrorix.hh.base.net.model.LuckyDrawEntity;
import cn.calrorix.hh.base.net.model.RoomAuthInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.base.net.model.UserProfile;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.mt.audio.AudioRoomActivity;
import cn.calrorix.hh.mt.task.HeartTask;
import engine.AudioEngineManager;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;

/**
 * The voice room's presenter: it loads the room from the server and hands it to the RoomView, joins
 * the room's IM chat room and audio channel, and sends the room actions to the server, which tells
 * the room what changed through IM. A failed answer shows its message as a toast.
 */
public class AudioPresenter {
    private final Context mContext;
    /**
     * Set to null by onDestroy; call checks it, so after that no success callback runs, including
     * those that only fill caches or the stored user.
     */
    private RoomView mView;
    private final AudioEngineManager mEngine = AudioEngineManager.getInstance();
    private String mRoomId;
    private Integer mSeatIndex;
    /**
     * Derived in updateRoomState and changed by the mic setters; setCurrentSeat(null) and
     * resetRoom clear it.
     */
    private Integer mRoomMicStatus;
    /**
     * Null for roles below 2, 0 for role 2 and above until conveneFans succeeds and sets 1.
     */
    private Integer mConveneState;
    private Integer mCurrentRole;
    /**
     * 1 once a cross-room PK target is set or the loaded room reports battle status 201, 0
     * otherwise; resetRoom sets it to null.
     */
    private Integer mPkStatus;
    private String mPkTargetRoomId;
    private UserEntity mServeWheatInfo;
    /**
     * Set only by attachRoom and never cleared here; getRoomInfo(roomId), refreshRoomInfo,
     * refreshLoveStage and onRoomResume do nothing before it is set.
     */
    private boolean mAttached;

    public AudioPresenter(Context context, RoomView view) {
        mContext = context;
        mView = view;
    }

    /**
     * The service is asked from the factory on each request; nothing is kept here.
     */
    private RoomService service() {
        return ServiceFactory.create(RoomService.class);
    }

    /**
     * The user id of the User stored through GreenDaoManager, read again each time.
     */
    private String myId() {
        return GreenDaoManager.getInstance().getUserDao().getUserId();
    }

    /**
     * A thrown error also toasts the exception's message, and a successful answer reaches callback
     * only when both the callback and the view are non-null.
     */
    private <T> void call(Observable<ResultEntity<T>> request, DataCallback<T> callback) {
        ApiClient.request(mContext, request).subscribe(new ProgressSubscriber<>(mContext, new HttpOnNextListener<ResultEntity<T>>() {
            @Override
            public void onNext(ResultEntity<T> result) {
                if (!result.isSuccess()) {
                    XToast.showToast(result.getMsg());
                } else if (callback != null && mView != null) {
                    callback.data(result.getData());
                }
            }

            @Override
            public void error(Throwable e) {
                XToast.showToast(e.getMessage());
            }
        }, false));
    }

    /** Posts a room action with its parameters given as name, value pairs (a null value is left out). */
    private void act(String action, DataCallback<String> callback, Object... params) {
        Map<String, String> fields = new HashMap<>();
        // Walks the arguments two by two; a trailing name without a value is skipped, e.g.
        // ("roomId", "r1", "seatNo", null, "x") yields only roomId=r1. Each name must be a String,
        // or the cast throws.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Values become text through String.valueOf, so 3 is sent as "3"; a repeated name
            // overwrites the earlier value.
            if (params[i + 1] != null) fields.put((String) params[i], String.valueOf(params[i + 1]));
        }
        call(service().action(action, fields), callback);
    }

    /**
     * The variant without a success callback: the answer is only checked for failure.
     */
    private void act(String action, Object... params) {
        act(action, null, params);
    }

    // ---- the room: entry, loads, life cycle ----

    public void getRoomInfo(String roomId, String password, DataCallback<RoomInfoEntity> callback) {
        // Remembered before the request, so later calls that use mRoomId target this room even if
        // the load fails.
        mRoomId = roomId;
        call(service().roomInfo(roomId), callback);
    }

    /** Refreshes the loaded room (after the network or the app comes back). */
    public void getRoomInfo(String roomId) {
        // Does nothing before attachRoom; a successful load updates role, favourite, lock and
        // seats, and leaves the rest of the view as it was.
        if (!mAttached) return;
        call(service().roomInfo(roomId), entity -> {
            mCurrentRole = entity.getRole();
            mView.setRoomFav(entity.isFav());
            // needPass 1 shows the room locked; any other value shows it unlocked.
            mView.setRoomLocked(entity.getRoom().getNeedPass() == 1);
            mView.setSeatInfo(entity.getSeats());
        });
    }

    /**
     * Reloads only the seats, through loadRoomPage.
     */
    public void refreshRoom(String roomId) {
        loadRoomPage(roomId, 0);
    }

    /**
     * Same as getRoomInfo(roomId), so it also does nothing before attachRoom.
     */
    public void refreshRoomInfo(String roomId) {
        getRoomInfo(roomId);
    }

    /** Joins the room's IM chat room (as RoomManager does) and its audio channel. */
    public void attachRoom(String roomId) {
        // The room id is stored and handed to RoomManager before the chat room is joined, and the
        // engine is started before it joins the channel.
        mRoomId = roomId;
        mAttached = true;
        RoomManager.setRoomId(roomId);
        RoomManager.INSTANCE.joinChatRoom();
        mEngine.start();
        mEngine.joinChannel(roomId);
        // Replaces any event handler set earlier; volume reports are moved to the UI thread before
        // the view is touched, which needs mContext to be an Activity.
        setRtcCallback(new IRtcEngineEventHandler() {
            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                ((Activity) mContext).runOnUiThread(() -> mView.onAudioVolumeIndication(Arrays.asList(speakers)));
            }
        });
    }

    /** Moves to another room: once the server knows it, this room closes and that room opens with its info. */
    public void enterRoom(String roomId, String password, boolean fromSmall) {
        // This room is left only once the new room's info loads, so a failed load keeps the user
        // here; onDestroy leaves the channel and clears the view first.
        call(service().roomInfo(roomId), entity -> {
            onDestroy();
            // The new screen gets the room id from the answer and the whole entity under the extra
            // roomInfo.
            mContext.startActivity(new Intent(mContext, AudioRoomActivity.class)
                    .putExtra("ROOM_ID", entity.getRoom().getRoomId()).putExtra("roomInfo", entity));
            // Only an Activity context is finished; with any other context this screen stays open.
            if (mContext instanceof Activity) ((Activity) mContext).finish();
        });
    }

    public void enterRoom(String roomId) {
        enterRoom(roomId, null, false);
    }

    /** The app configuration, the bottom recharge entries, and the silence options that the silence dialog reads from pref "FORBIDDEN". */
    public void loadCommonConfig() {
        // The three loads run independently, and their answers may arrive in any order.
        call(service().commonConfig(), config.AppConfigHolder::apply);
        // The list is stored as JSON text under the key FORBIDDEN.
        call(service().forbidden(), list -> PrefsUtils.put(mContext, "FORBIDDEN", new Gson().toJson(list)));
        call(service().bottomRecharge(mRoomId), list -> {
            // An empty list leaves the view's recharge entries as they were.
            if (!list.isEmpty()) mView.setBottomRecharge(list);
        });
    }

    public void loadRoomConfig(String roomId) {
        call(service().roomConfig(roomId), room -> {
            mView.setMicFree(room.getRoomMicFree());
            mView.setScoreEnabled(room.getRoomScoreEnabled());
            mView.setOffLineMode(room.getMode());
            // needPass 1 shows the room locked, as in getRoomInfo.
            mView.setRoomLocked(room.getNeedPass() == 1);
        });
    }

    public void loadRoomActivity(String roomId) {
        // Kind 1 feeds the right-hand activities and kind 2 the bottom ones.
        call(service().activities(roomId, 1), mView::setLiveRightActivities);
        call(service().activities(roomId, 2), mView::setLiveBottomActivities);
    }

    public void loadRoomRank(String roomId) {
        call(service().rank(roomId), mView::setDiamondRankWeek);
    }

    /** The gift catalogue and the gift animations, into the gift cache; the host present list's size shows its button. */
    public void loadGiftConfig(boolean single) {
        call(ServiceFactory.create(RoomDialogService.class).getGiftList(), list -> {
            // Cleared and refilled only on success, so a failed load keeps the old catalogue.
            GiftCache.getInstance().getGiftList().clear();
            GiftCache.getInstance().getGiftList().addAll(list);
        });
        // Merged with putAll: an animation whose key is already present is replaced, and the
        // others are kept.
        call(ServiceFactory.create(GiftService.class).getGiftAnimations(), GiftCache.getInstance().getGiftAnimations()::putAll);
        call(ServiceFactory.create(RoomDialogService.class).getPresentListConfig(mRoomId), mView::showRoomGiftListView);
    }

    public void loadRequestQueue(String roomId) {
        call(ServiceFactory.create(RoomUsersService.class).queueUsers(roomId), list -> {
            // Reset before the scan, so leaving the queue clears it; if my id appears more than
            // once, the last entry wins.
            mServeWheatInfo = null;
            for (UserEntity user : list) {
                if (TextUtils.equals(user.getUserId(), myId())) mServeWheatInfo = user;
            }
            // The view gets only the length of the queue.
            mView.setQueue(list.size());
        });
    }

    public void refreshSeatQueue(String roomId) {
        loadRequestQueue(roomId);
    }

    public void loadDispatchOrderCount(String roomId) {
        call(service().dispatchOrderCount(roomId), mView::setRoomDisOrderCount);
    }

    public void loadDispatchOrder(String roomId) {
        loadDispatchOrderCount(roomId);
    }

    /**
     * The hour rank, yesterday's MVP, and a game already scheduled: before its start the red-packet
     * countdown or the cake's, after it the rain or the cake.
     */
    public void loadRoomExtras() {
        call(service().hourRank(), list -> mView.setHourRank(false, null, list));
        call(service().extras(mRoomId), extras -> {
            mView.setYesterdayMvp(extras.getYesterdayMvp());
            long now = System.currentTimeMillis();
            LuckyDrawEntity red = extras.getRedPacket(), cake = extras.getCake();
            // Each game is judged on its own: before its startTime the countdown shows, at or
            // after it the live form, and a null game shows nothing. E.g. with now 1000, a red
            // packet starting at 2000 shows its countdown, and a cake starting at 500 shows its
            // icon.
            if (red != null && now < red.getStartTime()) mView.showRedBgActivityUI(red);
            else if (red != null) mView.startRedBgRain(red);
            if (cake != null && now < cake.getStartTime()) mView.startCakeCountDown(cake);
            else if (cake != null) mView.showCakeIcon(cake);
        });
    }

    /** The room's seats, handed to the view. */
    public void loadRoomPage(String roomId, int page) {
        // The empty callback is enough because loadSeatList already hands the seats to the view.
        loadSeatList(roomId, list -> { });
    }

    /** The room shows the loaded seats, then the caller goes on with them. */
    public void loadSeatList(String roomId, DataCallback<List<SeatInfo>> callback) {
        call(service().seatList(roomId), list -> {
            mView.setSeatInfo(list);
            // The view is updated first, then the caller's callback runs with the same list.
            callback.data(list);
        });
    }

    public void getHourRank(boolean open) {
        // open goes to the view unchanged, together with the loaded list.
        call(service().hourRank(), list -> mView.setHourRank(open, null, list));
    }

    /**
     * Joins the audio channel as a listener or, on a seat, with the mic muted as the seat says; the
     * sound button shows whether the room is heard. A manager may convene the fans; a cross-room PK
     * that runs keeps the PK status busy.
     */
    public void updateRoomState(boolean hasMicStatus, boolean muted, String welcome, RoomAuthInfo authInfo, RoomInfoEntity entity) {
        mCurrentRole = entity.getRole();
        // Roles 2 and above start the convene state at 0 (not yet convened); lower roles get null.
        mConveneState = entity.getRole() >= 2 ? 0 : null;
        // A status of 201 gives 1; any other status, or no battle, gives 0.
        mPkStatus = entity.getBattleRoomCross() != null && entity.getBattleRoomCross().getBattleStatus() == 201 ? 1 : 0;
        mEngine.joinChannel(entity.getRoom().getRoomId());
        // Unless the caller already has a mic status, it is derived: null off a seat, 0 on a seat
        // when muted, else 1; e.g. seat 3 and not muted gives 1.
        if (!hasMicStatus) mRoomMicStatus = mSeatIndex == null ? null : muted ? 0 : 1;
        // Local audio stays muted unless the status is 1, so a listener with a null status sends
        // no sound.
        mEngine.muteLocalAudio(mRoomMicStatus == null || mRoomMicStatus == 0);
        // The sound button shows selected when remote audio is not muted.
        mView.setVoiceMute(!mEngine.isRemoteMuted());
    }

    /** Back in the room: the seats may have changed meanwhile. */
    public void onRoomResume() {
        // Does nothing before attachRoom.
        if (mAttached) loadSeatList(mRoomId, mView::setSeatInfo);
    }

    /** The online heartbeat runs while the room shows. */
    public void startTimers() {
        HeartTask.INSTANCE.onStartHeart(mContext);
    }

    public void pauseTimers() {
        // Stops the heartbeat that startTimers started.
        HeartTask.INSTANCE.onStopHeart();
    }

    public void onDestroy() {
        // Only the audio channel is left here; with the view cleared, the answers of pending
        // requests change nothing.
        mEngine.leaveChannel();
        mView = null;
    }

    public void leaveRoom(String roomId) {
        // The leave request is sent before the view is cleared; if it fails, its answer still
        // shows a toast.
        act("leaveRoom", "roomId", roomId, "userId", myId());
        onDestroy();
    }

    public void resetRoom(String roomId) {
        // Clears my seat, mic status, queue entry and PK status; role, convene state and PK target
        // stay as they were.
        mSeatIndex = null;
        mRoomMicStatus = null;
        mServeWheatInfo = null;
        mPkStatus = null;
    }

    public void setRtcCallback(IRtcEngineEventHandler callback) {
        mEngine.setEventHandler(callback);
    }

    /** The IM listener of the room's chat room (null: none, after leaving). */
    public void setMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // Replaces the IM client's single receive listener for the whole app.
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    // ---- my seat and the mic ----

    public Integer getRoomMicStatus() {
        return mRoomMicStatus;
    }

    /**
     * These getters and setters all read or write the same mSeatIndex.
     */
    public Integer getMySeatIndex() {
        return mSeatIndex;
    }

    public Integer getSeatIndex() {
        return mSeatIndex;
    }

    public Integer getMySeatNo() {
        return mSeatIndex;
    }

    public void setMySeatIndex(Integer index) {
        mSeatIndex = index;
    }

    public void setSeatIndex(Integer index) {
        mSeatIndex = index;
    }

    /**
     * Leaving a seat (null) also drops the mic status and mutes local audio; taking a seat leaves
     * the mic status as it was.
     */
    public void setCurrentSeat(Integer seatNo) {
        mSeatIndex = seatNo;
        if (seatNo == null) {
            mRoomMicStatus = null;
            mEngine.muteLocalAudio(true);
        }
    }

    public Object getServeWheatInfo() {
        return mServeWheatInfo;
    }

    public Integer getCurrentRole() {
        return mCurrentRole;
    }

    public Integer getConveneState() {
        return mConveneState;
    }

    public Integer getPkStatus() {
        return mPkStatus;
    }

    public void setMicEnabled(boolean enabled) {
        setMicMuted(!enabled);
    }

    /** My mic status: null off the mic, 0 muted, 1 speaking. */
    public void setMicMuted(boolean muted) {
        // Off the mic the status stays null, but the engine is still muted or unmuted as asked.
        if (mRoomMicStatus != null) mRoomMicStatus = muted ? 0 : 1;
        mEngine.muteLocalAudio(muted);
    }

    public void setMicOn(boolean on) {
        // Going on the mic starts muted (0) and going off gives null; the engine is not touched
        // here.
        mRoomMicStatus = on ? 0 : null;
    }

    public void updateMicStatus(String roomId, int status) {
        // The local status changes at once, before the server answers and whatever it answers.
        mRoomMicStatus = status;
        act("micStatus", "roomId", roomId, "status", status);
    }

    public void setSeatStatus(String roomId, int status) {
        // The same request as updateMicStatus, but the local status is kept.
        act("micStatus", "roomId", roomId, "status", status);
    }

    public void setSoundSelected(boolean selected) {
        // selected false mutes every remote stream, so the room is not heard.
        mEngine.muteAllRemoteAudio(!selected);
    }

    public void setEnableSpeakerphone(boolean enabled) {
        mEngine.setEnableSpeakerphone(enabled);
    }

    // ---- seats (the server tells the room by IM) ----

    public void applySeat(String roomId, int seatNo) {
        act("applySeat", "roomId", roomId, "seatNo", seatNo);
    }

    public void requestSitSeat(String roomId, int seatNo) {
        // The view shows the waiting state only after the server accepts the queue request.
        act("joinQueue", data -> mView.seatWaiting(), "roomId", roomId, "seatNo", seatNo);
    }

    public void requestSitSeatWithType(String roomId, int direction) {
        // Same queue request as requestSitSeat, but with a direction in place of a seat number.
        act("joinQueue", data -> mView.seatWaiting(), "roomId", roomId, "direction", direction);
    }

    public void setUserToSeat(String roomId, String userId, Integer seatNo) {
        act("setUserToSeat", "roomId", roomId, "userId", userId, "seatNo", seatNo);
    }

    public void getSeatInfo(String roomId) {
        if (mSeatIndex != null) downSeat(roomId, mSeatIndex);
    }

    public void downSeat(String roomId, Integer seatNo) {
        // A null seatNo is left out of the request.
        act("leaveSeat", "roomId", roomId, "seatNo", seatNo);
    }

    public void offWheat(String roomId, String userId) {
        act("offSeat", "roomId", roomId, "userId", userId);
    }

    public void exitRoom(String roomId) {
        act("exitSeat", "roomId", roomId);
    }

    public void lockSeat(String roomId, int seatNo) {
        // The same action carries locked 1 to lock and 0 to unlock.
        act("lockSeat", "roomId", roomId, "seatNo", seatNo, "locked", 1);
    }

    public void unlockSeat(String roomId, int seatNo) {
        act("lockSeat", "roomId", roomId, "seatNo", seatNo, "locked", 0);
    }

    public void enableMic(String roomId, int seatNo) {
        // disabled 0 lets the seat speak again, and 1 silences it.
        act("micDisabled", "roomId", roomId, "seatNo", seatNo, "disabled", 0);
    }

    public void disableMic(String roomId, int seatNo) {
        act("micDisabled", "roomId", roomId, "seatNo", seatNo, "disabled", 1);
    }

    public void setBossSeat(String roomId, int seatNo) {
        // action 1 sets the boss seat and 0 removes it.
        act("bossSeat", "roomId", roomId, "seatNo", seatNo, "action", 1);
    }

    public void removeBossSeat(String roomId, int seatNo) {
        act("bossSeat", "roomId", roomId, "seatNo", seatNo, "action", 0);
    }

    public void setCountDown(String roomId, int seatNo, int seconds) {
        act("countDown", "roomId", roomId, "seatNo", seatNo, "seconds", seconds);
    }

    // ---- room settings ----

    public void setFreeMic(String roomId, int micFree) {
        // Each setting request carries roomId and only the one field it changes.
        act("setting", "roomId", roomId, "roomMicFree", micFree);
    }

    public void setRoomChatEnabled(String roomId, int enabled) {
        act("setting", "roomId", roomId, "roomChatEnabled", enabled);
    }

    public void setHeartValueEnabled(String roomId, int enabled) {
        act("setting", "roomId", roomId, "roomScoreEnabled", enabled);
    }

    public void setRoomPassword(String roomId, String password) {
        // A null password sends needPass 0 and no password field; "1234" sends needPass 1 with
        // password 1234.
        act("setting", "roomId", roomId, "needPass", TextUtils.isEmpty(password) ? 0 : 1, "password", password);
    }

    public void setRoomMode(int mode, String roomId) {
        // The view changes its mode only after the server accepts.
        act("setting", data -> mView.setOffLineMode(mode), "roomId", roomId, "mode", mode);
    }

    public void updateRoomInfo(String roomName, String categoryId, String cover, String horizontalCover, String notice) {
        // The room comes from mRoomId, not from a parameter; any null part is left out.
        act("setting", "roomId", mRoomId, "roomName", roomName, "categoryId", categoryId, "roomCover", cover, "roomHorizontalCover", horizontalCover);
    }

    public void startLive(String roomId) {
        // live 1 starts the live and 0 closes it.
        act("live", "roomId", roomId, "live", 1);
    }

    public void closeLive(String roomId) {
        act("live", "roomId", roomId, "live", 0);
    }

    public void conveneFans(String roomId) {
        // On success the convene state becomes 1, which getConveneState then reports.
        act("conveneFans", data -> mConveneState = 1, "roomId", roomId);
    }

    public void requestRoomAction(String roomId, int action) {
        act("roomAction", "roomId", roomId, "action", action);
    }

    public void startBigAdventure(String roomId, int enabled) {
        // After the server accepts, the turntable state is reloaded through refreshAdventure.
        act("bigAdventure", data -> refreshAdventure(roomId), "roomId", roomId, "enabled", enabled);
    }

    /** The bottom custom button of action 0: the host's present list, or its settings while it is empty. */
    public void handleCustomMenu() {
        // The same present list that loadGiftConfig loads, handed to a dialog instead of the room
        // view.
        call(ServiceFactory.create(RoomDialogService.class).getPresentListConfig(mRoomId), mView::showGiftListDialog);
    }

    public void addCollect(String roomId) {
        // The favourite mark changes only after the server accepts.
        act("collect", data -> mView.setRoomFav(true), "roomId", roomId, "fav", 1);
    }

    public void removeCollect(String roomId) {
        act("collect", data -> mView.setRoomFav(false), "roomId", roomId, "fav", 0);
    }

    // ---- users ----

    public void kickOut(String roomId, String userId, String millis, String reason) {
        // millis is sent as the caller's text, unchanged.
        act("kickOut", "roomId", roomId, "userId", userId, "millis", millis);
    }

    public void silenceUser(String roomId, String userId, int duration, String reason) {
        act("silence", "roomId", roomId, "userId", userId, "duration", duration);
    }

    public void setAdministrator(String roomId, String userId) {
        // The roomRole values: 3 makes an administrator, 2 a host, and both removals send 1.
        act("role", "roomId", roomId, "userId", userId, "roomRole", 3);
    }

    public void removeAdministrator(String roomId, String userId) {
        act("role", "roomId", roomId, "userId", userId, "roomRole", 1);
    }

    public void setHost(String roomId, String userId) {
        act("role", "roomId", roomId, "userId", userId, "roomRole", 2);
    }

    public void removeModerator(String roomId, String userId) {
        act("role", "roomId", roomId, "userId", userId, "roomRole", 1);
    }

    public void reportUser(String userId, String reasonId) {
        // The server's answer text is shown as the toast.
        act("report", data -> XToast.showToast(data), "userId", userId, "reasonId", reasonId);
    }

    public void queryUserInfo(Integer seatNo, String userId, Integer roomRole) {
        // The seat number and role go to the view unchanged, together with the loaded user.
        call(service().userInfo(mRoomId, userId), user -> mView.showUserInfo(seatNo, user, roomRole));
    }

    public void focusUser(String userId) {
        // The follow state changes only after the server accepts.
        act("focus", data -> mView.followUser(true), "userId", userId, "focus", 1);
    }

    public void cancelFocus(String userId) {
        act("focus", data -> mView.followUser(false), "userId", userId, "focus", 0);
    }

    public void loadUserRelation(String userId) {
        call(service().relation(userId), mView::followUser);
    }

    /** The user card's gift wall: that page of the gifts the user received. */
    public void loadUserCardList(String userId, int page, int size) {
        // page goes to the view with the wall, so it knows which page has arrived.
        call(ServiceFactory.create(RoomDialogService.class).getGiftWall(userId, page, size), wall -> mView.setUserGiftPavilion(page, wall));
    }

    /** The user card's guard row: who guards the user. */
    public void loadUserStatus(String userId) {
        call(ServiceFactory.create(RoomDialogService.class).getGuards(userId), guards -> mView.setUserWatchRelation(1, guards));
    }

    public void loadUserHonors(String userId) {
        call(ServiceFactory.create(RoomDialogService.class).getFameWall(userId), mView::setUserFame);
    }

    /** The user card's gift wall totals: how many kinds are lit. */
    public void loadUserExtras(String userId) {
        // Asks for page 1 with size 0.
        call(ServiceFactory.create(RoomDialogService.class).getGiftWall(userId, 1, 0), mView::setUserGiftPavilionDetail);
    }

    /** The user (null: me) as the server has it now (e.g. after a noble notice). */
    public void refreshUserInfo(String userId) {
        // A null userId means my own id.
        call(service().userInfo(mRoomId, userId == null ? myId() : userId), mView::updateUserProfile);
    }

    /** My noble icon as the server has it now. */
    public void refreshNobleInfo(String userId) {
        // Reloads the whole room info and uses only its profile's noble icon.
        call(service().roomInfo(mRoomId), entity -> mView.updateNobilityIcon(entity.getProfile().getNobleIcon()));
    }

    // ---- messages ----

    public void sendTextMessage(String targetId, String targetName, UserProfile profile, String text, int single, String hisId) {
        // Only the text, the mention target and the profile as JSON are sent; a null targetId is
        // left out.
        act("sendText", "roomId", mRoomId, "text", text, "mentionUserId", targetId, "profile", new Gson().toJson(profile));
    }

    public void sendWelcomeMessage(String nickName, String userId, UserProfile profile, String text, int single, String hisId) {
        // Sends the text with this user as the mention target.
        sendTextMessage(userId, nickName, profile, text, single, hisId);
    }

    /** The welcome button: my quick word to the user who came in (none yet: the view asks for one). */
    public void sendWelcome(int type, String userId, String userName) {
        // The server's answer, the quick word, goes to the view with the user's name and id.
        act("quickWord", data -> mView.sendWelcomeMessage(data, userName, userId), "roomId", mRoomId, "type", type);
    }

    public void sendEmoji(String roomId, String expId) {
        act("sendEmoji", "roomId", roomId, "expId", expId, "seatNo", mSeatIndex);
    }

    public void getEmojiList(String roomId, DataCallback<List<EmojiEntity>> callback) {
        call(service().emojiList(roomId), callback);
    }

    // ---- music and voice (the audio engine) ----

    public void playMusic(String path) {
        mEngine.startMusic(path);
    }

    public void stopMusic() {
        mEngine.stopMusic();
    }

    public void pauseMusic() {
        // pauseMusic(true) pauses and pauseMusic(false) resumes.
        mEngine.pauseMusic(true);
    }

    public void resumeMusic() {
        mEngine.pauseMusic(false);
    }

    public int getMusicVolume() {
        return mEngine.getMusicVolume();
    }

    public void setMusicVolume(int volume) {
        mEngine.setMusicVolume(volume);
    }

    public void setVoicePreset(int preset) {
        mEngine.setVoicePreset(preset);
    }

    // ---- PK ----

    public void setCrossRoomPkTarget(String roomId) {
        // Setting a target marks the PK busy here; clearBattleState undoes both.
        mPkTargetRoomId = roomId;
        mPkStatus = 1;
    }

    public void bindCrossRoom(String roomId) {
        setCrossRoomPkTarget(roomId);
    }

    public void muteCrossRoomVoice(boolean mute) {
        // Mutes or unmutes every remote stream, the same engine call that setSoundSelected uses.
        mEngine.muteAllRemoteAudio(mute);
    }

    public void setListenEnabled(boolean enabled) {
        muteCrossRoomVoice(!enabled);
    }

    public void setMuteVoice(String roomId, int mute) {
        // The target is the room from setCrossRoomPkTarget; before one is set, it is left out.
        act("pkMute", "roomId", roomId, "targetRoomId", mPkTargetRoomId, "mute", mute);
    }

    public void replyCrossPk(String roomId, String battleId, boolean accept) {
        // accept is sent as 1 or 0.
        act("crossPkReply", "roomId", roomId, "battleId", battleId, "accept", accept ? 1 : 0);
    }

    public void clearBattleState() {
        mPkTargetRoomId = null;
        // The PK status goes to 0 here, while resetRoom sets it to null.
        mPkStatus = 0;
    }

    // ---- activities, prizes, refreshes ----

    public void getFirstRechargeInfo() {
        call(ServiceFactory.create(GameService.class).firstRecharge(), list -> {
            // An empty list shows no dialog.
            if (!list.isEmpty()) mView.showFirstRechargeDialog(list);
        });
    }

    public void getRedPacketInfo(String snapId, String roomId) {
        call(ServiceFactory.create(GameService.class).info(snapId, roomId), mView::showRedRemainDialog);
    }

    public void grabRedPacket(String snapId, String roomId) {
        // The win tips show only after the server accepts the grab.
        act("grabRedPacket", data -> mView.shoWinTips(), "roomId", roomId, "snapId", snapId);
    }

    public void receiveSnapPrize(String snapId, String roomId) {
        call(ServiceFactory.create(GameService.class).prize(snapId, roomId), mView::showCakeActivityDialog);
    }

    public void receiveWinPrize(String snapId) {
        call(ServiceFactory.create(GameService.class).winners(snapId), mView::showWinResultDialog);
    }

    /** Draws the turntable (the room hears the result by IM); with no slots set up the host is asked to set them up. */
    public void openLucky(String roomId, int type) {
        call(ServiceFactory.create(GameService.class).lucky(roomId, type), list -> {
            // A non-empty result does nothing here.
            if (list.isEmpty()) mView.showCompleteBigAdventureConfigDialog();
        });
    }

    public void showActivityResult(String title, int type, String activityId) {
        showSubActivityResult(title, type, activityId, null);
    }

    public void showSubActivityResult(String title, int type, String activityId, String subActivityId) {
        // A null subActivityId is passed to the service as it is.
        call(ServiceFactory.create(GameService.class).activityResult(activityId, subActivityId),
                result -> mView.showPeakFamilDialog(title, result.getDay(), result.getList()));
    }

    /** The two users of the marriage seats ask to marry in this room (roomId null) or roomId. */
    public void requestMarry(String userId, String coupleUserId, String roomId) {
        // A null roomId means mRoomId; the marry state is set only after the server accepts.
        act("marry", data -> mView.setMarryStatus(true), "roomId", roomId == null ? mRoomId : roomId, "userId", userId, "coupleUserId", coupleUserId);
    }

    public void loadWishList(String userId) {
        call(ServiceFactory.create(RoomDialogService.class).todayWish(userId), mView::setTodayWishLayout);
    }

    public void loadWishInfo(String userId) {
        loadWishList(userId);
    }

    public void refreshAdventure(String roomId) {
        // The loaded state goes to the turntable view.
        call(ServiceFactory.create(GameService.class).adventure(roomId), mView::turntableLottery);
    }

    public void refreshLoveStage(String roomId) {
        // Reloads through getRoomInfo(roomId), so nothing happens before attachRoom.
        getRoomInfo(roomId);
    }

    public void refreshMvp(String roomId) {
        loadRoomRank(roomId);
    }

    /** The pig game is over: the room's activities (its entry among them) reload. */
    public void refreshPigInfo() {
        // Uses mRoomId, the room set by attachRoom or by the three-argument getRoomInfo.
        loadRoomActivity(mRoomId);
    }

    /** My coin balance as the server has it now, into the stored user. */
    public void refreshBalance() {
        call(ServiceFactory.create(MeService.class).balance(), balance -> {
            // The balance is written into the stored user, and updateUser saves it; the view is
            // not told here.
            User user = GreenDaoManager.getInstance().getUserDao();
            user.setCoin(balance.getBalance());
            GreenDaoManager.getInstance().updateUser(user);
        });
    }
}
