/*
 * Shows a list of radio stations parsed from paged HTML results and, when one is tapped, resolves
 * its live stream and opens the player. onCreate reads the connectivity bit mask and either starts
 * the background parser at once or first asks through a dialog; the no-internet dialog can wait
 * for a connection and then start loading by itself. Parsed pages arrive in onUpdateContent, which
 * swaps the trailing loading row for station rows and, when more pages exist, adds a new loading
 * row. A tap starts FetchSpecificChannel; onNotifyResults cuts a stream path and a schedule out of
 * a script element and hands the path to EntityParser, which fetches the stream list and starts
 * RadioPlayer.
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

public class RadioSportActivity extends Activity implements
		AdapterView.OnItemClickListener, ParsedContentListener,
		NetworkNotify, OnErrorNotifier {
	/**
	 * Ids passed to showDialog; onCreateDialog builds a dialog only for the unknown-network,
	 * mobile-data and no-internet ids.
	 */
	private static final int ALWAYS_SHOW_RUN_DIALOG_ID = 250;
	private static final int FIRST_RUN_DIALOG_ID = 251;
	private static final int INTERNET_ON_UNKNOWN_DIALOG_ID = 252;
	private static final int INTERNET_ON_MOBILE_DATA_DIALOG_ID = 253;
	private static final int NO_INTERNET_DIALOG_ID = 254;
	private static final int CHANNEL_LOADING_DIALOG_ID = 255;
	private static final int WHATS_NEW_DIALOG_ID = 249;
	/**
	 * Title of the last tapped station, set in onItemClick and read in onNotifyResults to name the
	 * item sent to the player; it is static, so it is shared across all instances of this
	 * activity.
	 */
	public static String SelectedStationName="";
    /**
     * JSON keys read from the stream list in EntityParser: Streams names the array, and each entry
     * supplies MediaType, Url and StreamId.
     */
    private static final String TAG_ID = "StreamId";
	private static final String TAG_MEDIA_TYPE = "MediaType";
	private static final String TAG_STREAMS = "Streams";
	private static final String TAG_URL = "Url";
	

	/**
	 * Progress dialog opened by onItemClick; the success path in EntityParser and each error
	 * callback dismiss it if it is still showing.
	 */
	private ProgressDialog loadingDialogHandle = null;
	/**
	 * True from a tap until the lookup ends, and onItemClick ignores taps while it is set. It is
	 * cleared by onError, onNotifyNetworkError, the failure paths of onNotifyResults and the end
	 * of EntityParser's background work.
	 */
	private boolean isContentProviderDiscovering = false;
	/**
	 * Created once in onCreate and shared by the adapter, the dialog listeners and
	 * onUpdateContent, which hands it the next page URL.
	 */
	private BackgroundParser bgParser = null;
	private RadioListAdapter mAdapter = null;
	/**
	 * Non-null while a no-internet dialog listener exists; onResume uses it to reshow that dialog,
	 * and onBackPressed uses it to unregister its monitor.
	 */
	public WiFiSettingClickListener wifiSettingHandle = null;
	/**
	 * Taken from the "Local" intent extra; when it equals "Local", onUpdateContent also stores
	 * each parsed station as a favourite in the local database.
	 */
	String listType="";
	/**
	 * Written by EntityParser on its background thread for each stream lookup.
	 */
	JSONArray Streams = null;
	JSONObject json = null;

	/**
	 * Builds and shows the dialog for the three connectivity ids itself. args must be non-null and
	 * carry "Value", the URL to load on continue; every showDialog call in this class passes such
	 * a bundle.
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Handling Arguments Here
		String Value = args.getString("Value");

		switch (id) {
		case INTERNET_ON_UNKNOWN_DIALOG_ID:
			// Not cancelable, so the user must choose Continue, which loads Value, or Exit.
			builder.setCancelable(false);
			builder.setTitle("Internet is Unknown");
			builder.setMessage("Unable to determine Internet Type");
			builder.setPositiveButton("Continue", new ContinueClickListener(
					this, Value));
			builder.setNegativeButton("Exit",
					new com.seldarel.dialogs.ExitClickListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();

			break;
		case INTERNET_ON_MOBILE_DATA_DIALOG_ID:
			builder.setCancelable(false);
			builder.setTitle("3G Internet Active");
			builder.setMessage("Continue using 3G network? This may incur additional cost.");
			builder.setPositiveButton("Continue", new ContinueClickListener(
					this, Value));
			builder.setNegativeButton("Exit",
					new com.seldarel.dialogs.ExitClickListener(this));

			AlertDialog alert = builder.create();
			alert.show();
			break;
		case NO_INTERNET_DIALOG_ID:
			builder.setCancelable(false);
			builder.setTitle("Internet Required");
			builder.setMessage("This program requires active internet connection to function properly.");
			// A previous listener is cleaned up first, so its receiver is unregistered if it was
			// listening and its dialog is dismissed; this matters when onResume shows the dialog
			// again.
			if (wifiSettingHandle != null) {
				wifiSettingHandle.cleanup();
				wifiSettingHandle = null;
			}
			wifiSettingHandle = new WiFiSettingClickListener(this, Value);
			builder.setNeutralButton("WiFi Settings", wifiSettingHandle);
			builder.setNegativeButton("Exit",
					new com.seldarel.dialogs.ExitClickListener(this));

			AlertDialog alert2 = builder.create();
			alert2.show();

			// handle state. we would want to start monitoring system
			// for state changes. attach it to wiFiSettingHandle
			wifiSettingHandle.setDialogHandle(alert2);
			break;

		}
		return super.onCreateDialog(id, args);
	}

	/**
	 * Neutral-button listener of the no-internet dialog. A click registers mMonitor for
	 * connectivity broadcasts and opens the WiFi settings; on the first connected event the
	 * monitor loads value, unregisters itself and dismisses the stored dialog. isListening records
	 * whether the receiver is registered, so cleanup and onBackPressed unregister only when it is.
	 */
	private class WiFiSettingClickListener implements
			DialogInterface.OnClickListener {
		private Context context = null;
		private String value = null;
		private Dialog dialog = null;
		private boolean isListening = false;
		/**
		 * Registered on the enclosing activity, so it is also unregistered through the activity in
		 * cleanup and onBackPressed.
		 */
		private InternetMonitor mMonitor = new InternetMonitor(
				RadioSportActivity.this, new IInternetStateChanged() {

					@Override
					public void OnInternetStateChanged(
							InternetMonitor monitor, int state, int extra) {
						// Only the connected state counts. The monitor unregisters itself on the first
						// such event, so the content is loaded only once.
						if (state == NetworkManager.STATE_NET_CONNECTED) {
							// disconnect this receiver.
							startLoadingContent(value);
							unregisterReceiver(mMonitor);
							isListening = false;
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}
				});

		public WiFiSettingClickListener(Context context, String value) {
			this.context = context;
			this.value = value;
		}

		public boolean isListening() {
			return isListening;
		}

		public InternetMonitor getMonitor() {
			return mMonitor;
		}

		/**
		 * Guarding on isListening matters because Context.unregisterReceiver throws
		 * IllegalArgumentException for a receiver that is not registered.
		 */
		public void cleanup() {
			if (isListening) {
				unregisterReceiver(mMonitor);
			}
			if (dialog != null && dialog.isShowing()) {

				dialog.dismiss();
			}
		}

		public Dialog setDialogHandle(Dialog dialog) {
			this.dialog = dialog;
			return this.dialog;
		}

		public String getValue() {
			return this.value;
		}

		@Override
		public void onClick(DialogInterface dialogBox, int which) {
			// The monitor is registered before the settings screen opens, so it is already
			// listening while the user switches networks there.
			registerReceiver(mMonitor, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			isListening = true;
			startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		}

	}

	/**
	 * Positive-button listener of the mobile-data and unknown-network dialogs: it closes the
	 * dialog and starts loading the URL it was built with.
	 */
	private class ContinueClickListener implements
			DialogInterface.OnClickListener {
		private Context context = null;
		private String value = null;

		public ContinueClickListener(Context context, String value) {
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
	 * On return from the WiFi settings screen with the connected bit still clear, the dialog is
	 * shown again for the same URL. That rebuilds the listener and cleans up the old one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is shown again only when the STATE_NET_CONNECTED bit is clear in the same
		// connectivity bit mask that onCreate reads.
		if (wifiSettingHandle != null) {
			// only happens when we already have this dialog open
			if ((NetworkManager.getInternetConnectivityType(this)
					& NetworkManager.STATE_NET_CONNECTED) != NetworkManager.STATE_NET_CONNECTED) {
				Bundle argsBundle = new Bundle();
				argsBundle.putString("Value", wifiSettingHandle.getValue());
				showDialog(NO_INTERNET_DIALOG_ID, argsBundle);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_list_view);
		AdView adView = (AdView)this.findViewById(R.id.adMobsSportRadio);
		AdRequest adRequest = new AdRequest.Builder()
								.build();
		
		adView.loadAd(adRequest);

		// any default element filters here
		BaseElement.addElementFilterFor(UlElement.class, new ULFilter());
		// The filters are added through static calls on BaseElement before any URL is handed to
		// the parser below.
		BaseElement.addElementFilterFor(SectionElement.class,
				new SectionFilter());
		Intent intent = getIntent();
		ListView listView = (ListView) this.findViewById(R.id.channelListView);
		// Both the "Value" and "Local" extras must be present: getCharSequenceExtra returns null
		// for a missing one, and toString then throws NullPointerException.
		String Value = intent.getCharSequenceExtra("Value").toString();
		
		listType=intent.getCharSequenceExtra("Local").toString();
		// The list starts with one LastRadioListItems holding the first page URL; it serves as the
		// trailing loading row that onUpdateContent removes when results arrive.
		Vector<RadioListItems> objects = new Vector<RadioListItems>();
		objects.addElement(new LastRadioListItems(Value));
		bgParser = new BackgroundParser(null, RadioSportActivity.this);
		mAdapter = new RadioListAdapter(RadioSportActivity.this, objects,
				listView, bgParser,listType);

		// cType is a bit mask. For example, a WiFi connection sets both STATE_NET_CONNECTED and
		// NET_TYPE_WIFI, so parsing starts at once. A mobile data connection asks for confirmation
		// first, and a connection with neither type bit shows the unknown-network dialog. With the
		// connected bit clear, the no-internet dialog appears.
		int cType = NetworkManager.getInternetConnectivityType(this);
		if ((cType & NetworkManager.STATE_NET_CONNECTED) != 0) {
			if ((cType & NetworkManager.NET_TYPE_WIFI) != 0) {
				bgParser.addUrl(Value).start();
			} else if ((cType & NetworkManager.NET_TYPE_MOBILE_DATA) != 0) {
				Bundle bundle = new Bundle();
				bundle.putString("Value", Value);
				showDialog(INTERNET_ON_MOBILE_DATA_DIALOG_ID, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("Value", Value);
				showDialog(INTERNET_ON_UNKNOWN_DIALOG_ID, bundle);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("Value", Value);
			showDialog(NO_INTERNET_DIALOG_ID, bundle);
		}
		 
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(RadioSportActivity.this);
	}

	/**
	 * Entry point used by the dialog listeners once the user agrees or a connection appears; a
	 * null URL does nothing.
	 */
	public void startLoadingContent(String Value) {
		if (Value != null)
			bgParser.addUrl(Value).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.animation_left_slide_enter,
				R.anim.animation_right_slide_exit);

		// The monitor is unregistered only if the WiFi listener registered it; dropping the handle
		// stops onResume from reshowing the no-internet dialog.
		if (wifiSettingHandle != null) {
			if (wifiSettingHandle.isListening()) {
				unregisterReceiver(wifiSettingHandle.getMonitor());
			}
			wifiSettingHandle = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change delivered here locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// nothing else to be done.
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> listAdapter, View listView,
			int position, long id) {
		// A tap during an ongoing lookup is ignored, so only one stream lookup and one progress
		// dialog exist at a time.
		if (!isContentProviderDiscovering) {
			loadingDialogHandle = ProgressDialog.show(this, "Wait", " Radio");
			isContentProviderDiscovering = true;
			RadioListItems selectedItem = (RadioListItems) listAdapter
					.getItemAtPosition(position);
			// Stored statically because onNotifyResults needs the title later, when it builds the
			// item for the player.
			SelectedStationName=selectedItem.getRadioStationTitle();
			if (selectedItem instanceof RadioListItems) {

				String link = selectedItem.getRadioLink();
				// update the "Now Playing" icon to show
				mAdapter.setRadioPlayingIndex(position);
				new FetchSpecificChannel(this, link, selectedItem).execute();
			} else {
				isContentProviderDiscovering = false;
				loadingDialogHandle.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					DialogInfo showInfo = new DialogInfo("Error",
							"No Service Provider for now");
					showInfo.show(getFragmentManager(), "dialog");
				} else {
					createLegacyDialogOnUIThread();
				}
			}
		}
	}

	@Override
	public void onNotifyNetworkError() {
		// Acts only while the progress dialog is showing: it closes the dialog, shows the legacy
		// error dialog and clears the flag so a new tap can start another lookup.
		if (null != loadingDialogHandle)
		{
			if (loadingDialogHandle.isShowing() == true) {
				loadingDialogHandle.dismiss();
				createLegacyDialogOnUIThread();
				isContentProviderDiscovering = false;
			}
		}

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

	/**
	 * Depth-first search that returns root if it is a ScriptElement. Otherwise it returns the
	 * first ScriptElement found among the descendants in child order, or null if there is none.
	 */
	private BaseElement searchScriptElement(BaseElement root) {
		BaseElement retValue = null;
		if (!(root instanceof ScriptElement)) {
			BaseElement temp = null;
			for (BaseElement childs : root.childNode) {
				temp = searchScriptElement(childs);
				if (temp != null) {
					retValue = temp;
					break;
				}
			}
		} else {
			retValue = root;
		}
		return retValue;
	}
	/**
	 * Shared by all instances and read by EntityParser when it starts the player; onNotifyResults
	 * resets it to null before each parse.
	 */
	private static String[] scheduleList=null;
	/**
	 * Builds one display row for each schedule item that contains a "Title":" field, walking the
	 * input from last to first, so rows come out in reverse order. The array is sized to the
	 * input, so slots past the matching items stay null. Example: pieces [A, B, x], where x has no
	 * title, give [B row, A row, null].
	 */
	public void makeScheduleList(String[] scheduleItems)
	{
		 try {  
			int j=0;
			 scheduleList=new String[scheduleItems.length];
	            for(int i=scheduleItems.length-1;i>=0;i--) {  
	            	
	            	if(scheduleItems[i].contains("\"Title\":\""))
	            	{
	            	// Title and start are the text after each key up to the next quote. An item
	            	// with a title but no "Start":" key throws ArrayIndexOutOfBoundsException,
	            	// which the catch below swallows, leaving the rows built so far.
	            	String[] titleParts=scheduleItems[i].split("\"Title\":\"")[1].split("\"");
	            	String[] startParts=scheduleItems[i].split("\"Start\":\"")[1].split("\"");
	            	// Each row is three spaces, the start value, six spaces and then the title.
	            	scheduleList[j] ="   "+startParts[0]+"      "+titleParts[0];
	    			j++;
	    			
	            	}
	            } 
	            
	            
		 }
	        catch(Exception ex) {  
	           
	        	ex.printStackTrace();
	        }  
		
	}
	// onNotifyResults will contain at least 1 element
	@Override
	public void onNotifyResults(Object[] results) {
		// Reads the station page result, where one script text yields both the schedule and the
		// stream path. Any exception along the way, such as an index error when a marker is
		// missing, ends in the service-down screen below.
		boolean hasExceptionOccured;
		try {
			boolean isServiceDiscoveryAvailable = true;
			hasExceptionOccured = false;
			if (results[0] instanceof BaseElement) {
				BaseElement element = (BaseElement) results[0];
				// The script is looked up through the static BaseElement.get with the selector
				// "script script", not through element; if the lookup yields nothing, get(0)
				// throws and the catch handles it.
				BaseElement scriptTag = ((Vector<BaseElement>) BaseElement
						.get("script script")).get(0);
				if (scriptTag != null) {
					// the script holds both the stream url and the schedule items
					String scriptText = scriptTag.innerHTML.toString();
					// streamParts[1] is the text after the first StreamUrl marker; it is cut
					// further when the stream path is extracted below.
					String[] streamParts = scriptText.split("StreamUrl");
					// Brackets become && so the items array can be cut out with plain splits.
					// Example: "items":[{a},{b}] becomes "items":&&{a},{b}&&. Taking the text
					// between the "items":&& marker and the next && gives {a},{b}, and splitting
					// on } gives {a and ,{b, one piece per item.
					String bracketFree = scriptText.replace("[", "&&").replace("]", "&&");
					// A page without schedule items hands the player no schedule.
					scheduleList = null;
					if (bracketFree.contains("items")) {
						String[] scheduleItems = bracketFree.split("\"items\":&&")[1]
								.split("&&")[0].split("\\}");
						makeScheduleList(scheduleItems);
					}
					// The third quote-separated piece after the marker is the URL. Example: the
					// text ":"<prefix>/path",... splits on quotes into "", ":" and
					// "<prefix>/path", so piece 2 is the URL. Splitting that on the fixed host
					// prefix gives "" and "/path".
					String[] streamPath = streamParts[1].split("\"")[2]
							.split("http://stream.radiotime.com");
					// If the URL does not contain that prefix, the split returns a single piece,
					// and the error dialog is shown instead of starting EntityParser.
					if (streamPath.length > 1) {
						RadioListItems stationItem = new RadioListItems(SelectedStationName);
						// This activity also serves as the OnErrorNotifier, so EntityParser
						// failures arrive in onError.
						new EntityParser(this, streamPath[1], stationItem, this).execute();
					} else {
						isServiceDiscoveryAvailable = false;
					}
				} else {
					isServiceDiscoveryAvailable = false;
					hasExceptionOccured = true;
				}
			}
			// The error dialog appears only while the progress dialog is still showing; otherwise
			// nothing is shown here.
			if (!isServiceDiscoveryAvailable && loadingDialogHandle != null
					&& loadingDialogHandle.isShowing()) {
				loadingDialogHandle.dismiss();
				createLegacyDialogOnUIThread();
				isContentProviderDiscovering = false;
			}
		} catch (Exception ex) {
			hasExceptionOccured = true;
		}
		if (hasExceptionOccured) {
			if (loadingDialogHandle != null && loadingDialogHandle.isShowing()) {
				loadingDialogHandle.dismiss();
			}
			isContentProviderDiscovering = false;
			Intent serviceDownIntent = new Intent(this, ServiceDownActivity.class);
			startActivity(serviceDownIntent);
		}
	}
	
	/**
	 * Fetches the stream list for one station, starts RadioPlayer with the first MP3 stream, and
	 * reports failures through mCallback. No MP3 link is reported like bad JSON.
	 */
	private class EntityParser extends AsyncTask<String, Void, Void> {
		private Context context = null;
		private com.seldarel.dialogs.LoadingDialog waitDialogHandle = null;
		/**
		 * Set by the constructor; onNotifyResults passes the part of the stream URL after the
		 * fixed host prefix.
		 */
		private String URL = "";
		private OnErrorNotifier mCallback = null;
		private RadioListItems item = null;
public EntityParser(Context context, String Url,
				RadioListItems item, OnErrorNotifier mCallback) {
			this.context = context;
			this.waitDialogHandle = new com.seldarel.dialogs.LoadingDialog(context);
			waitDialogHandle.setOnShowListener(waitDialogHandle);
			this.URL = Url;
			this.mCallback = mCallback;
			this.item = item;
		}

		/**
		 * The execute arguments are ignored; the URL comes from the constructor.
		 */
		@Override
		protected Void doInBackground(String... params) {
			boolean hasErrorOccured = false;
			Exception occurredExp = null;
			int errorType = 0;
			try {
				String Parse_Data="";
				String streamUrl="";
				// Every parenthesis and semicolon is removed from the response before it is parsed
				// as one JSON object, including those inside string values such as stream URLs.
				Parse_Data=NetworkManager.getHTML(URL, StreamRequester.class).replace("(", "").replace(")", "").replace(";", "");
				json = new JSONObject(Parse_Data);
				Streams = json.getJSONArray(TAG_STREAMS);
				
				 // looping through all streams
		           for(int i = 0; i < Streams.length(); i++){
		                   // Entries are visited in array order and the loop stops at the first
		                   // MP3 entry, so later MP3 entries are never used.
		                   JSONObject stream = Streams.getJSONObject(i);
		                  
		                   String mediaType = stream.getString(TAG_MEDIA_TYPE);
		                   if(mediaType.equals("MP3"))
		                   {
		                	   streamUrl=stream.getString(TAG_URL);
		                	   // The value is discarded, but a stream without StreamId still
		                	   // throws JSONException, which is reported as ERR_JSON_PARSE_EXP.
		                	   stream.getString(TAG_ID);
		                	   
		                	   break;
		                	   
		                   }
		                }
		           // streamUrl starts as "", so empty here means no MP3 stream was found.
		           if(streamUrl!=null && !streamUrl.equals(""))
		           {
		        	   Intent videoPlayerIntent = new Intent(
		   					getApplicationContext(),
		   					RadioPlayer.class);
		   			videoPlayerIntent.putExtra("Video", streamUrl);
		   			// scheduleList is static, so it holds the schedule of the last station page
		   			// parsed, or null if that page had none.
		   			videoPlayerIntent.putExtra("key1", scheduleList);
		   			videoPlayerIntent.putExtra(
		   					RadioPlayer.EXTRA_RADIO_STATION, item);
		   			
		   					startActivity(videoPlayerIntent);
		   			overridePendingTransition(
		   					R.anim.animation_right_slide_enter,
		   					R.anim.animation_left_slide_exit);
		   			if (null != loadingDialogHandle
		   					&& loadingDialogHandle.isShowing()) {
		   				loadingDialogHandle.dismiss();
		   			}
					
				} else {
					hasErrorOccured = true;
					errorType = ERR_JSON_PARSE_EXP;
					occurredExp = new Exception("no suitable link found");
				}
			} catch (ClientProtocolException e) {
				// ClientProtocolException extends IOException, so it must be caught before
				// IOException to keep ERR_CLIENT_PROTO_EXP.
				hasErrorOccured = true;
				occurredExp = e;
				errorType = ERR_CLIENT_PROTO_EXP;
			} catch (IOException e) {
				hasErrorOccured = true;
				occurredExp = e;
				errorType = ERR_IO_EXP;
			} catch (JSONException e) {
				hasErrorOccured = true;
				occurredExp = e;
				errorType = ERR_JSON_PARSE_EXP;
			} 
			catch (Exception e) {
				hasErrorOccured = true;
				occurredExp = e;
				errorType = ERR_UNKNOWN_EXP;
			}
			// Runs after both success and failure, so the next tap is accepted once this task
			// finishes its background work.
			isContentProviderDiscovering = false;
			if (hasErrorOccured) {
				if (mCallback != null) {
					final int type = errorType;
					final Exception exp = occurredExp;
					// The callback shows a dialog, so it runs on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// exp is never null here, since every error branch sets it, but its
							// message may be; onError receives -1 as extra.
							mCallback.onError(type, exp.getMessage(), -1, exp);
						}
					});
				}
			}
			return null;
		}
	}

	/**
	 * Turns one list row into a station item; only LiElement rows are parsed, and anything else
	 * yields null, which onUpdateContent skips. The row must match the expected shape: the first
	 * child is an anchor holding an h3 name, and the image div sits at the anchor's first child,
	 * then first child, then second child. Another shape throws a cast or index exception that
	 * this method does not catch.
	 */
	private RadioListItems parseItem(BaseElement element) {
		RadioListItems retValue = null;

		if (element instanceof LiElement) {
		
			AnchorElement stationAnchor=(AnchorElement) element.childNode.elementAt(0);
			// Example: anchor HTML "...<h3>Station</h3>..." splits on <h3> into the text before it
			// and "Station</h3>...", and the second split on </h3> leaves "Station".
			String[] h3Parts=stationAnchor.innerHTML.toString().trim().split("<h3>");
			String[] nameParts=h3Parts[1].split("</h3>");
			DivElement imageDiv=(DivElement) stationAnchor.childNode.get(0).childNode.get(0).childNode.get(1);
			// The image name is the first quoted value: "<img src="logo.png" ..." splits on quotes
			// into "<img src=", "logo.png" and so on, so index 1 is used.
			String[] imageParts=imageDiv.innerHTML.toString().trim().split("\"");
			String name;
			try {
				byte[] bytes = nameParts[0].getBytes();
				name = new String(bytes, "UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				name=nameParts[0];
				e.printStackTrace();
			}
			
			// Each item records the anchor href as its link and the parse time as its cache update
			// time.
			retValue = new RadioListItems(name)
			.setImgCacheName(imageParts[1])
					.setRadioLink(stationAnchor.getAttribute("href")).setCacheUpdateTime(new Date());
		}
		return retValue;
	}

	@Override
	public void onUpdateContent(final Object content, boolean hasNext) {

		// Loading Item would always be the last one
		// remove that and update the list
		// we know what the content is as our background parser's
		// constructor was set with null.
		final int lastItem = mAdapter.getCount() - 1;
		final BaseElement newResults = (BaseElement) content;
		final RadioListItems loadingElement = mAdapter.getItem(lastItem);
		runOnUiThread(new Runnable() {
			public void run() {
				mAdapter.remove(loadingElement);
				if (newResults != null) {

					// take all "list-result" lists and append them onto our
					// ListViewAdapter

					// iterate through each list and create PageListItems of
					// each child
					Vector<BaseElement> stationLists = (Vector<BaseElement>) BaseElement.get(".list-results");

					AnchorElement anchorElem = null;
					String pageOffsetString = null;
					String nextOffsetStr = null;
					String maxOffsetStr = null;
					int nextOffset = 0;
					int maxOffset = 0;
					// Pagination is read from the first .search-results section through a fixed
					// child path. Example: if the trimmed text is "1-20 of 57<", the part after
					// the first '-' is "20 of 57<". nextOffset is 20, the text up to the first
					// space, and maxOffset is 57, the text after the last space up to the first
					// '<'.
					try {
						SectionElement sectionElem = (SectionElement) ((Vector<BaseElement>) BaseElement
								.get(".search-results")).get(0);
						DivElement paginationDiv = (DivElement) sectionElem.childNode
								.get(0);
						DivElement paginationNext = (DivElement) paginationDiv.childNode.get(0);
						DivElement divContainingPageOffset = (DivElement) paginationNext.childNode
								.get(0);
						pageOffsetString = divContainingPageOffset.innerHTML
								.toString().trim();
						pageOffsetString = pageOffsetString
								.substring(pageOffsetString.indexOf('-') + 1);
						nextOffsetStr = pageOffsetString.substring(0,
								pageOffsetString.indexOf(' '));
						nextOffset = Integer.parseInt(nextOffsetStr);
						maxOffsetStr = pageOffsetString.substring(
								pageOffsetString.lastIndexOf(' ') + 1,
								pageOffsetString.indexOf('<'));
						maxOffset = Integer.parseInt(maxOffsetStr);
						// anchorElem is assigned last, so any failure in the parsing above leaves
						// it null and no next page is queued; the empty catch makes a page without
						// pagination a normal last page.
						anchorElem = (AnchorElement) paginationNext.childNode
								.get(0).childNode.get(0);
					} catch (Exception exp) {
					}

					String nextUrl = null;
					if (anchorElem != null) {
						nextUrl = anchorElem.getAttribute("href");
						if (nextUrl != null) {
							try {
								// The href is URL-decoded, &amp; is turned into &, and everything
								// after its last '=' is replaced by nextOffset. Example: "...&p=0"
								// becomes "...&p=20" when nextOffset is 20.
								nextUrl = URLDecoder
										.decode(nextUrl, "ASCII");
								nextUrl = nextUrl.replaceAll("&amp;", "&");
								nextUrl = nextUrl.substring(0,
										nextUrl.lastIndexOf('=') + 1)
										+ nextOffset;
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// With 20 and 57 the next page is queued; once nextOffset reaches
							// maxOffset, nothing more is requested.
							if (nextOffset < maxOffset) {
								bgParser.addUrl(nextUrl);
							}
						}
					}
					if (stationLists != null) {
						Vector<BaseElement> stationRows = stationLists.elementAt(0).childNode;
						RadioListItems item = null;
						for (BaseElement eachElement : stationRows) {
							item = parseItem(eachElement);
							if (item != null) {
								
								// For a "Local" list, each station is also saved as a favourite
								// through a new LocalDbHandaler; any database error is swallowed,
								// so the station still reaches the list.
								if(listType.equals("Local"))
								{
								try {
									LocalDbHandaler db = new LocalDbHandaler(RadioSportActivity.this);
						
							                FavItem contact = new FavItem();
							                contact.setName(item.getRadioStationTitle());
							                contact.setUrlLink(item.getRadioLink());
							                contact.setimageLink(item.getImgCacheName());
							               
							                db.addFavourites(contact);
							            db.close();
							           
								}
								catch(Exception ex)
								{
									
								}
								}

								
								mAdapter.add(item);
							}
						}
						// A new loading row for the next page goes last, where the next update
						// expects to find it.
						if (nextUrl != null && (nextOffset < maxOffset)) {
							mAdapter.add(new LastRadioListItems(nextUrl));
						}
						((ListView) findViewById(R.id.channelListView)).invalidate();
						// Runs only when station rows were found, after the static lookups above
						// have read this page.
						BaseElement.resetParser(false);
					}
				}
			}
		});
	}

	

	@Override
	public void onParserPaused() {

	}

	@Override
	public void onCancel() {

	}

	@SuppressLint("NewApi")
	@Override
	public void onError(int errorCode, String message, int extra, Exception exp) {
		// exp must be non-null, as it is dereferenced first; EntityParser always passes one.
		exp.printStackTrace();
		if (null != loadingDialogHandle) {
			if (loadingDialogHandle.isShowing() == true) {
				loadingDialogHandle.dismiss();
			}
		}
		// DialogInfo is shown through the fragment manager, which exists from Honeycomb on; older
		// versions get the plain AlertDialog instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			DialogInfo showInfo = new DialogInfo("Error",
					"No Service Provider");
			showInfo.show(getFragmentManager(), "dialog");
		} else {
			createLegacyDialogOnUIThread();
		}
		isContentProviderDiscovering = false;
	}

	// this method shows a dialog box on the main thread.
	private void createLegacyDialogOnUIThread() {
		// Posting through runOnUiThread lets this be called from any thread; when already on the
		// UI thread, the dialog is built at once.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(RadioSportActivity.this)
						.setTitle("Error")
						.setMessage("Unable to discover any live provider")
						.setCancelable(false)
						.setPositiveButton("Dismiss",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// do nothing
									}
								}).create().show();

			}
		});
	}
	
	   
}
