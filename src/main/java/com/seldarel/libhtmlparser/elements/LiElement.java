/*
 * A node for an li tag. Its type "li" matches closing tags in parse, and on close only the id and
 * class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>li</tt> element.
 * @see BaseElement
 */
public class LiElement extends BaseElement {

	public LiElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "li";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
