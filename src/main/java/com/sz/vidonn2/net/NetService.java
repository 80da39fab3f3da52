package com.sz.vidonn2.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one request to the web service and returns the reply's body as it came, or "-3" when
 * the network fails (callers take "-3" for "no network"). The XML text is not sent: every
 * caller gives "".
 */
public class NetService {
	private String url;
	private List<NameValuePair> param;

	/**
	 * xmlstr is dropped here, so nothing of it reaches the request.
	 */
	public NetService(String url, String xmlstr, List<NameValuePair> param) {
		this.url = url;
		this.param = param;
	}

	/**
	 * POSTs the parameters as a UTF-8 form.
	 */
	public String HttpToService() {
		StringBuilder form = new StringBuilder();
		try {
			// A null list throws here and ends as "-3".
			for (NameValuePair pair : param) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				// A pair with a null value sends its name alone, without "=".
				if (pair.getValue() != null) {
					// URLEncoder encodes a space as "+", as form encoding expects.
					form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			// The body is encoded in UTF-8 to match the charset in the header.
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			// A server reply of "-3" reads the same as a network failure.
			return "-3";
		}
	}

	public String HttpToServiceGet() {
		try {
			return read(open());
		} catch (Exception e) {
			e.printStackTrace();
			return "-3";
		}
	}

	private HttpURLConnection open() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connection may take 15 s to connect and 30 s to read. A timeout throws and ends as
		// "-3".
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws Exception {
		// For an HTTP error status getInputStream throws, so such replies also return "-3".
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		is.close();
		conn.disconnect();
		// The body is decoded as UTF-8 whatever charset the reply declares. An empty body gives
		// "".
		return body.toString("UTF-8");
	}
}
