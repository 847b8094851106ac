package callback;

/** Hands one result back to the caller. */
public interface DataCallback<T> {
    void data(T data);
}
