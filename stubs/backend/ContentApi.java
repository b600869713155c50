// Backend stand-in for the tests and the launcher: reading. category/*, content/* (channel feeds, detail with the
// paywall, signed video URLs, premium and research lists, my works), index/*, search/*, comment/*, favorite/*,
// follow/*, share/*, Lession/* (lessons and periods), Videoinfo/*, calendar/*, newsflash/*, app/version,
// app/getOpenAd, play/*, the legacy lists of V1VideoHttpApi (Collection, FollowFans, second, barrage, buddhism,
// focus, live, module, city, commend, guessLike, ad) and the pages under /page/ that shared links open.
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Channel;
import backend.Store.Comment;
import backend.Store.Content;
import backend.Store.Fav;
import backend.Store.Lesson;
import backend.Store.Period;
import backend.Store.Post;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

public class ContentApi {
	static void register(final BackendServer s) {
		final Store st = s.getStore();

		s.route("/category/getList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> list = new ArrayList<>();
				for (Channel c : st.channels) {
					list.add(obj("cid", c.cid, "cname", c.cname, "select", false));
				}
				return list;
			}
		});
		s.route("/content/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String cid = r.p("cid", "0");
				String direct = r.p("direct", "down");
				int limit = limit(r, 20);
				List<Content> feed = new ArrayList<>();
				boolean all = "0".equals(cid) || isRecommend(st, cid);
				if (!all && channel(st, cid) == null) {
					throw fail("频道不存在");
				}
				for (Content c : newest(st)) {
					if (!c.report && (all || cid.equals(c.cid))) {
						feed.add(c);
					}
				}
				String lastId = r.p("last_id", "");
				List<Content> out = new ArrayList<>();
				if (lastId.isEmpty() || "0".equals(lastId)) {
					out = feed.subList(0, Math.min(limit, feed.size()));
				} else {
					long cursor = cursorValue(lastId);
					for (Content c : feed) {
						if ("up".equals(direct) ? c.seq < cursor : c.seq > cursor) {
							out.add(c);
						}
					}
					out = "up".equals(direct) ? out.subList(0, Math.min(limit, out.size()))
							: out.subList(Math.max(0, out.size() - limit), out.size());
				}
				List<Object> list = new ArrayList<>();
				for (Content c : out) {
					list.add(classifyItem(st, c));
				}
				return list;
			}
		});
		s.route("/index/index", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> modules = new ArrayList<>();
				for (JsonElement el : Store.array(st.seed, "modules")) {
					JsonObject o = el.getAsJsonObject();
					List<Object> items = new ArrayList<>();
					for (Content c : moduleContents(st, o)) {
						items.add(obj("aid", c.aid, "title", c.title, "nickname", st.nick(c.uid), "imgurl", s.absolute(c.image),
								"type_id", c.typeId, "is_vip", c.paid() ? "1" : "0", "click_num", c.clicks, "video_duration", c.duration));
					}
					modules.add(obj("module_name", Store.str(o, "module_name", ""), "link_url", s.absolute(Store.str(o, "link_url", "")),
							"type_id", Store.str(o, "type_id", "3"), "el_id", Store.str(o, "el_id", ""), "list", items));
				}
				return obj("focusList", focusList(st, "focus"), "moduleList", modules);
			}
		});
		s.route("/index/getListNew", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String cid = r.p("cid", "0");
				long cursor = r.cursor("lastid");
				List<Object> videos = new ArrayList<>();
				for (Content c : newest(st)) {
					if (c.seq < cursor && ("0".equals(cid) || isRecommend(st, cid) || cid.equals(c.cid)) && videos.size() < 20) {
						videos.add(channelVideo(st, c));
					}
				}
				return obj("focusList", focusList(st, "focus"), "videoCommonList", videos, "moduleList", legacyModules(st));
			}
		});
		s.route("/index/getCommendList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> videos = new ArrayList<>();
				for (Content c : newest(st)) {
					if ("1".equals(c.typeId) && videos.size() < 20) {
						videos.add(channelVideo(st, c));
					}
				}
				return obj("list", videos);
			}
		});
		s.route("/search/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String keyword = r.need("keyword").toLowerCase();
				int page = Math.max(1, r.num("page", 1));
				List<Content> found = new ArrayList<>();
				for (Content c : newest(st)) {
					if (c.title.toLowerCase().contains(keyword) || c.desc.toLowerCase().contains(keyword)
							|| c.text.toLowerCase().contains(keyword) || st.nick(c.uid).toLowerCase().contains(keyword)) {
						found.add(c);
					}
				}
				List<Object> list = new ArrayList<>();
				for (Content c : Store.pageNumber(found, page, 20)) {
					list.add(channelVideo(st, c));
				}
				return list;
			}
		});

		s.route("/content/get", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("aid"));
				User viewer = r.viewer();
				if (!c.visible() && (viewer == null || !viewer.uid.equals(c.uid))) {
					throw fail("内容审核中");
				}
				c.clicks++;
				return detail(st, c, viewer);
			}
		});
		s.route("/content/getUrl", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String aid = r.need("aid");
				String t = r.need("t");
				String sign = r.need("sign");
				if (!sign.equalsIgnoreCase(BackendServer.md5(st.videoSignSalt + aid + t))) {
					throw fail("签名校验失败");
				}
				Content c = st.visibleContent(aid);
				if (c.video.isEmpty()) {
					throw fail("该内容没有视频");
				}
				return obj("video_url", s.absolute(c.video));
			}
		});
		s.route("/content/payList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				long cursor = r.cursor("last_id");
				int limit = limit(r, 10);
				List<Object> list = new ArrayList<>();
				for (Content c : newest(st)) {
					if (c.paid() && !c.report && c.seq < cursor && list.size() < limit) {
						list.add(payContent(st, c));
					}
				}
				return obj("focusList", cursor == Long.MAX_VALUE ? focusList(st, "payFocus") : new ArrayList<Object>(), "contentList", list);
			}
		});
		s.route("/content/getResearchReportList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String direct = r.p("direct", "down");
				String lastId = r.p("last_id", "");
				int limit = limit(r, 20);
				List<Object> list = new ArrayList<>();
				long cursor = lastId.isEmpty() || "0".equals(lastId) ? Long.MAX_VALUE : cursorValue(lastId);
				for (Content c : newest(st)) {
					boolean after = "up".equals(direct) ? c.seq < cursor : cursor == Long.MAX_VALUE || c.seq > cursor;
					if (c.report && after && list.size() < limit) {
						list.add(payContent(st, c));
					}
				}
				return list;
			}
		});

		s.route("/content/getVideoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long cursor = r.cursor("last_id");
				int limit = limit(r, 10);
				List<Object> list = new ArrayList<>();
				for (Content c : newestIncludingReview(st)) {
					if (u.uid.equals(c.uid) && c.work && c.seq < cursor && list.size() < limit) {
						boolean live = "3".equals(c.status);
						list.add(obj("aid", c.aid, "title", c.title, "imgurl", s.absolute(c.image), "is_vip", c.paid() ? "1" : "0",
								"video_duration", c.duration, "video_state", live ? "已发布" : "0".equals(c.status) ? "待上传" : "审核中", "video_status", c.status,
								"last_id", String.valueOf(c.seq)));
					}
				}
				return list;
			}
		});
		s.route("/content/updateVideoInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Content c = myWork(st, u, r.need("aid"));
				String title = r.need("title");
				if (title.length() > 40) {
					throw fail("标题不能超过40个字");
				}
				if ("3".equals(c.status)) {
					throw fail("已发布的作品不能修改");
				}
				c.title = title;
				return reply("修改成功", null);
			}
		});
		s.route("/content/deleteMyVideo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Content c = myWork(st, u, r.need("aid"));
				c.deleted = true;
				return reply("删除成功", obj("code", "", "message", "删除成功", "key", "", "aid", c.aid));
			}
		});

		s.route("/comment/get", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String elId = r.need("el_id");
				String elType = r.p("el_type", "1");
				st.checkTarget(elType, elId);
				long cursor = r.cursor("last_id");
				int limit = limit(r, 10);
				List<Object> list = new ArrayList<>();
				for (Comment c : commentsOf(st, elType, elId)) {
					if (c.seq < cursor && list.size() < limit) {
						User u = st.user(c.uid);
						list.add(obj("comment_id", c.id, "userid", c.uid, "nickname", st.nick(c.uid), "avatar", st.avatar(c.uid),
								"isauth", u == null ? "0" : u.isauth, "authname", u == null ? "" : u.authName,
								"authkeyword", u == null ? "" : u.authKeyword, "content", c.text,
								"to_nickname", c.toUid == null ? "" : st.nick(c.toUid), "create_time", Store.time(c.time),
								"floor", String.valueOf(c.floor)));
					}
				}
				return list;
			}
		});
		s.route("/comment/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Comment c = addComment(st, u, r.p("el_type", "1"), r.need("el_id"), r.need("content"), r.p("parent_id", "0"));
				return reply("评论成功", obj("comment_id", c.id));
			}
		});
		s.route("/comment/addComment", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String type = r.p("object_type", "1");
				if (!type.matches("[1-4]")) {
					type = "1";
				}
				Comment c = addComment(st, u, type, r.need("object_id"), r.need("content"), r.p("parent_id", "0"));
				return reply("评论成功", obj("comment_id", c.id));
			}
		});
		s.route("/comment/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String vid = r.need("vid");
				st.checkTarget("1", vid);
				long cursor = r.cursor("last_id");
				User viewer = r.viewer();
				List<Object> list = new ArrayList<>();
				for (Comment c : commentsOf(st, "1", vid)) {
					if (c.seq < cursor && list.size() < 10) {
						list.add(legacyComment(st, c, viewer));
					}
				}
				return list;
			}
		});
		s.route("/comment/upDown", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Comment c = st.comments.get(r.need("comment_id"));
				if (c == null) {
					throw fail("评论不存在");
				}
				String type = r.need("type_id");
				if ("1".equals(type)) {
					if (!c.supporters.add(u.uid)) {
						throw fail("已经顶过了");
					}
				} else if ("2".equals(type)) {
					if (st.counter("down:" + c.id + ":" + u.uid, 0) > 0) {
						throw fail("已经踩过了");
					}
					st.counter("down:" + c.id + ":" + u.uid, 1);
					st.counter("down:" + c.id, 1);
				} else {
					throw fail("参数错误: type_id");
				}
				return reply("操作成功", obj("code", String.valueOf(c.supporters.size()), "message", "", "key", "", "aid", c.elId));
			}
		});
		Route personComments = new Route() {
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
				long cursor = r.cursor("last_id");
				int size = Math.max(1, Math.min(50, r.num("page_size", 10)));
				List<Object> list = new ArrayList<>();
				List<Comment> all = new ArrayList<>(st.comments.values());
				Collections.reverse(all);
				for (Comment c : all) {
					Content about = "1".equals(c.elType) ? st.contents.get(c.elId) : null;
					if (target.uid.equals(c.uid) && about != null && c.seq < cursor && list.size() < size) {
						list.add(obj("comment_id", c.id, "el_id", c.elId, "video_title", about.title,
								"video_image", s.absolute(about.image), "content", c.text, "create_time", Store.time(c.time)));
					}
				}
				return AccountApi.personPage(st, target, viewer, 1, obj("data", new ArrayList<Object>(), "num", "0"), list);
			}
		};
		s.route("/comment/perHeComment", personComments);
		s.route("/comment/otherHeComment", personComments);
		s.route("/comment/getCommentMessage", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long cursor = r.cursor("last_id");
				int size = Math.max(1, Math.min(50, r.num("page_size", 10)));
				List<Comment> all = new ArrayList<>(st.comments.values());
				Collections.reverse(all);
				List<Object> list = new ArrayList<>();
				for (Comment c : all) {
					if (c.uid.equals(u.uid) || c.seq >= cursor || list.size() >= size) {
						continue;
					}
					Content about = "1".equals(c.elType) ? st.contents.get(c.elId) : null;
					boolean replyToMe = u.uid.equals(c.toUid);
					boolean onMine = about != null && u.uid.equals(about.uid);
					if (replyToMe || onMine) {
						list.add(obj("comment_id", c.id, "userid", c.uid, "nickname", st.nick(c.uid), "picture", st.avatar(c.uid),
								"is_vip", "0", "content", c.text, "create_time", Store.time(c.time), "type_id", about == null ? "0" : about.typeId,
								"el_id", c.elId, "el_type", c.elType, "reply_id", c.parentId, "reply_title", about == null ? "" : about.title));
					}
				}
				return list.isEmpty() ? null : list;
			}
		});

		s.route("/favorite/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String aid = r.need("aid");
				String typeId = r.p("type_id", "1");
				String elType = r.p("el_type", "1");
				if (!"1".equals(typeId) && !"2".equals(typeId)) {
					throw fail("参数错误: type_id");
				}
				st.checkTarget(elType, aid);
				Map<String, Fav> mine = st.favsOf(u.uid);
				String key = typeId + ":" + elType + ":" + aid;
				if (mine.containsKey(key)) {
					throw fail("1".equals(typeId) ? "已经收藏过了" : "已经点过赞了");
				}
				Fav f = new Fav();
				f.typeId = typeId;
				f.elType = elType;
				f.aid = aid;
				f.time = st.now();
				f.seq = st.nextSeq();
				mine.put(key, f);
				if ("2".equals(typeId)) {
					st.taskEvent(u, "like", 1);
					Content c = "1".equals(elType) ? st.contents.get(aid) : null;
					if (c != null && c.uid != null && !c.uid.equals(u.uid)) {
						st.message(c.uid, u.uid, 1, c, u.nickname + " 赞了你的作品", "");
					}
				}
				return reply("1".equals(typeId) ? "收藏成功" : "点赞成功", obj("code", "", "message", "", "key", "", "aid", aid));
			}
		});
		s.route("/favorite/delete", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String aid = r.need("aid");
				String typeId = r.p("type_id", "1");
				String elType = r.p("el_type", "1");
				if (st.favsOf(u.uid).remove(typeId + ":" + elType + ":" + aid) == null) {
					throw fail("1".equals(typeId) ? "还没有收藏" : "还没有点赞");
				}
				return reply("1".equals(typeId) ? "已取消收藏" : "已取消点赞", obj("code", "", "message", "", "key", "", "aid", aid));
			}
		});
		s.route("/favorite/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String typeId = r.p("type_id", "1");
				long cursor = r.cursor("last_id");
				int limit = limit(r, 10);
				List<Fav> all = new ArrayList<>(st.favsOf(u.uid).values());
				Collections.reverse(all);
				List<Object> list = new ArrayList<>();
				for (Fav f : all) {
					if (!typeId.equals(f.typeId) || f.seq >= cursor || list.size() >= limit) {
						continue;
					}
					Map<String, Object> item = favItem(st, f);
					if (item != null) {
						list.add(item);
					}
				}
				return list;
			}
		});
		s.route("/Collection/setCollectVideo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String vid = r.need("vid");
				st.visibleContent(vid);
				Map<String, Fav> mine = st.favsOf(u.uid);
				String key = "1:1:" + vid;
				if (mine.containsKey(key)) {
					throw fail("已经收藏过了");
				}
				Fav f = new Fav();
				f.typeId = "1";
				f.elType = "1";
				f.aid = vid;
				f.time = st.now();
				f.seq = st.nextSeq();
				mine.put(key, f);
				return reply("收藏成功", null);
			}
		});
		s.route("/Collection/unSetcollectVideo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				if (st.favsOf(u.uid).remove("1:1:" + r.need("vid")) == null) {
					throw fail("还没有收藏");
				}
				return reply("已取消收藏", null);
			}
		});
		s.route("/Collection/batchUnsetCollection", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int n = 0;
				for (String vid : r.need("vids").split(",")) {
					if (st.favsOf(u.uid).remove("1:1:" + vid.trim()) != null) {
						n++;
					}
				}
				return reply("已删除" + n + "条收藏", obj("code", String.valueOf(n), "message", "", "key", "", "aid", ""));
			}
		});
		s.route("/Collection/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int page = Math.max(1, r.num("p", 1));
				int size = Math.max(1, Math.min(50, r.num("s", 10)));
				List<Fav> all = new ArrayList<>();
				for (Fav f : st.favsOf(u.uid).values()) {
					if ("1".equals(f.typeId) && "1".equals(f.elType) && st.contents.containsKey(f.aid)) {
						all.add(f);
					}
				}
				Collections.reverse(all);
				List<Object> list = new ArrayList<>();
				for (Fav f : Store.pageNumber(all, page, size)) {
					Content c = st.contents.get(f.aid);
					list.add(obj("vid", c.aid, "title", c.title, "pic", s.absolute(c.image), "url", s.absolute(c.video),
							"duration", c.duration, "select", false));
				}
				return list;
			}
		});

		s.route("/follow/action", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				return followAction(st, u, r.need("userid"), r.need("action"));
			}
		});
		s.route("/FollowFans/addSubscription", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				return followAction(st, r.user(), r.need("tuid"), "add");
			}
		});
		s.route("/FollowFans/cancelSubscription", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				return followAction(st, r.user(), r.need("tuid"), "cancel");
			}
		});
		s.route("/follow/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long cursor = r.cursor("last_id");
				int limit = limit(r, 20);
				List<Map.Entry<String, Long>> mine = new ArrayList<>();
				Map<String, Long> map = st.follows.get(u.uid);
				if (map != null) {
					mine.addAll(map.entrySet());
				}
				Collections.reverse(mine);
				List<Object> list = new ArrayList<>();
				for (Map.Entry<String, Long> e : mine) {
					User other = st.user(e.getKey());
					if (other != null && e.getValue() < cursor && list.size() < limit) {
						list.add(fansData(st, u, other, st.followType(u.uid, other.uid), e.getValue(), other));
					}
				}
				return list;
			}
		});
		s.route("/follow/getFansList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				long cursor = r.cursor("last_id");
				int limit = limit(r, 20);
				List<Object[]> fans = new ArrayList<>();
				for (Map.Entry<String, Map<String, Long>> e : st.follows.entrySet()) {
					Long seq = e.getValue().get(u.uid);
					if (seq != null) {
						fans.add(new Object[]{e.getKey(), seq});
					}
				}
				Collections.sort(fans, new Comparator<Object[]>() {
					@Override
					public int compare(Object[] a, Object[] b) {
						return Long.compare((Long) b[1], (Long) a[1]);
					}
				});
				List<Object> list = new ArrayList<>();
				for (Object[] f : fans) {
					User fan = st.user((String) f[0]);
					long seq = (Long) f[1];
					if (fan != null && seq < cursor && list.size() < limit) {
						list.add(fansData(st, fan, u, st.followType(u.uid, fan.uid), seq, fan));
					}
				}
				return list;
			}
		});
		Route legacyFans = new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				boolean following = r.path.toLowerCase().endsWith("myfollow");
				int page = Math.max(1, r.num("p", 1));
				List<String> uids = new ArrayList<>();
				if (following) {
					Map<String, Long> map = st.follows.get(u.uid);
					if (map != null) {
						uids.addAll(map.keySet());
					}
				} else {
					for (Map.Entry<String, Map<String, Long>> e : st.follows.entrySet()) {
						if (e.getValue().containsKey(u.uid)) {
							uids.add(e.getKey());
						}
					}
				}
				Collections.reverse(uids);
				List<Object> list = new ArrayList<>();
				for (String uid : Store.pageNumber(uids, page, 20)) {
					User other = st.user(uid);
					if (other != null) {
						list.add(obj("uid", other.uid, "nickname", other.nickname, "picture", s.absolute(other.avatar),
								"sign_info", other.signature, "type", String.valueOf(st.followType(u.uid, other.uid))));
					}
				}
				return obj("fllow_list", list, "num", String.valueOf(uids.size()), "p", String.valueOf(page));
			}
		};
		s.route("/FollowFans/myFans", legacyFans);
		s.route("/FollowFans/myFollow", legacyFans);

		s.route("/share/getShareListByAid", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("aid"));
				return shareObject(st, c.title, c.desc.isEmpty() ? c.title : c.desc, s.absolute(c.image),
						s.absolute("/page/share?aid=" + c.aid));
			}
		});
		s.route("/share/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				return shared(st, r.viewer(), r.need("aid"));
			}
		});
		s.route("/share/stats", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				return shared(st, r.viewer(), r.need("vid"));
			}
		});

		s.route("/Lession/getList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Lesson> all = new ArrayList<>(st.lessons.values());
				Collections.sort(all, new Comparator<Lesson>() {
					@Override
					public int compare(Lesson a, Lesson b) {
						return Long.compare(b.seq, a.seq);
					}
				});
				List<Object> list = new ArrayList<>();
				for (Lesson l : all) {
					long total = 0;
					for (Period p : l.periods) {
						total += p.price;
					}
					list.add(obj("id", l.id, "title", l.title, "desc", l.desc, "pic", s.absolute(l.pic),
							"period", String.valueOf(l.periods.size()), "addtime", Store.time(l.time), "price", Store.money(total)));
				}
				return list;
			}
		});
		s.route("/Lession/details", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Lesson l = st.lesson(r.need("id"));
				User viewer = r.viewer();
				List<Object> periods = new ArrayList<>();
				for (Period p : l.periods) {
					periods.add(obj("periodid", p.periodid, "fileid", p.fileid, "name", p.name, "price", Store.money(p.price),
							"is_vip", p.paid() ? "1" : "0", "ispay", st.canPlay(viewer, p) && p.paid() ? "1" : "0", "playing", false));
				}
				return obj("id", l.id, "title", l.title, "desc", l.desc, "pic", s.absolute(l.pic), "addtime", Store.time(l.time),
						"expertid", l.expertUid, "is_favorite", viewer != null && st.favsOf(viewer.uid).containsKey("1:3:" + l.id) ? "1" : "0",
						"comment_num", String.valueOf(st.countComments("3", l.id)), "period", String.valueOf(l.periods.size()),
						"expert", obj("nickname", st.nick(l.expertUid), "pic", st.avatar(l.expertUid)), "periodinfo", periods);
			}
		});
		s.route("/Lession/perioddetails", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Lesson l = st.lesson(r.need("id"));
				Period p = st.period(r.need("periodid"));
				if (p.lesson != l) {
					throw fail("课时不属于该课程");
				}
				return periodDetail(st, p, r.viewer());
			}
		});
		s.route("/Videoinfo/getUrl", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String id = r.need("id");
				String pid = r.need("pid");
				String fileid = r.need("fileid");
				String t = r.need("t");
				st.checkKey(r.p("key"), fileid, id, pid, t, r.p("token") == null ? "null" : r.p("token"));
				Lesson l = st.lesson(id);
				Period p = st.period(pid);
				if (p.lesson != l || !p.fileid.equals(fileid)) {
					throw fail("课时不属于该课程");
				}
				if (!st.canPlay(r.viewer(), p)) {
					throw fail("该课时尚未购买");
				}
				return obj("url", s.absolute(p.video));
			}
		});

		s.route("/calendar/getlist", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String type = r.need("type");
				Date date = parseDay(r.need("date"));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
				String monthDay = new SimpleDateFormat("MM-dd").format(date);
				JsonObject calendar = st.seedObject("calendar");
				List<Object> list = new ArrayList<>();
				if ("1".equals(type)) {
					for (JsonElement el : Store.array(calendar, "data")) {
						JsonObject o = el.getAsJsonObject();
						if (o.get("weekday").getAsInt() == weekday) {
							list.add(obj("countryImg", s.absolute(Store.str(o, "countryImg", "")), "datetime", Store.str(o, "time", ""),
									"title", Store.str(o, "title", ""), "actual", Store.str(o, "actual", "--"),
									"previous", Store.str(o, "previous", "--"), "consensus", Store.str(o, "consensus", "--"),
									"star", o.has("star") ? o.get("star").getAsInt() : 1));
						}
					}
				} else if ("2".equals(type)) {
					for (JsonElement el : Store.array(calendar, "events")) {
						JsonObject o = el.getAsJsonObject();
						if (o.get("weekday").getAsInt() == weekday) {
							list.add(obj("datetime", Store.str(o, "time", ""), "contentHtml", Store.str(o, "content", "")));
						}
					}
				} else if ("3".equals(type)) {
					for (JsonElement el : Store.array(calendar, "holidays")) {
						JsonObject o = el.getAsJsonObject();
						if (monthDay.equals(Store.str(o, "date", ""))) {
							list.add(obj("country", Store.str(o, "country", ""), "holidayName", Store.str(o, "name", ""),
									"contentHtml", Store.str(o, "content", "")));
						}
					}
				} else {
					throw fail("参数错误: type");
				}
				return obj("list", list);
			}
		});
		s.route("/newsflash/getlist", new Route() {
			@Override
			public Object handle(Req r) {
				long now = st.now();
				List<JsonObject> items = new ArrayList<>();
				for (JsonElement el : Store.array(st.seed, "newsflash")) {
					items.add(el.getAsJsonObject());
				}
				Collections.sort(items, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(a.get("minutesAgo").getAsLong(), b.get("minutesAgo").getAsLong());
					}
				});
				Map<String, List<Object>> byDay = new LinkedHashMap<>();
				for (JsonObject o : items) {
					long at = now - o.get("minutesAgo").getAsLong() * 60_000L;
					String day = Store.day(at) + " " + Store.week(at);
					List<Object> children = byDay.get(day);
					if (children == null) {
						children = new ArrayList<>();
						byDay.put(day, children);
					}
					children.add(obj("title", Store.str(o, "title", ""), "time", new SimpleDateFormat("HH:mm").format(new Date(at)),
							"content", Store.str(o, "content", ""), "pic", s.absolute(Store.str(o, "pic", "")),
							"parent", false, "list", new ArrayList<Object>()));
				}
				List<Object> list = new ArrayList<>();
				for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
					list.add(obj("title", e.getKey(), "time", "", "content", "", "pic", "", "parent", true, "list", e.getValue()));
				}
				return obj("list", list);
			}
		});

		s.route("/app/version", new Route() {
			@Override
			public Object handle(Req r) {
				JsonObject v = st.seedObject("version");
				String latest = Store.str(v, "version", "1.0");
				String mine = r.p("version", "0");
				boolean newer = compareVersions(latest, mine) > 0;
				return obj("title", newer ? Store.str(v, "title", "") : "已是最新版本", "url", s.absolute(Store.str(v, "url", "")),
						"update_type", newer ? Store.str(v, "update_type", "1") : "0");
			}
		});
		s.route("/app/getOpenAd", new Route() {
			@Override
			public Object handle(Req r) {
				JsonObject ad = st.seedObject("openAd");
				return obj("ad", ad.has("ad") ? ad.get("ad").getAsInt() : 0, "ad_open", focusBean(st, ad));
			}
		});
		s.route("/app/open", new Route() {
			@Override
			public Object handle(Req r) {
				int n = st.counter("app-open", 1);
				s.log("app open #" + n + " from " + r.p("brand", "?") + " " + r.p("model", "?"));
				return null;
			}
		});
		s.route("/play/add", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String vid = r.need("vid");
				Content c = st.contents.get(vid);
				Post p = st.posts.get(vid);
				if (c != null && !c.deleted) {
					c.clicks++;
				} else if (p != null && !p.deleted) {
					p.views++;
				} else {
					throw fail("视频不存在");
				}
				return null;
			}
		});
		s.route("/play/getInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("vid"));
				User viewer = r.viewer();
				c.clicks++;
				List<Comment> cs = commentsOf(st, "1", c.aid);
				List<Object> related = new ArrayList<>();
				for (Content o : newest(st)) {
					if (o != c && "1".equals(o.typeId) && related.size() < 6) {
						related.add(obj("vid", o.aid, "second_id", "", "title", o.title, "nickname", st.nick(o.uid),
								"pic", s.absolute(o.image), "url", s.absolute(o.video), "duration", seconds(o.duration)));
					}
				}
				return obj("vid", c.aid, "uid", c.uid, "title", c.title, "url", st.canSee(viewer, c) ? s.absolute(c.video) : "",
						"share_url", s.absolute("/page/share?aid=" + c.aid), "create_time", Store.time(c.time),
						"collection", viewer != null && st.favsOf(viewer.uid).containsKey("1:1:" + c.aid) ? 1 : 0,
						"nickname", st.nick(c.uid), "picture", st.avatar(c.uid), "signature", st.user(c.uid) == null ? "" : st.user(c.uid).signature,
						"sub", viewer != null && st.follows(viewer.uid, c.uid) ? 1 : 0,
						"comment", cs.isEmpty() ? null : legacyComment(st, cs.get(0), viewer), "relevanceVideoList", related);
			}
		});

		s.route("/focus/getList", new Route() {
			@Override
			public Object handle(Req r) {
				return focusList(st, "focus");
			}
		});
		s.route("/live/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				long cursor = r.cursor("lastid");
				List<Object> list = new ArrayList<>();
				for (Content c : newest(st)) {
					if ("1".equals(c.typeId) && !c.paid() && c.seq < cursor && list.size() < 20) {
						list.add(obj("id", c.aid, "title", c.title, "iconurl", s.absolute(c.image), "liveurl", s.absolute(c.video)));
					}
				}
				return list;
			}
		});
		s.route("/module/getList", new Route() {
			@Override
			public Object handle(Req r) {
				return legacyModules(st);
			}
		});
		Route ads = new Route() {
			@Override
			public Object handle(Req r) {
				String location = r.p("location", null);
				List<Object> list = new ArrayList<>();
				for (JsonElement el : Store.array(st.seed, "ads")) {
					JsonObject o = el.getAsJsonObject();
					if (location == null || location.equals(Store.str(o, "location", "1"))) {
						list.add(obj("adpos", Store.str(o, "adpos", "1"), "ad_url", s.absolute(Store.str(o, "ad_url", "")),
								"img_url", s.absolute(Store.str(o, "img_url", ""))));
					}
				}
				return list;
			}
		};
		s.route("/ad/getList", ads);
		s.route("/module/getAd", ads);
		s.route("/guessLike/getAd", ads);
		s.route("/commend/getDiscoveryAd", new Route() {
			@Override
			public Object handle(Req r) {
				JsonArray all = Store.array(st.seed, "ads");
				return all.size() == 0 ? "" : s.gson.toJson(all.get(0));
			}
		});
		s.route("/city/getList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> list = new ArrayList<>();
				for (JsonElement el : Store.array(st.seed, "cities")) {
					list.add(city(el.getAsJsonObject()));
				}
				return list;
			}
		});
		s.route("/city/get", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				double lng;
				double lat;
				try {
					lng = Double.parseDouble(r.need("lng"));
					lat = Double.parseDouble(r.need("lat"));
				} catch (NumberFormatException e) {
					throw fail("参数格式错误: lng/lat");
				}
				JsonObject best = null;
				double bestDistance = Double.MAX_VALUE;
				for (JsonElement el : Store.array(st.seed, "cities")) {
					JsonObject o = el.getAsJsonObject();
					double d = Math.pow(o.get("lng").getAsDouble() - lng, 2) + Math.pow(o.get("lat").getAsDouble() - lat, 2);
					if (d < bestDistance) {
						bestDistance = d;
						best = o;
					}
				}
				if (best == null) {
					throw fail("没有城市数据");
				}
				return city(best);
			}
		});
		s.route("/commend/getVideoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				int page = Math.max(1, r.num("page", 1));
				List<Content> followed = new ArrayList<>();
				List<Content> others = new ArrayList<>();
				for (Content c : newest(st)) {
					if ("1".equals(c.typeId)) {
						(st.follows(u.uid, c.uid) ? followed : others).add(c);
					}
				}
				List<Object> list = new ArrayList<>();
				for (Content c : Store.pageNumber(followed, page, 10)) {
					list.add(UploadApi.videoBean(st, c));
				}
				List<Object> recommended = new ArrayList<>();
				for (Content c : Store.pageNumber(others, page, 10)) {
					recommended.add(UploadApi.videoBean(st, c));
				}
				return obj("list", list, "video_list", recommended);
			}
		});
		s.route("/commend/getPgcList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User viewer = r.viewer();
				int page = Math.max(1, r.num("page", 1));
				List<User> authors = new ArrayList<>();
				for (User u : st.users.values()) {
					if ("1".equals(u.isauth)) {
						authors.add(u);
					}
				}
				List<Object> list = new ArrayList<>();
				for (User u : Store.pageNumber(authors, page, 20)) {
					list.add(obj("pgcid", u.uid, "sign_info", u.signature, "picture", s.absolute(u.avatar), "pgcname", u.nickname,
							"sub", viewer != null && st.follows(viewer.uid, u.uid) ? "1" : "0"));
				}
				return list;
			}
		});
		s.route("/guessLike/gatherInfo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String pgcid = r.need("pgcid");
				return followAction(st, u, pgcid, st.follows(u.uid, pgcid) ? "cancel" : "add");
			}
		});
		s.route("/second/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				int page = Math.max(1, r.num("page", 1));
				String voter = voter(r);
				List<Content> videos = new ArrayList<>();
				for (Content c : newest(st)) {
					if ("1".equals(c.typeId) && !c.paid()) {
						videos.add(c);
					}
				}
				List<Object> list = new ArrayList<>();
				for (Content c : Store.pageNumber(videos, page, 10)) {
					list.add(secondItem(st, c, voter, false));
				}
				return list;
			}
		});
		s.route("/second/get", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("second_id"));
				return secondItem(st, c, voter(r), true);
			}
		});
		s.route("/second/vote", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("sid"));
				int type = r.num("type", 0);
				if (type != 1 && type != 2) {
					throw fail("参数错误: type");
				}
				Map<String, Integer> map = st.votes.get(c.aid);
				if (map == null) {
					map = new LinkedHashMap<>();
					st.votes.put(c.aid, map);
				}
				String voter = voter(r);
				if (map.containsKey(voter)) {
					throw fail("已经投过票了");
				}
				map.put(voter, type);
				return reply("投票成功", null);
			}
		});
		s.route("/second/behavior", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				r.user();
				String type = r.need("type");
				int n = st.counter("behavior:" + r.need("eid") + ":" + type, 1);
				return obj("code", String.valueOf(n), "message", "", "key", "", "aid", r.p("eid"));
			}
		});
		s.route("/barrage/getList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				String vid = r.need("vid");
				st.visibleContent(vid);
				List<Object> list = new ArrayList<>();
				for (Comment c : commentsOf(st, "1", vid)) {
					list.add(obj("barrage_id", c.id, "vid", vid, "nickname", st.nick(c.uid), "user_pic", st.avatar(c.uid),
							"content", c.text, "create_time", Store.time(c.time), "support_num", c.supporters.size()));
				}
				return list;
			}
		});
		s.route("/barrage/support", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Comment c = st.comments.get(r.need("bid"));
				if (c == null) {
					throw fail("弹幕不存在");
				}
				if (!c.supporters.add(voter(r))) {
					throw fail("已经赞过了");
				}
				return null;
			}
		});
		s.route("/buddhism/getThemeList", new Route() {
			@Override
			public Object handle(Req r) {
				List<Object> list = new ArrayList<>();
				for (Channel ch : st.channels) {
					if (!ch.recommend) {
						list.add(theme(st, ch, 1));
					}
				}
				return list;
			}
		});
		s.route("/buddhism/getThemeVideoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Channel ch = channel(st, r.need("tid"));
				if (ch == null) {
					throw fail("专题不存在");
				}
				return theme(st, ch, Math.max(1, r.num("page", 1)));
			}
		});

		s.route("/page/share", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				Content c = st.visibleContent(r.need("aid"));
				StringBuilder html = new StringBuilder();
				html.append("<p class=\"muted\">").append(escape(st.nick(c.uid))).append(" · ").append(Store.time(c.time)).append("</p>");
				if (!c.image.isEmpty()) {
					html.append("<img src=\"").append(escape(s.absolute(c.image))).append("\">");
				}
				html.append("<p>").append(escape(c.paid() ? c.desc + "（付费内容，请在App内查看全文）" : c.text.isEmpty() ? c.desc : c.text)).append("</p>");
				return BackendServer.html(c.title, html.toString());
			}
		});
		s.prefix("/page/", new Route() {
			@Override
			public Object handle(Req r) {
				String id = r.path.substring("/page/".length());
				JsonObject pages = st.seedObject("pages");
				if (!pages.has(id)) {
					return new BackendServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(BackendServer.UTF8));
				}
				JsonObject page = pages.getAsJsonObject(id);
				return BackendServer.html(Store.str(page, "title", ""), "<p>" + escape(Store.str(page, "text", "")) + "</p>");
			}
		});
	}

	static int limit(Req r, int def) throws ApiException {
		int limit = r.num("limit", def);
		if (limit <= 0 || limit > 100) {
			throw fail("参数错误: limit");
		}
		return limit;
	}

	static long cursorValue(String text) throws ApiException {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			throw fail("参数格式错误: last_id");
		}
	}

	static Channel channel(Store st, String cid) {
		for (Channel c : st.channels) {
			if (c.cid.equals(cid)) {
				return c;
			}
		}
		return null;
	}

	static boolean isRecommend(Store st, String cid) {
		Channel c = channel(st, cid);
		return c != null && c.recommend;
	}

	static List<Content> newest(Store st) {
		List<Content> list = new ArrayList<>();
		for (Content c : st.contents.values()) {
			if (c.visible()) {
				list.add(c);
			}
		}
		sortNewest(list);
		return list;
	}

	static List<Content> newestIncludingReview(Store st) {
		List<Content> list = new ArrayList<>();
		for (Content c : st.contents.values()) {
			if (!c.deleted) {
				list.add(c);
			}
		}
		sortNewest(list);
		return list;
	}

	private static void sortNewest(List<Content> list) {
		Collections.sort(list, new Comparator<Content>() {
			@Override
			public int compare(Content a, Content b) {
				return Long.compare(b.seq, a.seq);
			}
		});
	}

	static Map<String, Object> classifyItem(Store st, Content c) {
		return obj("aid", c.aid, "title", c.title, "nickname", st.nick(c.uid), "imgurl", st.server.absolute(c.image),
				"imageurl", st.server.absolute(c.image), "type_id", c.typeId, "el_type", "1", "is_vip", c.paid() ? "1" : "0",
				"click_num", String.valueOf(c.clicks), "video_duration", c.duration, "create_time", Store.time(c.time),
				"last_id", String.valueOf(c.seq));
	}

	static Map<String, Object> channelVideo(Store st, Content c) {
		return obj("aid", c.aid, "title", c.title, "nickname", st.nick(c.uid), "imgurl", st.server.absolute(c.image),
				"type_id", c.typeId, "is_vip", c.paid() ? "1" : "0", "click_num", String.valueOf(c.clicks), "video_duration", c.duration);
	}

	static Map<String, Object> payContent(Store st, Content c) {
		return obj("aid", c.aid, "title", c.title, "desc", c.desc, "imgurl", st.server.absolute(c.image), "type_id", c.typeId,
				"video_duration", c.duration, "create_time", Store.time(c.time), "charge_type", c.chargeType,
				"price", Store.money(c.price), "integral", String.valueOf(c.integral), "last_id", String.valueOf(c.seq));
	}

	static Map<String, Object> detail(Store st, Content c, User viewer) {
		boolean mine = viewer != null && viewer.uid.equals(c.uid);
		boolean open = st.canSee(viewer, c);
		User author = st.user(c.uid);
		List<Object> images = new ArrayList<>();
		for (String img : c.images) {
			images.add(obj("url", st.server.absolute(img)));
		}
		String next = "";
		if ("1".equals(c.typeId)) {
			List<Content> feed = newest(st);
			int at = feed.indexOf(c);
			for (int i = at + 1; at >= 0 && i < feed.size(); i++) {
				if ("1".equals(feed.get(i).typeId) && c.cid.equals(feed.get(i).cid)) {
					next = feed.get(i).aid;
					break;
				}
			}
		}
		return obj("aid", c.aid, "userid", c.uid, "title", c.title, "desc", c.desc, "is_mine", mine ? "1" : "0",
				"imageurl", st.server.absolute(c.image), "type_id", c.typeId, "is_vip", c.paid() ? "1" : "0",
				"is_buy", c.paid() && open ? "1" : "0", "price", Store.money(c.price), "last_id", String.valueOf(c.seq),
				"create_time", Store.time(c.time), "video_duration", c.duration, "click_num", String.valueOf(c.clicks),
				"nickname", st.nick(c.uid), "avatar", st.avatar(c.uid), "content", open ? c.text : "",
				"comment_num", String.valueOf(st.countComments("1", c.aid)),
				"favorite_num", String.valueOf(st.favCount("1", "1", c.aid)), "like_num", String.valueOf(st.favCount("2", "1", c.aid)),
				"is_favorite", viewer != null && st.favsOf(viewer.uid).containsKey("1:1:" + c.aid) ? "1" : "0",
				"is_like", viewer != null && st.favsOf(viewer.uid).containsKey("2:1:" + c.aid) ? "1" : "0",
				"fllow_type", viewer == null ? 0 : st.followType(viewer.uid, c.uid),
				"isauth", author == null ? "0" : author.isauth, "auth_name", author == null ? "" : author.authName,
				"auth_keyword", author == null ? "" : author.authKeyword, "imgurl_arr", open ? images : new ArrayList<Object>(),
				"next_aid", next, "cid", c.cid, "url", open ? st.server.absolute(c.url) : "", "pay_channel", "1", "expertId", "",
				"charge_type", c.chargeType, "integral", String.valueOf(c.integral), "el_type", "1", "pricePackage", "");
	}

	static Map<String, Object> periodDetail(Store st, Period p, User viewer) {
		Lesson l = p.lesson;
		boolean open = st.canPlay(viewer, p);
		User expert = st.user(l.expertUid);
		String next = "";
		int at = l.periods.indexOf(p);
		if (at >= 0 && at + 1 < l.periods.size()) {
			next = l.periods.get(at + 1).periodid;
		}
		List<Object> images = new ArrayList<>();
		images.add(obj("url", st.server.absolute(l.pic)));
		return obj("aid", p.periodid, "userid", l.expertUid, "title", p.name, "desc", p.desc,
				"is_mine", viewer != null && viewer.uid.equals(l.expertUid) ? "1" : "0", "imageurl", st.server.absolute(l.pic),
				"type_id", "1", "is_vip", p.paid() ? "1" : "0", "is_buy", p.paid() && open ? "1" : "0", "price", Store.money(p.price),
				"last_id", p.periodid, "create_time", Store.time(l.time), "video_duration", p.duration, "click_num", "0",
				"nickname", st.nick(l.expertUid), "avatar", st.avatar(l.expertUid), "content", open ? p.desc : "",
				"comment_num", String.valueOf(st.countComments("4", p.periodid)),
				"favorite_num", String.valueOf(st.favCount("1", "4", p.periodid)), "like_num", String.valueOf(st.favCount("2", "4", p.periodid)),
				"is_favorite", viewer != null && st.favsOf(viewer.uid).containsKey("1:4:" + p.periodid) ? "1" : "0",
				"is_like", viewer != null && st.favsOf(viewer.uid).containsKey("2:4:" + p.periodid) ? "1" : "0",
				"fllow_type", viewer == null ? 0 : st.followType(viewer.uid, l.expertUid),
				"isauth", expert == null ? "0" : expert.isauth, "auth_name", expert == null ? "" : expert.authName,
				"auth_keyword", expert == null ? "" : expert.authKeyword, "imgurl_arr", images, "next_aid", next, "cid", "",
				"url", "", "pay_channel", "2", "expertId", l.expertUid, "charge_type", "1", "integral", "0", "el_type", "4",
				"pricePackage", "");
	}

	static List<Comment> commentsOf(Store st, String elType, String elId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : st.comments.values()) {
			if (c.elType.equals(elType) && c.elId.equals(elId)) {
				list.add(c);
			}
		}
		Collections.reverse(list);
		return list;
	}

	static Comment addComment(Store st, User u, String elType, String elId, String text, String parentId) throws ApiException {
		st.checkTarget(elType, elId);
		if (text.length() > 500) {
			throw fail("评论不能超过500个字");
		}
		Comment c = new Comment();
		if (parentId != null && !parentId.isEmpty() && !"0".equals(parentId)) {
			Comment parent = st.comments.get(parentId);
			if (parent == null || !parent.elId.equals(elId)) {
				throw fail("回复的评论不存在");
			}
			c.parentId = parentId;
			c.toUid = parent.uid;
		}
		c.seq = st.nextSeq();
		c.id = String.valueOf(c.seq);
		c.elType = "".equals(elType) ? "1" : elType;
		c.elId = elId;
		c.uid = u.uid;
		c.text = text;
		c.time = st.now();
		c.floor = st.countComments(c.elType, elId) + 1;
		st.comments.put(c.id, c);
		st.taskEvent(u, "comment", 1);
		if ("1".equals(c.elType)) {
			Content about = st.contents.get(elId);
			if (about.uid != null && !about.uid.equals(u.uid)) {
				st.message(about.uid, u.uid, 3, about, u.nickname + " 评论了你的作品：" + text, "");
			}
		} else if ("2".equals(c.elType)) {
			Post post = st.posts.get(elId);
			st.circleMessage(post.uid, u.uid, 3, post, text);
		}
		return c;
	}

	static Map<String, Object> legacyComment(Store st, Comment c, User viewer) {
		int replies = 0;
		for (Comment o : st.comments.values()) {
			if (c.id.equals(o.parentId)) {
				replies++;
			}
		}
		return obj("comment_id", c.id, "userid", c.uid, "nickname", st.nick(c.uid), "picture", st.avatar(c.uid), "vip", 0,
				"content", c.text, "to_nickname", c.toUid == null ? "" : st.nick(c.toUid), "create_time", Store.time(c.time),
				"is_support", viewer != null && c.supporters.contains(viewer.uid) ? 1 : 0, "support_num", c.supporters.size(),
				"reply_num", replies);
	}

	static Map<String, Object> favItem(Store st, Fav f) {
		String last = String.valueOf(f.seq);
		if ("1".equals(f.elType)) {
			Content c = st.contents.get(f.aid);
			if (c == null || c.deleted) {
				return null;
			}
			Map<String, Object> item = classifyItem(st, c);
			item.put("last_id", last);
			return item;
		}
		if ("3".equals(f.elType)) {
			Lesson l = st.lessons.get(f.aid);
			if (l == null) {
				return null;
			}
			boolean paid = false;
			for (Period p : l.periods) {
				paid |= p.paid();
			}
			return obj("aid", l.id, "title", l.title, "nickname", st.nick(l.expertUid), "imgurl", st.server.absolute(l.pic),
					"imageurl", st.server.absolute(l.pic), "type_id", "1", "el_type", "3", "is_vip", paid ? "1" : "0",
					"click_num", "0", "video_duration", "", "create_time", Store.time(l.time), "last_id", last);
		}
		if ("4".equals(f.elType)) {
			Period p = st.periods.get(f.aid);
			if (p == null) {
				return null;
			}
			return obj("aid", p.periodid, "title", p.name, "nickname", st.nick(p.lesson.expertUid),
					"imgurl", st.server.absolute(p.lesson.pic), "imageurl", st.server.absolute(p.lesson.pic), "type_id", "1",
					"el_type", "4", "is_vip", p.paid() ? "1" : "0", "click_num", "0", "video_duration", p.duration,
					"create_time", Store.time(p.lesson.time), "last_id", last);
		}
		return null;
	}

	static Object followAction(Store st, User u, String target, String action) throws ApiException {
		User other = st.user(target);
		if (other == null) {
			throw fail("用户不存在");
		}
		if (other.uid.equals(u.uid)) {
			throw fail("不能关注自己");
		}
		if ("add".equals(action)) {
			if (st.follows(u.uid, other.uid)) {
				throw fail("已经关注过了");
			}
			st.follow(u.uid, other.uid);
			return reply("关注成功", obj("code", String.valueOf(st.followType(u.uid, other.uid)), "message", "关注成功", "key", "", "aid", ""));
		}
		if ("cancel".equals(action)) {
			Map<String, Long> map = st.follows.get(u.uid);
			if (map == null || map.remove(other.uid) == null) {
				throw fail("还没有关注");
			}
			return reply("已取消关注", obj("code", String.valueOf(st.followType(u.uid, other.uid)), "message", "已取消关注", "key", "", "aid", ""));
		}
		throw fail("参数错误: action");
	}

	static Map<String, Object> fansData(Store st, User from, User to, int followType, long seq, User shown) {
		return obj("userid", from.uid, "nickname", from.nickname, "avatar", st.server.absolute(from.avatar), "signature", from.signature,
				"to_userid", to.uid, "to_nickname", to.nickname, "to_avatar", st.server.absolute(to.avatar), "to_signature", to.signature,
				"isauth", shown.isauth, "auth_name", shown.authName, "auth_keyword", shown.authKeyword, "fllow_type", followType,
				"last_id", String.valueOf(seq));
	}

	static Map<String, Object> shareObject(Store st, String title, String brief, String logo, String link) {
		Map<String, Object> item = obj("title", title, "brief", brief, "logo", logo, "link", link);
		return obj("weibo", obj("title", title, "brief", brief + " " + link, "logo", logo, "link", link), "wxfriend", item,
				"qqfriend", item, "qqzone", item, "wxquan", item, "copyurl", item);
	}

	static Object shared(Store st, User viewer, String aid) throws ApiException {
		Content c = st.visibleContent(aid);
		c.shares++;
		if (viewer != null) {
			st.taskEvent(viewer, "share", 1);
			if (c.uid != null && !c.uid.equals(viewer.uid)) {
				st.message(c.uid, viewer.uid, 2, c, viewer.nickname + " 分享了你的作品", "");
			}
		}
		return reply("分享成功", null);
	}

	static Content myWork(Store st, User u, String aid) throws ApiException {
		Content c = st.contents.get(aid);
		if (c == null || c.deleted || !c.work) {
			throw fail("作品不存在");
		}
		if (!u.uid.equals(c.uid)) {
			throw fail("只能管理自己的作品");
		}
		return c;
	}

	static List<Object> focusList(Store st, String section) {
		List<Object> list = new ArrayList<>();
		for (JsonElement el : Store.array(st.seed, section)) {
			list.add(focusBean(st, el.getAsJsonObject()));
		}
		return list;
	}

	static Map<String, Object> focusBean(Store st, JsonObject o) {
		return obj("type_id", Store.str(o, "type_id", "0"), "el_id", Store.str(o, "el_id", ""), "title", Store.str(o, "title", ""),
				"sub_title", Store.str(o, "sub_title", ""), "image_url", st.server.absolute(Store.str(o, "image_url", "")),
				"link_url", st.server.absolute(Store.str(o, "link_url", "")));
	}

	static List<Content> moduleContents(Store st, JsonObject module) {
		List<Content> list = new ArrayList<>();
		for (JsonElement el : Store.array(module, "aids")) {
			Content c = st.contents.get(el.getAsString());
			if (c != null && c.visible()) {
				list.add(c);
			}
		}
		return list;
	}

	static List<Object> legacyModules(Store st) {
		List<Object> list = new ArrayList<>();
		for (JsonElement el : Store.array(st.seed, "modules")) {
			JsonObject o = el.getAsJsonObject();
			List<Object> items = new ArrayList<>();
			for (Content c : moduleContents(st, o)) {
				items.add(obj("type", c.typeId, "el_id", c.aid, "title", c.title, "image", st.server.absolute(c.image), "link", ""));
			}
			list.add(obj("name", Store.str(o, "module_name", ""), "type", Store.str(o, "type_id", "3"), "el_id", Store.str(o, "el_id", ""),
					"link", st.server.absolute(Store.str(o, "link_url", "")), "list", items));
		}
		return list;
	}

	static Map<String, Object> theme(Store st, Channel ch, int page) {
		List<Content> videos = new ArrayList<>();
		for (Content c : newest(st)) {
			if (ch.cid.equals(c.cid) && "1".equals(c.typeId) && !c.paid()) {
				videos.add(c);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Content c : Store.pageNumber(videos, page, 10)) {
			list.add(obj("vid", c.aid, "vtitle", c.title, "pic", st.server.absolute(c.image), "url", st.server.absolute(c.video),
					"duration", seconds(c.duration)));
		}
		String img = st.server.absolute("/static/theme-" + ch.cid + ".png");
		return obj("id", ch.cid, "title", ch.cname, "brief", ch.cname + "频道精选视频", "imgurl", img,
				"themeinfo", obj("imgurl", img, "brief", ch.cname + "频道精选视频"), "videoList", list);
	}

	static Map<String, Object> secondItem(Store st, Content c, String voter, boolean full) {
		Map<String, Integer> map = st.votes.get(c.aid);
		int support = 0;
		int oppose = 0;
		int mine = 0;
		if (map != null) {
			for (Map.Entry<String, Integer> e : map.entrySet()) {
				if (e.getValue() == 1) {
					support++;
				} else {
					oppose++;
				}
				if (e.getKey().equals(voter)) {
					mine = e.getValue();
				}
			}
		}
		int total = support + oppose;
		int supportPct = total == 0 ? 50 : support * 100 / total;
		User author = st.user(c.uid);
		Map<String, Object> video = obj("id", c.aid, "title", c.title, "pic", st.server.absolute(c.image), "url", st.server.absolute(c.video),
				"create_time", Store.time(c.time), "user_id", c.uid, "user_nickname", st.nick(c.uid), "user_pic", st.avatar(c.uid),
				"user_signature", author == null ? "" : author.signature, "user_sub", 0);
		if (!full) {
			return obj("vid", c.aid, "title", c.title, "imageurl", st.server.absolute(c.image), "second_id", c.aid,
					"btnTextL", "看多", "btnTextR", "看空", "isVoted", mine, "join", total, "support_percentage", supportPct,
					"templet", "1", "oppose_percentage", 100 - supportPct, "video", video, "expert", new ArrayList<Object>());
		}
		return obj("share_url", st.server.absolute("/page/share?aid=" + c.aid), "second_id", c.aid, "templet", "1", "title", c.title,
				"imageurl", st.server.absolute(c.image), "support_text", "看多", "oppose_text", "看空", "support", support,
				"oppose", oppose, "isVoted", mine, "viewpoint", c.desc, "support_percentage", (float) supportPct,
				"oppose_percentage", (float) (100 - supportPct), "vote", total, "video", video, "expert", new ArrayList<Object>(),
				"relevanceVideoList", new ArrayList<Object>());
	}

	private static String voter(Req r) {
		User u = r.viewer();
		return u != null ? u.uid : "device:" + r.p("devid", "unknown");
	}

	private static Map<String, Object> city(JsonObject o) {
		return obj("cid", Store.str(o, "cid", ""), "cname", Store.str(o, "cname", ""), "pinyin", Store.str(o, "pinyin", ""), "ad_json", "");
	}

	static int seconds(String duration) {
		int total = 0;
		if (duration == null) {
			return 0;
		}
		for (String part : duration.split(":")) {
			try {
				total = total * 60 + Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return total;
	}

	static Date parseDay(String text) throws ApiException {
		String[] formats = {"yyyyMMdd", "yyyy-MM-dd"};
		for (String format : formats) {
			SimpleDateFormat f = new SimpleDateFormat(format);
			f.setLenient(false);
			try {
				if (text.length() == format.length()) {
					return f.parse(text);
				}
			} catch (ParseException ignored) {
			}
		}
		throw fail("日期格式错误: " + text);
	}

	static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? BackendServer.intOr(pa[i], 0) : 0;
			int y = i < pb.length ? BackendServer.intOr(pb[i], 0) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}
}
