package com.sz.vidonn2.net;

import android.os.AsyncTask;

/**
 * Sends one request off the UI thread; subclasses take the reply in onPostExecute.
 */
public class NetAsyncTask extends AsyncTask<AESXmlStr, Integer, String> {

	@Override
	protected String doInBackground(AESXmlStr... params) {
		// Only the first request is sent; any further arguments are ignored.
		NetService ns = new NetService(params[0].getUrl(), params[0].getXmlstr(), params[0].getParam());
		// Only null selects GET; an empty list sends a POST with an empty body.
		if (params[0].getParam() == null) {
			return ns.HttpToServiceGet();
		}
		return ns.HttpToService();
	}
}
