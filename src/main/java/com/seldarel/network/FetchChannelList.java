/*
 * Runs in the background: it downloads a page path through the requester registered under
 * FunnyOrDiePostRequester and parses it into an element tree. The listener hears of the start in
 * onPreExecute. It then gets either the root followed by the completion call, or a network error
 * when the result is null.
 */
package com.seldarel.network;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.BaseElement;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class FetchChannelList extends AsyncTask<Void, Void, BaseElement>{
	
	
	private NetworkNotify notifyListener = null;
	/**
	 * Default value; the constructor always overwrites it with the Path argument.
	 */
	String ActualPath = "/highlights/";
	
	public FetchChannelList(Context context, ListView lView, NetworkNotify notify, String Path) {		
		notifyListener = notify;
		ActualPath = Path;
	}
	
	@Override
    protected void onPreExecute() {
         super.onPreExecute();
         notifyListener.onNotifyDownloadStarted();
    }
	

	@Override
	protected BaseElement doInBackground(Void... params) {
		
		try {
			
			// Unlike the table fetchers, this does not call BaseElement.clearGlobalFilters before
			// parsing.
			String Html = NetworkManager.getHTML(ActualPath,FunnyOrDiePostRequester.class);
			return HTMLParser.parse(Html);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after either exception is printed; onPostExecute then reports a network error.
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
   	}

}
