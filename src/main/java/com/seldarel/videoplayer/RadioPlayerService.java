/*
 * Plays one stream URL at a time through a single MediaPlayer and reports progress to the
 * IRadioPlayerCallback given to the latest play call. play prepares asynchronously; onPrepared
 * starts playback and sets isPlaying and isMediaLoaded, which pause, resume and stop then consult,
 * and both flags are read and written inside synchronized(this) blocks. Clients reach the instance
 * through RadioPlayerBinder. An optional connectivity receiver, switched by enableBgNetMonitor,
 * stops the service when the connection is lost.
 */
package com.seldarel.videoplayer;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.seldarel.interfaces.IInternetStateChanged;
import com.seldarel.interfaces.IRadioPlayerCallback;
import com.seldarel.network.InternetMonitor;
import com.seldarel.network.NetworkManager;

import java.io.IOException;

public class RadioPlayerService extends Service implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener{

	
	/**
	 * errCode values for IRadioPlayerCallback.onError; play sends one of the first four for the
	 * exception it caught, with status -1.
	 */
	public static final int EXP_ILLEGAL_ARG     = 1;
	public static final int EXP_SECURITY        = 2;
	public static final int EXP_ILLEGAL_STATE   = 3;
	public static final int EXP_IO              = 4;
	public static final int EXP_MEDIA_NOT_LOADED= 5;
	
	
	private IBinder mBinder                              = new RadioPlayerBinder();
	private MediaPlayer mPlayer                          = new MediaPlayer();
	private IRadioPlayerCallback mCallback               = null;
	private boolean isPlaying                            = false;
	private boolean isMediaLoaded                        = false;
	private String mediaUrl                              = null;
	private boolean isBgNetMonEnabled                    = false;


	@Override
	public IBinder onBind(Intent intent) {

		return mBinder;
	}

	/**
	 * A repeated URL is not reloaded: if it plays, the callback hears onMediaPlaybackStarted at
	 * once; otherwise resume runs, which does nothing while the stream is still preparing, and
	 * onPrepared later starts it. A first call, with mediaUrl null, goes straight to loading.
	 */
	public void play(String mediaUrl,IRadioPlayerCallback mCallback)
	{
		
		this.mCallback = mCallback;
		int exceptionType = 0;
		Exception occuredExp = null;
		
		if(this.mediaUrl != null) 
		{
			if(this.mediaUrl.compareTo(mediaUrl) ==0)
			{
				boolean prevPlaying;
				synchronized (this)
				{
					prevPlaying = isPlaying;
				}
				if(prevPlaying)   
				{
					if(this.mCallback != null){
				       this.mCallback.onMediaPlaybackStarted();
					}
					return;
			    }
				resume();
			    return;
			}
			
			synchronized (this)
			{
				// A different URL resets the old one first, loaded or still preparing, because
				// setDataSource is only accepted on an idle player.
				stop();
			}
			
		}
		
		try 
		{
			mPlayer.setDataSource(mediaUrl);
	        mPlayer.setOnPreparedListener(this);
	        mPlayer.setOnErrorListener(this);
	        mPlayer.prepareAsync();
		    
			// Set only after prepareAsync returns, so a load that throws leaves mediaUrl null and
			// the next play tries again.
			this.mediaUrl = mediaUrl;
		}	
		catch (IllegalArgumentException e) 
		{
			exceptionType = EXP_ILLEGAL_ARG;
			occuredExp    = e;
		}
		catch (SecurityException e)
		{
			exceptionType = EXP_SECURITY;
			occuredExp = e;
		} 
		catch (IllegalStateException e) 
		{
			exceptionType =EXP_ILLEGAL_STATE;
			occuredExp    = e;
		} 
		catch (IOException e)
		{
			exceptionType = EXP_IO;
			occuredExp = e;
		}
		
		if(occuredExp != null && mCallback != null)
		{
			mCallback.onError(exceptionType, occuredExp.getMessage(),-1, occuredExp);
		}
		
	}
	
	
	/**
	 * Built once with the service as context; enableBgNetMonitor registers and unregisters this
	 * same instance.
	 */
	private InternetMonitor mMonitorReceiver =  new InternetMonitor(this, new IInternetStateChanged() {
		
		@Override
		public void OnInternetStateChanged(InternetMonitor monitor, int state,int extra) 
		{
			// A lost connection removes this receiver and then stops the service.
			if(state == NetworkManager.STATE_NET_DISCONNECTED)
			{
			   unregisterReceiver(mMonitorReceiver);
			   // Clearing the flag makes the enableBgNetMonitor(false) in onDestroy skip a second
			   // unregister.
			   isBgNetMonEnabled = false;
	           RadioPlayerService.this.stopSelf();
			}	
		}
	});
	
	/**
	 * The flag keeps registration paired: repeating the current value does nothing.
	 */
	public void enableBgNetMonitor(boolean value)
	{
			if(isBgNetMonEnabled != value){
					if(isBgNetMonEnabled){
						unregisterReceiver(mMonitorReceiver);
						isBgNetMonEnabled = false;
					}else{
						registerReceiver(mMonitorReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
						isBgNetMonEnabled = true;
					}
			}
	}

public boolean isPlaying()
{
	synchronized (this) {
		return isPlaying;
	}
}

public boolean isMediaLoaded()
{	
	synchronized (this) {
		return isMediaLoaded;
	}
}
	
public void stop()
{
       synchronized (this) {
    	   
    	    // reset returns the player to idle so that a new data source can be set, and drops a
    	    // preparation still running. Clearing mediaUrl makes the next play of the same URL load
    	    // it again. The callback fires even when nothing was set.
    	    if(mediaUrl != null)
    		{
    			if(isPlaying)
    			{
    				mPlayer.stop();
    			}
    			
    		    mPlayer.reset();
                isMediaLoaded = false;
    		    isPlaying     = false;
    		    mediaUrl      = null;
    		}
				
    		if(mCallback !=null)
    		{
    			mCallback.onMediaPlaybackStopped();
    		}
	}
	
}
	
public void pause()
{
	synchronized (this) {
		
		if(isPlaying)
		{
			mPlayer.pause();
			isPlaying = false;
			
			if(mCallback !=null)
			{
				mCallback.onMediaPlaybackPaused();
			}
		}		
   }
	
}

public String getMediaUrl()
{
	return mediaUrl;	
}

/**
 * Fires no callback, so callers update their own display; without loaded media it does nothing.
 */
public void resume()
{	
	synchronized (this) {
		if(!isPlaying)
		{			
			if(isMediaLoaded)
			{
				  mPlayer.start();
				  isPlaying = true;
			}	
    	}
    }
  }

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		
		// Playback starts as soon as preparation finishes, with no separate start call from the
		// client.
		mp.start();
		synchronized (this) {
			isPlaying = true;
		    isMediaLoaded = true;
		}	
		
		if(mCallback !=null)
		{
			mCallback.onMediaPlaybackStarted();
		}
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// The callback runs before the reset, while mediaUrl and the flags still describe the
		// failed stream.
		if(mCallback !=null)
		{
			mCallback.onMediaPlaybackError(what,extra);
		}
		
		
		mp.reset();		   
	    mediaUrl = null;
	    synchronized (this) {
	    	isPlaying = false;
			isMediaLoaded = false;

        }
		// Returning true marks the error handled, so MediaPlayer does not go on to call an
		// OnCompletionListener.
		return true;
	}

	@Override
	public void onDestroy() {

		synchronized (this) {
			if(isPlaying)
			{
				mPlayer.stop();
			}
			
			mPlayer.release();
		}
		// Unregisters the connectivity receiver if it is still registered.
		enableBgNetMonitor(false);
		super.onDestroy();
	}

public class RadioPlayerBinder extends Binder
{
	/**
	 * Returns the service object itself, so the binder is usable only by a client in the same
	 * process.
	 */
	RadioPlayerService getService()
	{
		return RadioPlayerService.this;
	}
}	

	
}
