package com.lanlador.dianping;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;

public class AnalysisChengquIndex {
	public static String getSubpageID(String path) throws Exception{
		int TRY_TIMES = 5;
		String content = "";
		int i;
		// Each read is tried up to TRY_TIMES times, with a one-second pause after each failure; a
		// successful read breaks out with i still below TRY_TIMES.
		for(i = 0;i < TRY_TIMES;i++){
			try {
				content = ReadPageByURL.readPageByUrl(path);
			} catch (Exception e) {
				try {
					Thread.sleep(1000);
				} catch (Exception e1) {
				}
				continue;
			}
			break;
		}
		if(i == TRY_TIMES)		return null;	//读取页面连续失败TRY_TIMES次则返回空
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter divFilter = new TagNameFilter("a");
		NodeFilter attrFilter = new HasAttributeFilter("class", "PageLink");
		NodeFilter andFilter = new AndFilter(divFilter,attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		// Only the first anchor with class PageLink is used, and a page with none yields null.
		if(iter.hasMoreNodes()){
			String links = iter.nextNode().toHtml().toString();
			// Keep the href text after "/search/category", ending two characters before "class=".
			// Then drop four slash-separated segments and everything through the second "g".
			links = links.substring(links.indexOf("/search/category")+"/search/category".length(),links.indexOf("class=")-2);
			links = links.substring(links.indexOf("/")+1);
			links = links.substring(links.indexOf("/")+1);
			links = links.substring(links.indexOf("/")+1);
			links = links.substring(links.indexOf("/")+1);
			links = links.substring(links.indexOf("g")+1);
			links = links.substring(links.indexOf("g")+1);
			return links;
		}
		else
			return null;
	}
	public static void main(String[] args) throws Exception {
		 getSubpageID("chengqu.html");
	}
}
