/*
 * Keeps a lazily built table that maps each requester class to one shared instance. Callers such
 * as NetworkManager.getHTML look a requester up by class, then ask it for the host and the GET
 * request to send. Subclasses supply both, and siteHost builds a host from the setting when it is
 * present.
 */
package com.seldarel.network;

import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public abstract class ExtraPostRequest {
	
	
	private static HashMap<Class<?>, ExtraPostRequest> registeredHandler = null;
	
	/**
	 * Runs on the first lookup; each requester is keyed by its own class, so the class passed in
	 * is also the key.
	 */
	private static void initVector(){
		registeredHandler = new HashMap<Class<?>, ExtraPostRequest>();
		registeredHandler.put(XHamsterPostRequester.class,		new XHamsterPostRequester());
		registeredHandler.put(FunnyOrDiePostRequester.class,	new FunnyOrDiePostRequester());
		registeredHandler.put(DailyMotionPostRequester.class,	new DailyMotionPostRequester());
		registeredHandler.put(VKPostRequester.class,			new VKPostRequester());
		registeredHandler.put(TableLeaugePostRequester.class,	new TableLeaugePostRequester());
		registeredHandler.put(StreamRequester.class,			new StreamRequester());
		
		
	}
	
	public static ExtraPostRequest getPostRequestFor(Class<?> extraPostAssociated){
		if(registeredHandler==null)
			initVector();
		
		// Returns null for any class not registered in initVector.
		return registeredHandler.get(extraPostAssociated);
	}
	
	public abstract HttpHost getHost();	
	
	/**
	 * The setting that points the sites at another host, as "host:port" (for example this
	 * machine's stand-in site); unset, each site is reached on port 80 of its own host.
	 */
	public static final String SITE_SETTING = "radio.site";
	
	protected static HttpHost siteHost(String siteName){
		String site = System.getProperty(SITE_SETTING);
		if(site == null || site.length() == 0)
			return new HttpHost(siteName, 80, "http");
		int colon = site.lastIndexOf(':');
		// Splits at the last colon, so "localhost:8080" yields host "localhost" and port 8080.
		return new HttpHost(site.substring(0, colon), Integer.parseInt(site.substring(colon + 1)), "http");
	}
	
	public abstract HttpGet getExtraGet(String url);

}
