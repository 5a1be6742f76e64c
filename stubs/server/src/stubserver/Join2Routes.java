// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for the older join screens (Join2_activity, Join3IconActivity) (see
 * Server). Each application is a row of the list "joins": its engineerid, the form's fields, and the
 * uploaded ID card ("idcard") and authorization certificate ("factauth") as Base64.
 */
final class Join2Routes {
    Join2Routes(Server s) {
        State st = s.state;
        // Join2_activity: work experience, services, appliances, bank card; answers the new engineerid.
        s.route("POST", "/personal/app_joins", r -> {
            s.checkToken(r.param("cookie_token"));
            List<String> serv = r.params("serv");
            List<String> goodsApp = r.params("goodsApp");
            if (isEmpty(r.param("workExper")) || serv.isEmpty() || goodsApp.isEmpty()) return Server.reply("303");
            Map<String, Object> join = new LinkedHashMap<>();
            join.put("engineerid", nextId(st));
            for (String key : new String[] {"checkcode", "realName", "mobelTel", "bankCardnum", "workExper",
                    "province", "city", "district", "address"}) {
                join.put(key, r.param(key));
            }
            join.put("serv", serv);
            join.put("goodsApp", goodsApp);
            st.list("joins").add(join);
            Map<String, Object> m = Server.reply("300");
            m.put("engineerid", join.get("engineerid"));
            return m;
        });
        // Join3IconActivity: the ID card and the authorization certificate, one file each (filedata).
        s.route("POST", "/personal/app_saveIdcard", r -> upload(s, r, "idcard"));
        s.route("POST", "/personal/app_saveFactauth", r -> upload(s, r, "factauth"));
    }

    private static Map<String, Object> upload(Server s, Request r, String key) {
        s.checkToken(r.param("cookie_token"));
        Map<String, Object> join = s.state.find("joins", "engineerid", r.param("engineerid"));
        byte[] file = r.files.get("filedata");
        if (join == null || file == null || file.length == 0) return Server.reply("303");
        join.put(key, Base64.getEncoder().encodeToString(file));
        return Server.reply("300");
    }

    /** One more than the highest engineer or applicant id. */
    private static String nextId(State st) {
        long max = 0;
        for (Map<String, Object> e : st.list("engineers")) max = Math.max(max, Long.parseLong(String.valueOf(e.get("id"))));
        for (Map<String, Object> j : st.list("joins")) max = Math.max(max, Long.parseLong(String.valueOf(j.get("engineerid"))));
        return String.valueOf(max + 1);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
