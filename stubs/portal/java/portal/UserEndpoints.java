// Part of the portal stand-in (see PortalServer): accounts, subscriptions, the message centre and search.
// Portal: login.do (md5 password), regist.do (a social account signs in), modify.do (phone and real name),
// bookcatesdimension.do / bookcateslist.do (the subscription catalogue), mybookcateslist.do / mybookcates.do (a user's
// subscriptions), pushinfolist.do (pushed messages by sendtime), searchinfolist.do (articles of the lists' info table).
// Mall: getsms / appgetsms (an SMS code, kept per phone in sms {tel, code} so a test can read it), appRegAdd and
// loginUserPopAction (plain-text replies "true" / "false" / "exist").
// Tables: users {loginid, name, headurl, type, phone, realname, password, email}; sms {tel, code};
// bookcates_class {classid, classname, orderid, classbgcolor}; bookcates {resourceid, resourcename, resourcetype,
// commontype, hudongtype, hudongurl, cateimgurl, islogin, orderid, weibotype, parid, classid};
// mybookcates {loginid, resourceid, oprtime}; pushinfo (the shell's pushed items, with sendtime in ms);
// pushinfo_flag {flag} (changed when the message set is reset; "1" when absent).
package portal;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEndpoints {
	private static final String[] INFO = { "resourceid", "resname", "titleid", "titletext", "titlesubtext", "time",
			"sendtime", "source", "orderid", "imageurl", "url", "topid", "poilocation", "poitype", "address", "infotype",
			"listtype", "ztid", "zname", "commentcount", "author" };
	private static final Random RANDOM = new Random();

	public static void register(final PortalServer s) {
		final Store db = s.store;
		s.on("/getsms", req -> sendCode(db, req.get("tel")));
		s.on("/appgetsms", req -> sendCode(db, req.get("tel")));
		s.on("/appRegAdd", req -> {
			String tel = req.get("username");
			JSONObject sms = db.find("sms", "tel", tel);
			if (db.find("users", "loginid", tel) != null) {
				return "exist";
			}
			if (sms == null || !sms.optString("code").equals(req.get("dealsms")) || req.get("userpass").isEmpty()) {
				return "false";
			}
			db.remove("sms", "tel", tel);
			db.add("users", new JSONObject().put("loginid", tel).put("name", tel).put("phone", tel)
					.put("password", req.get("userpass")).put("type", req.get("type")));
			return "true";
		});
		s.on("/loginUserPopAction", req -> {
			JSONObject user = db.find("users", "loginid", req.get("username"));
			return String.valueOf(user != null && !req.get("userpass").isEmpty()
					&& req.get("userpass").equals(user.optString("password")));
		});
		s.on("/login.do", req -> {
			JSONObject user = db.find("users", "loginid", req.get("loginid"));
			if (user == null || user.optString("password").isEmpty()
					|| !md5(user.optString("password")).equals(req.get("password"))) {
				return reply("false", "用户名或密码错误");
			}
			return reply("true", "登录成功").put("type", user.optString("type")).put("loginid", user.optString("loginid"))
					.put("name", user.optString("name")).put("headurl", user.optString("headurl"))
					.put("phone", user.optString("phone")).put("email", user.optString("email"));
		});
		s.on("/regist.do", req -> {
			if (req.get("loginid").isEmpty() || req.get("type").isEmpty()) {
				return reply("false", "登录失败");
			}
			JSONObject user;
			synchronized (db) {
				user = db.find("users", "loginid", req.get("loginid"));
				if (user == null) {
					user = db.add("users", new JSONObject().put("loginid", req.get("loginid")));
				}
				user.put("type", req.get("type")).put("name", req.get("name")).put("headurl", req.get("headurl"));
			}
			return profile(db, user, reply("true", "登录成功"));
		});
		s.on("/modify.do", req -> {
			JSONObject user = db.find("users", "loginid", req.get("loginid"));
			String phone = req.get("phone").trim(), realname = req.get("realname").trim();
			if (user == null) {
				return reply("false", "用户不存在");
			}
			if (phone.length() != 11 || realname.isEmpty()) {
				return reply("false", "资料填写不完整");
			}
			JSONObject other = db.find("users", "phone", phone);
			if (other != null && other != user) {
				return reply("false", "此号码已被使用，请使用其他号码").put("isrepeat", "1");
			}
			synchronized (db) {
				user.put("phone", phone).put("realname", realname);
			}
			return profile(db, user, reply("true", "资料保存成功"));
		});

		s.on("/bookcatesdimension.do", req -> {
			List<JSONObject> rows = sorted(db.rows("bookcates_class"));
			return new JSONObject().put("flag", flag(rows)).put("classes", new JSONArray(rows));
		});
		s.on("/bookcateslist.do", req -> {
			List<JSONObject> rows = sorted(db.rows("bookcates"));
			return new JSONObject().put("flag", flag(rows)).put("resource", new JSONArray(rows));
		});
		s.on("/mybookcateslist.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : mine(db, req.get("loginid"))) {
				list.put(new JSONObject().put("resourceid", row.optString("resourceid")).put("oprtime", row.optString("oprtime")));
			}
			return new JSONObject().put("result", "success").put("message", "").put("resource", list);
		});
		// type 1 = subscribe, 2 = cancel.
		s.on("/mybookcates.do", req -> {
			String id = req.get("resourceid"), type = req.get("type");
			boolean subscribed = false;
			for (JSONObject row : mine(db, req.get("loginid"))) {
				subscribed |= id.equals(row.optString("resourceid"));
			}
			if (db.find("bookcates", "resourceid", id) == null) {
				return new JSONObject().put("result", "fail").put("message", "栏目不存在");
			}
			if ("1".equals(type) && !subscribed) {
				db.add("mybookcates", new JSONObject().put("loginid", req.get("loginid")).put("resourceid", id)
						.put("oprtime", String.valueOf(System.currentTimeMillis())));
			} else if ("2".equals(type) && subscribed) {
				synchronized (db) {
					List<JSONObject> rows = db.rows("mybookcates");
					db.remove("mybookcates", "resourceid", id);
					for (JSONObject row : rows) {
						if (id.equals(row.optString("resourceid")) && !req.get("loginid").equals(row.optString("loginid"))) {
							db.add("mybookcates", row);
						}
					}
				}
			} else {
				return new JSONObject().put("result", "fail").put("message", "1".equals(type) ? "已订阅" : "未订阅");
			}
			return new JSONObject().put("result", "success").put("message", "");
		});

		// type 1 = sent after sendtime (the newest first when it is empty), 2 = sent before it; page = how many.
		s.on("/pushinfolist.do", req -> {
			final String time = req.get("sendtime");
			final boolean older = "2".equals(req.get("type"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : db.rows("pushinfo")) {
				int c = time.isEmpty() ? 0 : Long.compare(r.optLong("sendtime"), Long.parseLong(time));
				if (time.isEmpty() ? !older : older ? c < 0 : c > 0) {
					rows.add(r);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject r) -> -r.optLong("sendtime")));
			List<JSONObject> flags = db.rows("pushinfo_flag");
			String flag = flags.isEmpty() ? "1" : flags.get(0).optString("flag");
			return new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("flag", flag)
					.put("resourcetitle", infos(rows.subList(0, Math.min(req.getInt("page", 10), rows.size()))))));
		});
		// Articles whose title or summary holds the keyword, in one column when resourceid is given; newest first.
		s.on("/searchinfolist.do", req -> {
			String keyword = req.get("keyword").trim(), rid = req.get("resourceid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : db.rows("info")) {
				if (!keyword.isEmpty() && (r.optString("titletext").contains(keyword) || r.optString("titlesubtext").contains(keyword))
						&& (rid.isEmpty() || rid.equals(r.optString("resourceid")))) {
					rows.add(r);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject r) -> -r.optLong("time")));
			int num = req.getInt("num", 10), from = (Math.max(req.getInt("page", 1), 1) - 1) * num;
			List<JSONObject> page = rows.subList(Math.min(from, rows.size()), Math.min(from + num, rows.size()));
			return new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("resourcetitle", infos(page))));
		});
	}

	private static Object sendCode(Store db, String tel) throws Exception {
		if (!tel.matches("1\\d{10}")) {
			return new JSONObject().put("message", "手机号码格式错误");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (db) {
			db.remove("sms", "tel", tel);
			db.add("sms", new JSONObject().put("tel", tel).put("code", code));
		}
		return new JSONObject().put("randcode", code);
	}

	/** isfinish: the account has a phone; isrepeat: another account holds the same phone ("" with no phone). */
	private static JSONObject profile(Store db, JSONObject user, JSONObject reply) throws Exception {
		String phone = user.optString("phone");
		boolean repeat = false;
		for (JSONObject other : db.rows("users")) {
			repeat |= other != user && !phone.isEmpty() && phone.equals(other.optString("phone"));
		}
		return reply.put("isfinish", phone.isEmpty() ? "0" : "1").put("isrepeat", phone.isEmpty() ? "" : repeat ? "1" : "0")
				.put("realname", user.optString("realname")).put("phone", phone);
	}

	private static JSONObject reply(String result, String message) throws Exception {
		return new JSONObject().put("result", result).put("message", message);
	}

	private static List<JSONObject> mine(Store db, String loginid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : db.rows("mybookcates")) {
			if (loginid.equals(r.optString("loginid"))) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static List<JSONObject> sorted(List<JSONObject> rows) {
		rows.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("orderid")));
		return rows;
	}

	/** Changes whenever the list does, so the app replaces its copy only then. */
	private static String flag(List<JSONObject> rows) {
		return Integer.toHexString(rows.toString().hashCode());
	}

	private static JSONArray infos(List<JSONObject> rows) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject r : rows) {
			JSONObject item = new JSONObject();
			for (String key : INFO) {
				if (r.has(key)) {
					item.put(key, r.get(key));
				}
			}
			list.put(item);
		}
		return list;
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
