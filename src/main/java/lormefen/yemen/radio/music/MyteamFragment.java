/*
 * Shows a list of named links in a ListView that a background task fills. The task first reads the
 * stored favourites from the local database, and if there are any they become the list. Otherwise
 * it downloads the page at the fragment's "url" argument and pulls each anchor out of a
 * three-column div. Each anchor is added to the list and also saved as a favourite, so a later
 * load reads them back instead of downloading. When the task finishes, it attaches an adapter over
 * the shared stateDetails field, and a click on a row opens a station activity for that row's
 * link.
 */
package lormefen.yemen.radio.music;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seldarel.databaseManager.CityDatabaseHandeler;
import com.seldarel.databaseManager.FavItem;
import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.HTMLParser;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.DivElement;
import com.seldarel.libhtmlparser.elements.LiElement;
import com.seldarel.libhtmlparser.elements.UlElement;
import com.seldarel.network.FunnyOrDiePostRequester;
import com.seldarel.network.NetworkManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Vector;

public class MyteamFragment extends Fragment implements NetworkNotify{
	/**
	 * Created in onPreExecute and dismissed in onPostExecute. Because it cannot be cancelled, it
	 * blocks the screen until the load ends.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Written by the task's background thread and read by the adapter only after the task is done.
	 */
	ArrayList<ItemDetails> stateDetails;
	String[] menus;
	  View v;
	  ListView listView = null;
	String ActualPath = "";
	private String[] links;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with arguments that hold a "url" key. The download path
		// reads the value stored here.
		ActualPath = getArguments().getString("url");	 
            v = inflater.inflate(R.layout.myteam_list_view, container, false);
            
    		AdView adView = (AdView) v.findViewById(R.id.adMobsSportRadio);
    		AdRequest adRequest = new AdRequest.Builder().build();
    		adView.loadAd(adRequest);
    		    		
           stateDetails = new ArrayList<ItemDetails>();
            // The task fills stateDetails off the UI thread. The list adapter is attached only in
            // onPostExecute.
            new LoadStates().execute(new ArrayList[] {});
            return v;
	}
	
	/**
	 * Opens a database handler, reads every favourite row and closes the handler. It is called
	 * from the background thread.
	 */
	public ArrayList<FavItem> GetFavItems () {
		CityDatabaseHandeler db = new CityDatabaseHandeler(getActivity());
		ArrayList<FavItem> fav = db.getAllfavourites();
		db.close();
		return fav;
	}
	class LoadStates extends AsyncTask<ArrayList<ItemDetails>, ArrayList<ItemDetails>, ArrayList<ItemDetails>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading States ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected ArrayList<ItemDetails> doInBackground(ArrayList<ItemDetails>... args) {

			try {
				ArrayList<FavItem> favItems = GetFavItems();
				
				// If any favourite is stored, the network is skipped. The stored name becomes the
				// row title and the stored link becomes its description.
				if (favItems.size () > 0) {
					for (FavItem favItem : favItems) {
						ItemDetails det = new ItemDetails();
						det.setName(favItem.getName());
						det.setItemDescription(favItem.getUrlLink());
						stateDetails.add(det);
					}
					// Both exits return null. onPostExecute reads the stateDetails field, not its
					// result.
					return null;
				}
				String html = NetworkManager.getHTML(ActualPath, FunnyOrDiePostRequester.class);
				BaseElement.clearGlobalFilters();
				HTMLParser.parse(html);
				// Only the first match is used, and only when it is a div.
				Vector<BaseElement> ele = (Vector<BaseElement>)BaseElement.get(".columns columns-3");
				
				if (ele.get(0) instanceof DivElement)
				{
					DivElement div = (DivElement) ele.get(0);
					// Assumes the shape div > ul > li > a. A child of any other type throws a
					// ClassCastException, which the outer catch takes, so the list keeps only the
					// items added before that point.
					for (int i = 0; i < div.childNode.size(); i++) {
						UlElement ul = (UlElement) div.childNode.get(i);
						for (int k = 0; k< ul.childNode.size(); k++) {
							LiElement li = (LiElement) ul.childNode.get(k);
							AnchorElement anc = (AnchorElement) li.childNode.get(0);
							 ItemDetails item = new ItemDetails();
							 String href = anc.GetHeader();
							 // For a header such as <a href="/a/b" title="T">, splitting on href="
							 // gives the part after it, and splitting that on the quote leaves
							 // /a/b as the link.
							 String [] hrefParts=href.split("href=\"")[1].split("\"");
							 item.setName(anc.getAttribute("title"));
							 item.setItemDescription(hrefParts[0]);
							 stateDetails.add(item);
							 // A failure to save the favourite is ignored, so the item still stays
							 // in the displayed list.
							 try {
								 CityDatabaseHandeler db = new CityDatabaseHandeler(getActivity());
								 FavItem contact = new FavItem();
									contact.setName(anc.getAttribute("title"));
									contact.setUrlLink(hrefParts[0]);
									db.addFavourites(contact);
									db.close();
							 }catch (Exception e) {}
						}
					}
				}
			} catch (Exception e) {
				// After any failure, onPostExecute still runs and shows whatever was collected,
				// possibly nothing.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ItemDetails> result) {
			pDialog.dismiss();
			final ListView lv1 = (ListView) v.findViewById(R.id.myListView);
			// The adapter is bound on the UI thread, once stateDetails is complete.
			lv1.setAdapter(new ItemListBaseAdapter(getActivity(),stateDetails));
	
			/**************** Create Item Click listener **************************/
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(android.widget.AdapterView<?> a, View v,
						int position, long id) {
					ItemDetails obj_itemDetails = (ItemDetails)lv1.getItemAtPosition(position);
					
					Toast.makeText(getActivity(), "You have chosen :  " + obj_itemDetails.getName(), Toast.LENGTH_LONG).show();
					// The row's description, which holds its link, is passed as "Value", along
					// with a fixed "Local" tag.
					Intent intent = new Intent(getActivity(),nthrRadioSportsActivity.class);
					intent.putExtra("Value",obj_itemDetails.getItemDescription());
					intent.putExtra("Local","GRV"); 
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.animation_right_slide_enter, R.anim.animation_left_slide_exit);
				}
			});
		}
	}
	/**
	 * The NetworkNotify callbacks do nothing here, and loading is driven only by LoadStates.
	 */
	@Override
	public void onNotifyDownloadStarted() {
		
	}
	@Override
	public void onNotifyDownloadComplete() {
		
	}
	@Override
	public void onNotifyNetworkError() {
		
	}
	@Override
	public void onNotifyMobileDataOnly() {
		
	}
	@Override
	public void onNotifyResults(Object[] result) {
		
	}
}
