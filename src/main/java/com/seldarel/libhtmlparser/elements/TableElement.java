/*
 * A node for a table tag. Its type "table" matches closing tags in parse, and on close only the id
 * and class of its opening tag are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>table</tt> element.
 * @see BaseElement
 */
public class TableElement extends BaseElement {

	public TableElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "table";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
