/*
 * Collects one link from each ul of class remark on a food list page, taken from the href before
 * #ur. main fetches a fixed list URL, prints the links and retries with no pause until a fetch and
 * parse succeed.
 */
package com.lanlador.dianping;

import java.io.IOException;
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
import org.htmlparser.util.ParserException;

/**
 * 该类的功能是把给出的全国美食list页面内容分析处理，从而抽取出每个分类的链接
 */
public class AnalysisDianpingIndexPage {
	public static ArrayList getLinks(String content) throws ParserException, IOException{
		ArrayList list = new ArrayList(10);
		
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter divFilter = new TagNameFilter("ul");
		NodeFilter attrFilter = new HasAttributeFilter("class","remark");
		NodeFilter andFilter = new AndFilter(divFilter,attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		while(iter.hasMoreNodes()){
			String indexHtml = CommonTool.getExtractedString(iter.nextNode().toHtml());
			// The greedy first group makes the match start at the last "<li><a href=" that is
			// still followed by #ur, and group 2 runs to the last #ur. Since . skips line breaks,
			// matches() needs the extracted HTML on one line; a ul with no match adds nothing.
			String regex = "(.*)<li><a\\shref=\"(.*)#ur(.*)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(indexHtml);
			if(m.matches())
				list.add(m.group(2));
		}
		return list;
	}
	public static void main(String[] args) throws ParserException, IOException {
		
		while(true){
			try {
				String content = ReadPageByURL.readPageByUrl("http://www.dianping.com/search/category/2/10/g10p1/g10");
				ArrayList list = getLinks(content);
				for(int i = 0;i < list.size();i++)
					System.out.println(list.get(i).toString());
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
