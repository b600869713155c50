// Backend stand-in for the tests and the launcher: uploads. upload/* (STS tokens for the OSS SDK, the upload record
// of a work with its cover, drafts and their legacy steps), collection/getVideoList and collection/delteVideo (legacy
// works list), and the Aliyun OSS requests the SDK's asyncResumableUpload and putObject make when its endpoint points
// at this server (path style http://127.0.0.1:port/bucket/key for an IP endpoint, or /key for a host name): initiate,
// upload part, complete, list parts, abort, put and get object. Requests must carry a security token issued by
// /upload/sts for the key prefix they write; the bytes are kept as files under the upload directory (oss/...).
package backend;

import backend.BackendServer.ApiException;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.BackendServer.Upload;
import backend.Store.Content;
import backend.Store.Grant;
import backend.Store.OssObject;
import backend.Store.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.reply;

public class UploadApi {
	static void register(final BackendServer s) {
		final Store st = s.getStore();

		Route sts = new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Grant g = new Grant();
				g.uid = u.uid;
				g.accessKeyId = "STS." + st.randomHex(8);
				g.accessKeySecret = st.randomHex(16);
				g.securityToken = "stand-in-" + st.randomHex(24);
				g.key = r.path.endsWith("getStsToken") ? LEGACY_PREFIX
						: "video/" + u.uid + "/" + Store.day(st.now()).replace("-", "") + "/" + st.randomHex(8);
				g.expires = st.now() + 3600_000L;
				st.grants.put(g.securityToken, g);
				SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				iso.setTimeZone(TimeZone.getTimeZone("GMT"));
				return obj("accessKeyId", g.accessKeyId, "accessKeySecret", g.accessKeySecret, "securityToken", g.securityToken,
						"expiration", iso.format(new Date(g.expires)), "video_oldurl", g.key);
			}
		};
		s.route("/upload/sts", sts);
		s.route("/upload/sts2", sts);
		s.route("/upload/getStsToken", sts);

		s.route("/upload/create", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				String title = r.need("title");
				if (title.length() > 40) {
					throw fail("标题不能超过40个字");
				}
				String cid = r.need("cid");
				Store.Channel channel = ContentApi.channel(st, cid);
				if (channel == null || channel.recommend) {
					throw fail("请选择作品分类");
				}
				String desc = r.p("desc", "");
				if (desc.length() > 500) {
					throw fail("简介不能超过500个字");
				}
				long price = Store.parseMoney(r.p("price", "0"), "价格");
				if (price > 100_000) {
					throw fail("价格不能超过1000元");
				}
				String video = r.p("video_oldurl", "");
				if (!video.isEmpty() && !isUploadedVideo(st, video)) {
					throw fail("视频不存在，请重新上传");
				}
				Content c = new Content();
				c.aid = st.nextId();
				c.uid = u.uid;
				c.cid = cid;
				c.typeId = "1";
				c.title = title;
				c.desc = desc;
				c.text = desc;
				c.work = true;
				c.price = price;
				c.chargeType = price > 0 ? "1" : "0";
				c.time = st.now();
				c.seq = st.nextSeq();
				Upload cover = r.file("imgurl");
				c.image = cover != null && cover.bytes.length > 0
						? s.saveFile("cover", c.aid + "." + cover.extension("jpg"), cover.bytes) : "/static/cover-" + c.aid + ".png";
				st.contents.put(c.aid, c);
				if (video.isEmpty()) {
					c.status = "0";
					return reply("作品已创建，请上传视频", obj("code", "", "message", "", "key", "", "aid", c.aid));
				}
				submit(st, u, c, video);
				return reply("提交成功，审核通过后将自动发布", obj("code", "", "message", "", "key", "", "aid", c.aid));
			}
		});
		s.route("/upload/finish", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Content draft = draft(st, u, r.p("aid", null));
				OssObject video = latestVideo(st, u, draft.time);
				if (video == null) {
					throw fail("视频尚未上传完成");
				}
				submit(st, u, draft, video.url);
				return reply("提交成功，审核通过后将自动发布", obj("code", "", "message", "", "key", "", "aid", draft.aid));
			}
		});
		s.route("/upload/upPic", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Upload pic = r.file("avatar");
				if (pic == null || pic.bytes.length == 0) {
					throw fail("请选择封面图片");
				}
				return s.saveFile("cover", u.uid + "-" + st.nextId() + "." + pic.extension("jpg"), pic.bytes);
			}
		});
		s.route("/upload/applyVideoId", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Content c = new Content();
				c.aid = st.nextId();
				c.uid = u.uid;
				c.typeId = "1";
				c.work = true;
				c.status = "0";
				c.time = st.now();
				c.seq = st.nextSeq();
				String pic = r.p("picpath", "");
				c.image = pic.isEmpty() ? "/static/cover-" + c.aid + ".png" : pic;
				st.contents.put(c.aid, c);
				return c.aid;
			}
		});
		s.route("/upload/updateVideo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				Content c = draft(st, u, r.need("vid"));
				String title = r.need("namecn");
				if (title.length() > 40) {
					throw fail("标题不能超过40个字");
				}
				Store.Channel channel = ContentApi.channel(st, r.need("category"));
				if (channel == null || channel.recommend) {
					throw fail("请选择作品分类");
				}
				String video = r.need("filepath");
				if (!isUploadedVideo(st, video)) {
					OssObject byKey = null;
					for (OssObject o : st.ossObjects.values()) {
						if (o.key.equals(video) && u.uid.equals(o.uid)) {
							byKey = o;
						}
					}
					if (byKey == null) {
						throw fail("视频不存在，请重新上传");
					}
					video = byKey.url;
				}
				c.title = title;
				c.cid = channel.cid;
				submit(st, u, c, video);
				return c.aid;
			}
		});
		s.route("/collection/getVideoList", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				List<Content> mine = new ArrayList<>();
				for (Content c : ContentApi.newestIncludingReview(st)) {
					if (u.uid.equals(c.uid) && c.work) {
						mine.add(c);
					}
				}
				List<Object> list = new ArrayList<>();
				for (Content c : Store.pageNumber(mine, Math.max(1, r.num("p", 1)), 10)) {
					list.add(videoBean(st, c));
				}
				return obj("list", list, "video_list", list);
			}
		});
		s.route("/collection/delteVideo", new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				User u = r.user();
				r.need("key");
				Content c = ContentApi.myWork(st, u, r.need("vid"));
				c.deleted = true;
				return reply("删除成功", obj("code", "", "message", "删除成功", "key", "", "aid", c.aid));
			}
		});

		s.intercept(new BackendServer.Matcher() {
			@Override
			public boolean matches(Req r) {
				String auth = r.header("Authorization");
				return r.header("x-oss-security-token") != null || (auth != null && auth.startsWith("OSS "));
			}
		}, new Route() {
			@Override
			public Object handle(Req r) throws Exception {
				return oss(s, st, r);
			}
		});
	}

	private static void submit(Store st, User u, Content c, String video) {
		c.video = video;
		c.status = "1";
		c.submitted = st.now();
		st.taskEvent(u, "upload", 1);
		st.server.log("work " + c.aid + " submitted, published after " + st.reviewMillis / 1000 + " s of review");
	}

	private static Content draft(Store st, User u, String aid) throws ApiException {
		Content found = null;
		for (Content c : st.contents.values()) {
			if (c.work && !c.deleted && "0".equals(c.status) && u.uid.equals(c.uid) && (aid == null || c.aid.equals(aid))) {
				found = c;
			}
		}
		if (found == null) {
			throw fail("没有待提交的作品");
		}
		return found;
	}

	private static OssObject latestVideo(Store st, User u, long since) {
		OssObject found = null;
		for (OssObject o : st.ossObjects.values()) {
			if (u.uid.equals(o.uid) && o.time >= since) {
				found = o;
			}
		}
		return found;
	}

	static boolean isUploadedVideo(Store st, String url) {
		for (OssObject o : st.ossObjects.values()) {
			if (o.url.equals(url)) {
				return true;
			}
		}
		String path = st.server.uploadPathOf(url);
		if (path != null) {
			for (OssObject o : st.ossObjects.values()) {
				if (o.path.equals(path)) {
					return true;
				}
			}
		}
		return false;
	}

	static Object videoBean(Store st, Content c) {
		boolean live = c.visible();
		return obj("vid", c.aid, "uid", c.uid, "title", c.title, "nickname", st.nick(c.uid), "pic", st.server.absolute(c.image),
				"vpic", st.server.absolute(c.image), "picture", st.avatar(c.uid), "url", st.server.absolute(c.video),
				"duration", c.duration, "playNum", c.clicks, "status", live ? "3" : c.status,
				"statusMessage", live ? "已发布" : "0".equals(c.status) ? "待上传" : "审核中", "create_time", Store.time(c.time));
	}

	static final String LEGACY_PREFIX = "mobile/";

	private static final Pattern PART = Pattern.compile("<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");

	private static Object oss(BackendServer s, Store st, Req r) throws Exception {
		String requestId = st.randomHex(12).toUpperCase();
		// Only the security token is looked up and checked for expiry; the Authorization signature
		// is never verified, whereas OSS rejects a bad signature with SignatureDoesNotMatch.
		String token = r.header("x-oss-security-token");
		Grant grant = token == null ? null : st.grants.get(token);
		if (grant == null) {
			return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.", requestId);
		}
		if (st.now() > grant.expires) {
			return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.", requestId);
		}
		String path = r.path.startsWith("/") ? r.path.substring(1) : r.path;
		String bucket;
		String key;
		int slash = path.indexOf('/');
		if (slash > 0 && path.substring(slash + 1).startsWith(grant.key)) {
			bucket = path.substring(0, slash);
			key = path.substring(slash + 1);
		} else {
			// When the path does not read bucket/key under the granted prefix, the whole path
			// becomes the key and the bucket is fixed to "default". The Host header is never read,
			// though OSS takes the bucket from it for a host-name endpoint.
			bucket = "default";
			key = path;
		}
		if (!key.startsWith(grant.key) || !key.matches("[A-Za-z0-9._/-]+") || key.contains("..") || !bucket.matches("[a-z0-9-]+")) {
			return ossError(403, "AccessDenied", "The security token does not allow writing " + key + ".", requestId);
		}
		if (LEGACY_PREFIX.equals(grant.key)) {
			String aid = key.substring(LEGACY_PREFIX.length()).replaceAll("\\.mp4$", "");
			Content draft = st.contents.get(aid);
			if (draft == null || !draft.work || draft.deleted || !grant.uid.equals(draft.uid)) {
				return ossError(403, "AccessDenied", "The security token does not allow writing " + key + ".", requestId);
			}
		}
		String objectName = bucket + "/" + key;
		boolean initiate = r.query.containsKey("uploads");
		String uploadId = r.query.get("uploadId");
		if ("POST".equals(r.method) && initiate) {
			String id = st.randomHex(16).toUpperCase();
			Map<String, Object> upload = obj("bucket", bucket, "key", key, "uid", grant.uid, "parts", new TreeMap<Integer, Object[]>());
			st.multipartUploads.put(id, upload);
			return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + id
					+ "</UploadId></InitiateMultipartUploadResult>", requestId);
		}
		if (uploadId != null) {
			Map<String, Object> upload = st.multipartUploads.get(uploadId);
			if (upload == null || !objectName.equals(upload.get("bucket") + "/" + upload.get("key"))) {
				return ossError(404, "NoSuchUpload", "The specified upload does not exist.", requestId);
			}
			@SuppressWarnings("unchecked")
			TreeMap<Integer, Object[]> parts = (TreeMap<Integer, Object[]>) upload.get("parts");
			File dir = new File(s.getUploadDir(), "oss-parts/" + uploadId);
			if ("PUT".equals(r.method)) {
				int number = BackendServer.intOr(r.query.get("partNumber"), 0);
				if (number < 1 || number > 10000) {
					return ossError(400, "InvalidArgument", "Part number must be an integer between 1 and 10000.", requestId);
				}
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new IOException("cannot create " + dir);
				}
				File file = new File(dir, String.valueOf(number));
				write(file, r.body);
				String etag = BackendServer.hex(BackendServer.digest("MD5", r.body)).toUpperCase();
				parts.put(number, new Object[]{file, etag, (long) r.body.length, st.now()});
				return new Raw(200, null, new byte[0]).header(exact("ETag"), "\"" + etag + "\"").header(exact("x-oss-request-id"), requestId)
						.header(exact("x-oss-hash-crc64ecma"), Long.toUnsignedString(crc64(r.body)));
			}
			if ("POST".equals(r.method)) {
				Matcher m = PART.matcher(new String(r.body, BackendServer.UTF8));
				List<Object[]> chosen = new ArrayList<>();
				int last = 0;
				while (m.find()) {
					int number = Integer.parseInt(m.group(1));
					Object[] part = parts.get(number);
					String etag = m.group(2).replace("\"", "").replace("&quot;", "").trim();
					if (part == null || !((String) part[1]).equalsIgnoreCase(etag)) {
						return ossError(400, "InvalidPart", "One or more of the specified parts could not be found.", requestId);
					}
					if (number <= last) {
						return ossError(400, "InvalidPartOrder", "The list of parts was not in ascending order.", requestId);
					}
					last = number;
					chosen.add(part);
				}
				// Parts are joined whatever their size, whereas OSS refuses a completion whose
				// parts other than the last are under 100 KB, answering EntityTooSmall.
				if (chosen.isEmpty()) {
					return ossError(400, "MalformedXML", "The XML you provided was not well-formed.", requestId);
				}
				File target = new File(s.getUploadDir(), "oss/" + objectName);
				File parent = target.getParentFile();
				if (!parent.isDirectory() && !parent.mkdirs()) {
					throw new IOException("cannot create " + parent);
				}
				OutputStream out = new FileOutputStream(target);
				StringBuilder md5s = new StringBuilder();
				long crc = 0;
				long size = 0;
				try {
					for (Object[] part : chosen) {
						byte[] bytes = BackendServer.readFile((File) part[0]);
						out.write(bytes);
						md5s.append((String) part[1]);
						crc = crc64(crc, bytes);
						size += bytes.length;
					}
				} finally {
					out.close();
				}
				String etag = BackendServer.md5(md5s.toString()).toUpperCase() + "-" + chosen.size();
				OssObject stored = store(s, st, bucket, key, grant.uid, size);
				st.multipartUploads.remove(uploadId);
				deleteDir(dir);
				return xml(200, "<CompleteMultipartUploadResult><Location>" + stored.url + "</Location><Bucket>" + bucket
						+ "</Bucket><Key>" + key + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>", requestId)
						.header(exact("ETag"), "\"" + etag + "\"").header(exact("x-oss-hash-crc64ecma"), Long.toUnsignedString(crc));
			}
			if ("GET".equals(r.method)) {
				// Every part is listed in one reply, with fixed markers, MaxParts 1000 and
				// IsTruncated false. The max-parts and part-number-marker parameters that OSS uses
				// to page this list are ignored.
				StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>"
						+ uploadId + "</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>"
						+ (parts.isEmpty() ? 0 : parts.lastKey()) + "</NextPartNumberMarker><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
				SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				iso.setTimeZone(TimeZone.getTimeZone("GMT"));
				for (Map.Entry<Integer, Object[]> e : parts.entrySet()) {
					xml.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
							.append(iso.format(new Date((Long) e.getValue()[3]))).append("</LastModified><ETag>\"")
							.append(e.getValue()[1]).append("\"</ETag><Size>").append(e.getValue()[2]).append("</Size></Part>");
				}
				return xml(200, xml.append("</ListPartsResult>").toString(), requestId);
			}
			if ("DELETE".equals(r.method)) {
				st.multipartUploads.remove(uploadId);
				deleteDir(dir);
				return new Raw(204, null, new byte[0]).header(exact("x-oss-request-id"), requestId);
			}
			return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
		}
		// A Content-MD5 header is not compared with the body, here or for parts, whereas OSS
		// rejects a mismatch with InvalidDigest.
		if ("PUT".equals(r.method)) {
			File target = new File(s.getUploadDir(), "oss/" + objectName);
			File parent = target.getParentFile();
			if (!parent.isDirectory() && !parent.mkdirs()) {
				throw new IOException("cannot create " + parent);
			}
			write(target, r.body);
			store(s, st, bucket, key, grant.uid, r.body.length);
			return new Raw(200, null, new byte[0]).header(exact("ETag"), "\"" + BackendServer.hex(BackendServer.digest("MD5", r.body)).toUpperCase() + "\"")
					.header(exact("x-oss-request-id"), requestId).header(exact("x-oss-hash-crc64ecma"), Long.toUnsignedString(crc64(r.body)));
		}
		// GET and HEAD both return the whole file. A Range header is ignored, and no ETag or
		// Last-Modified header is sent, though OSS honours the range and sends both headers.
		if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
			OssObject o = st.ossObjects.get(objectName);
			if (o == null) {
				return ossError(404, "NoSuchKey", "The specified key does not exist.", requestId);
			}
			File file = s.resolveUpload(o.path);
			return ossRaw(200, BackendServer.guessType(key), BackendServer.readFile(file)).header(exact("x-oss-request-id"), requestId);
		}
		return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
	}

	private static OssObject store(BackendServer s, Store st, String bucket, String key, String uid, long size) {
		OssObject o = new OssObject();
		o.bucket = bucket;
		o.key = key;
		o.path = "oss/" + bucket + "/" + key;
		o.url = s.getBaseUrl() + "/files/" + o.path;
		o.uid = uid;
		o.size = size;
		o.time = st.now();
		st.ossObjects.remove(bucket + "/" + key);
		st.ossObjects.put(bucket + "/" + key, o);
		s.log("OSS object " + bucket + "/" + key + " stored (" + size + " bytes) at " + o.url);
		return o;
	}

	// The SDK looks a response header up by its exact or its lower-case name ("ETag", "Content-Type",
	// "x-oss-request-id"), while the JDK server capitalises the first letter of a name and lowers the others. It writes
	// each character of a name as its low byte, so the letters whose case must stay are handed to it 0x100 higher.
	private static String exact(String name) {
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 ? chars[i] >= 'a' && chars[i] <= 'z' : chars[i] >= 'A' && chars[i] <= 'Z') {
				chars[i] += 0x100;
			}
		}
		return new String(chars);
	}

	private static Raw ossRaw(int code, String contentType, byte[] bytes) {
		return new Raw(code, null, bytes).header(exact("Content-Type"), contentType);
	}

	private static Raw xml(int code, String body, String requestId) {
		return ossRaw(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(BackendServer.UTF8))
				.header(exact("x-oss-request-id"), requestId);
	}

	private static Raw ossError(int code, String errorCode, String message, String requestId) {
		return xml(code, "<Error><Code>" + errorCode + "</Code><Message>" + message + "</Message><RequestId>" + requestId
				+ "</RequestId><HostId>127.0.0.1</HostId></Error>", requestId);
	}

	private static void write(File file, byte[] bytes) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	private static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}

	private static final long[] CRC_TABLE = new long[256];

	static {
		for (int i = 0; i < 256; i++) {
			long crc = i;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
			}
			CRC_TABLE[i] = crc;
		}
	}

	static long crc64(byte[] bytes) {
		return crc64(0, bytes);
	}

	static long crc64(long previous, byte[] bytes) {
		long crc = ~previous;
		for (byte b : bytes) {
			crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
		}
		return ~crc;
	}
}
