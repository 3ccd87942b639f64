package stubserver;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The material feed, goods details by id per platform, the goods share text and share image, and
 * the kami check: answered from the "material", "goods" and "rates" data files.
 */
public final class MaterialApi {
    private static final int PAGE_SIZE = 10;

    private MaterialApi() {
    }

    public static void register(StubServer s) {
        // Rows of a category (and sub-category, unless son_id is empty or "0"), newest first.
        s.route("/api/material/list", (ex, p) -> {
            String cate = p.getOrDefault("cate_id", "");
            String son = p.getOrDefault("son_id", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : list(material(s).get("rows"))) {
                Map<String, Object> row = map(o);
                if (cate.equals(row.get("cate_id")) && (son.isEmpty() || "0".equals(son) || son.equals(row.get("son_id")))) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("created_at")), Long.parseLong((String) a.get("created_at"))));
            int page = Math.max(1, number(p.getOrDefault("page", "1")));
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                out.add(feedRow(s, rows.get(i)));
            }
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/material/share", (ex, p) -> {
            Map<String, Object> row = find(list(material(s).get("rows")), "id", p.getOrDefault("id", ""));
            if (row == null) {
                s.reply(ex, "1", "素材不存在", null);
                return;
            }
            row.put("share_num", String.valueOf(number((String) row.get("share_num")) + 1));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("share_num", row.get("share_num"));
            s.reply(ex, "0", "成功", out);
        });

        // Taobao and Tmall goods with the command text, the shop's scores and the reviews.
        s.route("/api/goods/tb/detail", (ex, p) -> {
            Map<String, Object> goods = goods(s, p.getOrDefault("id", ""), "11", "12");
            if (goods == null) {
                s.reply(ex, "1", "商品不存在", null);
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>(goods);
            out.put("tbk_pwd", tbkPwd((String) goods.get("origin_id")));
            Map<String, Object> rates = map(map(s.data.get("rates")).get(goods.get("origin_id")));
            List<Object> rateList = new ArrayList<>();
            if (rates != null) {
                for (Object r : list(rates.get("rateList"))) {
                    Map<String, Object> rate = new LinkedHashMap<>(map(s.expand(r)));
                    // Review pictures come without their scheme, as the shop platform gives them.
                    rate.put("headPic", noScheme((String) rate.get("headPic")));
                    List<Object> images = new ArrayList<>();
                    for (Object i : list(rate.get("images"))) {
                        images.add(noScheme((String) i));
                    }
                    rate.put("images", images);
                    rateList.add(rate);
                }
            }
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("totalCount", String.valueOf(rateList.size()));
            rate.put("rateList", rateList);
            out.put("score", rates == null ? new ArrayList<>() : rates.get("score"));
            out.put("rate", rate);
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/goods/material-detail", (ex, p) -> {
            String type = p.getOrDefault("type", "");
            List<Object> out = new ArrayList<>();
            Map<String, Object> goods = goods(s, p.getOrDefault("id", ""), type);
            if (goods != null) {
                out.add(goods);
            }
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/goods/pdd/detail", (ex, p) -> {
            Map<String, Object> goods = goods(s, p.getOrDefault("id", ""), "31");
            if (goods == null) {
                s.reply(ex, "1", "商品不存在", null);
                return;
            }
            s.reply(ex, "0", "成功", goods);
        });

        // A short link on this server that redirects to the JD goods' coupon page.
        s.route("/api/goods/jd/link", (ex, p) -> {
            Map<String, Object> goods = goods(s, p.getOrDefault("goods_id", ""), "21");
            if (goods == null) {
                s.reply(ex, "1", "转链失败", null);
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shortURL", s.url() + "/api/goods/jd/go?id=" + goods.get("origin_id"));
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/goods/jd/go", (ex, p) -> {
            Map<String, Object> goods = goods(s, p.getOrDefault("id", ""), "21");
            if (goods == null) {
                s.reply(ex, "1", "链接已失效", null);
                return;
            }
            ex.getResponseHeaders().set("Location", (String) s.expand(goods.get("coupon_url")));
            ex.sendResponseHeaders(302, -1);
        });

        // The share text's lines from the goods the client sends; the invite link is the
        // signed-in user's.
        s.route("/api/goods/share-text", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            String pwd = p.getOrDefault("pwd", "");
            String desc = p.getOrDefault("desc", "");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("title", p.getOrDefault("title", ""));
            out.put("price", "【在线价】¥" + p.getOrDefault("price", ""));
            out.put("zk_price", "【券后价】¥" + p.getOrDefault("zk_price", ""));
            out.put("commission_money", "【预估收益】¥" + p.getOrDefault("commission_money", ""));
            out.put("coupon_url", p.getOrDefault("coupon_url", ""));
            out.put("download_url", user == null ? "" : "【下载有券】" + s.url() + "/h5/next.html?invite_code=" + user.get("invite_code"));
            out.put("pwd", pwd.isEmpty() || "null".equals(pwd) ? "" : "复制这条信息," + pwd + ",打开手机淘宝即可查看");
            out.put("desc", "null".equals(desc) ? "" : desc);
            s.reply(ex, "0", "成功", out);
        });

        // is_repeat "1": ask the user to confirm; "2": the platform has no kami channel; "0":
        // the user is verified. The confirmed request ("1") verifies the user.
        s.route("/api/goods/kami-check", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            Map<String, Object> kami = map(material(s).get("kami"));
            List<Object> verified = list(kami.get("verified"));
            Map<String, Object> out = new LinkedHashMap<>();
            if (!list(kami.get("channels")).contains(p.getOrDefault("type", ""))) {
                out.put("name", kami.get("none"));
                out.put("is_repeat", "2");
            } else if (verified.contains(user.get("uid"))) {
                out.put("name", "");
                out.put("is_repeat", "0");
            } else if ("1".equals(p.get("is_confirm"))) {
                verified.add(user.get("uid"));
                out.put("name", "");
                out.put("is_repeat", "0");
            } else {
                out.put("name", kami.get("ask"));
                out.put("is_repeat", "1");
            }
            s.reply(ex, "0", "成功", out);
        });

        // A PNG card of the goods (its picture with the prices below), or the thumb itself for
        // goods this server does not know.
        s.route("/api/goods/share-image", (ex, p) -> {
            Map<String, Object> goods = goods(s, p.getOrDefault("num_iid", ""));
            File thumb = staticFile(s, goods != null ? (String) s.expand(goods.get("thumb")) : p.getOrDefault("thumb", ""));
            if (thumb == null) {
                s.reply(ex, "1", "图片不存在", null);
                return;
            }
            byte[] png = goods == null ? java.nio.file.Files.readAllBytes(thumb.toPath())
                    : card(ImageIO.read(thumb), p.getOrDefault("coupon_price", ""), p.getOrDefault("origin_price", ""), p.getOrDefault("coupon_money", ""));
            sendPng(ex, png);
        });
    }

    private static Map<String, Object> feedRow(StubServer s, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"id", "type", "title", "head_img", "nickname", "share_num", "created_at"}) {
            out.put(key, row.get(key));
        }
        out.put("article_img", row.getOrDefault("article_img", ""));
        out.put("video_img", row.getOrDefault("video_img", ""));
        List<Object> items = new ArrayList<>();
        List<Object> couponUrls = new ArrayList<>();
        String earn = "0";
        if (row.get("goods") != null) {
            for (Object id : list(row.get("goods"))) {
                Map<String, Object> g = goods(s, (String) id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("img_url", g.get("thumb"));
                item.put("from_id", g.get("type"));
                item.put("goods_id", g.get("origin_id"));
                item.put("coupon_url", g.get("coupon_url"));
                item.put("title", g.get("title"));
                item.put("coupon_money", g.get("coupon_money"));
                item.put("coupon_price", g.get("coupon_price"));
                item.put("zk_final_price", g.get("zk_final_price"));
                if (items.isEmpty()) {
                    earn = (String) g.get("commission_money");
                }
                items.add(item);
                couponUrls.add(g.get("coupon_url"));
            }
        } else if (row.get("images") != null) {
            for (Object img : list(row.get("images"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("img_url", img);
                items.add(item);
            }
        }
        out.put("items", items);
        out.put("coupon_urls", couponUrls);
        out.put("estimated_earn", earn);
        return out;
    }

    private static Map<String, Object> material(StubServer s) {
        return map(s.data.get("material"));
    }

    /** The goods with this origin_id, if it is of one of the types (any type when none given). */
    private static Map<String, Object> goods(StubServer s, String id, String... types) {
        Map<String, Object> g = find(list(map(s.data.get("goods")).get("list")), "origin_id", id);
        if (g == null || types.length == 0) {
            return g;
        }
        for (String t : types) {
            if (t.equals(g.get("type"))) {
                return g;
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Object> rows, String key, String value) {
        for (Object o : rows) {
            if (value.equals(map(o).get(key))) {
                return map(o);
            }
        }
        return null;
    }

    static String tbkPwd(String originId) {
        return "￥" + Long.toString(Long.parseLong(originId) * 7919L + 131L, 36).toUpperCase() + "￥";
    }

    private static String noScheme(String url) {
        return url.startsWith("http:") ? url.substring("http:".length()) : url;
    }

    /** The file under static/ an url of this server names, or null. */
    private static File staticFile(StubServer s, String url) {
        String prefix = s.url() + "/static/";
        if (!url.startsWith(prefix)) {
            return null;
        }
        String name = url.substring(prefix.length()).split("[?#]", 2)[0];
        File f = new File(StubServer.STATIC_DIR, name);
        return name.contains("..") || !f.isFile() ? null : f;
    }

    private static byte[] card(BufferedImage thumb, String couponPrice, String originPrice, String couponMoney) throws IOException {
        int w = 600;
        BufferedImage img = new BufferedImage(w, w + 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, w + 160);
        if (thumb != null) {
            g.drawImage(thumb, 0, 0, w, w, null);
        }
        g.setColor(new Color(0xFF4A4A));
        g.fillRect(0, w, w, 160);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString("¥" + couponPrice, 24, w + 90);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 30));
        String origin = "¥" + originPrice;
        int ox = 24;
        g.drawString(origin, ox, w + 140);
        g.setStroke(new BasicStroke(2));
        g.drawLine(ox, w + 130, ox + g.getFontMetrics().stringWidth(origin), w + 130);
        g.drawString("-¥" + couponMoney, 360, w + 140);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void sendPng(HttpExchange ex, byte[] png) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
