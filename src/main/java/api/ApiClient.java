package api;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a service call on the io threads and delivers its answer on the main thread; when the
 * context is an Rx lifecycle provider (the app's activities), the call ends with its lifecycle.
 */
public final class ApiClient {
    private ApiClient() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> request(Context context, Observable<T> observable) {
        Observable<T> call = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (context instanceof LifecycleProvider) {
            call = call.compose(((LifecycleProvider<Object>) context).<T>bindToLifecycle());
        }
        return call;
    }

    public static <T> Observable<T> with(Context context, Observable<T> observable) {
        return request(context, observable);
    }
}
