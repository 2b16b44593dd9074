// Part of the portal stand-in (see PortalServer): the lists and columns of app.portal.example/jmportal/interfaces/.
// Tables: resource {resourceid, resname, flag} (one per list; flag is bumped when the list changes on the server);
// info {resourceid, titleid, titletext, titlesubtext, time (ms), source, orderid, topid, imageurl, url, poilocation,
// poitype, address, infotype, listtype, ztid, zname, commentcount, author, videocount};
// card_tag {resourceid, tagid, tagname, time, orderid}; card_info {tagid, + info's fields, commentnum};
// Columns: the table cates of ShellEndpoints (whose cates.do serves a column's children), each row with parid (the
// parent column) or channelid (set on a channel's own columns).
package portal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListsEndpoints {
	private static final String[] INFO = { "titleid", "titletext", "titlesubtext", "time", "source", "orderid", "topid",
			"imageurl", "url", "poilocation", "poitype", "address", "infotype", "listtype", "ztid", "zname",
			"commentcount", "author", "commentnum" };
	private static final String[] COLUMN = { "resourceid", "resourcename", "resourcetype", "commontype", "hudongtype",
			"hudongurl", "cateimgurl", "islogin", "bannerid", "orderid", "weibotype", "inventtype", "parid" };

	public static void register(final PortalServer s) {
		final Store db = s.store;
		// resourceid may list several ids; type 1 = newer than the anchor (all from the top when the app's flag is
		// old or it has no anchor), 2 = older; page = how many. Nothing older, or no such list: 404, "no more".
		s.on("infolist.do", req -> {
			JSONArray resources = new JSONArray();
			boolean any = false;
			for (String id : req.get("resourceid").split(",")) {
				JSONObject res = db.find("resource", "resourceid", id);
				if (res == null) {
					continue;
				}
				boolean byTime = "2".equals(req.get("ordertype"));
				Comparator<JSONObject> order = byTime ? Comparator.comparingLong((JSONObject r) -> -r.optLong("time"))
						: Comparator.comparingLong((JSONObject r) -> -r.optLong("topid"))
								.thenComparingLong(r -> r.optLong("orderid"));
				JSONObject anchor = new JSONObject();
				if (byTime && !req.get("time").isEmpty()) {
					anchor.put("time", req.get("time"));
				} else if (!byTime && !req.get("topid").isEmpty() && !req.get("orderid").isEmpty()) {
					anchor.put("topid", req.get("topid")).put("orderid", req.get("orderid"));
				}
				boolean fromTop = anchor.length() == 0 || "1".equals(req.get("type")) && !req.get("flag").equals(res.optString("flag"));
				List<JSONObject> rows = page(db.rows("info"), "resourceid", id, order, fromTop ? null : anchor,
						"2".equals(req.get("type")), req.getInt("page", 10));
				any |= !rows.isEmpty() || !"2".equals(req.get("type"));
				resources.put(new JSONObject().put("resourceid", id).put("resname", res.optString("resname"))
						.put("flag", res.optString("flag")).put("resourcetitle", infos(rows)));
			}
			return any ? new JSONObject().put("resource", resources) : null;
		});
		// Tags ordered by orderid; type 1 (the app sends no flag) = from the top, 2 = after the anchor tag.
		s.on("cardinfolist.do", req -> {
			String id = req.get("resourceid");
			JSONObject res = db.find("resource", "resourceid", id);
			if (res == null) {
				return null;
			}
			boolean more = "2".equals(req.get("type"));
			JSONObject anchor = more && !req.get("orderid").isEmpty() ? new JSONObject().put("orderid", req.get("orderid")) : null;
			List<JSONObject> tags = page(db.rows("card_tag"), "resourceid", id,
					Comparator.comparingLong((JSONObject r) -> r.optLong("orderid")), anchor, more, req.getInt("page", 2));
			if (more && tags.isEmpty()) {
				return null;
			}
			JSONArray list = new JSONArray();
			for (JSONObject tag : tags) {
				List<JSONObject> cards = page(db.rows("card_info"), "tagid", tag.optString("tagid"),
						Comparator.comparingLong((JSONObject r) -> r.optLong("orderid")), null, true, Integer.MAX_VALUE);
				list.put(new JSONObject().put("tagid", tag.optString("tagid")).put("tagname", tag.optString("tagname"))
						.put("time", tag.optString("time")).put("orderid", tag.optString("orderid"))
						.put("resourcetitle", infos(cards)));
			}
			return new JSONObject().put("resourceid", id).put("resname", res.optString("resname"))
					.put("flag", res.optString("flag")).put("tag", list);
		});
		// A channel's columns; the flag (from their content) tells the app whether the list changed. None: 404.
		s.on("chancates.do", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : db.rows("cates")) {
				if (req.get("channelid").equals(r.optString("channelid"))) {
					rows.add(r);
				}
			}
			if (rows.isEmpty()) {
				return null;
			}
			rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("orderid")));
			JSONArray list = new JSONArray();
			for (JSONObject r : rows) {
				list.put(pick(r, COLUMN));
			}
			return new JSONObject().put("flag", Integer.toHexString(list.toString().hashCode())).put("resource", list);
		});
		s.on("videocount.do", req -> {
			JSONObject info = db.find("info", "titleid", req.get("titleid"));
			if (info == null) {
				info = db.find("card_info", "titleid", req.get("titleid"));
			}
			if (info == null) {
				return null;
			}
			synchronized (db) {
				info.put("videocount", info.optInt("videocount") + 1);
			}
			return new JSONObject().put("result", "1").put("videocount", info.optInt("videocount"));
		});
	}

	/** The first count rows whose key is value, in order; with an anchor, only those before it (after it: after). */
	private static List<JSONObject> page(List<JSONObject> all, String key, String value, Comparator<JSONObject> order,
			JSONObject anchor, boolean after, int count) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : all) {
			if (value.equals(r.optString(key)) && (anchor == null || order.compare(r, anchor) * (after ? 1 : -1) > 0)) {
				rows.add(r);
			}
		}
		rows.sort(order);
		return rows.subList(0, Math.min(count, rows.size()));
	}

	private static JSONArray infos(List<JSONObject> rows) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject r : rows) {
			list.put(pick(r, INFO));
		}
		return list;
	}

	private static JSONObject pick(JSONObject row, String[] keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			if (row.has(k)) {
				out.put(k, row.get(k));
			}
		}
		return out;
	}
}
