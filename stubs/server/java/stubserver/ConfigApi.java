package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.map;

/** The /api/config/* endpoints, answered from the "config" data file. */
public final class ConfigApi {

    private ConfigApi() {
    }

    public static void register(StubServer s) {
        // Page layouts; each part of the page is answered as JSON text, the client parses it again.
        s.route("/api/config/app", (ex, p) -> {
            Object page = map(config(s).get("app")).get(p.getOrDefault("type", ""));
            if (page == null) {
                s.reply(ex, "1", "类型错误", null);
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map(page).entrySet()) {
                out.put(e.getKey(), s.toJson(e.getValue()));
            }
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/config/home-slides", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("homeSlides")));

        s.route("/api/config/material", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("material")));

        s.route("/api/config/search-guide", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("searchGuide")));

        s.route("/api/config/search-coupon", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("searchCoupon")));

        s.route("/api/config/lingquan-bg", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("lingquanBg")));

        s.route("/api/config/get", (ex, p) -> {
            String key = p.getOrDefault("key", "");
            Object value = map(config(s).get("settings")).get(key);
            if (value == null) {
                s.reply(ex, "1", "配置不存在", new LinkedHashMap<>());
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(key, value);
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/config/version", (ex, p) -> {
            Map<String, Object> latest = map(config(s).get("version"));
            String have = p.getOrDefault("app_ver", "");
            if (compareVersions(have, String.valueOf(latest.get("version"))) >= 0) {
                s.reply(ex, "201", "已是最新版本", null);
            } else {
                s.reply(ex, "0", "有新版本", latest);
            }
        });

        s.route("/api/config/welcome-image", (ex, p) ->
                s.reply(ex, "0", "成功", config(s).get("welcome")));
    }

    private static Map<String, Object> config(StubServer s) {
        return map(s.data.get("config"));
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" > "1.0.9"); missing parts count 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0;
            long v = i < y.length ? number(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(digits.length(), 18)));
    }
}
