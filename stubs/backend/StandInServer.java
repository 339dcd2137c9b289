// Stand-in for the app's backend and for Qiniu's upload host, on this machine: the REST services under
// Constant.SERVER_DOMAIN (base + "rest/"), the pages under view/, covers/banners/heads (solid PNGs), the media
// files that the state knows (filler bytes, with Range; m3u8 playlists), Qiniu's form upload (base + "qiniu/")
// and Qiniu's resumable upload (mkblk, bput, mkfile at the root). JDK HTTP server and Gson only. Its state lives
// in memory, seeded from stubs/backend/seed.json (System property "xzb.seed"). Every call is a POST whose
// parameters come from the query string merged with a flat JSON body; the user is named by "userId"
// ("loginUserId" where "userId" is the other user); answers are {"flag","msg","totalSize","rs"}.
// Parameters of the services that no screen in the first commit calls yet: microPlay videoId [type "2": an album
// id], userId; selectCommentt videoId, userId, page, max; replayCommentt commenttId, page, max; insertCommentt
// userId, videoId, content, parentId (empty: a comment; a comment id: a reply); praisesVedio, cancelPraisesVedio,
// userPraise, collectVideo, shareVedio, dianBoVedio, userChickVideoHistory (plus unWatchTime) userId, videoId;
// videoPlayRestService/commenttPraise and cancalCommenttPraise userId, commenttId; guanGaoDianBo userId, advertId;
// queryAttentionAndVideoByUserId, queryAttentionByUserId, popUpRedpacket, closeRedpacket userId; getUserZoneInfo
// type 1 answers "videoList", 2 "specialList", 3 "userList" (the users it follows); getLastestAppVersion answers
// versionCode, versionName, downloadUrl, updateContent, forceUpdate.
// POST /reset is for tests: it puts the running instance back to the seed (seed.json reloaded; SMS codes, uploaded
// files and blocks and upload tokens dropped; ids counted afresh).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
	static class User {
		String userId, username, password, nick = "", sex = "未知", birthday = "", zodiac = "", constellaction = "",
				userSign = "", pic;
		boolean admin, redPacket;
	}

	static class Video {
		String id, name, content = "", typeOne, typeTwo = "", userId, time, duration = "00:01:00", special,
				status = "3", key;
		/** An m3u8 video's streams, by resolution ("640x360"). */
		List<String> variants;
		long times;
		int shares;
		boolean micro;
	}

	static class Special {
		String id, name, userId;
	}

	static class Comment {
		String id, videoId, userId, content, parentId = "", time;
	}

	static class Collect {
		String cid, userId, videoId, time;
	}

	static class History {
		String userId, videoId, unWatchTime = "00:00:00", time;
	}

	static class Coin {
		String userId, timeStr, statusStr = "", integrationDesc;
		int integrationType, integrationChange;
	}

	static class Message {
		String userId = "", createTime, msgContext;
	}

	static class Feedback {
		String createUser, problemContent, problemPhone, time;
	}

	static class Type {
		String typeOneId, typeOneName;
		List<Map<String, String>> two = new ArrayList<>();
		/** The section's ad on Home: picUrl, jumpUrl. */
		Map<String, String> ad;
	}

	static class Banner {
		String content, jump_url = "", video_id = "";
		int video_type, sort;
	}

	static class Advert {
		String advert_id, advert_url, jump_url, advert_heiwei, advert_price;
		int advert_duration;
	}

	static class RedPacket {
		boolean activity;
		int money;
	}

	static class Seed {
		List<User> users;
		List<Type> types;
		List<Video> videos;
		List<Special> specials;
		List<Comment> comments;
		Set<String> praises, commentPraises, follows;
		List<Collect> collections;
		List<History> history;
		List<Coin> coins;
		List<Message> messages;
		List<Feedback> feedback = new ArrayList<>();
		List<Map<String, Object>> helps;
		List<Banner> banners;
		List<Advert> adverts;
		Map<String, Object> version;
		RedPacket redPacket;
		Map<String, String[]> pages;
		/** Other media files the server holds, by path. */
		List<String> files;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	static final Random RND = new Random();
	static final Map<String, String> sms = new HashMap<>();
	static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
	static final Set<String> tokens = new HashSet<>();
	/** Qiniu's resumable upload: ctx -> the block's bytes so far. */
	static final Map<String, byte[]> blocks = new HashMap<>();
	static Seed S;
	static String base;
	static byte[] video;
	static int seq = 1000;

	public static void main(String[] args) throws IOException {
		int port = URI.create(System.getProperty("xzb.server", "http://127.0.0.1:8080/")).getPort();
		System.out.println("[stand-in] starting the app's backend and Qiniu upload stand-in on port " + port);
		start(port);
	}

	/**
	 * Starts the server once per JVM, sets "xzb.server" to it and returns its port. Port 0: port 80 of a loopback
	 * address of its own (127.x.y.z), as Qiniu's SDK sends mkfile to the upload host's default port; where port 80
	 * can't be had, a free port on 127.0.0.1.
	 */
	public static synchronized int start(int port) throws IOException {
		String running = System.getProperty("xzb.server.running");
		if (running != null && System.getProperty("xzb.server") != null) {
			return Integer.parseInt(running);
		}
		String seedPath = seed();
		video = new byte[300 * 1024];
		new Random(7).nextBytes(video);
		HttpServer server = null;
		for (int i = 0; port == 0 && server == null && i < 5; i++) {
			String host = "127." + (1 + RND.nextInt(254)) + "." + RND.nextInt(256) + "." + (1 + RND.nextInt(254));
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 80), 0);
			} catch (IOException taken) { // in use, or no right to bind port 80
			}
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		}
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		int p = server.getAddress().getPort();
		base = "http://" + server.getAddress().getAddress().getHostAddress() + (p == 80 ? "" : ":" + p) + "/";
		System.setProperty("xzb.server", base);
		System.setProperty("xzb.server.running", String.valueOf(p));
		System.out.println("[stand-in] serving " + base
				+ " (REST under rest/, pages under view/, Qiniu upload at qiniu/), seed " + seedPath);
		return p;
	}

	/** Loads the seed into the state and drops what calls added beside it; returns the seed's path. */
	static synchronized String seed() throws IOException {
		String seedPath = System.getProperty("xzb.seed", "stubs/backend/seed.json");
		File f = new File(seedPath);
		try (InputStream in = f.exists() ? Files.newInputStream(f.toPath())
				: StandInServer.class.getResourceAsStream("seed.json");
				Reader r = new InputStreamReader(Objects.requireNonNull(in, seedPath), UTF_8)) {
			S = GSON.fromJson(r, Seed.class);
		}
		sms.clear();
		System.getProperties().keySet().removeIf(k -> String.valueOf(k).startsWith("xzb.sms."));
		files.clear();
		tokens.clear();
		blocks.clear();
		seq = 1000;
		return seedPath;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body = ex.getRequestBody().readAllBytes();
			System.out.println("[stand-in] " + ex.getRequestMethod() + " " + path);
			if (path.equals("/reset") && "POST".equals(ex.getRequestMethod())) {
				send(ex, 200, "text/plain", ("reset to " + seed()).getBytes(UTF_8));
			} else if (path.startsWith("/rest/")) {
				json(ex, 200, rest(name, params(ex, body)));
			} else if (path.startsWith("/qiniu")) {
				qiniu(ex, body);
			} else if (path.matches("/(mkblk|bput|mkfile)/.+") && "POST".equals(ex.getRequestMethod())) {
				block(ex, path.substring(1).split("/"), body);
			} else if (name.equals("helpCenter.html") && "POST".equals(ex.getRequestMethod())) {
				json(ex, 200, ok(S.helps, S.helps.size()));
			} else if (name.endsWith(".html") || name.isEmpty()) {
				page(ex, name.isEmpty() ? "index.html" : name);
			} else if (name.endsWith(".png") || name.endsWith(".jpg")) {
				image(ex, name);
			} else if (!media().contains(name.replaceFirst("\\.ts$", ".m3u8"))) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			} else if (name.endsWith(".m3u8")) {
				send(ex, 200, "application/vnd.apple.mpegurl", playlist(name));
			} else if (name.matches(".*\\.(mp4|ts|apk)")) {
				bytes(ex, name);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	static Map<String, String> params(HttpExchange ex, byte[] body) {
		Map<String, String> p = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
			}
		}
		try { // updateUserPic's base64 may hold raw line breaks inside its string
			JsonElement e = JsonParser.parseString(new String(body, UTF_8).replaceAll("[\r\n]", ""));
			if (e.isJsonObject()) {
				e.getAsJsonObject().entrySet().stream().filter(en -> en.getValue().isJsonPrimitive())
						.forEach(en -> p.put(en.getKey(), en.getValue().getAsString()));
			}
		} catch (RuntimeException notJson) {
		}
		return p;
	}

	// ---- the REST services ----

	static synchronized Map<String, Object> rest(String m, Map<String, String> p) {
		String uid = s(p, "userId"), vid = p.containsKey("videoId") ? s(p, "videoId") : s(p, "videoSonId");
		User me = user(uid);
		Video v = video(vid);
		if (m.matches("loginOut|userInfo|updateUserInfo|updateUserPic|my|queryUserAmounts|smsSend|transferToHxqb"
				+ "|queryHistoryList|deleteWatchhistory|queryCollectionByUserId|getMyVideoInfo|deleteMyvideoInfo"
				+ "|checkVideoCount|uploadVideoInfo|insertCommentt|praisesVedio|cancelPraisesVedio|commenttPraise"
				+ "|cancalCommenttPraise|userChickVideoHistory|guanGaoDianBo|collectVideo|popUpRedpacket"
				+ "|closeRedpacket") && me == null) {
			return fail("请先登录");
		}
		if (m.matches("microPlay|insertCommentt|praisesVedio|cancelPraisesVedio|userChickVideoHistory|dianBoVedio"
				+ "|collectVideo|shareVedio") && v == null && !"2".equals(p.get("type"))) {
			return fail("视频不存在");
		}
		List<Video> pub = S.videos.stream().filter(x -> x.status.equals("3")).collect(Collectors.toList());
		switch (m) {
		case "login": {
			User u = S.users.stream().filter(x -> x.username.equals(s(p, "username"))).findFirst().orElse(null);
			if (u == null || !u.password.equalsIgnoreCase(s(p, "password"))) {
				return fail("用户名或密码错误");
			}
			return ok(m("userId", u.userId, "cellphone", u.username, "username", u.username, "nick", u.nick, "pic",
					pic(u)), 1);
		}
		case "registerSms":
			return phone(s(p, "cellphone")) != null ? fail("该手机号已注册") : code("reg", s(p, "cellphone"));
		case "register": {
			String phone = s(p, "username");
			if (phone(phone) != null) {
				return fail("该手机号已注册");
			}
			if (!checkCode("reg", phone, s(p, "smscode"))) {
				return fail("验证码错误");
			}
			User u = new User();
			u.userId = id();
			u.username = phone;
			u.password = s(p, "password");
			u.nick = "播友" + phone.substring(Math.max(0, phone.length() - 4));
			S.users.add(u);
			return ok(m("userId", u.userId), 1);
		}
		case "forgetPwdSms":
			return phone(s(p, "cellphone")) == null ? fail("该手机号未注册") : code("pwd", s(p, "cellphone"));
		case "forgetPwd": {
			User u = phone(s(p, "cellphone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			if (!s(p, "password").equals(s(p, "repassword"))) {
				return fail("两次输入的密码不一致");
			}
			if (!checkCode("pwd", u.username, s(p, "smscode"))) {
				return fail("验证码错误");
			}
			u.password = s(p, "password");
			return ok(null, 1);
		}
		case "loginOut":
			return ok(null, 1);
		case "userInfo":
			return ok(m("pic", pic(me), "nick", me.nick, "sex", me.sex, "birthday", me.birthday, "zodiac", me.zodiac,
					"constellaction", me.constellaction, "userSign", me.userSign), 1);
		case "updateUserInfo":
			if (p.containsKey("gender")) {
				me.sex = "1".equals(p.get("gender")) ? "男" : "2".equals(p.get("gender")) ? "女" : "未知";
			}
			if (p.containsKey("nick")) {
				me.nick = p.get("nick");
			}
			if (p.containsKey("userSign")) {
				me.userSign = p.get("userSign");
			}
			if (p.containsKey("birthday")) {
				me.birthday = p.get("birthday");
			}
			if (p.containsKey("constellaction")) {
				me.constellaction = p.get("constellaction");
			}
			if (p.containsKey("zodiac")) {
				me.zodiac = p.get("zodiac");
			}
			return ok(null, 1);
		case "updateUserPic": {
			String file = "head_" + uid + "_" + id() + ".jpg";
			files.put(file, Base64.getMimeDecoder().decode(s(p, "imageData")));
			me.pic = "img/" + file;
			return ok(m("pic", pic(me)), 1);
		}
		case "my": {
			List<User> rank = ranking();
			List<Object> recent = S.history.stream().filter(h -> h.userId.equals(uid) && video(h.videoId) != null)
					.sorted(Comparator.comparing((History h) -> h.time).reversed()).limit(3)
					.map(h -> with(vj(video(h.videoId)), "remainTime", h.unWatchTime)).collect(Collectors.toList());
			return ok(with(uj(me, uid), "ranking", String.valueOf(rank.indexOf(me) + 1), "viewData", recent), 1);
		}
		case "getLastestAppVersion":
			return ok(with(new LinkedHashMap<>(S.version), "downloadUrl",
					abs((String) S.version.get("downloadUrl"))), 1);

		case "getIndex": {
			List<Video> hot = sorted(pub, "2");
			List<Object> subjects = new ArrayList<>();
			subjects.add(m("typeOneId", "", "subjectName", "热门", "subjectIcon", img("icon_hot"), "isGG", 0,
					"isPHB", 1, "videoList", vjs(hot.stream().limit(4)),
					"userList", ranking().stream().limit(2).map(u -> uj(u, "")).collect(Collectors.toList())));
			for (Type t : S.types) {
				List<Object> vs = vjs(hot.stream().filter(x -> x.typeOne.equals(t.typeOneId)).limit(4));
				if (!vs.isEmpty()) {
					subjects.add(m("typeOneId", t.typeOneId, "subjectName", t.typeOneName, "subjectIcon",
							img("type_" + t.typeOneId), "isGG", t.ad == null ? 0 : 1, "isPHB", 0, "videoList", vs,
							"picUrl", t.ad == null ? null : abs(t.ad.get("picUrl")),
							"jumpUrl", t.ad == null ? null : abs(t.ad.get("jumpUrl"))));
				}
			}
			List<Object> banners = S.banners.stream().map(b -> m("content", b.content, "jump_url", abs(b.jump_url),
					"is_episode", "0", "pic_url", img("banner_" + b.sort), "sort", b.sort, "video_id", b.video_id,
					"video_type", b.video_type)).collect(Collectors.toList());
			return ok(m("subjectList", subjects, "bannerList", banners), subjects.size());
		}
		case "redPacketStatus":
			return S.redPacket.activity ? ok(null, 1) : m("flag", "2", "msg", "没有红包活动", "totalSize", 0);
		case "queryTypeOneList":
			return ok(S.types.stream().map(t -> m("typeOneId", t.typeOneId, "typeOneName", t.typeOneName, "picUrl",
					img("type_" + t.typeOneId))).collect(Collectors.toList()), S.types.size());
		case "queryMicroVideoTypeOne":
			return ok(S.types.stream().map(t -> m("typeoneId", t.typeOneId, "typeoneName", t.typeOneName))
					.collect(Collectors.toList()), S.types.size());
		case "queryTwoTypeList": {
			List<Map<String, String>> two = S.types.stream().filter(t -> t.typeOneId.equals(s(p, "typeOneId")))
					.findFirst().map(t -> t.two).orElse(List.of());
			return ok(two, two.size());
		}
		case "queryHotList":
			return ok(m("hotList", vjs(sorted(pub, "2").stream().limit(10)), "typeOneList", S.types.stream()
					.map(t -> m("typeOneId", t.typeOneId, "typeOneName", t.typeOneName, "picUrl",
					img("type_" + t.typeOneId))).collect(Collectors.toList())), pub.size());
		case "queryListByTypeTwo":
			return list(vjs(sorted(filter(pub, x -> x.typeOne.equals(s(p, "typeOneId"))
					&& x.typeTwo.equals(s(p, "typeTwoId"))), s(p, "condtion")).stream()), p);
		case "queryMicrovedioStorm":
			return list(vjs(sorted(filter(pub, x -> x.micro && (s(p, "typeOne").isEmpty()
					|| x.typeOne.equals(s(p, "typeOne")))), "2").stream()), p);

		case "getLenovoConditionList": {
			List<Video> hits = filter(pub, x -> x.name.toLowerCase().contains(s(p, "videoName").toLowerCase()));
			return ok(vjs(hits.stream().limit(10)), hits.size());
		}
		case "querySonList":
			return list(vjs(sorted(filter(pub, x -> (x.name + " " + x.content + " " + user(x.userId).nick).toLowerCase()
					.contains(s(p, "videoName").toLowerCase())), s(p, "condtion")).stream()), p);
		case "queryHotListT":
			return ok(vjs(sorted(pub, "2").stream().limit(10)), Math.min(10, pub.size()));
		case "getLikeAndHotList": // the hotDate window ("-7") is not applied: the seed's dates would age out of it
			return ok(m("likeList", vjs(pub.stream().sorted(Comparator.comparingLong(StandInServer::praises).reversed())
					.limit(6)), "hotList", vjs(sorted(pub, "2").stream().limit(6))), pub.size());

		case "microPlay": {
			if ("2".equals(p.get("type"))) {
				v = S.videos.stream().filter(x -> Objects.equals(x.special, vid)).min(Comparator.comparing(x -> x.time))
						.orElse(null);
			}
			if (v == null) {
				return fail("视频不存在");
			}
			Video w = v;
			User a = user(w.userId);
			List<Video> series = w.special == null ? List.of(w) : S.videos.stream()
					.filter(x -> w.special.equals(x.special)).sorted(Comparator.comparing(x -> x.time))
					.collect(Collectors.toList());
			Map<String, Object> info = m("video_name", w.name, "video_content", w.content, "series_url", url(w),
					"is_episode", series.size() > 1 ? 1 : 0, "videotype_one", w.typeOne, "video_id",
					w.special == null ? w.id : w.special, "video_son_id", w.id, "pic_url", cover(w), "pic_url_x",
					cover(w), "update_series", String.valueOf(series.size()), "count_series", series.size(),
					"video_duration", w.duration, "admin_or_user", a.admin ? 1 : 2, "size",
					files.getOrDefault(w.key, video).length, "videoTimes", w.times, "create_user", name(a),
					"approve_time", w.time, "vest", "", "mp4Files", series.stream().map(StandInServer::url).toArray());
			Map<String, Object> author = m("pic", pic(a), "nick", name(a), "isAdmin", a.admin ? "1" : "0", "userId",
					a.userId, "uploadNum", filter(pub, x -> x.userId.equals(a.userId)).size(), "attentionNum",
					fans(a.userId));
			List<Object> ads = S.adverts.stream().map(ad -> m("advert_id", ad.advert_id, "advert_url",
					abs(ad.advert_url), "jump_url", abs(ad.jump_url), "advert_heiwei", ad.advert_heiwei, "advert_price",
					ad.advert_price, "advert_duration", ad.advert_duration)).collect(Collectors.toList());
			return ok(m("videoInfoMap", info, "userPlsyInfo", author, "advertList", ads, "isAttention",
					S.follows.contains(uid + "/" + a.userId) ? "1" : "0", "isCollect",
					collect(uid, w.id) != null ? 1 : 0, "userId", uid, "relevantList",
					vjs(sorted(pub, "2").stream().filter(x -> x != w && x.typeOne.equals(w.typeOne)).limit(6)),
					"hotList", vjs(sorted(pub, "2").stream().filter(x -> x != w).limit(6))), 1);
		}
		case "dianBoVedio":
			v.times++;
			return ok(m("videoTimes", v.times), 1);
		case "shareVedio":
			v.shares++;
			return ok(m("shareTimes", v.shares), 1);
		case "guanGaoDianBo": {
			Advert ad = S.adverts.stream().filter(x -> x.advert_id.equals(s(p, "advertId"))).findFirst().orElse(null);
			if (ad == null) {
				return fail("广告不存在");
			}
			coin(uid, 1, Integer.parseInt(ad.advert_price), "观看广告");
			return ok(m("userAccount", coins(uid)), 1);
		}
		case "userChickVideoHistory": {
			S.history.removeIf(h -> h.userId.equals(uid) && h.videoId.equals(vid));
			History h = new History();
			h.userId = uid;
			h.videoId = vid;
			h.time = now();
			if (!s(p, "unWatchTime").isEmpty()) {
				h.unWatchTime = s(p, "unWatchTime");
			}
			S.history.add(h);
			return ok(null, 1);
		}
		case "userPraise":
			return ok(m("isPraise", S.praises.contains(uid + "/" + vid) ? "1" : "0", "videoPraises",
					v == null ? 0 : praises(v)), 1);
		case "praisesVedio":
			if (!S.praises.add(uid + "/" + vid)) {
				return fail("已经赞过了");
			}
			return ok(m("videoPraises", praises(v)), 1);
		case "cancelPraisesVedio":
			if (!S.praises.remove(uid + "/" + vid)) {
				return fail("还没有赞过");
			}
			return ok(m("videoPraises", praises(v)), 1);
		case "commenttPraise":
		case "cancalCommenttPraise": {
			String key = uid + "/" + s(p, "commenttId");
			if (comment(s(p, "commenttId")) == null) {
				return fail("评论不存在");
			}
			if (m.equals("commenttPraise") ? !S.commentPraises.add(key) : !S.commentPraises.remove(key)) {
				return fail(m.equals("commenttPraise") ? "已经赞过了" : "还没有赞过");
			}
			return ok(m("praises_num", cpraises(s(p, "commenttId"))), 1);
		}
		case "collectVideo": {
			if (collect(uid, vid) != null) {
				return fail("已经收藏过了");
			}
			Collect c = new Collect();
			c.cid = id();
			c.userId = uid;
			c.videoId = vid;
			c.time = now();
			S.collections.add(c);
			return ok(m("cid", c.cid), 1);
		}
		case "selectCommentt":
			return list(S.comments.stream().filter(c -> c.videoId.equals(vid) && c.parentId.isEmpty())
					.sorted(Comparator.comparing((Comment c) -> c.time).reversed())
					.map(c -> with(cj(c, uid), "commenttSonModel", replies(c.id).stream().map(r -> cj(r, uid))
					.collect(Collectors.toList()))).collect(Collectors.toList()), p);
		case "replayCommentt":
			return list(replies(s(p, "commenttId")).stream().map(r -> cj(r, uid)).collect(Collectors.toList()), p);
		case "insertCommentt": {
			String content = p.containsKey("content") ? s(p, "content") : s(p, "commentt_content"),
					parent = s(p, "parentId");
			if (content.trim().isEmpty()) {
				return fail("评论内容不能为空");
			}
			if (!parent.isEmpty() && comment(parent) == null) {
				return fail("评论不存在");
			}
			Comment c = new Comment();
			c.id = id();
			c.videoId = vid;
			c.userId = uid;
			c.content = content;
			c.parentId = parent;
			c.time = now();
			S.comments.add(c);
			return ok(cj(c, uid), 1);
		}

		case "saveUserAttention":
		case "cancelUserAttention": {
			String from = s(p, "loginUserId");
			if (user(from) == null) {
				return fail("请先登录");
			}
			if (me == null) {
				return fail("用户不存在");
			}
			if (from.equals(uid)) {
				return fail("不能关注自己");
			}
			boolean done = m.equals("saveUserAttention") ? S.follows.add(from + "/" + uid) : S.follows.remove(from + "/"
					+ uid);
			if (!done) {
				return fail(m.equals("saveUserAttention") ? "已经关注了" : "还没有关注");
			}
			return ok(m("fansTotal", fans(uid)), 1);
		}
		case "queryFansByPage":
			return list(S.users.stream().filter(u -> S.follows.contains(u.userId + "/" + uid)).map(u -> uj(u, uid))
					.collect(Collectors.toList()), p);
		case "queryUserIntegration":
			return list(ranking().stream().map(u -> uj(u, uid)).collect(Collectors.toList()), p);
		case "getUserZoneInfo": {
			if (me == null) {
				return fail("用户不存在");
			}
			String type = s(p, "type");
			List<?> all = type.equals("2") ? S.specials.stream().filter(sp -> sp.userId.equals(uid))
					.map(StandInServer::sj).collect(Collectors.toList())
					: type.equals("3") ? S.users.stream().filter(u -> S.follows.contains(uid + "/" + u.userId))
							.map(u -> uj(u, s(p, "loginUserId"))).collect(Collectors.toList())
					: vjs(sorted(filter(pub, x -> x.userId.equals(uid)), "1").stream());
			return ok(m("userInfo", uj(me, s(p, "loginUserId")),
					type.equals("2") ? "specialList" : type.equals("3") ? "userList" : "videoList", page(all, p)),
					all.size());
		}
		case "queryAttentionAndVideoByUserId": {
			List<Object> late = S.users.stream().filter(u -> S.follows.contains(uid + "/" + u.userId))
					.map(u -> sorted(filter(pub, x -> x.userId.equals(u.userId)), "1").stream().findFirst()
					.orElse(null)).filter(Objects::nonNull).sorted(Comparator.comparing((Video x) -> x.time).reversed())
					.map(StandInServer::vj).collect(Collectors.toList());
			List<Object> rec = vjs(sorted(filter(pub, x -> !x.userId.equals(uid)
					&& !S.follows.contains(uid + "/" + x.userId)), "2").stream().limit(10));
			return ok(m("lateAttention", late, "recommendVideo", rec), late.size() + rec.size());
		}
		case "queryAttentionByUserId": {
			List<Object> att = S.users.stream().filter(u -> S.follows.contains(uid + "/" + u.userId))
					.map(u -> uj(u, uid)).collect(Collectors.toList());
			List<Object> rec = S.users.stream().filter(u -> !u.userId.equals(uid)
					&& !S.follows.contains(uid + "/" + u.userId)).map(u -> uj(u, uid)).collect(Collectors.toList());
			return ok(m("attentionUser", att, "recommendVideo", rec), att.size() + rec.size());
		}

		case "queryUserAmounts": {
			boolean out = s(p, "integrationType").equals("7");
			List<Coin> all = S.coins.stream().filter(c -> c.userId.equals(uid) && (c.integrationType == 7) == out)
					.sorted(Comparator.comparing((Coin c) -> c.timeStr).reversed()).collect(Collectors.toList());
			return ok(m("userAccount", coins(uid), "integrationChange", withdrawn(uid), "resultList", page(all, p)),
					all.size());
		}
		case "smsSend":
			return code("coin", me.username);
		case "transferToHxqb": {
			int amount = num(s(p, "withdrawMoney"), 0);
			if (amount <= 0) {
				return fail("转出的播币数量不正确");
			}
			if (amount > coins(uid)) {
				return fail("播币不足");
			}
			if (!checkCode("coin", me.username, s(p, "code"))) {
				return fail("验证码错误");
			}
			coin(uid, 7, -amount, "转入钱包");
			return ok(m("userAccount", coins(uid)), 1);
		}
		case "popUpRedpacket":
			return ok(m("p", S.redPacket.activity && !me.redPacket ? "1" : "0", "giveMoney",
					String.valueOf(S.redPacket.money)), 1);
		case "closeRedpacket":
			if (!S.redPacket.activity || me.redPacket) {
				return fail("红包已领取");
			}
			me.redPacket = true;
			coin(uid, 8, S.redPacket.money, "领取红包");
			return ok(m("money", String.valueOf(S.redPacket.money)), 1);

		case "queryHistoryList": {
			Map<String, List<Object>> groups = new LinkedHashMap<>();
			for (String g : new String[] {"todayList", "thisweekList", "earlierList"}) {
				groups.put(g, new ArrayList<>());
			}
			String today = now().substring(0, 10), weekAgo = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(new Date().getTime() - 6 * 86400000L));
			S.history.stream().filter(h -> h.userId.equals(uid) && video(h.videoId) != null)
					.sorted(Comparator.comparing((History h) -> h.time).reversed())
					.forEach(h -> groups.get(h.time.startsWith(today) ? "todayList"
							: h.time.compareTo(weekAgo) >= 0 ? "thisweekList" : "earlierList")
							.add(with(vj(video(h.videoId)), "unWatchTime", h.unWatchTime, "episode", "")));
			return ok(groups, groups.values().stream().mapToInt(List::size).sum());
		}
		case "deleteWatchhistory":
			S.history.removeIf(h -> h.userId.equals(uid));
			return ok(null, 0);
		case "queryCollectionByUserId":
			return list(S.collections.stream().filter(c -> c.userId.equals(uid) && video(c.videoId) != null)
					.sorted(Comparator.comparing((Collect c) -> c.time).reversed())
					.map(c -> with(vj(video(c.videoId)), "cid", c.cid, "createTime", c.time))
					.collect(Collectors.toList()), p);
		case "deleteCollectionById": {
			List<String> cids = Arrays.asList(s(p, "cid").split(","));
			S.collections.removeIf(c -> cids.contains(c.cid));
			return ok(null, 1);
		}
		case "addFeedBack": {
			if (s(p, "problemContent").trim().isEmpty()) {
				return fail("请填写反馈内容");
			}
			Feedback f = new Feedback();
			f.createUser = s(p, "createUser");
			f.problemContent = s(p, "problemContent");
			f.problemPhone = s(p, "problemPhone");
			f.time = now();
			S.feedback.add(f);
			System.out.println("[stand-in] feedback from user " + f.createUser + ": " + f.problemContent);
			return ok(null, S.feedback.size());
		}
		case "querySystemMessage":
			return list(S.messages.stream().filter(x -> x.userId.isEmpty() || x.userId.equals(uid))
					.sorted(Comparator.comparing((Message x) -> x.createTime).reversed())
					.collect(Collectors.toList()), p);

		case "getUploadToken": {
			String key = "xzb_" + id() + ".mp4";
			String policy = Base64.getUrlEncoder().encodeToString(GSON.toJson(m("scope", "xzb:" + key, "deadline",
					new Date().getTime() / 1000 + 3600)).getBytes(UTF_8));
			// Qiniu's upload tokens carry a signature made with the account's secret key. This
			// token has the hex of the policy's hashCode in that place instead. qiniu() and
			// block() only look the token up in tokens and never read the policy's deadline,
			// whereas Qiniu rejects an expired token.
			String token = "standin:" + Integer.toHexString(policy.hashCode()) + ":" + policy;
			tokens.add(token);
			return ok(m("key", key, "tokenStr", GSON.toJson(m("uptoken", token))), 1);
		}
		case "checkVideoCount":
			return ok(null, filter(S.videos, x -> x.userId.equals(uid) && x.key != null
					&& x.time.startsWith(now().substring(0, 10))).size());
		case "uploadVideoInfo": {
			String key = s(p, "key");
			if (!files.containsKey(key)) {
				return fail("文件不存在");
			}
			if (S.videos.stream().anyMatch(x -> key.equals(x.key))) {
				return fail("请勿重复上传");
			}
			Type t = S.types.stream().filter(x -> x.typeOneId.equals(s(p, "typeOneId"))).findFirst().orElse(null);
			if (t == null) {
				return fail("分类不存在");
			}
			Video n = new Video();
			long secs = (long) Double.parseDouble(s(p, "duration").isEmpty() ? "0" : s(p, "duration"));
			n.id = id();
			n.key = key;
			n.name = s(p, "videoName");
			n.typeOne = t.typeOneId;
			n.typeTwo = t.two.isEmpty() ? "" : t.two.get(0).get("typeTwoId");
			n.userId = uid;
			n.time = now();
			n.status = "0";
			n.micro = true;
			n.duration = String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
			S.videos.add(n);
			return ok(m("videoId", n.id), 1);
		}
		case "getMyVideoInfo": {
			List<Object> all = vjs(sorted(filter(S.videos, x -> x.userId.equals(uid)), "1").stream());
			return ok(m("totalSize", String.valueOf(all.size()), "resultList", page(all, p)), all.size());
		}
		case "deleteMyvideoInfo":
			if (v == null || !v.userId.equals(uid)) {
				return fail("视频不存在");
			}
			if (v.status.equals("3")) {
				return fail("审核通过的视频不能删除");
			}
			S.videos.remove(v);
			return ok(null, 1);
		default:
			return fail("not implemented: " + m);
		}
	}

	// ---- state helpers ----

	static String id() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String s(Map<String, String> p, String k) {
		return p.getOrDefault(k, "");
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return d;
		}
	}

	static User user(String id) {
		return S.users.stream().filter(u -> u.userId.equals(id)).findFirst().orElse(null);
	}

	static User phone(String ph) {
		return S.users.stream().filter(u -> u.username.equals(ph)).findFirst().orElse(null);
	}

	static Video video(String id) {
		return S.videos.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
	}

	static Comment comment(String id) {
		return S.comments.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	static Collect collect(String uid, String vid) {
		return S.collections.stream().filter(c -> c.userId.equals(uid) && c.videoId.equals(vid)).findFirst()
				.orElse(null);
	}

	static List<Comment> replies(String id) {
		return S.comments.stream().filter(c -> c.parentId.equals(id)).sorted(Comparator.comparing(c -> c.time))
				.collect(Collectors.toList());
	}

	static long praises(Video v) {
		return S.praises.stream().filter(k -> k.endsWith("/" + v.id)).count();
	}

	static long cpraises(String cid) {
		return S.commentPraises.stream().filter(k -> k.endsWith("/" + cid)).count();
	}

	static long fans(String uid) {
		return S.follows.stream().filter(k -> k.endsWith("/" + uid)).count();
	}

	static int coins(String uid) {
		return S.coins.stream().filter(c -> c.userId.equals(uid)).mapToInt(c -> c.integrationChange).sum();
	}

	static int withdrawn(String uid) {
		return -S.coins.stream().filter(c -> c.userId.equals(uid) && c.integrationType == 7)
				.mapToInt(c -> c.integrationChange).sum();
	}

	static int earned(String uid) {
		return S.coins.stream().filter(c -> c.userId.equals(uid) && c.integrationChange > 0)
				.mapToInt(c -> c.integrationChange).sum();
	}

	static List<User> ranking() {
		return S.users.stream().sorted(Comparator.comparingInt((User u) -> coins(u.userId)).reversed())
				.collect(Collectors.toList());
	}

	static <T> List<T> filter(List<T> l, Predicate<T> f) {
		return l.stream().filter(f).collect(Collectors.toList());
	}

	/** condtion "2": most played first; otherwise newest first. */
	static List<Video> sorted(List<Video> l, String by) {
		return l.stream().sorted("2".equals(by) ? Comparator.comparingLong((Video x) -> x.times).reversed()
				: Comparator.comparing((Video x) -> x.time).reversed()).collect(Collectors.toList());
	}

	static void coin(String uid, int type, int change, String desc) {
		Coin c = new Coin();
		c.userId = uid;
		c.integrationType = type;
		c.integrationChange = change;
		c.integrationDesc = desc;
		c.timeStr = now();
		c.statusStr = "已到账";
		S.coins.add(c);
	}

	static Map<String, Object> code(String kind, String phone) {
		String c = String.format("%06d", RND.nextInt(1000000));
		sms.put(kind + ":" + phone, c);
		// for tests: JVM-wide, whichever Robolectric sandbox started the server
		System.setProperty("xzb.sms." + kind + ":" + phone, c);
		System.out.println("[stand-in] SMS to " + phone + " (" + kind + "): code " + c);
		return ok(null, 1);
	}

	static boolean checkCode(String kind, String phone, String code) {
		boolean good = !code.isEmpty() && code.equals(sms.get(kind + ":" + phone));
		if (good) {
			sms.remove(kind + ":" + phone);
		}
		return good;
	}

	// ---- JSON shapes (one superset map per kind: each bean takes the keys it knows) ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static Map<String, Object> with(Map<String, Object> r, Object... kv) {
		r.putAll(m(kv));
		return r;
	}

	static Map<String, Object> ok(Object rs, int total) {
		return m("flag", "1", "msg", "", "totalSize", total, "rs", rs);
	}

	static Map<String, Object> fail(String msg) {
		return m("flag", "0", "msg", msg, "totalSize", 0);
	}

	static Map<String, Object> list(List<?> all, Map<String, String> p) {
		return ok(page(all, p), all.size());
	}

	/** page/max or currPage/pagePerSize, 1-based (page 0 is the first page too). */
	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int max = num(s(p, p.containsKey("max") ? "max" : "pagePerSize"), 10),
				page = Math.max(1, num(s(p, p.containsKey("page") ? "page" : "currPage"), 1));
		int from = Math.min(all.size(), (page - 1) * max);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + max)));
	}

	static String abs(String u) {
		return u == null || u.isEmpty() || u.startsWith("http") ? u : base + u;
	}

	static String img(String name) {
		return base + "img/" + name + ".png";
	}

	static String pic(User u) {
		return abs(u.pic != null ? u.pic : "img/head_" + u.userId + ".png");
	}

	static String name(User u) {
		return u.nick.isEmpty() ? u.username : u.nick;
	}

	static String cover(Video v) {
		return img("cover_" + v.id);
	}

	static String url(Video v) {
		return base + "media/" + (v.key != null ? v.key : "v" + v.id + (v.variants != null ? ".m3u8" : ".mp4"));
	}

	static String variant(Video v, String resolution) {
		return url(v).replace(".m3u8", "_" + resolution + ".m3u8");
	}

	static String file(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	static List<Object> vjs(Stream<Video> s) {
		return s.map(StandInServer::vj).collect(Collectors.toList());
	}

	static Map<String, Object> vj(Video v) {
		User a = user(v.userId);
		String[] hms = v.duration.split(":");
		return m("videoId", v.id, "videoSonId", v.id, "vedioParentId", v.id, "specialId",
				v.special == null ? "" : v.special, "isEpisode", v.special == null ? 0 : 1, "videoName", v.name,
				"seriesName", v.name, "title", v.name, "videNameTwo", v.content, "videoTypeone", v.typeOne,
				"videoTimes", v.times, "clickTimes", String.valueOf(v.times), "videoPraises", praises(v), "picUrl",
				cover(v), "picUrlx", cover(v), "pic", pic(a), "createUserPic", pic(a), "createUser", name(a),
				"createUserId", a.userId, "userId", a.userId, "userName", a.username, "nick", name(a), "videoAuthor",
				name(a), "videoActor", "", "createTime", v.time, "createTimeStr", v.time.substring(0, 10), "updateTime",
				v.time.substring(0, 10), "approveStatus", v.status, "duration", v.duration, "duratton", v.duration,
				"durationSec", String.valueOf(Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
						+ Integer.parseInt(hms[2])));
	}

	static Map<String, Object> uj(User u, String viewer) {
		List<Video> vs = filter(S.videos, x -> x.userId.equals(u.userId) && x.status.equals("3"));
		long fans = fans(u.userId);
		boolean follows = S.follows.contains(viewer + "/" + u.userId);
		int coins = coins(u.userId);
		return m("userId", u.userId, "userName", u.username, "username", u.username, "nick", u.nick, "pic", pic(u),
				"picUrl", pic(u), "userSign", u.userSign, "sex", u.sex, "birthday", u.birthday, "zodiac", u.zodiac,
				"constellaction", u.constellaction, "fans", fans, "fansTotal", String.valueOf(fans),
				"attentCount", fans,
				"subscribeTotal", String.valueOf(S.follows.stream().filter(k -> k.startsWith(u.userId + "/")).count()),
				"videos", vs.size(), "videoTotal", String.valueOf(vs.size()),
				"palyTimes", String.valueOf(vs.stream().mapToLong(x -> x.times).sum()),
				"specialTotal", String.valueOf(S.specials.stream().filter(sp -> sp.userId.equals(u.userId)).count()),
				"userAccount", coins, "suminte", String.valueOf(coins), "bobiTotal", String.valueOf(coins),
				"bobiOnRmb", String.format("%.2f", coins / 100.0), "bobiOutTotal", String.valueOf(withdrawn(u.userId)),
				"userLevel", 1 + earned(u.userId) / 10000, "userLayer", String.valueOf(1 + earned(u.userId) / 10000),
				"isAttention", follows ? 1 : 0, "attentStatus", follows ? "1" : "0",
				"huiFen", S.follows.stream().anyMatch(k -> k.startsWith(u.userId + "/")
						&& S.follows.contains(k.substring(k.indexOf('/') + 1) + "/" + u.userId)) ? "1" : "0");
	}

	static Map<String, Object> sj(Special sp) {
		List<Video> vs = S.videos.stream().filter(x -> sp.id.equals(x.special) && x.status.equals("3"))
				.sorted(Comparator.comparing(x -> x.time)).collect(Collectors.toList());
		return m("specialeditionId", sp.id, "specialeditionName", sp.name, "coverUrlX", img("special_" + sp.id),
				"specialeditionTimes", String.valueOf(vs.stream().mapToLong(x -> x.times).sum()), "updateTime",
				vs.isEmpty() ? "" : vs.get(vs.size() - 1).time.substring(0, 10), "videoSonId",
				vs.isEmpty() ? "" : vs.get(0).id);
	}

	static Map<String, Object> cj(Comment c, String viewer) {
		User a = user(c.userId);
		return m("commentt_id", c.id, "commentt_content", c.content, "user_id", c.userId, "nick", name(a), "pic",
				pic(a), "video_id", c.videoId, "parent_id", c.parentId, "is_delete", "0", "systemTime", now(),
				"timeSub", c.time, "praises_num", cpraises(c.id), "comment_praises",
				S.commentPraises.contains(viewer + "/" + c.id));
	}

	// ---- pages, images, files and Qiniu's form upload ----

	static void json(HttpExchange ex, int code, Object o) throws IOException {
		send(ex, code, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			ex.getResponseBody().write(b);
		}
	}

	static void page(HttpExchange ex, String name) throws IOException {
		String[] pg = name.equals("helpCenter.html") ? new String[] {"帮助中心", S.helps.stream()
				.map(h -> "<h3>" + h.get("helpMatter") + "</h3><p>" + h.get("helpAnswer") + "</p>")
				.collect(Collectors.joining())} : S.pages.get(name);
		if (pg == null) {
			send(ex, 404, "text/html;charset=UTF-8", "<html><body>not found</body></html>".getBytes(UTF_8));
		} else {
			send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
					+ pg[0] + "</title></head><body><h1>" + pg[0] + "</h1>" + pg[1] + "</body></html>")
					.getBytes(UTF_8));
		}
	}

	static void image(HttpExchange ex, String name) throws IOException {
		byte[] b = files.get(name);
		if (b == null) { // one solid colour per name
			BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
			g.fillRect(0, 0, 160, 90);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
		}
		send(ex, 200, files.containsKey(name) ? "image/jpeg" : "image/png", b);
	}

	/**
	 * The media names the state knows: each video's file (an m3u8 video's variants too), the seed's files, the
	 * app's update and the uploads. Served media files are filler bytes.
	 */
	static synchronized Set<String> media() {
		Set<String> names = new HashSet<>(files.keySet());
		for (Video v : S.videos) {
			names.add(file(url(v)));
			for (String r : v.variants != null ? v.variants : List.<String>of()) {
				names.add(file(variant(v, r)));
			}
		}
		S.files.forEach(f -> names.add(file(f)));
		names.add(file((String) S.version.get("downloadUrl")));
		return names;
	}

	/**
	 * An m3u8 video's master playlist lists its variants, RESOLUTION last on each line as the app reads it; any
	 * other playlist N.m3u8 holds one segment, N.ts.
	 */
	static byte[] playlist(String name) {
		StringBuilder pl = new StringBuilder("#EXTM3U\n");
		Video v = S.videos.stream().filter(x -> x.variants != null && file(url(x)).equals(name)).findFirst()
				.orElse(null);
		if (v == null) {
			pl.append("#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + base + "media/" + name.replace(".m3u8", ".ts")
					+ "\n#EXT-X-ENDLIST\n");
		}
		for (int i = 0; v != null && i < v.variants.size(); i++) {
			pl.append("#EXT-X-STREAM-INF:BANDWIDTH=" + 400000 * (i + 1) + ",RESOLUTION=" + v.variants.get(i) + "\n"
					+ variant(v, v.variants.get(i)) + "\n");
		}
		return pl.toString().getBytes(UTF_8);
	}

	static void bytes(HttpExchange ex, String name) throws IOException {
		byte[] b = files.getOrDefault(name, video);
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = b.length - 1, code = 200;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = r[0].isEmpty() ? Math.max(0, b.length - num(r[1], 0)) : num(r[0], 0);
			if (!r[0].isEmpty() && !r[1].isEmpty()) {
				to = Math.min(to, num(r[1], to));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		send(ex, code, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
				Arrays.copyOfRange(b, from, to + 1));
	}

	/** Qiniu form upload: multipart token, key, file (crc32 optional); answers the fields of the app's returnBody. */
	static synchronized void qiniu(HttpExchange ex, byte[] body) throws Exception {
		Map<String, byte[]> parts = new HashMap<>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (bm.find()) {
			byte[] sep = ("--" + bm.group(1)).getBytes(ISO_8859_1);
			for (int i = indexOf(body, sep, 0), next; i >= 0; i = next) {
				int head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), i);
				next = indexOf(body, sep, i + sep.length);
				if (head < 0 || next < 0) {
					break;
				}
				Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(body, i, head - i, UTF_8));
				if (nm.find()) {
					parts.put(nm.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
				}
			}
		}
		reqId(ex);
		String token = parts.containsKey("token") ? new String(parts.get("token"), UTF_8) : "";
		byte[] file = parts.get("file");
		if (!tokens.contains(token) || file == null) {
			json(ex, 401, m("error", file == null ? "file is required" : "bad token"));
			return;
		}
		// A crc32 part is kept in parts but never compared with the file, whereas Qiniu refuses a
		// form upload whose crc32 does not match the file's.
		store(ex, parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : null, file);
	}

	/**
	 * Qiniu's resumable upload, which the SDK sends for files over 512 KB to the root of the upload host (the
	 * zone's path dropped), each call with "Authorization: UpToken <token>": mkblk/<block size> with a block's
	 * first chunk, bput/<ctx>/<offset in the block> with the next ones (each answers a new ctx and the chunk's
	 * crc32), mkfile/<size>[/mimeType/<b64>][/key/<b64>] with the last ctx of each block, comma-separated;
	 * mkfile answers as the form upload does.
	 */
	static synchronized void block(HttpExchange ex, String[] seg, byte[] body) throws Exception {
		reqId(ex);
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		if (!auth.startsWith("UpToken ") || !tokens.contains(auth.substring(8))) {
			json(ex, 401, m("error", "bad token"));
			return;
		}
		if (seg[0].equals("mkfile")) {
			List<String> ctxs = Arrays.asList(new String(body, UTF_8).split(","));
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			for (String ctx : ctxs) {
				file.write(blocks.getOrDefault(ctx, new byte[0]));
			}
			if (file.size() != num(seg[1], -1)) {
				json(ex, 400, m("error", "the blocks hold " + file.size() + " bytes, not " + seg[1]));
				return;
			}
			String key = null;
			// Only the key segment is read and a mimeType segment is ignored, whereas Qiniu stores
			// the file with the MIME type given there.
			for (int i = 2; i + 1 < seg.length; i += 2) {
				if (seg[i].equals("key")) {
					key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), UTF_8);
				}
			}
			blocks.keySet().removeAll(ctxs);
			store(ex, key, file.toByteArray());
			return;
		}
		byte[] had = seg[0].equals("mkblk") ? new byte[0] : blocks.remove(seg[1]);
		if (had == null || seg[0].equals("bput") && (seg.length < 3 || num(seg[2], -1) != had.length)) {
			json(ex, 701, m("error", "no block at this ctx and offset"));
			return;
		}
		byte[] now = Arrays.copyOf(had, had.length + body.length);
		System.arraycopy(body, 0, now, had.length, body.length);
		String ctx = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
		blocks.put(ctx, now);
		CRC32 crc = new CRC32();
		crc.update(body);
		json(ex, 200, m("ctx", ctx, "crc32", crc.getValue(), "offset", now.length));
	}

	/**
	 * Qiniu's SDK takes an answer as its upload host's only when it has a header named exactly "X-Reqid". The JDK
	 * server lower-cases the letters of a header name after the first and writes each char as its low byte, so
	 * U+0152 goes out as 'R'.
	 */
	static void reqId(HttpExchange ex) {
		ex.getResponseHeaders().set("X-\u0152eqid", "standin" + Long.toHexString(RND.nextLong()));
	}

	/** Keeps an uploaded file (key null: its hash) and answers the fields of the app's returnBody. */
	static void store(HttpExchange ex, String key, byte[] file) throws Exception {
		String hash = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5")
				.digest(file)));
		key = key != null ? key : hash;
		files.put(key, file);
		System.out.println("[stand-in] Qiniu stored " + key + " (" + file.length + " bytes)");
		int bitRate = 800000;
		// Width and height are fixed, and duration comes from the byte count alone: 307 200 bytes
		// at 800 000 bit/s gives "3.072". Qiniu's media values come from the file itself.
		json(ex, 200, m("key", key, "hash", hash, "width", 640, "height", 360, "duration",
				String.format("%.3f", file.length * 8.0 / bitRate), "bit_rate", String.valueOf(bitRate), "f_bit_rate",
				String.valueOf(bitRate), "rotate", "0"));
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
