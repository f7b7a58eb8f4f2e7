/*
 * Points requests at funnyordie.com over plain HTTP on port 80 and turns each URL into an
 * unmodified GET.
 */
package com.seldarel.network;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public class XHamsterPostRequester extends ExtraPostRequest {

	@Override
	public HttpHost getHost() {
		return new HttpHost("funnyordie.com",80, "http");
	}

	@Override
	public HttpGet getExtraGet(String url) {
		    return  new HttpGet(url);
	}

}
