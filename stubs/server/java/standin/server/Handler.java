// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

/** Answers one request. The result becomes the envelope's {@code data}; a {@link Raw} is sent as is. */
@FunctionalInterface
public interface Handler {
    Object handle(Req r) throws Exception;
}
