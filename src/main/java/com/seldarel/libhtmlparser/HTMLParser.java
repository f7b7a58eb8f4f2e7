/*
 * Turns a page into a tree of known elements in one left-to-right scan for '<'. A stack of open
 * elements and a parallel stack of content start offsets hold the nesting. Each opening tag
 * creates a node under the innermost open element, and each closing tag closes that element and
 * everything opened inside it. Closing an element stores its raw inner text and, through
 * BaseElement.close, enters it in the static lookup tables, so those tables describe only the page
 * just parsed.
 */
package com.seldarel.libhtmlparser;

import com.seldarel.libhtmlparser.elements.AnchorElement;
import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.DivElement;
import com.seldarel.libhtmlparser.elements.LiElement;
import com.seldarel.libhtmlparser.elements.ScriptElement;
import com.seldarel.libhtmlparser.elements.SectionElement;
import com.seldarel.libhtmlparser.elements.TableElement;
import com.seldarel.libhtmlparser.elements.TdElement;
import com.seldarel.libhtmlparser.elements.TrElement;
import com.seldarel.libhtmlparser.elements.UlElement;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the element tree of a page. Only a, div, li, ul, script, section, table, tr and td become
 * nodes; any other tag is passed over, so the known elements inside it hang from the nearest known
 * ancestor. A script's text is kept as it is, not parsed.
 */
public class HTMLParser {

	private static final Pattern SCRIPT_END = Pattern.compile("</script", Pattern.CASE_INSENSITIVE);

	/**
	 * Starts from empty lookup tables and keeps the filters. Returns the root of the page's tree.
	 */
	public static BaseElement parse(String html) {
		// Without this reset, the tables would still hold elements from the previous page.
		BaseElement.resetParser(false);
		// The root is never closed, so it never enters the lookup tables; it only collects the
		// top-level nodes.
		BaseElement root = new DivElement(null, null);
		root.innerHTML = new StringBuffer(html);

		Stack<BaseElement> open = new Stack<BaseElement>();
		Stack<Integer> contentStart = new Stack<Integer>();
		int pos = 0;
		int lt;
		while ((lt = html.indexOf('<', pos)) >= 0) {
			// A comment is skipped to the end of its "-->", or to the end of the page if it is
			// never closed, so tags written inside it make no nodes.
			if (html.startsWith("<!--", lt)) {
				int end = html.indexOf("-->", lt);
				pos = end < 0 ? html.length() : end + 3;
				continue;
			}
			int gt = html.indexOf('>', lt);
			if (gt < 0) {
				// A '<' with no later '>' ends the scan, and the loop after it closes whatever is
				// still open.
				break;
			}
			String tag = html.substring(lt, gt + 1);
			boolean closing = tag.startsWith("</");
			// The name is the text after "<" or "</" up to the first space, '/' or '>',
			// lowercased, so "<DIV class=x>" gives "div", "<br/>" gives "br" and "<!DOCTYPE html>"
			// gives "!doctype", which create does not know.
			String name = tag.substring(closing ? 2 : 1).split("[\\s/>]", 2)[0].toLowerCase();
			pos = gt + 1;

			if (closing) {
				int depth = open.size() - 1;
				// This searches down from the innermost open element for one of the same type. An
				// unknown or unmatched closing tag such as "</span>" leaves depth at -1, and
				// nothing is closed.
				while (depth >= 0 && !open.get(depth).getElementType().equals(name)) {
					depth--;
				}
				// The matched element and every element above it are popped, innermost first, and
				// each gets the text from its own content start up to this '<'. With open [ul, li,
				// a], "</ul>" closes a, then li, then ul.
				while (depth >= 0 && open.size() > depth) {
					open.pop().close(html.substring(contentStart.pop(), lt));
				}
				continue;
			}

			// The parent is fixed now, so an element joins its parent's children even if its
			// filter rejects it later.
			BaseElement element = create(name, open.isEmpty() ? root : open.peek());
			if (element == null) {
				continue;
			}
			element.setHeader(tag);
			// A tag ending in "/>" closes at once with empty text and is never pushed.
			if (tag.endsWith("/>")) {
				element.close("");
			} else if (element instanceof ScriptElement) {
				// The script body is taken verbatim up to the next "</script", found
				// case-insensitively, so a '<' inside it, as in "a < b", starts no tag. Scanning
				// then resumes after the '>' of that end tag.
				Matcher scriptEnd = SCRIPT_END.matcher(html);
				int end = scriptEnd.find(pos) ? scriptEnd.start() : html.length();
				element.close(html.substring(pos, end));
				int endGt = html.indexOf('>', end);
				pos = endGt < 0 ? html.length() : endGt + 1;
			} else {
				open.push(element);
				// This push matches the push of the element above, so both stacks keep the same
				// size and pop together.
				contentStart.push(pos);
			}
		}
		while (!open.isEmpty()) {
			// Elements left open at the end of the page get the text from their content start to
			// the end of the page.
			open.pop().close(html.substring(contentStart.pop()));
		}
		return root;
	}

	/**
	 * The filter registered for the type is looked up when the element is created and is kept in
	 * it. Returning null makes parse skip the tag while its known descendants attach to the
	 * nearest open known element.
	 */
	private static BaseElement create(String name, BaseElement parent) {
		if (name.equals("a")) {
			return new AnchorElement(parent, BaseElement.getFilterFor(AnchorElement.class));
		} else if (name.equals("div")) {
			return new DivElement(parent, BaseElement.getFilterFor(DivElement.class));
		} else if (name.equals("li")) {
			return new LiElement(parent, BaseElement.getFilterFor(LiElement.class));
		} else if (name.equals("ul")) {
			return new UlElement(parent, BaseElement.getFilterFor(UlElement.class));
		} else if (name.equals("script")) {
			return new ScriptElement(parent, BaseElement.getFilterFor(ScriptElement.class));
		} else if (name.equals("section")) {
			return new SectionElement(parent, BaseElement.getFilterFor(SectionElement.class));
		} else if (name.equals("table")) {
			return new TableElement(parent, BaseElement.getFilterFor(TableElement.class));
		} else if (name.equals("tr")) {
			return new TrElement(parent, BaseElement.getFilterFor(TrElement.class));
		} else if (name.equals("td")) {
			return new TdElement(parent, BaseElement.getFilterFor(TdElement.class));
		}
		return null;
	}
}
