/*
 * Accepts an element only when its header is present and contains "top_scorers_list";
 * FetchTopScorer registers it for div elements.
 */
package com.seldarel.network;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class DivElementFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		return element.GetHeader() == null?false:element.GetHeader().contains("top_scorers_list");
	}

}
