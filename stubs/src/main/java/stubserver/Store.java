/*
 * Stand-in for the app's backend server, written for local runs and tests (not the real backend).
 * Store: the server's state, kept in memory as Gson trees built from stubs/data/seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** Seed strings "@now", "@now-3d", "@now+7d", "@now-5h", "@now-30m" become epoch milliseconds at load time. */
    private static final Pattern RELATIVE_TIME = Pattern.compile("@now(?:([+-])(\\d+)([dhm]))?");

    final JsonObject data;
    final String root;
    final File filesDir;
    /** Uploaded files by their path under {root}/app/files/. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private long nextCode = 2000001L;

    Store(File dataDir, String root, String orgType) throws IOException {
        this.root = root;
        this.filesDir = new File(dataDir, "files");
        String text = new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{root}", root)).getAsJsonObject();
        resolveTimes(data, System.currentTimeMillis());
        // Org "23"'s type is a server setting; the seed's "faces" hold what each type overrides.
        JsonObject org = first("orgs", "orgId", "23");
        org.addProperty("type", orgType);
        JsonObject face = data.getAsJsonObject("faces").getAsJsonObject(orgType);
        if (face != null) {
            merge(org, face.getAsJsonObject("org"));
            merge(data.getAsJsonObject("appPreferences"), face.getAsJsonObject("app"));
        }
    }

    private static void merge(JsonObject target, JsonObject overrides) {
        if (overrides != null) {
            for (Map.Entry<String, JsonElement> e : overrides.entrySet()) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static void resolveTimes(JsonElement element, long now) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_TIME.matcher(value.getAsString());
                    if (m.matches()) {
                        e.setValue(new JsonPrimitive(String.valueOf(now + offset(m))));
                    }
                } else {
                    resolveTimes(value, now);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                resolveTimes(e, now);
            }
        }
    }

    private static long offset(Matcher m) {
        if (m.group(1) == null) {
            return 0;
        }
        long unit = "d".equals(m.group(3)) ? 86400000L : "h".equals(m.group(3)) ? 3600000L : 60000L;
        return ("-".equals(m.group(1)) ? -1 : 1) * Long.parseLong(m.group(2)) * unit;
    }

    synchronized String newCode() {
        return String.valueOf(nextCode++);
    }

    /** A list of the state by name; "education.students" reaches into a section. */
    JsonArray list(String name) {
        JsonObject section = data;
        int dot = name.indexOf('.');
        if (dot > 0) {
            section = data.getAsJsonObject(name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        return section.getAsJsonArray(name);
    }

    List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement e : list(list)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    JsonObject first(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first object of the list whose key equals value ignoring case (null when none). */
    JsonObject firstIgnoreCase(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByLoginId(String loginId) {
        return firstIgnoreCase("users", "loginId", loginId);
    }

    /** Absolute URL of a file served under {root}/app/files/. */
    String fileUrl(String path) {
        return root + "/app/files/" + path;
    }

    /** Stores an uploaded file and returns its absolute URL. */
    String saveUpload(String folder, byte[] content) {
        String path = "uploads/" + folder + "/" + newCode() + ".jpg";
        uploads.put(path, content);
        return fileUrl(path);
    }

    /** A string value of an object ("" when absent or null). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(String value) {
        try {
            return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray toArray(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject o : objects) {
            array.add(o);
        }
        return array;
    }
}
