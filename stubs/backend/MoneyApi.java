// Backend stand-in for the tests and the launcher: money. wallet/* (balance, statement and its items, signed
// withdrawals refused beyond the balance and paid out after the review delay), pay/* (buying content from the wallet:
// cash 104 and coins 105 deduct and unlock, WeChat 101 and Alipay 102 orders are created and stay unpaid; my
// purchases), integralRecharge/* (coin packages and recharge orders, unpaid), the lesson orders Lession/payOrder and
// Lession/getPayUrl (whose pay page on this server keeps the order unpaid) and the legacy recharge/VIP paths.
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Content;
import backend.Store.Entry;
import backend.Store.Order;
import backend.Store.Period;
import backend.Store.Purchase;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

/**
 * Each route finds the caller with r.user() and works on the shared Store. Wallet changes adjust
 * the User's cash or coins and record an Entry through st.entry. Orders are made by order(),
 * stored in st.orders under a TJ number and given pay parameters by charge(), and no route in this
 * class sets an order's status. Amounts are whole hundredths of a yuan, as parseLoose shows by
 * moving the decimal point two places. Lesson orders need two calls in order: Lession/payOrder
 * sets ttoken and tkey, and Lession/getPayUrl must receive both back before it sets the pay type
 * and returns the /pay/order link.
 */
public class MoneyApi {
	static final String PAY_WECHAT = "101";
	static final String PAY_ALIPAY = "102";
	static final String PAY_CASH = "104";
	static final String PAY_COINS = "105";

	static void register(final BackendServer s) {
		final Store st = s.getStore();

		s.route("/wallet/getUserBalance", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				JsonObject wallet = st.seedObject("wallet");
				return obj("amount", Store.money(u.cash), "integral", String.valueOf(u.coins),
						"withdrawalAmount", Store.money(u.cash), "notWithdrawalAmount", Store.money(u.pendingCash),
						"minWithdrawalMoney", Store.str(wallet, "minWithdrawal", "10.00"),
						"paymethod", Store.str(wallet, "paymethod", "1,2"));
			}
		});
		s.route("/wallet/walletDetailed", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<Object> list = new ArrayList<>();
				for (Entry e : Store.pageNumber(entriesOf(st, u, null), Math.max(1, r.num("page", 1)), 20)) {
					list.add(entryItem(e));
				}
				return list;
			}
		});
		s.route("/wallet/walletDetailedInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String id = r.need("id");
				for (Entry e : st.entries) {
					if (e.id.equals(id) && e.uid.equals(u.uid)) {
						Map<String, String> d = e.detail;
						return obj("pay_type", v(d, "pay_type"), "pay_content", v(d, "pay_content"), "trade_no", "T" + e.id,
								"time", Store.time(e.time), "status", d.containsKey("status") ? d.get("status") : "成功",
								"price_str", "1".equals(e.unitType) ? signed(e) : v(d, "price_str"), "tab_title", e.title,
								"integral_str", "2".equals(e.unitType) ? signed(e) : v(d, "integral_str"), "task_title", v(d, "task_title"),
								"withdrawal_type", v(d, "withdrawal_type"), "real_name", v(d, "real_name"), "phone_num", v(d, "phone_num"),
								"account", v(d, "account"), "recharge_type", v(d, "recharge_type"));
					}
				}
				throw fail("明细不存在");
			}
		});
		s.route("/wallet/sendWithdraw", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String amountText = r.need("amount");
				String account = r.need("account");
				String realName = r.need("realName");
				String phone = r.need("phoneNum");
				st.checkKey(r.p("key"), r.p("amount"), r.p("account"), r.p("realName"), r.p("phoneNum"), r.p("token"));
				long amount = Store.parseMoney(amountText, "提现金额");
				long min = Store.parseMoney(Store.str(st.seedObject("wallet"), "minWithdrawal", "10.00"), "minWithdrawal");
				if (amount <= 0) {
					throw fail("提现金额必须大于0");
				}
				if (amount < min) {
					throw fail("单次提现金额不能少于" + Store.money(min) + "元");
				}
				if (amount > u.cash) {
					throw fail("提现金额超过可提现余额" + Store.money(u.cash) + "元");
				}
				Store.checkPhone(phone);
				u.cash -= amount;
				u.pendingCash += amount;
				st.entry(u, "1", -amount, "提现", "提现到支付宝 " + account, "withdraw", "withdrawal_type", "支付宝",
						"account", account, "real_name", realName, "phone_num", phone, "status", "处理中");
				return reply("提现申请已提交，预计" + Math.max(1, st.reviewMillis / 1000) + "秒内到账", null);
			}
		});
		s.route("/wallet/withdrawRecord", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int page = Math.max(1, r.num("p", 1));
				List<Entry> all = entriesOf(st, u, "withdraw");
				List<Object> list = new ArrayList<>();
				for (Entry e : Store.pageNumber(all, page, 20)) {
					String status = v(e.detail, "status");
					list.add(obj("title", e.title, "postTime", Store.time(e.time), "status", status,
							"statusType", "已到账".equals(status) ? "1" : "0", "amount", Store.money(-e.amount), "payTypeStr", "",
							"accountTypeStr", v(e.detail, "withdrawal_type"), "account", v(e.detail, "account"), "tradeNo", "T" + e.id, "phoneNum", v(e.detail, "phone_num")));
				}
				return obj("page", page, "pageNum", pages(all.size(), 20), "list", list);
			}
		});
		s.route("/recharge/getRechargeList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int page = Math.max(1, r.num("p", 1));
				List<Order> all = new ArrayList<>();
				for (Order o : st.orders.values()) {
					if (o.uid.equals(u.uid) && "recharge".equals(o.kind)) {
						all.add(o);
					}
				}
				Collections.reverse(all);
				List<Object> list = new ArrayList<>();
				for (Order o : Store.pageNumber(all, page, 20)) {
					list.add(obj("title", o.title, "postTime", Store.time(o.time), "status", o.status,
							"statusType", "已支付".equals(o.status) ? "1" : "0", "amount", Store.money(o.price),
							"payTypeStr", payName(o.payType), "accountTypeStr", "", "tradeNo", o.no, "phoneNum", u.phone == null ? "" : u.phone));
				}
				return obj("page", page, "pageNum", pages(all.size(), 20), "list", list);
			}
		});

		s.route("/pay/paymentArticle", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String payType = r.need("pay_type");
				String aid = r.need("aid");
				st.checkKey(r.p("key"), r.p("pay_type"), r.p("aid"), r.p("deviceModel"), r.p("token"));
				Content c = st.visibleContent(aid);
				if (!c.visible()) {
					throw fail("内容审核中");
				}
				if (!c.paid()) {
					throw fail("该内容免费，无需购买");
				}
				if (u.uid.equals(c.uid)) {
					throw fail("不能购买自己的作品");
				}
				if (st.bought(u, "content", c.aid)) {
					throw fail("您已购买过该内容");
				}
				User author = st.user(c.uid);
				if (PAY_CASH.equals(payType)) {
					if (!"1".equals(c.chargeType)) {
						throw fail("该内容需使用投资币购买");
					}
					if (u.cash < c.price) {
						throw fail("余额不足，请先充值");
					}
					u.cash -= c.price;
					st.entry(u, "1", -c.price, "购买内容", c.title, "buy", "pay_type", "现金余额", "pay_content", c.title);
					if (author != null) {
						author.cash += c.price;
						st.entry(author, "1", c.price, "内容收入", c.title, "income", "pay_content", c.title);
					}
					return bought(st, u, c, c.price);
				}
				if (PAY_COINS.equals(payType)) {
					if (!"2".equals(c.chargeType)) {
						throw fail("该内容需使用现金购买");
					}
					if (u.coins < c.integral) {
						throw fail("投资币不足，请先充值");
					}
					u.coins -= c.integral;
					st.entry(u, "2", -c.integral, "购买内容", c.title, "buy", "pay_type", "投资币", "pay_content", c.title);
					if (author != null) {
						author.coins += c.integral;
						st.entry(author, "2", c.integral, "内容收入", c.title, "income", "pay_content", c.title);
					}
					return bought(st, u, c, c.integral);
				}
				if (PAY_WECHAT.equals(payType) || PAY_ALIPAY.equals(payType)) {
					if (!"1".equals(c.chargeType)) {
						throw fail("该内容需使用投资币购买");
					}
					Order o = order(st, u, "content", c.aid, c.title, payType, c.price, 0);
					return reply("订单已创建", charge(st, o));
				}
				throw fail("不支持的支付方式");
			}
		});
		s.route("/pay/getPayList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int page = Math.max(0, r.num("p", 0));
				boolean lessons = "4".equals(r.p("el_type", ""));
				List<Purchase> all = new ArrayList<>();
				for (Purchase p : st.purchasesOf(u.uid).values()) {
					if (lessons ? "period".equals(p.kind) : "content".equals(p.kind)) {
						all.add(p);
					}
				}
				Collections.reverse(all);
				List<Object> list = new ArrayList<>();
				for (Purchase p : Store.pageNumber(all, page + 1, 10)) {
					if (lessons) {
						Period period = st.periods.get(p.id);
						list.add(obj("aid", period.periodid, "title", period.lesson.title + " · " + period.name, "desc", period.desc,
								"imgurl", s.absolute(period.lesson.pic), "type_id", "1", "video_duration", period.duration,
								"time", Store.time(p.time), "charge_type", "1", "price", Store.money(p.price), "integral", "0",
								"el_type", "4", "activityid", period.lesson.id, "fileid", period.fileid));
					} else {
						Content c = st.contents.get(p.id);
						list.add(obj("aid", c.aid, "title", c.title, "desc", c.desc, "imgurl", s.absolute(c.image),
								"type_id", c.typeId, "video_duration", c.duration, "time", Store.time(p.time),
								"charge_type", p.chargeType, "price", Store.money("2".equals(p.chargeType) ? 0 : p.price),
								"integral", "2".equals(p.chargeType) ? String.valueOf(p.price) : "0", "el_type", "1",
								"activityid", "", "fileid", ""));
					}
				}
				return obj("page", page, "pageNum", pages(all.size(), 10), "list", list);
			}
		});
		s.route("/pay/payRecord", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<Object> list = new ArrayList<>();
				List<Purchase> all = new ArrayList<>(st.purchasesOf(u.uid).values());
				Collections.reverse(all);
				for (Purchase p : all) {
					String title = "content".equals(p.kind) ? st.contents.get(p.id).title : st.periods.get(p.id).name;
					list.add(obj("id", p.id, "title", title, "type", p.kind, "price",
							"2".equals(p.chargeType) ? p.price + "投资币" : Store.money(p.price), "create_time", Store.time(p.time)));
				}
				return list;
			}
		});
		s.route("/pay/index", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String type = r.need("type");
				String aid = r.need("aid");
				st.checkKey(r.p("key"), r.p("type"), r.p("aid"), r.p("deviceModel"), r.p("token"));
				Content c = st.visibleContent(aid);
				if (!"1".equals(c.chargeType)) {
					throw fail("该内容不支持现金购买");
				}
				Order o = order(st, u, "product", c.aid + ":" + type, c.title, PAY_ALIPAY, c.price, 0);
				return reply("订单已创建", charge(st, o));
			}
		});
		s.route("/pay/idGetInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				r.user();
				JsonObject item = commodity(st, r.need("commodityid"));
				return obj("result", obj("id", Store.str(item, "id", ""), "title", Store.str(item, "title", ""),
						"type", Store.str(item, "type", "1"), "price", Store.str(item, "price", "0.00"), "create_time", ""));
			}
		});
		s.route("/pay/payOrder", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String uid = r.need("uid");
				st.checkKey(r.p("key"), uid, "1");
				if (!uid.equals(u.uid)) {
					throw fail("用户不匹配");
				}
				JsonObject item = commodity(st, r.need("commodityid"));
				int count = Math.max(1, r.num("commodityNum", 1));
				long price = Store.parseMoney(Store.str(item, "price", "0"), "price") * count;
				String payType = "2".equals(r.p("serviceCode", "3")) ? PAY_WECHAT : PAY_ALIPAY;
				Order o = order(st, u, "vip", Store.str(item, "id", ""), Store.str(item, "title", ""), payType, price, 0);
				return reply("订单已创建", charge(st, o));
			}
		});

		s.route("/integralRecharge/getMoneyList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				JsonObject money = st.seedObject("moneyList");
				List<Object> list = new ArrayList<>();
				for (JsonElement el : Store.array(money, "list")) {
					JsonObject o = el.getAsJsonObject();
					list.add(obj("id", Store.str(o, "id", ""), "price", Store.str(o, "price", "0.00"),
							"discount", Store.str(o, "discount", ""), "integral", Store.str(o, "integral", "0")));
				}
				List<Object> activities = new ArrayList<>();
				for (JsonElement el : Store.array(money, "activities")) {
					JsonObject o = el.getAsJsonObject();
					activities.add(obj("min_integral_num", Store.str(o, "min_integral_num", "0"),
							"max_integral_num", Store.str(o, "max_integral_num", "0"), "percentage", o.get("percentage").getAsDouble()));
				}
				return obj("integral", String.valueOf(u.coins), "integral_proportion", Store.str(money, "integral_proportion", "10"),
						"list", list, "activity_config_list", activities);
			}
		});
		s.route("/integralRecharge/porder", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String price = r.need("price");
				String type = r.need("type");
				String serviceCode = r.need("serviceCode");
				st.checkKey(r.p("key"), r.p("price"), r.p("type"), r.p("serviceCode"), r.p("devid"), r.p("token"));
				return rechargeOrder(st, u, price, type, r.p("id", ""), serviceCode);
			}
		});
		s.route("/rechargepayment/porder", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String price = r.need("price");
				String serviceCode = r.need("serviceCode");
				st.checkKey(r.p("key"), r.p("price"), r.p("serviceCode"), r.p("devid"), r.p("token"));
				return rechargeOrder(st, u, price, "2", "", serviceCode);
			}
		});

		s.route("/Lession/payOrder", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String expertId = r.need("expertid");
				String periodIds = r.need("periodid");
				String price = r.need("price");
				String t = r.need("t");
				st.checkKey(r.p("key"), expertId, periodIds, price, t, r.p("token"));
				String[] ids = periodIds.split(",");
				String[] prices = price.split(",");
				long total = 0;
				long sent = 0;
				StringBuilder title = new StringBuilder();
				for (int i = 0; i < ids.length; i++) {
					Period p = st.period(ids[i].trim());
					if (!expertId.equals(p.lesson.expertUid)) {
						throw fail("课时与专家不匹配");
					}
					if (!p.paid()) {
						throw fail("课时" + p.name + "免费，无需购买");
					}
					if (st.bought(u, "period", p.periodid)) {
						throw fail("课时" + p.name + "已购买");
					}
					total += p.price;
					if (prices.length == ids.length) {
						if (BackendServer.intOr(prices[i], -1) != p.price) {
							throw fail("价格校验失败");
						}
					}
					if (title.length() == 0) {
						title.append(p.lesson.title);
					}
				}
				if (prices.length != ids.length) {
					sent = BackendServer.intOr(price, -1);
					if (sent != total) {
						throw fail("价格校验失败");
					}
				}
				Order o = order(st, u, "lesson", periodIds, title + "（" + ids.length + "课时）", "", total, 0);
				o.ttoken = st.randomHex(12);
				o.tkey = st.randomHex(12);
				return reply("订单已创建", obj("token", o.ttoken, "key", o.tkey, "ordernumber", o.no));
			}
		});
		s.route("/Lession/getPayUrl", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String orderId = r.need("orderid");
				String price = r.need("price");
				String tkey = r.need("tkey");
				String ttoken = r.need("ttoken");
				String t = r.need("t");
				String payway = r.need("payway");
				st.checkKey(r.p("key"), orderId, price, tkey, ttoken, r.p("token"), t, payway);
				Order o = st.orders.get(orderId);
				if (o == null || !o.uid.equals(u.uid) || !"lesson".equals(o.kind)) {
					throw fail("订单不存在");
				}
				if (!o.tkey.equals(tkey) || !o.ttoken.equals(ttoken)) {
					throw fail("订单校验失败");
				}
				if (BackendServer.intOr(price, -1) != o.price) {
					throw fail("价格校验失败");
				}
				if (!"27".equals(payway) && !"29".equals(payway)) {
					throw fail("不支持的支付方式");
				}
				o.payType = "27".equals(payway) ? PAY_WECHAT : PAY_ALIPAY;
				return obj("url", s.absolute("/pay/order?no=" + o.no));
			}
		});
		s.route("/pay/order", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Order o = st.orders.get(r.need("no"));
				if (o == null) {
					return BackendServer.html("订单不存在", "<p>订单不存在</p>");
				}
				return BackendServer.html("订单支付", "<p>订单号：" + escape(o.no) + "</p><p>" + escape(o.title) + "</p><p>金额：¥"
						+ Store.money(o.price) + "</p><p>支付方式：" + escape(payName(o.payType)) + "</p><p>状态：<b>" + escape(o.status)
						+ "</b></p><p class=\"muted\">此环境没有可用的支付渠道，订单保持未支付。</p>");
			}
		});
	}

	static Map<String, Object> entryItem(Entry e) {
		return obj("id", e.id, "date", Store.day(e.time), "week", Store.week(e.time), "title", e.title, "desc", e.desc,
				"integralStr", "2".equals(e.unitType) ? signed(e) : "", "price", "1".equals(e.unitType) ? signed(e) : "",
				"unit_type", e.unitType, "itemDate", false);
	}

	static String signed(Entry e) {
		if ("1".equals(e.unitType)) {
			return (e.amount >= 0 ? "+" : "") + Store.money(e.amount);
		}
		return (e.amount >= 0 ? "+" : "") + e.amount;
	}

	static List<Entry> entriesOf(Store st, User u, String source) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : st.entries) {
			if (e.uid.equals(u.uid) && (source == null || source.equals(e.source))) {
				list.add(e);
			}
		}
		Collections.sort(list, new java.util.Comparator<Entry>() {
			@Override
			public int compare(Entry a, Entry b) {
				return Long.compare(b.seq, a.seq);
			}
		});
		return list;
	}

	private static String v(Map<String, String> map, String key) {
		String value = map.get(key);
		return value == null ? "" : value;
	}

	static int pages(int total, int size) {
		return Math.max(1, (total + size - 1) / size);
	}

	static String payName(String payType) {
		if (PAY_WECHAT.equals(payType)) {
			return "微信支付";
		}
		if (PAY_ALIPAY.equals(payType)) {
			return "支付宝";
		}
		return "";
	}

	private static Object bought(Store st, User u, Content c, long paid) {
		st.addPurchase(u, "content", c.aid, c.chargeType, paid);
		st.taskEvent(u, "buy", 1);
		if (c.uid != null) {
			st.message(c.uid, u.uid, 4, c, u.nickname + " 购买了你的作品", "");
		}
		return reply("购买成功", obj("alipaystr", "", "appid", "", "partnerid", "", "prepayid", "", "packageValue", "",
				"noncestr", "", "timestamp", "", "sign", ""));
	}

	static Order order(Store st, User u, String kind, String ref, String title, String payType, long price, long coins) {
		Order o = new Order();
		o.no = "TJ" + Store.day(st.now()).replace("-", "") + st.nextId();
		o.uid = u.uid;
		o.kind = kind;
		o.ref = ref;
		o.title = title;
		o.payType = payType;
		o.price = price;
		o.coins = coins;
		o.time = st.now();
		st.orders.put(o.no, o);
		st.server.log("order " + o.no + " (" + kind + ", " + Store.money(price) + ", " + payName(payType) + ") created, unpaid");
		return o;
	}

	static Map<String, Object> charge(Store st, Order o) throws Exception {
		String nonce = st.randomHex(8);
		String timestamp = String.valueOf(o.time / 1000);
		if (PAY_WECHAT.equals(o.payType)) {
			String prepay = "wx" + o.no;
			return obj("alipaystr", "", "appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", prepay,
					"packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
					"sign", st.key(prepay, nonce, timestamp).toUpperCase());
		}
		String biz = "{\"out_trade_no\":\"" + o.no + "\",\"total_amount\":\"" + Store.money(o.price) + "\",\"subject\":\""
				+ o.title.replace("\"", "") + "\"}";
		String order = "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&method=alipay.trade.app.pay"
				+ "&out_trade_no=" + o.no + "&timestamp=" + timestamp;
		return obj("alipaystr", order + "&sign=" + st.key(order), "appid", "", "partnerid", "", "prepayid", "",
				"packageValue", "", "noncestr", nonce, "timestamp", timestamp, "sign", "");
	}

	private static Object rechargeOrder(Store st, User u, String priceText, String type, String id, String serviceCode) throws Exception {
		String payType;
		if (PAY_WECHAT.equals(serviceCode) || "2".equals(serviceCode)) {
			payType = PAY_WECHAT;
		} else if (PAY_ALIPAY.equals(serviceCode) || "3".equals(serviceCode)) {
			payType = PAY_ALIPAY;
		} else {
			throw fail("不支持的支付方式");
		}
		JsonObject money = st.seedObject("moneyList");
		long proportion = BackendServer.intOr(Store.str(money, "integral_proportion", "10"), 10);
		long price;
		long coins;
		if ("1".equals(type)) {
			JsonObject item = null;
			for (JsonElement el : Store.array(money, "list")) {
				if (id.equals(Store.str(el.getAsJsonObject(), "id", null))) {
					item = el.getAsJsonObject();
				}
			}
			if (item == null) {
				throw fail("充值档位不存在");
			}
			price = Store.parseMoney(Store.str(item, "price", "0"), "price");
			if (price != parseLoose(priceText)) {
				throw fail("充值金额与档位不符");
			}
			coins = BackendServer.intOr(Store.str(item, "integral", "0"), 0);
		} else if ("2".equals(type)) {
			price = parseLoose(priceText);
			if (price <= 0) {
				throw fail("充值金额必须大于0");
			}
			if (price > 5_000_000) {
				throw fail("单笔充值不能超过50000元");
			}
			coins = price * proportion / 100;
		} else {
			throw fail("参数错误: type");
		}
		Order o = order(st, u, "recharge", id, "充值" + coins + "投资币", payType, price, coins);
		return reply("订单已创建", charge(st, o));
	}

	private static long parseLoose(String text) throws ApiException {
		try {
			return new java.math.BigDecimal(text.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
		} catch (NumberFormatException | ArithmeticException e) {
			throw fail("金额格式错误");
		}
	}

	private static JsonObject commodity(Store st, String id) throws ApiException {
		for (JsonElement el : Store.array(st.seed, "commodities")) {
			if (id.equals(Store.str(el.getAsJsonObject(), "id", null))) {
				return el.getAsJsonObject();
			}
		}
		throw fail("商品不存在");
	}
}
