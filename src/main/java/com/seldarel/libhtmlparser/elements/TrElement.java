/*
 * A node for a tr tag. Its type "tr" matches closing tags in parse, and on close only the id and
 * class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>tr</tt> element.
 * @see BaseElement
 */
public class TrElement extends BaseElement {

	public TrElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "tr";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
