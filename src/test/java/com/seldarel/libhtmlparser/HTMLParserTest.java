/*
 * Parses small pages and checks the tree and the static lookup tables. Filters and tables are
 * static and outlive a test, so the After method clears both with resetParser(true). Without it, a
 * filter registered in one test would still apply in the next.
 */
package com.seldarel.libhtmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.DivElement;
import com.seldarel.libhtmlparser.elements.SectionElement;
import com.seldarel.libhtmlparser.elements.UlElement;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import lormefen.yemen.radio.music.SectionFilter;
import lormefen.yemen.radio.music.ULFilter;

public class HTMLParserTest {

	@After
	public void dropFilters() {
		BaseElement.resetParser(true);
	}

	@SuppressWarnings("unchecked")
	private static Vector<BaseElement> get(String query) {
		return (Vector<BaseElement>) BaseElement.get(query);
	}

	@Test
	public void filtersListOnlyAcceptedElementsWhichStayInTheTree() {
		BaseElement.addElementFilterFor(UlElement.class, new ULFilter());
		BaseElement.addElementFilterFor(SectionElement.class, new SectionFilter());
		BaseElement root = HTMLParser.parse("<ul class=\"list-results\"><li class=\"ad\">Ad</li></ul>"
				+ "<ul class=\"list-results\"><li class=\"clearfix play\"><a href=\"/aden\">"
				+ "<span><div>logo</div></span><h3>Aden</h3></a></li></ul>"
				+ "<section class=\"search-results\"><div><b><div class=\"compound-header\">Shows</div></b></div></section>"
				+ "<section class=\"search-results\"><div class=\"compound-header\">Stations</div></section>");

		// The four top-level children are the two ul and the two section elements. Both rejected
		// and accepted elements stay in the tree, and span, h3 and b become no nodes.
		assertEquals(4, root.childNode.size());
		assertEquals(1, get(".list-results").size());
		// Only the second ul is listed; the first, whose li has class "ad", is still in the tree
		// as child 0.
		assertEquals(root.childNode.get(1), get(".list-results").get(0));
		assertEquals(root.childNode.get(3), get(".search-results").get(0));

		// The path is root, second ul, its li, then the anchor.
		AnchorElement anchor = (AnchorElement) root.childNode.get(1).childNode.get(0).childNode.get(0);
		assertEquals("/aden", anchor.getAttribute("href"));
		assertNull(anchor.getAttribute("title"));
		assertEquals("<a href=\"/aden\">", anchor.GetHeader());
		// The div sits inside an unknown span, so it hangs from the anchor directly.
		assertTrue(anchor.childNode.get(0) instanceof DivElement);
		// innerHTML keeps the raw markup between the tags, unknown tags included.
		assertEquals("<span><div>logo</div></span><h3>Aden</h3>", anchor.innerHTML.toString());
	}

	@Test
	public void scriptsStayTextAndClassesMatchExactly() {
		HTMLParser.parse("<script>if (a < b) { w(\"<div class='x'></div>\"); }</script>"
				+ "<div class=\"columns columns-3\"><ul><li><a href=\"/s\" title=\"Sanaa\">Sanaa</a></li></ul></div>"
				+ "<ul><li class=\"fl-l local_radio \"><a href=\"/l\">Local</a></li></ul>");

		// The query "script script" looks up only its last word. The div text inside the script
		// creates no node, which is why "div div" finds just one div.
		assertEquals("if (a < b) { w(\"<div class='x'></div>\"); }", get("script script").get(0).innerHTML.toString());
		assertEquals(1, get("div div").size());
		// A class query matches the whole attribute, spaces included. "columns" alone finds
		// nothing, and the trailing space in "fl-l local_radio " must be kept.
		assertEquals(1, get(".columns columns-3").size());
		assertEquals(1, get(".fl-l local_radio ").size());
		assertNull(get(".fl-l local_radio"));
		assertNull(get(".columns"));
	}

	@Test
	public void eachParseStartsFromEmptyTablesAndKeepsTheFilters() {
		BaseElement.addElementFilterFor(UlElement.class, new ULFilter());
		HTMLParser.parse("<script>TuneIn.payload = {}</script><ul class=\"list-results\"><li class=\"clearfix play\"></li></ul>");
		HTMLParser.parse("<ul class=\"list-results\"><li class=\"ad\"></li></ul>");
		// The second parse emptied the tables, so the script from the first page is gone, and its
		// ul with the "ad" li is not listed while the filter stays.
		assertNull(get("script script"));
		assertNull(get(".list-results"));

		BaseElement.resetParser(true);
		// Once resetParser(true) has also removed the filter, the same page lists its ul.
		HTMLParser.parse("<ul class=\"list-results\"><li class=\"ad\"></li></ul>");
		assertEquals(1, get(".list-results").size());
	}
}
