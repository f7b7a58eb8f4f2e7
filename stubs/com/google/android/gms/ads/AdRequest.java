// Stand-in for Google Play services' ad request, which is not served as a jar: it asks for
// nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
