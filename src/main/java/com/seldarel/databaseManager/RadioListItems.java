/*
 * A serializable station entry whose title is fixed at construction. The link, the image cache
 * name and the cache time are set afterwards through setters that return the item, so the calls
 * can be chained, as LastRadioListItems does after calling super.
 */
package com.seldarel.databaseManager;

import java.io.Serializable;
import java.util.Date;

/**
 * One station of a list. The setters return the item so that they can be chained.
 */
public class RadioListItems implements Serializable {

	/**
	 * LastRadioListItems declares the same value for its own serialized form.
	 */
	private static final long serialVersionUID = 1L;
	private String radioStationTitle = null;
	private String radioLink = null;
	private String imgCacheName = null;
	private Date cacheUpdateTime = null;
	private boolean isPlaying = false;

	public RadioListItems(String title) {
		this.radioStationTitle = title;
	}

	public String getRadioStationTitle() {
		return radioStationTitle;
	}

	public String getRadioLink() {
		return radioLink;
	}

	public RadioListItems setRadioLink(String radioLink) {
		this.radioLink = radioLink;
		return this;
	}

	public String getImgCacheName() {
		return imgCacheName;
	}

	public RadioListItems setImgCacheName(String imgCacheName) {
		this.imgCacheName = imgCacheName;
		return this;
	}

	public RadioListItems setCacheUpdateTime(Date cacheUpdateTime) {
		this.cacheUpdateTime = cacheUpdateTime;
		return this;
	}

	/**
	 * Unlike the other setters this one returns nothing, so it cannot appear inside a chain and
	 * must be its own statement.
	 */
	public void setPlayingStatus(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
}
