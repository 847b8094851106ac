package x.lib.retrofit;

/**
 * Receives the whole answer (usually a ResultEntity) or the request's failure.
 */
public interface HttpOnNextListener<T> {
    void onNext(T t);

    void error(Throwable e);
}
