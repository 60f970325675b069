// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

/** A group of routes, found with ServiceLoader via META-INF/services/standin.server.RouteSet. */
public interface RouteSet {
    void register(StandInServer s);
}
