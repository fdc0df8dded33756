/*
 * Crawls index pages for one city and category, collects each business link, then downloads and
 * parses each business page into a Store and saves it with its reviews through MySQLManager.
 * action drives the loop, getBizLinks reads links from an index page, and analysisBiz fills the
 * Store from itemprop attributes via getItems, which getItem narrows to its first value. The table
 * names match those DBManager creates in the reviews database.
 */
package com.lanlador.work;

import com.lanlador.dianping.CommonTool;
import com.lanlador.dianping.CommonWriter;
import com.lanlador.dianping.MySQLManager;
import com.lanlador.dianping.ReadPageByURL;
import com.lanlador.dianping.Store;
import com.lanlador.test.Lab;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.ParserException;

/**
 * 下载Yelp中一个城市购物类商家的信息及其评论
 */
public class Architector {
	private static final String CITY = "Boston";
	private static final String CATEGORY = "shopping";

	/**
	 * Walks the given number of search result pages, 10 businesses a page, and stops early at a
	 * page without businesses.
	 */
	public void action(int pages) throws Exception{
		MySQLManager manager = new MySQLManager("reviews");
		Lab lab = new Lab();
		for(int i=0;i<pages;i++){
			// The third argument is the result offset: page i starts at i*10, so page 2 asks for
			// offset 20.
			String indexURL = lab.getIndexLink(CITY, CATEGORY, i*10);
			String content = ReadPageByURL.getKeyPage(indexURL);
			if(content==null){
				CommonWriter.LoginErr("serious-info.txt", "fail to get:"+indexURL);
				continue;
			}
			// An empty link list ends the whole run with return, while a failed download skips
			// only that page or business.
			ArrayList links = getBizLinks(content);
			if(links.size()==0){
				System.out.println("for "+indexURL+" we get no links,we are to out");
				return;
			}
			for(int j=0;j<links.size();j++){
				String bizURL = "http://www.yelp.com"+links.get(j).toString();
				String page = ReadPageByURL.getStorePage(bizURL);
				if(page==null){
					CommonWriter.LoginErr("serious-info.txt", "fail to get:"+bizURL);
					continue;
				}
				Store store = analysisBiz(page);
				store.setDianpingURL(bizURL);
				// Reviews are saved against the returned id only when it is positive.
				int id = manager.saveNode("shopping", store);
				if(id>0){
					manager.saveReview("shopping_review", store, id);
				}
			}
		}
	}

	private static ArrayList getBizLinks(String content) throws ParserException{
		ArrayList list = new ArrayList();
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		NodeFilter andFilter = new AndFilter(new TagNameFilter("a"), new HasAttributeFilter("class", "biz-name"));
		NodeIterator iter = parser.parse(andFilter).elements();
		// The pattern needs class to come before href in the tag's markup; an anchor written the
		// other way passes the filter but is not matched and adds no link.
		Pattern p = Pattern.compile("<a\\sclass=\"biz-name\"\\shref=\"(.*)\">(.*)</a>");
		while(iter.hasMoreNodes()){
			Matcher m = p.matcher(iter.nextNode().toHtml());
			if(m.matches())
				list.add(m.group(1));
		}
		return list;
	}

	/**
	 * 商家页面：每一项在itemprop属性相应的标签中，评论在itemprop="description"中
	 */
	private static Store analysisBiz(String content) throws ParserException{
		Store store = new Store();
		store.setName(getItem(content, "name"));
		store.setAddress(getItem(content, "streetAddress"));
		store.setCity(getItem(content, "addressLocality"));
		store.setState(getItem(content, "addressRegion"));
		store.setZipCode(getItem(content, "postalCode"));
		store.setAveragePrice(getItem(content, "priceRange"));
		store.setLatitude(getItem(content, "latitude"));
		store.setLongtitude(getItem(content, "longitude"));
		store.setHours(getItem(content, "openingHours"));
		store.setPhone(getItem(content, "telephone"));
		store.setPark(getItem(content, "parking"));
		store.setWebsite(getItem(content, "url"));
		store.setSmallClass(getItem(content, "category"));
		// Each getItem call reparses the whole page, so one Store costs fourteen parses; reviews
		// keep every description value as a string, while the other fields keep only the first
		// value.
		store.setReviews(getItems(content, "description"));
		return store;
	}

	private static String getItem(String content, String itemprop) throws ParserException{
		ArrayList items = getItems(content, itemprop);
		return items.size()==0 ? "" : items.get(0).toString();
	}

	private static ArrayList getItems(String content, String itemprop) throws ParserException{
		ArrayList items = new ArrayList();
		Parser parser = new Parser(content);
		parser.setEncoding("UTF-8");
		// HasAttributeFilter compares the whole attribute value, so an element whose itemprop
		// lists several values is not picked up.
		NodeIterator iter = parser.parse(new HasAttributeFilter("itemprop", itemprop)).elements();
		while(iter.hasMoreNodes()){
			items.add(CommonTool.clearTitle(CommonTool.getPureText(iter.nextNode().toHtml()).trim()));
		}
		return items;
	}
}
