/*
 * Part of the stand-in for the app's web service (see WebServer): accounts (LoginID = e-mail,
 * password), profiles and avatars, sleep times, alarms and feedback; push ids are taken, not kept.
 */
package stubs.server;

import static stubs.server.WebServer.ack;
import static stubs.server.WebServer.el;
import static stubs.server.WebServer.num;
import static stubs.server.WebServer.trim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {
	static class User {
		String loginId, password, nicname, email, createDate;
		String mobile = "", sex = "", birthday = "", height = "", weight = "", deviceId = "", introduce = "";
		String headImg = "", lastLoginDate = "", syncTime = "", alarms;
		int loginCount;
		int sleepStart = 22, sleepEnd = 7;
	}

	/** Users by their LoginID in lower case: the ID is matched without regard to case. */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Uploaded avatars by file name (UheadImg). */
	final Map<String, byte[]> heads = new HashMap<String, byte[]>();
	/** Feedback: LoginID, contents, contact, time. */
	final List<String[]> feedback = new ArrayList<String[]>();
	/** The calls about a user who must exist (code 10004 otherwise). */
	private static final List<String> BY_USER = Arrays.asList("UserLoginUrl", "GetUserInfo", "FinishUserInfo",
			"UploadHead", "GetUSleepTime", "SetUSleepTime", "Set_Alarm_clock", "Get_Alarm_clock", "SetRegistrationId");
	private int headCount;
	private final WebServer w;

	Accounts(WebServer w) {
		this.w = w;
	}

	User get(String loginId) {
		return users.get(trim(loginId).toLowerCase());
	}

	String call(String name, Map<String, String> p) {
		// the user's ID comes as LoginID, or as UserId (SetRegistrationId)
		User u = get(p.containsKey("LoginID") ? p.get("LoginID") : p.get("UserId"));
		if (u == null && BY_USER.contains(name)) {
			return ack("10004");
		}
		switch (name) {
		case "UseReguserUrl":
			String id = trim(p.get("LoginID"));
			if (!id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return ack("12202");
			} else if (u != null) {
				return ack("12203");
			} else if (trim(p.get("Password")).length() == 0) {
				return ack("false");
			}
			u = new User();
			u.loginId = id;
			u.email = id;
			u.password = p.get("Password");
			u.nicname = trim(p.get("Nicname"));
			u.createDate = WebServer.now();
			users.put(id.toLowerCase(), u);
			return ack("true");
		case "UserLoginUrl":
			if (!u.password.equals(p.get("Password"))) {
				return ack("10019");
			}
			u.loginCount++;
			u.lastLoginDate = WebServer.now();
			return ack("true");
		case "GetUserInfo":
			// the user element first: the parser makes its object there
			StringBuilder x = new StringBuilder("<root><user>");
			el(x, "Email", u.email);
			el(x, "Mobile", u.mobile);
			el(x, "Nicname", u.nicname);
			el(x, "UheadImg", u.headImg);
			score(x, u);
			el(x, "Introduce", u.introduce);
			el(x, "Usex", u.sex);
			el(x, "Birthday", u.birthday);
			el(x, "Uheight", u.height);
			el(x, "Uweight", u.weight);
			el(x, "DeviceID", u.deviceId);
			el(x, "Createdate", u.createDate);
			el(x, "LastLogindate", u.lastLoginDate);
			el(x, "LoginCount", u.loginCount);
			return x.append("</user></root>").toString();
		case "FinishUserInfo":
			// empty values (PersonalInfo sends Email and Introduce empty) leave the field as it was
			u.email = keep(u.email, p.get("Email"));
			u.mobile = keep(u.mobile, p.get("Mobile"));
			u.nicname = keep(u.nicname, p.get("Nicname"));
			u.sex = keep(u.sex, p.get("Usex"));
			u.birthday = keep(u.birthday, p.get("Birthday"));
			u.height = keep(u.height, p.get("Uheight"));
			u.weight = keep(u.weight, p.get("Uweight"));
			u.deviceId = keep(u.deviceId, p.get("DeviceID"));
			u.introduce = keep(u.introduce, p.get("Introduce"));
			return ack("true");
		case "UploadHead":
			byte[] jpeg;
			try {
				jpeg = Base64.getMimeDecoder().decode(trim(p.get("name")));
			} catch (IllegalArgumentException e) {
				return ack("false");
			}
			if (jpeg.length == 0) {
				return ack("false");
			}
			// a new name for each upload, so that no one's cached copy of the old one is taken
			heads.remove(u.headImg);
			u.headImg = "head" + (++headCount) + ".jpg";
			heads.put(u.headImg, jpeg);
			return ack("true");
		case "GetUSleepTime":
			x = new StringBuilder("<root>");
			el(x, "SleepStartTime", u.sleepStart);
			el(x, "SleepEndTime", u.sleepEnd);
			return x.append("</root>").toString();
		case "SetUSleepTime":
			if (!trim(p.get("StartTime")).matches("1?\\d|2[0-3]") || !trim(p.get("EndTime")).matches("1?\\d|2[0-3]")) {
				return ack("false");
			}
			u.sleepStart = num(p.get("StartTime"));
			u.sleepEnd = num(p.get("EndTime"));
			return ack("true");
		case "Set_Alarm_clock":
			if (WebServer.items(p.get("DataXML"), "item") == null) {
				return ack("false");
			}
			u.alarms = p.get("DataXML").replaceFirst("^<\\?xml[^>]*\\?>", "");
			return ack("true");
		case "Get_Alarm_clock":
			return u.alarms == null ? ack("10004") : u.alarms;
		case "SetRegistrationId":
			return ack("true");
		case "SuggesSend":
			if (trim(p.get("Contents")).length() == 0) {
				return ack("false");
			}
			feedback.add(new String[] { p.get("LoginID"), p.get("Contents"), p.get("ContactWay"), WebServer.now() });
			return ack("true");
		default:
			return null;
		}
	}

	/** The user's score, and its level (one more each hundred points), as FriendList and GetUserInfo give them. */
	void score(StringBuilder x, User u) {
		int score = w.sport.score(u);
		el(x, "UserScore", score);
		el(x, "UserLevel", 1 + score / 100);
		el(x, "UserLevelEn", "Lv" + (1 + score / 100));
	}

	private static String keep(String old, String value) {
		return trim(value).length() == 0 ? old : value.trim();
	}
}
