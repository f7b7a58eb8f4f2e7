/*
 * Works through queued page URLs one at a time on its own worker thread, running each through a
 * SiteParser that reports back to onNotifyResults. The worker takes one URL, launches its parser,
 * then blocks on this object's monitor until resume() or stop() calls notify, so callers set the
 * pace of the queue. Each result goes to the ParsedContentListener along with whether more URLs
 * are waiting. start() launches the thread once, and stop() ends it and joins it.
 */
package lormefen.yemen.radio.music;

import android.os.Looper;
import android.widget.ArrayAdapter;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.interfaces.ParsedContentListener;
import com.seldarel.libhtmlparser.elements.BaseElement;

import java.util.concurrent.ConcurrentLinkedDeque;

public class BackgroundParser implements Runnable, NetworkNotify {

	private ArrayAdapter<?> mAdapter = null;
	private ParsedContentListener mCallback = null;
	private boolean hasBackgroundDownloadStarted = false;
	private volatile boolean shouldTerminateBGDownload = false;
	private Thread bgDownloader = null;
	/**
	 * Used as a stack: push adds at the head and pollFirst takes from the head, so
	 * addUrl(a).addUrl(b) parses b first.
	 */
	private ConcurrentLinkedDeque<String> targetUrls = new ConcurrentLinkedDeque<String>();

	
	public BackgroundParser(ArrayAdapter<?> mAdapter, ParsedContentListener mCallback) {
		this.mAdapter = mAdapter;
		this.mCallback = mCallback;
		
		// Created unstarted; start() launches it at most once, guarded by
		// hasBackgroundDownloadStarted.
		bgDownloader = new Thread(this);
	}
	
	public BackgroundParser addUrl(String targetUrl) {
		targetUrls.push(targetUrl);
		return this;
	}
	
	/**
	 * Wakes the worker blocked in run() so it takes the next queued URL.
	 */
	public void resume() {
		synchronized (this) {
			notify();
		}
	}
	
	public void start() {
		synchronized (this) {
			if(!hasBackgroundDownloadStarted) {
				bgDownloader.start();
				hasBackgroundDownloadStarted = true;
			}
		}
	}
	
	public void stop() {
		boolean hasTerminated = false;
		// Loops until join succeeds; an exception such as an interrupt during join is printed, and
		// the flag, notify and join are tried again.
		do {
			try {
				shouldTerminateBGDownload = true;

				synchronized (this) {
					notify();
				}

				bgDownloader.join();
				hasTerminated = true;
				// Once the worker is gone, quits the Looper of the thread that called stop(), if
				// that thread has one.
				if(Looper.myLooper() != null) {
					Looper.myLooper().quit();
				}
			} catch(Exception exp) {
				exp.printStackTrace();
			}
		} while(!hasTerminated);
	}
	
	public void run() {
		
		while(!shouldTerminateBGDownload) {
		
			// One URL per pass: the parser is launched and the loop then waits instead of draining
			// the queue.
			if(targetUrls.size() > 0) {
				String curUrl = targetUrls.pollFirst(); 
				if(curUrl != null) {
					new SiteParser(curUrl, this).execute();
				}
			}
			
			synchronized (this) {
				try {
					// Checked under the lock, so a stop() that came after the loop's test is not missed.
					if(!shouldTerminateBGDownload) {
						wait();
					}
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onNotifyResults(Object[] results) {
		if(results != null) {
			BaseElement mainResult = (BaseElement) results[0];
			if(mainResult != null) {
				if(mCallback != null) {
					boolean hasNext = false;
					// hasNext tells the listener that more URLs are queued; onParserPaused then
					// signals that the worker is waiting for resume().
					if(targetUrls.size() > 0) {
						hasNext = true;
					}
					
					mCallback.onUpdateContent(mainResult, hasNext);
					if(hasNext) {
						mCallback.onParserPaused();
					}
				}
			}
		}
	}

	@Override
	public void onNotifyNetworkError() {
		
	}

	@Override
	public void onNotifyMobileDataOnly() {
	}

	@Override
	public void onNotifyDownloadComplete() {
	}

	@Override
	public void onNotifyDownloadStarted() {
	}
}
