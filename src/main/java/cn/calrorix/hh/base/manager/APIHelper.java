/*
 * A short-lived builder that fetches one gift's details through GiftInfoService and reports the
 * result to a callback. with and getInstance both return a new helper, so requests share no state.
 * The setters fill this helper, and getGiftInfo or getGiftById then sends the request through
 * ApiClient with a ProgressSubscriber and the loading flag.
 */
package cn.calrorix.hh.base.manager;

import android.content.Context;

import api.ApiClient;
import api.GiftInfoService;
import api.ServiceFactory;
import cn.calrorix.hh.base.net.model.GiftEntity;
import x.lib.retrofit.HttpOnNextListener;
import x.lib.retrofit.ProgressSubscriber;
import x.lib.retrofit.ResultEntity;

/**
 * A one-off server lookup: with(context) or getInstance(context), then the callback, the loading flag and build(),
 * then the call. The callback gets the answer's data, or error for a failed request or a failure answer.
 */
public class APIHelper {

    public interface ResultCallback<T> {
        void onNext(T t);

        void error(Throwable e);
    }

    private final Context context;
    private ResultCallback<GiftEntity> callback;
    /**
     * Defaults to true, so the ProgressSubscriber gets true unless setShowLoading(false) runs
     * before the request is sent.
     */
    private boolean showLoading = true;

    private APIHelper(Context context) {
        this.context = context;
    }

    public static APIHelper with(Context context) {
        return new APIHelper(context);
    }

    public static APIHelper getInstance(Context context) {
        return new APIHelper(context);
    }

    public APIHelper setCallback(ResultCallback<GiftEntity> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same as setCallback. A second call replaces the earlier callback rather than adding to it.
     */
    public APIHelper request(ResultCallback<GiftEntity> callback) {
        return setCallback(callback);
    }

    public APIHelper setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * Returns the same helper unchanged, so the chain gives the same result with or without it.
     */
    public APIHelper build() {
        return this;
    }

    /**
     * The callback must be set first. Both handlers call it directly when the answer arrives.
     */
    public void getGiftInfo(String giftId) {
        ApiClient.request(context, ServiceFactory.create(GiftInfoService.class).getGiftInfo(giftId))
                .subscribe(new ProgressSubscriber<>(context, new HttpOnNextListener<ResultEntity<GiftEntity>>() {
                    @Override
                    public void onNext(ResultEntity<GiftEntity> result) {
                        if (result.isSuccess()) {
                            callback.onNext(result.getData());
                        } else {
                            // A failure answer reaches the same error method as a network failure,
                            // as an IllegalStateException that carries the answer's msg.
                            callback.error(new IllegalStateException(result.getMsg()));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        callback.error(e);
                    }
                }, showLoading));
    }

    public void getGiftById(String giftId) {
        getGiftInfo(giftId);
    }
}
