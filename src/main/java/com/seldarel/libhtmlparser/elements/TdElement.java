/*
 * A node for a td tag. Its type "td" matches closing tags in parse, and on close only the id and
 * class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>td</tt> element.
 * @see BaseElement
 */
public class TdElement extends BaseElement {

	public TdElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "td";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
