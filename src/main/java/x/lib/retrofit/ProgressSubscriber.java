package x.lib.retrofit;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import x.lib.base.dialog.CustomDialog;

/**
 * Observer of an ApiClient request. It hands the answer to an HttpOnNextListener as it is, or to an
 * HttpCallBack as the data of a successful ResultEntity. With showLoading it shows the shared
 * loading dialog from subscribe until the request ends.
 */
public class ProgressSubscriber<T> implements Observer<T> {
    private final Context context;
    private final HttpOnNextListener<T> listener;
    private final HttpCallBack<Object> callBack;
    private final boolean showLoading;

    public ProgressSubscriber(HttpOnNextListener<T> listener) {
        this(null, listener, false);
    }

    public ProgressSubscriber(Context context, HttpOnNextListener<T> listener) {
        this(context, listener, true);
    }

    public ProgressSubscriber(Context context, HttpOnNextListener<T> listener, boolean showLoading) {
        this.context = context;
        this.listener = listener;
        this.callBack = null;
        this.showLoading = showLoading;
    }

    @SuppressWarnings("unchecked")
    public ProgressSubscriber(Context context, HttpCallBack<?> callBack, boolean showLoading) {
        this.context = context;
        this.listener = null;
        this.callBack = (HttpCallBack<Object>) callBack;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A dialog needs an activity window.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            CustomDialog.getInstance(context).show();
        }
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        } else if (t instanceof ResultEntity && ((ResultEntity<?>) t).isSuccess()) {
            callBack.success(((ResultEntity<?>) t).getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        if (listener != null) {
            listener.error(e);
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (showLoading && context instanceof Activity) {
            CustomDialog.getInstance(context).dismiss();
        }
    }
}
