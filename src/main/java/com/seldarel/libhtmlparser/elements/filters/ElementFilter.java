package com.seldarel.libhtmlparser.elements.filters;

import com.seldarel.libhtmlparser.elements.BaseElement;

/**
 * Decides whether a parsed element of the filtered type is listed for BaseElement.get.
 */
public abstract class ElementFilter {

	public abstract boolean accept(BaseElement element);

}
