/*
 * A plain holder for one stored station whose three fields match the name, image and url columns
 * of DataBaseHandeler. The no-argument constructor leaves all three fields null until the setters
 * fill them.
 */
package com.seldarel.databaseManager;

/**
 * A stored station: its name, image link and page link.
 */
public class FavItem {

	private String name = null;
	private String imageLink = null;
	private String urlLink = null;

	public FavItem() {
	}

	public FavItem(String name, String imageLink, String urlLink) {
		this.name = name;
		this.imageLink = imageLink;
		this.urlLink = urlLink;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getimageLink() {
		return imageLink;
	}

	public void setimageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}
}
