// Part of the portal stand-in (see PortalServer): the social-insurance server (personalinfo.do, paymentinfo.do,
// yibao.do, the older SBCX.jsp), water bills (getwtcharge.do), buses (bus/route.do, station.do, stationroute.do,
// transfer.do) and weather (weather.do, area.do).
// Tables: shebao_person {grbh, sfzh, region 黄石/大冶/阳新, dw, xm, xb, mz, csrq, gzrq, ryzt, hkxz, hkszd, whcd, grsf,
// zyjs, lxdh, dz, cblx}; shebao_payment {grbh, jfsszq yyyyMM, xz, js, zhye, grjftc, jfbl, grjfje, dwhrzh};
// shebao_yibao {grbh, jbrq, bgqye, bgje, bghje, fsd, zhye}; shebao_account {account, password, from, name, cardid,
// identifyid, unit, state, month, endowment, medical, unemployment, injury, birth}; water {CUSTID, OFAGENT, NAME,
// ADDRESS, TELEPHONE1}; water_payment {Custid, paymentTime, charger, RLJE, paymentCash, paymentType,
// lastRemainingCash, currentRemainingCash, rdje01}; bus_route {route, down [names], up [names]};
// weather {citycode, sk {...}, future [...], airindex {...}, index [...]}; weather_city {cityid, cityname,
// spellname, firstletter, acronym}.
package portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesEndpoints {
	private static final String[] REGIONS = { "黄石", "大冶", "阳新" };
	// the app's taskoid per region (BaseRequestUrl): personal info, payments, medical spending
	private static final List<String> INFO = Arrays.asList("a27a5ccb7a3140af914a945ab497634e",
			"3492d38a3d19481acbdc7a37e36aedd2", "0b3b65fd2eee45ce8cf43d3a8b3c84be");
	private static final List<String> PAY = Arrays.asList("016e5fbb0bb24a95b6ea60d2d41be8b3",
			"ba983c9b82184155a3bdf4b696c89d01", "234611ca3cc8407ca68c4fd475371d01");
	private static final List<String> YIBAO = Arrays.asList("e68cf9e0411647da8ffce90fff94cf0d",
			"fd82fb08691641779b8c819fe9b42fa2", "3973d21173da4f479e97309a122e7507");

	public static void register(final PortalServer s) {
		final Store db = s.store;
		s.on("/personalinfo.do", req -> {
			JSONArray reply = new JSONArray();
			JSONObject p = person(db, req.get("taskoid"), INFO, "sfzh", req.get("cardno"));
			if (p != null) {
				JSONObject copy = new JSONObject(p.toString());
				copy.remove("region");
				reply.put(copy);
			}
			return reply;
		});
		s.on("/paymentinfo.do", req -> {
			JSONArray reply = new JSONArray();
			JSONObject p = person(db, req.get("taskoid"), PAY, "grbh", req.get("personalid"));
			for (JSONObject pay : db.rows("shebao_payment")) {
				if (p != null && p.optString("grbh").equals(pay.optString("grbh"))
						&& req.get("querydate").equals(pay.optString("jfsszq"))) {
					reply.put(new JSONObject(pay.toString()).put("aac001", p.optString("grbh")).put("aac003", p.optString("xm")));
				}
			}
			return reply;
		});
		s.on("/yibao.do", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONObject p = person(db, req.get("taskoid"), YIBAO, "grbh", req.get("personid"));
			for (JSONObject r : db.rows("shebao_yibao")) {
				if (p != null && p.optString("grbh").equals(r.optString("grbh"))) {
					rows.add(r);
				}
			}
			rows.sort((a, b) -> b.optString("jbrq").compareTo(a.optString("jbrq")));
			return page(rows, req.getInt("pagenum", 1), req.getInt("pagesize", 10));
		});
		s.on("/SBCX.jsp", req -> {
			JSONObject a = db.find("shebao_account", "account", req.get("account"));
			if (a == null || req.get("password").isEmpty() || !req.get("password").equals(a.optString("password"))) {
				return new JSONObject().put("result", "0").put("message", "账号或密码错误");
			}
			JSONObject reply = new JSONObject(a.toString()).put("result", "1");
			reply.remove("account");
			reply.remove("password");
			return reply;
		});
		s.on("/getwtcharge.do", req -> {
			for (JSONObject w : db.rows("water")) {
				if (w.optString("CUSTID").equals(req.get("custid")) && w.optString("NAME").equals(req.get("name"))) {
					List<JSONObject> pays = new ArrayList<JSONObject>();
					for (JSONObject pay : db.rows("water_payment")) {
						if (pay.optString("Custid").equals(req.get("custid"))) {
							pays.add(pay);
						}
					}
					pays.sort((a, b) -> b.optString("paymentTime").compareTo(a.optString("paymentTime")));
					return new JSONArray().put(w).put(new JSONArray(pays));
				}
			}
			return new JSONArray();
		});
		s.on("/bus/route.do", req -> {
			JSONObject r = db.find("bus_route", "route", req.get("route"));
			JSONObject routes = new JSONObject();
			if (r != null) {
				routes.put("down", names(r.optJSONArray("down"), "name")).put("up", names(r.optJSONArray("up"), "name"));
			}
			return new JSONObject().put("result", r == null ? "0" : "1").put("routes", routes);
		});
		s.on("/bus/station.do", req -> {
			LinkedHashSet<String> found = new LinkedHashSet<String>();
			for (JSONObject r : db.rows("bus_route")) {
				for (List<String> line : directions(r)) {
					for (String name : line) {
						if (name.contains(req.get("station"))) {
							found.add(name);
						}
					}
				}
			}
			return new JSONObject().put("result", found.isEmpty() ? "0" : "1").put("list", names(new JSONArray(found), "stationname"));
		});
		s.on("/bus/stationroute.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject r : db.rows("bus_route")) {
				List<String> both = new ArrayList<String>(directions(r).get(0));
				both.addAll(directions(r).get(1));
				if (both.contains(req.get("station"))) {
					list.put(new JSONObject().put("routename", r.optString("route")));
				}
			}
			return new JSONObject().put("result", list.length() == 0 ? "0" : "1").put("list", list);
		});
		s.on("/bus/transfer.do", req -> transfer(db, req.get("startname"), req.get("endname")));
		s.on("/weather.do", req -> {
			JSONObject w = db.find("weather", "citycode", req.get("citycode"));
			if (w == null) {
				return new JSONObject().put("result", "0");
			}
			JSONObject reply = new JSONObject(w.toString());
			reply.remove("citycode");
			return reply;
		});
		s.on("/area.do", req -> {
			List<JSONObject> cities = db.rows("weather_city");
			// the flag changes whenever the city list does; an unchanged one gets no list
			String flag = String.valueOf(cities.toString().hashCode());
			return new JSONObject().put("flag", flag).put("list", flag.equals(req.get("flag")) ? new JSONArray() : new JSONArray(cities));
		});
	}

	/** The person of the region that taskoid names, matched on key; null for an unknown taskoid or person. */
	private static JSONObject person(Store db, String taskoid, List<String> taskoids, String key, String value) {
		int region = taskoids.indexOf(taskoid);
		for (JSONObject p : db.rows("shebao_person")) {
			if (region >= 0 && REGIONS[region].equals(p.optString("region")) && !value.isEmpty()
					&& value.equals(p.optString(key))) {
				return p;
			}
		}
		return null;
	}

	private static JSONArray page(List<JSONObject> rows, int pagenum, int pagesize) {
		JSONArray list = new JSONArray();
		for (int i = Math.max(pagenum - 1, 0) * pagesize; i < rows.size() && i < pagenum * pagesize; i++) {
			list.put(rows.get(i));
		}
		return list;
	}

	private static JSONArray names(JSONArray values, String key) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; values != null && i < values.length(); i++) {
			list.put(new JSONObject().put(key, values.getString(i)));
		}
		return list;
	}

	/** A route's two directions as station lists: down, up. */
	private static List<List<String>> directions(JSONObject route) {
		List<List<String>> both = new ArrayList<List<String>>();
		for (String dir : new String[] { "down", "up" }) {
			List<String> line = new ArrayList<String>();
			JSONArray a = route.optJSONArray(dir);
			for (int i = 0; a != null && i < a.length(); i++) {
				line.add(a.optString(i));
			}
			both.add(line);
		}
		return both;
	}

	/** Plans from start to end: direct rides, then rides with one change, fewest stations first. */
	private static JSONObject transfer(Store db, String start, String end) throws Exception {
		List<JSONObject> plans = new ArrayList<JSONObject>();
		List<Object[]> lines = new ArrayList<Object[]>();
		for (JSONObject r : db.rows("bus_route")) {
			for (List<String> line : directions(r)) {
				lines.add(new Object[] { r.optString("route"), line });
			}
		}
		for (Object[] a : lines) {
			List<String> la = (List<String>) a[1];
			int i = la.indexOf(start);
			if (i < 0) {
				continue;
			}
			int j = la.indexOf(end);
			if (j > i) {
				plans.add(plan(0, leg(a, i, j)));
				continue;
			}
			for (Object[] b : lines) {
				List<String> lb = (List<String>) b[1];
				int e = lb.indexOf(end);
				for (int k = i + 1; e > 0 && !a[0].equals(b[0]) && k < la.size(); k++) {
					int m = lb.indexOf(la.get(k));
					if (m >= 0 && m < e) {
						plans.add(plan(1, leg(a, i, k), leg(b, m, e)));
						break;
					}
				}
			}
		}
		plans.sort((p, q) -> p.optInt("transferNum") * 1000 + p.optInt("stationNum") - q.optInt("transferNum") * 1000 - q.optInt("stationNum"));
		return new JSONObject().put("result", plans.isEmpty() ? "0" : "1").put("lines", new JSONArray(plans.subList(0, Math.min(5, plans.size()))));
	}

	private static JSONObject leg(Object[] line, int from, int to) throws Exception {
		List<String> stations = (List<String>) line[1];
		return new JSONObject().put("from", stations.get(from)).put("to", stations.get(to)).put("route", line[0])
				.put("num", String.valueOf(to - from));
	}

	private static JSONObject plan(int transfers, JSONObject... legs) throws Exception {
		int stations = 0;
		for (JSONObject leg : legs) {
			stations += leg.getInt("num");
		}
		return new JSONObject().put("stationNum", String.valueOf(stations)).put("transferNum", String.valueOf(transfers))
				.put("line", new JSONArray(Arrays.asList(legs)));
	}
}
