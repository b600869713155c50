// Backend stand-in for the tests and the launcher: the legacy query-style API that V1VideoHttpApi's GET_* builders and
// NetEngine address as Constant.SERVER_IP_USER + "mod=mob&ctl=...&act=..." (the path "/" with a query). Each ctl/act
// is answered with the logic of its path-style counterpart (user/sendMsg, user/register, user/login, ...) or its own
// small logic (session tickets, reset keys, reports), in one object that every legacy reader accepts: {"code":"1",
// "msg":...,"message":...,"obj":...,"header":{...},"body":{"status":...,"message":...,"data":...,"tick":...}} (code "1"
// success, "0" refused; feedback/add, whose reader takes "0" as accepted, answers "0"/"1"). The reset steps
// (checkSmsCode, modifyPass) answer a refusal inside data ({"status":"0"}).
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Raw;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

/**
 * Requests to the path "/" whose query holds both ctl and act are intercepted and dispatched on
 * "ctl/act" by answer. answer either runs its own logic or renames legacy parameters with alias
 * and passes the request to the path-style route through forward. legacy then wraps the result in
 * the common envelope. An ApiException gives header status -1 when it is STATUS_TOKEN_INVALID and
 * 0 otherwise, but the reset steps still answer status 1 with the refusal inside data. Reset keys
 * issued by checkSmsCode sit in a static map keyed by phone, shared by every server in the JVM,
 * and modifyPass removes each key when it uses it.
 */
public class LegacyApi {
	private static final List<String> STEP_ACTIONS = Arrays.asList("user/checkSmsCode", "user/modifyPass");
	private static final List<String> ZERO_OK_ACTIONS = Arrays.asList("feedback/add");
	private static final Map<String, String> RESET_KEYS = new ConcurrentHashMap<>();

	static void register(final BackendServer s) {
		final Store st = s.getStore();
		s.intercept(new BackendServer.Matcher() {
			@Override
			public boolean matches(Req r) {
				return "/".equals(r.path) && r.query.containsKey("ctl") && r.query.containsKey("act");
			}
		}, new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String action = r.query.get("ctl") + "/" + r.query.get("act");
				Object result;
				try {
					result = answer(s, st, r, action);
				} catch (ApiException e) {
					if (STEP_ACTIONS.contains(action) && e.status != BackendServer.STATUS_TOKEN_INVALID) {
						return legacy(s, action, 1, e.getMessage(), obj("status", "0", "message", e.getMessage(), "key", ""), null);
					}
					return legacy(s, action, e.status == BackendServer.STATUS_TOKEN_INVALID ? -1 : 0, e.getMessage(), null, null);
				}
				if (result instanceof Reply) {
					Reply reply = (Reply) result;
					return legacy(s, action, 1, reply.message, reply.data, null);
				}
				if (result instanceof Map && ((Map<?, ?>) result).containsKey("obj")) {
					return legacy(s, action, 1, "成功", null, (Map<?, ?>) result);
				}
				if (result instanceof Map && ((Map<?, ?>) result).containsKey("tick")) {
					return legacy(s, action, 1, "成功", null, (Map<?, ?>) result);
				}
				return legacy(s, action, 1, "成功", result, null);
			}
		});
	}

	private static Object answer(BackendServer s, Store st, Req r, String action) throws Exception {
		switch (action) {
			case "user/sendMsg": {
				String phone = r.need("username");
				Store.checkPhone(phone);
				st.issueSms(phone, "verify");
				return reply("验证码已发送", obj("status", "1", "message", "验证码已发送"));
			}
			case "user/forgetpass": {
				String phone = r.need("username");
				Store.checkPhone(phone);
				if (st.userByPhone(phone) == null) {
					throw fail("该手机号尚未注册");
				}
				st.issueSms(phone, "reset");
				return reply("验证码已发送", obj("status", "1", "message", "验证码已发送"));
			}
			case "user/addUser":
				alias(r, "pwd", "password");
				return forward(s, r, "/user/register");
			case "user2/login":
				alias(r, "pwd", "password");
				return forward(s, r, "/user/login");
			case "thirdLogin2/login":
				return forward(s, r, "/user/thirdLogin");
			case "user/checkSmsCode": {
				forward(s, r, "/user/checkCode");
				String key = st.randomHex(12);
				RESET_KEYS.put(r.need("username"), key);
				return reply("验证成功", obj("status", "1", "message", "验证成功", "key", key));
			}
			case "user/modifyPass": {
				String phone = r.need("username");
				String password = r.p("password", r.p("pwd", null));
				if (password == null) {
					throw fail("缺少参数: password");
				}
				Store.checkPassword(password);
				User u = st.userByPhone(phone);
				if (u == null) {
					throw fail("该手机号尚未注册");
				}
				String code = r.p("code", null);
				String cdkey = r.p("cdkey", null);
				if (cdkey != null) {
					if (!cdkey.equals(RESET_KEYS.get(phone))) {
						throw fail("验证已失效，请重新获取验证码");
					}
					RESET_KEYS.remove(phone);
				} else if (code != null) {
					st.useSms(phone, code);
				} else {
					Long allowed = st.resetAllowed.remove(phone);
					if (allowed == null || st.now() - allowed > 10 * 60_000L) {
						throw fail("请先验证手机验证码");
					}
				}
				u.passwordHash = Store.hashPassword(password);
				st.logoutEverywhere(u);
				return reply("密码修改成功", obj("status", "1", "message", "密码修改成功", "key", ""));
			}
			case "user/changePassword": {
				User u = r.user();
				String old = r.p("oldpwd", r.p("oldpassword", null));
				String password = r.p("newpwd", r.p("password", null));
				if (old == null || password == null) {
					throw fail("缺少参数: oldpwd/newpwd");
				}
				if (u.passwordHash == null || !u.passwordHash.equals(Store.hashPassword(old))) {
					throw fail("原密码错误");
				}
				Store.checkPassword(password);
				u.passwordHash = Store.hashPassword(password);
				return reply("密码修改成功", null);
			}
			case "user/editUserInfoByTk": {
				if (r.p("token", null) != null) {
					return forward(s, r, "/user/editInfo");
				}
				User u = st.user(r.need("uid"));
				if (u == null) {
					throw fail("用户不存在");
				}
				String nickname = r.need("nickname").trim();
				if (nickname.isEmpty() || nickname.length() > 20) {
					throw fail("昵称需为1-20个字");
				}
				u.nickname = nickname;
				return reply("昵称修改成功", null);
			}
			case "user/editUserHeadimg": {
				User u = st.user(r.need("uid"));
				if (u == null) {
					throw fail("用户不存在");
				}
				String head = r.need("headimg");
				if (!head.matches("(?i)https?://\\S+")) {
					throw fail("头像地址格式错误");
				}
				u.avatar = head;
				return reply("头像已更新", null);
			}
			case "user/getUserInfoByUid": {
				User u = st.user(r.need("uid"));
				if (u == null) {
					throw fail("用户不存在");
				}
				return st.userInfo(u, null, "login");
			}
			case "user2/gettick": {
				User u = st.user(r.need("uid"));
				if (u == null) {
					throw fail("用户不存在");
				}
				String tick = st.randomHex(12);
				st.tickets.put(u.uid, tick);
				return obj("tick", tick, "result", 1, "data", obj("tick", tick));
			}
			case "user/checkTicket": {
				String uid = r.need("uid");
				String tick = r.need("tick");
				boolean valid = tick.equals(st.tickets.get(uid));
				return obj("tick", valid ? tick : "", "result", valid ? 1 : 0, "data", obj("tick", valid ? tick : ""));
			}
			case "report/setukey":
			case "open_report/index":
			case "adv_log/index":
				st.counter("legacy:" + action, 1);
				return null;
			case "feedback/add":
				alias(r, "mobile", "operator");
				return forward(s, r, "/app/feedBack");
			case "category/getList": {
				List<Object> list = new ArrayList<>();
				for (Store.Channel c : st.channels) {
					list.add(obj("id", c.cid, "name", c.cname));
				}
				return obj("obj", list);
			}
			default:
				throw fail("接口不存在: " + action);
		}
	}

	private static void alias(Req r, String name, String legacyName) {
		if (r.p(name, null) == null && r.p(legacyName, null) != null) {
			r.params.put(name, r.params.get(legacyName));
		}
	}

	private static Object forward(BackendServer s, Req r, String path) throws Exception {
		return s.routeFor(path).handle(r);
	}

	private static Raw legacy(BackendServer s, String action, int status, String message, Object data, Map<?, ?> extra) {
		Map<String, Object> body = obj();
		if (data != null) {
			body.put("data", data);
		}
		if (extra != null) {
			for (Map.Entry<?, ?> e : extra.entrySet()) {
				body.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		String ok = ZERO_OK_ACTIONS.contains(action) ? "0" : "1";
		String code = status == 1 ? ok : "0".equals(ok) ? "1" : "0";
		body.put("status", code);
		body.put("message", message);
		Map<String, Object> all = obj("code", code, "msg", message, "message", message,
				"header", obj("status", String.valueOf(status), "message", message, "markid", ""), "body", body);
		if (extra != null && extra.containsKey("obj")) {
			all.put("obj", extra.get("obj"));
		}
		return new Raw(200, "application/json; charset=utf-8", s.gson.toJson(all).getBytes(BackendServer.UTF8));
	}
}
