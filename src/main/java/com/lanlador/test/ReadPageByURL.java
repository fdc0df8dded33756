/*
 * Fetches a web page over HTTP as UTF-8 text and can write text to a file, with urlToFile chaining
 * the two. main instead parses a local HTML file with htmlparser in three passes. It first finds
 * the div with class "box shopallCate", then, within that block only, collects anchors of class
 * Bravia and the dd elements that contain a ul. Regexes pull the href and link text out of each
 * anchor and out of each li inside the matching dd. The results are built into IndexNode objects
 * and printed.
 */
package com.lanlador.test;

import com.lanlador.dianping.IndexNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * 获取一个网页的内容
 */
public class ReadPageByURL {
	/**
	 * 由URL获取网页的具体内容
	 * 
	 * @param url
	 * @return String 网页信息
	 */
	public static String readPageByUrl(String url) throws IOException {
		// Returned as is when the body has no lines; any exception while connecting or reading
		// propagates instead.
		String pageString = "";
		URL urlObject = new URL(url);
		HttpURLConnection con = (HttpURLConnection) urlObject.openConnection();
		con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		// These are process-wide defaults for the JDK networking client and reach other
		// connections too; the two calls below set 6000 ms timeouts on this connection itself.
		System.setProperty("sun.net.client.defaultConnectTimeout", "6000");
		System.setProperty("sun.net.client.defaultReadTimeout", "6000");
		con.setConnectTimeout(6000);
		con.setReadTimeout(6000);
		System.out.println("I try to getInputStream for:" + url);
		try {
			InputStream is = con.getInputStream();
			// The body is decoded as UTF-8 whatever charset the server declares.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuffer sb = new StringBuffer();
			String line = null;
			System.out.println("i try to readLine from " + url);
			while ((line = br.readLine()) != null) {
				// readLine strips terminators, so each line is rejoined with "\n"; a CRLF page
				// comes back with LF only, and a final unterminated line still gains one.
				sb.append(line + "\n");
			}
			System.out.println("all things down for:" + url);
			pageString = sb.toString();
			br.close();
		} finally {
			// In finally so the connection is released whether reading succeeds or throws.
			con.disconnect();
		}
		return pageString;
	}

	/**
	 * 将内容保存到文件
	 * 
	 * @param content
	 * @param path
	 * @throws IOException
	 */
	public static void saveToFile(String content, String path) throws IOException {
		// FileWriter truncates any existing file and encodes with the platform default charset.
		BufferedWriter bw = new BufferedWriter(new FileWriter(path));
		try {
			bw.write(content);
		} finally {
			// Closing flushes the buffer, so without it the written text could be lost; finally
			// releases the handle even when write throws.
			bw.close();
		}
	}

	/**
	 * url to file
	 * 
	 * @param url
	 * @param path
	 * @throws Exception
	 */
	public static void urlToFile(String url, String path) throws Exception {
		// The page is read fully into memory before the file is opened, so a failed download
		// leaves an existing file untouched.
		saveToFile(readPageByUrl(url), path);
	}

	public static void main(String[] args) throws IOException, ParserException {
		String content = "category.html";
		ArrayList<IndexNode> indexs = new ArrayList<IndexNode>();
		// The string names a resource to read, here a local HTML file, not HTML text.
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		// 第一步：解析出类别块
		// 先找出div节点
		NodeFilter divFilter = new TagNameFilter("div");
		NodeFilter attrFilter = new HasAttributeFilter("class", "box shopallCate");
		NodeFilter andFilter = new AndFilter(divFilter, attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		// Only the first matching div is used.
		Node classify = iter.nextNode();
		// 第二步：解析出商区Node块
		parser = new Parser(classify.toHtml());
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("a");
		attrFilter = new HasAttributeFilter("class", "Bravia");
		andFilter = new AndFilter(divFilter, attrFilter);
		nodeList = parser.parse(andFilter);
		iter = nodeList.elements();
		// 第三步：解析出商店Node块
		parser = new Parser(classify.toHtml());
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("dd");
		NodeFilter chdFilter = new TagNameFilter("ul");
		NodeFilter hasChild = new HasChildFilter(chdFilter);
		andFilter = new AndFilter(divFilter, hasChild);
		nodeList = parser.parse(andFilter);
		NodeIterator iter1 = nodeList.elements();
		// The loop runs once per Bravia anchor that has a dd node left and takes that node in
		// step, so the i-th anchor is paired with the i-th dd by position only.
		while (iter.hasMoreNodes() && iter1.hasMoreNodes()) {
			IndexNode indexNode = new IndexNode();
			Node stores = iter1.nextNode();
			// 正则匹配
			String regexStores = "<a\\shref=\"(.*)\"\\sclass=\"Bravia\">(.*)</a>";
			Pattern p1 = Pattern.compile(regexStores);
			Matcher m1 = p1.matcher(iter.nextNode().toHtml());
			if (m1.matches()) {
				System.out.println("*************************\n>>" + m1.group(2) + "  " + m1.group(1) + "\n");
				indexNode.setName(m1.group(2));
				indexNode.setLink(m1.group(1));
			} else {
				System.out.println("not found");
			}
			NodeFilter filter2 = new TagNameFilter("li");
			Parser parser2 = new Parser(stores.toHtml());
			NodeList list2 = parser2.parse(filter2);
			NodeIterator iter2 = list2.elements();
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> links = new ArrayList<String>();
			while (iter2.hasMoreNodes()) {
				Node store = iter2.nextNode();
				// 正则匹配
				String regex = "<li><a\\shref=\"(.*)\"\\sclass=\"B\">(.*)</a>(.*)";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(store.toHtml());
				if (m.matches()) {
					System.out.println(m.group(2) + "    " + m.group(1));
					// names and links always grow together, so index b refers to the same store in
					// both lists.
					names.add(m.group(2));
					links.add(m.group(1));
				} else {
					System.out.println("not found");
				}
				indexNode.setSubLink(links);
				indexNode.setSubName(names);
			}
			indexs.add(indexNode);
		}
		// 打印解析结果
		for (int a = 0; a < indexs.size(); a++) {
			IndexNode index = indexs.get(a);
			System.out.println(">>");
			System.out.println("name:" + index.getName());
			System.out.println("link:" + index.getLink());
			System.out.println("sublinks:");
			ArrayList<String> names = index.getSubName();
			ArrayList<String> links = index.getSubLink();
			// Relies on the two sub lists having equal length.
			for (int b = 0; b < names.size(); b++) {
				System.out.println("subName:" + names.get(b));
				System.out.println("subLink:" + links.get(b));
			}
		}
	}
}
