/*
 * Shows a gift grid, a seat picker and a count, and sends the picked gift through the hosting
 * RtcRoomActivity, to which every room call casts. Receiver picks live on the SeatInfo objects
 * themselves (set_check), the chosen gift in mGiftId and the count in mNumber. targetIds and
 * GiftCache turn them into the send call. The seat list (getInstance or setSeatUser) and the
 * listener must be set before setTargetUser, which reads both. setNumber and notifyDataSetChanged
 * touch views, so they need onCreateView to have run.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.RoomDialogService;
import api.ServiceFactory;
import callback.DataCallback;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.net.model.ActivityEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.ImageLoader;
import cn.calrorix.hh.mt.audio.RtcRoomActivity;
import config.AppConfigHolder;
import x.lib.retrofit.HttpCallBack;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;
import x.lib.toast.XToast;

/**
 * The room's gift panel: the gifts (from GiftCache, read from the server when empty), the
 * receivers (the seated users, all or some, or one given user), the number and the send button.
 * A sent gift becomes the combo gift and the room shows its combo button.
 */
public class AudioGiftDialogFragment extends Fragment {

    /**
     * Fired after the user changes receivers: onCheckAll after the all box rewrites every seated
     * user's check, onSelectChanged after one seat's check changes, including a match in
     * setTargetUser.
     */
    public interface SelectStatusChangedListener {
        void onCheckAll(boolean isCheckAll);

        void onSelectChanged(SeatInfo seat);
    }

    /**
     * Holds the list passed in, not a copy, so checks written through set_check land on the
     * caller's SeatInfo objects.
     */
    private List<SeatInfo> mSeatList;
    private String mRoomId;
    private SelectStatusChangedListener mListener;
    private boolean mAuction;
    private List<ActivityEntity> mActivityList;
    private int mRoomType;
    /**
     * Returned unchanged as the receiver ids in auction or named-target mode; seat checks are then
     * ignored.
     */
    private String mTargetId;
    private String mTargetAvatar;
    private String mTargetName;
    /**
     * Selected gift, looked up in GiftCache at send; when still null after the catalogue loads,
     * the first gift is chosen.
     */
    private String mGiftId;
    /**
     * Gift count sent with each gift; starts at 1 and is shown again by onCreateView through
     * setNumber.
     */
    private int mNumber = 1;
    private LinearLayout mSeats;
    private CheckBox mCheckAll;
    private GridLayout mGifts;
    private TextView mNumberView;

    /**
     * On a fresh fragment mSeatList is null, so setSeatUser carries no picks over and clears every
     * seat's check; mSeats is null too, so nothing is drawn yet.
     */
    public static AudioGiftDialogFragment getInstance(List<SeatInfo> seatList, String roomId) {
        AudioGiftDialogFragment fragment = new AudioGiftDialogFragment();
        fragment.mRoomId = roomId;
        fragment.setSeatUser(seatList);
        return fragment;
    }

    /** The gift catalogue: the cache, filled from the server first when it is empty. */
    static void withGifts(Context context, DataCallback<List<GiftEntity>> callback) {
        // With a non-empty cache the callback runs at once, before withGifts returns.
        List<GiftEntity> cache = GiftCache.getInstance().getGiftList();
        if (!cache.isEmpty()) {
            callback.data(cache);
            return;
        }
        ApiClient.with(context, ServiceFactory.create(RoomDialogService.class).getGiftList())
                .subscribe(new ProgressSubscriber<ResultEntity<List<GiftEntity>>>(context, (HttpCallBack<List<GiftEntity>>) list -> {
                    // The server list is appended to the list taken from the cache, and that same
                    // list goes to the callback.
                    cache.addAll(list);
                    callback.data(cache);
                }, false));
    }

    public void setOnSelectStatusChangedListener(SelectStatusChangedListener listener) {
        mListener = listener;
    }

    /** Auction: the gift goes to the given users only; no seat is picked. */
    public void setAuctionMode() {
        mAuction = true;
    }

    public void setActivityEntity(List<ActivityEntity> list) {
        mActivityList = list;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    /**
     * A target with a name is not on a seat and is the only receiver; a target without one is
     * picked among the seats.
     */
    public void setTargetUser(Integer gender, String id, String avatar, String name) {
        mTargetId = id;
        mTargetAvatar = avatar;
        mTargetName = name;
        // Every seat whose user has this id is checked and reported; other seats keep their
        // checks, so earlier picks stay.
        for (SeatInfo seat : mSeatList) {
            if (seat.getUser() != null && TextUtils.equals(seat.getUser().getUserId(), id)) {
                seat.set_check(true);
                mListener.onSelectChanged(seat);
            }
        }
    }

    public void setDefaultCheckedGiftId(String giftId) {
        mGiftId = giftId;
    }

    /** New seats keep the picks of the users who are still seated. */
    public void setSeatUser(List<SeatInfo> seatList) {
        // Picks carry over by user id, not by seat position: user A checked on seat 2 and now on
        // seat 5 stays checked, a user who left drops out, and an empty seat is never checked.
        List<String> checked = new ArrayList<>();
        if (mSeatList != null) {
            for (SeatInfo seat : mSeatList) {
                if (seat.is_check() && seat.getUser() != null) checked.add(seat.getUser().getUserId());
            }
        }
        mSeatList = seatList;
        for (SeatInfo seat : seatList) {
            seat.set_check(seat.getUser() != null && checked.contains(seat.getUser().getUserId()));
        }
        // The seat row is redrawn only once the views exist; before onCreateView mSeats is null.
        if (mSeats != null) showSeats();
    }

    public void setNumber(int number) {
        mNumber = number;
        mNumberView.setText(getString(R.string.dlgb_gift_number, number));
    }

    public void notifyDataSetChanged() {
        showGifts();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_gift_dialog, container, false);
        mSeats = view.findViewById(R.id.ll_seats);
        mCheckAll = view.findViewById(R.id.cb_all);
        mGifts = view.findViewById(R.id.gl_gifts);
        mNumberView = view.findViewById(R.id.tv_number);
        // In auction mode or with a named target the seat picker and all box are hidden, since
        // targetIds ignores seat checks then.
        boolean oneTarget = mAuction || mTargetName != null;
        view.findViewById(R.id.ll_targets).setVisibility(oneTarget ? View.GONE : View.VISIBLE);
        // The target row appears only with a name, so auction mode without one shows neither row.
        view.findViewById(R.id.ll_target).setVisibility(mTargetName != null ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_target)).setText(mTargetName);
        ImageLoader.loadImage(mTargetAvatar, view.findViewById(R.id.iv_target));
        // The all box writes its state to every occupied seat (empty seats untouched), redraws the
        // boxes to match, then tells the listener.
        mCheckAll.setOnClickListener(v -> {
            for (SeatInfo seat : mSeatList) {
                if (seat.getUser() != null) seat.set_check(mCheckAll.isChecked());
            }
            showSeats();
            mListener.onCheckAll(mCheckAll.isChecked());
        });
        // A tap on the root outside the panel closes the gift panel through the room.
        view.setOnClickListener(v -> ((RtcRoomActivity) requireActivity()).dismissGift());
        // An empty listener makes the panel consume its own taps, so they never reach the root's
        // close listener.
        view.findViewById(R.id.ll_panel).setOnClickListener(v -> { });
        mNumberView.setOnClickListener(v -> ((RtcRoomActivity) requireActivity()).showInputMsgDialog(null, null, null, true, true));
        view.findViewById(R.id.tv_send).setOnClickListener(v -> send());
        showSeats();
        setNumber(mNumber);
        // The default gift is set before the first draw; a gift given by setDefaultCheckedGiftId
        // is kept.
        withGifts(requireContext(), gifts -> {
            if (mGiftId == null && !gifts.isEmpty()) mGiftId = gifts.get(0).getGiftId();
            showGifts();
        });
        return view;
    }

    /**
     * Rebuilds the row from scratch: one box per occupied seat, each showing that seat's stored
     * check.
     */
    private void showSeats() {
        mSeats.removeAllViews();
        for (SeatInfo seat : mSeatList) {
            if (seat.getUser() == null) continue;
            CheckBox box = new CheckBox(getContext());
            box.setId(R.id.cb_seat);
            box.setText(seat.getUser().getUserName());
            box.setTextColor(getResources().getColor(R.color.dlgb_panel_text));
            box.setChecked(seat.is_check());
            // The box has already toggled when this runs, so isChecked is the new state stored on
            // the seat.
            box.setOnClickListener(v -> {
                seat.set_check(box.isChecked());
                mListener.onSelectChanged(seat);
            });
            mSeats.addView(box);
        }
    }

    /**
     * Rebuilds the grid from GiftCache: a gift with a held quantity shows it (3 held gives the
     * held text with 3), one with quantity 0 shows its price; the entry equal to mGiftId is
     * highlighted.
     */
    private void showGifts() {
        mGifts.removeAllViews();
        for (GiftEntity gift : GiftCache.getInstance().getGiftList()) {
            TextView item = new TextView(getContext());
            item.setId(R.id.tv_gift);
            item.setText(getString(gift.getQuantity() > 0 ? R.string.dlgb_gift_held : R.string.dlgb_gift_price,
                    gift.getGiftName(), gift.getQuantity() > 0 ? gift.getQuantity() : gift.getGiftPrice()));
            item.setTextColor(getResources().getColor(R.color.dlgb_panel_text));
            item.setPadding(16, 16, 16, 16);
            // Resource 0 clears the background, so only the selected gift is marked.
            item.setBackgroundResource(TextUtils.equals(gift.getGiftId(), mGiftId) ? R.color.dlgb_gift_checked : 0);
            item.setOnClickListener(v -> {
                mGiftId = gift.getGiftId();
                // Selecting a gift redraws the whole grid so the highlight moves to it.
                showGifts();
            });
            mGifts.addView(item);
        }
    }

    /** The receivers' ids, comma separated: the given target(s), or the checked seated users. */
    private String targetIds() {
        // With seats A and C checked and B not, the result is "A,C"; with none checked it is "",
        // which send turns into the no-target toast.
        if (mAuction || mTargetName != null) return mTargetId;
        List<String> ids = new ArrayList<>();
        for (SeatInfo seat : mSeatList) {
            if (seat.is_check() && seat.getUser() != null) ids.add(seat.getUser().getUserId());
        }
        return TextUtils.join(",", ids);
    }

    /**
     * The room sends the gift (a held gift from the stock, any other from the wallet) and shows
     * its combo button; the sent gift becomes the combo gift.
     */
    private void send() {
        String ids = targetIds();
        GiftEntity gift = GiftCache.getInstance().getGift(mGiftId);
        // When both are missing, the no-target message wins.
        if (TextUtils.isEmpty(ids) || gift == null) {
            XToast.showToast(TextUtils.isEmpty(ids) ? R.string.dlgb_gift_no_target : R.string.dlgb_gift_no_gift);
            return;
        }
        // Any positive held quantity sends from the stock; otherwise the gift is paid from the
        // wallet.
        boolean fromBag = gift.getQuantity() > 0;
        RtcRoomActivity room = (RtcRoomActivity) requireActivity();
        // The combo gift is set before the send and the combo button, which therefore already see
        // it.
        AppConfigHolder.comboGift = gift;
        RtcRoomActivity.invokeSendGift(room, gift, ids, fromBag, mNumber);
        room.showDoubleHitCirBar(true, gift, ids, mNumber, fromBag);
    }
}
