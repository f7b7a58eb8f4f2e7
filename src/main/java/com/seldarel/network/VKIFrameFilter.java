package com.seldarel.network;

import com.seldarel.libhtmlparser.elements.BaseElement;
import com.seldarel.libhtmlparser.elements.filters.ElementFilter;

public class VKIFrameFilter extends ElementFilter {

	@Override
	public boolean accept(BaseElement element) {

		// An element passes if its src attribute contains any of these three strings anywhere in
		// the value. An element with no src is rejected.
		String youtubePattern     = "youtube.com"; // Show only Data Playing with YouTube
		String vkPattern          = "vk.com"; // Show only Data Playing with VK.com
		String dailymotionPattern = "dailymotion.com"; // Show only Data Playing with Dailymotion
		return element.getAttribute("src") == null?false:(element.getAttribute("src").contains(youtubePattern)||element.getAttribute("src").contains(vkPattern)||element.getAttribute("src").contains(dailymotionPattern));
	}

}
