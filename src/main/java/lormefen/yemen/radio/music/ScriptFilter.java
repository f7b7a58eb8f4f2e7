/*
 * An ElementFilter that accepts an element of any type only when its inner HTML contains that
 * exact payload assignment text, matched case-sensitively.
 */
package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

// accepts only scripts carrying the TuneIn payload
public class ScriptFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		return ((element.innerHTML.toString().contains("TuneIn.payload = {")));
		
	}

}
