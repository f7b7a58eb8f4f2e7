package com.seldarel.network;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public class TableLeaugePostRequester extends ExtraPostRequest {

	public static final String LEAGUE_HOST = "league.example.com";

	@Override
	public HttpHost getHost() {
		// Port 80 of this site, unless the site setting points elsewhere.
		return siteHost(LEAGUE_HOST);
	}

	@Override
	public HttpGet getExtraGet(String url) {
		    return  new HttpGet(url);
	}

}
