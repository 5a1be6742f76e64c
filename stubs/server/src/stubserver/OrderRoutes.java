// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for the orders tab (see Server): the engineer's own orders by state
 * ("book" = received, to be booked; "booked" = appointment set; "done" = completed), booking or
 * changing an appointment, sending a booked order back as not completed, and setting how the
 * customer pays, which completes it.
 */
final class OrderRoutes {
    private static final String[] ORDER_KEYS = {"orderId", "ordercode", "servcode", "servName", "receiver",
            "customerTel", "address", "appointmentStr", "createtimeStr", "brandName", "fileNo"};
    private static final String[] DETAIL_KEYS = {"happenId", "appId", "appName", "electricModel", "warranty",
            "fault", "install", "isMaterial", "isAssess", "happenprice", "tImgPath"};

    OrderRoutes(Server s) {
        State st = s.state;
        // {token}: the three lists of the orders tab, each grouped by servcode (the sticky headers need it)
        s.route("GET", "/engineer/app_myOrderList", r -> {
            Map<String, Object> engineer = s.engineer(r.arg(0));
            Map<String, Object> orders = new LinkedHashMap<>();
            orders.put("singleOrderList", orders(st, engineer, "book"));
            orders.put("recepOrderList", orders(st, engineer, "booked"));
            orders.put("endOrderList", orders(st, engineer, "done"));
            Map<String, Object> m = Server.reply("300");
            m.put("orders", orders);
            return m;
        });
        // books (or changes) the appointment of a received or booked order: date yyyy-MM-dd and time slot
        s.route("POST", "/engineer/app_engineerChangeAppointment", r -> {
            Map<String, Object> order = own(st, s.engineer(r.param("cookie_token")), r.param("orderId"), "book", "booked");
            String appointment = r.param("appointment");
            String period = r.param("period");
            try {
                LocalDate.parse(appointment);
            } catch (RuntimeException e) {
                return Server.reply("303");
            }
            if (period == null || period.isEmpty()) return Server.reply("303");
            order.put("appointmentStr", appointment + " " + period);
            order.put("period", period);
            order.put("state", "booked");
            return Server.reply("300");
        });
        // {token}/{reason 0-3}/{orderId}: a booked order not completed goes back to be booked again
        s.route("GET", "/personal/app_incompleteOrders", r -> {
            Map<String, Object> order = own(st, s.engineer(r.arg(0)), r.arg(2), "booked");
            if (!List.of("0", "1", "2", "3").contains(r.arg(1))) return Server.reply("303");
            order.put("incompleteReason", r.arg(1));
            order.put("state", "book");
            return Server.reply("300");
        });
        // {token}/{orderId}/{1 = cash, 0 = online}: the booked order is completed, waiting for the customer to pay
        s.route("GET", "/personal/app_setPayWay", r -> {
            Map<String, Object> order = own(st, s.engineer(r.arg(0)), r.arg(1), "booked");
            if (!List.of("0", "1").contains(r.arg(2))) return Server.reply("303");
            order.put("payby", r.arg(2));
            order.put("state", "done");
            return Server.reply("300");
        });
    }

    /** The order orderId of this engineer in one of the states; refuses 303 otherwise. */
    private static Map<String, Object> own(State st, Map<String, Object> engineer, String orderId, String... states) {
        Map<String, Object> order = st.find("orders", "orderId", orderId);
        if (order == null || !String.valueOf(engineer.get("usercode")).equals(String.valueOf(order.get("engineer")))
                || !List.of(states).contains(String.valueOf(order.get("state")))) {
            throw new Server.Refusal("303");
        }
        return order;
    }

    /** This engineer's orders in state, sorted by servcode, with the fields the order beans read. */
    private static List<Object> orders(State st, Map<String, Object> engineer, String state) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : st.list("orders")) {
            if (state.equals(o.get("state")) && String.valueOf(engineer.get("usercode")).equals(String.valueOf(o.get("engineer")))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing(o -> String.valueOf(o.get("servcode"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : mine) {
            list.add(State.order(o, ORDER_KEYS, DETAIL_KEYS));
        }
        return list;
    }
}
