package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * The /api/myself/* endpoints of income, points, withdrawals, account binding, pay password and
 * invitation, answered from the "profit" data file (per uid under "users") and the signed-in user
 * of users.json.
 */
public final class ProfitApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SHOPS = {"tb", "jd", "pdd"};

    private ProfitApi() {
    }

    public static void register(StubServer s) {
        // Income overview: balance, totals and, per shop, settlements and payments by period.
        s.route("/api/myself/income", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            LocalDate today = LocalDate.now();
            YearMonth thisMonth = YearMonth.from(today);
            YearMonth lastMonth = thisMonth.minusMonths(1);
            BigDecimal settled = BigDecimal.ZERO;
            BigDecimal pending = BigDecimal.ZERO;
            Map<String, Object> out = new LinkedHashMap<>();
            for (String shop : SHOPS) {
                BigDecimal sum = BigDecimal.ZERO, lastSettle = BigDecimal.ZERO, thisSettle = BigDecimal.ZERO;
                BigDecimal lastPay = BigDecimal.ZERO, todayPay = BigDecimal.ZERO, yesterdayPay = BigDecimal.ZERO;
                int todayCount = 0, yesterdayCount = 0;
                for (Object o : list(acc.get("income"))) {
                    Map<String, Object> r = map(o);
                    String status = String.valueOf(r.get("status"));
                    if (!shop.equals(r.get("shop")) || "2".equals(status)) {
                        continue;
                    }
                    BigDecimal rebate = new BigDecimal(String.valueOf(r.get("rebate")));
                    LocalDate paid = LocalDateTime.parse(String.valueOf(r.get("time")), TIME).toLocalDate();
                    sum = sum.add(rebate);
                    if ("1".equals(status)) {
                        settled = settled.add(rebate);
                        YearMonth settleMonth = YearMonth.from(LocalDateTime.parse(String.valueOf(r.get("settle_time")), TIME));
                        if (settleMonth.equals(lastMonth)) {
                            lastSettle = lastSettle.add(rebate);
                        } else if (settleMonth.equals(thisMonth)) {
                            thisSettle = thisSettle.add(rebate);
                        }
                    } else {
                        pending = pending.add(rebate);
                    }
                    if (YearMonth.from(paid).equals(lastMonth)) {
                        lastPay = lastPay.add(rebate);
                    }
                    if (paid.equals(today)) {
                        todayPay = todayPay.add(rebate);
                        todayCount++;
                    } else if (paid.equals(today.minusDays(1))) {
                        yesterdayPay = yesterdayPay.add(rebate);
                        yesterdayCount++;
                    }
                }
                Map<String, Object> stats = new LinkedHashMap<>();
                stats.put("last_month_Settlement", money(lastSettle));
                stats.put("thismonth_settlement", money(thisSettle));
                stats.put("last_month_payment", money(lastPay));
                stats.put("today_payment", money(todayPay));
                stats.put("today_payment_share", String.valueOf(todayCount));
                stats.put("yesterday_payment", money(yesterdayPay));
                stats.put("yesterday_share", String.valueOf(yesterdayCount));
                out.put(shop + "_sum_price", money(sum));
                out.put(shop, stats);
            }
            BigDecimal withdrawn = BigDecimal.ZERO;
            for (Object o : list(acc.get("withdrawals"))) {
                Map<String, Object> w = map(o);
                if ("收益提现".equals(w.get("source")) && !"2".equals(w.get("status"))) {
                    withdrawn = withdrawn.add(new BigDecimal(String.valueOf(w.get("price"))));
                }
            }
            out.put("credit3", acc.get("credit3"));
            out.put("sum_price", money(settled));
            out.put("withdraw", money(withdrawn));
            out.put("unliquidated", money(pending));
            s.reply(ex, "0", "成功", out);
        });

        // Income records of one month grouped by day, newest day first.
        s.route("/api/myself/income_detail", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            YearMonth month = yearMonth(p);
            if (month == null) {
                s.reply(ex, "1", "日期有误", null);
                return;
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (Object o : list(account(s, u).get("income"))) {
                if (YearMonth.from(LocalDateTime.parse(String.valueOf(map(o).get("time")), TIME)).equals(month)) {
                    records.add(map(o));
                }
            }
            records.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
            Map<String, Object> days = new LinkedHashMap<>();
            for (Map<String, Object> r : records) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", r.get("title"));
                row.put("rebate", r.get("rebate"));
                row.put("time", r.get("time"));
                row.put("status", r.get("status"));
                row.put("shop", r.get("shop"));
                String day = String.valueOf(r.get("time")).substring(0, 10);
                if (!days.containsKey(day)) {
                    days.put(day, new ArrayList<>());
                }
                list(days.get(day)).add(row);
            }
            s.reply(ex, "0", "成功", days);
        });

        // Points balance, today's sign-in and the tasks, each done or not from the user's state.
        s.route("/api/myself/integral_info", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            Map<String, Object> points = settings(s, "points");
            boolean signed = LocalDate.now().toString().equals(acc.get("sign_date"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("points", acc.get("points"));
            out.put("rate", points.get("rate"));
            out.put("rule", points.get("rule"));
            out.put("sign_points", points.get("sign_points"));
            out.put("signed", signed ? "1" : "0");
            List<Object> tasksNew = new ArrayList<>();
            tasksNew.add(task("绑定支付宝", "绑定后可提现到支付宝", !empty(u.get("withdraw_to"))));
            tasksNew.add(task("设置交易密码", "提现和兑换时需要输入", !empty(u.get("pay_password"))));
            tasksNew.add(task("绑定微信", "绑定后可提现到微信", !empty(u.get("wechat_openid"))));
            out.put("tasks_new", tasksNew);
            boolean invited = false;
            for (Object o : list(map(s.data.get("users")).get("list"))) {
                invited |= String.valueOf(u.get("uid")).equals(map(o).get("parent_uid"));
            }
            boolean ordered = false;
            for (Object o : list(acc.get("income"))) {
                ordered |= String.valueOf(map(o).get("time")).startsWith(LocalDate.now().toString());
            }
            List<Object> tasksDaily = new ArrayList<>();
            tasksDaily.add(task("每日签到", "每天签到得" + points.get("sign_points") + "积分", signed));
            tasksDaily.add(task("领券下单", "今天完成一笔返利订单", ordered));
            tasksDaily.add(task("邀请好友", "好友填写你的邀请码注册", invited));
            out.put("tasks_daily", tasksDaily);
            s.reply(ex, "0", "成功", out);
        });

        // Today's sign-in: adds the day's points once; a second sign-in the same day is refused.
        s.route("/api/myself/sign", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            String today = LocalDate.now().toString();
            if (today.equals(acc.get("sign_date"))) {
                s.reply(ex, "1", "今天已经签到过了，明天再来吧", null);
                return;
            }
            String add = String.valueOf(settings(s, "points").get("sign_points"));
            acc.put("sign_date", today);
            acc.put("points", String.valueOf(Long.parseLong(String.valueOf(acc.get("points"))) + Long.parseLong(add)));
            list(acc.get("points_records")).add(0, pointRecord("每日签到", "+" + add));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("points", acc.get("points"));
            out.put("sign_points", add);
            s.reply(ex, "0", "签到成功，获得" + add + "积分", out);
        });

        // Point records of one month, newest first, 10 a page from page 1.
        s.route("/api/myself/integral_detail", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            YearMonth month = yearMonth(p);
            if (month == null) {
                s.reply(ex, "1", "日期有误", null);
                return;
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (Object o : list(account(s, u).get("points_records"))) {
                long at = Long.parseLong(String.valueOf(map(o).get("created_at")));
                if (YearMonth.from(Instant.ofEpochSecond(at).atZone(ZoneId.systemDefault())).equals(month)) {
                    records.add(map(o));
                }
            }
            records.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("created_at"))), Long.parseLong(String.valueOf(a.get("created_at")))));
            s.reply(ex, "0", "成功", page(records, p));
        });

        // The withdrawal settings: type 1 cash (balance credit3), type 2 points exchanged to cash.
        s.route("/api/myself/withdraw_info", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            boolean points = "2".equals(p.get("type"));
            Map<String, Object> out = new LinkedHashMap<>(settings(s, points ? "points" : "cash"));
            out.put("credit3", money(balance(s, acc, points, false)));
            if (points) {
                out.put("points", acc.get("points"));
                BigDecimal exchanging = BigDecimal.ZERO;
                for (Object o : list(acc.get("withdrawals"))) {
                    if ("积分兑换".equals(map(o).get("source")) && "0".equals(map(o).get("status"))) {
                        exchanging = exchanging.add(new BigDecimal(String.valueOf(map(o).get("price"))));
                    }
                }
                out.put("exchanging", money(exchanging));
            }
            s.reply(ex, "0", "成功", out);
        });

        s.route("/api/myself/user_new_info", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("laxin_balance", acc.get("laxin_balance"));
            out.put("prospect", acc.get("prospect"));
            s.reply(ex, "0", "成功", out);
        });

        // A withdrawal (type 2: points exchanged to cash), checked against the rules and the
        // balance; when accepted the balance is lowered and a pending record added.
        s.route("/api/myself/withdraw", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            Map<String, Object> acc = account(s, u);
            boolean points = "2".equals(p.get("type"));
            boolean laxin = !points && "1".equals(p.get("islaxin"));
            Map<String, Object> rules = settings(s, points ? "points" : "cash");
            String refusal = refusal(s, u, acc, rules, p, points, laxin);
            if (refusal != null) {
                s.reply(ex, "1", refusal, null);
                return;
            }
            BigDecimal price = new BigDecimal(p.get("price"));
            if (points) {
                BigDecimal used = price.multiply(new BigDecimal(String.valueOf(rules.get("rate")))).setScale(0, RoundingMode.UP);
                acc.put("points", new BigDecimal(String.valueOf(acc.get("points"))).subtract(used).toPlainString());
                list(acc.get("points_records")).add(0, pointRecord("积分兑换", "-" + used.toPlainString()));
            } else {
                String key = laxin ? "laxin_balance" : "credit3";
                acc.put(key, money(new BigDecimal(String.valueOf(acc.get(key))).subtract(price)));
            }
            boolean alipay = "alipay".equals(p.get("pay_type"));
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("price", money(price));
            w.put("pay_type", p.get("pay_type"));
            w.put("account", alipay ? u.get("withdraw_to") : u.get("wx_number"));
            w.put("status", "0");
            w.put("source", points ? "积分兑换" : laxin ? "拉新提现" : "收益提现");
            w.put("created_at", String.valueOf(Instant.now().getEpochSecond()));
            list(acc.get("withdrawals")).add(0, w);
            s.reply(ex, "0", "提现申请已提交", w);
        });

        s.route("/api/myself/withdraw_list", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : list(account(s, u).get("withdrawals"))) {
                rows.add(map(o));
            }
            s.reply(ex, "0", "成功", page(rows, p));
        });

        s.route("/api/myself/bind_alipay", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            String account = p.getOrDefault("account", "").trim();
            String name = p.getOrDefault("name", "").trim();
            if (account.isEmpty() || name.isEmpty()) {
                s.reply(ex, "1", "请填写支付宝账号和真实姓名", null);
                return;
            }
            u.put("withdraw_to", account);
            u.put("withdraw_name", name);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("withdraw_to", account);
            out.put("withdraw_name", name);
            s.reply(ex, "0", "绑定成功", out);
        });

        s.route("/api/myself/unbind_wx", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            if (empty(u.get("wechat_openid"))) {
                s.reply(ex, "1", "尚未绑定微信", null);
                return;
            }
            u.put("wechat_openid", "");
            s.reply(ex, "0", "已解除微信绑定", null);
        });

        s.route("/api/myself/set_pay_password", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            String password = p.getOrDefault("password", "");
            if (!password.matches("\\d{6}")) {
                s.reply(ex, "1", "交易密码须为6位数字", null);
                return;
            }
            // The code /api/sms/send sent to the user's mobile for "paypwd", still valid; it is spent.
            Map<String, Object> codes = map(s.data.get("sms"));
            Map<String, Object> sent = map(codes.get(String.valueOf(u.get("mobile"))));
            if (sent == null || !"paypwd".equals(sent.get("type"))
                    || System.currentTimeMillis() - Long.parseLong(String.valueOf(sent.get("time"))) > LoginApi.CODE_LIFE_MS) {
                s.reply(ex, "1", "请先获取验证码", null);
                return;
            }
            if (!sent.get("code").equals(p.getOrDefault("code", "").trim())) {
                s.reply(ex, "1", "验证码错误", null);
                return;
            }
            codes.remove(String.valueOf(u.get("mobile")));
            u.put("pay_password", password);
            s.reply(ex, "0", "交易密码设置成功", null);
        });

        // The invitation posters and texts, with the user's invite code put in.
        s.route("/api/myself/invitation", (ex, p) -> {
            Map<String, Object> u = signedIn(s, ex);
            if (u == null) {
                return;
            }
            String code = String.valueOf(u.get("invite_code"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : settings(s, "invitation").entrySet()) {
                Object v = e.getValue();
                out.put(e.getKey(), v instanceof String ? ((String) v).replace("{CODE}", code) : v);
            }
            s.reply(ex, "0", "成功", out);
        });
    }

    /** The refusal message for a withdrawal, or null when it may go ahead. */
    private static String refusal(StubServer s, Map<String, Object> u, Map<String, Object> acc, Map<String, Object> rules,
                                  Map<String, String> p, boolean points, boolean laxin) {
        if (empty(u.get("pay_password"))) {
            return "请先设置交易密码";
        }
        if (!String.valueOf(u.get("pay_password")).equals(p.get("pay_password"))) {
            return "交易密码错误";
        }
        BigDecimal price;
        try {
            price = new BigDecimal(p.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            return "请输入正确的提现金额";
        }
        if (price.signum() <= 0) {
            return "请输入正确的提现金额";
        }
        BigDecimal size = new BigDecimal(String.valueOf(rules.get("withdraw_size")));
        if (price.compareTo(size) < 0) {
            return "提现金额不能低于" + size.toPlainString() + "元";
        }
        BigDecimal multiple = new BigDecimal(String.valueOf(rules.get("withdraw_multiple")));
        if (multiple.signum() > 0 && price.remainder(multiple).signum() != 0) {
            return "提现金额须为" + multiple.toPlainString() + "的整数倍";
        }
        String type = p.getOrDefault("pay_type", "");
        if (!("alipay".equals(type) || "wxpay".equals(type)) || !"1".equals(rules.get(type))) {
            return "暂不支持该收款方式";
        }
        if ("alipay".equals(type) && empty(u.get("withdraw_to"))) {
            return "请先绑定支付宝账号";
        }
        if ("wxpay".equals(type) && empty(u.get("wechat_openid"))) {
            return "请先绑定微信";
        }
        if (price.compareTo(balance(s, acc, points, laxin)) > 0) {
            return "可提现余额不足";
        }
        return null;
    }

    /** What may be withdrawn in yuan: the balance, the laxin balance, or the points at their rate. */
    private static BigDecimal balance(StubServer s, Map<String, Object> acc, boolean points, boolean laxin) {
        if (points) {
            return new BigDecimal(String.valueOf(acc.get("points")))
                    .divide(new BigDecimal(String.valueOf(settings(s, "points").get("rate"))), 2, RoundingMode.DOWN);
        }
        return new BigDecimal(String.valueOf(acc.get(laxin ? "laxin_balance" : "credit3")));
    }

    /** The signed-in user, or null after answering that sign-in is needed. */
    private static Map<String, Object> signedIn(StubServer s, HttpExchange ex) throws java.io.IOException {
        Map<String, Object> u = s.user(ex);
        if (u == null) {
            s.reply(ex, "401", "请先登录", null);
        }
        return u;
    }

    /** The user's income, points and withdrawal account, made empty on first use. */
    private static Map<String, Object> account(StubServer s, Map<String, Object> u) {
        Map<String, Object> users = map(map(s.data.get("profit")).get("users"));
        String uid = String.valueOf(u.get("uid"));
        if (!users.containsKey(uid)) {
            Map<String, Object> acc = new LinkedHashMap<>();
            acc.put("credit3", "0.00");
            acc.put("laxin_balance", "0.00");
            acc.put("prospect", "0.00");
            acc.put("points", "0");
            acc.put("sign_date", "");
            acc.put("income", new ArrayList<>());
            acc.put("points_records", new ArrayList<>());
            acc.put("withdrawals", new ArrayList<>());
            users.put(uid, acc);
        }
        return map(users.get(uid));
    }

    private static Map<String, Object> settings(StubServer s, String key) {
        return map(map(s.data.get("profit")).get(key));
    }

    private static YearMonth yearMonth(Map<String, String> p) {
        try {
            return YearMonth.of(Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Page "page" (from 1) of 10 rows; [] past the end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(rows.size(), (page - 1) * 10);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
    }

    private static Map<String, Object> pointRecord(String types, String price) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("types", types);
        r.put("price", price);
        r.put("created_at", String.valueOf(Instant.now().getEpochSecond()));
        return r;
    }

    private static Map<String, Object> task(String title, String desc, boolean done) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", title);
        t.put("desc", desc);
        t.put("state", done ? "1" : "0");
        return t;
    }

    private static boolean empty(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
