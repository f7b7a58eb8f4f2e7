package lormefen.yemen.radio.music;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.network.ExtraPostRequest;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInSite;

/**
 * Runs the app in Robolectric against the stand-in site on this machine, on Wi-Fi unless a test
 * says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	private static StandInSite site = null;

	@Before
	public void startSite() throws Exception {
		if (site == null) {
			site = StandInSite.start(new File("stubs/site"), 0);
		}
		System.setProperty(ExtraPostRequest.SITE_SETTING, "127.0.0.1:" + site.getPort());
		BaseElement.resetParser(true);
		MyTeamFixtureFragment.currentRound = 0;
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * The active network's type, or -1 for none.
	 */
	public static void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Starts the app at its launcher and opens the menu entry (0 stays on the first section), its
	 * fragment's list once its rows are laid out on screen; the started activities are cleared first.
	 */
	static ListView openSection(MainActivity activity, int entry, int listId) throws Exception {
		shadowOf(activity).clearNextStartedActivities();
		((ListView) activity.findViewById(R.id.menuList)).performItemClick(null, entry, entry);
		waitFor(() -> activity.findViewById(listId) != null
				&& ((ListView) activity.findViewById(listId)).getChildCount() > 0);
		return (ListView) activity.findViewById(listId);
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Presses a button of the dialog; the dialog hands the press on through the main looper.
	 */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, the background threads doing their work;
	 * then lets the background task under way end, as a screen's task clears its guard against a
	 * second tap only after it has started the player (tasks run one after another, so a task
	 * queued behind it ends after it).
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				CountDownLatch taskDone = new CountDownLatch(1);
				AsyncTask.SERIAL_EXECUTOR.execute(taskDone::countDown);
				if (!taskDone.await(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
					fail("timed out");
				}
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
