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
 * Shows fixtures one page of fixturesPerPage rows at a time, each page led by a header row.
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
	int fixturesPerPage = 10;
	/**
	 * currentRound is the zero-based page index, and rounds is the page count.
	 */
	public static int currentRound = 0;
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
				if (currentRound != 0) {
					Vector<ItemDetails> pageRows = new Vector<ItemDetails>();
					ItemDetails headerRow = new ItemDetails();
					headerRow.setName(" Game ");
					headerRow.setPrice(" Date ");
					headerRow.setgdName(" League ");
					headerRow.setItemDescription(" Score ");
					pageRows.add(headerRow);

					currentRound--;
					// With fixturesPerPage 10, page 2 shows fixtures 20 to 29. Only the last page can
					// be partial, so earlier pages are full.
					int current = currentRound * fixturesPerPage;
					for (int i = current; i < fixturesPerPage + current; i++) {

						pageRows.add(AllFixture.get(i));

					}
					TableAdapter adapter = new TableAdapter(getActivity(),
							pageRows, listView, getActivity());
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
				if (currentRound < rounds - 1) {
					currentRound++;

					Vector<ItemDetails> pageRows = new Vector<ItemDetails>();
					ItemDetails headerRow = new ItemDetails();
					headerRow.setName(" Game ");
					headerRow.setPrice(" Date ");
					headerRow.setgdName(" League ");
					headerRow.setItemDescription(" Score ");
					pageRows.add(headerRow);
					int current = currentRound * fixturesPerPage;
					for (int i = current; i < fixturesPerPage + current; i++) {
						// The last page can hold fewer than fixturesPerPage fixtures, so indexes
						// past the end are skipped.
						if (i < AllFixture.size()) {
							pageRows.add(AllFixture.get(i));
						}
					}
					TableAdapter adapter = new TableAdapter(getActivity(),
							pageRows, listView, getActivity());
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
		Vector<BaseElement> tables = (Vector) BaseElement.get("table table");
		int rowNumber = 0;
		AllFixture.clear();
		if (waitDialogHandle.isShowing()) {
			waitDialogHandle.hide();
			waitDialogHandle.dismiss();
		}
		try {

			if (tables != null) {

				// Only the first matching table is read.
				BaseElement First = tables.get(0);
				Vector<BaseElement> Divrowtags = First.childNode;
				ItemDetails itemde;
				String val;
				BaseElement row_GameChild, row_LeaugeChild;
				for (BaseElement baseElement : Divrowtags) {

					// skip the header row and the last row of the table
					rowNumber++;
					// rowNumber starts at 1. With 12 rows, rows 2 to 11 are kept and rows 1 and 12
					// are dropped.
					if (rowNumber > 1 && rowNumber < Divrowtags.size()) {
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
			// number of pages of fixturesPerPage fixtures each, rounded up
			double x = (double) AllFixture.size() / fixturesPerPage;
			// 25 fixtures give x = 2.5, so rounds = 3. 20 fixtures give x = 2.0, so rounds = 2.
			if ((x - Math.floor(x)) > 0) {
				rounds = (AllFixture.size() / fixturesPerPage) + 1;
			} else {
				rounds = AllFixture.size() / fixturesPerPage;
			}

			Vector<ItemDetails> pageRows = new Vector<ItemDetails>();
			ItemDetails headerRow = new ItemDetails();
			headerRow.setName(" Game ");
			headerRow.setgdName(" League ");
			headerRow.setPrice(" Date ");
			headerRow.setItemDescription(" Score ");
			pageRows.add(headerRow);
			// A page index kept from an earlier visit may lie beyond the new fixtures.
			if (currentRound >= rounds) {
				currentRound = 0;
			}
			int current = currentRound * fixturesPerPage;
			// fixturesPerPage is 10, so the list keeps its parsed order.
			if(fixturesPerPage>10){
				 Collections.reverse(AllFixture);
			}
			// Starts from the stored currentRound. The last page can hold fewer than fixturesPerPage
			// fixtures, so indexes past the end are skipped. Without any fixture, get throws on the
			// first index and the catch runs.
			for (int i = current; i < fixturesPerPage + current; i++) {

				if (i == current || i < AllFixture.size()) {
					pageRows.add(AllFixture.get(i));
				}

			}
			TableAdapter adapter = new TableAdapter(getActivity(), pageRows,
					listView, getActivity());
			listView.setAdapter(adapter);
		} catch (Exception e) {
			Intent videoPlayerIntent = new Intent(getActivity(),
					ServiceDownActivity.class);
			startActivity(videoPlayerIntent);
		}
	}

}
