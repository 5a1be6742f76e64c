// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for join (see Server): text codes, free ID numbers, streets, service
 * apps and the application. Issued codes are kept in state list "checkcodes" (mobelTel, checkcode),
 * applications in "applications"; streets come from data/streets.json, apps from data/apps.json.
 */
final class JoinRoutes {
    /** The fields an application keeps, as the join screens post them. */
    static final String[] APPLICATION_FIELDS = {"realName", "mobelTel", "checkcode", "idNumber", "birth", "nativeplace",
            "maritalStatus", "workExper", "province", "city", "district", "firstStreet", "secondStreet", "thirdStreet",
            "fourStreet", "fiveStreet", "sixStreet", "appid", "headman", "isSzyt"};

    JoinRoutes(Server s) {
        State st = s.state;
        s.route("GET", "/personal/app_getCheckCode", r -> {
            s.checkToken(r.arg(0));
            String phone = r.arg(1);
            if (registered(st, "mobelTel", phone)) return Server.reply("205");
            String code = Server.textMessageCode(phone);
            Map<String, Object> row = st.find("checkcodes", "mobelTel", phone);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("mobelTel", phone);
                st.list("checkcodes").add(row);
            }
            row.put("checkcode", code);
            return Server.reply("300");
        });
        s.route("GET", "/personal/app_idNumberUnque", r -> {
            s.checkToken(r.arg(0));
            Map<String, Object> m = Server.reply("300");
            m.put("unque", !registered(st, "idNumber", r.arg(1)));
            return m;
        });
        s.route("POST", "/personal/app_getStreet", r -> {
            s.checkToken(r.param("cookie_token"));
            Map<String, Object> row = st.find("streets", "district", r.param("district"));
            Map<String, Object> m = Server.reply("300");
            m.put("streets", row == null ? new ArrayList<>() : row.get("streets"));
            return m;
        });
        s.route("GET", "/personal/app_getApp", r -> {
            s.checkToken(r.arg(0));
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Map<String, Object> app : st.list("apps")) {
                Map<String, Object> a = new LinkedHashMap<>();
                for (String key : new String[] {"id", "appName", "servcode"}) a.put(key, app.get(key));
                apps.add(a);
            }
            Map<String, Object> m = Server.reply("300");
            m.put("apps", apps);
            return m;
        });
        s.route("POST", "/personal/app_join", r -> {
            s.checkToken(r.param("cookie_token"));
            Map<String, Object> issued = st.find("checkcodes", "mobelTel", r.param("mobelTel"));
            if (issued == null || !issued.get("checkcode").equals(r.param("checkcode"))) return Server.reply("203");
            if (registered(st, "mobelTel", r.param("mobelTel")) || registered(st, "idNumber", r.param("idNumber"))) {
                return Server.reply("303");
            }
            Map<String, Object> application = new LinkedHashMap<>();
            for (String key : APPLICATION_FIELDS) application.put(key, r.param(key));
            st.list("applications").add(application);
            st.list("checkcodes").remove(issued);
            return Server.reply("300");
        });
    }

    /** Whether an engineer or a stored application already has this value under key. */
    private static boolean registered(State st, String key, String value) {
        return st.find("engineers", key, value) != null || st.find("applications", key, value) != null;
    }
}
