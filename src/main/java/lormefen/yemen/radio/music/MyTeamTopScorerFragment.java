/*
 * Loads a scorer page from the "url" argument and lists one row per player. onCreateView loads an
 * ad, starts FetchMyteamTopScorer with this fragment as callback and shows a LoadingDialog.
 * onNotifyResults then closes the dialog, reads the parsed nested tables, and builds an
 * ItemDetails for each player with a name, a details text and an image link. It hands these to a
 * HighlightsAdapter. Any exception while reading the tree opens ServiceDownActivity instead.
 */
package lormefen.yemen.radio.music;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.DivElement;
import com.seldarel.libhtmlparser.elements.TdElement;
import com.seldarel.network.FetchMyteamTopScorer;
import com.seldarel.utility.ServiceDownActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class MyTeamTopScorerFragment extends Fragment implements NetworkNotify {

	private LoadingDialog waitDialogHandle = null;
	ListView listView = null;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String url = getArguments().getString("url");
		getResources().getStringArray(R.array.menus);
		v = inflater.inflate(R.layout.fix_tbl_list, container, false);
		
		  AdView adView = (AdView) v.findViewById(R.id.adMobsSportRadio);
		   AdRequest adRequest = new AdRequest.Builder().build();
		   adView.loadAd(adRequest);
		listView = (ListView) v.findViewById(R.id.fixtblListView);
		new FetchMyteamTopScorer(getActivity(), listView, this, url).execute();

		waitDialogHandle = new LoadingDialog(getActivity());
		waitDialogHandle.setOnShowListener(waitDialogHandle);
		waitDialogHandle.show();

		return v;

	}

	/**
	 * These four callbacks do nothing, so only onNotifyResults closes the loading dialog.
	 */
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
	public void onNotifyResults(Object[] results) {
		// The tables come from BaseElement's static lookup by selector, not from the results
		// argument.
		Vector<BaseElement> tables = (Vector) BaseElement.get("table table");
		// The dialog is closed before parsing, so it goes away even when the catch below takes
		// over.
		if (waitDialogHandle.isShowing()) {
			waitDialogHandle.hide();
			waitDialogHandle.dismiss();
		}
		try {
			Vector<ItemDetails> rows = new Vector<ItemDetails>();
			if (tables != null) {
				for (int i = 0; i < tables.size(); i++) {
					BaseElement table = tables.get(i);
					ItemDetails item = new ItemDetails();
					// A table whose first row has fewer than two cells gives no player and is
					// skipped.
					if (table.childNode.get(0).childNode.size() > 1) {
						TdElement Picturetd = (TdElement) table.childNode
								.get(0).childNode.get(0);
						TdElement Detailselement = (TdElement) table.childNode
								.get(0).childNode.get(1);

						String ImageLink = ((DivElement) Picturetd.childNode
								.get(0).childNode.get(0).childNode.get(0).childNode
								.get(0).childNode.get(0)).innerHTML
								.toString();
						String ActualPicturelink = ImageLink.split("src=\"")[1]
								.split("\"")[0];
						item.setItemDescription("http:" + ActualPicturelink);
						// The name is the text after "titletext"> up to the next </span>. So <span
						// class="titletext">Ali #9</span> gives Ali #9, which becomes Ali 9 once
						// the cleanup below strips the '#'.
						String[] mainTitle = ((AnchorElement) Detailselement.childNode
								.get(0).childNode.get(0)).innerHTML.toString()
								.split("\"titletext\">")[1].split("</span>");
						mainTitle[0] = mainTitle[0].replace(
								"<b>...</b>", "");
						mainTitle[0] = mainTitle[0]
								.replace("#", "");
						// ';' is removed before "&quot", so an "&quot;" entity is stripped
						// entirely.
						mainTitle[0] = mainTitle[0]
								.replace(";", "");
						mainTitle[0] = mainTitle[0].replace(
								"&quot", "");
						item.setName(mainTitle[0]);
						String detailsText = ((DivElement) Detailselement.childNode
								.get(2)).innerHTML.toString();
						// "&nbsp;" goes before ';' is removed. Otherwise "&nbsp" would remain.
						detailsText = detailsText.replace("&nbsp;", "");
						detailsText = detailsText.replace("<b>...</b>", "");
						detailsText = detailsText.replace(";", "");
						detailsText = detailsText.replace("&quot", "");
						detailsText = detailsText.replace("&#39", "");
						item.setPrice(detailsText);
						rows.add(item);
					}
				}
			}
			listView = (ListView) v.findViewById(R.id.fixtblListView);

			HighlightsAdapter myadapter = new HighlightsAdapter(
					getActivity(), rows, listView, getActivity());
			// An empty rows Vector still installs an adapter, which leaves the list empty.
			listView.setAdapter(myadapter);
		} catch (Exception e) {
			Intent videoPlayerIntent = new Intent(getActivity(),
					ServiceDownActivity.class);
			startActivity(videoPlayerIntent);
		}
	}

}
