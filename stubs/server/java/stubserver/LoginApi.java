package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.map;

/**
 * Sign-in by mobile number and SMS code, and binding a number to the signed-in user, over the
 * "users" data file. It cannot send SMS: each code it issues is printed and kept in s.data under
 * "sms" (mobile → {code, type, time}), where tests and tries read it.
 */
public final class LoginApi {

    /** How long an issued code stays valid. */
    static final long CODE_LIFE_MS = 5 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    public static void register(StubServer s) {
        s.data.put("sms", new LinkedHashMap<String, Object>());

        // type: "login" or "bind"; a code only signs in or binds for the type it was sent for.
        s.route("/api/sms/send", (ex, p) -> {
            String mobile = p.getOrDefault("mobile", "").trim();
            String type = p.getOrDefault("type", "");
            if (!isMobile(mobile)) {
                s.reply(ex, "1", "手机号格式不正确", null);
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("code", code);
            sent.put("type", type);
            sent.put("time", String.valueOf(System.currentTimeMillis()));
            map(s.data.get("sms")).put(mobile, sent);
            System.out.println("[sms] " + mobile + " (" + type + "): " + code);
            s.reply(ex, "0", "验证码已发送", null);
        });

        // Signs in with a code sent for "login"; an unknown number becomes a new user.
        s.route("/api/login/mobile", (ex, p) -> {
            String mobile = p.getOrDefault("mobile", "").trim();
            String refusal = checkCode(s, mobile, "login", p.getOrDefault("code", "").trim());
            if (refusal != null) {
                s.reply(ex, "1", refusal, null);
                return;
            }
            Map<String, Object> user = byMobile(s, mobile);
            if (user == null) {
                user = newUser(s, mobile);
            }
            s.reply(ex, "0", "登录成功", userData(user));
        });

        // Binds (or changes) the signed-in user's mobile with a code sent for "bind".
        s.route("/api/user/bind-mobile", (ex, p) -> {
            Map<String, Object> user = s.user(ex);
            if (user == null) {
                s.reply(ex, "401", "请先登录", null);
                return;
            }
            String mobile = p.getOrDefault("mobile", "").trim();
            String refusal = checkCode(s, mobile, "bind", p.getOrDefault("code", "").trim());
            if (refusal != null) {
                s.reply(ex, "1", refusal, null);
                return;
            }
            Map<String, Object> owner = byMobile(s, mobile);
            if (owner != null && owner != user) {
                s.reply(ex, "1", "该手机号已被其他账号绑定", null);
                return;
            }
            user.put("mobile", mobile);
            s.reply(ex, "0", "绑定成功", userData(user));
        });
    }

    /**
     * A user as the app stores it (USERINFO): every field but the pay password itself, which is
     * sent as "pay_password" "1" (set) or "0".
     */
    public static Map<String, Object> userData(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        Object pay = user.get("pay_password");
        out.put("pay_password", pay == null || String.valueOf(pay).isEmpty() ? "0" : "1");
        return out;
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** Null when the code is the one last sent to this mobile for this type and still valid; else why not. A used code is spent. */
    private static String checkCode(StubServer s, String mobile, String type, String code) {
        if (!isMobile(mobile)) {
            return "手机号格式不正确";
        }
        Map<String, Object> codes = map(s.data.get("sms"));
        Map<String, Object> sent = map(codes.get(mobile));
        if (sent == null || !type.equals(sent.get("type"))) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - Long.parseLong(String.valueOf(sent.get("time"))) > CODE_LIFE_MS) {
            codes.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        if (!sent.get("code").equals(code)) {
            return "验证码错误";
        }
        codes.remove(mobile);
        return null;
    }

    private static Map<String, Object> byMobile(StubServer s, String mobile) {
        for (Object u : users(s)) {
            if (mobile.equals(map(u).get("mobile"))) {
                return map(u);
            }
        }
        return null;
    }

    /** A new user with the next uid, a fresh token and invite code, and no pay password. */
    private static Map<String, Object> newUser(StubServer s, String mobile) {
        long uid = 10000;
        for (Object u : users(s)) {
            uid = Math.max(uid, Long.parseLong(String.valueOf(map(u).get("uid"))));
        }
        uid++;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(uid));
        user.put("mobile", mobile);
        user.put("token", "tk-" + uid + "-" + Long.toHexString(RANDOM.nextLong()));
        user.put("nickname", "用户" + mobile.substring(7));
        user.put("avatar", "");
        user.put("invite_code", "YQ" + uid);
        user.put("parent_uid", "");
        user.put("wechat_openid", "");
        user.put("wx_number", "");
        user.put("realname", "");
        user.put("withdraw_to", "");
        user.put("withdraw_name", "");
        user.put("pay_password", "");
        user.put("level", "1");
        users(s).add(user);
        return user;
    }

    private static List<Object> users(StubServer s) {
        return list(map(s.data.get("users")).get("list"));
    }
}
