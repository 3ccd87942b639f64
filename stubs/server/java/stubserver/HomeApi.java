package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The home tab's /api/goods/* endpoints: flash-sale slots, recommended goods, search, the
 * Taobao authorization state and the clipboard check. Lists are computed from the "goods" data,
 * settings and the authorized users from the "home" data.
 */
public final class HomeApi {

    private HomeApi() {
    }

    public static void register(StubServer s) {
        // hour_type 2..16: yesterday's five slots, today's, tomorrow's; each goods has its slot.
        s.route("/api/goods/miaosha", (ex, p) -> {
            int tag = number(p.get("hour_type"));
            if (tag < 2 || tag > 16) {
                s.reply(ex, "1", "时段错误", null);
                return;
            }
            String slot = String.valueOf(list(home(s).get("miaoshaSlots")).get((tag - 2) % 5));
            List<Object> found = new ArrayList<>();
            for (Object g : goods(s)) {
                if (slot.equals(map(g).get("slot"))) {
                    found.add(g);
                }
            }
            s.reply(ex, "0", "成功", page(s, found, p.get("page")));
        });

        // Best sellers first.
        s.route("/api/goods/recommend", (ex, p) -> {
            List<Object> all = new ArrayList<>(goods(s));
            all.sort((a, b) -> Integer.compare(number(map(b).get("volume")), number(map(a).get("volume"))));
            s.reply(ex, "0", "成功", page(s, all, p.get("page")));
        });

        // type 0 Taobao and Tmall, 1 JD, 2 Pinduoduo; every word of the keyword in the title,
        // or the whole title inside the keyword (a pasted title with extra text).
        s.route("/api/goods/search", (ex, p) -> {
            String keyword = p.getOrDefault("keyword", "").trim();
            if (keyword.isEmpty()) {
                s.reply(ex, "1", "请输入搜索内容", null);
                return;
            }
            String platform = p.getOrDefault("type", "0");
            List<Object> found = new ArrayList<>();
            for (Object g : goods(s)) {
                String title = String.valueOf(map(g).get("title"));
                String type = String.valueOf(map(g).get("type"));
                boolean onPlatform = "1".equals(platform) ? type.startsWith("2")
                        : "2".equals(platform) ? type.startsWith("3") : type.startsWith("1");
                boolean all = true;
                for (String word : keyword.toLowerCase().split("\\s+")) {
                    all &= title.toLowerCase().contains(word);
                }
                if (onPlatform && (all || keyword.contains(title))) {
                    found.add(g);
                }
            }
            s.reply(ex, "0", "成功", page(s, found, p.get("page")));
        });

        s.route("/api/goods/tb_auth", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            boolean authorized = list(home(s).get("taobaoAuthorized")).contains(user.get("uid"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("if_open", home(s).get("tbAuthOpen"));
            out.put("if_auth_taobao", authorized ? "0" : "1");
            out.put("oauthUrl", "{BASE}/oauth/taobao?token=" + s.token(ex));
            s.reply(ex, "0", "成功", out);
        });

        // The authorization page the web view opens: marks the token's user as authorized.
        s.route("/oauth/taobao", (ex, p) -> {
            String token = p.getOrDefault("token", "");
            for (Object u : list(map(s.data.get("users")).get("list"))) {
                if (!token.isEmpty() && token.equals(map(u).get("token"))) {
                    List<Object> authorized = list(home(s).get("taobaoAuthorized"));
                    if (!authorized.contains(map(u).get("uid"))) {
                        authorized.add(map(u).get("uid"));
                    }
                    s.reply(ex, "0", "淘宝授权成功", null);
                    return;
                }
            }
            s.reply(ex, "401", "请先登录", null);
        });

        // Copied text long enough to be a goods title prompts the search dialog, then is cleared.
        s.route("/api/goods/tanchuang", (ex, p) -> {
            String text = p.getOrDefault("text", "").trim();
            boolean goodsLike = text.codePointCount(0, text.length()) >= number(home(s).get("tanchuangMinLength"))
                    && !text.startsWith("http");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("istanchuang", goodsLike ? "1" : "0");
            out.put("isqingchu", goodsLike ? "1" : "0");
            s.reply(ex, "0", "成功", out);
        });
    }

    private static Map<String, Object> home(StubServer s) {
        return map(s.data.get("home"));
    }

    private static List<Object> goods(StubServer s) {
        return list(map(s.data.get("goods")).get("list"));
    }

    /** Page n (from 1) of pageSize items; [] past the end. */
    private static List<Object> page(StubServer s, List<Object> all, String page) {
        int size = number(home(s).get("pageSize"));
        int from = (Math.max(number(page), 1) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static int number(Object v) {
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
