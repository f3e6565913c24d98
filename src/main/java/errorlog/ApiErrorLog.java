package errorlog;

/**
 * A failed SDK API call, handed to Debug.e for the error log. It is logged, not thrown.
 */
public class ApiErrorLog extends Exception {

    public ApiErrorLog(String message) {
        super(message);
    }

    /**
     * msg may be null when the answer carried none.
     */
    public ApiErrorLog(String tag, String msg, int code) {
        super(tag + " failed, code " + code + (msg == null ? "" : ": " + msg));
    }
}
