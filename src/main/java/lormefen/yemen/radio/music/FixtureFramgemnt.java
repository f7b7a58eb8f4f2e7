/*
 * Fragment that shows the stored favourite stations with a banner ad and starts playback of the
 * one tapped. LoadFavourites reads the favourites from the database off the UI thread, then binds
 * them to the list with the fragment as click listener. When online, a tap starts
 * FetchSpecificChannel with the station's page URL and this fragment as listener, and
 * onNotifyResults pulls the stream path and the schedule out of the page's script. EntityParser
 * then fetches the stream list as JSON, picks the first MP3 entry and opens RadioPlayer with it.
 */
package lormefen.yemen.radio.music;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seldarel.databaseManager.DataBaseHandeler;
import com.seldarel.databaseManager.FavItem;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.dialogs.DialogInfo;
import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.interfaces.OnErrorNotifier;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.network.FetchSpecificChannel;
import com.seldarel.network.NetworkManager;
import com.seldarel.network.StreamRequester;
import com.seldarel.utility.ServiceDownActivity;
import com.seldarel.videoplayer.RadioPlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixtureFramgemnt extends Fragment implements NetworkNotify,
		AdapterView.OnItemClickListener, OnErrorNotifier {
	/**
	 * Filled by LoadFavourites in the background and handed to FavListBaseAdapter once loading
	 * finishes.
	 */
	ArrayList<FavItem> favItems;

	View v;

	// JSON Node names
	private static final String TAG_STREAMS = "Streams";
	private static final String TAG_ID = "StreamId";
	private static final String TAG_MEDIA_TYPE = "MediaType";
	private static final String TAG_URL = "Url";
	private ProgressDialog pDialog;
	/**
	 * Set when a tap starts a lookup and cleared when a lookup fails or EntityParser finishes, so
	 * a second tap during a lookup is ignored.
	 */
	private boolean isContentProviderDiscovering = false;
	/**
	 * This is static and holds the schedule from the last parsed page, passed to the player as
	 * "key1". A page without an items block clears it.
	 */
	private static String[] scheduleList;
	// streams JSONArray
	JSONArray Streams = null;
	JSONObject json = null;
	private ProgressDialog loadingDialogHandle = null;
	private RadioListItems item = null;
	/**
	 * Static; set from the tapped favourite and read by onNotifyResults to name the station passed
	 * to the player.
	 */
	public static String StationName="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		favItems = new ArrayList<FavItem>();
		v = inflater.inflate(R.layout.fav, container, false);
		AdView adView = (AdView) v.findViewById(R.id.adMobsSportRadio);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Runs asynchronously, so the list gets its adapter only in onPostExecute.
		new LoadFavourites().execute();

		return v;

	}

	public ArrayList<FavItem> GetFavItems() {
		DataBaseHandeler db = new DataBaseHandeler(this.getActivity());
		ArrayList<FavItem> fav = db.getAllfavourites();
		db.close();
		return fav;
	}

	/**
	 * Walks the items from last to first, so the schedule comes out in reverse order, each entry
	 * being spaces, the Start text, more spaces, then the Title. Items without a Title are
	 * skipped, and the array keeps the full input length, so slots past the matched count stay
	 * null. Example: pieces for Title A Start 9 then Title B Start 10 give ["   10      B", "   9
	 * A"]. An item with a Title but no Start throws; the exception is printed and the entries
	 * already written stay.
	 */
	public void makeScheduleList(String scheduleItems[]) {
		try {
			int j=0;
			scheduleList = new String[scheduleItems.length];
		for (int i = scheduleItems.length-1; i>=0 ; i--) {
				if(scheduleItems[i].contains("\"Title\":\"")){
					String titleParts[] = scheduleItems[i].split("\"Title\":\"")[1].split("\"");
					String startParts[] = scheduleItems[i].split("\"Start\":\"")[1].split("\"");
					scheduleList[j] = "   "+startParts[0] +"      " + titleParts[0];
					j++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		int connectivityState = NetworkManager
				.getInternetConnectivityType(this.getActivity());
		// Goes on only when the connected bit is set in the connectivity flags; otherwise a toast
		// is shown.
		if ((connectivityState & NetworkManager.STATE_NET_CONNECTED) != 0) {
			if (isContentProviderDiscovering == false) {
				loadingDialogHandle = ProgressDialog.show(getActivity(),"loading..", " Radio");
				isContentProviderDiscovering = true;

				FavItem favItem = (FavItem) adapterView
						.getItemAtPosition(position);

				
				item = new RadioListItems(favItem.getName());
				StationName= favItem.getName();
				// With an empty page URL no lookup can start, so the flag is reset and the dialog
				// dismissed before the error dialog is shown.
				if(!"".equals(favItem.getUrlLink()))
					new FetchSpecificChannel(this,
						favItem.getUrlLink(), null).execute();
				else{
					isContentProviderDiscovering = false;
					loadingDialogHandle.dismiss();
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						DialogInfo showInfo = new DialogInfo("Error",
								"No Service Provider for Now");
						showInfo.show(getFragmentManager(), "dialog");
					} else {
						DialogInfo showInfo = new DialogInfo("Error",
								"No Service Provider for Now");
						showInfo.show(getFragmentManager(), "dialog");
					}
				}

			}
		} else {
			Toast.makeText(this.getActivity(),
					"No Internet ", Toast.LENGTH_LONG).show();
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

	@Override
	public void onError(int errorCode, String message, int errCode,
			Exception exp) {
	}

	@Override
	public void onNotifyResults(Object[] results) {
		boolean hasExceptionOccured = false;
		boolean isServiceDiscoveryAvailable = true;
		try {
			if (results[0] instanceof BaseElement) {
				BaseElement element = (BaseElement) results[0];
				// The first element matched by the selector "script script" holds the page data;
				// if nothing matches, the exception is caught below and the user is sent to the
				// service-down screen.
				Vector<BaseElement> baseElement = (Vector<BaseElement>) element
						.get("script script");
				BaseElement scriptTag = baseElement.get(0);
				if (scriptTag != null) {
					String scriptText = (scriptTag.innerHTML.toString());
					String streamParts[] = scriptText.split("StreamUrl");
					// Brackets become && so that the items array can be cut out with plain splits.
					// Example: "items":[{"Title":"A","Start":"9"},{"Title":"B","Start":"10"}]
					// yields the text between the first two && marks, and splitting that on }
					// gives one string per object for makeScheduleList.
					String bracketFree = scriptText.replace("[","&&").replace("]","&&");
					// A page without schedule items hands the player no schedule.
					scheduleList = null;
					if(bracketFree.contains("items")){
					String scheduleItems[] = bracketFree.split("\"items\":&&")[1].split("&&")[0].split("\\}");
					makeScheduleList(scheduleItems);
					}
					// The text after the first StreamUrl is split on quotes, so index 2 is the URL
					// value; splitting that on the fixed stream-host prefix leaves the path in
					// index 1. A URL without that prefix yields one part and marks the service
					// unavailable, and a script without StreamUrl throws, which leads to the
					// service-down screen.
					String streamPath[] = streamParts[1].split("\"")[2]
							.split("http://stream.radiotime.com");

					// Shadows the item field; this local, named from StationName, is what the
					// player receives.
					RadioListItems item = new RadioListItems(StationName);

					if (streamPath.length > 1) {
						new EntityParser(getActivity(), streamPath[1], item, this)
								.execute();
					} else {
						isServiceDiscoveryAvailable = false;
					}
				} else {
					isServiceDiscoveryAvailable = false;
					hasExceptionOccured = true;
				}
			} 
			// A missing path only dismisses the dialog and unblocks taps, and the flag is reset
			// only when the dialog is still showing.
			if((!isServiceDiscoveryAvailable) && (loadingDialogHandle != null && loadingDialogHandle.isShowing())) {
				loadingDialogHandle.dismiss();
				isContentProviderDiscovering = false;
			}
		} catch (Exception exp) {
			hasExceptionOccured = true;
		}

		// Any exception, or a null script element, clears the dialog and the flag and then opens
		// ServiceDownActivity.
		if (hasExceptionOccured) {

			if (loadingDialogHandle != null && loadingDialogHandle.isShowing()) {

				loadingDialogHandle.dismiss();
			}

			isContentProviderDiscovering = false;
			final Intent i = new Intent(getActivity(), ServiceDownActivity.class);
			startActivity(i);
		} 
	}

	/**
	 * Fetches the stream list for a station path and opens RadioPlayer with the first MP3 stream.
	 * All the work, including starting the activity, runs in doInBackground. Each failure is
	 * mapped to an error code and reported to mCallback, which onNotifyResults sets to this
	 * fragment.
	 */
	private class EntityParser extends AsyncTask<String, Void, Void> {

		private Context context = null;
		private LoadingDialog waitDialogHandle = null;
		private String URL = "";
		private OnErrorNotifier mCallback = null;
		private RadioListItems item = null;

		public EntityParser(Context context, String Url, RadioListItems item,
				OnErrorNotifier mCallback) {
			this.context = context;
			this.waitDialogHandle = new LoadingDialog(context);
			this.waitDialogHandle.setOnShowListener(this.waitDialogHandle);
			this.URL = Url;
			this.mCallback = mCallback;
			this.item = item;
		}

		@Override
		protected Void doInBackground(String... params) {

			boolean hasErrorOccured = false;
			int errorType = 0;
			Exception occurredExp = null;

			try {
				String streamUrl = "";

				String Parse_Data = NetworkManager.getHTML(URL,
						StreamRequester.class);
				// Every parenthesis and semicolon is stripped from the response before it is
				// parsed as one JSON object whose Streams array lists the streams.
				Parse_Data = Parse_Data.replace("(", "").replace(")", "")
						.replace(";", "");
				// json and Streams are fragment fields, written here from the background thread.
				json = new JSONObject(Parse_Data);
				Streams = json.getJSONArray(TAG_STREAMS);
				for (int i = 0; i < Streams.length(); i++) {
					JSONObject stream = Streams.getJSONObject(i);

					// Storing each json item in variable
					String mediaType = stream.getString(TAG_MEDIA_TYPE);
					// The first MP3 stream wins. If there is none, streamUrl stays empty and
					// ERR_JSON_PARSE_EXP is reported.
					if (mediaType.equals("MP3")) {
						streamUrl = stream.getString(TAG_URL);
						stream.getString(TAG_ID);
						break;
					}

				}

				if (streamUrl == null || streamUrl.equals("")) {
					
					if (loadingDialogHandle != null && loadingDialogHandle.isShowing()) {
						
						loadingDialogHandle.dismiss();
					}
					
					hasErrorOccured = true;
					errorType = ERR_JSON_PARSE_EXP;
					occurredExp = new Exception("no suitable link found");
					
				} else {
					Intent videoPlayerIntent = new Intent(getActivity(),
							RadioPlayer.class);
					videoPlayerIntent.putExtra("Video", streamUrl);
					// Read when the player starts, so the player gets the schedule of the most
					// recently parsed page.
					videoPlayerIntent.putExtra("key1", scheduleList);

					videoPlayerIntent.putExtra(RadioPlayer.EXTRA_RADIO_STATION, this.item);
					startActivity(videoPlayerIntent);
					
					 // Sets the slide animation for the activity that was just started.
					 getActivity().overridePendingTransition(R.anim.animation_right_slide_enter, R.anim.animation_left_slide_exit);
					 
					if (loadingDialogHandle != null && loadingDialogHandle.isShowing()) {

						loadingDialogHandle.dismiss();
					}
					
				}

			} catch (ClientProtocolException exp) {
				// ClientProtocolException is an IOException, so its catch must come first to be
				// reached.
				hasErrorOccured = true;
				occurredExp = exp;
				errorType = ERR_CLIENT_PROTO_EXP;
			} catch (IOException exp) {
				hasErrorOccured = true;
				occurredExp = exp;
				errorType = ERR_IO_EXP;
			} catch (JSONException exp) {
				hasErrorOccured = true;
				occurredExp = exp;
				errorType = ERR_JSON_PARSE_EXP;
			} catch (Exception exp) {
				hasErrorOccured = true;
				occurredExp = exp;
				errorType = ERR_UNKNOWN_EXP;
			}

			// Reset on both success and failure so that the next tap can start a lookup.
			isContentProviderDiscovering = false;

			if (loadingDialogHandle != null && loadingDialogHandle.isShowing()) {

				loadingDialogHandle.dismiss();
			}

			if (hasErrorOccured) {
				// Reports the mapped code and the exception's message, with -1 in the second code
				// slot.
				if (mCallback != null) {
					mCallback.onError(errorType, occurredExp.getMessage(), -1,
							occurredExp);
				}
			}

			return null;
		}
	}

	/**
	 * Reads the favourites from the database into favItems off the UI thread. doInBackground
	 * always returns null, so onPostExecute uses favItems instead.
	 */
	class LoadFavourites extends AsyncTask<ArrayList<ItemDetails>, ArrayList<ItemDetails>, ArrayList<ItemDetails>> {

		@Override
		protected ArrayList <ItemDetails> doInBackground(ArrayList<ItemDetails>... args) {
			try {
				// On failure favItems keeps the empty list made in onCreateView, so the list still
				// gets an adapter.
				favItems = GetFavItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(final ArrayList<ItemDetails> result) {
			ListView lv1 = (ListView) v.findViewById(R.id.f_listV);
			// FavListBaseAdapter stores this list and the activity in static fields; row taps come
			// back to the fragment's onItemClick.
			lv1.setAdapter(new FavListBaseAdapter(getActivity(), favItems, lv1));
			lv1.setOnItemClickListener(FixtureFramgemnt.this);
		}
	}	

	

}
