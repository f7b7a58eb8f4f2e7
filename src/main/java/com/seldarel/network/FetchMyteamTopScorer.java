/*
 * Runs in the background: it fetches a URL through the requester registered under
 * TableLeaugePostRequester and parses it. Before parsing, it resets BaseElement's filters to a
 * single MyTeamTopDivFilter for table elements. The listener hears of the start first, then gets
 * either the parsed root and the completion call, or only a network error.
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

public class FetchMyteamTopScorer extends AsyncTask<Void, Void, BaseElement>{
	
	
	private NetworkNotify notifyListener = null;
	private Activity parentActivity = null;	
	String URL = "";
	
	public FetchMyteamTopScorer(Activity parentActivity,ListView lView, NetworkNotify notify, String Url) {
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
			
			// Clearing first drops any filters left registered by other fetch tasks, which use the
			// same static BaseElement methods.
			BaseElement.clearGlobalFilters();
			// MyTeamTopDivFilter is attached to TableElement, not a div type, and accepts headers
			// containing "esc-layout-table".
			BaseElement.addElementFilterFor(TableElement.class, new MyTeamTopDivFilter());
			return 	HTMLParser.parse(NetworkManager.getHTML(URL, TableLeaugePostRequester.class));
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a printed exception; onPostExecute then reports a network error.
		return null;
	}
	
	@Override
    protected void onPostExecute(BaseElement result) {
		if(result!=null){
			// The listener gets the root wrapped in a one-element array, then the completion call.
			notifyListener.onNotifyResults(new BaseElement[]{result});
	        notifyListener.onNotifyDownloadComplete();
		}else{
			notifyListener.onNotifyNetworkError();
		}
    }}
