// Part of the portal stand-in (see PortalServer): the mall (www.mall.example: group-buy list and detail, orders,
// payment state; www.shop.example/detail.html: a product's picture-text page) and the portal's base/shop/*.jsp
// (delivery addresses, order list/delete/submit with md5 tokens).
// Tables: shop_class {classname}; shop_tuan {tid, name, qyname, subject, thumb, picbig, market_price, price,
// classname, areaid, dateline, goods_sell_new, bendanxiangqing, c_address, c_tel, payflag, suppid, rebate, jbzkflag,
// stock, limit, expiretime}; shop_order {oid, tid, uid, subject, num, price, market_price, allprice, dateline,
// passward, pay "0"/"1", used, name, phone, place, postcode}; shop_address {id, userid, name, phone, place,
// postcode, default}.
package portal;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the mall's group-buy endpoints and the shop JSP endpoints from the shared Store tables,
 * with register attaching every path handler to the given server. The tuan list keeps rows whose
 * class matches the 1-based position sid in shop_class (0 for all) and whose areaid matches, sorts
 * them by the chosen orderid, and returns ten rows per tuanmoreoffset page. Exactly three handlers
 * create orders, all through newOrder: it rejects a count or total that will not parse, a count
 * outside 1..stock, or a total more than 0.005 away from count times price; otherwise it lowers
 * stock, raises goods_sell_new and stores the order with an eight-digit passward derived from its
 * oid. The order lists, paylist.jsp and the one-per-user check all find a user's orders through
 * userOrders by matching uid, and apppay_uporder sets pay to "1" only on an unpaid order.
 * delpay.jsp and submitpay.jsp act only when token equals the lowercase 32-hex MD5 of their joined
 * fields followed by "token".
 */
public class ShopEndpoints {
	private static final int PAGE = 10;
	private static final String[] ORDER_FIELDS = { "oid", "dateline", "subject", "market_price", "passward", "price",
			"allprice", "num", "tid" };

	public static void register(final PortalServer s) {
		final Store db = s.store;
		s.on("/getclass", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : db.rows("shop_class")) {
				list.put(new JSONObject().put("classname", c.optString("classname")));
			}
			return new JSONObject().put("tuandata", list);
		});
		s.on("/gettuanlist", req -> {
			// sid, areaid and orderid are indexes of the app's filter lists; 0 means all / default order
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<JSONObject> classes = db.rows("shop_class");
			int sid = req.getInt("sid", 0), areaid = req.getInt("areaid", 0), order = req.getInt("orderid", 0);
			for (JSONObject t : db.rows("shop_tuan")) {
				boolean inClass = sid == 0 || sid <= classes.size()
						&& classes.get(sid - 1).optString("classname").equals(t.optString("classname"));
				if (inClass && (areaid == 0 || String.valueOf(areaid).equals(t.optString("areaid")))) {
					rows.add(t);
				}
			}
			if (order == 1) {
				rows.sort(Comparator.comparing((JSONObject t) -> t.optString("dateline")).reversed());
			} else if (order == 2) {
				rows.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("goods_sell_new")));
			} else if (order == 3 || order == 4) {
				rows.sort(Comparator.comparingDouble((JSONObject t) -> (order == 3 ? 1 : -1) * t.optDouble("price")));
			}
			int from = req.getInt("tuanmoreoffset", 0) * PAGE;
			JSONArray list = new JSONArray();
			for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE; i++) {
				list.put(pick(rows.get(i), "tid", "name", "qyname", "subject", "thumb", "market_price", "price"));
			}
			return new JSONObject().put("tuandata", list);
		});
		s.on("/gettuandetail", req -> {
			JSONObject t = db.find("shop_tuan", "tid", req.get("tid"));
			if (t == null) {
				return null;
			}
			JSONObject detail = pick(t, "subject", "picbig", "price", "goods_sell_new", "bendanxiangqing", "name",
					"c_address", "c_tel", "payflag", "qyname", "suppid", "rebate", "jbzkflag");
			int sid = 0;
			List<JSONObject> classes = db.rows("shop_class");
			for (int i = 0; i < classes.size(); i++) {
				if (classes.get(i).optString("classname").equals(t.optString("classname"))) {
					sid = i + 1;
				}
			}
			return detail.put("sid", String.valueOf(sid)).put("oldprice", t.optString("market_price"))
					.put("newprice", t.optString("price")).put("allprice", t.optString("price"));
		});
		s.on("/detail.html", req -> {
			// the picture-text page: the product's name, big picture and detail text
			JSONObject t = db.find("shop_tuan", "tid", req.get("tid"));
			return t == null ? null : "<html><body><h3>" + t.optString("name") + "</h3><img src=\"" + t.optString("picbig")
					+ "\"/><div>" + t.optString("bendanxiangqing") + "</div></body></html>";
		});
		s.on("/appjbzkchk2", req -> {
			// plain text: true, jbkcbz (sold out), lottery_repeat (one per user and already ordered)
			JSONObject t = db.find("shop_tuan", "tid", req.get("tid"));
			if (t == null || req.get("tel").isEmpty()) {
				return "error";
			}
			if (t.optInt("stock", 0) <= 0) {
				return "jbkcbz";
			}
			if ("1".equals(t.optString("limit")) && !userOrders(db, req.get("tel"), req.get("tid")).isEmpty()) {
				return "lottery_repeat";
			}
			return "true";
		});
		s.on("/appOrderBySms2", req -> {
			JSONObject o = newOrder(db, req.get("dealid"), req.get("uid"), req.get("num"), req.get("allprice"), "1");
			return new JSONObject().put("orderstatus", o == null ? "false" : "true").put("orderid", o == null ? "" : o.getString("oid"));
		});
		s.on("/orderAddAction2", req -> {
			JSONObject o = newOrder(db, req.get("dealid"), req.get("uid"), req.get("num"), req.get("allprice"), "0");
			return new JSONObject().put("status", o == null ? "false" : "true").put("orderid", o == null ? "" : o.getString("oid"));
		});
		s.on("/apppay_uporder", req -> {
			JSONObject o = db.find("shop_order", "oid", req.get("out_trade_no"));
			if (o == null || "1".equals(o.optString("pay"))) {
				return "fail";
			}
			o.put("pay", "1");
			return "success";
		});
		s.on("/nopaylist", req -> orderList(db, req.get("tel"), "0", null));
		s.on("/nouselist", req -> orderList(db, req.get("tel"), "1", "未使用"));
		s.on("/paylist", req -> orderList(db, req.get("tel"), "1", null));
		s.on("/myorderinfo", req -> {
			JSONObject o = db.find("shop_order", "oid", req.get("oid"));
			if (o == null) {
				return null;
			}
			JSONObject t = db.find("shop_tuan", "tid", o.optString("tid"));
			return pick(o, "oid", "dateline", "num", "passward", "used").put("price", o.optString("allprice"))
					.put("mobile", o.optString("uid")).put("subject", o.optString("subject"))
					.put("thumb", t == null ? "" : t.optString("thumb")).put("name", t == null ? "" : t.optString("name"))
					.put("expiretime", t == null ? "" : t.optString("expiretime"));
		});

		s.on("base/shop/address.jsp", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : db.rows("shop_address")) {
				if (a.optString("userid").equals(req.get("username")) && !req.get("username").isEmpty()) {
					list.put(pick(a, "id", "name", "phone", "place", "postcode", "default"));
				}
			}
			return new JSONObject().put("infolist", list);
		});
		s.on("base/shop/newaddress.jsp", req -> {
			String userid = req.get("userid");
			for (String field : new String[] { "userid", "name", "phone", "place", "postcode" }) {
				if (req.get(field).trim().isEmpty()) {
					return result("fail", "收货信息不完整");
				}
			}
			boolean first = true;
			for (JSONObject a : db.rows("shop_address")) {
				first &= !a.optString("userid").equals(userid);
			}
			db.add("shop_address", pick(req, "userid", "name", "phone", "province", "city", "dc", "place", "postcode")
					.put("id", db.nextId()).put("default", first ? "1" : "0"));
			return result("success", "添加成功");
		});
		s.on("base/shop/deladdress.jsp", req -> {
			JSONObject a = db.find("shop_address", "id", req.get("id"));
			if (a == null || !a.optString("userid").equals(req.get("userid"))) {
				return result("fail", "地址不存在");
			}
			db.remove("shop_address", "id", req.get("id"));
			return result("success", "删除成功");
		});
		s.on("base/shop/paylist.jsp", req -> {
			// the user's paid orders older than lasttime (all when empty), newest first
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : userOrders(db, req.get("userid"), null)) {
				if ("1".equals(o.optString("pay"))
						&& (req.get("lasttime").isEmpty() || o.optString("dateline").compareTo(req.get("lasttime")) < 0)) {
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparing((JSONObject o) -> o.optString("dateline")).reversed());
			JSONArray list = new JSONArray();
			for (int i = 0; i < rows.size() && i < req.getInt("pagesize", PAGE); i++) {
				list.put(pick(rows.get(i), ORDER_FIELDS));
			}
			return result("success", "").put("infolist", list);
		});
		s.on("base/shop/delpay.jsp", req -> {
			if (!md5(req.get("userid") + req.get("ordernumber") + req.get("currenttime") + "token").equals(req.get("token"))) {
				return result("fail", "校验失败");
			}
			JSONObject o = db.find("shop_order", "oid", req.get("ordernumber"));
			if (o == null || !o.optString("uid").equals(req.get("userid"))) {
				return result("fail", "订单不存在");
			}
			db.remove("shop_order", "oid", req.get("ordernumber"));
			return result("success", "删除成功");
		});
		s.on("base/shop/submitpay.jsp", req -> {
			if (!md5(req.get("id") + req.get("number") + req.get("allprice") + req.get("userid") + req.get("currenttime")
					+ "token").equals(req.get("token"))) {
				return result("fail", "校验失败");
			}
			JSONObject o = newOrder(db, req.get("id"), req.get("userid"), req.get("number"), req.get("allprice"), "0");
			if (o == null) {
				return result("fail", "订单提交失败");
			}
			o.put("express", req.get("express")).put("name", req.get("name")).put("phone", req.get("phone"))
					.put("place", req.get("place")).put("postcode", req.get("postcode")).put("fptt", req.get("fptt"));
			return result("success", "订单提交成功").put("ordernumber", o.getString("oid"));
		});
	}

	/** A new order of num items of tuan tid for uid, or null when the tuan, user, count or total is not valid. */
	private static JSONObject newOrder(Store db, String tid, String uid, String num, String allprice, String pay)
			throws JSONException {
		JSONObject t = db.find("shop_tuan", "tid", tid);
		int count;
		double total;
		try {
			count = Integer.parseInt(num);
			total = Double.parseDouble(allprice);
		} catch (NumberFormatException e) {
			return null;
		}
		if (t == null || uid.isEmpty() || count < 1 || count > t.optInt("stock", 0)
				|| Math.abs(total - count * t.optDouble("price")) > 0.005) {
			return null;
		}
		t.put("stock", t.optInt("stock") - count);
		t.put("goods_sell_new", String.valueOf(t.optInt("goods_sell_new") + count));
		String oid = db.nextId();
		return db.add("shop_order", pick(t, "tid", "subject", "market_price", "price").put("oid", oid).put("uid", uid)
				.put("num", String.valueOf(count)).put("allprice", String.format("%.2f", total))
				.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("passward", String.valueOf(10000000 + Math.floorMod(oid.hashCode() * 7919, 90000000))).put("pay", pay).put("used", "未使用"));
	}

	private static List<JSONObject> userOrders(Store db, String uid, String tid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : db.rows("shop_order")) {
			if (o.optString("uid").equals(uid) && (tid == null || tid.equals(o.optString("tid")))) {
				rows.add(o);
			}
		}
		return rows;
	}

	private static JSONObject orderList(Store db, String tel, String pay, String used) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject o : userOrders(db, tel, null)) {
			if (pay.equals(o.optString("pay")) && (used == null || used.equals(o.optString("used")))) {
				list.put(pick(o, ORDER_FIELDS));
			}
		}
		return new JSONObject().put("tuandata", list);
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.optString(key));
		}
		return to;
	}

	private static JSONObject pick(PortalServer.Req from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.get(key));
		}
		return to;
	}

	private static JSONObject result(String result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("message", message);
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
