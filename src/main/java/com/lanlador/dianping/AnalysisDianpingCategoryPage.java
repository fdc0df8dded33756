/*
 * Extracts the top-level food categories of a category page as strings that join the name and the
 * link with an asterisk; main prints each of them.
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
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * 该类的功能是根据指定的URL提取出分类也信息
 */
public class AnalysisDianpingCategoryPage {
	
	public static ArrayList getCategoryNodes(String url) throws ParserException{
		return null;
	}
	public static ArrayList getCategoryList(String url){
		return null;
	}
	public static ArrayList getAllLinks(String url){
		return null;
	}
	/**
	 * 该方法的功能是根据指定的页面提取出美食分类的列表，其中的项目为"<分类名称>*<分类超链接>"
	 * @param content分类页面
	 * @return
	 * @throws ParserException
	 * @throws IOException
	 */
	public static ArrayList getCategoryLinks(String content) throws ParserException, IOException{
		/***** 该初始化入库的大小要根据不同的情况修改 ****/
		ArrayList list = new ArrayList(5);
		
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter divFilter = new TagNameFilter("div");
		NodeFilter attrFilter = new HasAttributeFilter("class","box shopallCate");
		NodeFilter andFilter = new AndFilter(divFilter,attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		// Only the first div of class "box shopallCate" is searched, and its HTML is parsed again
		// so the Bravia filter sees only that block.
		Node classify = iter.nextNode();
		parser = new Parser(classify.toHtml());
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("a");
		attrFilter = new HasAttributeFilter("class","Bravia");
		andFilter = new AndFilter(divFilter,attrFilter);
		nodeList = parser.parse(andFilter);
		iter = nodeList.elements();
		System.out.println(nodeList.size());
		
		while(iter.hasMoreNodes()){
			Node stores = iter.nextNode();
			String regexStores = "<a\\shref=\"(.*)\"\\sclass=\"Bravia\">(.*)</a>";
			Pattern p1 = Pattern.compile(regexStores);
			Matcher m1 = p1.matcher(stores.toHtml());
			if(m1.matches()){
				String links = new StringBuffer(m1.group(2)).append("*").append(m1.group(1)).toString();
				list.add(links);
			}	
			else{
				System.out.println("not found");
			}
			
		}
		return list;
	}
	public static void main(String[] args) throws Exception {
		
		// getCategoryLinks is static, so the instance only serves as the target of the call.
		AnalysisDianpingCategoryPage tester = new AnalysisDianpingCategoryPage();
		ArrayList list = tester.getCategoryLinks("category.html");
		for(int i = 0;i < list.size();i++)
			System.out.println(list.get(i).toString());
	}
}
