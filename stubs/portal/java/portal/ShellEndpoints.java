// Part of the portal stand-in (see PortalServer): the start and the home frame. splash.do (ad pictures), first.do
// (home channels), colnumadd.do (click count of a column), cates.do (the descendants of a column), version.do (latest
// version; the APK it names is served from this server's own address, since the app fetches it without the proxy),
// infodetail.do (one pushed item), feedback/uploadfeed.do and feedback/list.do.
// Tables: splash {pic, text, link}; channels {id, name, type, coltype, commontype, hudongtype, hudongurl, firstpic,
// bannerid, orderid, weibotype, beizhu}; cates {resourceid, resourcename, parid, resourcetype, commontype, hudongtype,
// hudongurl, cateimgurl, islogin, bannerid, orderid, weibotype, inventtype}; clicks {resourceid, count};
// version {newversion, minversion, prompt, apk (path), apkcontent, html}; pushinfo {titleid, resourceid, resname,
// titletext, titlesubtext, time, sendtime, source, url, infotype, poitype, poilocation, ztid, zname, ...};
// feedback {vc_createtime, vc_feedback, contact, loginname}.
package portal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShellEndpoints {

	public static void register(final PortalServer s) {
		final Store db = s.store;
		s.on("/splash.do", req -> {
			JSONArray pics = new JSONArray(db.rows("splash"));
			return new JSONObject().put("flag", flag(pics)).put("pics", pics);
		});
		s.on("/first.do", req -> new JSONObject().put("resource", new JSONArray(sorted(db.rows("channels")))));
		s.on("/colnumadd.do", req -> {
			String id = req.get("resourceid");
			if (db.find("channels", "id", id) == null && db.find("cates", "resourceid", id) == null) {
				return fail("栏目不存在");
			}
			JSONObject click = db.find("clicks", "resourceid", id);
			if (click == null) {
				click = db.add("clicks", new JSONObject().put("resourceid", id).put("count", 0));
			}
			click.put("count", click.getInt("count") + 1);
			return new JSONObject().put("result", "1").put("resourceid", id).put("count", click.getInt("count"));
		});
		s.on("/cates.do", req -> {
			String cateid = req.get("cateid");
			// every descendant, each with its parid: the app stores the reply and walks it level by level
			List<JSONObject> children = new ArrayList<JSONObject>();
			List<String> parents = new ArrayList<String>();
			parents.add(cateid);
			for (int i = 0; i < parents.size(); i++) {
				for (JSONObject c : db.rows("cates")) {
					if (parents.get(i).equals(c.optString("parid"))) {
						children.add(c);
						parents.add(c.optString("resourceid"));
					}
				}
			}
			if (children.isEmpty() && db.find("cates", "resourceid", cateid) == null) {
				return fail("栏目不存在");
			}
			JSONArray list = new JSONArray(sorted(children));
			return new JSONObject().put("flag", flag(list)).put("resource", list);
		});
		s.on("/version.do", req -> {
			List<JSONObject> rows = db.rows("version");
			if (rows.isEmpty()) {
				return new JSONObject().put("hasnew", "0");
			}
			JSONObject v = rows.get(0);
			String current = req.get("version");
			String hasnew = compare(current, v.optString("newversion")) >= 0 ? "0"
					: compare(current, v.optString("minversion")) < 0 ? "2" : "1";
			return new JSONObject().put("hasnew", hasnew)
					.put("updatemsg", new JSONObject().put("newversion", v.optString("newversion")).put("prompt", v.optString("prompt")))
					.put("downloadurl", s.baseUrl() + v.optString("apk")).put("html", v.optString("html"));
		});
		s.on(".apk", req -> {
			JSONObject v = db.find("version", "apk", req.path.substring(1));
			return v == null ? null : v.optString("apkcontent").getBytes(StandardCharsets.UTF_8);
		});
		s.on("/infodetail.do", req -> {
			JSONObject info = db.find("pushinfo", "titleid", req.get("titleid"));
			return info == null ? fail("信息不存在") : info;
		});
		s.on("/feedback/uploadfeed.do", req -> {
			String content = req.get("content").trim();
			if (content.isEmpty()) {
				return fail("请输入反馈内容");
			}
			long time = System.currentTimeMillis();
			for (JSONObject f : db.rows("feedback")) {
				time = Math.max(time, f.optLong("vc_createtime") + 1);
			}
			db.add("feedback", new JSONObject().put("vc_createtime", String.valueOf(time)).put("vc_feedback", content)
					.put("contact", req.get("contact")).put("loginname", req.get("loginname")));
			return new JSONObject().put("result", "1").put("message", "提交成功");
		});
		s.on("/feedback/list.do", req -> {
			List<JSONObject> rows = db.rows("feedback");
			rows.sort(Comparator.comparingLong((JSONObject f) -> -f.optLong("vc_createtime")));
			String sendtime = req.get("sendtime");
			boolean more = req.getInt("type", 1) == 2 && !sendtime.isEmpty();
			JSONArray list = new JSONArray();
			for (JSONObject f : rows) {
				if (list.length() < req.getInt("page", 10) && (!more || f.optLong("vc_createtime") < Long.parseLong(sendtime))) {
					list.put(new JSONObject().put("vc_createtime", f.optString("vc_createtime")).put("vc_feedback", f.optString("vc_feedback")));
				}
			}
			return new JSONObject().put("resource", list);
		});
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("result", "0").put("message", message);
	}

	/** A flag that changes whenever the content changes. */
	private static String flag(JSONArray content) {
		return Integer.toHexString(content.toString().hashCode());
	}

	private static List<JSONObject> sorted(List<JSONObject> rows) {
		rows.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("orderid")));
		return rows;
	}

	/** Compares dotted version numbers, e.g. "2.9" < "2.10"; an empty one counts as 0. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
