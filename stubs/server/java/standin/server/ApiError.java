// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

/** Thrown by a handler: answered as HTTP 200 with envelope {status, msg, data} (status 200 too, e.g. data:false + msg). */
public class ApiError extends RuntimeException {
    public final int status;
    public final transient Object data;

    public ApiError(int status, String msg) { this(status, msg, null); }

    public ApiError(int status, String msg, Object data) {
        super(msg);
        this.status = status;
        this.data = data;
    }
}
