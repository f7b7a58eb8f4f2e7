/*
 * Supplies a fixed plain-HTTP host on port 80 and a bare GET for the given url, as used by
 * NetworkManager.getHTML.
 */
package com.seldarel.network;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public class DailyMotionPostRequester extends ExtraPostRequest{

	@Override
	public HttpHost getHost() {
		return new HttpHost("dailymotion.com", 80,"http");
	}

	@Override
	public HttpGet getExtraGet(String url) {
		return new HttpGet(url);
	}

}
