/*
 * Connectivity change callback receiving the reporting monitor and two integer modes, a backup one
 * and the current one.
 */
package com.seldarel.interfaces;

import com.seldarel.network.InternetMonitor;

public interface IInternetStateChanged {
	public void OnInternetStateChanged(InternetMonitor internetMonitor,
			int backupInternetMode, int currentinternetmode);
}
