/*
 * Filters parsed HTML elements, accepting one only when the first result of its ".compound-header"
 * child lookup has inner HTML containing "Stations". A null lookup rejects it.
 */
package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

import java.util.Vector;

public class SectionFilter extends ElementFilter{

	@Override
	public boolean accept(BaseElement element) {
		Vector<BaseElement> baseDiv = (Vector<BaseElement>) element.getChild(".compound-header");
		if(baseDiv == null){
			return false;
		} else {
			if(baseDiv.get(0).innerHTML.toString().contains("Stations"))
			return true;
			else 
			return false;
		}
		
	}
	

}
