/*
 * A node for an a tag. getElementType returns "a", which parse compares with closing tag names,
 * and on close only the id and class are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>a</tt> element.
 * @see BaseElement
 */
public class AnchorElement extends BaseElement {

	public AnchorElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "a";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
