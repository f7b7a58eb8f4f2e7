/*
 * A node for a script tag. parse stores its body as raw text, so it has no children, and on close
 * only the id and class are read.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

/**
 * Represents a <tt>script</tt> element.
 * @see BaseElement
 */
public class ScriptElement extends BaseElement {

	public ScriptElement(BaseElement parent, ElementFilter filter) {
		super(parent, filter);
	}

	@Override
	public String getElementType() {return "script";}

	@Override
	public void parseInnerHTML() {
		parseHeader();
	}
}
