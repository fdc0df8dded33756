/*
 * Reads a city's food category page into IndexNode objects. The first div of class "box
 * shopallCate" is parsed twice: once for its anchors of class Bravia, the top-level categories,
 * and once for its dd elements that contain a ul. Each anchor gives an IndexNode its name and
 * link. The li anchors of class B in the dd at the same position give that node its parallel lists
 * of subcategory names and links.
 */
package com.lanlador.dianping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.HasChildFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * 分析每个城市的美食分类
 */
public class AnalysisCityIndex {
	public static ArrayList getCityIndex(String content) throws IOException, ParserException{
		ArrayList indexs = new ArrayList();
		
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter divFilter = new TagNameFilter("div");
		NodeFilter attrFilter = new HasAttributeFilter("class","box shopallCate");
		NodeFilter andFilter = new AndFilter(divFilter,attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		// Only the first matching div is used; every later search runs inside its HTML.
		Node classify = iter.nextNode();
		parser = new Parser(classify.toHtml());
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("a");
		attrFilter = new HasAttributeFilter("class","Bravia");
		andFilter = new AndFilter(divFilter,attrFilter);
		nodeList = parser.parse(andFilter);
		iter = nodeList.elements();
		
		// A separate Parser over the same HTML, so the dd list can be walked side by side with the
		// anchor iterator.
		parser = new Parser(classify.toHtml());
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("dd");
		NodeFilter chdFilter = new TagNameFilter("ul");
		NodeFilter hasChild = new HasChildFilter(chdFilter);
		andFilter = new AndFilter(divFilter,hasChild);
		nodeList = parser.parse(andFilter);
		NodeIterator iter1 = nodeList.elements();
		
		// The i-th anchor is paired with the i-th dd, and anchors without a dd left are skipped.
		while(iter.hasMoreNodes() && iter1.hasMoreNodes()){
			IndexNode indexNode = new IndexNode();
			Node stores = iter1.nextNode();
			// Group 1 is the href and group 2 the anchor text; on no match the node gets no name
			// or link but is still added.
			String regexStores = "<a\\shref=\"(.*)\"\\sclass=\"Bravia\">(.*)</a>";
			Pattern p1 = Pattern.compile(regexStores);
			Matcher m1 = p1.matcher(iter.nextNode().toHtml());
			if(m1.matches()){
				indexNode.setName(m1.group(2));
				indexNode.setLink(m1.group(1));
			}
			else
				System.out.println("not found");
			NodeFilter filter2 = new TagNameFilter("li");
			Parser parser2 = new Parser(stores.toHtml());
			NodeList list2 = parser2.parse(filter2);
			NodeIterator iter2 = list2.elements();
			ArrayList names = new ArrayList();
			ArrayList links = new ArrayList();
			while(iter2.hasMoreNodes()){
				Node store = iter2.nextNode();
				// Each li must start with an anchor of class B; the text after that anchor falls
				// into group 3 and is dropped. Names and links are added together, so index j in
				// one list belongs with index j in the other, which is how main reads them.
				String regex = "<li><a\\shref=\"(.*)\"\\sclass=\"B\">(.*)</a>(.*)";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(store.toHtml());
				if(m.matches()){
					names.add(m.group(2));
					links.add(m.group(1));
				}
				else{
					System.out.println("not found");
				}
				indexNode.setSubLink(links);
				indexNode.setSubName(names);
			}
			indexs.add(indexNode);
		}
		return indexs;
	}
	public static void main(String[] args) throws Exception {
		ArrayList indexs = getCityIndex("category.html");
		for(int i = 0;i < indexs.size();i++){
			IndexNode index = (IndexNode)indexs.get(i);
			System.out.println(">>");
			System.out.println("name:"+index.getName());
			System.out.println("link:"+index.getLink());
			System.out.println("sublinks:");
			ArrayList names = index.getSubName();
			ArrayList links = index.getSubLink();
			for(int j = 0;j < names.size();j++){
				System.out.println("subName:"+names.get(j).toString());
				System.out.println("subLink:"+links.get(j).toString());
			}
		}
	}
}
