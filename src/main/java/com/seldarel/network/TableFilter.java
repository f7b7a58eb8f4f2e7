/*
 * Accepts an element whose header contains id="results" and rejects one with no header;
 * FetchMyTeamFix registers it for table elements.
 */
package com.seldarel.network;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class TableFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		return element.GetHeader() == null?false:element.GetHeader().contains("id=\"results\"");
	}

}
