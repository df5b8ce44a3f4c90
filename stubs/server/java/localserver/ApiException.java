package localserver;

/** A refused request: the server answers ResponseCode 0 (or the given code) with this error code and message. */
public class ApiException extends Exception {
    public final int errorCode;
    public final int responseCode;
    /** MessageTitle and Payload sent with the message (the app reads both with some messages and refusals); none if null. */
    public String title;
    public Object payload;

    public ApiException(int errorCode, String message) {
        this(0, errorCode, message);
    }

    public ApiException(int responseCode, int errorCode, String message) {
        super(message);
        this.responseCode = responseCode;
        this.errorCode = errorCode;
    }
}
