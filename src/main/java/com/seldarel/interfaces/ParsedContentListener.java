/*
 * Receives parsed results with a more-content flag, plus pause and cancel notices.
 */
package com.seldarel.interfaces;

public interface ParsedContentListener {
	public void onUpdateContent(Object results, boolean hasMoreContent);

	public void onParserPaused();

	public void onCancel();
}
