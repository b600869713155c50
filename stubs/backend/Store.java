// Backend stand-in for the tests and the launcher: the in-memory state behind BackendServer (accounts, tokens, SMS
// codes, content from the seed file, comments, favorites, follows, circle posts, messages, wallet entries, orders,
// purchases, points and tasks, uploads) and the helpers the API areas share. Nothing is written to disk except
// uploaded files. Every request runs while holding this object's lock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

public class Store {
	final BackendServer server;

	final String signSalt = System.getProperty("toujiang.signSalt", "SIGN_SALT_PLACEHOLDER");

	final String videoSignSalt = System.getProperty("toujiang.videoSignSalt", "YOUR_SIGN_SALT");

	final long reviewMillis = Long.getLong("toujiang.reviewSeconds", 30L) * 1000L;

	final SecureRandom random = new SecureRandom();
	private long seq = 100000;

	public static class User {
		public String uid;
		public String phone;
		public String passwordHash;
		public String nickname;
		public String avatar = "";
		public String signature = "";
		public String gender = "1";
		public String birthday = "";
		public String thirdType;
		public String thirdOpenid;
		public String isauth = "0";
		public String authName = "";
		public String authKeyword = "";
		public long cash;
		public long pendingCash;
		public long coins;
		public long created;
	}

	public static class Channel {
		public String cid;
		public String cname;
		public boolean recommend;
	}

	public static class Content {
		public String aid;
		public String cid;
		public String uid;
		public String typeId = "0";
		public String title = "";
		public String desc = "";
		public String text = "";
		public String image = "";
		public List<String> images = new ArrayList<>();
		public String video = "";
		public String duration = "";
		public String url = "";
		public String chargeType = "0";
		public long price;
		public long integral;
		public boolean report;
		public boolean work;
		public String status = "3";
		public boolean deleted;
		public long time;
		public long seq;
		public long submitted;
		public int clicks;
		public int shares;

		public boolean paid() {
			return "1".equals(chargeType) || "2".equals(chargeType);
		}

		public boolean visible() {
			return !deleted && "3".equals(status);
		}
	}

	public static class Lesson {
		public String id;
		public String title = "";
		public String desc = "";
		public String pic = "";
		public String expertUid;
		public long time;
		public long seq;
		public List<Period> periods = new ArrayList<>();
	}

	public static class Period {
		public String periodid;
		public String fileid;
		public String name = "";
		public String desc = "";
		public String video = "";
		public String duration = "";
		public long price;
		public Lesson lesson;

		public boolean paid() {
			return price > 0;
		}
	}

	public static class Comment {
		public String id;
		public String elType;
		public String elId;
		public String uid;
		public String text;
		public String parentId = "0";
		public String toUid;
		public long time;
		public long seq;
		public int floor;
		public Set<String> supporters = new HashSet<>();
	}

	public static class Fav {
		public String typeId;
		public String elType;
		public String aid;
		public long time;
		public long seq;
	}

	public static class Post {
		public String id;
		public String uid;
		public String type = "1";
		public String text = "";
		public String url = "";
		public String title = "";
		public String cover = "";
		public List<String> images = new ArrayList<>();
		public String vurl = "";
		public String vpic = "";
		public String vtime = "";
		public long time;
		public long seq;
		public int views;
		public int shares;
		public Set<String> supporters = new HashSet<>();
		public boolean deleted;
	}

	public static class Message {
		public String id;
		public String toUid;
		public String fromUid;
		public int type;
		public int typeId;
		public String aid = "";
		public String title = "";
		public String imgurl = "";
		public String content = "";
		public String linkUrl = "";
		public long time;
		public long seq;
	}

	public static class CircleMessage {
		public String id;
		public String toUid;
		public String fromUid;
		public int infoType;
		public String postId;
		public String comment = "";
		public long time;
		public long seq;
	}

	public static class Entry {
		public String id;
		public String uid;
		public String unitType;
		public long amount;
		public String title = "";
		public String desc = "";
		public String source = "";
		public Map<String, String> detail = new LinkedHashMap<>();
		public long time;
		public long seq;
	}

	public static class Order {
		public String no;
		public String uid;
		public String kind;
		public String ref = "";
		public String title = "";
		public String payType = "";
		public long price;
		public long coins;
		public String status = "待支付";
		public String ttoken = "";
		public String tkey = "";
		public long time;
	}

	public static class Purchase {
		public String kind;
		public String id;
		public String chargeType = "1";
		public long price;
		public long time;
		public long seq;
	}

	public static class Task {
		public String tid;
		public int type;
		public String name = "";
		public String detail = "";
		public String event = "";
		public int target = 1;
		public long integral;
	}

	public static class TaskState {
		public String day = "";
		public int done;
		public boolean claimed;
	}

	public static class SignState {
		public String lastDay = "";
		public int streak;
	}

	public static class AuthRequest {
		public String uid;
		public String desc = "";
		public String label = "";
		public String labelNames = "";
		public String phone = "";
		public String pic = "";
		public int status = 2;
		public long time;
	}

	public static class SmsCode {
		public String code;
		public String purpose;
		public long sent;
		public int tries;
	}

	public static class Grant {
		public String accessKeyId;
		public String accessKeySecret;
		public String securityToken;
		public String uid;
		public String key;
		public long expires;
	}

	public static class OssObject {
		public String bucket;
		public String key;
		public String path;
		public String url;
		public String uid;
		public long size;
		public long time;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, SmsCode> smsCodes = new HashMap<>();
	final Map<String, Long> resetAllowed = new HashMap<>();
	final Map<String, Map<String, Long>> follows = new HashMap<>();
	final List<Channel> channels = new ArrayList<>();
	final Map<String, Content> contents = new LinkedHashMap<>();
	final Map<String, Lesson> lessons = new LinkedHashMap<>();
	final Map<String, Period> periods = new LinkedHashMap<>();
	final Map<String, Comment> comments = new LinkedHashMap<>();
	final Map<String, Map<String, Fav>> favs = new HashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final List<Message> messages = new ArrayList<>();
	final List<CircleMessage> circleMessages = new ArrayList<>();
	final List<Entry> entries = new ArrayList<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, Map<String, Purchase>> purchases = new HashMap<>();
	final Map<String, SignState> signs = new HashMap<>();
	final Map<String, Map<String, TaskState>> taskStates = new HashMap<>();
	final List<Task> tasks = new ArrayList<>();
	final Map<String, AuthRequest> auths = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	final Map<String, Grant> grants = new HashMap<>();
	final Map<String, Map<String, Object>> multipartUploads = new HashMap<>();
	final Map<String, OssObject> ossObjects = new LinkedHashMap<>();
	final Map<String, Map<String, Integer>> votes = new HashMap<>();
	final Map<String, Integer> counters = new HashMap<>();
	final Map<String, String> tickets = new HashMap<>();
	JsonObject seed = new JsonObject();

	Store(BackendServer server) {
		this.server = server;
	}

	synchronized String nextId() {
		return String.valueOf(++seq);
	}

	synchronized long nextSeq() {
		return ++seq;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return BackendServer.hex(b);
	}

	String randomDigits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	long now() {
		return System.currentTimeMillis();
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static String week(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		return names[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	String today() {
		return day(now());
	}

	String yesterday() {
		return day(now() - 24L * 3600 * 1000);
	}

	static String money(long fen) {
		String sign = fen < 0 ? "-" : "";
		long abs = Math.abs(fen);
		return sign + (abs / 100) + "." + String.format("%02d", abs % 100);
	}

	static long parseMoney(String text, String what) throws BackendServer.ApiException {
		try {
			BigDecimal value = new BigDecimal(text.trim());
			if (value.signum() < 0 || value.scale() > 2) {
				throw fail(what + "格式错误");
			}
			return value.movePointRight(2).longValueExact();
		} catch (NumberFormatException | ArithmeticException e) {
			throw fail(what + "格式错误");
		}
	}

	String key(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value).append('_');
		}
		return BackendServer.md5(sb.append(signSalt).toString());
	}

	void checkKey(String sent, String... values) throws BackendServer.ApiException {
		if (sent == null || !sent.equalsIgnoreCase(key(values))) {
			throw fail("签名校验失败");
		}
	}

	static String hashPassword(String password) {
		return BackendServer.hex(BackendServer.digest("SHA-256", ("toujiang-stand-in:" + password).getBytes(BackendServer.UTF8)));
	}

	User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	User userByToken(String token) {
		String uid = token == null ? null : tokens.get(token);
		return uid == null ? null : users.get(uid);
	}

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	User newUser(String nickname) {
		User u = new User();
		u.uid = nextId();
		u.nickname = nickname;
		u.created = now();
		users.put(u.uid, u);
		return u;
	}

	String login(User u) {
		String token = randomHex(16);
		tokens.put(token, u.uid);
		return token;
	}

	void logoutEverywhere(User u) {
		tokens.values().removeAll(Collections.singleton(u.uid));
	}

	String nick(String uid) {
		User u = user(uid);
		return u == null ? "" : u.nickname;
	}

	String avatar(String uid) {
		User u = user(uid);
		return u == null ? "" : server.absolute(u.avatar);
	}

	boolean follows(String from, String to) {
		Map<String, Long> map = follows.get(from);
		return map != null && map.containsKey(to);
	}

	int followType(String viewer, String target) {
		if (viewer == null || target == null) {
			return 0;
		}
		boolean out = follows(viewer, target);
		boolean in = follows(target, viewer);
		return out && in ? 2 : out ? 1 : in ? 3 : 0;
	}

	int followCount(String uid) {
		Map<String, Long> map = follows.get(uid);
		return map == null ? 0 : map.size();
	}

	int fansCount(String uid) {
		int n = 0;
		for (Map<String, Long> map : follows.values()) {
			if (map.containsKey(uid)) {
				n++;
			}
		}
		return n;
	}

	int worksCount(String uid) {
		int n = 0;
		for (Content c : contents.values()) {
			if (uid.equals(c.uid) && c.visible()) {
				n++;
			}
		}
		return n;
	}

	Map<String, Fav> favsOf(String uid) {
		Map<String, Fav> map = favs.get(uid);
		if (map == null) {
			map = new LinkedHashMap<>();
			favs.put(uid, map);
		}
		return map;
	}

	int favCount(String typeId, String elType, String aid) {
		String key = typeId + ":" + elType + ":" + aid;
		int n = 0;
		for (Map<String, Fav> map : favs.values()) {
			if (map.containsKey(key)) {
				n++;
			}
		}
		return n;
	}

	Map<String, Object> userInfo(User u, String token, String flag) {
		Map<String, Object> m = obj(
				"userid", u.uid,
				"uid", u.uid,
				"username", u.phone == null ? "" : u.phone,
				"nickname", u.nickname,
				"avatar", server.absolute(u.avatar),
				"signature", u.signature,
				"gender", u.gender,
				"birthday", u.birthday,
				"status", "1",
				"token", token == null ? "" : token,
				"flag", flag,
				"isauth", u.isauth,
				"auth_name", u.authName,
				"auth_keyword", u.authKeyword,
				"fans_num", String.valueOf(fansCount(u.uid)),
				"follow_num", String.valueOf(followCount(u.uid)),
				"video_num", String.valueOf(worksCount(u.uid)),
				"collection_num", String.valueOf(favsOf(u.uid).size()),
				"integral", String.valueOf(u.coins),
				"integral_news_status", hasClaimableTask(u) ? 1 : 0,
				"is_vip", "0",
				"vip_expiration_time", "");
		return m;
	}

	String issueSms(String phone, String purpose) throws BackendServer.ApiException {
		SmsCode last = smsCodes.get(phone);
		if (last != null && now() - last.sent < 60_000L) {
			throw fail("验证码发送过于频繁，请稍后再试");
		}
		SmsCode code = new SmsCode();
		code.code = randomDigits(6);
		code.purpose = purpose;
		code.sent = now();
		smsCodes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + " (" + purpose + "): " + code.code);
		return code.code;
	}

	String pendingSmsCode(String phone) {
		SmsCode code = smsCodes.get(phone);
		return code == null || now() - code.sent > 10 * 60_000L ? null : code.code;
	}

	void useSms(String phone, String code) throws BackendServer.ApiException {
		SmsCode sent = smsCodes.get(phone);
		if (sent == null || now() - sent.sent > 10 * 60_000L) {
			throw fail("验证码已失效，请重新获取");
		}
		if (!sent.code.equals(code == null ? "" : code.trim())) {
			if (++sent.tries >= 5) {
				smsCodes.remove(phone);
			}
			throw fail("验证码错误");
		}
		smsCodes.remove(phone);
	}

	static void checkPhone(String phone) throws BackendServer.ApiException {
		if (!phone.matches("1\\d{10}")) {
			throw fail("手机号格式错误");
		}
	}

	static void checkPassword(String password) throws BackendServer.ApiException {
		if (password.length() < 6 || password.length() > 16) {
			throw fail("密码长度为6-16位");
		}
	}

	Map<String, Purchase> purchasesOf(String uid) {
		Map<String, Purchase> map = purchases.get(uid);
		if (map == null) {
			map = new LinkedHashMap<>();
			purchases.put(uid, map);
		}
		return map;
	}

	boolean bought(User u, String kind, String id) {
		return u != null && purchasesOf(u.uid).containsKey(kind + ":" + id);
	}

	Purchase addPurchase(User u, String kind, String id, String chargeType, long price) {
		Purchase p = new Purchase();
		p.kind = kind;
		p.id = id;
		p.chargeType = chargeType;
		p.price = price;
		p.time = now();
		p.seq = nextSeq();
		purchasesOf(u.uid).put(kind + ":" + id, p);
		return p;
	}

	boolean canSee(User u, Content c) {
		return !c.paid() || (u != null && (u.uid.equals(c.uid) || bought(u, "content", c.aid)));
	}

	boolean canPlay(User u, Period p) {
		return !p.paid() || (u != null && (u.uid.equals(p.lesson.expertUid) || bought(u, "period", p.periodid)));
	}

	Content visibleContent(String aid) throws BackendServer.ApiException {
		Content c = aid == null ? null : contents.get(aid);
		if (c == null || c.deleted) {
			throw fail("内容不存在或已删除");
		}
		return c;
	}

	Period period(String periodid) throws BackendServer.ApiException {
		Period p = periodid == null ? null : periods.get(periodid);
		if (p == null) {
			throw fail("课时不存在");
		}
		return p;
	}

	Lesson lesson(String id) throws BackendServer.ApiException {
		Lesson l = id == null ? null : lessons.get(id);
		if (l == null) {
			throw fail("课程不存在");
		}
		return l;
	}

	Post livePost(String id) throws BackendServer.ApiException {
		Post p = id == null ? null : posts.get(id);
		if (p == null || p.deleted) {
			throw fail("动态不存在或已删除");
		}
		return p;
	}

	void checkTarget(String elType, String id) throws BackendServer.ApiException {
		if ("2".equals(elType)) {
			livePost(id);
		} else if ("3".equals(elType)) {
			lesson(id);
		} else if ("4".equals(elType)) {
			period(id);
		} else if ("1".equals(elType) || "".equals(elType)) {
			visibleContent(id);
		} else {
			throw fail("参数错误: el_type");
		}
	}

	Message message(String toUid, String fromUid, int type, Content about, String content, String linkUrl) {
		Message m = new Message();
		m.id = nextId();
		m.toUid = toUid;
		m.fromUid = fromUid;
		m.type = type;
		if (about != null) {
			m.typeId = "1".equals(about.typeId) ? 1 : 0;
			m.aid = about.aid;
			m.title = about.title;
			m.imgurl = about.image;
		}
		m.content = content == null ? "" : content;
		m.linkUrl = linkUrl == null ? "" : linkUrl;
		m.time = now();
		m.seq = nextSeq();
		messages.add(m);
		return m;
	}

	void circleMessage(String toUid, String fromUid, int infoType, Post post, String comment) {
		if (toUid == null || toUid.equals(fromUid)) {
			return;
		}
		CircleMessage m = new CircleMessage();
		m.id = nextId();
		m.toUid = toUid;
		m.fromUid = fromUid;
		m.infoType = infoType;
		m.postId = post.id;
		m.comment = comment == null ? "" : comment;
		m.time = now();
		m.seq = nextSeq();
		circleMessages.add(m);
	}

	Entry entry(User u, String unitType, long amount, String title, String desc, String source, String... detail) {
		Entry e = new Entry();
		e.id = nextId();
		e.uid = u.uid;
		e.unitType = unitType;
		e.amount = amount;
		e.title = title;
		e.desc = desc == null ? "" : desc;
		e.source = source;
		e.time = now();
		e.seq = nextSeq();
		for (int i = 0; i + 1 < detail.length; i += 2) {
			if (detail[i + 1] != null && !detail[i + 1].isEmpty()) {
				e.detail.put(detail[i], detail[i + 1]);
			}
		}
		entries.add(e);
		return e;
	}

	void award(User u, long coins, String title, String source) {
		u.coins += coins;
		entry(u, "2", coins, title, "获得" + coins + "投资币", source, "task_title", title, "integral_str", "+" + coins);
	}

	Map<String, TaskState> taskStatesOf(String uid) {
		Map<String, TaskState> map = taskStates.get(uid);
		if (map == null) {
			map = new HashMap<>();
			taskStates.put(uid, map);
		}
		return map;
	}

	TaskState taskState(User u, Task t) {
		Map<String, TaskState> map = taskStatesOf(u.uid);
		TaskState s = map.get(t.tid);
		if (s == null || (t.type == 1 && !today().equals(s.day))) {
			s = new TaskState();
			s.day = today();
			map.put(t.tid, s);
		}
		if ("phone".equals(t.event)) {
			s.done = u.phone != null ? 1 : 0;
		} else if ("profile".equals(t.event)) {
			s.done = !u.avatar.isEmpty() && !u.signature.isEmpty() ? 1 : 0;
		} else if ("auth".equals(t.event)) {
			s.done = "1".equals(u.isauth) ? 1 : 0;
		}
		return s;
	}

	String taskStatus(User u, Task t) {
		TaskState s = taskState(u, t);
		return s.claimed ? "2" : s.done >= t.target ? "1" : "0";
	}

	void taskEvent(User u, String event, int amount) {
		if (u == null) {
			return;
		}
		for (Task t : tasks) {
			if (t.event.equals(event)) {
				TaskState s = taskState(u, t);
				if (!s.claimed) {
					s.done = Math.min(t.target, s.done + amount);
				}
			}
		}
	}

	boolean hasClaimableTask(User u) {
		for (Task t : tasks) {
			if ("1".equals(taskStatus(u, t))) {
				return true;
			}
		}
		return false;
	}

	void tick() {
		long now = now();
		for (Content c : contents.values()) {
			if (c.work && "1".equals(c.status) && !c.deleted && now - c.submitted >= reviewMillis) {
				c.status = "3";
				c.time = now;
				c.seq = nextSeq();
				message(c.uid, null, 5, c, "您的作品《" + c.title + "》已通过审核并发布", "");
			}
		}
		for (Entry e : entries) {
			if ("withdraw".equals(e.source) && "处理中".equals(e.detail.get("status")) && now - e.time >= reviewMillis) {
				e.detail.put("status", "已到账");
				User u = user(e.uid);
				if (u != null) {
					u.pendingCash = Math.max(0, u.pendingCash + e.amount);
				}
			}
		}
		for (AuthRequest a : auths.values()) {
			if (a.status == 2 && now - a.time >= reviewMillis) {
				a.status = 1;
				User u = user(a.uid);
				if (u != null) {
					u.isauth = "1";
					u.authName = a.desc.length() > 20 ? a.desc.substring(0, 20) : a.desc;
					u.authKeyword = a.labelNames;
					message(u.uid, null, 5, null, "恭喜，您的作者认证已通过", "");
				}
			}
		}
	}

	void loadSeed() {
		JsonObject root;
		try {
			root = readSeed();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the backend seed file: " + e, e);
		}
		seed = root;
		long now = now();
		for (JsonElement el : array(root, "channels")) {
			JsonObject o = el.getAsJsonObject();
			Channel c = new Channel();
			c.cid = str(o, "cid", "");
			c.cname = str(o, "cname", "");
			c.recommend = o.has("recommend") && o.get("recommend").getAsBoolean();
			channels.add(c);
		}
		for (JsonElement el : array(root, "users")) {
			JsonObject o = el.getAsJsonObject();
			User u = new User();
			u.uid = str(o, "uid", null);
			u.phone = str(o, "phone", null);
			String password = str(o, "password", null);
			u.passwordHash = password == null ? null : hashPassword(password);
			u.nickname = str(o, "nickname", "用户" + u.uid);
			u.avatar = str(o, "avatar", "");
			u.signature = str(o, "signature", "");
			u.gender = str(o, "gender", "1");
			u.birthday = str(o, "birthday", "");
			u.isauth = str(o, "isauth", "0");
			u.authName = str(o, "auth_name", "");
			u.authKeyword = str(o, "auth_keyword", "");
			u.created = now - 30L * 24 * 3600 * 1000;
			users.put(u.uid, u);
			long cash = 0;
			long coins = o.has("coins") ? o.get("coins").getAsLong() : 0;
			try {
				cash = parseMoney(str(o, "cash", "0"), "cash");
			} catch (BackendServer.ApiException e) {
				throw new IllegalStateException("seed user " + u.uid + ": bad cash");
			}
			if (cash > 0) {
				u.cash = cash;
				entry(u, "1", cash, "账户初始余额", "体验账户初始余额", "seed", "price_str", money(cash));
			}
			if (coins > 0) {
				u.coins = coins;
				entry(u, "2", coins, "账户初始投资币", "体验账户初始投资币", "seed", "integral_str", "+" + coins);
			}
		}
		for (JsonElement el : array(root, "follows")) {
			JsonArray pair = el.getAsJsonArray();
			follow(pair.get(0).getAsString(), pair.get(1).getAsString());
		}
		List<Content> seeded = new ArrayList<>();
		for (JsonElement el : array(root, "contents")) {
			JsonObject o = el.getAsJsonObject();
			Content c = new Content();
			c.aid = str(o, "aid", null);
			c.cid = str(o, "cid", "");
			c.uid = str(o, "uid", null);
			c.typeId = str(o, "type_id", "0");
			c.title = str(o, "title", "");
			c.desc = str(o, "desc", "");
			c.text = str(o, "content", "");
			c.image = str(o, "image", "");
			for (JsonElement img : array(o, "images")) {
				c.images.add(img.getAsString());
			}
			c.video = str(o, "video", "");
			c.duration = str(o, "duration", "");
			c.url = str(o, "url", "");
			c.chargeType = str(o, "charge_type", "0");
			c.integral = o.has("integral") ? o.get("integral").getAsLong() : 0;
			try {
				c.price = parseMoney(str(o, "price", "0"), "price");
			} catch (BackendServer.ApiException e) {
				throw new IllegalStateException("seed content " + c.aid + ": bad price");
			}
			c.report = o.has("report") && o.get("report").getAsBoolean();
			c.clicks = o.has("clicks") ? o.get("clicks").getAsInt() : 0;
			c.time = now - minutes(o) * 60_000L;
			contents.put(c.aid, c);
			seeded.add(c);
		}
		Collections.sort(seeded, new Comparator<Content>() {
			@Override
			public int compare(Content a, Content b) {
				return Long.compare(a.time, b.time);
			}
		});
		for (Content c : seeded) {
			c.seq = nextSeq();
		}
		for (JsonElement el : array(root, "lessons")) {
			JsonObject o = el.getAsJsonObject();
			Lesson l = new Lesson();
			l.id = str(o, "id", null);
			l.title = str(o, "title", "");
			l.desc = str(o, "desc", "");
			l.pic = str(o, "pic", "");
			l.expertUid = str(o, "expert_uid", null);
			l.time = now - minutes(o) * 60_000L;
			l.seq = nextSeq();
			for (JsonElement pe : array(o, "periods")) {
				JsonObject po = pe.getAsJsonObject();
				Period p = new Period();
				p.periodid = str(po, "periodid", null);
				p.fileid = str(po, "fileid", "f" + p.periodid);
				p.name = str(po, "name", "");
				p.desc = str(po, "desc", "");
				p.video = str(po, "video", "/media/lesson-" + p.periodid + ".mp4");
				p.duration = str(po, "duration", "");
				try {
					p.price = parseMoney(str(po, "price", "0"), "price");
				} catch (BackendServer.ApiException e) {
					throw new IllegalStateException("seed period " + p.periodid + ": bad price");
				}
				p.lesson = l;
				l.periods.add(p);
				periods.put(p.periodid, p);
			}
			lessons.put(l.id, l);
		}
		List<Post> seededPosts = new ArrayList<>();
		for (JsonElement el : array(root, "posts")) {
			JsonObject o = el.getAsJsonObject();
			Post p = new Post();
			p.id = str(o, "id", null);
			p.uid = str(o, "uid", null);
			p.type = str(o, "type", "1");
			p.text = str(o, "text", "");
			p.url = str(o, "url", "");
			p.title = str(o, "title", "");
			p.cover = str(o, "cover", "");
			for (JsonElement img : array(o, "images")) {
				p.images.add(img.getAsString());
			}
			if (o.has("video")) {
				JsonObject v = o.getAsJsonObject("video");
				p.vurl = str(v, "vurl", "");
				p.vpic = str(v, "vpic", "");
				p.vtime = str(v, "vtime", "");
			}
			p.views = o.has("views") ? o.get("views").getAsInt() : 0;
			p.shares = o.has("shares") ? o.get("shares").getAsInt() : 0;
			for (JsonElement s : array(o, "supporters")) {
				p.supporters.add(s.getAsString());
			}
			p.time = now - minutes(o) * 60_000L;
			posts.put(p.id, p);
			seededPosts.add(p);
		}
		Collections.sort(seededPosts, new Comparator<Post>() {
			@Override
			public int compare(Post a, Post b) {
				return Long.compare(a.time, b.time);
			}
		});
		for (Post p : seededPosts) {
			p.seq = nextSeq();
		}
		List<Comment> seededComments = new ArrayList<>();
		for (JsonElement el : array(root, "comments")) {
			JsonObject o = el.getAsJsonObject();
			Comment c = new Comment();
			c.elType = str(o, "el_type", "1");
			c.elId = str(o, "el_id", "");
			c.uid = str(o, "uid", null);
			c.text = str(o, "content", "");
			c.time = now - minutes(o) * 60_000L;
			seededComments.add(c);
		}
		Collections.sort(seededComments, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				return Long.compare(a.time, b.time);
			}
		});
		for (Comment c : seededComments) {
			c.seq = nextSeq();
			c.id = String.valueOf(c.seq);
			c.floor = countComments(c.elType, c.elId) + 1;
			comments.put(c.id, c);
		}
		for (JsonElement el : array(root, "purchases")) {
			JsonObject o = el.getAsJsonObject();
			User u = user(str(o, "uid", null));
			if (u == null) {
				continue;
			}
			if (o.has("period")) {
				Period p = periods.get(o.get("period").getAsString());
				if (p != null) {
					addPurchase(u, "period", p.periodid, "1", p.price);
				}
			} else if (o.has("aid")) {
				Content c = contents.get(o.get("aid").getAsString());
				if (c != null) {
					addPurchase(u, "content", c.aid, c.chargeType, "2".equals(c.chargeType) ? c.integral : c.price);
				}
			}
		}
		for (JsonElement el : array(root, "messages")) {
			JsonObject o = el.getAsJsonObject();
			Content about = o.has("aid") ? contents.get(o.get("aid").getAsString()) : null;
			Message m = message(str(o, "to", null), str(o, "from", null), o.has("type") ? o.get("type").getAsInt() : 5,
					about, str(o, "content", ""), server.absolute(str(o, "link_url", "")));
			m.time = now - minutes(o) * 60_000L;
		}
		for (JsonElement el : array(root, "tasks")) {
			JsonObject o = el.getAsJsonObject();
			Task t = new Task();
			t.tid = str(o, "t_id", null);
			t.type = o.has("type") ? o.get("type").getAsInt() : 1;
			t.name = str(o, "name", "");
			t.detail = str(o, "detail", "");
			t.event = str(o, "event", "");
			t.target = o.has("target") ? o.get("target").getAsInt() : 1;
			t.integral = o.has("integral") ? o.get("integral").getAsLong() : 0;
			tasks.add(t);
		}
		server.log("seed: " + users.size() + " users, " + contents.size() + " contents, " + lessons.size() + " lessons, "
				+ posts.size() + " posts, " + tasks.size() + " tasks");
	}

	private JsonObject readSeed() throws Exception {
		String path = System.getProperty("toujiang.seed");
		Reader reader = null;
		if (path != null && !path.isEmpty()) {
			reader = new InputStreamReader(new java.io.FileInputStream(path), BackendServer.UTF8);
		} else {
			File file = new File("stubs/backend/seed.json");
			if (file.isFile()) {
				reader = new InputStreamReader(new java.io.FileInputStream(file), BackendServer.UTF8);
			} else {
				InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
				if (in == null) {
					in = Store.class.getResourceAsStream("seed.json");
				}
				if (in == null) {
					throw new IllegalStateException("seed.json not found (set -Dtoujiang.seed=path)");
				}
				reader = new InputStreamReader(in, BackendServer.UTF8);
			}
		}
		try {
			return new JsonParser().parse(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
	}

	private static long minutes(JsonObject o) {
		return o.has("minutesAgo") ? o.get("minutesAgo").getAsLong() : 0;
	}

	static JsonArray array(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	static String str(JsonObject o, String key, String def) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return def;
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	JsonObject seedObject(String key) {
		return seed.has(key) && seed.get(key).isJsonObject() ? seed.getAsJsonObject(key) : new JsonObject();
	}

	int countComments(String elType, String elId) {
		int n = 0;
		for (Comment c : comments.values()) {
			if (c.elType.equals(elType) && c.elId.equals(elId)) {
				n++;
			}
		}
		return n;
	}

	void follow(String from, String to) {
		Map<String, Long> map = follows.get(from);
		if (map == null) {
			map = new LinkedHashMap<>();
			follows.put(from, map);
		}
		map.put(to, nextSeq());
	}

	int counter(String key, int delta) {
		Integer v = counters.get(key);
		int next = (v == null ? 0 : v) + delta;
		counters.put(key, next);
		return next;
	}

	static <T> List<T> page(List<T> sortedNewestFirst, long cursor, int limit, SeqOf<T> seqOf) {
		List<T> out = new ArrayList<>();
		for (T t : sortedNewestFirst) {
			if (seqOf.seq(t) < cursor) {
				out.add(t);
				if (out.size() >= limit) {
					break;
				}
			}
		}
		return out;
	}

	interface SeqOf<T> {
		long seq(T t);
	}

	static <T> List<T> pageNumber(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
