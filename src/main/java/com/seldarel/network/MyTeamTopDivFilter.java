package com.seldarel.network;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class MyTeamTopDivFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		// Accepts only elements whose header contains esc-layout-table; a null header is rejected.
		return element.GetHeader() == null?false:element.GetHeader().contains("esc-layout-table");
	}

}
