/*
 * Runs in the background: it fetches a URL through the requester registered under
 * TableLeaugePostRequester and parses it. Before parsing, it resets BaseElement's filters to a
 * single TableFilter for table elements. The listener hears of the start first, then gets either
 * the parsed root and the completion call, or only a network error.
 */
package com.seldarel.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.TableElement;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class FetchMyTeamFix extends AsyncTask<Void, Void, BaseElement>{
	
	
	private NetworkNotify notifyListener = null;
	private Activity parentActivity = null;	
	String URL = "";
	
	public FetchMyTeamFix(Activity parentActivity,ListView lView, NetworkNotify notify, String Url) {
		this.parentActivity = parentActivity;
		notifyListener = notify;		
		URL = Url;
	}
	
	
	@Override
    protected void onPreExecute() {
         super.onPreExecute();
         notifyListener.onNotifyDownloadStarted();
    }
	

	@Override
	protected BaseElement doInBackground(Void... params) {
		
		try {
			
			// Clearing first removes filters that other tasks, such as FetchSpecificChannel, add
			// through the same static BaseElement methods.
			BaseElement.clearGlobalFilters();
			// TableFilter accepts tables whose header contains id="results"; the registration must
			// come before HTMLParser.parse below.
			BaseElement.addElementFilterFor(TableElement.class, new TableFilter());
			return 	HTMLParser.parse(NetworkManager.getHTML(URL, TableLeaugePostRequester.class));
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a printed ClientProtocolException or IOException; null leads to
		// onNotifyNetworkError.
		return null;
	}
	
	@Override
    protected void onPostExecute(BaseElement result) {
		if(result!=null){
			// A non-null root arrives as a one-element array, followed by the completion call.
			notifyListener.onNotifyResults(new BaseElement[]{result});
	        notifyListener.onNotifyDownloadComplete();
		}else{
			notifyListener.onNotifyNetworkError();
		}
    }}
