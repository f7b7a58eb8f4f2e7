/*
 * Models a div element of the parsed page and passes the parent and filter straight to
 * BaseElement. The active parse step hands off to the inherited parseHeader. The older regex
 * routine pulls the id and class attributes out of innerHTML, removes each match from the buffer,
 * and records the element in the shared id table and in the per-class lists.
 */
package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a simple <tt>DIV</tt> element, rightnow only matters for their <tt>ID</tt> and <tt>class</tt> attributes.
 * @see BaseElement
 */
public class DivElement extends BaseElement{
	@Override
	public String toString() {
		// Returns the buffer's current text, so after parseInnerHTMLOld it no longer holds the
		// removed attribute matches.
		return innerHTML.toString();
	}
	
	public DivElement(BaseElement parent, ElementFilter filter) {
		super(parent,filter);
	}
	
	
	
	public void parseInnerHTMLOld(){
		// Matches only a double-quoted id directly before the closing '>'; for example,
		// `id="main">` gives group 2 "main".
		String id_pattern 		= "(id\\s*?=\\s*?\"(.*?)\"\\s*?>)";
		String class_pattern 	= "(class\\s*?=\\s*?[\"'](.*?)[\"']\\s*?)";
		
		if(innerHTML!=null && innerHTML.length()>0){		
			Matcher matcherTag = Pattern.compile(id_pattern).matcher(innerHTML);
			if(matcherTag.find()){
				id = matcherTag.group(2);
				// The id text is removed before the class search, so the class pattern runs on the
				// shortened buffer.
				innerHTML.delete(matcherTag.start(),matcherTag.end());
				
				DOM_ID_TABLE.put(id, this);
			}
			matcherTag = Pattern.compile(class_pattern).matcher(innerHTML);
			if(matcherTag.find()){
				nodeClass = matcherTag.group(2);
				innerHTML.delete(matcherTag.start(),matcherTag.end());
				
				Vector<BaseElement> curClassList = classList.get(nodeClass);
				// The first element of a class gets a new list; later elements append to the
				// stored one.
				if(curClassList == null){curClassList = new Vector<BaseElement>();}
				curClassList.add(this);
				classList.put(nodeClass, curClassList);
			}
		}

	}


	@Override
	public String getElementType() {return "div";}

	@Override
	public void parseInnerHTML() {
		parseHeader();		
	}
	
	
}
