/*
 * Shows the user's saved favourite stations and turns a tapped favourite into a playing stream.
 * onCreateView lists favourites from the local database. With none saved, it opens
 * RadioSportActivity for the "url" argument path when the device is online. A tap shows a wait
 * dialog and starts FetchSpecificChannel for the favourite's link, with this fragment as callback.
 * onNotifyResults cuts the schedule and a stream path out of the first script tag, and
 * EntityParserP fetches that path's stream list and starts RadioPlayer with the first MP3 or AAC
 * URL.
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

import com.seldarel.databaseManager.FavItem;
import com.seldarel.databaseManager.LocalDbHandaler;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.dialogs.DialogInfo;
import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.interfaces.OnErrorNotifier;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.LiElement;
import com.seldarel.network.FetchSpecificChannel;
import com.seldarel.network.FunnyOrDiePostRequester;
import com.seldarel.network.NetworkManager;
import com.seldarel.network.StreamRequester;
import com.seldarel.utility.ServiceDownActivity;
import com.seldarel.videoplayer.RadioPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableFragment extends Fragment implements AdapterView.OnItemClickListener,
		NetworkNotify, OnErrorNotifier {
	private ProgressDialog pd = null;
	/**
	 * Replaced in onCreateView by the "url" argument. IAmABackgroundTask downloads this path.
	 */
	String ActualPath = "/radio/Sri-Lanka-r101296/";
	/**
	 * Both are written by EntityParserP on its background thread during each stream lookup.
	 */
	JSONArray Streams = null;
	JSONObject json = null;
	/**
	 * Static, so it is shared by all instances and holds the schedule of the last station page
	 * parsed, null if it had none. It is passed to the player as "key1".
	 */
	private static String[] scheduleList;

	// JSON Node names
	private static final String TAG_STREAMS = "Streams";
	private static final String TAG_ID = "StreamId";
	private static final String TAG_MEDIA_TYPE = "MediaType";
	private static final String TAG_URL = "Url";

	/**
	 * Set by a tap and cleared when a lookup fails or the player is started. Taps are ignored
	 * while it is set.
	 */
	private boolean isContentProviderDiscovering = false;
	private ProgressDialog pDialog;
	private ProgressDialog loadingDialogHandle = null;
	/**
	 * Built from the tapped favourite's name and handed to RadioPlayer as the station extra.
	 */
	private RadioListItems item = null;

	/**
	 * Opens the local database, reads every favourite and closes the handle before returning the
	 * list.
	 */
	public ArrayList<FavItem> GetFavItems() {
		LocalDbHandaler db = new LocalDbHandaler(getActivity());

		ArrayList<FavItem> fav = db.getAllfavourites();
		db.close();
		return fav;
	}

	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs a "url" argument. Without arguments getArguments returns null and this line
		// throws.
		ActualPath = getArguments().getString("url");

		v = inflater.inflate(R.layout.local, container, false);
		ArrayList<FavItem> fC = GetFavItems();

		// With favourites, the list is shown and taps go to onItemClick. With none, the user is
		// sent to RadioSportActivity instead.
		if (fC.size() > 0) {

			ListView lv1 = (ListView) v.findViewById(R.id.l_listV);

			lv1.setAdapter(new LocalBaseAdapter(getActivity(), fC, lv1));
			lv1.setOnItemClickListener(this);

		} else {
			int connectivityState = NetworkManager
					.getInternetConnectivityType(getActivity());
			// Check if the app has an internet connection
			if ((connectivityState & NetworkManager.STATE_NET_CONNECTED) != 0) {
				Intent intent = new Intent(getActivity(),
						RadioSportActivity.class);
				intent.putExtra("Value", ActualPath);
				intent.putExtra("Local", "Local");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "No Internet ",
						Toast.LENGTH_LONG).show();

			}

		}

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> listAdapter, View listView,
			int position, long arg3) {

		if (isContentProviderDiscovering == false) {
			loadingDialogHandle = ProgressDialog.show(getActivity(), "wait",
					"Radio ");
			isContentProviderDiscovering = true;

			FavItem favItem = (FavItem) listAdapter
					.getItemAtPosition(position);

			item = new RadioListItems(favItem.getName());

			

			// An empty link means no provider is known. The lookup is skipped, the lock and dialog
			// are released, and an error dialog is shown.
			if (!"".equals(favItem.getUrlLink())) {
				new FetchSpecificChannel(this, favItem.getUrlLink(),
						null).execute();

			} else {
				isContentProviderDiscovering = false;
				loadingDialogHandle.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					DialogInfo showInfo = new DialogInfo("Error",
							"No Service Provider");
					showInfo.show(getFragmentManager(), "dialog");
				} else {
					DialogInfo showInfo = new DialogInfo("Error",
							"No Service Provider");
					showInfo.show(getFragmentManager(), "dialog");
				}

			}

		}

	}

	@Override
	public void onError(int errorCode, String message, int extra, Exception exp) {
		// EntityParserP calls this from its background thread when the stream lookup fails.
		isContentProviderDiscovering = false;
		loadingDialogHandle.dismiss();

	}

	@Override
	public void onNotifyNetworkError() {
		isContentProviderDiscovering = false;
		loadingDialogHandle.dismiss();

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
	 * Fills the static scheduleList from raw item fragments, walking them last to first so the
	 * order is reversed. The array keeps the input length, so fragments without a Title leave
	 * trailing nulls. For example, fragments A, B, C and an empty tail give C, B, A, null. Each
	 * entry is three spaces, the Start value, six spaces and the Title value. A fragment that has
	 * a Title but no Start throws. The exception is caught, and the entries filled so far are
	 * kept.
	 */
	public void makeScheduleList(String[] scheduleItems) {
		try {
			int j = 0;
			scheduleList = new String[scheduleItems.length];

			for (int i = scheduleItems.length - 1; i >= 0; i--) {

				if (scheduleItems[i].contains("\"Title\":\"")) {
					String[] titleParts = scheduleItems[i].split("\"Title\":\"")[1]
							.split("\"");
					String[] startParts = scheduleItems[i].split("\"Start\":\"")[1]
							.split("\"");

					scheduleList[j] = "   " + startParts[0] + "      " + titleParts[0];
					j++;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes the first element matched by the "script script" selector and pulls both the schedule
	 * and the stream path out of its text. Any index or cast failure lands in the catch and opens
	 * ServiceDownActivity.
	 */
	@Override
	public void onNotifyResults(Object[] results) {
		boolean isServiceDiscoveryAvailable = true;
		boolean hasExceptionOccured = false;
		try {
			if (results[0] instanceof BaseElement) {
				BaseElement element = (BaseElement) results[0];
	            
				Vector<BaseElement> desiredTags = (Vector<BaseElement>) BaseElement.get("script script");
				BaseElement scriptTag = desiredTags.get(0);
				if (scriptTag != null) {
					String scriptText = scriptTag.innerHTML.toString();
					String[] streamParts = scriptText.split("StreamUrl");
					// Brackets become "&&" so the items array can be cut out with plain splits.
					// The text between "items":[ and the next ] is split at each } into one
					// fragment per schedule item.
					String bracketFree = scriptText.replace("[", "&&").replace("]", "&&");

					// A page without schedule items hands the player no schedule.
					scheduleList = null;
					if (bracketFree.contains("items")) {
						String[] scheduleItems = bracketFree.split("\"items\":&&")[1]
								.split("&&")[0].split("\\}");

						makeScheduleList(scheduleItems);
					}
					String[] streamPath = streamParts[1].split("\"")[2]
							.split("http://stream.radiotime.com");

					// A URL on any other host leaves one part, so no lookup starts and the wait
					// dialog is closed below.
					if (streamPath.length > 1) {
						new EntityParserP(getActivity(), streamPath[1], this)
								.execute();
					} else {
						isServiceDiscoveryAvailable = false;
					}
				} else {
					isServiceDiscoveryAvailable = false;
					hasExceptionOccured = true;
				}
			}

			if (!isServiceDiscoveryAvailable) {
				if (loadingDialogHandle != null) {
					if (loadingDialogHandle.isShowing() == true) {
						loadingDialogHandle.dismiss();
						isContentProviderDiscovering = false;
					}
				}
			}
		} catch (Exception e) {
			hasExceptionOccured = true;
		}

		if (hasExceptionOccured == true) {
			if (loadingDialogHandle != null) {
				if (loadingDialogHandle.isShowing() == true) {
					loadingDialogHandle.dismiss();
					isContentProviderDiscovering = false;
				}
			}

			Intent i = new Intent(getActivity(), ServiceDownActivity.class);
			startActivity(i);
		}

	}

	/**
	 * Downloads the stream list for a path with StreamRequester, picks a stream and starts the
	 * player from doInBackground. The task always returns null, and onPostExecute does nothing.
	 * Failures go to the callback's onError with a code for each exception kind.
	 */
	public class EntityParserP extends AsyncTask<String, Void, BaseElement> {

		private Context context = null;

		private com.seldarel.dialogs.LoadingDialog waitDialogHandle = null;
		private String URL = "";

		private OnErrorNotifier mCallback = null;

		public EntityParserP(Context context, String Url,
				OnErrorNotifier mCallback) {
			this.context = context;
			this.waitDialogHandle = new com.seldarel.dialogs.LoadingDialog(context);
			this.waitDialogHandle.setOnShowListener(waitDialogHandle);

			this.URL = Url;
			this.mCallback = mCallback;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread and closes the tap's wait dialog before the download starts.
			// The tap lock stays set until doInBackground finishes.
			if (loadingDialogHandle != null) {
				if (loadingDialogHandle.isShowing() == true) {

					loadingDialogHandle.dismiss();
				}

			}

		}

		@Override
		protected BaseElement doInBackground(String... params) {

			boolean hasErrorOccured = false;
			Exception occurredExp = null;
			int errorType = 0;
			try {
				String streamUrl = "";
				String Parse_Data = NetworkManager.getHTML(URL,
						StreamRequester.class);
				// Every parenthesis and semicolon is removed, so the remaining text must be a bare
				// JSON object with a Streams array.
				Parse_Data = Parse_Data.replace("(", "").replace(")", "").replace(";", "");

				json = new JSONObject(Parse_Data);
				Streams = json.getJSONArray(TAG_STREAMS);

				// Pick the first MP3 or AAC stream
				for (int i = 0; i < Streams.length(); i++) {
					JSONObject stream = Streams.getJSONObject(i);

					String mediaType = stream.getString(TAG_MEDIA_TYPE);
					if (mediaType.equals("MP3") || mediaType.equals("AAC")) {
						streamUrl = stream.getString(TAG_URL);
						// The value is discarded, but a stream without StreamId throws
						// JSONException here and is reported as a JSON error.
						stream.getString(TAG_ID);
						break;
					}
				}

				// With no MP3 or AAC stream, nothing plays and only the tap lock is released,
				// since onPreExecute has already closed the dialog.
				if ((streamUrl != null) && !streamUrl.equals("")) {
					Intent videoPlayerIntent = new Intent(getActivity(),
							RadioPlayer.class);
					videoPlayerIntent.putExtra("Video", streamUrl);
					// Null when the station page had no schedule items.
					videoPlayerIntent.putExtra("key1", scheduleList);
					videoPlayerIntent.putExtra(
							RadioPlayer.EXTRA_RADIO_STATION, item);

					startActivity(videoPlayerIntent);
					if (loadingDialogHandle != null) {
						if (loadingDialogHandle.isShowing() == true) {

							loadingDialogHandle.dismiss();
						}

					}
					isContentProviderDiscovering = false;
				} else {

					isContentProviderDiscovering = false;
				}

			} catch (ClientProtocolException e) {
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
			} catch (Exception e) {
				hasErrorOccured = true;
				occurredExp = e;
				errorType = ERR_UNKNOWN_EXP;
			}

			// occurredExp is set on every catch path, so getMessage is safe to call once the flag
			// is set.
			if (hasErrorOccured) {
				if (mCallback != null) {
					mCallback.onError(errorType, occurredExp.getMessage(), -1,
							occurredExp);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseElement result) {

		}
	}

	/**
	 * Downloads and parses ActualPath, then opens RadioSportActivity with the href of the first
	 * link under the first ".fl-l local_radio " match. onPostExecute dismisses pd, so pd must be
	 * set before the task runs. A failed download still reaches onPostExecute, with a null result.
	 */
	class IAmABackgroundTask extends AsyncTask<Void, Void, BaseElement> {

		private NetworkNotify notifyListener = null;

		public IAmABackgroundTask() {
		}

		@Override
		protected BaseElement doInBackground(Void... arg0) {

			try {
				return HTMLParser.parse(NetworkManager.getHTML(
						TableFragment.this.ActualPath,
						FunnyOrDiePostRequester.class));

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(BaseElement result) {
			pd.dismiss();
			Vector<BaseElement> ele = (Vector<BaseElement>) BaseElement
					.get(".fl-l local_radio ");

			// Only an li is handled, and its first child must be an anchor or the cast throws.
			if (ele.get(0) instanceof LiElement) {
				LiElement Lle = (LiElement) ele.get(0);
				String Value = ((AnchorElement) Lle.childNode.get(0))
						.getAttribute("href");
				Intent intent = new Intent(getActivity(),
						RadioSportActivity.class);
				intent.putExtra("Value", Value);
				intent.putExtra("Local", "Local");
				startActivity(intent);
			}
		}
	}

}
