// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for the home tab (HomeFragment, ApplyReassignmentActivity): the day's
 * sign-in (kept on the engineer's row as signDay), the dispatched and grab-pool lists, grabbing or
 * accepting an order, and asking for reassignment (see Server).
 */
final class HomeRoutes {
    private static final String[] ORDER_KEYS = {"orderId", "ordercode", "address", "appointmentStr", "customerTel",
            "brandName", "fileNo", "servName", "servcode"};
    private static final String[] DETAIL_KEYS = {"appName", "tImgPath", "fault", "warranty", "electricModel",
            "buyTimeStr", "happenId"};

    HomeRoutes(Server s) {
        State st = s.state;
        s.route("GET", "/personal/app_getSign", r -> {
            Map<String, Object> m = Server.reply("300");
            m.put("isSign", LocalDate.now().toString().equals(s.engineer(r.arg(0)).get("signDay")) ? "1" : "0");
            return m;
        });
        s.route("GET", "/personal/app_sign", r -> {
            s.engineer(r.arg(0)).put("signDay", LocalDate.now().toString());
            return Server.reply("300");
        });
        // dispatched to this engineer and not yet accepted
        s.route("GET", "/engineer/app_myReceiveOrderList", r -> {
            Object usercode = s.engineer(r.arg(0)).get("usercode");
            return orderList(st, o -> "book".equals(o.get("state")) && usercode.equals(o.get("engineer"))
                    && !Boolean.TRUE.equals(o.get("accepted")));
        });
        s.route("GET", "/engineer/app_myGradOrderList", r -> {
            s.engineer(r.arg(0));
            return orderList(st, o -> "pool".equals(o.get("state")));
        });
        // grabs an order of the pool, or accepts one dispatched to this engineer; 203 for any other
        s.route("GET", "/personal/app_grabOrder", r -> {
            Object usercode = s.engineer(r.arg(0)).get("usercode");
            Map<String, Object> order = st.find("orders", "orderId", r.arg(1));
            if (order != null && "pool".equals(order.get("state"))) {
                order.put("state", "book");
                order.put("engineer", usercode);
            } else if (order != null && "book".equals(order.get("state")) && usercode.equals(order.get("engineer"))
                    && !Boolean.TRUE.equals(order.get("accepted"))) {
                order.put("accepted", true);
            } else {
                return Server.reply("203");
            }
            return Server.reply("300");
        });
        s.route("POST", "/personal/app_reassignment", r -> {
            Object usercode = s.engineer(r.param("cookie_token")).get("usercode");
            Map<String, Object> order = st.find("orders", "orderId", r.param("orderid"));
            if (order == null || !usercode.equals(order.get("engineer"))) return Server.reply("303");
            order.put("state", "reassign");
            order.put("engineer", null);
            order.put("reason", r.param("reason"));
            order.remove("accepted");
            return Server.reply("300");
        });
    }

    /** {return_code, orderList} of the orders that match, with the fields GrabOrdeInfos reads. */
    private static Map<String, Object> orderList(State st, java.util.function.Predicate<Map<String, Object>> which) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : st.list("orders")) {
            if (!which.test(o)) continue;
            list.add(State.order(o, ORDER_KEYS, DETAIL_KEYS));
        }
        Map<String, Object> m = Server.reply("300");
        m.put("orderList", list);
        return m;
    }
}
