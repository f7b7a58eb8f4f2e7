package com.seldarel.network;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public class StreamRequester extends ExtraPostRequest {

	public static final String STREAM_HOST = "stream.radiotime.com";

	@Override
	public HttpHost getHost() {
		// Port 80 of this site, unless the site setting points elsewhere.
		return siteHost(STREAM_HOST);
	}

	@Override
	public HttpGet getExtraGet(String url) {
		    return  new HttpGet(url);
	}

}
