/*
 * Builds a Store from a shop page in three passes over the same HTML. The Keywords meta tag gives
 * the name, cuisine, city and location. The div with id shopInfo gives coordinates, looked up
 * through GetJingWei from the address in a map link, along with photos, image, rating, scores,
 * region, address, phone and the intro lines. Each dl of class contList becomes a Review, and the
 * reviews are sorted with SortStoreByContribution before being stored. main opens the database
 * connection before anything is saved.
 */
package com.lanlador.dianping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/**
	 * 该方法是把点评网中的某例商家的信息分析出来，其中包括店名，分类，地址，点评，人均消费，电话等信息
	 * @param content商家点评页面的内容
	 * @return
	 * @throws IOException
	 * @throws ParserException
	 */
	public static Store analysisReview(String content) throws IOException, ParserException{
		/** 初始化商家信息存储数组 */
		Store store = new Store();
	
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter divFilter = new TagNameFilter("meta");
		NodeFilter attrFilter = new HasAttributeFilter("name","Keywords");
		NodeFilter andFilter = new AndFilter(divFilter,attrFilter);
		NodeList nodeList = parser.parse(andFilter);
		NodeIterator iter = nodeList.elements();
		// Each Keywords meta tag overwrites the same four fields, so the last one wins.
		while(iter.hasMoreNodes()){
			// Each step takes the text before the next comma, then skips that field plus one for the
			// comma; the four commas added leave the fields that a shorter list lacks empty. For
			// example "A,B,C,D,..." gives name A, smallClass B, city C and location D.
			String infoNode = ((Tag)iter.nextNode()).getAttribute("content")+",,,,";
			String name = infoNode.substring(0,infoNode.indexOf(","));// 名称
			store.setName(name);//店名
			infoNode = infoNode.substring(name.length() + 1);
			String smallClass = infoNode.substring(0,infoNode.indexOf(","));//菜系
			store.setSmallClass(smallClass);
			infoNode = infoNode.substring(smallClass.length() + 1);
			String city = infoNode.substring(0,infoNode.indexOf(","));//城市
			store.setCity(city);
			infoNode = infoNode.substring(city.length() + 1);
			String location = infoNode.substring(0,infoNode.indexOf(","));//地理位置
			store.setLocation(location);
		}
		/*经纬度、人均、地址、电话*/
		parser = new Parser(content);
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("div");
		attrFilter = new HasAttributeFilter("id", "shopInfo");
		andFilter = new AndFilter(divFilter,attrFilter);
		nodeList = parser.parse(andFilter);
		iter = nodeList.elements();
		while(iter.hasMoreNodes()){
			String info = iter.nextNode().toHtml();
			info = CommonTool.getExtractedString(info);
			// Group 3 is the text between daddr= and &dirflg=r, which is passed on as the address
			// to geocode.
			String regex = "(.*)href=(.*)daddr=(.*)&dirflg=r(.*)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(info); 
			if(m.matches()){
				String addr = m.group(3);
				String lalong = GetJingWei.getResult(addr);
				/**get a html an get longtitude from it*/
				lalong = CommonTool.getExtractedString(lalong);
				// Two comma cuts drop the first two fields; the third field is the latitude and
				// the rest is the longitude, so "x,y,39.9,116.4" gives 39.9 and 116.4.
				lalong = lalong.substring(lalong.indexOf(",")+1);
				lalong = lalong.substring(lalong.indexOf(",")+1);
				String latitude = lalong.substring(0,lalong.indexOf(","));
				String longtitude = lalong.substring(lalong.indexOf(",")+1);
				store.setLatitude(latitude);
				store.setLongtitude(longtitude);
			}
			// The greedy groups make each of these patterns capture at the last place it can
			// match; here group 2 is the href just before an img title.
			regex = "(.*)href=\"(.*)\"><img\\stitle=\"(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				String photosURL = m.group(2);
				store.setPhotos(photosURL);
			}
			regex = "(.*)src=\"(.*)\"/></a><a\\s(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				String imgURL = m.group(2);
				store.setImageURL(imgURL);
			}
			regex = "(.*)<meta\\sitemprop=\"rating\"\\scontent=\"(.*)\"\\s/>(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				String star = m.group(2);
				store.setStar(star);
			}
			// The four Color9 Bold spans are read in order as flavor, environment, service and
			// average price, in groups 3, 5, 7 and 9.
			regex = "(.*);&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>&nbsp;&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>&nbsp;&nbsp;(.*)&nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span>&nbsp;&nbsp;(.*)nbsp;<span\\sclass=\"Color9\\sBold\">(.*)</span><span>&nbsp;&nbsp;&nbsp(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				store.setFlavor(m.group(3));
				store.setEnvironment(m.group(5));
				store.setService(m.group(7));
				store.setAveragePrice(m.group(9));
			}
			// The region is the plain text of the span whose itemprop is "locality region"; if the
			// parser finds none, a regex takes the text of the anchor inside that span.
			Parser parser2 = new Parser(info);
			parser2.setEncoding("UTF-8");
			NodeFilter divFilter2 = new TagNameFilter("span");
			NodeFilter attrFilter2 = new HasAttributeFilter("itemprop","locality region");
			NodeFilter andFilter2 = new AndFilter(divFilter2,attrFilter2);
			NodeList nodeList2 = parser2.parse(andFilter2);
			NodeIterator iter2 = nodeList2.elements();
			if(iter2.hasMoreNodes()){
				store.setRegion(CommonTool.getPureText(iter2.nextNode().toHtml()));
			}
			else{
				regex = "(.*)itemprop=\"locality\\sregion\"><a\\shref=\"(.*)\">(.*)</a></span><span(.*)";
				p = Pattern.compile(regex);
				m = p.matcher(info);
				if(m.matches()){
					store.setRegion(m.group(3));
				}
			}
			//地址
			regex = "(.*)itemprop=\"street-address\">(.*)<span>&nbsp;&nbsp;<a(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				store.setAddress(m.group(2));
			}
			regex = "(.*)itemprop=\"tel\">(.*)</span>&nbsp;&nbsp;<span\\sclass=\"Color7\">(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(info);
			if(m.matches()){
				String phone = m.group(2);
				// Non-breaking space entities become plain spaces in the phone text.
				phone = CommonTool.replace("&nbsp;", " ", phone);
				store.setPhone(phone);
			}
			
			parser = new Parser(info);
			parser.setEncoding("UTF-8");
			divFilter = new TagNameFilter("dl");
			attrFilter = new HasAttributeFilter("class","intro");
			andFilter = new AndFilter(divFilter,attrFilter);
			nodeList = parser.parse(andFilter);
			// iter is also the outer loop's variable: once this loop drains the dl nodes, the
			// outer loop's test fails, so only the first shopInfo div is read.
			iter = nodeList.elements();
			while(iter.hasMoreNodes()){
				String strInfo = CommonTool.getPureText(iter.nextNode().toHtml());
				System.out.println(strInfo);
				// Keeps the text after the label's length, so the dl text must begin with the
				// label; when the marker 取消显示更多 is present, the text stops one character before
				// it. For "餐厅氛围:AB 取消显示更多" the label is 5 characters and the marker starts at 8,
				// which gives substring(5, 7), that is "AB".
				if(strInfo.indexOf("餐厅氛围")!=-1){
					String str1 = "餐厅氛围:";
					String str2 = "取消显示更多";
					
					String str3 = "";
					if(strInfo.indexOf(str2)!=-1)
						str3 = strInfo.substring(str1.length(),strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setAtmosphere(str3);
				}
				if(strInfo.indexOf("餐厅特色")!=-1){
					String str1 = "餐厅特色";
					String str2 = "取消显示更多";
					String str3 = "";
					if(strInfo.indexOf(str2)!=-1)
						str3 = strInfo.substring(str1.length(),strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setCharacter(str3);
				}
				if(strInfo.indexOf("网友推荐")!=-1){
					String str1 = "网友推荐";
					String str2 = "取消显示更多";
					String str3 = "";
					if(strInfo.indexOf(str2)!=-1)
						str3 = strInfo.substring(str1.length(),strInfo.indexOf(str2)-1);
					else
						str3 = strInfo.substring(str1.length());
					store.setRecommendFlavor(str3);
				}
				// Hours and bus info keep everything after the label, with no cut at a marker.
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
		//分析饭馆的评论信息
		parser = new Parser(content);
		parser.setEncoding("UTF-8");
		divFilter = new TagNameFilter("dl");
		attrFilter = new HasAttributeFilter("class","contList");
		andFilter = new AndFilter(divFilter,attrFilter);
		nodeList = parser.parse(andFilter);
		iter = nodeList.elements();
		
		ArrayList reviewList = new ArrayList(5);
		while(iter.hasMoreNodes()){
			Review re = new Review();//用于存储评论的信息
			String review = iter.nextNode().toHtml();
			review = CommonTool.getExtractedString(review);
			// Group 2 is the text after /member/ in the avatar link; it is cut at the first quote
			// in case the capture runs past the end of the href.
			String regex = "(.*)<a\\shref=\"/member/(.*)\"><img\\ssrc=(.*)";	//作者
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(review); 
			if(m.matches()){
				String author = m.group(2);
				if(author.indexOf("\"") != -1)
					author = author.substring(0,author.indexOf("\""));
				re.setAuthor(author);
			}
			// Group 2 is the suffix of the star class and group 3 the part of the title after 贡献值.
			regex = "(.*)&nbsp;&nbsp;<span\\sclass=\"star(.*)\"\\stitle=\"贡献值(.*)\"></span></dt><dd><ul(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(review); 
			if(m.matches()){
				re.setStar(m.group(2));
				re.setContribution(m.group(3));
			}
			// Group 2 follows msstar in the class and is cut at the first quote to give the
			// impression.
			regex = "(.*)</dt><dd><ul\\sclass\\s=\\s\"contList-info\"><li><span\\sclass=\"msstar(.*)\"\\stitle=(.*)></span></li><li>(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(review); 
			if(m.matches()){
				String impress = m.group(2);//印象
				if(impress.indexOf("\"")!=-1){
					impress = impress.substring(0,impress.indexOf("\""));
				}
				re.setImpression(impress);
			}
			// The four li spans are flavor, environment, service and average price, in groups 3,
			// 5, 7 and 9.
			regex = "(.*)</span></li><li>(.*)<span>(.*)</span></li><li>(.*)<span>(.*)</span></li><li>(.*)<span>(.*)</span></li><li>(.*)<span>(.*)</span></li></ul>(.*)";
			p = Pattern.compile(regex);
			m = p.matcher(review); 
			if(m.matches()){
				re.setFlavor(m.group(3));
				re.setEnvironment(m.group(5));
				re.setService(m.group(7));
				re.setAveragePrice(m.group(9));
			}
			Parser parser1 = new Parser(review);
			parser1.setEncoding("UTF-8");
			NodeFilter divFilter1 = new TagNameFilter("div");
			NodeFilter attrFilter1 = new HasAttributeFilter("class","contList-con");
			NodeFilter andFilter1 = new AndFilter(divFilter1,attrFilter1);
			NodeList nodeList1 = parser1.parse(andFilter1);
			NodeIterator iter1 = nodeList1.elements();
			// Only the first contList-con div is used, and only as plain text.
			if(iter1.hasMoreNodes()){
				String comment = CommonTool.getPureText(iter1.nextNode().toHtml());
				re.setReview(comment);
			}
			// A Review is added even when no pattern matched, and its fields then stay unset.
			reviewList.add(re);
		}
		// SortStoreByContribution sets the order, and it is applied to the whole list before the
		// list goes to the store.
		Collections.sort(reviewList,new SortStoreByContribution());
		store.setReviews(reviewList);
		return store;
	}
	
	public static void main(String[] args) throws ParserException, IOException {
		MySQLManager.initConnection("beijing");//要先在这里初始化数据库连接
		
		while(true){
			try {
				Store store = analysisReview("a.htm");
				store.show();
				// main runs the steps in this order: connection, parse, show, Store.init, save.
				// Any exception, whether from parsing or from saving, waits two seconds and starts
				// again from the parse.
				Store.init("food");
				MySQLManager.saveStore(store);
				break;
			} catch (Exception e) {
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
