/*
 * Accepts an element only when its first child is an li whose class attribute contains "clearfix
 * play". Childless elements and other first children are rejected.
 */
package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.LiElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class ULFilter extends ElementFilter{

	@Override
	public boolean accept(BaseElement element) {	
		boolean doesMatch = false;
		
		if(element.childNode.size() > 0) {
			BaseElement elem = element.childNode.get(0);

			if(elem instanceof LiElement) {
				if(elem.getAttribute("class") != null) {
					if(elem.getAttribute("class").contains("clearfix play")) {
						doesMatch = true;
					}
				}
			} 
		}
		
		
		return doesMatch;
	}
	
}
