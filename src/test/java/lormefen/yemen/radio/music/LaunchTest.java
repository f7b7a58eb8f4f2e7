/*
 * Checks the first screen after launch. The menu holds one row per entry of R.array.menus, titled
 * from that array, and the content frame starts on TableFragment. Entry 5 swaps in
 * TopScorerFragment, whose "url" argument holds its page path.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

	@Test
	public void launchShowsMenuAndFirstSection() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) activity.findViewById(R.id.menuList);
		String[] titles = activity.getResources().getStringArray(R.array.menus);
		assertEquals(titles.length, menu.getAdapter().getCount());
		TextView firstTitle = (TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.parentTitle);
		assertEquals(titles[0], firstTitle.getText().toString());

		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(shown instanceof TableFragment);

		// waitFor idles the main looper until TopScorerFragment is in the frame, and only then are
		// its arguments read.
		menu.performItemClick(null, 5, 5);
		waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof TopScorerFragment);
		assertEquals("/league/scorers/", activity.getFragmentManager().findFragmentById(R.id.content_frame)
				.getArguments().getString("url"));
	}
}
