// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A non-envelope answer: bytes with a content type, an HTTP status and extra headers. */
public record Raw(int status, String contentType, byte[] body, Map<String, String> headers) {
    /** Returned by a handler that already answered the exchange itself (e.g. a stream). */
    public static final Raw HANDLED = new Raw(0, null, null, Map.of());

    public static Raw of(String contentType, byte[] body) { return new Raw(200, contentType, body, Map.of()); }

    public static Raw status(int status, String text) {
        return new Raw(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    public static Raw redirect(String url) { return new Raw(302, null, new byte[0], Map.of("Location", url)); }
}
