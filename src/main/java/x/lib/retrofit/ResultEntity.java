package x.lib.retrofit;

/**
 * The server's answer envelope: code 200 is success, msg explains, data carries the payload.
 */
public class ResultEntity<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
