/*
 * Turns one store page into a Store: three parses of the same content read the Keywords meta tag,
 * the shopInfo block and the contList review blocks, and each feeds setters on the one Store that
 * analysisReview returns. Fields come from whole-string regex matches over a block's extracted
 * HTML and from nested parses of that HTML; a pattern that does not match leaves its field unset.
 * main analyses a saved page, retrying every two seconds until that succeeds, and then inserts the
 * store's address once.
 */
package com.lanlador.test;

import com.lanlador.dianping.CommonTool;
import com.lanlador.dianping.CommonWriter;
import com.lanlador.dianping.MySQLManager;
import com.lanlador.dianping.Review;
import com.lanlador.dianping.Store;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class AnalysisDianpingReviewPage {
	private static ResultSet rs = null;
	private static Connection conn = null;
	public static Store analysisReview(String content) throws IOException, ParserException{
		Store store = new Store();
		// Parser takes content as a resource, so main can pass a saved file name; each section
		// below starts a fresh Parser over the same content so that each filter reads the page
		// from its beginning.
		Parser parser = new Parser (content);
		parser.setEncoding("UTF-8");
		//		 Second, prepare the filter
		NodeFilter divFilter = new TagNameFilter ("meta");
		NodeFilter attrFilter = new HasAttributeFilter ("name", "Keywords");
		NodeFilter andFilter = new AndFilter (divFilter, attrFilter);
		//         Third, extract the data
		NodeList nodeList = parser.parse (andFilter);
		NodeIterator iter = nodeList.elements ();
		// If several Keywords meta tags match, each one overwrites the same four fields and the
		// last one wins.
		while (iter.hasMoreNodes())
		{
			Node node = iter.nextNode ();
			// the commas added leave the fields that a shorter list lacks empty
			String infoNode = ((Tag) node).getAttribute("content")+",,,,";
			// With a content attribute of "A,B" the padded string is "A,B,,,,": name is A, the
			// rest "B,,,," gives smallClass B, and city and location come out empty. Each step
			// drops the value just taken plus its comma.
			String name = infoNode.substring(0,infoNode.indexOf(","));
			store.setName(name);
			infoNode = infoNode.substring(name.length()+1);
			
			String smallClass = infoNode.substring(0, infoNode.indexOf(","));
			store.setSmallClass(smallClass);
			infoNode = infoNode.substring(smallClass.length()+1);
			
			String city = infoNode.substring(0, infoNode.indexOf(","));
			store.setCity(city);
			infoNode = infoNode.substring(city.length()+1);
			
			String location = infoNode.substring(0, infoNode.indexOf(","));
			store.setLocation(location);
		}
		// 1.get store information
		parser = new Parser (content);
		parser.setEncoding("UTF-8");
		//		 Second, prepare the filter
		divFilter = new TagNameFilter ("div");
		attrFilter = new HasAttributeFilter ("id", "shopInfo");
		andFilter = new AndFilter (divFilter, attrFilter);
		//         Third, extract the data
		nodeList = parser.parse (andFilter);
		iter = nodeList.elements ();
		while (iter.hasMoreNodes())
		{
			Node node = iter.nextNode ();
			String info = node.toHtml();
			info = CommonTool.getExtractedString(info);
			System.out.println(info);
			//path
			String regex = "(.*)href=(.*)daddr=(.*)&dirflg=r(.*)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(info);
			m.matches();
			
			//photos
			regex = "(.*)href=\"(.*)\"><img\\stitle=\"(.*)";
			// Every pattern starts with a greedy (.*), so when its literal text occurs more than
			// once, the captured value comes from the last occurrence that still lets the rest
			// match. matches() must cover the whole block, and without DOTALL the dot does not
			// cross line terminators.
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				String photosURL = m.group(2);
				store.setPhotos(photosURL);
			}
			
			
			//img1
			regex = "(.*)src=\"(.*)\"/></a><a\\s(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				String imgURL = m.group(2);
				store.setImageURL(imgURL);
			}
			
			//star
			regex = "(.*)<meta\\sitemprop=\"rating\"\\scontent=\"(.*)\"\\s/>(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				String star = m.group(2);
				store.setStar(star);
			}
			//flavor, environment,service,
			regex = "(.*);&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>&nbsp;&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>" +
						"&nbsp;&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>" +
						"&nbsp;&nbsp;(.*)nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span><span>&nbsp;&nbsp;&nbsp(.*)";
			// Groups 3, 5, 7 and 9 are the four bold Color9 values in page order and go to flavor,
			// environment, service and average price; the even groups hold the text before each
			// value and are dropped.
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				store.setFlavor(m.group(3));
				store.setEnvironment(m.group(5));
				store.setService(m.group(7));
				store.setAveragePrice(m.group(9));
			}
			//region
	    	Parser parser2 = new Parser (info);
	    	parser2.setEncoding("UTF-8");
	    	//		 Second, prepare the filter
	    	NodeFilter divFilter2 = new TagNameFilter ("span");
	    	// A span whose itemprop is exactly "locality region" gives the region from its first
	    	// match; only when none is found does the regex in the else branch take the link text
	    	// inside that span from the raw block.
	    	NodeFilter attrFilter2 = new HasAttributeFilter ("itemprop", "locality region");
	    	NodeFilter andFilter2 = new AndFilter (divFilter2, attrFilter2);
	    	//         Third, extract the data
	    	NodeList nodeList2 = parser2.parse (andFilter2);
	    	NodeIterator iter2 = nodeList2.elements ();
	    	if (iter2.hasMoreNodes())
	    	{
	    		Node node2 = iter2.nextNode();
	    		store.setRegion(CommonTool.getPureText(node2.toHtml()));
	    	}else{
	    		regex = "(.*)itemprop=\"locality\\sregion\"><a\\shref=\"(.*)\">(.*)</a></span><span(.*)";
	    		p = Pattern.compile(regex);
	    		m = p.matcher(info);
	    		if (m.matches()) {
		    		store.setRegion(m.group(3));
	    		}
	    	}
	    	
	    	
			//address
			regex = "(.*)itemprop=\"street-address\">(.*)<span>&nbsp;&nbsp;<a(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				String address = m.group(2);
				store.setAddress(address);
			}
			
			//phone
			regex = "(.*)itemprop=\"tel\">(.*)</span>&nbsp;&nbsp;<span\\sclass=\"Color7\">(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if (m.matches()) {
				String phone =m.group(2);
				phone = CommonTool.replace("&nbsp;", " ", phone);
				store.setPhone(phone);
			}
			
			//hours
			//bus info
			parser = new Parser (info);
			parser.setEncoding("UTF-8");
			//		 Second, prepare the filter
			divFilter = new TagNameFilter ("dl");
			attrFilter = new HasAttributeFilter ("class", "intro");
			andFilter = new AndFilter (divFilter, attrFilter);
			//         Third, extract the data
			nodeList = parser.parse (andFilter);
			iter = nodeList.elements ();
			while (iter.hasMoreNodes())
			{
				node = iter.nextNode ();
				String strInfo = node.toHtml();
				strInfo = CommonTool.getPureText(strInfo);
				System.out.println(strInfo);
				// The value is the text after the first str1.length() characters, so it is the
				// remainder only when the text starts with the label. When str2 occurs, the end is
				// one character before it: for str1 + "abc " + str2 the cut runs from
				// str1.length() to the space and gives "abc".
				if (strInfo.indexOf("餐厅氛围") !=-1) {
					String str1 = "餐厅氛围:";
					String str2 = "取消显示更多";
					String str3 = "";
					if (strInfo.indexOf(str2) != -1)
						str3 = strInfo.substring(str1.length(), strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setAtmosphere(str3);
				}
				
				if (strInfo.indexOf("餐厅特色") !=-1) {
					String str1 = "餐厅特色";
					String str2 = "取消显示更多";
					String str3 = "";
					if (strInfo.indexOf(str2) != -1)
						str3 = strInfo.substring(str1.length(), strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setCharacter(str3);
				}
				
				if (strInfo.indexOf("网友推荐")!=-1) {
					String str1 = "网友推荐";
					String str2 = "取消显示更多";
					String str3 = "";
					if (strInfo.indexOf(str2) != -1)
						str3 = strInfo.substring(str1.length(), strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setRecommendFlavor(str3);
				}
				
				// Hours and bus info run from just after their label to the end of the text.
				if(strInfo.indexOf("营业时间:")!=-1){
					String str1 = "营业时间:";
					String str3 = strInfo.substring(str1.length());
					store.setHours(str3);
				}
				
				if(strInfo.indexOf("公交信息:")!=-1){
					String str1 = "公交信息:";
					String str3 = strInfo.substring(str1.length());
					store.setBusInfo(str3);
				}
			}
		}
		// get reviews
		parser = new Parser (content);
		parser.setEncoding("UTF-8");
		//		 Second, prepare the filter
		divFilter = new TagNameFilter ("dl");
		attrFilter = new HasAttributeFilter ("class", "contList");
		andFilter = new AndFilter (divFilter, attrFilter);
		//         Third, extract the data
		nodeList = parser.parse (andFilter);
		iter = nodeList.elements ();
		// Each dl with class contList becomes one Review, added in page order; fields whose
		// pattern does not match stay unset, and the list is set on the store even when it is
		// empty.
		ArrayList reviewList = new ArrayList(5);
		while (iter.hasMoreNodes())
		{
			Review re = new Review();

			Node node = iter.nextNode ();
			String review = node.toHtml();
			review = CommonTool.getExtractedString(review);
			//get author
			String regex = "(.*)<a\\shref=\"/member/(.*)\"><img\\ssrc=(.*)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(review);
			if (m.matches()) {
				String author = m.group(2);
				// The greedy group can run on to the last img link in the block, so it is cut at
				// its first quote: a capture of 123" title="x becomes 123.
				if (author.indexOf("\"") != -1) {
					author = author.substring(0,author.indexOf("\""));
				}
				re.setAuthor(author);
			}
			
			//get star,contributions
			regex = "(.*)&nbsp;&nbsp;<span\\sclass=\"star(.*)\"\\stitle=\"贡献值(.*)\"></span></dt><dd><ul(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(review);
			if (m.matches()) {
				re.setStar(m.group(2));
				re.setContribution(m.group(3));
			}
			
			//get imression
			regex = "(.*)</dt><dd><ul\\sclass\\s=\\s\"contList-info\"><li><span\\sclass=\"msstar(.*)\"\\stitle=(.*)></span></li><li>(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(review);
			if (m.matches()) {
				String impress = m.group(2);
				// Same first-quote cut as for the author, applied to the text after msstar in the
				// class.
				if (impress.indexOf("\"") != -1) {
					impress = impress.substring(0,impress.indexOf("\""));
				}
				re.setImpression(impress);
			}
			
			// Groups 3, 5, 7 and 9 are the span values of the review's four info items in page
			// order, mapped like the store ratings above.
			regex = "(.*)</span></li><li>(.*)<span>(.*)</span></li><li>(.*)<span>(.*)</span></li>" +
					"<li>(.*)<span>(.*)</span></li><li>(.*)<span>(.*)</span></li></ul>(.*)";
			p = Pattern.compile(regex);
			m  = p.matcher(review);
			if (m.matches()) {
				re.setFlavor(m.group(3));
				re.setEnvironment(m.group(5));
				re.setService(m.group(7));
				re.setAveragePrice(m.group(9));
			}
			
			//get review
			Parser parser1 = new Parser (review);
			parser1.setEncoding("UTF-8");
			//         Second, prepare the filter
			NodeFilter divFilter1 = new TagNameFilter ("div");
			// Only the first contList-con div counts as the review text.
			NodeFilter attrFilter1 = new HasAttributeFilter ("class", "contList-con");
			NodeFilter andFilter1 = new AndFilter (divFilter1, attrFilter1);
			//         Third, extract the data
			NodeList nodeList1 = parser1.parse (andFilter1);
			NodeIterator iter1 = nodeList1.elements ();
			if (iter1.hasMoreNodes())
			{
				Node node1 = iter1.nextNode ();
				String comment = node1.toHtml();
				comment = CommonTool.getPureText(comment);
				re.setReview(comment);
			}
			reviewList.add(re);
		}
		store.setReviews(reviewList);
		return store;
	}
	
	public static void main (String args[])throws ParserException, IOException {
		MySQLManager.initConnection("beijing");
		while (true) {
			try {
				// If analysisReview throws, the outer catch prints the error, sleeps two seconds,
				// and the loop tries again with no limit on attempts.
				final Store store = analysisReview("a.htm");
				String address = store.getAddress();
				try {
					Class.forName("com.mysql.jdbc.Driver");
					conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/pencat", "root", "db_password");
					// Only name takes a value, the store's address; sex and age are fixed in the
					// SQL.
					String sql = "insert into USER(name,sex,age) values(?,'m',10)";
					System.out.println(sql);
					PreparedStatement ps = conn.prepareStatement(sql);
					ps.setString(1, address);
					ps.execute();
					conn.close();
				}
				catch (Exception ex) {
					// A database failure is printed and logged to sqlserver.txt, but the break
					// still ends the loop, so the insert is tried once.
					ex.printStackTrace();
					CommonWriter.LoginErr("sqlserver.txt", ex.toString());
				}
				break;
			}catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		
	}
}
