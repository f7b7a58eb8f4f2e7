/*
 * Downloads the page at a URL on a new thread, parses it into an element tree and reports it to a
 * NetworkNotify callback. execute starts the thread and run does the work. Protocol and I/O
 * failures are printed rather than thrown, so the callback is still notified.
 */
package lormefen.yemen.radio.music;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.network.FunnyOrDiePostRequester;
import com.seldarel.network.NetworkManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class SiteParser implements Runnable {
	
	private String url = null;
	private NetworkNotify mCallback = null;
	
	public SiteParser(String url, NetworkNotify mCallback) {
		this.url = url;
		this.mCallback = mCallback;
	}
	
	public void execute() {
		new Thread(this).start();
	}
	   
	  
	@Override
	public void run() {
		  BaseElement result = null;
		  try {
					result = HTMLParser.parse(NetworkManager.getHTML(url, FunnyOrDiePostRequester.class));				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		  
		  
		// The callback gets a one-element array holding the root, or null after a failed download,
		// and then the completion signal.
		if(mCallback != null) {
			mCallback.onNotifyResults(new BaseElement[] { result });
			mCallback.onNotifyDownloadComplete();
		}
		  
	}
	
}
