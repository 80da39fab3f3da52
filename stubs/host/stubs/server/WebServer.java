/*
 * Stand-in for the app's web service, which is another program that cannot be had here: a small
 * working server on the JDK's com.sun.net.httpserver. It keeps its state in memory (Accounts,
 * Sport, Social) and answers each call in the XML that MyXmlPullParser reads.
 *
 * Every Url_* string is http://www.bandcloud.example/api/<Name> (the help and password pages
 * /help/<Name>); the server dispatches on the last path segment. Avatars are served under
 * /Userhead/, the app and firmware files under /files/. Runs point the host at this server with
 * the JVM's proxy setting (setProxy), so no URL in the app changes.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WebServer implements HttpHandler {
	/** The host that the app's Url_* strings and avatar links (NetManager) name. */
	public static final String HOST = "www.bandcloud.example";

	final Accounts accounts = new Accounts(this);
	final Sport sport = new Sport(this);
	final Social social = new Social(this);

	private final HttpServer http;
	private int appVersionCode = 1;
	private final String firmwareVersion = "V2.4.02";
	private final byte[] apk = bytes(4096, 7);
	private final byte[] firmware = firmware(firmwareVersion, 8192);

	private WebServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	/**
	 * Starts a server with no accounts on the given port (0 picks a free one).
	 */
	public static WebServer start(int port) throws IOException {
		return new WebServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/**
	 * Sends the JVM's plain HTTP requests, the app's included, through the server on this port.
	 */
	public static void setProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/**
	 * The app version the update check offers; at first 1, the app's own versionCode.
	 */
	public void offerApp(int versionCode) {
		appVersionCode = versionCode;
	}

	public static void main(String[] args) throws IOException {
		WebServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Web service stand-in for " + HOST + " on port " + server.port());
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			List<String> seg = new ArrayList<String>();
			for (String s : ex.getRequestURI().getPath().split("/")) {
				if (s.length() > 0) {
					seg.add(s);
				}
			}
			String name = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
			if (seg.size() == 2 && seg.get(0).equalsIgnoreCase("Userhead")) {
				send(ex, "image/jpeg", accounts.heads.get(name));
			} else if (seg.size() == 2 && seg.get(0).equals("files")) {
				send(ex, "application/octet-stream",
						name.equals("app.apk") ? apk : name.equals("firmware.bin") ? firmware : null);
			} else if (name.startsWith("Explain") || name.startsWith("Forgetpassword")
					|| name.equals("message.aspx")) {
				send(ex, "text/html; charset=utf-8", page(name).getBytes("UTF-8"));
			} else {
				Map<String, String> p = form(ex);
				String reply = accounts.call(name, p);
				if (reply == null) {
					reply = sport.call(name, p);
				}
				if (reply == null) {
					reply = social.call(name, p);
				}
				if (reply == null) {
					reply = versions(name);
				}
				send(ex, "text/xml; charset=utf-8",
						reply == null ? null : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * The update check (UpdateSoft and its variants, a GET) and the firmware check.
	 */
	private String versions(String name) {
		String files = "http://" + HOST + "/files/";
		if (name.startsWith("UpdateSoft")) {
			StringBuilder x = new StringBuilder("<root>");
			el(x, "versioncode", appVersionCode);
			el(x, "versionname", "2.0." + appVersionCode);
			el(x, "apkurl", files + "app.apk");
			el(x, "description_cn", "版本 " + appVersionCode);
			el(x, "description_en", "Version " + appVersionCode);
			return x.append("</root>").toString();
		} else if (name.equals("GetFirmwareVersion_X6")) {
			StringBuilder x = new StringBuilder("<root>");
			el(x, "VersionId", firmwareVersion);
			el(x, "VersionLink", files + "firmware.bin");
			return x.append("</root>").toString();
		}
		return null;
	}

	private String page(String name) {
		String title = name.startsWith("Forgetpassword") ? "Forgotten password"
				: name.equals("message.aspx") ? "Feedback"
				: name.startsWith("Explain1") ? "Instructions"
				: name.startsWith("Explain2") ? "FAQ" : "Privacy";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>The " + title.toLowerCase() + " page of the bracelet's web service.</p></body></html>";
	}

	/** Sends the body, or a 404 when there is none. */
	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		int code = 200;
		if (body == null) {
			code = 404;
			type = "text/plain; charset=utf-8";
			body = ("No such call or file: " + ex.getRequestURI()).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/**
	 * The form parameters of the body (application/x-www-form-urlencoded, UTF-8) and of the query.
	 */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] bytes(int size, int seed) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (i * 31 + seed);
		}
		return b;
	}

	/** A firmware image: the version it runs and a 0 byte (as the stand-in bracelet reads it), then its code. */
	private static byte[] firmware(String version, int size) {
		byte[] b = bytes(size, 13);
		byte[] v = version.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(v, 0, b, 0, v.length);
		b[v.length] = 0;
		return b;
	}

	// ---- helpers shared by the areas ----

	/** The reply of a call that only succeeds or fails: a string element holding "true" or a code. */
	static String ack(String text) {
		return "<string>" + text + "</string>";
	}

	static void el(StringBuilder x, String tag, Object value) {
		String s = value == null ? "" : value.toString();
		x.append('<').append(tag).append('>')
				.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(tag).append('>');
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The elements named tag in an uploaded XML text, or null when it does not parse. */
	static NodeList items(String xml, String tag) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			return doc.getElementsByTagName(tag);
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of an item's first child element named tag, or "". */
	static String text(Element item, String tag) {
		NodeList list = item.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}
}
