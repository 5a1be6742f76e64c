// Part of the backend stand-in (stubs/server), which replaces the app's real backend here; see README.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for parts and installation cases (see Server): the fault categories
 * and parts of an order line's appliance (data/accessories.json, by appId), and what an engineer
 * records on a line of one of his booked orders: the parts of a repair line, the priced rows of an
 * installation. The order screens read a line as chosen from isAssess (parts) and isMaterial
 * (installation) being other than "0", and show happenprice as its price.
 */
final class PartsRoutes {
    PartsRoutes(Server s) {
        State st = s.state;
        // {token}/{appId}/{happenId}: JSON for CostListActivity2, the parts page for CostListActivity's WebView.
        s.route("GET", "/engineer/app_toSelectAccessories", r -> {
            boolean page = fromBrowser(r);
            try {
                Map<String, Object> line = line(st, s.engineer(r.arg(0)), r.arg(2), "0002");
                if (!String.valueOf(line.get("appId")).equals(r.arg(1))) throw new Server.Refusal("303");
                Map<String, Object> app = st.find("accessories", "appId", r.arg(1));
                return page ? page(line, app) : choices(line, app);
            } catch (Server.Refusal refusal) {
                if (!page) throw refusal;
                return "<html><head><meta charset=\"UTF-8\"></head><body><p>"
                        + ("303".equals(refusal.code) ? "没有这个维修项目" : "登录已过期，请重新登录") + "</p></body></html>";
            }
        });
        s.route("POST", "/engineer/app_saveAccessoriesInfo", r -> {
            Map<String, Object> line = line(st, s.engineer(r.param("cookie_token")), r.param("happenId"), "0002");
            Map<String, Object> category = category(st.find("accessories", "appId", line.get("appId")), r.param("assessHappen"));
            String[] names = split(r.param("accessName"));
            String[] prices = split(r.param("accessPrice"));
            String[] categories = split(r.param("repairCategory"));
            String[] nums = split(r.param("accessNum"));
            String warranty = r.param("warranty");
            if (category == null || names.length == 0 || prices.length != names.length || categories.length != names.length
                    || nums.length != names.length || !("0".equals(warranty) || "1".equals(warranty))
                    || !isNumber(r.param("totalPrice"))) {
                throw new Server.Refusal("303");
            }
            List<Map<String, Object>> parts = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> part = part(category, names[i]);
                if (part == null || !String.valueOf(part.get("repairCategory")).equals(categories[i]) || !isNumber(prices[i])
                        || !nums[i].matches("[1-9][0-9]*")) {
                    throw new Server.Refusal("303");
                }
                Map<String, Object> chosen = new LinkedHashMap<>();
                chosen.put("accessName", names[i]);
                chosen.put("accessPrice", prices[i]);
                chosen.put("repairCategory", categories[i]);
                chosen.put("accessNum", nums[i]);
                parts.add(chosen);
            }
            line.put("assessHappen", r.param("assessHappen"));
            line.put("assessWarranty", warranty);
            line.put("accessList", parts);
            line.put("isAssess", "1");
            line.put("happenprice", r.param("totalPrice"));
            return Server.reply("300");
        });
        // happenName, happenDesc and priceValue are lists written as "[a, b]"; totalPrice is "¥150.00".
        s.route("POST", "/personal/app_installSaveHappen", r -> {
            Map<String, Object> line = line(st, s.engineer(r.param("cookie_token")), r.param("happenid"), "0003", "0006");
            String[] names = list(r.param("happenName"));
            String[] descs = list(r.param("happenDesc"));
            String[] prices = list(r.param("priceValue"));
            String total = r.param("totalPrice") == null ? "" : r.param("totalPrice").replaceFirst("^¥", "");
            if (!"0".equals(line.get("isMaterial")) || names.length == 0 || descs.length != names.length
                    || prices.length != names.length || !isNumber(total)) {
                throw new Server.Refusal("303");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (names[i].isEmpty() || descs[i].isEmpty() || !isNumber(prices[i])) throw new Server.Refusal("303");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("happenName", names[i]);
                row.put("happenDesc", descs[i]);
                row.put("priceValue", prices[i]);
                rows.add(row);
            }
            line.put("installList", rows);
            line.put("isMaterial", "1");
            line.put("happenprice", total);
            return Server.reply("300");
        });
    }

    /**
     * The line happenId of a booked order of this engineer whose servcode is one of servcodes;
     * refuses 303 otherwise.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> line(State st, Map<String, Object> engineer, String happenId, String... servcodes) {
        for (Map<String, Object> order : st.list("orders")) {
            if (!"booked".equals(order.get("state")) || !String.valueOf(engineer.get("usercode")).equals(String.valueOf(order.get("engineer")))
                    || !List.of(servcodes).contains(String.valueOf(order.get("servcode")))) {
                continue;
            }
            for (Map<String, Object> line : (List<Map<String, Object>>) order.get("orderDetailList")) {
                if (String.valueOf(line.get("happenId")).equals(happenId)) return line;
            }
        }
        throw new Server.Refusal("303");
    }

    /**
     * The appliance's fault categories with their parts; those saved on the line come back checked, with their count and price.
     * An appliance with no parts entry answers a null list and a message; one whose entry has no categories, an empty list.
     */
    private static Map<String, Object> choices(Map<String, Object> line, Map<String, Object> app) {
        Map<String, Object> m = Server.reply("300");
        List<Map<String, Object>> categories = categories(app);
        if (app == null) {
            m.put("return_msg", "该电器暂无配件");
            m.put("assessInfoList", null);
            return m;
        }
        List<Map<String, Object>> infoList = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            List<Map<String, Object>> priceList = new ArrayList<>();
            for (Map<String, Object> part : parts(category)) {
                Map<String, Object> saved = saved(line, category, part);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("accessName", part.get("accessName"));
                item.put("accessPrice", saved == null ? part.get("accessPrice") : saved.get("accessPrice"));
                item.put("repairCategory", part.get("repairCategory"));
                item.put("accessNum", saved == null ? "0" : saved.get("accessNum"));
                item.put("isCheck", saved == null ? "false" : "true");
                priceList.add(item);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("accessHappen", category.get("accessHappen"));
            info.put("assessPriceList", priceList);
            infoList.add(info);
        }
        m.put("assessInfoList", infoList);
        return m;
    }

    private static final String[] LEVELS = {"上门检测", "检修", "小修", "中修", "大修", "其他修理"};

    /** The parts page: the appliance's parts by fault category, with the parts saved on the line marked. */
    private static String page(Map<String, Object> line, Map<String, Object> app) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>费用清单</title></head><body>");
        b.append("<h3>").append(line.get("appName")).append(" 配件清单</h3>");
        List<Map<String, Object>> categories = categories(app);
        if (categories.isEmpty()) b.append("<p>该电器暂无配件</p>");
        for (Map<String, Object> category : categories) {
            b.append("<h4>").append(category.get("accessHappen")).append("</h4>");
            b.append("<table border=\"1\"><tr><th>配件</th><th>维修级别</th><th>单价</th><th>已选</th></tr>");
            for (Map<String, Object> part : parts(category)) {
                Map<String, Object> saved = saved(line, category, part);
                String price = String.valueOf(saved == null ? part.get("accessPrice") : saved.get("accessPrice"));
                b.append("<tr><td>").append(part.get("accessName"))
                        .append("</td><td>").append(LEVELS[Integer.parseInt(String.valueOf(part.get("repairCategory")))])
                        .append("</td><td>").append(price.isEmpty() ? "现场报价" : "¥" + price)
                        .append("</td><td>").append(saved == null ? "" : "×" + saved.get("accessNum"))
                        .append("</td></tr>");
            }
            b.append("</table>");
        }
        if ("1".equals(line.get("isAssess"))) {
            b.append("<p>").append("0".equals(line.get("assessWarranty")) ? "保内" : "保外")
                    .append("，合计：¥").append(line.get("happenprice")).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    /** The part of category saved on line, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> saved(Map<String, Object> line, Map<String, Object> category, Map<String, Object> part) {
        if (!String.valueOf(category.get("accessHappen")).equals(String.valueOf(line.get("assessHappen")))) return null;
        for (Map<String, Object> chosen : (List<Map<String, Object>>) line.getOrDefault("accessList", List.of())) {
            if (chosen.get("accessName").equals(part.get("accessName"))) return chosen;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> categories(Map<String, Object> app) {
        return app == null ? List.of() : (List<Map<String, Object>>) app.getOrDefault("assessInfoList", List.of());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parts(Map<String, Object> category) {
        return (List<Map<String, Object>>) category.get("assessPriceList");
    }

    private static Map<String, Object> category(Map<String, Object> app, String accessHappen) {
        for (Map<String, Object> category : categories(app)) {
            if (category.get("accessHappen").equals(accessHappen)) return category;
        }
        return null;
    }

    private static Map<String, Object> part(Map<String, Object> category, String name) {
        for (Map<String, Object> part : parts(category)) {
            if (part.get("accessName").equals(name)) return part;
        }
        return null;
    }

    /** A comma-joined field split into its items; none for a missing or empty field. */
    private static String[] split(String joined) {
        return joined == null || joined.isEmpty() ? new String[0] : joined.split(",", -1);
    }

    /** A list written by Java's toString, "[a, b]", as its items. */
    private static String[] list(String written) {
        if (written == null || !written.startsWith("[") || !written.endsWith("]") || written.length() == 2) return new String[0];
        return written.substring(1, written.length() - 1).split(", ", -1);
    }

    /** A price or total as the app writes it (e.g. "90", "900.0", "12.5"). */
    private static boolean isNumber(String s) {
        try {
            return Double.parseDouble(s) >= 0;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    /** True for a browser: CostListActivity's WebView sends a "Mozilla/..." User-Agent, Volley's requests don't. */
    private static boolean fromBrowser(Request r) {
        String agent = r.header("User-Agent");
        return agent != null && agent.startsWith("Mozilla");
    }
}
