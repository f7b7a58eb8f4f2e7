/*
 * Accepts an element whose innerHTML text contains "Highlights" and rejects one with null
 * innerHTML; it checks the body, not the header.
 */
package com.seldarel.network;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class TDElementFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		return element.innerHTML == null?false:element.innerHTML.toString().contains("Highlights");
	}

}
