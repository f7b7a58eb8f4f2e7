/*
 * Lists radio stations parsed from paged HTML search results, then turns a tapped station into a
 * playable MP3 stream and opens the player. onCreate puts a single loading row holding the first
 * page URL into the adapter and starts BackgroundParser, either at once on Wi-Fi or after a
 * connectivity dialog. onUpdateContent swaps that loading row for the parsed station rows and,
 * while more pages remain, queues the next URL and appends a new loading row. A tap sets a busy
 * flag, shows a progress dialog and runs FetchSpecificChannel. onNotifyResults reads a page's
 * script for the schedule and stream path and hands the path to EntityParser, which starts
 * RadioPlayer or reports through onError.
 */
package lormefen.yemen.radio.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldarel.databaseManager.FavItem;
import com.seldarel.databaseManager.LastRadioListItems;
import com.seldarel.databaseManager.LocalDbHandaler;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.dialogs.DialogInfo;
import com.seldarel.interfaces.IInternetStateChanged;
import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.interfaces.OnErrorNotifier;
import com.seldarel.interfaces.ParsedContentListener;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.DivElement;
import com.seldarel.libhtmlparser.elements.LiElement;
import com.seldarel.libhtmlparser.elements.ScriptElement;
import com.seldarel.libhtmlparser.elements.SectionElement;
import com.seldarel.libhtmlparser.elements.UlElement;
import com.seldarel.network.FetchSpecificChannel;
import com.seldarel.network.InternetMonitor;
import com.seldarel.network.NetworkManager;
import com.seldarel.network.StreamRequester;
import com.seldarel.utility.ServiceDownActivity;
import com.seldarel.videoplayer.RadioPlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nthrRadioSportsActivity extends Activity implements AdapterView.OnItemClickListener,ParsedContentListener,NetworkNotify,OnErrorNotifier {
	
    /**
     * Dialog IDs for showDialog; onCreateDialog only builds the three internet ones, each given a
     * Bundle whose "Value" holds the first page URL.
     */
    private static final int WHATS_NEW_DIALOG_ID = 249;
    private static final int ALWAYS_SHOW_RUN_DIALOG_ID = 250;
    private static final int FIRST_RUN_DIALOG_ID = 251;
    private static final int INTERNET_ON_UNKNOWN_DIALOG_ID = 252;
    private static final int INTERNET_ON_MOBILE_DATA_DIALOG_ID = 253;
    private static final int NO_INTERNET_DIALOG_ID = 254;
    private static final int CHANNEL_LOADING_DIALOG_ID = 255;
    /**
     * JSON keys EntityParser reads from the response and from each entry of its "Streams" array.
     */
    private static final String TAG_STREAMS = "Streams";
    private static final String TAG_ID = "StreamId";
    private static final String TAG_MEDIA_TYPE = "MediaType";
    private static final String TAG_URL = "Url";
    /**
     * Shown by onItemClick; the success and error paths dismiss it only while it is still showing.
     */
    private ProgressDialog loadingDialogHandle = null;
	/**
	 * Set when a tap starts stream discovery and cleared by every error path and at the end of
	 * EntityParser; while it is set, onItemClick ignores taps.
	 */
	private boolean isContentProviderDiscovering = false;
	/**
	 * Created once in onCreate; addUrl queues page URLs, start runs the first one, and later pages
	 * are queued from onUpdateContent.
	 */
	private BackgroundParser bgParser = null;
	private RadioListAdapter mAdapter = null;
	/**
	 * Non-null once the no-internet dialog has been built; onResume uses it to show that dialog
	 * again, and onBackPressed clears it.
	 */
	public WiFiSettingClickListener wifiSettingHandle = null;
	 /**
	  * The "Local" intent extra; when it equals "Local", every parsed station row is also saved as
	  * a favourite.
	  */
	 String listType ="";
	 JSONArray Streams = null;
	 JSONObject json = null;
	 /**
	  * Title of the last tapped row, read later by onNotifyResults to build the station item
	  * handed to the player.
	  */
	 public static String SelectedStationName = "";
	
	
	   /**
	    * Shows each internet dialog itself instead of returning it, so the framework caches
	    * nothing and every showDialog call builds a fresh dialog. args must not be null, because
	    * "Value" is read before the switch.
	    */
	   @Override
		@Deprecated
		protected Dialog onCreateDialog(int id,Bundle args) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String Value = args.getString("Value");
			
			switch(id) {
				case INTERNET_ON_UNKNOWN_DIALOG_ID:
					builder.setCancelable(false);
					builder.setTitle("Internet is Unknown");
					builder.setMessage("Unable to determine Internet Type");
					// Continue passes the stored page URL to startLoadingContent, which starts the
					// parser.
					builder.setPositiveButton("Continue", new ContinueClickListener(this,Value));
					builder.setNegativeButton("Exit", new com.seldarel.dialogs.ExitClickListener(this));
					builder.create().show();
					break;
					
				case INTERNET_ON_MOBILE_DATA_DIALOG_ID:
					builder.setCancelable(false);
					builder.setTitle("3G Internet Active");
					builder.setMessage("Continue using 3G network? This may incur additional cost.");
					builder.setPositiveButton("Continue", new ContinueClickListener(this,Value));
					builder.setNegativeButton("Exit", new com.seldarel.dialogs.ExitClickListener(this));
					builder.create().show();
					break;
					
				case NO_INTERNET_DIALOG_ID:
					builder.setCancelable(false);
					builder.setTitle("Internet Required");
					builder.setMessage("This program requires active internet connection to function properly.");
					// The earlier handle is cleaned up first so its receiver is not left
					// registered and its dialog closes before a new one replaces it.
					if(wifiSettingHandle != null) {
						wifiSettingHandle.cleanup();
						wifiSettingHandle=null;
					}
					wifiSettingHandle = new WiFiSettingClickListener(this,Value);
					builder.setNeutralButton("WiFi Settings",wifiSettingHandle);
					builder.setNegativeButton("Exit", new com.seldarel.dialogs.ExitClickListener(this));
					// setDialogHandle returns the same dialog, so the listener keeps it and can
					// dismiss it once the connection comes back.
					wifiSettingHandle.setDialogHandle(builder.create()).show();
					break;
			}
			return super.onCreateDialog(id,args);
		}
	   @Override
		protected void onResume() {
			super.onResume();
			
			if(wifiSettingHandle != null) {
				int nType = NetworkManager.getInternetConnectivityType(this);
				// The same connectivity bit as tested in onCreate. The prompt is shown again
				// on every resume until it is set.
				if((nType & NetworkManager.STATE_NET_CONNECTED) != NetworkManager.STATE_NET_CONNECTED) {
					// The URL comes from the handle because onCreate's local Value is gone by now.
					Bundle argsBundle = new Bundle();
					argsBundle.putString("Value", wifiSettingHandle.getValue());
					showDialog(NO_INTERNET_DIALOG_ID,argsBundle);
				}
			}
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			// The no-title feature has to be requested before setContentView or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.channel_list_view);
			
			AdView mAdView= (AdView) findViewById(R.id.adMobsSportRadio);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			
			// The filters are registered on BaseElement itself, before any page is parsed, so they
			// apply to every parse that follows.
			BaseElement.addElementFilterFor(UlElement.class, new ULFilter());
			BaseElement.addElementFilterFor(SectionElement.class, new SectionFilter());
			
			Intent intent = getIntent();
			ListView listView = (ListView)findViewById(R.id.channelListView);
			
			 // Both extras are required; toString on a missing extra throws and onCreate fails.
			 String Value = intent.getCharSequenceExtra("Value").toString();
			 
			 listType = intent.getCharSequenceExtra("Local").toString();
			 
			// The only starting row is a loading row that carries the first page URL;
			// onUpdateContent removes the last row on each page, which is this one the first time.
			Vector<RadioListItems> objects = new Vector<RadioListItems>();
			
			/*************For downloading next page*********/
	        objects.addElement(new LastRadioListItems(Value));
	        
	      //////////Start Downloading..
	        
	        
	        bgParser = new BackgroundParser(null,this);
			// The adapter gets the parser too, so the loading row can reach it.
			mAdapter = new RadioListAdapter(this, objects, listView, bgParser,listType); 
			
			int connectivityState = NetworkManager.getInternetConnectivityType(this);
			
			// The connected bit must be set to load at all. Wi-Fi starts loading at once, mobile
			// data asks first, and otherwise the type is reported as unknown. Both prompts start
			// loading through startLoadingContent on Continue.
			if((connectivityState & NetworkManager.STATE_NET_CONNECTED) != 0) {
							
				if((connectivityState & NetworkManager.NET_TYPE_WIFI) != 0) {
					bgParser.addUrl(Value).start();
				}
				else if((connectivityState & NetworkManager.NET_TYPE_MOBILE_DATA) != 0) {
					Bundle bundle = new Bundle();
					bundle.putString("Value", Value);
					showDialog(INTERNET_ON_MOBILE_DATA_DIALOG_ID,bundle);
				}
				else {
					Bundle bundle = new Bundle();
					bundle.putString("Value", Value);
					showDialog(INTERNET_ON_UNKNOWN_DIALOG_ID,bundle);
				}
			}
			else {
				Bundle bundle = new Bundle();
				bundle.putString("Value", Value);
				showDialog(NO_INTERNET_DIALOG_ID,bundle);
			}
			// The adapter is attached after loading may already have begun, but rows are only
			// changed on the UI thread in onUpdateContent, so they arrive after this.
			listView.setAdapter(mAdapter);
	    	listView.setOnItemClickListener(this);
		}
		
		
		/**
		 * Shared by the Continue button and the Wi-Fi reconnect callback; a null URL does nothing.
		 */
		public void startLoadingContent(String Value) {
			if(Value != null) {
				bgParser.addUrl(Value).start();
			}
		}
		
		/**
		 * Besides finishing with a slide transition, this unregisters the connectivity monitor if
		 * it is still registered, so the receiver does not outlive the activity.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
			overridePendingTransition(R.anim.animation_left_slide_enter, R.anim.animation_right_slide_exit);
			if(wifiSettingHandle != null) {
				if(wifiSettingHandle.isListening()) {
					unregisterReceiver(wifiSettingHandle.getMonitor());
				}
				wifiSettingHandle=null;
			}
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) { 
			super.onConfigurationChanged(newConfig);
			// Any configuration change locks the screen back to portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		/**
		 * Dismisses its dialog, then starts loading the URL it was built with.
		 */
		private class ContinueClickListener implements DialogInterface.OnClickListener {
			private Context context = null;
			private String value = null;
			public ContinueClickListener(Context context,String value) {
				this.context = context;
				this.value = value;
			}
			@Override
			public void onClick(DialogInterface dialogBox, int which) {
				dialogBox.dismiss();
				startLoadingContent(this.value);
			}
		}
		
		/**
		 * The Wi-Fi Settings button registers mMonitor for connectivity broadcasts and opens the
		 * system Wi-Fi settings. When the monitor reports a connection, the stored URL starts
		 * loading and the dialog closes. isListening records whether the receiver is registered,
		 * so cleanup and onBackPressed unregister only in that case.
		 */
		private class WiFiSettingClickListener implements DialogInterface.OnClickListener {
			private Context context = null;
			private String value = null;
			private Dialog dialog = null;
			private boolean isListening = false;
			private InternetMonitor mMonitor = new InternetMonitor(nthrRadioSportsActivity.this,new IInternetStateChanged() {
				@Override
				public void OnInternetStateChanged(InternetMonitor monitor,int state, int extra) {
					// Only the connected state triggers loading. The receiver is unregistered right
					// away so a later broadcast can't start the parser a second time.
					if(state == NetworkManager.STATE_NET_CONNECTED) {
						startLoadingContent(value);
						unregisterReceiver(mMonitor);
						isListening=false;
						if(dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
			
			public WiFiSettingClickListener(Context context,String value) {
				this.context = context;
				this.value = value;
			}
			
			public boolean isListening() {
				return this.isListening;
			}
			
			public InternetMonitor getMonitor() {
				return this.mMonitor;
			}
			
			/**
			 * Unregisters only while listening, and dismisses the dialog only if it is showing.
			 */
			public void cleanup() {
				if(this.isListening) {
					unregisterReceiver(mMonitor);
				}
				if(dialog != null) {
					if(dialog.isShowing()) {
						dialog.dismiss();
					} 
				}
			}
			
			public Dialog setDialogHandle(Dialog dialog) {
				this.dialog = dialog;
				return this.dialog;
			}
			
			public String getValue() {
				return this.value;
			}
			
			/**
			 * The receiver is registered before the settings screen opens, so a connection made
			 * there is seen.
			 */
			@Override
			public void onClick(DialogInterface dialogBox, int which) {
				IntentFilter iFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(mMonitor, iFilter);
				isListening = true;
	       		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		}
		
		/**
		 * Ignores taps while a lookup is running. Otherwise it shows the progress dialog, records
		 * the station title and highlighted row, and starts FetchSpecificChannel with this
		 * activity as listener.
		 */
		@Override
		@SuppressLint("NewApi") 
		public void onItemClick(AdapterView<?> listAdapter, View listView, int position,long id) {
			if(!isContentProviderDiscovering) {
				loadingDialogHandle = ProgressDialog.show(this, "Wait", " Radio");
				isContentProviderDiscovering = true;
				RadioListItems selectedItem = (RadioListItems)listAdapter.getItemAtPosition(position);
				SelectedStationName  = selectedItem.getRadioStationTitle();
				if(selectedItem instanceof RadioListItems) {
					
					String  link = selectedItem.getRadioLink();
					mAdapter.setRadioPlayingIndex(position);
					
					
					// The row's link is fetched in the background; this activity gets the result
					// as a listener.
					new FetchSpecificChannel(this,link,selectedItem).execute();
					
				}
				else {
					isContentProviderDiscovering = false;
					loadingDialogHandle.dismiss();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						DialogInfo showInfo = new DialogInfo("Error", "No Service Provider for now");
		    			showInfo.show(getFragmentManager(), "dialog");
					} 
					else {
						createLegacyDialogOnUIThread();
					}
				}
			}
		}
		
		/**
		 * Acts only while the progress dialog is showing, so a notification after the lookup has
		 * ended changes nothing.
		 */
		@Override
		public void onNotifyNetworkError() {
			if((loadingDialogHandle != null) && (loadingDialogHandle.isShowing())) {
				loadingDialogHandle.dismiss();
				createLegacyDialogOnUIThread();
				isContentProviderDiscovering = false;
			}
		}
		
		@Override
		public void onNotifyMobileDataOnly() {
			//No op. have to implement this :-( 
		}
		
		@Override
		public void onNotifyDownloadComplete() {
			//No op. have to implement this :-( 
		}
		
		@Override
		public void onNotifyDownloadStarted() {
			//No op. have to implement this :-( 
		}
		
		/**
		 * Background task that downloads the text at URL and removes every '(' ')' and ';' so a
		 * wrapped object parses. For example, ({"Streams":[...]}); becomes {"Streams":[...]}. The
		 * first "MP3" entry in Streams supplies the URL that starts RadioPlayer. Failures are
		 * sorted by exception type and passed to mCallback on the UI thread.
		 */
		private class EntityParser extends AsyncTask<String,Void,Void> {
			private Context context = null;
			private com.seldarel.dialogs.LoadingDialog waitDialogHandle = null;
			private String URL = "";
			private OnErrorNotifier mCallback = null;
			private RadioListItems item = null;
			
			public EntityParser(Context context,String Url,RadioListItems item,OnErrorNotifier mCallback) {
				this.context = context;
				this.waitDialogHandle = new com.seldarel.dialogs.LoadingDialog(context);
				this.waitDialogHandle.setOnShowListener(this.waitDialogHandle);
				this.URL = Url;
				this.mCallback = mCallback;
				this.item = item;
			}
			
			@Override
			protected Void doInBackground(String... params) {
				boolean hasErrorOccured = false;
				Exception occurredExp = null;
				int errorType = 0;
				try {
					
		            String streamUrl ="";
		            String Parse_Data = NetworkManager.getHTML(URL, StreamRequester.class);
		            Parse_Data = Parse_Data.replace("(", "");
		            Parse_Data = Parse_Data.replace(")", "");
		            Parse_Data = Parse_Data.replace(";", "");
		         
		            //Get the URL from .json.
		          
		            json = new JSONObject(Parse_Data);
		            Streams = json.getJSONArray(TAG_STREAMS);
		            // Entries of other media types are skipped, and the loop stops at the first
		            // MP3 one.
		            for(int i = 0; i < Streams.length(); i++){
		            JSONObject stream = Streams.getJSONObject(i);
		            String  mediaType = stream.getString(TAG_MEDIA_TYPE); 
		            
		             if(mediaType.equals("MP3")) {
		            	 streamUrl = stream.getString(TAG_URL);
		            	 // The value is discarded, but an entry without StreamId throws
		            	 // JSONException here and the JSON error path is taken.
		            	 stream.getString(TAG_ID);
		                  break;
		             }
		            }
		            
		        			      // streamUrl starts empty, so empty here means no MP3 entry was
		        			      // found.
		        			      if((streamUrl != null) && (!streamUrl.equals(""))) {
		                	  
		        			// The player gets the stream URL under "Video", the schedule under
		        			// "key1", and the station item built from the tapped title.
		        			Intent videoPlayerIntent = new Intent(getApplicationContext(), RadioPlayer.class);
		        			videoPlayerIntent.putExtra("Video", streamUrl);
		        			// Passes the schedule of the last station page parsed, null if it had
		        			// none.
		        			videoPlayerIntent.putExtra("key1", scheduleList);
		        			videoPlayerIntent.putExtra(RadioPlayer.EXTRA_RADIO_STATION,item);
		        			startActivity(videoPlayerIntent);
		        			
		        			overridePendingTransition(R.anim.animation_right_slide_enter, R.anim.animation_left_slide_exit);
		        			if((loadingDialogHandle != null) && (loadingDialogHandle.isShowing())) {
		    					loadingDialogHandle.dismiss();
		    				}
		        		
				              }
		        			      else {
		        			    	  hasErrorOccured = true;
		        			    	  errorType = ERR_JSON_PARSE_EXP;
		        			    	  occurredExp = new Exception("no suitable link found");
		        			      }
		            
				}
				 catch (ClientProtocolException e) {
					hasErrorOccured = true;
					occurredExp = e;
					errorType = ERR_CLIENT_PROTO_EXP;
				}
				catch (IOException e) {
					hasErrorOccured = true;
					occurredExp = e;
					errorType = ERR_IO_EXP;
				} catch (JSONException e) {
					hasErrorOccured = true;
					occurredExp = e;
					errorType = ERR_JSON_PARSE_EXP;
				}
				catch(Exception e) {
					hasErrorOccured = true;
					occurredExp = e;
					errorType = ERR_UNKNOWN_EXP;
				}
				// Cleared on success and on failure alike, so the list takes taps again either
				// way.
				isContentProviderDiscovering = false;
				if(hasErrorOccured) {
					// The callback is the activity, whose onError closes the progress dialog and
					// shows an error dialog.
					if(mCallback != null) {
						final int type = errorType;
						final Exception exp = occurredExp;
						// The callback shows a dialog, so it runs on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCallback.onError(type, exp.getMessage(), -1, exp);
							}
						});
					}
				}
				return null;
			}
		}
		
		/**
		 * Depth-first, pre-order search that returns the first ScriptElement, which may be root
		 * itself, or null when the subtree has none.
		 */
		private BaseElement searchScriptElement(BaseElement root)
		{
		    if (root instanceof ScriptElement)
		    {
		        return(root);
		    }
		    for (BaseElement childs : root.childNode)
		    {
		        BaseElement target = searchScriptElement(childs);
		        if (target != null)
		            return(target);
		    }
		    return(null);
		}
		
		/**
		 * Static, so it is shared by every instance; each station page parsed replaces it, with
		 * null when the page has no schedule.
		 */
		private static String scheduleList[] = null;
		
		 /**
		  * Walks the items from last to first and keeps only those that contain Title":". For
		  * each, the text up to the next quote after Title":" and after Start":" is taken.
		  * Example: {"Start":"10:00","Title":"News" becomes "   10:00      News". The array is
		  * sized to every item, so with three items of which two have titles the result is [later,
		  * earlier, null]. An item with a title but no Start throws, and the exception is printed,
		  * leaving the entries filled so far.
		  */
		 public void makeScheduleList(String[] scheduleItems) { 
			 final String TAG_TITLE = "Title";
			 final String TAG_START = "Start";
			 String[] titleParts ;
			 String[] startParts ;
			 
            try {  
            	int j=0;
            	scheduleList = new String[scheduleItems.length];
                
                for (int i = scheduleItems.length -1; i >=0 ; i--) {
                	
                	if(scheduleItems[i].contains(TAG_TITLE+"\":\"")){
                		 titleParts = scheduleItems[i].split(TAG_TITLE+"\":\"")[1].split("\"");
                		 startParts= scheduleItems[i].split(TAG_START+"\":\"")[1].split("\"");
                		 
                		 scheduleList[j] = "   "+startParts[0]+"      "+titleParts[0];
                		 
                		j++;
                	}
                	 
                }

            } catch (Exception e) {
            	e.printStackTrace();            }

		 }

        /**
         * Handles a parsed station page. It takes the first element matched by the "script script"
         * query, builds the schedule, and pulls the stream path that EntityParser fetches. If
         * there is no usable path, it shows an error dialog. If the script is missing or a step
         * throws, it opens ServiceDownActivity.
         */
        @Override
		public void onNotifyResults(Object[] results) {
			boolean isServiceDiscoveryAvailable =  true;
			boolean hasExceptionOccured = false;
			
			 String scriptText = "" ;
			 String bracketFree = "";
			
			 try {
				if(results[0] instanceof BaseElement) {
						BaseElement element = (BaseElement)results[0];
						// The script comes from BaseElement's static query, not from inside
						// results[0]; an empty result throws, and the exception path is taken.
						BaseElement scriptTag = ((Vector<BaseElement>)BaseElement.get("script script")).get(0);
						if(scriptTag != null) {
					            
							        scriptText = scriptTag.innerHTML.toString();
					              
					                  ///////////////Scduling////////
					                  
						                  String[] streamParts = scriptText.split("StreamUrl");
						                  
						                  // Brackets become && so the items array can be cut out
						                  // by splitting. "items":[{a},{b}] turns into
						                  // "items":&&{a},{b}&&, which gives {a},{b} and then one
						                  // piece per item once split on }.
						                  bracketFree =scriptText.replace("[", "&&");
						                  bracketFree =bracketFree.replace("]", "&&");
						                  
						                  	// The schedule is optional, and the stream lookup
						                  	// below runs either way.
						                  	// A page without items hands the player no schedule.
						                  	scheduleList = null;
						                  	if(bracketFree.contains("items")){
						                  		String[] scheduleItems = bracketFree.split("\"items\":&&")[1].split("&&")[0].split("\\}");
						                  		makeScheduleList(scheduleItems);
						                  	}
				                  
							
						   // The value is split on a fixed host prefix, and the rest after it
						   // becomes EntityParser's URL. If the prefix is missing there is one
						   // part, and the lookup counts as having no service.
						   String streamPath[] = streamParts[1].split("\"")[2].split("http://stream.radiotime.com");
							
							 if(streamPath.length  > 1) {
								                          
								RadioListItems stationItem = new RadioListItems(SelectedStationName);
								new EntityParser(nthrRadioSportsActivity.this, streamPath[1], stationItem, this).execute();
								 
							}
							else {
								isServiceDiscoveryAvailable = false;
							}
							
					   }
						else {
							isServiceDiscoveryAvailable =  false;
							hasExceptionOccured = true;
						}
					
					}
					
			
				// The error dialog and flag reset happen only while the progress dialog is still
				// showing.
				if(isServiceDiscoveryAvailable == false) {
					if((loadingDialogHandle != null) && (loadingDialogHandle.isShowing())) {
						loadingDialogHandle.dismiss();
						createLegacyDialogOnUIThread();
						isContentProviderDiscovering = false;
					}
				}
				
				
			} catch (Exception e) {
				hasExceptionOccured = true;
			}
			
			// A missing script or any exception ends in ServiceDownActivity rather than the error
			// dialog.
			if(hasExceptionOccured ){
				if((loadingDialogHandle != null) && (loadingDialogHandle.isShowing()) ) {
					loadingDialogHandle.dismiss();
				}
				isContentProviderDiscovering = false;
				 Intent i = new Intent(nthrRadioSportsActivity.this,ServiceDownActivity.class);
				 startActivity(i);
			}
		}
        
        /**
         * Turns one list item into a station row and returns null for anything that is not an
         * LiElement; the caller skips those. The name is the text between <h3> and </h3> in the
         * anchor, so <h3>Radio X</h3> gives "Radio X". The image name is the first quoted value in
         * a div nested inside the anchor's first child. The link is the anchor's href. A markup
         * layout other than this throws out of the method.
         */
        private RadioListItems parseItem(BaseElement element) {
        	RadioListItems retValue = null;
        	if(element instanceof LiElement) {
        		AnchorElement stationAnchor = ((AnchorElement)(element).childNode.elementAt(0));
        		 String Title  =stationAnchor.innerHTML.toString().trim();
        		 String[] h3Parts = Title.split("<h3>");
        		 String[] nameParts = h3Parts[1].split("</h3>");
        		 
        		 DivElement imageDiv = ((DivElement)stationAnchor.childNode.get(0).childNode.get(0).childNode.get(1));
        		 Title = imageDiv.innerHTML.toString().trim();
        		 String[] imageParts = Title.split("\"");
        		
        		 String name;
					try {
						name = new String(nameParts[0].getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						name = nameParts[0];
					}
        		 retValue = new RadioListItems(name).setImgCacheName(imageParts[1])
				                   				.setRadioLink(stationAnchor.getAttribute("href"))
				                   				.setCacheUpdateTime(new Date());
        	}
        	return retValue;
        }

		/**
		 * Runs on the UI thread. It removes the trailing loading row, adds this page's station
		 * rows, and appends a new loading row while more pages remain. The loading row is read
		 * before posting, while it is still last.
		 */
		@Override
		public void onUpdateContent(Object content,boolean hasNext) {
			
			final int lastItem =mAdapter.getCount() -1;
			final BaseElement newResults = (BaseElement)content;
			final RadioListItems loadingElement = mAdapter.getItem(lastItem);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					mAdapter.remove(loadingElement);
					if(newResults != null) {
						final Vector<BaseElement> stationLists = ((Vector<BaseElement>) BaseElement.get(".list-results"));
						
						String nextLink=null,url=null,maxOffsetStr=null;
						AnchorElement anchorElem = null;
						int nextOffset = 0,maxOffset=0;
						try {
							// The pagination text such as "1-20 of 150<span>" gives nextOffset 20
							// from between '-' and the first space, and maxOffset 150 from after
							// the last space up to '<'. Any mismatch is swallowed, and then no
							// next page is queued.
							SectionElement sectionElem =(SectionElement) ((Vector<BaseElement>) BaseElement.get(".search-results")).get(0);
							DivElement paginationDiv = (DivElement) sectionElem.childNode.get(0);
							DivElement paginationNext = (DivElement) paginationDiv.childNode.get(0);
							DivElement divContainingPageOffset = (DivElement) paginationNext.childNode.get(0);
							
							String pageOffsetString = divContainingPageOffset.innerHTML.toString().trim();
							pageOffsetString = pageOffsetString.substring(pageOffsetString.indexOf('-') + 1);
							nextLink = pageOffsetString.substring(0,pageOffsetString.indexOf(' '));
							nextOffset = Integer.parseInt(nextLink);
							
							maxOffsetStr = pageOffsetString.substring(pageOffsetString.lastIndexOf(' ') + 1, pageOffsetString.indexOf('<'));
							maxOffset = Integer.parseInt(maxOffsetStr);
							
							anchorElem = (AnchorElement) paginationNext.childNode.get(0).childNode.get(0);
						}
						catch(Exception e) {
							
						}
						if(anchorElem != null) {
							url = anchorElem.getAttribute("href");
							if(url != null) {
								try {
									url = URLDecoder.decode(url, "ASCII");
									url = url.replaceAll("&amp;", "&");
									
									// The href is decoded and &amp; unescaped, then everything
									// after its last '=' is replaced with the next offset, so
									// ?q=x&offset=0 becomes ?q=x&offset=20.
									url = url.substring(0, url.lastIndexOf('=')+1);
									url += nextOffset;
									
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// A page reading "141-150 of 150" gives 150 < 150, which is false,
								// so the last page queues nothing and gets no loading row.
								if(nextOffset < maxOffset) {
									bgParser.addUrl(url);
								}
							}
						}
						
						if(stationLists != null) {
							// Station rows are the children of the second .list-results match.
							Vector<BaseElement> stationRows = stationLists.elementAt(1).childNode;
							for(BaseElement eachElement: stationRows) {
								RadioListItems item = parseItem(eachElement);
								if(item != null) {
									
									// With listType "Local", each parsed row is also stored as a
									// favourite. Storage failures are ignored so the list still
									// fills.
									if(listType.equals("Local")){
									try{
										LocalDbHandaler db = new LocalDbHandaler(nthrRadioSportsActivity.this);
										FavItem contact = new FavItem();
										contact.setName(item.getRadioStationTitle());
										contact.setUrlLink(item.getRadioLink());
										contact.setimageLink(item.getImgCacheName());
										db.addFavourites(contact);
										db.close();			
										}catch(Exception e){
										}
									}
									// Every parsed row is added whether or not the favourite save
									// succeeded.
									mAdapter.add(item);
								}
							}
							
							if(url != null) {
								if(nextOffset < maxOffset) {
									mAdapter.add(new LastRadioListItems(url));
								}
							}
							
							ListView listView = (ListView)findViewById(R.id.channelListView);
							listView.invalidate();
							
							// Reached only when the list results were found; it calls resetParser
							// after this page's static queries have been read.
							BaseElement.resetParser(false);
						}
					}
				}
			});
		}

		@Override
		public void onParserPaused() {
			/*** No Op **/
		}
			
		@Override
		public void onCancel() {
			/** No-OP **/
		}

		/**
		 * Reached from EntityParser through runOnUiThread. It dismisses the progress dialog, shows
		 * an error through a fragment dialog on Honeycomb and later or an AlertDialog before that,
		 * and takes taps again.
		 */
		@Override
		@SuppressLint("NewApi") 
		public void onError(int errorCode, String message, int extra,Exception exp) {
			exp.printStackTrace();
			if((loadingDialogHandle != null) && (loadingDialogHandle.isShowing())) {
				loadingDialogHandle.dismiss();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DialogInfo showInfo = new DialogInfo("Error", "No Service Provider");
				showInfo.show(getFragmentManager(), "dialog");
			}
			else {
				createLegacyDialogOnUIThread();
			}
			isContentProviderDiscovering = false;
		}
		
		/**
		 * Posts to the UI thread, so callers on any thread can use it; Dismiss just closes the
		 * dialog.
		 */
		private void createLegacyDialogOnUIThread() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(nthrRadioSportsActivity.this)
                    .setTitle("Error")
                    .setMessage("Unable to discover any live provider")
                    .setCancelable(false)
                    .setPositiveButton("Dismiss",  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							/** No Op **/
						}
                    }).create().show();
				}
			});
		}
		
}
