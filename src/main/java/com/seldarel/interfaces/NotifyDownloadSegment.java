/*
 * Callbacks to download from an offset, start playback at a percentage, and report completion.
 */
package com.seldarel.interfaces;

public interface NotifyDownloadSegment {
	public void DownloadSegment(long offsetToDownload);

	public void StartOrResumePlaybackAt(int percentage);

	public void FinishedDownload(long offset);
}
