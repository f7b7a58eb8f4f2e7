/*
 * Runs the player screen for one station. onCreate reads the station item, the stream URL and the
 * schedule lines, then both starts and binds RadioPlayerService. Once the binding connects,
 * playback is requested with this activity as callback, and the service's callbacks dismiss the
 * progress dialog, start or stop the beat thread and set the status image. The power button
 * toggles between pausing and either resuming or a fresh load. While the screen is visible its own
 * connectivity receiver is registered; while it is paused and the stream plays, the service
 * watches connectivity instead.
 */
package com.seldarel.videoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.dialogs.DialogInfo;
import com.seldarel.interfaces.IInternetStateChanged;
import com.seldarel.interfaces.IRadioPlayerCallback;
import com.seldarel.network.InternetMonitor;
import com.seldarel.network.NetworkManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import lormefen.yemen.radio.music.R;

/**
 * Plays a stream through a bound RadioPlayerService and shows a beat animation while it plays. It
 * closes when the connectivity state is anything other than connected.
 */
public class RadioPlayer extends FragmentActivity  implements IRadioPlayerCallback,IInternetStateChanged {
	
	/**
	 * One key serves both the launching intent's extra and the saved-state bundle, so onCreate can
	 * read the station from either.
	 */
	public static final String EXTRA_RADIO_STATION         = "com.gs.brazilradioradio.extra_station";
	private Thread animationThread                         = null;
	private ViewPager mPager                               = null;
	private PagerAdapter  mPagerAdapter                    = null;
	private InternetMonitor mInternetMonitor               = null;
	/**
	 * True after a click has switched playback off; it starts false because playback begins by
	 * itself once the service connects.
	 */
	private boolean isPowerOn                              = false;
	ProgressDialog progressDialog                          = null;
	PopupWindow popupWindowSchedule;
	String[] popUpContents;
	
	/**
	 * Beat frames; the animation thread picks one of these four at random each step.
	 */
	private int[] animationResources = {	  R.drawable.beat_01,
				                              R.drawable.beat_02,
				                              R.drawable.beat_03,
				                              R.drawable.beat_04
								  };
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_player);
		AdView adView = (AdView) this.findViewById(R.id.adMobsSportRadio);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		imgRadioStatus    = (ImageView)findViewById(R.id.imgRadioStatus);
		txtRadioStationName = (TextView)findViewById(R.id.txtPlayerRadioStationName);
		imgBtnSchedule =(ImageButton)findViewById(R.id.imageButton1);
		
		imgBtnSchedule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With no schedule lines the button does nothing; otherwise a new popup is built
				// on every click.
				if(popUpContents!=null&&popUpContents.length>0){
				popupWindowSchedule = popupWindowSchedule();
				popupWindowSchedule.showAsDropDown(imgBtnSchedule, -5, 0);
				}
				
			}
		});
		Intent intent = getIntent();
		
		// item starts null on each new instance, so the intent is tried first and the saved bundle
		// only when there is no intent.
		if(item==null && intent !=null)
		{
			item = (RadioListItems)intent.getSerializableExtra(EXTRA_RADIO_STATION);
		}
		else if(item==null && savedInstanceState !=null)
		{
			item = (RadioListItems)savedInstanceState.getSerializable(EXTRA_RADIO_STATION);
		}
	
		playUrl = intent.getCharSequenceExtra("Video").toString();
		popUpContents=intent.getStringArrayExtra("key1");
		if(playUrl != null)
		{
			Intent i = new Intent(getApplicationContext(),RadioPlayerService.class);
			// Binding hands the service to mServiceConnection, and starting it as well keeps it
			// alive after unbindService, which lets a playing stream outlive this activity.
			bindService(i,mServiceConnection,Context.BIND_AUTO_CREATE);
			startService(i);  
		}
		
		// Binding completes later on the main thread, so on a new instance mService is still null
		// here and the online status comes from onMediaPlaybackStarted instead.
		if(mService !=null && mService.isPlaying())
		{
			imgRadioStatus.setImageResource(R.drawable.status_online);
		}
		
		
		String stationName = "";

		if(item != null)
		{
			stationName = item.getRadioStationTitle();
		}
		
		txtRadioStationName.setText(stationName);	
	}
	
	private Random randomGenerator                         = new Random();
	private RadioPlayerService mService                    = null;
	private boolean isBounded                              = false;
	private String playUrl                                 = null;
	private ImageView imgRadioStatus                       = null;
	private ImageButton imgBtnSchedule                     = null;
	private TextView txtRadioStationName                   = null; 
	private boolean stopBeating                            = false;
	private RadioListItems item                            = null;
	
	/**
	 * Builds a focusable popup, 500 pixels wide and as tall as its content, listing popUpContents
	 * through scheduleAdapter.
	 */
	public PopupWindow popupWindowSchedule() {
		 
		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);
 
		// the drop down list is a list view
		ListView listViewSchedule = new ListView(this);
 
		// set our adapter and pass our pop up window contents
		listViewSchedule.setAdapter(scheduleAdapter(popUpContents));
 
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(500);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
 
		// set the list view as pop up window content
		popupWindow.setContentView(listViewSchedule);
 
		return popupWindow;
	}
	private ArrayAdapter<String> scheduleAdapter(String scheduleArray[]) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, scheduleArray) {
			// Each row is a new TextView rather than a reused convertView, with white 16 sp text,
			// 10 pixel padding and its position as tag.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// setting the ID and text for every items in the list
				String item = getItem(position);

				// visual settings for the list item
				TextView listItem = new TextView(RadioPlayer.this);

				listItem.setText(item);
				listItem.setTag(Integer.valueOf(position));
				listItem.setTextSize(16);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);

				return listItem;
			}
		};
 
		return adapter;
	}
	
	/**
	 * Branches on isPowerOn and then flips it: false means playback is on, so the click shows the
	 * off image and pauses; true means it is off, so the click shows the on image and either
	 * resumes the loaded stream or loads playUrl again.
	 */
	public void onPowerButtonClick(View v)
	{
		
		ImageView imgPowerToggle = (ImageView)v;
		
		if(isPowerOn)
		{
			imgPowerToggle.setImageDrawable(getResources().getDrawable(R.drawable.power_on_large2));
			isPowerOn = false;
			if(mService.isMediaLoaded())
			{
				mService.resume();
				stopBeating = false;
				// resume fires no callback, so the beat thread is restarted here rather than in
				// onMediaPlaybackStarted.
				animationThread = createNewAnimationThread();				
				animationThread.start();
			}	
			else
			{	
				// This path starts no thread itself; onMediaPlaybackStarted does once preparation
				// finishes.
				progressDialog = ProgressDialog.show(this, " Radio", "Loading ..");
				mService.play(playUrl,this);
			}
		}
		else
		{
			imgPowerToggle.setImageDrawable(getResources().getDrawable(R.drawable.power_off_large2));
			isPowerOn = true;
			if(mService.isMediaLoaded() && mService.isPlaying())
			{    
				mService.pause();
				// Setting stopBeating ends the running thread's loop after its current sleep, and
				// dropping the reference leaves onPause nothing to join.
				stopBeating = true;
				animationThread=null;
				
			}
		}
	}
	
	private ServiceConnection mServiceConnection = new ServiceConnection()
	{
			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				isBounded = false;
			}

			@Override
			public void onServiceConnected(ComponentName name,IBinder service) 
			{
					// The cast works only with the local RadioPlayerBinder that the service
					// returns from onBind.
					RadioPlayerService.RadioPlayerBinder  serviceBinder = (RadioPlayerService.RadioPlayerBinder)service;
					mService = serviceBinder.getService();	
					isBounded = true;
					progressDialog = ProgressDialog.show(RadioPlayer.this, " Radio", "Please Wait..");
					// If the service is already playing this same URL, play calls
					// onMediaPlaybackStarted at once, which dismisses this dialog and restarts the
					// beat thread.
					mService.play(playUrl,RadioPlayer.this);
			}	
	};
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Returning to a stream that kept playing restarts the beat thread and takes connectivity
		// watching back from the service.
		if(mService != null && mService.isPlaying())
		{
			    stopBeating = false;
				animationThread = createNewAnimationThread();				
				animationThread.start();
				mService.enableBgNetMonitor(false);
		}
		
		// A new receiver each time, registered here and unregistered in onPause, so the two calls
		// stay paired.
		mInternetMonitor    = new InternetMonitor(this,this);
		registerReceiver(mInternetMonitor,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
	}
	
	@Override
	protected void onDestroy() 
	{
		// The service may not be connected yet when the activity closes quickly
		if(mService == null || !mService.isPlaying())
		{
			Intent i = new Intent(getApplicationContext(),RadioPlayerService.class);
			stopService(i);
		}
		unbindService(mServiceConnection);
		
		super.onDestroy();
	}
	
	/**
	 * The thread loops until stopBeating is set, posting a random frame to the UI thread, since
	 * views are only touched there, and sleeping 80 ms, about 12 frames a second.
	 */
	private Thread createNewAnimationThread()
	{
		  
		 return  new Thread(new Runnable() {
			 
			 @Override
			 public void run() 
			 {
				final ImageView imgView = (ImageView)findViewById(R.id.imgSpkBeats);
				while(!stopBeating)
				{	
				  // nextInt(20) gives 0 to 19, which modulo 4 hits each frame five times; for
				  // example 13 % 4 = 1 selects beat_02.
				  final int newResId = animationResources[randomGenerator.nextInt(20)%animationResources.length];
				  runOnUiThread(new Runnable() {
				
						@Override
						public void run()
						{
							imgView.setImageDrawable(getResources().getDrawable(newResId));
						}
				  });
				  
				 
				  try {
					Thread.sleep(80);
				  } 
				  catch (InterruptedException e)
				  {
					e.printStackTrace();
				  }
				}					
			 }
		});
	}
		
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Stop the loop, then join so no beat thread keeps posting frames while the activity is
		// not visible; the wait is about one 80 ms sleep.
		stopBeating = true;
		
		try 
		{
		  if(animationThread != null)
		  {
		   animationThread.join();
		  }
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		unregisterReceiver(mInternetMonitor);
		// While the stream plays in the background the service's own receiver stops it if the
		// connection is lost.
		if(mService!=null && mService.isPlaying())
		{
			mService.enableBgNetMonitor(true);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if(item !=null)
		{
			outState.putSerializable(EXTRA_RADIO_STATION, item);
		}
		
		super.onSaveInstanceState(outState);
	}

	
	/**
	 * Posts to the UI thread so that callbacks arriving on other threads can set the status image.
	 */
	private void changeStatus(final int resID)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{ 
					ImageView imgStatus=(ImageView)findViewById(R.id.imgRadioStatus);
					imgStatus.setImageResource(resID);
			}
		});
	}
	
	/**
	 * Reached when play throws while setting up the stream; the status shows unknown.
	 */
	@Override
	public void onError(int errCode,String errMsg,int status,Exception exp)
	{
		
		exp.printStackTrace();	
		changeStatus(R.drawable.status_unknown);
	}
	
	private void createLegacyDialogOnUIThread()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				new AlertDialog.Builder(RadioPlayer.this)
			       .setTitle("Error")
			       .setMessage("No Service Provider for now")
			       .setCancelable(false)
			       .setPositiveButton("Dismiss",new DialogInterface.OnClickListener() { 
			           @Override
			           public void onClick(DialogInterface dialog, int id) { 
			   		    } })
					 .create().show();
			}
		});	
		
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onMediaPlaybackError(int what,int extra)
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		
		// Fragment dialogs are shown through getFragmentManager from Honeycomb on; older versions
		// get an AlertDialog built on the UI thread.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			DialogInfo dialogInfo =  new DialogInfo("Error effusis", "Statio Offline");
	        dialogInfo.show(getFragmentManager(), "dialog");
		}
		else
		{
			createLegacyDialogOnUIThread();
		}
		// stop resets the player, clears its flags and fires onMediaPlaybackStopped, which marks
		// item as not playing.
		mService.stop();
		// With isPowerOn false, as after the automatic first play, the click shows the off image
		// and sets isPowerOn, so the user's next click loads playUrl again.
		onPowerButtonClick(findViewById(R.id.imgPowerToggle));  
		// The click paused nothing, so the beat animation is stopped here.
		stopBeating = true;

		changeStatus(R.drawable.status_offline);
	}
	

	@Override
	public void onMediaPlaybackStarted()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		// Clears stopBeating first, since a thread started while it is still true would exit at
		// once.
		stopBeating = false;
		animationThread = createNewAnimationThread();				
		animationThread.start();
		changeStatus(R.drawable.status_online);
		
		if(item != null)
		{
			// item's playing status follows the service: set here, cleared on stop and pause.
			item.setPlayingStatus(true);
		}
		 
	}
	
	@Override
	public void onMediaPlaybackStopped()
	{
		if(item != null)
		{
			item.setPlayingStatus(false);
		}
	}
	
	@Override
	public void onMediaPlaybackPaused()
	{
		if(item != null)
		{
			item.setPlayingStatus(false);
		}
	}
	
	@Override
	public void OnInternetStateChanged(InternetMonitor monitor, int state,int extra) 
	{
		

		// Every state except connected closes the player.
		if(state != NetworkManager.STATE_NET_CONNECTED)
		{
			this.finish();
			this.overridePendingTransition(R.anim.animation_left_slide_enter, R.anim.animation_right_slide_exit);  
		}
	}

	@Override
	public void onBackPressed() 
	{
		
		super.onBackPressed();
		this.overridePendingTransition(R.anim.animation_left_slide_enter, R.anim.animation_right_slide_exit);  
	}
	
}
