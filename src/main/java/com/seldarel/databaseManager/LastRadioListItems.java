package com.seldarel.databaseManager;

/**
 * The loading row at the end of a station list; its link is the url of the page still to load.
 */
public class LastRadioListItems extends RadioListItems {

	private static final long serialVersionUID = 1L;

	public LastRadioListItems(String url) {
		super("");
		setRadioLink(url);
	}
}
