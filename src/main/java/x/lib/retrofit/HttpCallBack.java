package x.lib.retrofit;

/**
 * Receives the data of a successful answer; ProgressSubscriber unwraps the ResultEntity.
 */
public interface HttpCallBack<T> {
    void success(T data);
}
