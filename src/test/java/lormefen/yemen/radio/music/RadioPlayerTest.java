/*
 * Drives RadioPlayer bound to a RadioPlayerService that the test builds, with ShadowMediaPlayer
 * playing the stream URLs the test registers. play registers the stream's media, hands the
 * service's binder to the app's bind requests, starts the player on the stream and waits until the
 * service plays. The tests then press the player's controls, call the service directly, or let a
 * scheduled error fire. Each test ends by pausing, stopping and destroying the controller.
 */
package lormefen.yemen.radio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.videoplayer.RadioPlayer;
import com.seldarel.videoplayer.RadioPlayerService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioPlayerTest extends AppTestCase {

	private static final String ADEN = "http://live.example.com/aden.mp3";
	private static final String MARIB = "http://live.example.com/marib.mp3";
	/**
	 * Set by play; JUnit builds a new instance for each test, so a service never carries over
	 * between tests.
	 */
	private RadioPlayerService service = null;

	/**
	 * The player on the stream, bound to a RadioPlayerService; ShadowMediaPlayer stands in for the
	 * device and plays the stream with the given error, if any, at 1 s.
	 */
	private ActivityController<RadioPlayer> play(String stream, int errorAtOneSecond) throws Exception {
		// A 600000 ms (ten-minute) stream with no preparation delay, long enough to keep playing
		// through any test.
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
		if (errorAtOneSecond != 0) {
			// The error fires at 1000 ms into playback with extra 0; a code of 0 schedules no
			// error, so callers pass a nonzero code such as MEDIA_ERROR_UNKNOWN.
			media.scheduleErrorAtOffset(1000, errorAtOneSecond, 0);
		}
		// The media is registered under this exact URL; other URLs need their own entry, as MARIB
		// gets below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), media);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(RadioPlayerService.class).create().get();
		// Every bindService for RadioPlayerService gets this service's binder, so the player and
		// the test act on one service object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioPlayerService.class),
				service.onBind(null));
		// "Video" is the stream, "key1" holds the schedule lines that the popup lists, and the
		// station gives the title that the screen shows.
		Intent intent = new Intent(app, RadioPlayer.class).putExtra("Video", stream)
				.putExtra("key1", new String[] { "   08:00      Morning News" })
				.putExtra(RadioPlayer.EXTRA_RADIO_STATION, new RadioListItems("Aden FM"));
		ActivityController<RadioPlayer> controller = Robolectric.buildActivity(RadioPlayer.class, intent).setup();
		// play returns only once the service reports playing, so each test starts from that state.
		waitFor(() -> service.isPlaying());
		return controller;
	}

	/**
	 * The drawable resource the ImageView's image was created from, compared below with R.drawable
	 * ids.
	 */
	private static int shown(RadioPlayer player, int imageId) {
		return shadowOf(((ImageView) player.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playerPlaysPausesResumesShowsTheScheduleAndClosesWithoutConnection() throws Exception {
		ActivityController<RadioPlayer> controller = play(ADEN, 0);
		RadioPlayer player = controller.get();
		assertEquals("Aden FM", ((TextView) player.findViewById(R.id.txtPlayerRadioStationName)).getText().toString());
		// While playing, the status image turns online and the beat image leaves its first frame.
		waitFor(() -> shown(player, R.id.imgRadioStatus) == R.drawable.status_online
				&& shown(player, R.id.imgSpkBeats) != R.drawable.beat_01);

		// The first click pauses the service and shows the off image; the second resumes playback.
		player.findViewById(R.id.imgPowerToggle).performClick();
		assertFalse(service.isPlaying());
		assertEquals(R.drawable.power_off_large2, shown(player, R.id.imgPowerToggle));
		player.findViewById(R.id.imgPowerToggle).performClick();
		assertTrue(service.isPlaying());

		// imageButton1 opens the schedule popup, whose first item is the "key1" line exactly as
		// passed.
		player.findViewById(R.id.imageButton1).performClick();
		PopupWindow schedule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("   08:00      Morning News", ((ListView) schedule.getContentView()).getAdapter().getItem(0));

		// In the background the service watches the connection, and the player takes over again.
		controller.pause();
		// -1 clears the active network; each broadcast is followed by idling the main looper so
		// the receivers run before the next step.
		setNetwork(-1);
		player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();
		player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Without a connection, the resumed player finishes itself.
		assertTrue(player.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void theServicePlaysTheLatestStreamAfterAStopOrWhileAnotherPrepares() throws Exception {
		// Like a device, the player refuses a call that its state does not allow.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// play registers and waits for ADEN; MARIB is registered afterwards, so both URLs can be
		// prepared.
		ActivityController<RadioPlayer> controller = play(ADEN, 0);
		RadioPlayer player = controller.get();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MARIB), new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Under EMULATE, a call made in a state the player does not allow fails, so reaching
		// playing here shows that stop and replay went through allowed states.
		service.stop();
		service.play(ADEN, player);
		waitFor(() -> service.isPlaying());

		// MARIB is still preparing when ADEN is asked for; the service ends up playing the later
		// URL, ADEN.
		service.play(MARIB, player);
		service.play(ADEN, player);
		waitFor(() -> service.isPlaying());
		assertEquals(ADEN, service.getMediaUrl());

		// A play followed at once by stop: after one second of main-looper time the stream has not
		// started.
		service.play(MARIB, player);
		service.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(service.isPlaying());
		controller.pause().stop().destroy();
	}

	@Test
	public void aPlaybackErrorShowsADialogAndStatusOffline() throws Exception {
		// broken.mp3 is registered with MEDIA_ERROR_UNKNOWN scheduled at 1 s.
		ActivityController<RadioPlayer> controller = play("http://live.example.com/broken.mp3",
				MediaPlayer.MEDIA_ERROR_UNKNOWN);
		RadioPlayer player = controller.get();
		// Advancing the clock 2 s passes the 1 s offset so the error fires; waitFor then runs
		// until the status image turns offline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shown(player, R.id.imgRadioStatus) == R.drawable.status_offline);
		// The error dialog is a fragment added under the tag "dialog".
		assertNotNull(player.getFragmentManager().findFragmentByTag("dialog"));
		assertFalse(service.isPlaying());
		controller.pause().stop().destroy();
	}
}
