/*
 * Element filter that accepts only elements whose inner HTML contains a fixed player-name string,
 * and rejects elements with no inner HTML.
 */
package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class DailyMotionScriptFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {
		if(element.innerHTML == null)
			return false;
		
		return (element.innerHTML.toString().contains("DailymotionPlayer"));
	}
}
