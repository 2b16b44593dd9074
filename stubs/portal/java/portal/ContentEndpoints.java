// Part of the portal stand-in (see PortalServer): articles, pictures, comments, shares, praise, cool pictures and
// topics. infocontent.do / pic.do (an article's body, links and pictures), commentlist.do / commentadd.do,
// shareadd.do, goodadd.do / infocount.do, opr_info.jsp (cool pictures), BaseTopic.jsp (topics).
// Tables: info (the lists' table; an article adds content (HTML), contenturl (original), downurl (share link),
// pics [{picurl, titletext, titlesubtext}]; commentcount is bumped by a comment); comments {commentid, titleid,
// resourceid, ctype, loginid, name, nameimage, content, time (ms)}; users {loginid, name, headurl} (read only);
// shares {infoid, count}; praises {titleid, type, uuid}; coolimages {resid, infoId, infoTitle, infoPic,
// infoOtherImg, infoSubtext}; topics {topicid, topicname, topicpic, topicbackgroundpic, orderid, topickey, showtype,
// nexttype, detail}. Failures: {"result":"fail","msg":...}.
package portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentEndpoints {

	public static void register(final PortalServer s) {
		final Store db = s.store;
		s.on("/infocontent.do", req -> {
			JSONObject info = article(db, req.get("titleid"));
			if (info == null) {
				return fail("文章不存在");
			}
			return ok().put("titleid", info.optString("titleid")).put("titletext", info.optString("titletext"))
					.put("content", info.optString("content")).put("url", info.optString("contenturl"))
					.put("downurl", info.optString("downurl"));
		});
		s.on("/pic.do", req -> {
			JSONObject info = article(db, req.get("titleid"));
			if (info == null) {
				return fail("图集不存在");
			}
			JSONArray pics = info.optJSONArray("pics");
			return ok().put("titleid", info.optString("titleid")).put("url", info.optString("contenturl"))
					.put("downurl", info.optString("downurl")).put("pics", pics == null ? new JSONArray() : pics);
		});
		// Newest first; type 0 = the first page, 1 = the page after commentid; page = how many.
		s.on("/commentlist.do", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : db.rows("comments")) {
				if (c.optString("titleid").equals(req.get("titleid")) && c.optString("ctype").equals(req.get("ctype"))) {
					rows.add(c);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject c) -> -c.optLong("time")));
			int from = 0;
			if (req.getInt("type", 0) == 1) {
				while (from < rows.size() && !rows.get(from).optString("commentid").equals(req.get("commentid"))) {
					from++;
				}
				from++;
			}
			JSONArray list = new JSONArray();
			for (int i = from; i < rows.size() && list.length() < req.getInt("page", 10); i++) {
				JSONObject c = rows.get(i);
				list.put(new JSONObject().put("commentid", c.optString("commentid")).put("name", c.optString("name"))
						.put("nameimage", c.optString("nameimage")).put("content", c.optString("content"))
						.put("time", c.optString("time")));
			}
			return ok().put("list", list);
		});
		s.on("/commentadd.do", req -> {
			String content = req.get("content").trim();
			if (content.isEmpty()) {
				return fail("请输入评论内容");
			}
			JSONObject info = article(db, req.get("titleid"));
			if (req.get("titleid").isEmpty() || "1".equals(req.get("ctype")) && info == null) {
				return fail("评论的信息不存在");
			}
			JSONObject user = db.find("users", "loginid", req.get("loginid"));
			db.add("comments", new JSONObject().put("commentid", db.nextId()).put("titleid", req.get("titleid"))
					.put("resourceid", req.get("resourceid")).put("ctype", req.get("ctype"))
					.put("loginid", req.get("loginid")).put("name", user == null ? "" : user.optString("name"))
					.put("nameimage", user == null ? "" : user.optString("headurl")).put("content", content)
					.put("time", String.valueOf(System.currentTimeMillis())));
			if (info != null) {
				info.put("commentcount", String.valueOf(info.optInt("commentcount") + 1));
			}
			return ok();
		});
		s.on("/shareadd.do", req -> {
			if (article(db, req.get("infoid")) == null) {
				return fail("文章不存在");
			}
			JSONObject share = db.find("shares", "infoid", req.get("infoid"));
			if (share == null) {
				share = db.add("shares", new JSONObject().put("infoid", req.get("infoid")).put("count", 0));
			}
			share.put("count", share.getInt("count") + 1);
			return ok().put("count", String.valueOf(share.getInt("count")));
		});
		s.on("/goodadd.do", req -> {
			if (article(db, req.get("titleid")) == null) {
				return fail("文章不存在");
			}
			for (JSONObject p : praises(db, req)) {
				if (p.optString("uuid").equals(req.get("uuid"))) {
					return fail("您已经赞过了");
				}
			}
			db.add("praises", new JSONObject().put("titleid", req.get("titleid")).put("type", req.get("type"))
					.put("uuid", req.get("uuid")));
			return ok();
		});
		s.on("/infocount.do", req -> {
			if (article(db, req.get("titleid")) == null) {
				return fail("文章不存在");
			}
			return ok().put("count", String.valueOf(praises(db, req).size()));
		});
		s.on("/opr_info.jsp", req -> {
			List<String> resIds = Arrays.asList(req.get("resIds").split(","));
			JSONArray list = new JSONArray();
			for (JSONObject c : db.rows("coolimages")) {
				if (resIds.contains(c.optString("resid")) && list.length() < req.getInt("len", 15)) {
					list.put(c);
				}
			}
			return new JSONObject().put("infoList", list);
		});
		s.on("/BaseTopic.jsp", req -> new JSONObject().put("list", new JSONArray(db.rows("topics"))));
	}

	private static JSONObject article(Store db, String titleid) {
		return db.find("info", "titleid", titleid);
	}

	private static List<JSONObject> praises(Store db, PortalServer.Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : db.rows("praises")) {
			if (p.optString("titleid").equals(req.get("titleid")) && p.optString("type").equals(req.get("type"))) {
				rows.add(p);
			}
		}
		return rows;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("result", "success");
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("result", "fail").put("msg", message);
	}
}
