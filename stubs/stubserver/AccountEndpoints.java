/*
 * Part of the stand-in for the app's own server: user accounts. It keeps the users in memory, each
 * with its password, email, invite code and the third-party accounts bound to it (by reg_type:
 * "2" Wechat, "3" QQ, "4" Weibo, and the platform's account id, the "sign").
 */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the account requests that register() maps by name on the server, each taking the
 * request's parameters and returning a result built by StubServer. Every account sits in one
 * in-memory map keyed by user name and guarded by this object's lock; uid is the map's size plus
 * one when the account is added, so the first is "1". Login, binding and editing find accounts by
 * name and password or by a bound (reg_type, sign) pair. An invite code exists only once
 * create_regcode has run for that uid, so that call must come before a registration that quotes it
 * as "code".
 */
public class AccountEndpoints {
    private static class Account {
        String uid, username, password, email, regcode;
        final Map<String, String> bound = new HashMap<String, String>();

        Map<String, Object> view() {
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("uid", uid);
            user.put("username", username);
            user.put("email", email);
            user.put("regcode", regcode);
            return user;
        }
    }

    private final Map<String, Account> users = new LinkedHashMap<String, Account>();

    public static AccountEndpoints register(StubServer server) {
        AccountEndpoints a = new AccountEndpoints();
        server.register("login", a::login);
        server.register("check_register", a::checkRegister);
        server.register("register_bound", a::registerBound);
        server.register("register_info_bound", a::registerInfoBound);
        server.register("edit_user", a::editUser);
        server.register("create_regcode", a::createRegcode);
        server.register("get_version", p -> StubServer.retData(true, "", server.data.get("get_version"), null));
        return a;
    }

    /** The user name of this uid, or null for an unknown one. */
    synchronized String username(String uid) {
        for (Account user : users.values()) {
            if (user.uid.equals(uid)) {
                return user.username;
            }
        }
        return null;
    }

    /** By user name and password, or by a bound third-party account (reg_type and sign). */
    private synchronized Object login(Map<String, String> p) {
        Account user = p.containsKey("sign") ? boundTo(p.get("reg_type"), p.get("sign")) : users.get(p.get("username"));
        if (user == null || (!p.containsKey("sign") && !user.password.equals(p.get("password")))) {
            return StubServer.retData(false, p.containsKey("sign") ? "该账号未绑定" : "用户名或密码错误", null, null);
        }
        return StubServer.retData(true, "登录成功", user.view(), null);
    }

    private synchronized Object checkRegister(Map<String, String> p) {
        String error = newAccountError(p);
        if (error != null) {
            return StubServer.retJson("false", error);
        }
        add(p);
        return StubServer.retJson("true", "注册成功");
    }

    /** A new account bound to the third-party account. */
    private synchronized Object registerBound(Map<String, String> p) {
        String error = newAccountError(p);
        if (error == null && boundTo(p.get("reg_type"), p.get("sign")) != null) {
            error = "该账号已绑定";
        }
        if (error != null) {
            return StubServer.retData(false, error, null, null);
        }
        Account user = add(p);
        user.bound.put(p.get("reg_type"), p.get("sign"));
        return StubServer.retData(true, "绑定成功", user.view(), null);
    }

    /** An existing account (user name and password) bound to the third-party account. */
    private synchronized Object registerInfoBound(Map<String, String> p) {
        Account user = users.get(p.get("username"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return StubServer.retData(false, "用户名或密码错误", null, null);
        }
        if (blank(p.get("sign")) || boundTo(p.get("reg_type"), p.get("sign")) != null) {
            return StubServer.retData(false, "该账号已绑定", null, null);
        }
        user.bound.put(p.get("reg_type"), p.get("sign"));
        return StubServer.retData(true, "绑定成功", user.view(), null);
    }

    private synchronized Object editUser(Map<String, String> p) {
        Account user = users.get(p.get("username"));
        if (user == null || !user.password.equals(p.get("oldpassword"))) {
            return StubServer.retData(false, "旧密码错误", null, null);
        }
        if (blank(p.get("newpassword"))) {
            return StubServer.retData(false, "新密码不能为空", null, null);
        }
        user.password = p.get("newpassword");
        if (!blank(p.get("emailnew"))) {
            user.email = p.get("emailnew");
        }
        return StubServer.retData(true, "修改成功，请重新登录", null, null);
    }

    /** The user's invite code, made on first asking. */
    private synchronized Object createRegcode(Map<String, String> p) {
        for (Account user : users.values()) {
            if (user.uid.equals(p.get("uid"))) {
                if (user.regcode == null) {
                    user.regcode = "ZH" + Integer.toString(46656 + Integer.parseInt(user.uid) * 937, 36).toUpperCase();
                }
                return StubServer.retData(true, "", user.regcode, null);
            }
        }
        return StubServer.retData(false, "用户不存在", null, null);
    }

    private String newAccountError(Map<String, String> p) {
        if (blank(p.get("username")) || blank(p.get("password")) || blank(p.get("email"))) {
            return "用户名、密码和邮箱不能为空";
        }
        if (users.containsKey(p.get("username"))) {
            return "用户名已存在";
        }
        if (!blank(p.get("code")) && byRegcode(p.get("code")) == null) {
            return "推荐码不存在";
        }
        return null;
    }

    private Account add(Map<String, String> p) {
        Account user = new Account();
        user.uid = String.valueOf(users.size() + 1);
        user.username = p.get("username");
        user.password = p.get("password");
        user.email = p.get("email");
        users.put(user.username, user);
        return user;
    }

    private Account boundTo(String regType, String sign) {
        for (Account user : users.values()) {
            if (!blank(sign) && sign.equals(user.bound.get(regType))) {
                return user;
            }
        }
        return null;
    }

    private Account byRegcode(String code) {
        for (Account user : users.values()) {
            if (code.equals(user.regcode)) {
                return user;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }
}
