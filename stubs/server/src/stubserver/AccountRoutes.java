// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.util.List;
import java.util.Map;

/** The backend stand-in's paths for tokens and accounts (see Server). */
final class AccountRoutes {
    AccountRoutes(Server s) {
        State st = s.state;
        // no new token while the backend is closed for upkeep (a test sets data "upkeep")
        s.route("GET", "/personal/cookieToken", r -> {
            if (Boolean.TRUE.equals(st.data.get("upkeep"))) return Server.reply("303");
            Map<String, Object> m = Server.reply("300");
            m.put("cookie_token", st.newToken());
            return m;
        });
        s.route("POST", "/personal/app_engineerLogin", r -> {
            s.checkToken(r.param("cookie_token"));
            Map<String, Object> engineer = st.find("engineers", "usercode", r.param("usercode"));
            if (engineer == null || !String.valueOf(engineer.get("password")).equals(r.param("password"))) {
                return Server.reply("201");
            }
            st.tokens.put(r.param("cookie_token"), (String) engineer.get("usercode"));
            engineer.put("registrationId", r.param("registrationId"));
            Map<String, Object> users = new java.util.LinkedHashMap<>();
            for (String key : new String[] {"id", "realName", "headingUrl", "usercode"}) users.put(key, engineer.get(key));
            Map<String, Object> m = Server.reply("300");
            m.put("users", users);
            return m;
        });
        s.route("GET", "/personal/app_exitLogin", r -> {
            String token = r.arg(0);
            s.checkToken(token);
            st.tokens.remove(token);
            return Server.reply("300");
        });
        s.route("POST", "/personal/app_changePwd", r -> {
            Map<String, Object> engineer = s.engineer(r.param("cookie_token"));
            if (!String.valueOf(engineer.get("password")).equals(r.param("oldPassword"))) return Server.reply("201");
            engineer.put("password", r.param("newPassword"));
            return Server.reply("300");
        });
        s.route("GET", "/personal/app_serviceRule", r -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>服务规则</title></head><body><h3>服务规则</h3><ol>");
            @SuppressWarnings("unchecked")
            List<Object> rules = (List<Object>) ((Map<String, Object>) st.data.get("my")).get("serviceRules");
            for (Object rule : rules) page.append("<li>").append(rule).append("</li>");
            return page.append("</ol></body></html>").toString();
        });
        // A code for the phone of a known engineer; the text message it stands for goes to stdout.
        s.route("GET", "/personal/app_secCode", r -> {
            s.checkToken(r.arg(0));
            String phone = r.arg(1);
            if (st.find("engineers", "mobelTel", phone) == null) return Server.reply("303");
            List<Map<String, Object>> codes = st.list("secCodes");
            codes.remove(st.find("secCodes", "mobelTel", phone));
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            row.put("mobelTel", phone);
            row.put("code", Server.textMessageCode(phone));
            row.put("time", System.currentTimeMillis());
            codes.add(row);
            return Server.reply("300");
        });
        // 204: no code issued for this phone or not this code; 202: the code is older than CODE_LIFE_MS.
        s.route("POST", "/personal/app_forgetPwd", r -> {
            s.checkToken(r.param("cookie_token"));
            Map<String, Object> row = st.find("secCodes", "mobelTel", r.param("mobelTel"));
            if (row == null || !row.get("code").equals(r.param("checkcode"))) return Server.reply("204");
            if (System.currentTimeMillis() - ((Number) row.get("time")).longValue() > CODE_LIFE_MS) {
                st.list("secCodes").remove(row);
                return Server.reply("202");
            }
            st.find("engineers", "mobelTel", r.param("mobelTel")).put("password", r.param("password"));
            st.list("secCodes").remove(row);
            return Server.reply("300");
        });
    }

    /** How long a text-message code stays good. */
    static final long CODE_LIFE_MS = 5 * 60 * 1000;
}
