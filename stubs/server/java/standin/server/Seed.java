// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

/** Loads resource standin/seed.json: {collection: [doc, ...]}; users' plain passwords are stored as MD5 hex. */
final class Seed {
    private Seed() {}

    static void load(StandInServer s) {
        try (var in = new InputStreamReader(Objects.requireNonNull(Seed.class.getResourceAsStream("/standin/seed.json")), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                for (JsonElement d : e.getValue().getAsJsonArray()) {
                    JsonObject o = d.getAsJsonObject();
                    if (e.getKey().equals("users") && o.has("password")) o.addProperty("password", Users.md5(o.get("password").getAsString()));
                    s.store().put(e.getKey(), o);
                }
            }
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
