/*
 * Stand-in for the app's own server (YUrl.DOMAIN, api.pointsapp.example): a small in-memory HTTP server on
 * 127.0.0.1 answering the endpoints the app calls in the {"code","msg","success","data"} envelope, with its
 * lists from seed.json (path: system property hxd.seed, default stubs/server/seed.json under the working
 * directory). Nothing is persisted; SMS codes are printed on the console instead of being texted.
 * Seeded users (password 123456): 13800000000 (用户, level 1), 13800000001 (超级用户, invited by the first),
 * 13800000002 (会员), 13800000003 (黄金会员, invited by 13800000001).
 * Run from /work/main: java -cp <compiled classes>:<gson jar> com.pellania.hxd.server.StubServer [port]
 */
package com.pellania.hxd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Answers the app's HTTP endpoints from in-memory JSON lists read from the seed file. start parses
 * that file, rewrites every static/ string to a full address on this port, fills ROUTES and
 * accepts connections on a daemon thread, with one thread per connection. handle parses the
 * request line and headers. respond, which is synchronized on the class like smsCode, folds
 * slashes and serves an upload, the fixed PNG bytes, an HTML page or a routed handler. Body fields
 * are read before query fields and putIfAbsent keeps the first, so the body wins. onUser routes
 * look up the token in TOKENS first, and any Fail becomes a code/msg envelope with HTTP 200.
 */
public class StubServer {

    private static final int PAGE = 6;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, JsonObject> TOKENS = new HashMap<>();
    private static final Map<String, String[]> SMS = new HashMap<>(); // phone -> {code, sms_token, checked}
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static ServerSocket server;
    private static JsonObject seed;
    private static List<JsonObject> users, banks, sections, promotions, posters, articles, notices, orders, funds;
    private static final List<JsonObject> comments = new ArrayList<>(), replies = new ArrayList<>(), accounts = new ArrayList<>();
    private static int nextId = 1000;

    interface Handler {
        JsonObject handle(Req r);
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        JsonObject user;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String msg) {
            this(msg, "0");
        }

        Fail(String msg, String code) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start(int port) {
        if (server != null || System.getProperty("hxd.stub.port") != null) return;
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("hxd.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
            users = seedList("users");
            banks = seedList("banks");
            sections = seedList("sections");
            promotions = seedList("promotions");
            posters = seedList("posters");
            articles = seedList("articles");
            notices = seedList("notices");
            orders = seedList("orders");
            funds = seedList("funds");
            fullPaths(seed, "http://127.0.0.1:" + port + "/");
            routes();
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        new Thread(() -> handle(socket)).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "StubServer");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("hxd.stub.port", String.valueOf(port));
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/  seeded users (password 123456): "
                + users.stream().map(u -> s(u, "username") + " " + s(u, "str")).collect(Collectors.joining(", ")));
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18321);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ endpoints

    private static void routes() {
        // account
        on("api/index/send", r -> sendCode(r, false));
        on("api/index/send2", r -> sendCode(r, true));
        on("api/index/check", r -> {
            need(r, "username", "code", "sms_token");
            checkCode(r.get("username"), r.get("code"), r.get("sms_token"))[2] = "1";
            return ok("验证成功");
        });
        on("api/index/register", r -> {
            need(r, "username", "password", "sms_token");
            String phone = r.get("username");
            String[] sms = SMS.get(phone);
            if (sms == null || !sms[1].equals(r.get("sms_token")) || !"1".equals(sms[2])) throw new Fail("请先验证手机验证码");
            if (find(users, "username", phone) != null) throw new Fail("该手机号已注册");
            JsonObject inviter = r.get("tel").isEmpty() ? null : find(users, "username", r.get("tel"));
            JsonObject u = newUser(phone, r.get("password"), inviter == null ? "" : s(inviter, "id"));
            SMS.remove(phone);
            String token = login(u);
            return ok("注册成功", "token", token, "info", info(u, token));
        });
        on("api/index/login", r -> {
            need(r, "username", "password");
            JsonObject u = find(users, "username", r.get("username"));
            if (u == null) throw new Fail("账号不存在");
            if (s(u, "password").isEmpty() || !s(u, "password").equals(r.get("password"))) throw new Fail("密码错误");
            return loggedIn(u);
        });
        on("api/index/smslogin", r -> {
            need(r, "username", "code");
            JsonObject u = find(users, "username", r.get("username"));
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(r.get("username"), r.get("code"), null);
            SMS.remove(r.get("username"));
            return loggedIn(u);
        });
        on("api/index/snslogin", r -> {
            need(r, "code");
            JsonObject u = find(users, "openid", "wx_" + r.get("code"));
            if (u == null) {
                u = newUser("wx" + (nextId + 1), "", "");
                u.addProperty("nickname", "微信用户");
                u.addProperty("openid", "wx_" + r.get("code"));
            }
            return loggedIn(u);
        });
        onUser("api/index/snsbind", r -> {
            need(r, "code");
            JsonObject other = find(users, "openid", "wx_" + r.get("code"));
            if (other != null && other != r.user) throw new Fail("该微信已绑定其他账号");
            r.user.addProperty("openid", "wx_" + r.get("code"));
            return ok("绑定成功");
        });
        onUser("api/index/logout", r -> {
            TOKENS.remove(r.get("token"));
            return ok("退出成功");
        });
        onUser("api/index/resetpwd", r -> {
            need(r, "pwd", "newpwd");
            if (!s(r.user, "password").equals(r.get("pwd"))) throw new Fail("原密码错误");
            r.user.addProperty("password", r.get("newpwd"));
            return ok("密码修改成功");
        });
        on("api/index/setpwd", r -> {
            need(r, "newpwd");
            JsonObject u;
            if (!r.get("code").isEmpty()) {
                need(r, "username");
                u = find(users, "username", r.get("username"));
                if (u == null) throw new Fail("该手机号未注册");
                checkCode(r.get("username"), r.get("code"), null);
                SMS.remove(r.get("username"));
            } else {
                u = auth(r);
            }
            u.addProperty("password", r.get("newpwd"));
            return ok("密码设置成功");
        });
        onUser("api/index/info", r -> ok("", "info", info(r.user, r.get("token")), "config", config()));
        onUser("api/index/home", r -> ok("", "user", info(r.user, r.get("token")), "info", info(r.user, r.get("token")), "config", config()));
        onUser("api/index/save_info", r -> {
            need(r, "realname", "number", "alipay");
            for (String k : new String[]{"realname", "number", "alipay", "qq"}) {
                if (!r.get(k).isEmpty()) r.user.addProperty(k, r.get(k));
            }
            return ok("保存成功");
        });
        onUser("api/index/saveuserinfo", r -> {
            need(r, "realname", "number", "alipay");
            for (String k : new String[]{"realname", "number", "alipay"}) r.user.addProperty(k, r.get(k));
            return ok("保存成功");
        });
        onUser("api/index/save_user_info", r -> {
            need(r, "nickname");
            r.user.addProperty("nickname", r.get("nickname"));
            if (!r.get("avatar").isEmpty()) r.user.addProperty("avatar", r.get("avatar"));
            return ok("保存成功");
        });
        onUser("api/index/upload", StubServer::upload);
        onUser("api/index/upload2", StubServer::upload);
        on("api/index/fetch_nickname", r -> {
            need(r, "keys");
            JsonObject u = find(users, "qq", r.get("keys"));
            if (u == null) throw new Fail("未找到该QQ对应的用户");
            return ok("", "info", pick(u, "nickname", "avatar", "username", "uniqid"));
        });
        on("api/index/check_update", r -> ok("已是最新版本", "version", "0"));
        on("api/user/ad", r -> ok("", "info", seed.get("ad")));
        on("api/index/sysconfig", r -> ok("", "info", pick(seed.getAsJsonObject("config"), "share_text1", "share_text2", "share_text3")));
        on("api/news/share_article", r -> list(r, seedList("share_articles")));
        onUser("api/index/unread", r -> ok("", "notice", Math.max(0, notices.size() - n(r.user, "_notice_seen"))));
        on("api/news/notice", r -> {
            JsonObject u = TOKENS.get(r.get("token"));
            if (u != null) u.addProperty("_notice_seen", notices.size());
            return list(r, map(notices, x -> pick(x, "id", "title", "description", "inputtime")));
        });
        on("api/index/index_banner", r -> list(r, seedList("banners")));
        on("api/index/huodong_banner", r -> list(r, seedList("pro_banners")));

        // banks, points, vouchers
        on("api/index/bank_list", r -> list(r, map(banks, b -> pick(b, "id", "name", "pic"))));
        onUser("api/news/banks", r -> list(r, map(banks, b -> bankItem(b, r.user))));
        onUser("api/news/bank_save", r -> {
            if (!r.p.containsKey("banks")) throw new Fail("请选择银行");
            JsonArray ids = new JsonArray();
            for (String id : r.get("banks").split(",")) {
                if (!id.trim().isEmpty() && find(banks, "id", id.trim()) != null) ids.add(id.trim());
            }
            r.user.add("_banks", ids);
            return ok("保存成功");
        });
        on("api/news/shortbanks", r -> list(r, map(filter(banks, b -> "1".equals(s(b, "fast"))), b -> pick(b, "id", "name", "pic", "short_name"))));
        on("api/user/redian", r -> list(r, map(filter(banks, b -> "1".equals(s(b, "hot"))), b -> pick(b, "id", "name", "pic", "tip"))));
        on("api/index/fetch_bank_info", r -> {
            need(r, "bank_id");
            return ok("", "info", pick(byId(banks, r.get("bank_id"), "银行"), "id", "name", "chaxun", "tip"));
        });
        on("api/index/compute", r -> {
            need(r, "bank_id", "integral");
            JsonObject b = byId(banks, r.get("bank_id"), "银行");
            String price = price(b, TOKENS.get(r.get("token")));
            String money = money(points(r.get("integral")), price);
            return ok("计算成功", "info", o("id", s(b, "id"), "name", s(b, "name"), "money", money,
                    "msg", "按" + price + s(b, "unit") + "计算，实际金额以审核结果为准"));
        });
        on("api/user/section_bank", r -> list(r, map(filter(sections, x -> "bank".equals(s(x, "kind"))), x -> pick(x, "id", "name", "pic"))));
        on("api/user/section_mobile", r -> list(r, map(filter(sections, x -> "mobile".equals(s(x, "kind"))), x -> pick(x, "id", "name", "pic"))));
        on("api/user/section_detail", r -> {
            need(r, "id");
            JsonObject sec = byId(sections, r.get("id"), "专区");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement id : sec.getAsJsonArray("banks")) list.add(pick(find(banks, "id", id.getAsString()), "id", "name", "pic"));
            JsonObject info = pick(sec, "id", "name", "chaxun");
            info.add("bank_list", el(list));
            return ok("", "info", info);
        });
        on("api/user/calc", r -> {
            need(r, "id", "jifen");
            String price = s(byId(sections, r.get("id"), "专区"), "price");
            return ok("计算成功", "rt", "约" + money(points(r.get("jifen")), price) + "元");
        });
        on("api/index/detail", r -> {
            need(r, "bank_id");
            JsonObject b = byId(banks, r.get("bank_id"), "银行");
            return ok("", "info", pick(b, "id", "name", "pic", "thumbs", "days", "chaxun", "tip", "member_price", "agent_price", "super_agent_price", "unit"),
                    "products", map(list(b, "products"), x -> pick(x, "id", "name")));
        });
        on("api/index/baodan", r -> {
            need(r, "bank_id");
            JsonObject b = byId(banks, r.get("bank_id"), "银行");
            JsonObject bank = pick(b, "id", "name", "days", "is_validity", "validity_remarks", "note_remarks", "coupon_remarks");
            bank.addProperty("thumbs", full(s(b, "thumbs")));
            return ok("", "bank", bank,
                    "products", map(list(b, "products"), x -> pick(x, "id", "name")));
        });
        onUser("api/index/do_baodan", r -> {
            need(r, "bank_id", "product_id", "coupon");
            JsonObject b = byId(banks, r.get("bank_id"), "银行");
            JsonObject product = find(list(b, "products"), "id", r.get("product_id"));
            if (product == null) throw new Fail("请选择类型");
            String id = id();
            orders.add(0, o("id", id, "ordersn", "HXD" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id,
                    "userid", s(r.user, "id"), "bank_id", s(b, "id"), "product_id", s(product, "id"), "coupon", r.get("coupon"),
                    "note", r.get("note"), "validity", r.get("validity"), "thumbs", r.get("thumbs"), "status", "1", "audit_remarks", "",
                    "uptime", now(), "integral", s(product, "integral"), "money", money(points(s(product, "integral")), price(b, r.user))));
            return ok("报单成功，请等待审核");
        });
        onUser("api/index/order_more", r -> {
            String status = r.get("status");
            return list(r, map(filter(orders, x -> s(x, "userid").equals(s(r.user, "id"))
                    && (status.isEmpty() || status.equals("0") || status.equals(s(x, "status")))), StubServer::orderItem));
        });
        onUser("api/index/mingxi_more", r -> {
            String status = r.get("status");
            return list(r, map(filter(funds, x -> s(x, "userid").equals(s(r.user, "id"))
                    && (status.equals("3") ? s(x, "flag").equals("1") : !status.equals("2") || s(x, "flag").equals("2"))),
                    x -> pick(x, "id", "userid", "type", "money", "inputtime", "note", "flag", "status", "remarks")));
        });
        onUser("api/index/tixian", r -> {
            need(r, "fee", "realname", "alipay");
            BigDecimal fee;
            try {
                fee = new BigDecimal(r.get("fee")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的提现金额");
            }
            BigDecimal balance = new BigDecimal(s(r.user, "money"));
            if (fee.signum() <= 0) throw new Fail("请输入正确的提现金额");
            if (fee.compareTo(balance) > 0) throw new Fail("余额不足");
            r.user.addProperty("money", balance.subtract(fee).toPlainString());
            funds.add(0, o("id", id(), "userid", s(r.user, "id"), "type", "2", "flag", "2", "money", "-" + fee.toPlainString(),
                    "note", "提现至支付宝 " + r.get("alipay") + "（" + r.get("realname") + "）", "inputtime", now(), "status", "0", "remarks", "审核中"));
            return ok("提现申请已提交，请等待审核");
        });
        on("api/index/agent", r -> ok("", "out", seed.get("agent_out"),
                "list", map(banks, b -> pick(b, "id", "name", "short_name", "member_price", "agent_price", "super_agent_price", "unit"))));
        onUser("api/index/pay", r -> {
            need(r, "level");
            String ordersn = "PAY" + id();
            return ok("", "ordersn", ordersn, "payed", 0,
                    "sign", "app_id=STUB&method=alipay.trade.app.pay&out_trade_no=" + ordersn + "&level=" + r.get("level") + "&user=" + s(r.user, "id"));
        });
        onUser("api/index/share", r -> ok("", "title", s(seed.getAsJsonObject("config"), "share_text1"), "text", s(seed.getAsJsonObject("config"), "share_text2")));

        // team
        onUser("api/index/users_more", r -> members(r, team(r.user, 1)));
        onUser("api/index/jian_users_more", r -> members(r, team(r.user, 2)));
        onUser("api/index/he_users_more", r -> members(r, filter(team(r.user, r.get("type").equals("2") ? 2 : 1), u -> n(u, "level") == 3)));
        onUser("api/index/huang_users_more", r -> {
            List<JsonObject> all = team(r.user, 1);
            all.addAll(team(r.user, 2));
            return members(r, filter(all, u -> n(u, "level") == 4));
        });
        onUser("api/index/related_more", r -> {
            List<JsonObject> friends = team(r.user, 1);
            List<JsonElement> list = new ArrayList<>();
            int valid = 0;
            for (int i = 0; i < friends.size(); i++) {
                JsonObject f = friends.get(i);
                BigDecimal fee = orderSum(f, false)[1];
                if (fee.signum() > 0) valid++;
                list.add(o("num", String.valueOf(i + 1), "nickname", s(f, "nickname"), "username", s(f, "username"),
                        "valid", fee.signum() > 0 ? "有效" : "未激活", "fee", fee.toPlainString()));
            }
            JsonObject out = list(r, list);
            out.getAsJsonObject("data").addProperty("title", "共推荐" + friends.size() + "位好友，有效" + valid + "位");
            return out;
        });
        onUser("api/user/chief", r -> {
            JsonObject chief = find(users, "id", s(r.user, "inviter"));
            if (chief == null) throw new Fail("暂无上级");
            return ok("", "info", pick(info(chief, null), "nickname", "username", "avatar", "uniqid"));
        });
        onUser("api/user/achievement", r -> {
            List<JsonObject> team = team(r.user, 1);
            team.addAll(team(r.user, 2));
            return ok("", "start", s(r.user, "regtime"), "user", sum(Arrays.asList(r.user), false), "user180", sum(Arrays.asList(r.user), true),
                    "team", sum(team, false), "team180", sum(team, true));
        });

        // promotions
        on("api/news/keytype", r -> list(r, seedList("keytypes")));
        onUser("api/news/save_keytypes", r -> {
            need(r, "keytypes");
            r.user.addProperty("_keytypes", r.get("keytypes"));
            return ok("保存成功");
        });
        on("api/news/news", r -> {
            JsonObject u = TOKENS.get(r.get("token"));
            List<String> mine = u == null ? new ArrayList<>() : strings(u, "_banks");
            String keyword = r.get("keyword"), keytype = r.get("keytype");
            JsonObject out = list(r, map(filter(promotions, p -> (!r.get("selected").equals("1") || mine.contains(s(p, "bankid")))
                    && (keytype.isEmpty() || keytype.equals("0") || keytype.equals(s(p, "typeid")))
                    && (keyword.isEmpty() || s(p, "title").contains(keyword) || bankName(p).contains(keyword))), StubServer::promoItem));
            out.getAsJsonObject("data").addProperty("bank_num", String.valueOf(mine.size()));
            return out;
        });
        on("api/news/get_news", r -> {
            need(r, "newsid");
            JsonObject p = byId(promotions, r.get("newsid"), "活动");
            p.addProperty("read", String.valueOf(Integer.parseInt(s(p, "read")) + 1));
            JsonObject info = pick(p, "id", "bankid", "typeid", "title", "description", "inputtime", "read", "link", "note", "version", "content", "pics");
            info.add("logo", el(s(find(banks, "id", s(p, "bankid")), "pic")));
            info.addProperty("bankname", bankName(p));
            info.addProperty("typename", typeName(p));
            info.addProperty("reply", String.valueOf(filter(comments, c -> s(c, "newsid").equals(s(p, "id"))).size()));
            JsonObject u = TOKENS.get(r.get("token"));
            info.addProperty("collect", u != null && strings(u, "_collects").contains(s(p, "id")) ? 1 : 0);
            return ok("", "info", info);
        });
        onUser("api/news/save_collection", r -> {
            need(r, "newsid");
            byId(promotions, r.get("newsid"), "活动");
            if (!toggle(r.user, "_collects", r.get("newsid"), true)) throw new Fail("您已收藏过了");
            return ok("收藏成功");
        });
        onUser("api/news/del_collection", r -> {
            need(r, "newsid");
            toggle(r.user, "_collects", r.get("newsid"), false);
            return ok("已取消收藏");
        });
        onUser("api/index/collection", r -> list(r, map(filter(promotions, p -> strings(r.user, "_collects").contains(s(p, "id"))), StubServer::promoItem)));
        onUser("api/index/del_collection", r -> {
            String id = r.get("newsid").isEmpty() ? r.get("id") : r.get("newsid");
            if (id.isEmpty()) need(r, "newsid");
            toggle(r.user, "_collects", id, false);
            return ok("已取消收藏");
        });
        on("api/news/comments", r -> {
            need(r, "newsid");
            return list(r, map(filter(comments, c -> s(c, "newsid").equals(r.get("newsid"))), StubServer::commentItem));
        });
        onUser("api/news/save_comment", r -> {
            need(r, "newsid", "content");
            byId(promotions, r.get("newsid"), "活动");
            comments.add(0, comment(r.user, "newsid", r.get("newsid"), r.get("content")));
            return ok("评论成功");
        });
        onUser("api/news/del_comment", r -> deleteOwn(r, comments, "评论"));
        onUser("api/index/create_account", r -> {
            need(r, "bank", "type");
            accounts.add(0, o("id", id(), "userid", s(r.user, "id"), "bank", r.get("bank"), "type", r.get("type"), "inputtime", LocalDate.now().toString(), "status", "0"));
            return ok("已记入账本");
        });
        onUser("api/index/accounts", r -> list(r, map(filter(accounts, a -> s(a, "userid").equals(s(r.user, "id"))), a -> a)));
        onUser("api/index/delete_account", r -> deleteOwn(r, accounts, "记录"));
        onUser("api/index/comp_account", r -> {
            need(r, "id");
            JsonObject a = find(accounts, "id", r.get("id"));
            if (a == null || !s(a, "userid").equals(s(r.user, "id"))) throw new Fail("记录不存在");
            a.addProperty("status", "1");
            return ok("已完成");
        });
        on("api/news/seckill", r -> seckill("today"));
        on("api/news/seckill_tomorrow", r -> seckill("tomorrow"));
        on("api/news/seckill_time", r -> {
            LocalTime now = LocalTime.now();
            LocalTime next = null;
            for (String t : sessions("today")) {
                LocalTime lt = LocalTime.parse(t);
                if (lt.isAfter(now) && (next == null || lt.isBefore(next))) next = lt;
            }
            boolean today = next != null;
            String day = today ? "today" : "tomorrow";
            long secs = today ? java.time.Duration.between(now, next).getSeconds()
                    : java.time.Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atTime(LocalTime.parse(sessions("tomorrow").get(0)))).getSeconds();
            return ok("", "today", today ? 1 : 0, "time", (int) secs,
                    "list", map(filter(promotions, p -> s(p, "seckill").equals(day)), p -> o("id", s(p, "id"), "bankid", s(p, "bankid"),
                            "logo", s(find(banks, "id", s(p, "bankid")), "pic"), "title", s(p, "title"), "thumb", s(find(banks, "id", s(p, "bankid")), "pic"))));
        });

        // articles
        on("api/news/article_list", r -> {
            String keyword = r.get("keyword");
            return list(r, map(filter(articles, a -> keyword.isEmpty() || s(a, "title").contains(keyword) || s(a, "description").contains(keyword)
                    || s(find(posters, "id", s(a, "poster_id")), "name").contains(keyword)), a -> articleItem(a, TOKENS.get(r.get("token")))));
        });
        on("api/news/ks_list", r -> list(r, map(filter(articles, a -> r.get("type").isEmpty() || r.get("type").equals(s(a, "type"))),
                a -> articleItem(a, TOKENS.get(r.get("token"))))));
        on("api/news/article_detail", r -> {
            need(r, "article_id");
            JsonObject a = byId(articles, r.get("article_id"), "文章");
            JsonObject u = TOKENS.get(r.get("token"));
            JsonObject article = articleItem(a, u);
            article.addProperty("content", s(a, "content"));
            article.addProperty("is_favour", u != null && strings(u, "_favours").contains(s(a, "id")) ? "1" : "0");
            return ok("", "article", article);
        });
        on("api/news/article_reply", r -> {
            need(r, "article_id");
            return list(r, map(filter(replies, c -> s(c, "article_id").equals(r.get("article_id"))), StubServer::commentItem));
        });
        onUser("api/news/save_article_reply", r -> {
            need(r, "article_id", "content");
            byId(articles, r.get("article_id"), "文章");
            replies.add(0, comment(r.user, "article_id", r.get("article_id"), r.get("content")));
            return ok("评论成功");
        });
        onUser("api/news/del_article_reply", r -> deleteOwn(r, replies, "评论"));
        onUser("api/index/favour", r -> {
            need(r, "article_id");
            byId(articles, r.get("article_id"), "文章");
            if (!toggle(r.user, "_favours", r.get("article_id"), true)) throw new Fail("您已收藏过了");
            return ok("收藏成功");
        });
        onUser("api/index/delete_favour", r -> {
            need(r, "article_id");
            toggle(r.user, "_favours", r.get("article_id"), false);
            return ok("已取消收藏");
        });
        onUser("api/index/favour_list", r -> list(r, map(filter(articles, a -> strings(r.user, "_favours").contains(s(a, "id"))), a -> articleItem(a, r.user))));
        onUser("api/index/guanzhu", r -> {
            need(r, "poster_id");
            byId(posters, r.get("poster_id"), "作者");
            if (!toggle(r.user, "_follows", r.get("poster_id"), true)) throw new Fail("您已关注过了");
            return ok("关注成功");
        });
        onUser("api/index/delete_guanzhu", r -> {
            need(r, "poster_id");
            toggle(r.user, "_follows", r.get("poster_id"), false);
            return ok("已取消关注");
        });
        onUser("api/index/guanzhu_list", r -> list(r, map(filter(posters, p -> strings(r.user, "_follows").contains(s(p, "id"))),
                p -> o("id", s(p, "id"), "name", s(p, "name"), "logo", s(p, "logo"), "description", s(p, "description"), "fans_num", fans(p)))));
    }

    // ------------------------------------------------------------------ endpoint helpers

    private static JsonObject sendCode(Req r, boolean mustExist) {
        need(r, "username");
        String phone = r.get("username");
        if (mustExist && find(users, "username", phone) == null) throw new Fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String smsToken = UUID.randomUUID().toString().replace("-", "");
        SMS.put(phone, new String[]{code, smsToken, "0"});
        System.out.println("StubServer SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送", "sms_token", smsToken);
    }

    /** The last code texted to a phone and not yet used (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        String[] sms = SMS.get(phone);
        return sms == null ? null : sms[0];
    }

    private static void need(Req r, String... keys) {
        for (String k : keys) {
            if (r.get(k).isEmpty()) throw new Fail("请填写完整信息（缺少" + k + "）");
        }
    }

    private static String[] checkCode(String phone, String code, String smsToken) {
        String[] sms = SMS.get(phone);
        if (sms == null) throw new Fail("请先获取验证码");
        if (!sms[0].equals(code)) throw new Fail("验证码错误");
        if (smsToken != null && !sms[1].equals(smsToken)) throw new Fail("验证码已失效，请重新获取");
        return sms;
    }

    private static JsonObject newUser(String username, String password, String inviter) {
        String id = id();
        JsonObject u = o("id", id, "username", username, "password", password,
                "nickname", "用户" + username.substring(Math.max(0, username.length() - 4)), "avatar", "", "level", 1, "lv", 1,
                "str", "用户", "money", "0.00", "income", "0.00", "realname", "", "alipay", "", "number", "", "qq", "", "openid", "",
                "inviter", inviter, "regtime", LocalDate.now().toString());
        users.add(u);
        return u;
    }

    private static String login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u);
        return token;
    }

    private static JsonObject loggedIn(JsonObject u) {
        String token = login(u);
        return ok("登录成功", "token", token, "info", info(u, token));
    }

    private static JsonObject auth(Req r) {
        JsonObject u = TOKENS.get(r.get("token"));
        if (u == null) throw new Fail("登录已失效，请重新登录", "-1");
        return u;
    }

    /** The user as YInfo reads it: stored fields without the password and the "_" state, plus chat ids. */
    private static JsonObject info(JsonObject u, String token) {
        JsonObject i = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().equals("password")) i.add(e.getKey(), e.getValue());
        }
        i.addProperty("pwd", s(u, "password").isEmpty() ? 1 : 0);
        i.addProperty("uniqid", "hxd" + s(u, "id"));
        i.addProperty("easemob", "em" + s(u, "id"));
        if (token != null) i.addProperty("token", token);
        return i;
    }

    private static JsonObject config() {
        return pick(seed.getAsJsonObject("config"), "kefu", "tixian", "kefu_id", "ewm");
    }

    private static JsonObject upload(Req r) {
        if (r.files.isEmpty()) throw new Fail("请选择图片");
        List<String> paths = new ArrayList<>();
        for (byte[] file : r.files) {
            String path = "uploads/" + id() + ".jpg";
            UPLOADS.put(path, file);
            paths.add(full(path));
        }
        return ok("上传成功", "url", String.join(",", paths));
    }

    /** A stored path as a full address on this server (HBDActivity hands it to Glide as it is); "" and full addresses stay. */
    private static String full(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : "http://127.0.0.1:" + System.getProperty("hxd.stub.port") + "/" + path;
    }

    /** The seed's image paths (static/...) become full addresses: several screens hand them to Glide as they are. */
    private static void fullPaths(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isStatic(a.get(i))) a.set(i, new JsonPrimitive(base + a.get(i).getAsString()));
                else fullPaths(a.get(i), base);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (isStatic(x.getValue())) x.setValue(new JsonPrimitive(base + x.getValue().getAsString()));
                else fullPaths(x.getValue(), base);
            }
        }
    }

    private static boolean isStatic(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsString().startsWith("static/");
    }

    private static JsonObject bankItem(JsonObject b, JsonObject u) {
        JsonObject item = pick(b, "id", "name", "pic");
        item.addProperty("selected", strings(u, "_banks").contains(s(b, "id")) ? "1" : "0");
        return item;
    }

    /** Price per 10000 points by level: 用户/超级用户 member_price, 会员 agent_price, 黄金会员 super_agent_price. */
    private static String price(JsonObject bank, JsonObject u) {
        int level = u == null ? 1 : n(u, "level");
        return s(bank, level >= 4 ? "super_agent_price" : level == 3 ? "agent_price" : "member_price");
    }

    private static long points(String text) {
        try {
            long v = Long.parseLong(text.trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("请输入正确的积分数量");
    }

    private static String money(long points, String price) {
        return new BigDecimal(points).multiply(new BigDecimal(price)).divide(new BigDecimal(10000), 2, RoundingMode.DOWN).toPlainString();
    }

    private static JsonObject orderItem(JsonObject x) {
        JsonObject b = find(banks, "id", s(x, "bank_id"));
        JsonObject product = find(list(b, "products"), "id", s(x, "product_id"));
        JsonObject item = pick(x, "id", "ordersn", "userid", "validity", "integral", "money", "coupon", "uptime", "audit_remarks");
        item.addProperty("title", s(product, "name"));
        item.addProperty("name", s(b, "name") + " " + s(product, "name"));
        item.addProperty("days", s(b, "days"));
        item.addProperty("kefu", s(seed.getAsJsonObject("config"), "kefu"));
        item.addProperty("audit_status", s(x, "status"));
        item.addProperty("status_name", s(x, "status").equals("1") ? "审核中" : s(x, "status").equals("2") ? "已完成" : "已驳回");
        return item;
    }

    /** Approved orders of the users: {integral, money}; within180 keeps the last 180 days. */
    private static BigDecimal[] orderSum(JsonObject u, boolean within180) {
        BigDecimal integral = BigDecimal.ZERO, money = BigDecimal.ZERO.setScale(2);
        for (JsonObject x : orders) {
            if (!s(x, "userid").equals(s(u, "id")) || !s(x, "status").equals("2")) continue;
            if (within180 && LocalDate.parse(s(x, "uptime").substring(0, 10)).isBefore(LocalDate.now().minusDays(180))) continue;
            integral = integral.add(new BigDecimal(s(x, "integral")));
            money = money.add(new BigDecimal(s(x, "money")));
        }
        return new BigDecimal[]{integral, money};
    }

    private static JsonObject sum(List<JsonObject> people, boolean within180) {
        BigDecimal integral = BigDecimal.ZERO, money = BigDecimal.ZERO.setScale(2);
        for (JsonObject u : people) {
            BigDecimal[] one = orderSum(u, within180);
            integral = integral.add(one[0]);
            money = money.add(one[1]);
        }
        return o("integral", integral.toPlainString(), "money", money.toPlainString());
    }

    /** depth 1: users the user invited; depth 2: users those invited. */
    private static List<JsonObject> team(JsonObject me, int depth) {
        List<JsonObject> level = filter(users, u -> s(u, "inviter").equals(s(me, "id")));
        if (depth == 1) return level;
        List<JsonObject> next = new ArrayList<>();
        for (JsonObject u : level) next.addAll(team(u, 1));
        return next;
    }

    private static JsonObject members(Req r, List<JsonObject> people) {
        String tel = r.get("tel");
        List<JsonObject> found = filter(people, u -> tel.isEmpty() || s(u, "username").contains(tel) || s(u, "nickname").contains(tel));
        List<JsonElement> list = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            JsonObject u = found.get(i);
            list.add(o("num1", String.valueOf(i + 1), "nickname", s(u, "nickname"), "username", s(u, "username"),
                    "fee", orderSum(u, false)[1].toPlainString(), "fee1", String.valueOf(team(u, 1).size()),
                    "avatar", s(u, "avatar"), "uniqid", "hxd" + s(u, "id")));
        }
        return list(r, list);
    }

    private static String bankName(JsonObject p) {
        return s(find(banks, "id", s(p, "bankid")), "name");
    }

    private static String typeName(JsonObject p) {
        return s(find(seedList("keytypes"), "id", s(p, "typeid")), "name");
    }

    private static JsonObject promoItem(JsonObject p) {
        JsonObject item = pick(p, "id", "title", "description", "inputtime", "read", "ishot", "isnew", "sep");
        item.addProperty("logo", s(find(banks, "id", s(p, "bankid")), "pic"));
        item.addProperty("bankname", bankName(p));
        item.addProperty("typename", typeName(p));
        item.addProperty("reply", String.valueOf(filter(comments, c -> s(c, "newsid").equals(s(p, "id"))).size()));
        return item;
    }

    private static List<String> sessions(String day) {
        return filter(promotions, p -> s(p, "seckill").equals(day)).stream().map(p -> s(p, "seckill_time")).distinct().sorted().collect(Collectors.toList());
    }

    private static JsonObject seckill(String day) {
        List<JsonElement> groups = new ArrayList<>();
        for (String t : sessions(day)) {
            boolean started = day.equals("today") && !LocalTime.parse(t).isAfter(LocalTime.now());
            groups.add(o("time", t, "sy", started ? "已开抢" : "即将开始",
                    "news_list", map(filter(promotions, p -> s(p, "seckill").equals(day) && s(p, "seckill_time").equals(t)), StubServer::promoItem)));
        }
        return ok("", "list", groups);
    }

    private static String fans(JsonObject poster) {
        return String.valueOf(n(poster, "fans") + filter(users, u -> strings(u, "_follows").contains(s(poster, "id"))).size());
    }

    private static JsonObject articleItem(JsonObject a, JsonObject u) {
        JsonObject poster = find(posters, "id", s(a, "poster_id"));
        JsonObject item = pick(a, "id", "title", "description", "thumbs", "inputtime", "poster_id");
        item.addProperty("thumb", s(a, "thumbs").split(",")[0]);
        item.addProperty("name", s(poster, "name"));
        item.addProperty("logo", s(poster, "logo"));
        item.addProperty("fans_num", fans(poster));
        item.addProperty("reply", String.valueOf(filter(replies, c -> s(c, "article_id").equals(s(a, "id"))).size()));
        item.addProperty("love_num", String.valueOf(n(a, "love") + filter(users, x -> strings(x, "_favours").contains(s(a, "id"))).size()));
        item.addProperty("is_guanzhu", u != null && strings(u, "_follows").contains(s(poster, "id")) ? "1" : "0");
        return item;
    }

    private static JsonObject comment(JsonObject u, String key, String target, String content) {
        return o("id", id(), key, target, "userid", s(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"),
                "content", content, "inputtime", now(), "reply", "");
    }

    private static JsonObject commentItem(JsonObject c) {
        return pick(c, "id", "userid", "nickname", "avatar", "content", "inputtime", "reply");
    }

    private static JsonObject deleteOwn(Req r, List<JsonObject> items, String what) {
        need(r, "id");
        JsonObject x = find(items, "id", r.get("id"));
        if (x == null) throw new Fail(what + "不存在");
        if (!s(x, "userid").equals(s(r.user, "id"))) throw new Fail("只能删除自己的" + what);
        items.remove(x);
        return ok("删除成功");
    }

    /** Adds (true) or removes an id in the user's "_" list; false when adding an id already there. */
    private static boolean toggle(JsonObject u, String key, String id, boolean add) {
        List<String> ids = strings(u, key);
        if (add && ids.contains(id)) return false;
        if (add) ids.add(id); else ids.remove(id);
        u.add(key, el(ids));
        return true;
    }

    // ------------------------------------------------------------------ HTTP

    private static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    private static void onUser(String path, Handler h) {
        ROUTES.put(path, r -> {
            r.user = auth(r);
            return h.handle(r);
        });
    }

    /**
     * One request per connection. A plain socket rather than the JDK's HttpServer, which answers 400 to any
     * request target starting with "//" (the app's HOT, CHIEF, SCORE, SHARE_ARTICLE and BFJ_DETAIL).
     */
    private static void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            int q = line[1].indexOf('?');
            Object[] res = respond(q < 0 ? line[1] : line[1].substring(0, q), q < 0 ? "" : line[1].substring(q + 1),
                    headers.getOrDefault("content-type", ""), body);
            byte[] bytes = (byte[]) res[2];
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + res[0] + (res[0].equals(200) ? " OK" : res[0].equals(404) ? " Not Found" : " Internal Server Error")
                    + "\r\nContent-Type: " + res[1] + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** {status, content type, body} for a request; paths are taken with repeated slashes folded. */
    private static synchronized Object[] respond(String rawPath, String query, String type, byte[] body) throws IOException {
        String path = rawPath.replaceAll("/+", "/").replaceAll("^/|/$", "");
        try {
            if (UPLOADS.containsKey(path)) return new Object[]{200, "image/jpeg", UPLOADS.get(path)};
            if (path.startsWith("static/")) return new Object[]{200, "image/png", PNG};
            if (path.startsWith("api/web/")) {
                String html = page(path);
                return new Object[]{html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? html("页面不存在", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8)};
            }
            Handler h = ROUTES.get(path);
            JsonObject out;
            if (h == null) {
                out = o("code", "404", "msg", "接口不存在", "success", "0", "data", new JsonObject());
            } else {
                Req r = new Req();
                if (type.startsWith("multipart/form-data")) {
                    multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), r);
                }
                form(query, r);
                try {
                    out = h.handle(r);
                } catch (Fail f) {
                    out = o("code", f.code, "msg", f.getMessage(), "success", "0", "data", new JsonObject());
                }
            }
            return new Object[]{h == null ? 404 : 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8)};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Object[]{500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
    }

    private static String page(String path) {
        Matcher m = Pattern.compile("api/web/(help|news_show|detail)/id/(\\w+)").matcher(path);
        if (!m.matches()) return null;
        String id = m.group(2);
        if (m.group(1).equals("help")) {
            JsonObject p = find(seedList("pages"), "id", id);
            if (p == null) p = find(notices, "id", id);
            return p == null ? null : html(s(p, "title"), s(p, "content"));
        }
        if (m.group(1).equals("news_show")) {
            JsonObject p = find(promotions, "id", id);
            if (p == null) return null;
            StringBuilder body = new StringBuilder("<p>" + bankName(p) + " · " + typeName(p) + "</p><p>" + s(p, "description") + "</p>");
            for (JsonObject c : list(p, "content")) body.append("<h4>").append(s(c, "title")).append("</h4><p>").append(s(c, "text")).append("</p>");
            for (JsonElement pic : p.getAsJsonArray("pics")) body.append("<img src=\"/").append(pic.getAsString()).append("\" width=\"100%\"/>");
            return html(s(p, "title"), body.toString());
        }
        JsonObject b = find(banks, "id", id);
        if (b == null) return null;
        StringBuilder body = new StringBuilder("<p>" + s(b, "tip") + "</p><p>" + s(b, "chaxun") + "</p><table border=\"1\"><tr><th>商品</th><th>所需积分</th></tr>");
        for (JsonObject x : list(b, "products")) body.append("<tr><td>").append(s(x, "name")).append("</td><td>").append(s(x, "integral")).append("</td></tr>");
        body.append("</table><p>会员价 ").append(s(b, "member_price")).append(s(b, "unit")).append("，审核周期 ").append(s(b, "days")).append(" 个工作日</p>");
        return html(s(b, "name"), body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static void form(String text, Req r) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0 && pos + sep.length + 2 <= body.length && body[pos + sep.length] != '-') {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                r.files.add(data);
            } else if (name.find()) {
                r.p.putIfAbsent(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }

    // ------------------------------------------------------------------ JSON

    private static JsonObject ok(String msg, Object... kv) {
        return o("code", "1", "msg", msg, "success", "1", "data", o(kv));
    }

    /** A page of items as data.list (PAGE a page by the "page" field; all of them when it is absent) and data.totalpage. */
    private static JsonObject list(Req r, List<? extends JsonElement> all) {
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        List<? extends JsonElement> slice = all;
        if (r.p.containsKey("page")) {
            int page;
            try {
                page = Math.max(1, Integer.parseInt(r.get("page")));
            } catch (NumberFormatException e) {
                page = 1;
            }
            slice = all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()));
        }
        return ok("", "list", slice, "totalpage", String.valueOf(pages));
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) {
            if (src != null && src.has(k)) j.add(k, src.get(k));
        }
        return j;
    }

    private static String s(JsonObject j, String key) {
        return j == null || !j.has(key) || j.get(key).isJsonNull() ? "" : j.get(key).getAsString();
    }

    private static int n(JsonObject j, String key) {
        return j == null || !j.has(key) ? 0 : j.get(key).getAsInt();
    }

    private static List<String> strings(JsonObject j, String key) {
        List<String> out = new ArrayList<>();
        if (j != null && j.has(key)) for (JsonElement e : j.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static List<JsonObject> list(JsonObject j, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (j != null && j.has(key)) for (JsonElement e : j.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> seedList(String key) {
        return list(seed, key);
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject x : items) {
            if (s(x, key).equals(value)) return x;
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> items, String id, String what) {
        JsonObject x = find(items, "id", id);
        if (x == null) throw new Fail(what + "不存在");
        return x;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static List<JsonObject> map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    private static String id() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
