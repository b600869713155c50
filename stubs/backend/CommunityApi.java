// Backend stand-in for the tests and the launcher: the circle. community/* (publish a post with text, a link,
// images or an uploaded video; follow, hot, personal and legacy lists; detail; support; share data and the share
// callback; deleting one's own post; experts with the count of unread circle messages and the market quotes
// address; ads; the circle messages) and user/getUserNews (the user's messages: likes, shares, comments, purchases
// of their works and system notices), plus the /page/post page shared links open.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.BackendServer.Upload;
import backend.Store.CircleMessage;
import backend.Store.Message;
import backend.Store.Post;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

public class CommunityApi {
	static final int PAGE_SIZE = 10;

	static void register(final BackendServer s) {
		final Store st = s.getStore();
		final Map<String, Long> circleReadUpTo = new HashMap<>();

		s.route("/community/getFollowList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<Post> list = new ArrayList<>();
				for (Post p : newest(st)) {
					if (p.uid.equals(u.uid) || st.follows(u.uid, p.uid)) {
						list.add(p);
					}
				}
				return items(st, Store.pageNumber(list, Math.max(1, r.num("page", 1)), PAGE_SIZE), u);
			}
		});
		s.route("/community/getHotList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				return items(st, Store.pageNumber(hottest(st), Math.max(1, r.num("page", 1)), PAGE_SIZE), viewer);
			}
		});
		s.route("/community/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				return items(st, Store.pageNumber(newest(st), Math.max(1, r.num("page", 1)), PAGE_SIZE), viewer);
			}
		});
		s.route("/community/getPersonalTrendInfoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				User target = st.user(r.need("uid"));
				if (target == null) {
					throw fail("用户不存在");
				}
				List<Post> list = new ArrayList<>();
				for (Post p : newest(st)) {
					if (p.uid.equals(target.uid)) {
						list.add(p);
					}
				}
				return items(st, Store.pageNumber(list, Math.max(1, r.num("page", 1)), PAGE_SIZE), viewer);
			}
		});
		s.route("/community/personalInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				User target = st.user(r.need("uid"));
				if (target == null) {
					throw fail("用户不存在");
				}
				return obj("uid", target.uid, "nickname", target.nickname, "headpic", s.absolute(target.avatar),
						"isauth", target.isauth, "authkeyword", target.authKeyword, "authname", target.authName,
						"signature", target.signature, "fansCount", String.valueOf(st.fansCount(target.uid)),
						"followCount", String.valueOf(st.followCount(target.uid)), "videoCount", String.valueOf(st.worksCount(target.uid)),
						"isFollowed", isFollowed(st, viewer, target.uid));
			}
		});
		s.route("/community/getInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				Post p = st.livePost(r.need("trendId"));
				p.views++;
				User author = st.user(p.uid);
				List<Object> images = new ArrayList<>();
				for (String img : p.images) {
					images.add(obj("url", s.absolute(img)));
				}
				return obj("id", p.id, "uid", p.uid, "type", p.type, "nickname", st.nick(p.uid), "headpic", st.avatar(p.uid),
						"isauth", author == null ? "0" : author.isauth, "authkeyword", author == null ? "" : author.authKeyword,
						"isFollowed", String.valueOf(isFollowed(st, viewer, p.uid)),
						"isSupported", viewer != null && p.supporters.contains(viewer.uid) ? "1" : "0",
						"addtime", Store.time(p.time), "viewCount", String.valueOf(p.views),
						"commentCount", String.valueOf(st.countComments("2", p.id)), "supportCount", String.valueOf(p.supporters.size()),
						"content_url", s.absolute(p.url),
						"content", obj("text", p.text, "url", s.absolute(p.url), "imglist", images,
								"video", obj("vpic", s.absolute(p.vpic), "vurl", s.absolute(p.vurl))));
			}
		});
		s.route("/community/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String type = r.need("type");
				String text = r.p("text", "");
				String url = r.p("url", "");
				if (text.length() > 1000) {
					throw fail("内容不能超过1000个字");
				}
				if (!url.isEmpty() && !url.matches("(?i)https?://\\S+")) {
					throw fail("链接格式错误");
				}
				Post p = new Post();
				p.uid = u.uid;
				p.text = text;
				p.url = url;
				if ("2".equals(type)) {
					List<Upload> images = new ArrayList<>();
					for (Map.Entry<String, List<Upload>> e : r.files.entrySet()) {
						if (e.getKey().startsWith("img") || "picfile".equals(e.getKey())) {
							images.addAll(e.getValue());
						}
					}
					if (images.size() > 9) {
						throw fail("最多上传9张图片");
					}
					for (Upload img : images) {
						if (img.bytes.length == 0) {
							throw fail("图片文件为空");
						}
						p.images.add(s.saveFile("circle", u.uid + "-" + st.nextId() + "." + img.extension("jpg"), img.bytes));
					}
					p.type = images.isEmpty() ? "1" : "2";
				} else if ("3".equals(type)) {
					String vurl = r.p("vurl", "");
					if (vurl.isEmpty()) {
						throw fail("请先上传视频");
					}
					if (!UploadApi.isUploadedVideo(st, vurl)) {
						throw fail("视频不存在，请重新上传");
					}
					Upload vpic = r.file("vpic");
					if (vpic == null || vpic.bytes.length == 0) {
						throw fail("请选择视频封面");
					}
					p.type = "3";
					p.vurl = vurl;
					p.vtime = r.p("vtime", "");
					p.vpic = s.saveFile("circle", u.uid + "-" + st.nextId() + "." + vpic.extension("jpg"), vpic.bytes);
				} else if ("1".equals(type) || "4".equals(type)) {
					p.type = "1";
				} else {
					throw fail("参数错误: type");
				}
				if ("1".equals(p.type) && text.isEmpty() && url.isEmpty()) {
					throw fail("请输入内容");
				}
				p.id = st.nextId();
				p.time = st.now();
				p.seq = st.nextSeq();
				st.posts.put(p.id, p);
				st.taskEvent(u, "publish", 1);
				return reply("发布成功", obj("id", p.id));
			}
		});
		s.route("/community/support", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Post p = st.livePost(r.need("trendId"));
				if (!p.supporters.add(u.uid)) {
					throw fail("已经赞过了");
				}
				st.taskEvent(u, "like", 1);
				st.circleMessage(p.uid, u.uid, 1, p, "");
				return reply("点赞成功", obj("code", String.valueOf(p.supporters.size()), "message", "", "key", "", "aid", p.id));
			}
		});
		s.route("/community/share", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Post p = st.livePost(r.need("trendId"));
				String title = !p.title.isEmpty() ? p.title : st.nick(p.uid) + "的动态";
				String brief = p.text.isEmpty() ? title : (p.text.length() > 60 ? p.text.substring(0, 60) + "…" : p.text);
				String logo = !p.images.isEmpty() ? p.images.get(0) : !p.vpic.isEmpty() ? p.vpic : !p.cover.isEmpty() ? p.cover : st.avatar(p.uid);
				return obj("sharedata", ContentApi.shareObject(st, title, brief, s.absolute(logo), s.absolute("/page/post?id=" + p.id)));
			}
		});
		s.route("/community/shareCallback", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Post p = st.livePost(r.need("trendId"));
				p.shares++;
				User u = r.viewer();
				if (u != null) {
					st.taskEvent(u, "share", 1);
					st.circleMessage(p.uid, u.uid, 2, p, "");
				}
				return reply("分享成功", null);
			}
		});
		s.route("/community/delRecord", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Post p = st.livePost(r.need("trendId"));
				if (!p.uid.equals(u.uid)) {
					throw fail("只能删除自己的动态");
				}
				p.deleted = true;
				return reply("删除成功", null);
			}
		});
		s.route("/community/expert", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> experts = new ArrayList<>();
				for (User u : st.users.values()) {
					if ("1".equals(u.isauth)) {
						experts.add(obj("uid", u.uid, "nickname", u.nickname, "headPic", s.absolute(u.avatar),
								"isauth", u.isauth, "authkeyword", u.authKeyword));
					}
				}
				User viewer = r.viewer();
				int unread = 0;
				if (viewer != null) {
					Long readUpTo = circleReadUpTo.get(viewer.uid);
					for (CircleMessage m : st.circleMessages) {
						if (viewer.uid.equals(m.toUid) && (readUpTo == null || m.seq > readUpTo)) {
							unread++;
						}
					}
				}
				JsonObject quotes = st.seedObject("marketQuotes");
				return obj("isOpenSearch", Store.str(quotes, "isOpenSearch", "0"), "searchUrl", s.absolute(Store.str(quotes, "searchUrl", "")),
						"expert", experts, "information", String.valueOf(unread));
			}
		});
		s.route("/community/getAdList", new Route() {
			@Override
			public Object handle(Req r) {
				JsonArray ads = Store.array(st.seed, "communityAds");
				String[] names = {"adOne", "adTwo", "adThree"};
				Map<String, Object> data = obj();
				for (int i = 0; i < names.length && i < ads.size(); i++) {
					JsonObject o = ads.get(i).getAsJsonObject();
					List<Object> images = new ArrayList<>();
					for (JsonElement img : Store.array(o, "img_list")) {
						JsonObject io = img.getAsJsonObject();
						images.add(obj("img", s.absolute(Store.str(io, "img", "")), "url", s.absolute(Store.str(io, "url", ""))));
					}
					data.put(names[i], obj("id", Store.str(o, "id", ""), "ad_type", o.has("ad_type") ? o.get("ad_type").getAsInt() : 1,
							"img_list", images));
				}
				return data;
			}
		});

		s.route("/community/getCommunityInfoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<CircleMessage> mine = new ArrayList<>();
				for (CircleMessage m : st.circleMessages) {
					if (u.uid.equals(m.toUid)) {
						mine.add(m);
					}
				}
				Collections.reverse(mine);
				if (!mine.isEmpty()) {
					circleReadUpTo.put(u.uid, mine.get(0).seq);
				}
				List<Object> list = new ArrayList<>();
				for (CircleMessage m : Store.pageNumber(mine, Math.max(1, r.num("page", 1)), 20)) {
					Post p = st.posts.get(m.postId);
					User from = st.user(m.fromUid);
					List<Object> images = new ArrayList<>();
					for (String img : p.images) {
						images.add(obj("url", s.absolute(img)));
					}
					list.add(obj("uid", m.fromUid, "nickname", st.nick(m.fromUid), "headpic", st.avatar(m.fromUid),
							"isauth", from == null ? "0" : from.isauth, "authkeyword", from == null ? "" : from.authKeyword,
							"addtime", Store.time(m.time), "comment", m.comment, "trendId", p.id, "infoType", m.infoType,
							"trendType", BackendServer.intOr(p.type, 1),
							"trendContent", obj("text", p.deleted ? "该动态已删除" : p.text, "imglist", images,
									"video", obj("vurl", s.absolute(p.vurl), "vpic", s.absolute(p.vpic), "vtime", p.vtime))));
				}
				return list;
			}
		});
		s.route("/user/getUserNews", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long cursor = r.cursor("last_id");
				List<Message> mine = new ArrayList<>();
				for (Message m : st.messages) {
					if (u.uid.equals(m.toUid) && m.seq < cursor) {
						mine.add(m);
					}
				}
				Collections.sort(mine, new Comparator<Message>() {
					@Override
					public int compare(Message a, Message b) {
						return Long.compare(b.seq, a.seq);
					}
				});
				List<Object> list = new ArrayList<>();
				for (Message m : mine.subList(0, Math.min(20, mine.size()))) {
					User from = st.user(m.fromUid);
					list.add(obj("uid", m.fromUid == null ? "" : m.fromUid, "nickname", from == null ? "系统消息" : from.nickname,
							"avatar", from == null ? "" : s.absolute(from.avatar), "isauth", from == null ? "0" : from.isauth,
							"auth_keyword", from == null ? "" : from.authKeyword, "addtime", Store.time(m.time), "content", m.content,
							"link_url", m.linkUrl, "title", m.title, "imgurl", s.absolute(m.imgurl), "touidopus", m.aid,
							"last_id", String.valueOf(m.seq), "type", m.type, "type_id", m.typeId));
				}
				return list;
			}
		});

		s.route("/page/post", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Post p = st.livePost(r.need("id"));
				StringBuilder html = new StringBuilder();
				html.append("<p class=\"muted\">").append(escape(st.nick(p.uid))).append(" · ").append(Store.time(p.time)).append("</p>");
				html.append("<p>").append(escape(p.text)).append("</p>");
				for (String img : p.images) {
					html.append("<img src=\"").append(escape(s.absolute(img))).append("\">");
				}
				if (!p.vpic.isEmpty()) {
					html.append("<p><a href=\"").append(escape(s.absolute(p.vurl))).append("\"><img src=\"")
							.append(escape(s.absolute(p.vpic))).append("\"></a></p>");
				}
				if (!p.url.isEmpty()) {
					html.append("<p><a href=\"").append(escape(s.absolute(p.url))).append("\">").append(escape(p.title.isEmpty() ? p.url : p.title)).append("</a></p>");
				}
				return BackendServer.html(st.nick(p.uid) + "的动态", html.toString());
			}
		});
	}

	static List<Post> newest(Store st) {
		List<Post> list = new ArrayList<>();
		for (Post p : st.posts.values()) {
			if (!p.deleted) {
				list.add(p);
			}
		}
		Collections.sort(list, new Comparator<Post>() {
			@Override
			public int compare(Post a, Post b) {
				return Long.compare(b.seq, a.seq);
			}
		});
		return list;
	}

	static List<Post> hottest(final Store st) {
		List<Post> list = newest(st);
		final long now = st.now();
		Collections.sort(list, new Comparator<Post>() {
			@Override
			public int compare(Post a, Post b) {
				return Double.compare(score(b), score(a));
			}

			private double score(Post p) {
				double hours = Math.max(0, (now - p.time) / 3_600_000.0);
				double weight = p.supporters.size() * 3 + st.countComments("2", p.id) * 2 + p.shares * 2 + p.views / 10.0 + 1;
				return weight / Math.pow(hours + 2, 1.2);
			}
		});
		return list;
	}

	static int isFollowed(Store st, User viewer, String uid) {
		if (viewer == null) {
			return 0;
		}
		if (viewer.uid.equals(uid)) {
			return -1;
		}
		return st.follows(viewer.uid, uid) ? 1 : 0;
	}

	static List<Object> items(Store st, List<Post> posts, User viewer) {
		List<Object> list = new ArrayList<>();
		for (Post p : posts) {
			User author = st.user(p.uid);
			List<Object> images = new ArrayList<>();
			for (String img : p.images) {
				images.add(obj("url", st.server.absolute(img)));
			}
			list.add(obj("id", p.id, "uid", p.uid, "nickname", st.nick(p.uid), "headpic", st.avatar(p.uid),
					"isauth", author == null ? "0" : author.isauth, "authkeyword", author == null ? "" : author.authKeyword,
					"addtime", Store.time(p.time), "type", p.type, "title", p.title, "cover_map_img", st.server.absolute(p.cover),
					"viewCount", String.valueOf(p.views), "commentCount", String.valueOf(st.countComments("2", p.id)),
					"supportCount", String.valueOf(p.supporters.size()), "shareCount", String.valueOf(p.shares),
					"isSupported", viewer != null && p.supporters.contains(viewer.uid) ? 1 : 0,
					"isFollowed", isFollowed(st, viewer, p.uid),
					"content", obj("text", p.text, "imglist", images,
							"video", obj("vurl", st.server.absolute(p.vurl), "vpic", st.server.absolute(p.vpic), "vtime", p.vtime)),
					"ad", false));
		}
		return list;
	}
}
