/*
 * Checks the league sections against the pages served from stubs/site. Fixtures come ten to a page
 * under a header row, with Next and Previous buttons. Team news has one row per story, and top
 * scorers have a header row and one row per player. A page the site does not have sends the app to
 * ServiceDownActivity. Rows are read as ItemDetails, whose getters carry different columns per
 * section: getPrice holds a date for fixtures, a story's text for news and a club for scorers.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldarel.network.ExtraPostRequest;
import com.seldarel.utility.ServiceDownActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInSite;

public class LeagueTest extends AppTestCase {

	/**
	 * Casts the adapter's item, so a section whose adapter holds other items fails here with a
	 * ClassCastException.
	 */
	private static ItemDetails row(ListAdapter rows, int position) {
		return (ItemDetails) rows.getItem(position);
	}

	@Test
	public void fixturesShowTenAPageWithNextAndPrevious() throws Exception {
		MainActivity activity = launch();
		ListView fixtures = openSection(activity, 3, R.id.channelListView);
		// 11 rows are the " Game " header plus ten fixtures; row 1 carries its date in price, its
		// competition in gdName and its score in the item description.
		assertEquals(11, fixtures.getAdapter().getCount());
		assertEquals(" Game ", row(fixtures.getAdapter(), 0).getName());
		assertEquals("Ahli v Saqr", row(fixtures.getAdapter(), 1).getName());
		assertEquals("2026-01-11", row(fixtures.getAdapter(), 1).getPrice());
		assertEquals("Yemeni League", row(fixtures.getAdapter(), 1).getgdName());
		assertEquals("1-1", row(fixtures.getAdapter(), 1).getItemDescription());

		// Next replaces the rows in place: the last page holds the header and two fixtures, 3
		// rows, and a second Next on it leaves 3 rows.
		activity.findViewById(R.id.imageNextButton).performClick();
		assertEquals(3, fixtures.getAdapter().getCount());
		assertEquals("Tadamon v Urooba", row(fixtures.getAdapter(), 1).getName());
		activity.findViewById(R.id.imageNextButton).performClick();
		assertEquals(3, fixtures.getAdapter().getCount());

		// Previous goes back to the first page, again the header plus ten fixtures.
		activity.findViewById(R.id.imagePreviousButton).performClick();
		assertEquals(11, fixtures.getAdapter().getCount());
		assertEquals("Ahli v Saqr", row(fixtures.getAdapter(), 1).getName());

		// The page position outlives the screen; the partial last page shows again.
		activity.findViewById(R.id.imageNextButton).performClick();
		// Reopening entry 3 builds a new list, yet it shows the last page, with "Saqr v Ahli" at
		// row 2.
		fixtures = openSection(activity, 3, R.id.channelListView);
		assertEquals("Saqr v Ahli", row(fixtures.getAdapter(), 2).getName());
	}

	@Test
	public void teamNewsShowsOneRowPerStory() throws Exception {
		// Entry 4's row view shows a story's title, while the story's body is read through
		// getPrice.
		ListView news = openSection(launch(), 4, R.id.fixtblListView);
		assertEquals(2, news.getAdapter().getCount());
		TextView title = (TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.text);
		assertEquals("Ahli win the derby", title.getText().toString());
		assertEquals("The coach joins on a two-year contract.", row(news.getAdapter(), 1).getPrice());
	}

	@Test
	public void topScorersShowAHeaderAndOneRowPerPlayer() throws Exception {
		ListView scorers = openSection(launch(), 5, R.id.fixtblListView);
		// 4 rows are the "Player" header and three players; the joined string puts name, gdName,
		// item description and price in that order.
		assertEquals(4, scorers.getAdapter().getCount());
		assertEquals("Player", row(scorers.getAdapter(), 0).getName());
		ItemDetails first = row(scorers.getAdapter(), 1);
		assertEquals("Ali Saleh 12 15 Ahli",
				first.getName() + " " + first.getgdName() + " " + first.getItemDescription() + " " + first.getPrice());
	}

	@Test
	public void aPageThatCannotBeReadShowsTheServiceDown() throws Exception {
		// A second server over the target folder has no page by the fixtures' name, so it answers
		// the request with 404.
		StandInSite empty = StandInSite.start(new File("target"), 0);
		System.setProperty(ExtraPostRequest.SITE_SETTING, "127.0.0.1:" + empty.getPort());
		MainActivity activity = launch();
		// Clears what launch started, so the peek below sees only the activity started by the
		// failed load.
		shadowOf(activity).clearNextStartedActivities();
		((ListView) activity.findViewById(R.id.menuList)).performItemClick(null, 3, 3);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// This server serves only this test; startSite points the setting back at the shared site
		// before the next test.
		empty.stop();
		Intent down = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceDownActivity.class.getName(), down.getComponent().getClassName());
		ServiceDownActivity shown = Robolectric.buildActivity(ServiceDownActivity.class, down).setup().get();
		// The message is the first child of ServiceDownActivity's content view.
		TextView message = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(message.getText().toString().contains("Service is down"));
	}
}
