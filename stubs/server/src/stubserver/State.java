// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * The backend stand-in's memory: every file of the data folder (name.json) under its name, and the
 * cookie tokens it issued. Handlers run one at a time (Server locks this object), so plain maps do.
 */
public final class State {
    public final Map<String, Object> data = new LinkedHashMap<>();
    /** cookie token -> usercode of the engineer logged in with it, "" while nobody is. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The requests that came over plain HTTP, pictures aside: "GET /path". */
    public final List<String> plainRequests = new ArrayList<>();
    /** Route prefixes (e.g. "/personal/app_join") that answer 500 with a page instead of JSON, as a failing backend does. */
    public final Set<String> failing = new HashSet<>();

    private final Path dataDir;

    State(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        reload();
    }

    /** Forgets every change and token: back to the data files as they are. */
    public void reload() throws IOException {
        data.clear();
        tokens.clear();
        plainRequests.clear();
        failing.clear();
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5), Json.parse(Files.readString(f, StandardCharsets.UTF_8)));
                }
            }
        }
    }

    /** The data file's list under name (made empty when the file has none). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of list name whose key equals value (compared as text), or null. */
    public Map<String, Object> find(String name, String key, Object value) {
        for (Map<String, Object> row : list(name)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    public String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, "");
        return token;
    }

    /** The engineer (a row of engineers.json) logged in with this token, or null. */
    public Map<String, Object> engineer(String token) {
        String usercode = token == null ? null : tokens.get(token);
        return usercode == null || usercode.isEmpty() ? null : find("engineers", "usercode", usercode);
    }

    /** A copy of order with only orderKeys, and of its orderDetailList rows with only detailKeys: what a reader reads. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(Map<String, Object> order, String[] orderKeys, String[] detailKeys) {
        Map<String, Object> row = pick(order, orderKeys);
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> d : (List<Map<String, Object>>) order.get("orderDetailList")) details.add(pick(d, detailKeys));
        row.put("orderDetailList", details);
        return row;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }
}
