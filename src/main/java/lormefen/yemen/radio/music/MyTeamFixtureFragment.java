package lormefen.yemen.radio.music;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.seldarel.interfaces.NetworkNotify;
import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.TdElement;
import com.seldarel.libhtmlparser.elements.TrElement;
import com.seldarel.network.FetchMyTeamFix;
import com.seldarel.utility.ServiceDownActivity;

import java.util.Collections;
import java.util.Vector;

/**
 * Shows fixtures one page of teamcount rows at a time, each page led by a header row.
 */
public class MyTeamFixtureFragment extends Fragment implements NetworkNotify {

	private LoadingDialog waitDialogHandle = null;
	ListView listView = null;
	View v;
	/**
	 * Static, so the fixtures and page position are shared by all instances and outlive this
	 * fragment.
	 */
	public static Vector<ItemDetails> AllFixture = new Vector<ItemDetails>();
	int teamcount = 10;
	/**
	 * currenround is the zero-based page index, and rounds is the page count.
	 */
	public static int currenround = 0;
	public static int rounds = 0;
	public ImageButton imageNextButton, imagePreviousButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String url = getArguments().getString("url");
		getResources().getStringArray(R.array.menus);
		v = inflater.inflate(R.layout.channel_list_view, container, false);
		listView = (ListView) v.findViewById(R.id.channelListView);
		imagePreviousButton = (ImageButton) v.findViewById(R.id.imagePreviousButton);
		imageNextButton = (ImageButton) v.findViewById(R.id.imageNextButton);
		addListenerPreviousOnButton();
		addListenerNextOnButton();

		new FetchMyTeamFix(getActivity(), listView, this, url).execute();

		// Shown after the fetch starts. onNotifyResults closes it.
		waitDialogHandle = new LoadingDialog(getActivity());
		waitDialogHandle.setOnShowListener(waitDialogHandle);
		waitDialogHandle.show();

		return v;

	}

	public void addListenerPreviousOnButton() {

		imagePreviousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page 0 is the first page, so there is nothing before it.
				if (currenround != 0) {
					Vector<ItemDetails> Header = new Vector<ItemDetails>();
					ItemDetails detals = new ItemDetails();
					detals.setName(" Game ");
					detals.setPrice(" Date ");
					detals.setgdName(" League ");
					detals.setItemDescription(" Score ");
					Header.add(detals);

					currenround--;
					// With teamcount 10, page 2 shows fixtures 20 to 29. Only the last page can be
					// partial, so earlier pages are full.
					int current = currenround * teamcount;
					for (int i = current; i < teamcount + current; i++) {

						Header.add(AllFixture.get(i));

					}
					TableAdapter adapter = new TableAdapter(getActivity(),
							Header, listView, getActivity());
					listView.setAdapter(adapter);

				}
			}

		});
	}

	public void addListenerNextOnButton() {

		imageNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// rounds - 1 is the last page's index.
				if (currenround < rounds - 1) {
					currenround++;

					Vector<ItemDetails> Header = new Vector<ItemDetails>();
					ItemDetails detals = new ItemDetails();
					detals.setName(" Game ");
					detals.setPrice(" Date ");
					detals.setgdName(" League ");
					detals.setItemDescription(" Score ");
					Header.add(detals);
					int current = currenround * teamcount;
					for (int i = current; i < teamcount + current; i++) {
						// The last page can hold fewer than teamcount fixtures, so indexes past
						// the end are skipped.
						if (i < AllFixture.size()) {
							Header.add(AllFixture.get(i));
						}
					}
					TableAdapter adapter = new TableAdapter(getActivity(),
							Header, listView, getActivity());
					listView.setAdapter(adapter);
				}
			}

		});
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
	public void onNotifyResults(Object[] results) {
		// Elements matching "table table" come from BaseElement's store. When null, no fixtures
		// are parsed and rounds becomes 0.
		Vector<BaseElement> DivTags = (Vector) BaseElement.get("table table");
		int Rounder = 0;
		AllFixture.clear();
		if (waitDialogHandle.isShowing()) {
			waitDialogHandle.hide();
			waitDialogHandle.dismiss();
		}
		try {

			if (DivTags != null) {

				// Only the first matching table is read.
				BaseElement First = DivTags.get(0);
				Vector<BaseElement> Divrowtags = First.childNode;
				ItemDetails itemde;
				String val;
				BaseElement row_GameChild, row_LeaugeChild;
				for (BaseElement baseElement : Divrowtags) {

					// skip the header row and the last row of the table
					Rounder++;
					// Rounder starts at 1. With 12 rows, rows 2 to 11 are kept and rows 1 and 12
					// are dropped.
					if (Rounder > 1 && Rounder < Divrowtags.size()) {
						if ((baseElement instanceof TrElement))
						{
							itemde = new ItemDetails();
							// Cells 1, 2, 4 and 6 hold the date, game, league and score. The game
							// text sits in the first child of cell 2. A missing cell throws, and
							// the catch handles it.
							BaseElement row_DateChild = baseElement.childNode
									.get(1);
							row_GameChild = baseElement.childNode.get(2).childNode
									.get(0);
							row_LeaugeChild = baseElement.childNode.get(4);
							BaseElement row_scr = baseElement.childNode.get(6);

							if (row_DateChild instanceof TdElement) {
								val = row_DateChild.innerHTML.toString();
								itemde.setPrice(val);
							}

							if (row_GameChild instanceof AnchorElement) {
								val = row_GameChild.innerHTML.toString();
								// Bold tags are stripped so the game name shows as plain text.
								val = val.replace("<strong>", "");
								val = val.replace("</strong>", "");
								itemde.setName(val);
							}
							if (row_LeaugeChild instanceof TdElement) {
								val = row_LeaugeChild.innerHTML.toString();
								itemde.setgdName(val);
							}
							if (row_scr instanceof TdElement) {
								val = row_scr.innerHTML.toString();
								itemde.setItemDescription(val);
							}

							AllFixture.add(itemde);

						}
					}

				}

			}
			// number of pages of teamcount fixtures each, rounded up
			double x = (double) AllFixture.size() / teamcount;
			// 25 fixtures give x = 2.5, so rounds = 3. 20 fixtures give x = 2.0, so rounds = 2.
			if ((x - Math.floor(x)) > 0) {
				rounds = (AllFixture.size() / teamcount) + 1;
			} else {
				rounds = AllFixture.size() / teamcount;
			}

			Vector<ItemDetails> Header = new Vector<ItemDetails>();
			ItemDetails detals = new ItemDetails();
			detals.setName(" Game ");
			detals.setgdName(" League ");
			detals.setPrice(" Date ");
			detals.setItemDescription(" Score ");
			Header.add(detals);
			// A page index kept from an earlier visit may lie beyond the new fixtures.
			if (currenround >= rounds) {
				currenround = 0;
			}
			int current = currenround * teamcount;
			// teamcount is 10, so the list keeps its parsed order.
			if(teamcount>10){
				 Collections.reverse(AllFixture);
			}
			// Starts from the stored currenround. The last page can hold fewer than teamcount
			// fixtures, so indexes past the end are skipped. Without any fixture, get throws on the
			// first index and the catch runs.
			for (int i = current; i < teamcount + current; i++) {

				if (i == current || i < AllFixture.size()) {
					Header.add(AllFixture.get(i));
				}

			}
			TableAdapter adapter = new TableAdapter(getActivity(), Header,
					listView, getActivity());
			listView.setAdapter(adapter);
		} catch (Exception e) {
			Intent videoPlayerIntent = new Intent(getActivity(),
					ServiceDownActivity.class);
			startActivity(videoPlayerIntent);
		}
	}

}
