package lormefen.yemen.radio.music;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.ScriptElement;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptParser {
	/**
	 * Both patterns stop at the first closing brace, so a nested object ends the capture early.
	 * Without DOTALL, "." does not cross line breaks, so the declaration up to that brace must sit
	 * on one line.
	 */
	public static String REGEX_VK = "var\\s+vars\\s*?=\\s*?\\{(.*?)\\}";
	public static String REGEX_DAILYMOTION = "var\\s+info\\s*?=\\s*?\\{(.*?)\\}";
	
	private HashMap<String, String> jsonValues = new HashMap<String, String>();
	
	/**
	 * It takes a String in the JSON format and stores the key value pairs in a HashMap.
	 *  Such this is a handy class to use when you need to extract certain
	 *   key/value properties from data in a JSON format.
	 *    Only pairs whose key and value are both quoted strings are stored.
	 * @param jsonString - the JSON String
	 */	
	private ScriptParser(String jsonString) {
		// Only "key":"value" with no spaces around the colon matches. An escaped quote inside a
		// value ends that value early.
		String pattern_key_val = "\"(.*?)\":\"(.*?)\"";
		Matcher patternMatcher = Pattern.compile(pattern_key_val).matcher(jsonString); 
       
		while(patternMatcher.find())  {  
			String key = patternMatcher.group(1);
			String value = patternMatcher.group(2);
		    // A key seen twice keeps its last value.
		    jsonValues.put(key,  value);  
		}  
	}
	
	public static String cleanURL(String badURL) {
		String s = null;
		
		if(badURL != null) {
			StringBuffer buffer = new StringBuffer();
			
			int urlLength = badURL.length();
			
			for(int i=0; i<urlLength; i++) {
				char curCh = badURL.charAt(i);
				if(curCh != '\\') {
					buffer.append(curCh);
				}
			}
			
			if(buffer.length() != 0) {
				s = buffer.toString();
			}
		}
		
		return s;
	}
	
	
	public String getValue(String key) {
		return jsonValues.get(key);
	}
	
	/**
	 * It finds the given pattern in the content of a script element and parses
	 *  the matched part as a JSON string
	 * @param element - a script element
	 * @param pattern - the regular expression to look for
	 * @return ScriptParser - an instance of a ScriptParser object, or null if nothing matched
	 */
	public static ScriptParser parse(BaseElement element, String pattern) {
		ScriptParser parser = null;
		
		if(element != null) {
			if(element.innerHTML != null) {
				// Elements that are not ScriptElement return null even when their text matches.
				if(element instanceof ScriptElement) {
					Matcher matcherHandle = Pattern.compile(pattern).matcher(element.innerHTML.toString()); 
					
					if(matcherHandle.find()) {
						// Only the first match is used. The text passed on includes the "var ... =
						// {" prefix, which the key/value pattern ignores.
						parser = new ScriptParser(element.innerHTML.toString().substring(matcherHandle.start(), matcherHandle.end()));					
					}
				}
			}
		}
		
		return parser;
	}
}
