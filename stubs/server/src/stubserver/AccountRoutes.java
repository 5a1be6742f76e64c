package stubserver;

import java.util.Map;

/** The backend stand-in's paths for tokens and accounts (see Server). */
final class AccountRoutes {
    AccountRoutes(Server s) {
        State st = s.state;
        s.route("GET", "/personal/cookieToken", r -> {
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
    }
}
