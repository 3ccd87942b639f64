package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * Settings, about and orders: the agreement texts, the customer-service contact, the privacy flags
 * of each user (stored), profile changes, the order menu and the orders of a user or of the users
 * they invited (users.json parent_uid), filtered and paged. Data in settings.json and orders.json.
 */
public final class SettingsApi {

    static final int PAGE_SIZE = 10;
    private static final String[] STATUS_TEXT = {"", "已付款", "已结算", "已失效"};

    private SettingsApi() {
    }

    public static void register(StubServer s) {
        s.route("/api/about/secret", (ex, p) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("secret", settings(s).get("secret"));
            out.put("service", settings(s).get("service"));
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/about/agreement", (ex, p) -> s.reply(ex, "0", "成功", settings(s).get("agreement")));

        s.route("/api/user/service", (ex, p) -> s.reply(ex, "0", "成功", settings(s).get("customerService")));

        s.route("/api/user/order_menu", (ex, p) -> s.reply(ex, "0", "成功", settings(s).get("orderMenu")));

        s.route("/api/user/privacy", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            s.reply(ex, "0", "成功", privacy(s, String.valueOf(user.get("uid"))));
        });

        s.route("/api/user/privacy/set", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            String type = p.getOrDefault("type", "");
            String value = p.getOrDefault("value", "");
            if (!("user".equals(type) || "order".equals(type)) || !("1".equals(value) || "0".equals(value))) {
                s.reply(ex, "1", "参数错误", null);
                return;
            }
            Map<String, Object> flags = privacy(s, String.valueOf(user.get("uid")));
            flags.put("user".equals(type) ? "if_show_user" : "if_show_order", value);
            s.reply(ex, "0", "设置成功", flags);
        });

        s.route("/api/user/update", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            boolean changed = false;
            for (String field : new String[]{"nickname", "wx_number", "realname"}) {
                if (p.containsKey(field)) {
                    if (p.get(field).trim().isEmpty()) {
                        s.reply(ex, "1", "内容不能为空", null);
                        return;
                    }
                    user.put(field, p.get(field).trim());
                    changed = true;
                }
            }
            if (!changed) {
                s.reply(ex, "1", "没有要修改的内容", null);
                return;
            }
            s.reply(ex, "0", "修改成功", LoginApi.userData(user));
        });

        s.route("/api/user/orders", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            LocalDate day = null;
            String date = p.getOrDefault("date", "");
            if (!date.isEmpty()) {
                try {
                    day = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d"));
                } catch (Exception e) {
                    s.reply(ex, "1", "日期格式错误", null);
                    return;
                }
            }
            int page;
            try {
                page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            } catch (NumberFormatException e) {
                page = 1;
            }
            boolean team = "team".equals(p.get("scope"));
            // Whose orders: the user's own, or those of the users they invited who show theirs.
            Map<String, Map<String, Object>> buyers = new LinkedHashMap<>();
            String me = String.valueOf(user.get("uid"));
            for (Object o : list(map(s.data.get("users")).get("list"))) {
                Map<String, Object> u = map(o);
                String uid = String.valueOf(u.get("uid"));
                if (team ? me.equals(u.get("parent_uid")) && !"0".equals(privacy(s, uid).get("if_show_order")) : me.equals(uid)) {
                    buyers.put(uid, u);
                }
            }
            String status = p.getOrDefault("status", "");
            String platform = p.getOrDefault("platform", "");
            String keyword = p.getOrDefault("keyword", "").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object o : list(map(s.data.get("orders")).get("list"))) {
                Map<String, Object> order = map(o);
                String time = String.valueOf(order.get("create_time"));
                if (!buyers.containsKey(order.get("uid"))
                        || !status.isEmpty() && !status.equals(order.get("status"))
                        || !platform.isEmpty() && !platform.equals(order.get("platform"))
                        || day != null && !day.toString().equals(time.substring(0, 10))
                        || !keyword.isEmpty() && !String.valueOf(order.get("order_sn")).contains(keyword)
                        && !String.valueOf(order.get("title")).contains(keyword)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(order);
                row.put("status_text", STATUS_TEXT[Integer.parseInt(String.valueOf(order.get("status")))]);
                if (team) {
                    Map<String, Object> buyer = buyers.get(order.get("uid"));
                    boolean shown = !"0".equals(privacy(s, String.valueOf(buyer.get("uid"))).get("if_show_user"));
                    row.put("nickname", shown ? buyer.get("nickname") : "匿名用户");
                    row.put("avatar", shown ? buyer.get("avatar") : "{BASE}/static/default_img.png");
                }
                found.add(row);
            }
            found.sort((a, b) -> String.valueOf(b.get("create_time")).compareTo(String.valueOf(a.get("create_time"))));
            int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
            s.reply(ex, "0", "成功", new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
        });
    }

    private static Map<String, Object> settings(StubServer s) {
        return map(s.data.get("settings"));
    }

    /**
     * The user's stored flags, both "1" (shown) until they change one.
     */
    private static Map<String, Object> privacy(StubServer s, String uid) {
        Map<String, Object> all = map(settings(s).get("privacy"));
        if (!all.containsKey(uid)) {
            Map<String, Object> flags = new LinkedHashMap<>();
            flags.put("if_show_user", "1");
            flags.put("if_show_order", "1");
            all.put(uid, flags);
        }
        return map(all.get(uid));
    }
}
