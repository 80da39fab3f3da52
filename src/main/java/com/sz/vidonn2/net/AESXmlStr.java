package com.sz.vidonn2.net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request to the web service: its whole URL, an XML text (unused, always "") and the form
 * parameters. A null parameter list makes the request a GET.
 */
public class AESXmlStr {
	private String url;
	private String xmlstr;
	private List<NameValuePair> param;

	/**
	 * The parameter list is kept as given, not copied. An empty list still means POST.
	 */
	public AESXmlStr(String url, String xmlstr, List<NameValuePair> param) {
		this.url = url;
		this.xmlstr = xmlstr;
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public String getXmlstr() {
		return xmlstr;
	}

	public List<NameValuePair> getParam() {
		return param;
	}
}
