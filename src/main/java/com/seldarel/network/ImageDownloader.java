/*
 * Queues image URLs and downloads them one at a time on a worker thread, passing each bitmap to
 * one callback. enqueueTask adds links, and execute starts a worker only when none is running. run
 * drains the queue, then clears isDownloading so the next execute starts a fresh thread. Every
 * read or change of the queue and the flag happens under the instance lock.
 */
package com.seldarel.network;

import android.graphics.Bitmap;

import com.seldarel.environment.RadioSportzEnvironment;
import com.seldarel.interfaces.ImageDownloaderCallback;

import java.util.LinkedList;

public class ImageDownloader implements Runnable {
	
	
	private LinkedList<String> jobs = new LinkedList<String>(); 
	private Thread downloader = null;
	private ImageDownloaderCallback mCallback = null; 
	private boolean isDownloading = false;
	private static ImageDownloader thisInstance = null;
	
	private ImageDownloader(ImageDownloaderCallback mCallback) {
		this.mCallback = mCallback;
	}

	
	/**
	 * The callback counts only on the first call; later calls return the existing instance with
	 * its original callback.
	 */
	public static ImageDownloader getInstance(ImageDownloaderCallback mCallback){
		
		if(thisInstance == null){
			thisInstance = new ImageDownloader(mCallback);
		}
		return thisInstance;
	}
	
	@Override
	public void run() {
			String thisJob = null;
		while(true){
			
			synchronized (this) {
				if(jobs.size()>0){
					
					thisJob = jobs.poll();
				}else{
					// The flag is cleared under the same lock that execute checks, so links
					// enqueued after this are picked up by the thread the next execute starts.
					isDownloading = false;
					return;
				}
			}
			
			if(thisJob != null){
				// The download runs outside the lock, so enqueueTask and execute are not blocked
				// during a transfer; img is null when getBitmap failed.
				Bitmap img = NetworkManager.getBitmap(thisJob,RadioSportzEnvironment.getImageCacheFolderPath());
				synchronized (this) {
					if(mCallback != null){mCallback.onDownloadComplete(img);}
					
				}
			}			
		}
	}
	
	public void execute(){
		synchronized (this) {
			if(!isDownloading){
				downloader = new Thread(this);
				downloader.start();
				isDownloading = true;
				
				
			}
		}
	}
	
	public ImageDownloader enqueueTask(String downloadLink){
		
		synchronized (this) {
			// A link still waiting in the queue is not added twice, but one the worker has already
			// polled can be queued again.
			if(!jobs.contains(downloadLink)){jobs.addLast(downloadLink);}

		}
		return this;
		
	}

}
