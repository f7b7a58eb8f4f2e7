/*
 * A node for a ul tag. Its type "ul" matches closing tags in parse, and on close only the id and
 * class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>ul</tt> element.
 * @see BaseElement
 */
public class UlElement extends BaseElement {

	public UlElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "ul";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
