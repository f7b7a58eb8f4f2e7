/*
 * Runs in the background: it fetches a URL through the requester registered under
 * FunnyOrDiePostRequester and parses it after registering a ScriptFilter for script elements. The
 * listener hears of the start first. It then gets either the parsed root and the completion call,
 * or a network error when fetching failed.
 */
package com.seldarel.network;

import android.os.AsyncTask;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.ScriptElement;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import lormefen.yemen.radio.music.ScriptFilter;

public class FetchSpecificChannel extends AsyncTask<Void, Void, BaseElement>{
	
	
	private NetworkNotify notifyListener = null;
	String URL = "";
	private Object requestID = null;
	
	public FetchSpecificChannel(NetworkNotify notify, String Url, Object requestID) {		
		notifyListener = notify;
		URL = Url;
		this.requestID = requestID;
	}
	
	@Override
    protected void onPreExecute() {
         super.onPreExecute();
         notifyListener.onNotifyDownloadStarted();
    }
	

	@Override
	protected BaseElement doInBackground(Void... params) {
		
		try {
					
			// No clearGlobalFilters call comes before this registration, unlike the table
			// fetchers, so what else stays registered depends on earlier calls.
			BaseElement.addElementFilterFor(ScriptElement.class, new ScriptFilter());
			return 	HTMLParser.parse(NetworkManager.getHTML(URL, FunnyOrDiePostRequester.class));
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after either exception is printed; the null result becomes onNotifyNetworkError.
		return null;
	}
	
	@Override
    protected void onPostExecute(BaseElement result) {
		if(result!=null){
			// The root is wrapped in a one-element array, and the completion call follows the
			// results.
			notifyListener.onNotifyResults(new BaseElement[]{result});
	        notifyListener.onNotifyDownloadComplete();
		}else{
			notifyListener.onNotifyNetworkError();
		}
    }}
