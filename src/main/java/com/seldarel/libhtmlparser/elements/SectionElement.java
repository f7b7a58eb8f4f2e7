/*
 * A node for a section tag. Its type "section" matches closing tags in parse, and on close only
 * the id and class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>section</tt> element.
 * @see BaseElement
 */
public class SectionElement extends BaseElement {

	public SectionElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "section";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
