// Part of the portal stand-in (see PortalServer): facts (broke/*.do), opinion solicitations (YJZJ), online surveys
// (WSDC), the leader mailbox (LDXX) and microblogs (blog_c.do). Failures: {"result":"fail","message":...}.
// Tables: factgroups {classid, classname}; facts {id (number), classify, loginid, uuid, name, headurl, createtime (ms),
// replaytime, replaycontent, content (HTML), videopath, audiopath, ispublic, phone, files [{name, size}]} (a poster's
// name and headurl come from users {loginid, name, headurl}); solicitations {solicitationid, title, starttime, endtime,
// state ("2" ended), orderid, topid, time, content}; opinions {solicitationid, title, name, email, content, time (ms)};
// surveys {surveyid, title, starttime, endtime, state ("1" open), orderid, topid, time, questions [{qid, title,
// options [{oid, name, count}]}]}; departments {groupid, groupname}; mailusers {logid, pwd (md5), userid, name};
// mails {transactid, mailnumber, querycode, groupid, title, name, mphone, email, content, ispublic ("1" public),
// userid, filepath, filesize, time, reply, grade}; verifycodes {phone, code} (the code "sent" to the phone);
// blogs {weiboid, resourceid, weibotitle, weibofrom, weibopic, weibobigpic, weibocontext, weibotime (ms), weiboheadUrl}.
// The lists' flag is the count of their rows, so the app drops its cache when rows come or go.
package portal;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractEndpoints {
	private static final String APP = "http://app.portal.example/jmportal/interfaces/broke/file/";
	private static final String LDXX = "http://api.portal.example/Interface/LDXX/files/";
	private static final Random RANDOM = new Random();

	public static void register(final PortalServer s) {
		final Store db = s.store;
		// facts: newest (highest id) first; maxid 0 = the first page, otherwise the page after that id
		s.on("/broke/group.do", req -> new JSONObject().put("list", new JSONArray(db.rows("factgroups"))));
		s.on("/broke/list.do", req -> factPage(db, req, null));
		s.on("/broke/mylist.do", req -> factPage(db, req, req.get("loginid")));
		s.on("/broke/detail.do", req -> {
			JSONObject fact = db.find("facts", "id", req.get("infoid"));
			return fact == null ? fail("爆料不存在") : ok().put("info", fact(db, fact));
		});
		s.on("/broke/brokeadd.do", req -> {
			String content = req.get("content").trim();
			if (content.isEmpty() && req.files.isEmpty()) {
				return fail("没有任何报料内容");
			}
			if (db.find("factgroups", "classid", req.get("classid")) == null) {
				return fail("请选择爆料分类");
			}
			if (req.get("phone").length() > 30) {
				return fail("联系方式过长");
			}
			String id = db.nextId();
			JSONObject fact = new JSONObject().put("id", id).put("classify", req.get("classid")).put("loginid", req.get("loginid"))
					.put("uuid", req.get("uuid")).put("ispublic", req.get("ispublic")).put("phone", req.get("phone"))
					.put("createtime", String.valueOf(System.currentTimeMillis()));
			StringBuilder html = new StringBuilder(content);
			JSONArray files = new JSONArray();
			for (String part : req.files.keySet()) {
				String name = req.get(part).toLowerCase();
				String url = APP + id + "_" + name;
				files.put(new JSONObject().put("name", name).put("size", req.files.get(part).length));
				if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
					fact.put("videopath", url);
					html.append("<video src='").append(url).append("'></video>");
				} else if (name.endsWith(".amr") || name.endsWith(".mp3")) {
					fact.put("audiopath", url);
				} else {
					html.append("<img src='").append(url).append("'/>");
				}
			}
			db.add("facts", fact.put("content", html.toString()).put("files", files));
			return ok().put("message", "爆料成功");
		});

		// opinion solicitations and the opinions given to each
		s.on("/YJZJ/OpinionTopic.jsp", req -> topics(db, req, "solicitations", "solicitationid"));
		s.on("/YJZJ/OpinionDetail.jsp", req -> {
			JSONObject topic = db.find("solicitations", "solicitationid", req.get("solicitationid"));
			return topic == null ? fail("征集不存在") : ok().put("content", topic.optString("content"));
		});
		s.on("/YJZJ/OpinionSubmit.jsp", req -> {
			JSONObject topic = db.find("solicitations", "solicitationid", req.get("solicitationid"));
			if (topic == null) {
				return fail("征集不存在");
			}
			if ("2".equals(topic.optString("state"))) {
				return fail("该征集已结束");
			}
			for (String field : new String[] { "title", "name", "email", "content" }) {
				if (req.get(field).trim().isEmpty()) {
					return fail("请填写完整");
				}
			}
			db.add("opinions", new JSONObject().put("solicitationid", req.get("solicitationid")).put("title", req.get("title"))
					.put("name", req.get("name")).put("email", req.get("email")).put("content", req.get("content"))
					.put("time", String.valueOf(System.currentTimeMillis())));
			return ok().put("message", "提交成功");
		});
		// newest first; type 2 = older than time
		s.on("/YJZJ/OpinionList.jsp", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : db.rows("opinions")) {
				if (o.optString("solicitationid").equals(req.get("solicitationid"))
						&& (req.getInt("type", 1) == 1 || req.get("time").isEmpty() || o.optLong("time") < Long.parseLong(req.get("time")))) {
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
			JSONArray list = new JSONArray();
			for (int i = 0; i < rows.size() && i < req.getInt("page", 10); i++) {
				list.put(new JSONObject().put("title", rows.get(i).optString("title")).put("name", rows.get(i).optString("name"))
						.put("content", rows.get(i).optString("content")).put("time", rows.get(i).optString("time")));
			}
			return ok().put("list", list);
		});

		// online surveys: the page is a form whose getinputvalues() hands "q<qid>":"<oid>",... to method.submitResult
		s.on("/WSDC/OnlineSurveyList.jsp", req -> topics(db, req, "surveys", "surveyid"));
		s.on("/WSDC/OnlineSurveyDetail.jsp", req -> {
			JSONObject survey = db.find("surveys", "surveyid", req.get("surveyid"));
			if (survey == null) {
				return fail("调查不存在");
			}
			StringBuilder html = new StringBuilder("<html><body><h3>").append(survey.optString("title")).append("</h3>");
			JSONArray questions = survey.optJSONArray("questions");
			for (int i = 0; questions != null && i < questions.length(); i++) {
				JSONObject q = questions.getJSONObject(i);
				html.append("<p>").append(q.optString("title")).append("</p>");
				JSONArray options = q.getJSONArray("options");
				for (int j = 0; j < options.length(); j++) {
					html.append("<label><input type='radio' name='q").append(q.optString("qid")).append("' value='")
							.append(options.getJSONObject(j).optString("oid")).append("'/>")
							.append(options.getJSONObject(j).optString("name")).append("</label><br/>");
				}
			}
			html.append("<script>function getinputvalues(){var r=[];var c=document.querySelectorAll('input:checked');")
					.append("for(var i=0;i<c.length;i++){r.push('\"'+c[i].name+'\":\"'+c[i].value+'\"');}")
					.append("window.method.submitResult(r.join(','));}</script></body></html>");
			return ok().put("content", html.toString());
		});
		s.on("/WSDC/OnlineSurveySubmit.jsp", req -> {
			JSONObject answers = new JSONObject(req.get("json"));
			JSONObject survey = db.find("surveys", "surveyid", answers.optString("surveyID"));
			if (survey == null) {
				return fail("调查不存在");
			}
			if (!"1".equals(survey.optString("state"))) {
				return fail("调查已结束");
			}
			JSONArray questions = survey.optJSONArray("questions");
			List<JSONObject> chosen = new ArrayList<JSONObject>();
			for (int i = 0; questions != null && i < questions.length(); i++) {
				JSONObject q = questions.getJSONObject(i);
				JSONObject option = null;
				JSONArray options = q.getJSONArray("options");
				for (int j = 0; j < options.length(); j++) {
					if (options.getJSONObject(j).optString("oid").equals(answers.optString("q" + q.optString("qid")))) {
						option = options.getJSONObject(j);
					}
				}
				if (option == null) {
					return fail("请回答所有问题");
				}
				chosen.add(option);
			}
			for (JSONObject option : chosen) {
				option.put("count", option.optInt("count") + 1);
			}
			return ok().put("message", "提交成功");
		});
		s.on("/WSDC/OnlineSurveyResult.jsp", req -> {
			JSONObject survey = db.find("surveys", "surveyid", req.get("surveyid"));
			if (survey == null) {
				return fail("调查不存在");
			}
			JSONArray list = new JSONArray();
			JSONArray questions = survey.optJSONArray("questions");
			for (int i = 0; questions != null && i < questions.length(); i++) {
				JSONObject q = questions.getJSONObject(i);
				JSONArray options = new JSONArray();
				for (int j = 0; j < q.getJSONArray("options").length(); j++) {
					JSONObject o = q.getJSONArray("options").getJSONObject(j);
					options.put(new JSONObject().put("name", o.optString("name")).put("count", String.valueOf(o.optInt("count"))));
				}
				list.put(new JSONObject().put("title", q.optString("title")).put("options", options));
			}
			return ok().put("list", list);
		});

		// leader mailbox
		s.on("/LDXX/SubObject.jsp", req -> ok().put("list", new JSONArray(db.rows("departments"))));
		s.on("/LDXX/VerifyCodePhone.jsp", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}") || !md5(phone).equals(req.get("strphone"))) {
				return fail("手机号码不正确");
			}
			db.remove("verifycodes", "phone", phone);
			db.add("verifycodes", new JSONObject().put("phone", phone).put("code", String.valueOf(100000 + RANDOM.nextInt(900000))));
			return ok().put("message", "验证码已发送");
		});
		s.on("/LDXX/MailWrite.jsp", req -> {
			for (String field : new String[] { "title", "name", "mphone", "content" }) {
				if (req.get(field).trim().isEmpty()) {
					return fail("请填写完整");
				}
			}
			JSONObject code = db.find("verifycodes", "phone", req.get("mphone"));
			if (code == null || !code.optString("code").equals(req.get("code"))) {
				return fail("验证码错误");
			}
			if (db.find("departments", "groupid", req.get("groupid")) == null) {
				return fail("请选择部门");
			}
			db.remove("verifycodes", "phone", req.get("mphone"));
			String id = db.nextId();
			JSONObject mail = new JSONObject().put("transactid", id).put("mailnumber", "LD" + id)
					.put("querycode", String.valueOf(100000 + RANDOM.nextInt(900000))).put("time", today()).put("reply", "")
					.put("filepath", "").put("grade", "");
			for (String field : new String[] { "groupid", "title", "name", "mphone", "email", "content", "ispublic", "userid" }) {
				mail.put(field, req.get(field));
			}
			if (req.files.containsKey("file1")) {
				mail.put("filepath", LDXX + id + "_" + req.get("file1")).put("filesize", req.files.get("file1").length);
			}
			db.add("mails", mail);
			return ok().put("message", "提交成功").put("mailnumber", mail.optString("mailnumber")).put("querycode", mail.optString("querycode"));
		});
		// a logged-in user's own letters (pwd = md5 of the password), otherwise the public ones; newest first
		s.on("/LDXX/GetTransactList.jsp", req -> {
			JSONObject user = req.get("pwd").isEmpty() ? null : db.find("mailusers", "pwd", req.get("pwd"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : db.rows("mails")) {
				boolean mine = user != null ? user.optString("userid").equals(m.optString("userid")) : "1".equals(m.optString("ispublic"));
				if (mine && m.optString("title").contains(req.get("keyword"))) {
					rows.add(m);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject m) -> -m.optLong("transactid")));
			int num = req.getInt("num", 15);
			JSONArray list = new JSONArray();
			for (int i = (req.getInt("pagenum", 1) - 1) * num; i >= 0 && i < rows.size() && list.length() < num; i++) {
				JSONObject mail = mail(rows.get(i));
				mail.remove("querycode");
				list.put(mail);
			}
			return ok().put("list", list);
		});
		s.on("/LDXX/SearchTransact.jsp", req -> {
			JSONObject mail = mailBy(db, req.get("mailnumber"), req.get("querycode"));
			return mail == null ? fail("受理编号或查询码不正确") : mail(mail).put("result", "success");
		});
		s.on("/LDXX/Landed.jsp", req -> {
			JSONObject user = db.find("mailusers", "logid", req.get("logid"));
			if (user == null || !user.optString("pwd").equals(req.get("pwd"))) {
				return fail("用户名或密码错误");
			}
			return ok().put("message", "登录成功").put("userid", user.optString("userid")).put("name", user.optString("name"));
		});
		s.on("/LDXX/Evaluate.jsp", req -> {
			JSONObject mail = req.get("transactid").isEmpty() ? mailBy(db, req.get("mailnumber"), req.get("querycode"))
					: db.find("mails", "transactid", req.get("transactid"));
			if (mail == null) {
				return fail("信件不存在");
			}
			if (mail.optString("reply").isEmpty()) {
				return fail("信件尚未回复，不能评价");
			}
			if (!mail.optString("grade").isEmpty()) {
				return fail("您已评价过");
			}
			if (!req.get("grade").matches("[123]")) {
				return fail("评价不正确");
			}
			mail.put("grade", req.get("grade"));
			return ok().put("message", "评价成功");
		});

		// microblogs of a column, newest first: Sina pages by page/count, Tencent by pageflag/pagetime/lastid/reqnum
		s.on("/blog_c.do", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject b : db.rows("blogs")) {
				if (b.optString("resourceid").equals(req.get("resourceid"))) {
					rows.add(b);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject b) -> -b.optLong("weibotime")));
			int from = 0, count = req.getInt("count", 10);
			if (req.params.containsKey("pageflag")) {
				count = req.getInt("reqnum", 10);
				while (req.getInt("pageflag", 0) == 1 && from < rows.size() && !rows.get(from++).optString("weiboid").equals(req.get("lastid"))) {
				}
			} else {
				from = (req.getInt("page", 1) - 1) * count;
			}
			JSONArray list = new JSONArray();
			for (int i = from; i >= 0 && i < rows.size() && list.length() < count; i++) {
				list.put(rows.get(i));
			}
			return ok().put("list", list);
		});
	}

	private static JSONObject factPage(Store db, PortalServer.Req req, String loginid) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int maxid = req.getInt("maxid", 0);
		for (JSONObject f : db.rows("facts")) {
			boolean mine = loginid == null || loginid.equals(f.optString("loginid"))
					|| f.optString("loginid").isEmpty() && loginid.equals(f.optString("uuid"));
			if (mine && (req.get("classid").isEmpty() || req.get("classid").equals(f.optString("classify")))
					&& (maxid == 0 || f.optInt("id") < maxid)) {
				rows.add(f);
			}
		}
		rows.sort(Comparator.comparingInt((JSONObject f) -> -f.optInt("id")));
		JSONArray list = new JSONArray();
		for (int i = 0; i < rows.size() && i < req.getInt("pagesize", 10); i++) {
			list.put(fact(db, rows.get(i)));
		}
		return ok().put("list", list);
	}

	private static JSONObject fact(Store db, JSONObject f) throws Exception {
		JSONObject out = new JSONObject(f.toString());
		out.remove("files");
		JSONObject user = db.find("users", "loginid", f.optString("loginid"));
		if (user != null) {
			out.put("name", user.optString("name")).put("headurl", user.optString("headurl"));
		}
		return out;
	}

	// ordertype 1: topid desc, orderid asc; 2: time desc. type 1 = the first page, 2 = the page after the anchor
	private static JSONObject topics(Store db, PortalServer.Req req, String table, String key) throws Exception {
		List<JSONObject> rows = db.rows(table);
		Comparator<JSONObject> order = "2".equals(req.get("ordertype")) ? Comparator.comparingLong((JSONObject r) -> -r.optLong("time"))
				: Comparator.comparingLong((JSONObject r) -> -r.optLong("topid")).thenComparingLong(r -> r.optLong("orderid"));
		rows.sort(order);
		int from = 0;
		if (req.getInt("type", 1) == 2) {
			JSONObject anchor = new JSONObject().put("topid", req.get("topid")).put("orderid", req.get("orderid")).put("time", req.get("time"));
			while (from < rows.size() && order.compare(rows.get(from), anchor) <= 0) {
				from++;
			}
		}
		JSONArray list = new JSONArray();
		for (int i = from; i < rows.size() && list.length() < req.getInt("page", 10); i++) {
			JSONObject r = rows.get(i);
			list.put(new JSONObject().put(key, r.optString(key)).put("title", r.optString("title")).put("starttime", r.optString("starttime"))
					.put("endtime", r.optString("endtime")).put("state", r.optString("state")).put("orderid", r.optString("orderid"))
					.put("topid", r.optString("topid")).put("time", r.optString("time")));
		}
		return ok().put("flag", String.valueOf(rows.size())).put("list", list);
	}

	private static JSONObject mailBy(Store db, String mailnumber, String querycode) {
		JSONObject mail = db.find("mails", "mailnumber", mailnumber);
		return mail != null && mail.optString("querycode").equals(querycode) ? mail : null;
	}

	private static JSONObject mail(JSONObject m) throws Exception {
		JSONObject out = new JSONObject();
		for (String field : new String[] { "transactid", "mailnumber", "querycode", "title", "content", "name", "time", "reply" }) {
			out.put(field, m.optString(field));
		}
		return out.put("state", m.optString("reply").isEmpty() ? "办理中" : "已回复");
	}

	private static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("result", "success");
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("result", "fail").put("message", message);
	}
}
