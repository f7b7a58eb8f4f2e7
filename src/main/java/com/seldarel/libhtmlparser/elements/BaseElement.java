package com.seldarel.libhtmlparser.elements;

import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A node of the parsed page. The lookup tables and the filters are static: the tables are filled
 * by the latest parse, the filters (one per element type) stay for every parse until cleared.
 */
public abstract class BaseElement {

	/**
	 * The raw text between the opening and the closing tag, child markup included.
	 */
	public StringBuffer innerHTML = null;
	public Vector<BaseElement> childNode = new Vector<BaseElement>();
	protected String id = null;
	protected String nodeClass = null;
	protected ElementFilter filter = null;
	private String header = null;

	protected static HashMap<String, BaseElement> DOM_ID_TABLE = new HashMap<String, BaseElement>();
	protected static HashMap<String, Vector<BaseElement>> classList = new HashMap<String, Vector<BaseElement>>();
	private static HashMap<String, Vector<BaseElement>> typeList = new HashMap<String, Vector<BaseElement>>();
	private static HashMap<Class<?>, ElementFilter> globalFilters = new HashMap<Class<?>, ElementFilter>();

	public BaseElement(BaseElement parent, ElementFilter filter) {
		this.filter = filter;
		if (parent != null) {
			parent.childNode.add(this);
		}
	}

	public abstract String getElementType();

	public abstract void parseInnerHTML();

	/**
	 * The opening tag as written in the page, for example <tt>&lt;a href="/x" title="y"&gt;</tt>.
	 */
	public String GetHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * The value of the named attribute in the opening tag, or null when it is absent.
	 */
	public String getAttribute(String name) {
		if (header == null) {
			return null;
		}
		Matcher matcher = Pattern.compile("\\s" + Pattern.quote(name)
				+ "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(header);
		if (!matcher.find()) {
			return null;
		}
		for (int group = 2; group <= 4; group++) {
			if (matcher.group(group) != null) {
				return matcher.group(group);
			}
		}
		return null;
	}

	/**
	 * Reads the id and class of the opening tag.
	 */
	public void parseHeader() {
		id = getAttribute("id");
		nodeClass = getAttribute("class");
	}

	/**
	 * Called once the children are parsed: keeps the inner text, then lists this element for get
	 * when its type has no filter or the filter accepts it.
	 */
	public void close(String innerText) {
		innerHTML = new StringBuffer(innerText);
		parseInnerHTML();
		if (filter != null && !filter.accept(this)) {
			return;
		}
		addTo(typeList, getElementType(), this);
		if (nodeClass != null) {
			addTo(classList, nodeClass, this);
		}
		if (id != null) {
			DOM_ID_TABLE.put(id, this);
		}
	}

	private static void addTo(HashMap<String, Vector<BaseElement>> table, String key, BaseElement element) {
		Vector<BaseElement> list = table.get(key);
		if (list == null) {
			list = new Vector<BaseElement>();
			table.put(key, list);
		}
		list.add(element);
	}

	/**
	 * ".v" gives the listed elements whose class attribute is exactly v; "type type" (or "type")
	 * gives the listed elements of that type. Both in document order, null when none.
	 */
	public static Object get(String query) {
		Vector<BaseElement> found;
		if (query.startsWith(".")) {
			found = classList.get(query.substring(1));
		} else {
			String[] parts = query.trim().split("\\s+");
			found = typeList.get(parts[parts.length - 1].toLowerCase());
		}
		return (found == null || found.isEmpty()) ? null : found;
	}

	/**
	 * The descendants whose class attribute is exactly the one after the dot, in document order,
	 * or null when none.
	 */
	public Object getChild(String query) {
		Vector<BaseElement> found = new Vector<BaseElement>();
		collectByClass(query.substring(1), found);
		return found.isEmpty() ? null : found;
	}

	private void collectByClass(String className, Vector<BaseElement> found) {
		for (BaseElement child : childNode) {
			if (className.equals(child.nodeClass)) {
				found.add(child);
			}
			child.collectByClass(className, found);
		}
	}

	public static ElementFilter getFilterFor(Class<?> elementType) {
		return globalFilters.get(elementType);
	}

	public static void addElementFilterFor(Class<?> elementType, ElementFilter filter) {
		globalFilters.put(elementType, filter);
	}

	public static void clearGlobalFilters() {
		globalFilters.clear();
	}

	/**
	 * Empties the lookup tables; with clearFilters the filters go too.
	 */
	public static void resetParser(boolean clearFilters) {
		DOM_ID_TABLE.clear();
		classList.clear();
		typeList.clear();
		if (clearFilters) {
			clearGlobalFilters();
		}
	}
}
