/*
 * Receives player start, pause, stop and error events, and also inherits the general onError
 * callback.
 */
package com.seldarel.interfaces;

public interface IRadioPlayerCallback extends OnErrorNotifier {
	public void onMediaPlaybackStarted();

	public void onMediaPlaybackPaused();

	public void onMediaPlaybackStopped();

	public void onMediaPlaybackError(int what, int extra);
}
