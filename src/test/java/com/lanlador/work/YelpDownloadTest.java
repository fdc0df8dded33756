/*
 * Runs the downloader with fixed arguments against a dropped reviews database and checks the saved
 * businesses and reviews, that a second save pass through Architector adds nothing, and that Lab
 * builds form-encoded search links.
 */
package com.lanlador.work;

import static com.lanlador.TestSupport.*;
import static org.junit.Assert.*;

import com.lanlador.dianping.DownloadDianpingCity;
import com.lanlador.dianping.MySQLManager;
import com.lanlador.dianping.Store;
import com.lanlador.test.Lab;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class YelpDownloadTest {
	@BeforeClass
	public static void standIn() throws Exception {
		startStandIn();
	}

	@Test(timeout = 120000)
	public void downloadOtherSavesEachBusinessOnceWithItsReviews() throws Exception {
		dropDatabase("reviews");
		DownloadDianpingCity.main(new String[] {"2", "1", "1", "0", "0"});

		List<String> shops = column("reviews", "select concat_ws('|',Name,City,State,ZipCode,Latitude,Category) from shopping");
		assertEquals(13, shops.size());
		assertTrue(shops.contains("Mac's Beer & Wine|Boston|MA|02108|42.3569|Beer, Wine & Spirits"));
		// Thirteen distinct storeIDs, as many as saved shops, so the reviews span that many
		// stores.
		assertEquals(13, column("reviews", "select distinct storeID from shopping_review").size());
		int reviews = column("reviews", "select id from shopping_review").size();
		assertEquals("13", capture(() -> MySQLManager.main(new String[0])).trim());

		// a shop that is already saved is neither saved again nor are its reviews
		new Architector().action(13);
		assertEquals(13, column("reviews", "select id from shopping").size());
		assertEquals(reviews, column("reviews", "select id from shopping_review").size());
		Store saved = new Store();
		saved.setName("Newbury Comics");
		// A store with only its name set, matching a business already saved, makes saveNode give
		// -1.
		assertEquals(-1, new MySQLManager("reviews").saveNode("shopping", saved));
	}

	@Test
	public void searchLinksEncodeTheCityAndCategory() throws Exception {
		// Spaces in the city and category become plus signs, and the start offset is passed
		// through unchanged.
		assertEquals("http://www.yelp.com/search?find_loc=New+York&cflt=home+services&start=10", new Lab().getIndexLink("New York", "home services", 10));
	}
}
