/*
 * Network request listener: start and completion notices, an Object array of results, network
 * errors, and a mobile-data-only notice.
 */
package com.seldarel.interfaces;

public interface NetworkNotify {
	public void onNotifyDownloadStarted();

	public void onNotifyDownloadComplete();

	public void onNotifyResults(Object[] objects);

	public void onNotifyNetworkError();

	public void onNotifyMobileDataOnly();
}
