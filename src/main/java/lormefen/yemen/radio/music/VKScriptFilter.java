/*
 * Does a literal substring test on inner HTML, so only the single-spaced form matches, unlike the
 * spacing-tolerant ScriptParser.REGEX_VK. Null content is rejected.
 */
package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

// Accepts elements whose content declares "var vars = {"
public class VKScriptFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {

			if(element.innerHTML == null) {
				return false;
			} else {
				if(element.innerHTML.toString().contains("var vars = {"))
				return true;
				else
				return false;
			}
	}
	
}
