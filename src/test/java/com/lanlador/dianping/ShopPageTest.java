/*
 * Checks the Dianping shop-page analysis: one test rebuilds an empty beijing database, runs the
 * table setup and then the page analysis twice on a saved shop page, and checks the stored shop,
 * its reviews and that the second run adds nothing; the other two call the parser and the review
 * comparator directly.
 */
package com.lanlador.dianping;

import static com.lanlador.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShopPageTest {
	@BeforeClass
	public static void standIn() throws Exception {
		startStandIn();
	}

	@Test(timeout = 120000)
	public void savesAShopWithItsReviewsByContributionOnlyOnceIntoAnEmptyBeijing() throws Exception {
		dropDatabase("beijing");
		connect("mysql").createStatement().execute("create database beijing default character set utf8");
		DatabaseManager.main(new String[0]);
		assertEquals(16, column("beijing", "show tables").size());
		// The food table must land in beijing, not in the mysql schema that the connection above
		// used.
		assertFalse(column("mysql", "show tables").contains("food"));

		savePage("http://www.dianping.com/shop/500202", "a.htm");
		String out = capture(() -> AnalysisDianpingReviewPage.main(new String[0]));
		assertTrue(out.contains(" address=朝阳区团结湖北口3号"));
		assertTrue(out.contains(" latitude=39.9296"));
		assertTrue(out.contains(" recommendFlavor=北京菜招牌菜"));
		// concat_ws skips NULL arguments, so the trailing bar in 3310027| means its missing
		// contribution is stored as an empty string; 902231 getting the lower id means reviews are
		// saved highest contribution first.
		assertEquals(Arrays.asList("大董烤鸭店|朝阳区|116.4654"), column("beijing", "select concat_ws('|',Name,Region,Longtitude) from food"));
		// the page lists the review without a contribution first
		assertEquals(Arrays.asList("902231|12870", "3310027|"), column("beijing", "select concat_ws('|',author,contribution) from food_review order by id"));

		// A rerun on the same page must add neither the shop nor its reviews.
		AnalysisDianpingReviewPage.main(new String[0]);
		assertEquals(1, column("beijing", "select id from food").size());
		assertEquals(2, column("beijing", "select id from food_review").size());
	}

	@Test
	public void aPageWithoutShopInfoOrReviewsGivesItsKeywordsAlone() throws Exception {
		// The name comes from the first keyword and the location from the fourth; with no shop
		// block, the address and latitude are empty strings, not null.
		Store store = AnalysisDianpingReviewPage.analysisReview(
				"<html><head><meta name=\"Keywords\" content=\"小店,川菜,北京,三里屯,小店电话\"/></head><body><p>暂无点评</p></body></html>");
		assertEquals("小店", store.getName());
		assertEquals("三里屯", store.getLocation());
		assertEquals("", store.getAddress());
		assertEquals("", store.getLatitude());
		assertEquals(0, store.getReviews().size());
	}

	@Test
	public void reviewsSortByContributionAsNumbersAndAMissingOneCountsAsZero() {
		ArrayList reviews = new ArrayList();
		for (String contribution : new String[] {"", "980", "4521", "35"}) {
			Review re = new Review();
			re.setContribution(contribution);
			reviews.add(re);
		}
		Collections.sort(reviews, new SortStoreByContribution());
		String order = "";
		for (Object re : reviews) {
			order += ((Review) re).getContribution() + ";";
		}
		// A descending string sort would give 980;4521;35;; so this order proves a numeric
		// compare, with the empty contribution ranked as zero after 35.
		assertEquals("4521;980;35;;", order);
	}
}
