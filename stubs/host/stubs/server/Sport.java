/*
 * Part of the stand-in for the app's web service (see WebServer): the uploaded hourly steps (both
 * upload formats) and what is computed from them: day, week and month sums, the hourly week, the
 * X6 two-minute detail, sleep per night and history bests.
 */
package stubs.server;

import static stubs.server.WebServer.ack;
import static stubs.server.WebServer.el;
import static stubs.server.WebServer.num;
import static stubs.server.WebServer.text;
import static stubs.server.WebServer.trim;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.server.Accounts.User;

class Sport {
	/** One uploaded hour. a and de: the X6 upload's own time text and two-minute detail. */
	static class Hour {
		int step, distance, calorie, storey, sleep;
		String a, de;
	}

	private static final List<String> CALLS = Arrays.asList("SyncData", "SyncData_X6_New", "UserSportsData",
			"GetUserSportsData_X6", "GetSleepData", "GetHistoryBest");
	private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00");
	private static final DateTimeFormatter NIGHT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");

	/** Each user's hours (by LoginID in lower case), by their start. */
	private final Map<String, TreeMap<LocalDateTime, Hour>> hours = new HashMap<String, TreeMap<LocalDateTime, Hour>>();
	private final WebServer w;

	Sport(WebServer w) {
		this.w = w;
	}

	TreeMap<LocalDateTime, Hour> of(User u) {
		TreeMap<LocalDateTime, Hour> m = hours.get(u.loginId.toLowerCase());
		if (m == null) {
			m = new TreeMap<LocalDateTime, Hour>();
			hours.put(u.loginId.toLowerCase(), m);
		}
		return m;
	}

	/**
	 * Steps, distance, calories, sleep and storeys of the hours that start in [from, to).
	 */
	int[] sum(User u, LocalDateTime from, LocalDateTime to) {
		int[] s = new int[5];
		for (Hour h : of(u).subMap(from, to).values()) {
			s[0] += h.step;
			s[1] += h.distance;
			s[2] += h.calorie;
			s[3] += h.sleep;
			s[4] += h.storey;
		}
		return s;
	}

	/** The steps of the last seven days, today's included: what friends and rankings compare. */
	int week(User u) {
		LocalDate today = LocalDate.now();
		return sum(u, today.minusDays(6).atStartOfDay(), today.plusDays(1).atStartOfDay())[0];
	}

	/** The user's score: a point per thousand steps ever uploaded. */
	int score(User u) {
		return sum(u, LocalDateTime.MIN, LocalDateTime.MAX)[0] / 1000;
	}

	String call(String name, Map<String, String> p) {
		if (!CALLS.contains(name)) {
			return null;
		}
		User u = w.accounts.get(p.get("LoginID"));
		if (u == null) {
			return ack("10004");
		}
		TreeMap<LocalDateTime, Hour> m = of(u);
		if (name.startsWith("SyncData")) {
			// SyncData: <item><step/><distance/><calorie/><storey/><sleep/><acttime/></item>;
			// SyncData_X6_New: <item><l/><s/><d/><c/><a/><de/></item>, success being code 10002
			boolean x6 = name.equals("SyncData_X6_New");
			NodeList items = WebServer.items(p.get("DataXML"), "item");
			if (items == null) {
				return ack("false");
			}
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				LocalDateTime t = hour(text(item, x6 ? "a" : "acttime"));
				if (t == null) {
					continue;
				}
				Hour h = new Hour();
				h.step = num(text(item, x6 ? "s" : "step"));
				h.distance = num(text(item, x6 ? "d" : "distance"));
				h.calorie = num(text(item, x6 ? "c" : "calorie"));
				if (x6) {
					h.a = text(item, "a");
					h.de = text(item, "de");
					// an X6 hour's movement, for the sleep view: the steps of all its slots
					for (String slot : h.de.split("_")) {
						h.sleep += num(slot.split(",")[0]);
					}
				} else {
					h.storey = num(text(item, "storey"));
					h.sleep = num(text(item, "sleep"));
				}
				m.put(t, h);
			}
			u.syncTime = WebServer.now();
			return ack(x6 ? "10002" : "true");
		} else if (name.equals("GetHistoryBest")) {
			// the best day's steps, distance and calories, each on its own
			int[] best = new int[3];
			for (LocalDateTime t : m.keySet()) {
				int[] day = sum(u, t.toLocalDate().atStartOfDay(), t.toLocalDate().plusDays(1).atStartOfDay());
				for (int k = 0; k < 3; k++) {
					best[k] = Math.max(best[k], day[k]);
				}
			}
			StringBuilder x = new StringBuilder("<root>");
			el(x, "Beststep", best[0]);
			el(x, "Bestdistance", best[1]);
			el(x, "Bestcalorie", best[2]);
			return x.append("</root>").toString();
		}
		LocalDate start = date(p.containsKey("Starttime") ? p.get("Starttime") : p.get("StartDate"));
		LocalDate end = date(p.containsKey("Endtime") ? p.get("Endtime") : p.get("EndDate"));
		if (start == null || end == null) {
			return ack("false");
		}
		StringBuilder x = new StringBuilder("<root>");
		if (name.equals("UserSportsData")) {
			// sType 1 every day (the first item is StartDate's, which the app puts over its last
			// cached day), 2 every calendar week, 3 every month, 4 and 5 the uploaded hours of the
			// week that ends on EndDate
			int type = num(p.get("sType"));
			if (type == 1) {
				for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
					item(x, sum(u, d.atStartOfDay(), d.plusDays(1).atStartOfDay()), d.toString());
				}
			} else if (type == 2) {
				for (LocalDate d = start.minusDays(start.getDayOfWeek().getValue() - 1); !d.isAfter(end); d = d.plusWeeks(1)) {
					item(x, sum(u, d.atStartOfDay(), d.plusWeeks(1).atStartOfDay()), d.toString());
				}
			} else if (type == 3) {
				for (LocalDate d = start.withDayOfMonth(1); !d.isAfter(end); d = d.plusMonths(1)) {
					item(x, sum(u, d.atStartOfDay(), d.plusMonths(1).atStartOfDay()), d.toString().substring(0, 7));
				}
			} else if (type == 4 || type == 5) {
				LocalDate from = start.isAfter(end.minusDays(6)) ? start : end.minusDays(6);
				for (Map.Entry<LocalDateTime, Hour> e : m.subMap(from.atStartOfDay(), end.plusDays(1).atStartOfDay()).entrySet()) {
					item(x, sum(u, e.getKey(), e.getKey().plusHours(1)), e.getKey().format(HOUR));
				}
			}
		} else if (name.equals("GetUserSportsData_X6")) {
			// the X6 hours from StartDate to EndDate's end, A being the uploaded time text
			for (Hour h : m.subMap(start.atStartOfDay(), end.plusDays(1).atStartOfDay()).values()) {
				if (h.de != null) {
					x.append("<Item>");
					el(x, "S", h.step);
					el(x, "D", h.distance);
					el(x, "C", h.calorie);
					el(x, "A", h.a);
					el(x, "De", h.de);
					x.append("</Item>");
				}
			}
		} else {
			// GetSleepData: the nights that end from Starttime to Endtime, each the hours of the
			// user's sleep window, both ends included, with the hours' sleep values
			int span = (u.sleepEnd - u.sleepStart + 24) % 24;
			for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
				LocalDateTime stop = d.atTime(u.sleepEnd, 0);
				LocalDateTime from = stop.minusHours(span);
				x.append("<items>");
				el(x, "stime", from.format(NIGHT));
				el(x, "etime", stop.format(NIGHT));
				el(x, "allt", span);
				for (LocalDateTime t = from; !t.isAfter(stop); t = t.plusHours(1)) {
					x.append("<item>");
					el(x, "time", t.format(NIGHT));
					el(x, "fans", sum(u, t, t.plusHours(1))[3]);
					x.append("</item>");
				}
				x.append("</items>");
			}
		}
		return x.append("</root>").toString();
	}

	private static void item(StringBuilder x, int[] s, String acttime) {
		x.append("<Item>");
		el(x, "Step", s[0]);
		el(x, "Distance", s[1]);
		el(x, "Calorie", s[2]);
		el(x, "Sleep", s[3]);
		el(x, "Storey", s[4]);
		el(x, "Acttime", acttime);
		x.append("</Item>");
	}

	/** "y-M-d" with anything after a space, or null. */
	static LocalDate date(String s) {
		try {
			String[] ymd = trim(s).split(" ")[0].split("-");
			return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
		} catch (Exception e) {
			return null;
		}
	}

	/** "y-M-d H:mm:ss" or "y-M-d H:m" as the start of its hour, or null. */
	static LocalDateTime hour(String s) {
		try {
			return date(s).atTime(Integer.parseInt(trim(s).split(" ")[1].split(":")[0]), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The steps of the hours that overlap [from, to): those of a PK. */
	int steps(User u, LocalDateTime from, LocalDateTime to) {
		return sum(u, from.truncatedTo(ChronoUnit.HOURS), to)[0];
	}
}
