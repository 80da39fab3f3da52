/*
 * Part of the stand-in for the app's web service (see WebServer): friends and friend requests,
 * search, the rankings (by the last seven days' steps), evaluations, PKs and PK invitations.
 */
package stubs.server;

import static stubs.server.WebServer.ack;
import static stubs.server.WebServer.el;
import static stubs.server.WebServer.trim;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.Accounts.User;

/**
 * Answers the social calls from friendships, friend requests, evaluations and PKs kept in memory,
 * reading users from WebServer's Accounts and step sums from its Sport. call first resolves the
 * caller, builds the XML for the list calls itself, and hands the remaining calls to change, whose
 * boolean becomes an ack of "true" or "false". Links hold the User objects that Accounts keeps and
 * are compared with ==, while friendships are keyed by lower-case IDs. A name outside CALLS gives
 * null, so WebServer goes on to its next area.
 */
class Social {
	/** A friend request, an evaluation (good: type 1, bad: 0) or a PK: from one user to another. */
	static class Link {
		/**
		 * The very User objects of Accounts; find and the list calls match them by identity, not
		 * by ID.
		 */
		User from, to;
		/**
		 * time is set by link to WebServer.now(); type is "1" or "0" for an evaluation and null
		 * for a request or a PK.
		 */
		String time, type;
	}

	static class Pk extends Link {
		/**
		 * Taken from pkCount, so the first PK is 1; the PKID parameter is matched against it as
		 * text.
		 */
		int id;
		/**
		 * The trimmed ActScore and PKName, kept as sent and given back unchanged.
		 */
		String score, name;
		LocalDateTime start, end;
		/**
		 * Stays false until the invited user confirms with CType 1; until then NewPKItemList
		 * reports PKStatus -1.
		 */
		boolean accepted;
	}

	private static final List<String> CALLS = Arrays.asList("FriendSearch", "FriendList", "GetTop3Ranking",
			"GetTop50Ranking", "GetGoodOrBadList", "FriendApplyList", "NewPKItemList", "PkMessage", "FriendAdd",
			"FriendConfirm", "FriendDelete", "SetGoodOrBad", "SetGoodOrBadDeleListItem", "PKAdd",
			"PkMessageConfirmNews", "PKUserDelete");
	/**
	 * Minute precision with no seconds: PKAdd parses its times with it and PkMessage formats them
	 * back with it.
	 */
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** Friendships, each as "a b" of the two users' lower-case IDs, both ways round. */
	private final Set<String> friends = new HashSet<String>();
	/**
	 * Pending requests; FriendAdd adds one from a user to another only while none is pending and
	 * they are not friends.
	 */
	private final List<Link> requests = new ArrayList<Link>();
	private final List<Link> evaluations = new ArrayList<Link>();
	private final List<Pk> pks = new ArrayList<Pk>();
	/**
	 * Only ever incremented, so the id of a deleted PK is never given again.
	 */
	private int pkCount;
	private final WebServer w;

	Social(WebServer w) {
		this.w = w;
	}

	/**
	 * A user counts as their own friend, so a ranking shows IsFriends True for the caller and
	 * FriendAdd to oneself fails.
	 */
	private boolean friends(User a, User b) {
		return a == b || friends.contains(key(a, b));
	}

	/**
	 * Order matters: "a b" and "b a" are different keys, which is why FriendConfirm adds both and
	 * FriendDelete removes both.
	 */
	private static String key(User a, User b) {
		return a.loginId.toLowerCase() + " " + b.loginId.toLowerCase();
	}

	String call(String name, Map<String, String> p) {
		// the caller comes as LoginID, as UserId (GetGoodOrBadList) or as SupportUserId (SetGoodOrBad)
		User me = w.accounts.get(p.containsKey("LoginID") ? p.get("LoginID")
				: name.equals("SetGoodOrBad") ? p.get("SupportUserId") : p.get("UserId"));
		// Tested before the caller is checked, so FriendSearch answers even when no known user is
		// named.
		if (!CALLS.contains(name)) {
			return null;
		} else if (name.equals("FriendSearch")) {
			// the users whose ID or nickname holds the key, at most 50
			String key = trim(p.get("SearchKey")).toLowerCase();
			StringBuilder x = new StringBuilder("<root>");
			int n = 0;
			for (User u : w.accounts.users.values()) {
				// An empty key matches nobody rather than everyone, and n stops the list at 50
				// matches.
				if (key.length() > 0 && n < 50
						&& (u.loginId.toLowerCase().contains(key) || u.nicname.toLowerCase().contains(key))) {
					n++;
					x.append("<Users>");
					el(x, "LoginID", u.loginId);
					el(x, "Email", u.email);
					el(x, "Mobile", u.mobile);
					el(x, "Nicname", u.nicname);
					el(x, "UheadImg", u.headImg);
					el(x, "Introduce", u.introduce);
					el(x, "Usex", u.sex);
					x.append("</Users>");
				}
			}
			return x.append("</root>").toString();
		} else if (me == null) {
			return ack("10004");
		} else if (name.equals("FriendList")) {
			// the caller and their friends, most steps first
			List<User> list = new ArrayList<User>();
			list.add(me);
			for (User u : w.accounts.users.values()) {
				if (u != me && friends(me, u)) {
					list.add(u);
				}
			}
			StringBuilder x = new StringBuilder("<root>");
			// ranked sorts the list in place; Num is the position after sorting, 1 for the most
			// steps, and ties keep the order the users were added in, because Collections.sort is
			// stable.
			list = ranked(list);
			for (int i = 0; i < list.size(); i++) {
				User u = list.get(i);
				x.append("<Users>");
				el(x, "LoginID", u.loginId);
				el(x, "Nicname", u.nicname);
				el(x, "Introduce", u.introduce);
				el(x, "Status", 1);
				el(x, "Num", i + 1);
				el(x, "UheadImg", u.headImg);
				el(x, "SyncTime", u.syncTime);
				w.accounts.score(x, u);
				el(x, "Step", w.sport.week(u));
				el(x, "Usex", u.sex);
				x.append("</Users>");
			}
			return x.append("</root>").toString();
		} else if (name.startsWith("GetTop")) {
			// everyone, most steps first: always three for the top 3 (empty ones to fill), at most
			// 50 for the top 50
			boolean top3 = name.equals("GetTop3Ranking");
			List<User> list = ranked(new ArrayList<User>(w.accounts.users.values()));
			StringBuilder x = new StringBuilder("<ThressRanking>");
			// With two users, the top 3 still gives three Rankings elements; the third has empty
			// texts, Step 0 and IsFriends True.
			for (int i = 0; i < (top3 ? 3 : Math.min(50, list.size())); i++) {
				User u = i < list.size() ? list.get(i) : null;
				x.append("<Rankings>");
				el(x, "Userid", u == null ? "" : u.loginId);
				el(x, "Nicname", u == null ? "" : u.nicname);
				if (!top3) {
					el(x, "Num", i + 1);
				}
				el(x, "Step", u == null ? 0 : w.sport.week(u));
				el(x, "Usex", u == null ? "" : u.sex);
				el(x, "IsFriends", u == null || friends(me, u) ? "True" : "False");
				el(x, "YUheadImg", u == null ? "" : u.headImg);
				x.append("</Rankings>");
			}
			return x.append("</ThressRanking>").toString();
		} else if (name.equals("GetGoodOrBadList")) {
			// the evaluations the caller got, newest first
			StringBuilder x = new StringBuilder("<UserGood>");
			// Walks backwards for newest first and emits one element per evaluation, so someone
			// who evaluated the caller three times appears three times, each with the same totals.
			for (int i = evaluations.size() - 1; i >= 0; i--) {
				Link e = evaluations.get(i);
				if (e.to == me) {
					// Totals over all of e.from's evaluations of the caller: types 1, 1 and 0 give
					// GoodGood 2 and GoodNotGood 1.
					int good = 0, all = 0;
					for (Link o : evaluations) {
						if (o.from == e.from && o.to == me) {
							all++;
							good += o.type.equals("1") ? 1 : 0;
						}
					}
					x.append("<UserIdGood>");
					el(x, "GoodNicname", e.from.nicname);
					el(x, "GoodCreateTime", e.time);
					el(x, "GoodGood", good);
					el(x, "GoodNotGood", all - good);
					el(x, "GoodUserId", me.loginId);
					el(x, "GoodUheadImg", e.from.headImg);
					el(x, "GoodType", e.type);
					el(x, "GoodSupportUserId", e.from.loginId);
					x.append("</UserIdGood>");
				}
			}
			return x.append("</UserGood>").toString();
		} else if (name.equals("FriendApplyList")) {
			StringBuilder x = new StringBuilder("<root>");
			for (Link r : requests) {
				if (r.to == me) {
					x.append("<Users>");
					el(x, "LoginID", r.from.loginId);
					el(x, "Nicname", r.from.nicname);
					el(x, "UheadImg", r.from.headImg);
					el(x, "Usex", r.from.sex);
					el(x, "Introduce", r.from.introduce);
					el(x, "Status", 0);
					el(x, "CreateDate", r.time);
					x.append("</Users>");
				}
			}
			return x.append("</root>").toString();
		} else if (name.equals("NewPKItemList")) {
			// the caller's PKs, newest first, seen from the caller's side
			StringBuilder x = new StringBuilder("<ShPk>");
			LocalDateTime now = LocalDateTime.now();
			for (int i = pks.size() - 1; i >= 0; i--) {
				Pk k = pks.get(i);
				if (k.from == me || k.to == me) {
					// The other side of the PK, whichever of from and to the caller is.
					User rival = k.from == me ? k.to : k.from;
					x.append("<PkItems>");
					el(x, "SUserid", me.loginId);
					el(x, "MNicname", me.nicname);
					el(x, "PKID", k.id);
					el(x, "MUheadImg", me.headImg);
					el(x, "Userid", rival.loginId);
					el(x, "Nicname", rival.nicname);
					el(x, "UheadImg", rival.headImg);
					el(x, "VScore", k.score);
					el(x, "Mstep", w.sport.steps(me, k.start, k.end));
					el(x, "YStep", w.sport.steps(rival, k.start, k.end));
					// hours left, rounded up; "0" once over
					el(x, "Countdown", now.isBefore(k.end) ? (Duration.between(now, k.end).toMinutes() + 59) / 60 : 0);
					el(x, "PKName", k.name);
					// A PK that is accepted but has not started yet also reports 1, because only
					// the end is compared.
					el(x, "PKStatus", !k.accepted ? "-1" : now.isBefore(k.end) ? "1" : "2");
					x.append("</PkItems>");
				}
			}
			return x.append("</ShPk>").toString();
		} else if (name.equals("PkMessage")) {
			// the PK invitations the caller has not answered
			StringBuilder x = new StringBuilder("<root>");
			for (Pk k : pks) {
				if (k.to == me && !k.accepted) {
					x.append("<PkMeItem>");
					el(x, "PNicname", k.from.nicname);
					el(x, "PUheadImg", k.from.headImg);
					el(x, "Suserid", k.from.loginId);
					el(x, "PKName", k.name);
					el(x, "Starttime", k.start.format(MINUTE));
					el(x, "Endtime", k.end.format(MINUTE));
					el(x, "VScore", k.score);
					el(x, "PStatus", -1);
					el(x, "PKID", k.id);
					x.append("</PkMeItem>");
				}
			}
			return x.append("</root>").toString();
		}
		// Only the names in CALLS that change state get this far.
		return ack(change(name, me, p) ? "true" : "false");
	}

	/**
	 * The calls that change something; false when there is nothing to change.
	 */
	private boolean change(String name, User me, Map<String, String> p) {
		if (name.equals("FriendAdd")) {
			User u = w.accounts.get(p.get("FriendLoginID"));
			// A pending request from u to the caller does not block this one, so both directions
			// can be pending at once.
			if (u == null || friends(me, u) || find(requests, me, u) != null) {
				return false;
			}
			requests.add(link(new Link(), me, u, null));
			return true;
		} else if (name.equals("FriendConfirm")) {
			User u = w.accounts.get(p.get("FriendUID"));
			// A null u matches no request, because every stored request has a known sender, so the
			// call returns false.
			Link r = find(requests, u, me);
			if (r == null) {
				return false;
			}
			requests.remove(r);
			friends.add(key(me, u));
			friends.add(key(u, me));
			return true;
		} else if (name.equals("FriendDelete")) {
			// refuses a request, or ends a friendship
			User u = w.accounts.get(p.get("FriendUID"));
			if (u == null) {
				return false;
			}
			// The non-short-circuit | runs both removals; when find gives null, remove(null) finds
			// no null element and returns false.
			boolean removed = requests.remove(find(requests, u, me)) | requests.remove(find(requests, me, u));
			return friends.remove(key(me, u)) | friends.remove(key(u, me)) | removed;
		} else if (name.equals("SetGoodOrBad")) {
			User u = w.accounts.get(p.get("UserId"));
			// A user cannot evaluate themselves; any Type other than "1" is stored as bad ("0").
			if (u == null || u == me) {
				return false;
			}
			evaluations.add(link(new Link(), me, u, "1".equals(p.get("Type")) ? "1" : "0"));
			return true;
		} else if (name.equals("SetGoodOrBadDeleListItem")) {
			// deletes the evaluations the caller got from that user
			User u = w.accounts.get(p.get("SupportUserId"));
			boolean removed = false;
			for (Iterator<Link> i = evaluations.iterator(); i.hasNext();) {
				Link e = i.next();
				if (e.from == u && e.to == me) {
					i.remove();
					removed = true;
				}
			}
			return removed;
		} else if (name.equals("PKAdd")) {
			User u = w.accounts.get(p.get("InviteUser"));
			Pk k = new Pk();
			try {
				// Both times must parse before the invitee is checked; a missing or malformed time
				// gives false.
				k.start = LocalDateTime.parse(trim(p.get("StartTime")), MINUTE);
				k.end = LocalDateTime.parse(trim(p.get("EndTime")), MINUTE);
			} catch (Exception e) {
				return false;
			}
			// The end must be strictly after the start; equal times are refused.
			if (u == null || u == me || !k.end.isAfter(k.start)) {
				return false;
			}
			k.id = ++pkCount;
			k.score = trim(p.get("ActScore"));
			k.name = trim(p.get("PKName"));
			pks.add(link(k, me, u, null));
			return true;
		}
		Pk k = null;
		for (Pk o : pks) {
			// Only a PK the caller takes part in is found; ids are unique, so at most one matches.
			if (("" + o.id).equals(trim(p.get("PKID"))) && (o.to == me || o.from == me)) {
				k = o;
			}
		}
		if (k == null) {
			return false;
		} else if (name.equals("PkMessageConfirmNews")) {
			// CType 1 accepts the invitation, 0 refuses it, which drops the PK
			if (k.to != me || k.accepted) {
				return false;
			} else if ("1".equals(p.get("CType"))) {
				k.accepted = true;
			} else {
				// A refusal removes the PK itself, so it vanishes from both users' NewPKItemList.
				pks.remove(k);
			}
			return true;
		} else if (name.equals("PKUserDelete")) {
			// Either side may delete the PK, whether accepted or not.
			return pks.remove(k);
		}
		return false;
	}

	private static <T extends Link> T link(T l, User from, User to, String type) {
		l.from = from;
		l.to = to;
		l.type = type;
		l.time = WebServer.now();
		return l;
	}

	private static Link find(List<Link> links, User from, User to) {
		for (Link l : links) {
			if (l.from == from && l.to == to) {
				return l;
			}
		}
		return null;
	}

	private List<User> ranked(List<User> list) {
		// Each user's week is summed once before sorting rather than inside every comparison.
		final Map<User, Integer> steps = new HashMap<User, Integer>();
		for (User u : list) {
			steps.put(u, w.sport.week(u));
		}
		Collections.sort(list, new Comparator<User>() {
			public int compare(User a, User b) {
				// b minus a orders by descending weekly steps.
				return steps.get(b) - steps.get(a);
			}
		});
		return list;
	}
}
