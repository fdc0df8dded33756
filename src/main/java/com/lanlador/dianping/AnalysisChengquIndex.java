/*
 * Fetches a listing page with retries and cuts an ID out of the href of its first anchor of class
 * PageLink. It also turns anchors of class chengqu or district into ChengquLink objects that hold
 * an absolute URL and the shop count shown in brackets. getChengquAddrID and getDistrict differ
 * only in the class name they pass to getCountedLinks.
 */
package com.lanlador.dianping;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// Makes up to TRY_TIMES fetches and sleeps one second after each failure; a success breaks
		// out with i below TRY_TIMES, so i equal to TRY_TIMES means every attempt failed.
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
		if(iter.hasMoreNodes()){
			String links = iter.nextNode().toHtml();
			// Keeps the href text after /search/category, ending two characters before class= so
			// the closing quote and space are dropped. For /2/10/g10p2/g10 the four slash cuts
			// leave g10 and the g cuts leave 10. A cut whose character is missing gets index -1,
			// so substring(0) keeps the text whole, as the second g cut does here.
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
	/**
	 * 城区链接：分类页面中每个城区的链接及其商户数
	 */
	public static ArrayList getChengquAddrID(String page) throws Exception{
		return getCountedLinks(page, "chengqu");
	}
	/**
	 * 商区链接：城区页面中每个商区的链接及其商户数
	 */
	public static ArrayList getDistrict(String page) throws Exception{
		return getCountedLinks(page, "district");
	}
	/**
	 * Reads every anchor of the given class, such as
	 * <a href="/search/category/2/10/g311r14" class="chengqu">朝阳区<span class="num">(812)</span></a>,
	 * into a ChengquLink with the site's host before the path.
	 */
	private static ArrayList getCountedLinks(String page, String className) throws Exception{
		ArrayList list = new ArrayList();
		Parser parser = new Parser(page);
		parser.setEncoding("UTF-8");
		NodeFilter andFilter = new AndFilter(new TagNameFilter("a"), new HasAttributeFilter("class", className));
		NodeIterator iter = parser.parse(andFilter).elements();
		// Group 1 is the href and group 3 the digits of the count; an anchor whose whole extracted
		// HTML does not fit, such as one without a num span, is left out.
		Pattern p = Pattern.compile("<a\\shref=\"(.*)\"\\sclass=\""+className+"\">(.*)<span\\sclass=\"num\">\\((\\d+)\\)</span></a>");
		while(iter.hasMoreNodes()){
			Matcher m = p.matcher(CommonTool.getExtractedString(iter.nextNode().toHtml()));
			if(m.matches()){
				ChengquLink link = new ChengquLink();
				link.setLinkURL("http://www.dianping.com"+m.group(1));
				link.setLinkCnt(Integer.parseInt(m.group(3)));
				list.add(link);
			}
		}
		return list;
	}
	public static void main(String[] args) throws Exception {
		 getSubpageID("chengqu.html");
	}
}
