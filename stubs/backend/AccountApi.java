// Backend stand-in for the tests and the launcher: accounts and points. user/* (SMS codes printed to the log,
// register, login, third-party login, password reset, phone binding, profile with avatar upload, legacy user pages),
// sign/* (one sign-in a day), task/* (daily and advanced tasks, receiving their bonus, points statement, watch-time
// and share reports), auth/* (author verification, approved after the review delay), app/feedBack and the
// points mall (duibatj/getAutoLoginUrl and the /mall pages on this server).
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.BackendServer.Upload;
import backend.Store.AuthRequest;
import backend.Store.Content;
import backend.Store.Entry;
import backend.Store.SignState;
import backend.Store.Task;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

public class AccountApi {
	static void register(final BackendServer s) {
		final Store st = s.getStore();

		s.route("/user/sendMsg", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				Store.checkPhone(phone);
				r.need("t");
				r.need("sign");
				st.issueSms(phone, "verify");
				return reply("验证码已发送", obj("code", "", "message", "验证码已发送", "key", "", "aid", ""));
			}
		});
		s.route("/user/forgetPassSendCode", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				Store.checkPhone(phone);
				if (r.p("sign", null) == null) {
					st.checkKey(r.need("key"), phone);
				} else {
					r.need("t");
				}
				if (st.userByPhone(phone) == null) {
					throw fail("该手机号尚未注册");
				}
				st.issueSms(phone, "reset");
				return reply("验证码已发送", obj("code", "", "message", "验证码已发送", "key", "", "aid", ""));
			}
		});
		s.route("/user/checkCode", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				Store.checkPhone(phone);
				if (r.p("key", null) != null) {
					st.checkKey(r.p("key"), phone);
				}
				if (st.userByPhone(phone) == null) {
					throw fail("该手机号尚未注册");
				}
				st.useSms(phone, r.need("code"));
				st.resetAllowed.put(phone, st.now());
				return reply("验证成功", obj("code", "", "message", "验证成功", "key", "", "aid", ""));
			}
		});

		s.route("/user/register", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				Store.checkPhone(phone);
				String password = r.need("pwd");
				Store.checkPassword(password);
				if (st.userByPhone(phone) != null) {
					throw fail("该手机号已注册，请直接登录");
				}
				st.useSms(phone, r.need("code"));
				User u = st.newUser("投友" + phone.substring(7));
				u.phone = phone;
				u.passwordHash = Store.hashPassword(password);
				st.message(u.uid, null, 5, null, "欢迎加入！完成新手任务可领取投资币。", "");
				String token = st.login(u);
				return reply("注册成功", st.userInfo(u, token, "login"));
			}
		});
		s.route("/user/login", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				String password = r.need("pwd");
				User u = st.userByPhone(phone);
				if (u == null || u.passwordHash == null || !u.passwordHash.equals(Store.hashPassword(password))) {
					throw fail("手机号或密码错误");
				}
				String token = st.login(u);
				return reply("登录成功", st.userInfo(u, token, "login"));
			}
		});
		s.route("/user/thirdLogin", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String type = r.p("type", r.p("oauth_id", null));
				if (type == null) {
					throw fail("缺少参数: type");
				}
				String openid = r.need("openid");
				if (r.p("token", r.p("access_token", null)) == null) {
					throw fail("缺少参数: token");
				}
				String unionid = r.p("unionid", "");
				String identity = unionid.isEmpty() ? openid : unionid;
				User found = null;
				for (User u : st.users.values()) {
					if (type.equals(u.thirdType) && identity.equals(u.thirdOpenid)) {
						found = u;
					}
				}
				if (found == null) {
					found = st.newUser(r.p("nickname", type + "用户"));
					found.thirdType = type;
					found.thirdOpenid = identity;
					found.avatar = r.p("avatar", r.p("picture", ""));
					st.message(found.uid, null, 5, null, "欢迎加入！绑定手机号后可使用全部功能。", "");
				}
				String token = st.login(found);
				return reply("登录成功", st.userInfo(found, token, found.phone != null ? "login" : "register"));
			}
		});
		s.route("/user/modifyPass", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String phone = r.need("username");
				String password = r.p("pwd", r.p("password", null));
				if (password == null) {
					throw fail("缺少参数: pwd");
				}
				Store.checkPassword(password);
				String key = r.need("key");
				String devid = r.p("devid", "");
				if (!key.equalsIgnoreCase(BackendServer.md5(devid + "_" + phone + "_" + password))
						&& !key.equalsIgnoreCase(st.key(phone))) {
					throw fail("签名校验失败");
				}
				Long allowed = st.resetAllowed.get(phone);
				User u = st.userByPhone(phone);
				if (u == null) {
					throw fail("该手机号尚未注册");
				}
				if (allowed == null || st.now() - allowed > 10 * 60_000L) {
					throw fail("请先验证手机验证码");
				}
				st.resetAllowed.remove(phone);
				u.passwordHash = Store.hashPassword(password);
				st.logoutEverywhere(u);
				return reply("密码修改成功，请重新登录", null);
			}
		});
		s.route("/user/editPhone", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String phone = r.need("username");
				Store.checkPhone(phone);
				User other = st.userByPhone(phone);
				if (other != null && other != u) {
					throw fail("该手机号已绑定其他账号");
				}
				st.useSms(phone, r.need("code"));
				u.phone = phone;
				return reply("绑定成功", obj("code", "", "message", "绑定成功", "key", "", "aid", ""));
			}
		});
		Route getInfo = new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				return st.userInfo(u, r.p("token"), "login");
			}
		};
		s.route("/user/getInfo", getInfo);
		s.route("/user/getUserBaseInfo", getInfo);
		Route editInfo = new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String nickname = r.p("nickname", null);
				String gender = r.p("gender", null);
				String birthday = r.p("birthday", null);
				String signature = r.p("signature", null);
				if (nickname != null && nickname.length() > 20) {
					throw fail("昵称不能超过20个字");
				}
				if (gender != null && !gender.equals("1") && !gender.equals("2")) {
					throw fail("性别参数错误");
				}
				if (birthday != null && birthday.length() > 20) {
					throw fail("生日格式错误");
				}
				if (signature != null && signature.length() > 60) {
					throw fail("签名不能超过60个字");
				}
				Upload avatar = r.file("avatar");
				if (avatar != null) {
					if (avatar.bytes.length == 0) {
						throw fail("头像文件为空");
					}
					String name = u.uid + "-" + st.nextId() + "." + avatar.extension("jpg");
					u.avatar = s.saveFile("avatar", name, avatar.bytes);
				}
				if (nickname != null) {
					u.nickname = nickname;
				}
				if (gender != null) {
					u.gender = gender;
				}
				if (birthday != null) {
					u.birthday = birthday;
				}
				if (signature != null) {
					u.signature = signature;
				}
				return reply("修改成功", st.userInfo(u, r.p("token"), "login"));
			}
		};
		s.route("/user/editInfo", editInfo);
		s.route("/user/editUserInfo", editInfo);
		s.route("/user/getMark", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long since = st.now() - 24L * 3600 * 1000;
				int n = 0;
				for (Store.Message m : st.messages) {
					if (u.uid.equals(m.toUid) && m.time >= since) {
						n++;
					}
				}
				return obj("code", String.valueOf(n), "message", "", "key", "", "aid", "");
			}
		});
		s.route("/user/openAdd", new Route() {
			@Override
			public Object handle(Req r) {
				return obj("url", s.absolute("/page/open-account"));
			}
		});
		Route personVideos = new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String tid = r.p("tid", null);
				User viewer = r.viewer();
				User target = tid != null ? st.user(tid) : viewer;
				if (target == null) {
					if (tid == null) {
						throw new ApiException(BackendServer.STATUS_TOKEN_INVALID, "请先登录");
					}
					throw fail("用户不存在");
				}
				int page = Math.max(1, r.num("p", 1));
				int size = Math.max(1, Math.min(50, r.num("s", 10)));
				List<Content> works = new ArrayList<>();
				for (Content c : st.contents.values()) {
					if (target.uid.equals(c.uid) && !c.deleted && "1".equals(c.typeId)
							&& (c.visible() || (viewer != null && viewer.uid.equals(target.uid)))) {
						works.add(c);
					}
				}
				Collections.reverse(works);
				List<Object> list = new ArrayList<>();
				for (Content c : Store.pageNumber(works, page, size)) {
					list.add(UploadApi.videoBean(st, c));
				}
				return personPage(st, target, viewer, page, obj("data", list, "num", String.valueOf(works.size())),
						new ArrayList<Object>());
			}
		};
		s.route("/user/perHeVideo", personVideos);
		s.route("/user/otherHeVideo", personVideos);

		s.route("/sign/getStatus", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				SignState state = signState(st, u);
				boolean signed = st.today().equals(state.lastDay);
				int nextStreak = signed ? state.streak + 1 : (st.yesterday().equals(state.lastDay) ? state.streak + 1 : 1);
				String desc = (signed ? "明日签到可领" : "今日签到可领") + signReward(st, nextStreak) + "投资币";
				return obj("sign_status", signed ? 1 : 0, "sign_desc", desc);
			}
		});
		s.route("/sign/set", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				SignState state = signState(st, u);
				if (st.today().equals(state.lastDay)) {
					throw fail("今天已经签到过了");
				}
				state.streak = st.yesterday().equals(state.lastDay) ? state.streak + 1 : 1;
				state.lastDay = st.today();
				long reward = signReward(st, state.streak);
				u.coins += reward;
				st.entry(u, "2", reward, "每日签到", "连续签到" + state.streak + "天", "sign",
						"task_title", "每日签到", "integral_str", "+" + reward);
				st.taskEvent(u, "sign", 1);
				return reply("签到成功", obj(
						"integral", String.valueOf(u.coins),
						"sign_days", String.valueOf(state.streak),
						"sign_tag_desc", "签到成功，获得" + reward + "投资币",
						"sign_desc", "明日签到可领" + signReward(st, state.streak + 1) + "投资币"));
			}
		});

		s.route("/task/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int type = r.num("type", 1);
				List<Object> list = new ArrayList<>();
				for (Task t : st.tasks) {
					if (t.type == type) {
						list.add(obj("name", t.name, "detail", t.detail + "，奖励" + t.integral + "投资币",
								"target_num", t.target, "done_num", st.taskState(u, t).done,
								"t_id", t.tid, "t_status", st.taskStatus(u, t)));
					}
				}
				return obj("integral", String.valueOf(u.coins), "list", list);
			}
		});
		s.route("/task/receive", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String tid = r.need("tid");
				Task task = null;
				for (Task t : st.tasks) {
					if (t.tid.equals(tid)) {
						task = t;
					}
				}
				if (task == null) {
					throw fail("任务不存在");
				}
				String status = st.taskStatus(u, task);
				if ("2".equals(status)) {
					throw fail("奖励已经领取过了");
				}
				if (!"1".equals(status)) {
					throw fail("任务尚未完成");
				}
				st.taskState(u, task).claimed = true;
				st.award(u, task.integral, task.name, "task");
				return reply("领取成功，获得" + task.integral + "投资币", null);
			}
		});
		s.route("/task/detailed", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<Entry> mine = new ArrayList<>();
				for (Entry e : st.entries) {
					if (u.uid.equals(e.uid) && "2".equals(e.unitType) && ("task".equals(e.source) || "sign".equals(e.source))) {
						mine.add(e);
					}
				}
				Collections.reverse(mine);
				List<Object> list = new ArrayList<>();
				for (Entry e : Store.pageNumber(mine, Math.max(1, r.num("page", 1)), 20)) {
					list.add(MoneyApi.entryItem(e));
				}
				return list;
			}
		});
		s.route("/task/startUpApp", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				st.taskEvent(u, "open", 1);
				return obj("integral", String.valueOf(u.coins), "integral_news_status", st.hasClaimableTask(u) ? 1 : 0);
			}
		});
		s.route("/task/upVideoWatchTime", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String t = r.need("t");
				String time = r.need("time");
				st.checkKey(r.p("key"), t, r.p("token"), time);
				int seconds;
				try {
					seconds = Integer.parseInt(time);
				} catch (NumberFormatException e) {
					throw fail("参数格式错误: time");
				}
				if (seconds < 0 || seconds > 24 * 3600) {
					throw fail("参数错误: time");
				}
				String key = "watch:" + u.uid + ":" + st.today();
				int before = st.counter(key, 0) / 60;
				int after = st.counter(key, seconds) / 60;
				st.taskEvent(u, "watch", after - before);
				return null;
			}
		});
		s.route("/task/shareTask", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String aid = r.need("aid");
				String t = r.need("t");
				st.checkKey(r.p("key"), t, r.p("token"), aid);
				st.visibleContent(aid);
				st.taskEvent(u, "moments", 1);
				return null;
			}
		});

		s.route("/auth/getAuthLabelList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> list = new ArrayList<>();
				for (JsonElement el : Store.array(st.seed, "authLabels")) {
					JsonObject o = el.getAsJsonObject();
					list.add(obj("id", Store.str(o, "id", ""), "name", Store.str(o, "name", ""), "select", false));
				}
				return obj("list", list);
			}
		});
		s.route("/auth/getAuthInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				AuthRequest a = st.auths.get(u.uid);
				if (a == null) {
					return obj("auth_desc", "", "auth_label", "", "auth_phone", u.phone == null ? "" : u.phone, "auth_pic", "",
							"desc", "", "status", "1".equals(u.isauth) ? 1 : 0, "status_str", "1".equals(u.isauth) ? "已认证" : "未认证");
				}
				String[] statusText = {"未认证", "认证成功", "认证审核中", "认证失败"};
				return obj("auth_desc", a.desc, "auth_label", a.labelNames, "auth_phone", a.phone, "auth_pic", a.pic,
						"desc", a.status == 2 ? "您的认证申请已提交，请耐心等待审核" : a.status == 1 ? "您已通过作者认证" : "认证未通过",
						"status", a.status, "status_str", statusText[a.status]);
			}
		});
		s.route("/auth/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				if ("1".equals(u.isauth)) {
					throw fail("您已通过作者认证");
				}
				AuthRequest old = st.auths.get(u.uid);
				if (old != null && old.status == 2) {
					throw fail("认证审核中，请耐心等待");
				}
				String desc = r.need("desc");
				if (desc.length() < 2 || desc.length() > 200) {
					throw fail("认证说明为2-200个字");
				}
				String phone = r.need("phone");
				Store.checkPhone(phone);
				String label = r.need("label");
				StringBuilder names = new StringBuilder();
				for (String id : label.split(",")) {
					String name = labelName(st, id.trim());
					if (name == null) {
						throw fail("认证标签不存在: " + id);
					}
					if (names.length() > 0) {
						names.append(' ');
					}
					names.append(name);
				}
				Upload pic = r.file("pic");
				if (pic == null || pic.bytes.length == 0) {
					throw fail("请上传认证图片");
				}
				AuthRequest a = new AuthRequest();
				a.uid = u.uid;
				a.desc = desc;
				a.label = label;
				a.labelNames = names.toString();
				a.phone = phone;
				a.pic = s.saveFile("auth", u.uid + "-" + st.nextId() + "." + pic.extension("jpg"), pic.bytes);
				a.time = st.now();
				st.auths.put(u.uid, a);
				u.isauth = "2";
				return reply("认证申请已提交，请等待审核", null);
			}
		});

		s.route("/app/feedBack", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String content = r.need("content");
				if (content.length() > 500) {
					throw fail("反馈内容不能超过500个字");
				}
				Map<String, String> item = new LinkedHashMap<>();
				item.put("content", content);
				item.put("contact", r.p("contact", ""));
				item.put("operator", r.p("mobile", ""));
				item.put("time", Store.time(st.now()));
				User u = r.viewer();
				item.put("uid", u == null ? "" : u.uid);
				st.feedback.add(item);
				s.log("feedback #" + st.feedback.size() + ": " + content);
				return reply("感谢您的反馈", obj("code", "", "message", "感谢您的反馈", "key", "", "aid", ""));
			}
		});
		s.route("/duibatj/getAutoLoginUrl", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				return obj("url", s.absolute(mallLink(st, u, "/mall")));
			}
		});
		s.route("/mall", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = mallUser(st, r);
				StringBuilder html = new StringBuilder();
				html.append("<p>").append(escape(u.nickname)).append("，您有 <b>").append(u.coins).append("</b> 投资币</p><ul>");
				for (JsonElement el : Store.array(st.seed, "mall")) {
					JsonObject o = el.getAsJsonObject();
					html.append("<li>").append(escape(Store.str(o, "name", ""))).append(" — ")
							.append(Store.str(o, "integral", "0")).append(" 投资币 <a href=\"")
							.append(escape(mallLink(st, u, "/mall/exchange") + "&item=" + Store.str(o, "id", "")))
							.append("\">兑换</a></li>");
				}
				html.append("</ul>");
				return BackendServer.html("积分商城", html.toString());
			}
		});
		s.route("/mall/exchange", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = mallUser(st, r);
				String id = r.need("item");
				JsonObject item = null;
				for (JsonElement el : Store.array(st.seed, "mall")) {
					if (id.equals(Store.str(el.getAsJsonObject(), "id", ""))) {
						item = el.getAsJsonObject();
					}
				}
				if (item == null) {
					return BackendServer.html("兑换失败", "<p>商品不存在</p>");
				}
				long cost = item.get("integral").getAsLong();
				String name = Store.str(item, "name", "");
				String back = "<p><a href=\"" + escape(mallLink(st, u, "/mall")) + "\">返回商城</a></p>";
				if (u.coins < cost) {
					return BackendServer.html("兑换失败", "<p>投资币不足（需要 " + cost + "，现有 " + u.coins + "）</p>" + back);
				}
				u.coins -= cost;
				st.entry(u, "2", -cost, "积分商城兑换", name, "mall", "pay_content", name, "integral_str", "-" + cost);
				return BackendServer.html("兑换成功", "<p>已兑换 " + escape(name) + "，剩余 " + u.coins + " 投资币</p>" + back);
			}
		});
	}

	static SignState signState(Store st, User u) {
		SignState state = st.signs.get(u.uid);
		if (state == null) {
			state = new SignState();
			st.signs.put(u.uid, state);
		}
		return state;
	}

	static long signReward(Store st, int streak) {
		JsonArray rewards = Store.array(st.seed, "signRewards");
		if (rewards.size() == 0) {
			return 5;
		}
		int index = Math.max(0, Math.min(rewards.size() - 1, streak - 1));
		return rewards.get(index).getAsLong();
	}

	static String labelName(Store st, String id) {
		for (JsonElement el : Store.array(st.seed, "authLabels")) {
			JsonObject o = el.getAsJsonObject();
			if (id.equals(Store.str(o, "id", null))) {
				return Store.str(o, "name", "");
			}
		}
		return null;
	}

	private static String mallLink(Store st, User u, String path) {
		String ts = String.valueOf(st.now());
		return path + "?uid=" + u.uid + "&ts=" + ts + "&sign=" + st.key(u.uid, ts);
	}

	private static User mallUser(Store st, Req r) throws ApiException {
		String uid = r.need("uid");
		String ts = r.need("ts");
		st.checkKey(r.p("sign"), uid, ts);
		long issued;
		try {
			issued = Long.parseLong(ts);
		} catch (NumberFormatException e) {
			throw fail("参数格式错误: ts");
		}
		if (st.now() - issued > 24L * 3600 * 1000) {
			throw fail("链接已过期");
		}
		User u = st.user(uid);
		if (u == null) {
			throw fail("用户不存在");
		}
		return u;
	}

	static Map<String, Object> personPage(Store st, User target, User viewer, int page, Object videoList, List<Object> comments) {
		int follow = viewer == null ? 0 : st.followType(viewer.uid, target.uid);
		return obj("fans_num", String.valueOf(st.fansCount(target.uid)), "gender", target.gender, "isauth", target.isauth,
				"nickname", target.nickname, "p", String.valueOf(page), "picture", st.server.absolute(target.avatar),
				"signature", target.signature, "type", viewer != null && viewer.uid.equals(target.uid) ? "1" : "2",
				"username", target.nickname, "video_num", String.valueOf(st.worksCount(target.uid)), "video_list", videoList,
				"bgpic", "", "new_fans_num", "0", "new_follow_num", "0", "fllow_type", String.valueOf(follow),
				"is_vip", "0", "prise", "0", "comment_list", comments);
	}
}
