/*
 * Checks NetworkManager through AppTestCase: each requester class fetches a page containing a
 * marker expected for it. Then the connectivity value is read for several active networks
 * installed through Robolectric shadows.
 */
package com.seldarel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import lormefen.yemen.radio.music.AppTestCase;

public class NetworkTest extends AppTestCase {

	@Test
	public void eachRequesterFetchesItsPagesFromTheSiteSetting() throws Exception {
		assertTrue(NetworkManager.getHTML("/radio/local/", FunnyOrDiePostRequester.class).contains("list-results"));
		assertTrue(NetworkManager.getHTML("/streams/aden", StreamRequester.class).contains("\"MP3\""));
		assertTrue(NetworkManager.getHTML("/league/scorers/", TableLeaugePostRequester.class).contains("top_scorers_list"));
	}

	/**
	 * Installs an active network of the given state, type and failover flag on the shadow
	 * connectivity manager, then returns what getInternetConnectivityType computes for it.
	 */
	private static int connectivity(NetworkInfo.State state, int type, boolean failover) {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		info.setFailover(failover);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return NetworkManager.getInternetConnectivityType(app);
	}

	@Test
	public void connectivityCombinesOneStateBitWithOneTypeBit() {
		// All three connected cases share 0x02 and differ in 0x04 for wifi, 0x08 for mobile and
		// 0x10 for ethernet. Connecting wifi with failover gives 0x01 plus 0x04, connecting
		// without failover gives 0, and after setNetwork(-1) the result is also 0.
		assertEquals(0x06, connectivity(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI, false));
		assertEquals(0x0A, connectivity(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE, false));
		assertEquals(0x12, connectivity(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_ETHERNET, false));
		assertEquals(0x05, connectivity(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_WIFI, true));
		assertEquals(0x00, connectivity(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_WIFI, false));
		setNetwork(-1);
		assertEquals(0x00, NetworkManager.getInternetConnectivityType(RuntimeEnvironment.getApplication()));
	}
}
