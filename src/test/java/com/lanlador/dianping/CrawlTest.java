package com.lanlador.dianping;

import static com.lanlador.TestSupport.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class CrawlTest {
	private static final String CATEGORY = "http://www.dianping.com/search/category/2/80/g326";

	@BeforeClass
	public static void standIn() throws Exception {
		startStandIn();
	}

	@Test(timeout = 120000)
	public void crawlsTheLastLinkByDistrictAndByBusinessAreaOverSevenHundredFifty() throws Exception {
		dropDatabase("beijing");
		Files.deleteIfExists(Paths.get("total_info.txt"));
		DownloadDianpingCity.main(new String[] {"1", "1", "2", "7", "12"});

		List<String> locations = column("beijing", "select Location from lifeservice");
		// 22 stores end up saved, each with at least one review row, since the distinct storeID
		// count in the review table is also 22.
		assertEquals(22, locations.size());
		// 朝阳区 lists 812 shops, so its shops are only reached through its business areas
		assertTrue(locations.contains("三里屯"));
		assertTrue(locations.contains("国贸"));
		assertEquals(22, column("beijing", "select distinct storeID from lifeservice_review").size());
		String info = new String(Files.readAllBytes(Paths.get("total_info.txt")), "UTF-8");
		assertTrue(info.contains("success downloads totalReviews:17"));
	}

	@Test(timeout = 60000)
	public void startToDownLoad1PrintsTheCitysCategoryLinks() throws Exception {
		String out = capture(() -> new DownloadDianpingCity("http://www.dianping.com/shopall/2/0").startToDownLoad1(1));
		assertTrue(out.contains("categoryName:生活服务"));
		assertTrue(out.contains("\"" + CATEGORY + "\","));
	}

	@Test(timeout = 60000)
	public void theMainMethodsPrintWhatTheyReadFromTheCityAndListPages() throws Exception {
		// category.html must be saved before the mains run, because the test ReadPageByURL.main
		// shown here reads that file from the working folder.
		savePage("http://www.dianping.com/shopall/2/0", "category.html");
		String out = capture(() -> AnalysisCityIndex.main(new String[0]));
		assertTrue(out.contains("name:生活服务\nlink:/search/category/2/80\nsublinks:\nsubName:干洗店\nsubLink:/search/category/2/80/g4664\n"));
		out = capture(() -> AnalysisDianpingCategoryPage.main(new String[0]));
		assertTrue(out.startsWith("8\n美食*/search/category/2/10\n"));
		// The expected text is the name and link pair printed by the final loop of
		// ReadPageByURL.main for the g326 subcategory.
		out = capture(() -> com.lanlador.test.ReadPageByURL.main(new String[0]));
		assertTrue(out.contains("subName:宠物\nsubLink:/search/category/2/80/g326\n"));
		out = capture(() -> AnalysisDianpingIndexPage.main(new String[0]));
		assertTrue(out.contains("\n/shop/500101\n/shop/500102\n"));
		assertTrue(out.endsWith("\n/shop/500115\n"));
	}

	@Test(timeout = 60000)
	public void districtsAndBusinessAreasAreReadWithTheirCounts() throws Exception {
		ArrayList districts = AnalysisChengquIndex.getChengquAddrID(ReadPageByURL.readPageByUrl(CATEGORY));
		assertEquals(2, districts.size());
		// Index 1 is the large district; its business areas are read from its own page, and r1465
		// is the one-page area that the next tests reuse.
		ChengquLink big = (ChengquLink) districts.get(1);
		assertEquals(CATEGORY + "r14", big.getLinkURL());
		assertEquals(812, big.getLinkCnt());
		ArrayList areas = AnalysisChengquIndex.getDistrict(ReadPageByURL.readPageByUrl(big.getLinkURL()));
		assertEquals(2, areas.size());
		assertEquals(CATEGORY + "r1465", ((ChengquLink) areas.get(0)).getLinkURL());
		assertEquals(3, ((ChengquLink) areas.get(0)).getLinkCnt());
	}

	@Test(timeout = 60000)
	public void aListOfOnePageHasNoPageLinkAndFewerThanFifteenShops() throws Exception {
		assertEquals("326", AnalysisChengquIndex.getSubpageID(CATEGORY));
		assertNull(AnalysisChengquIndex.getSubpageID(CATEGORY + "r1465"));
		ArrayList links = AnalysisDianpingIndexPage.getLinks(ReadPageByURL.readPageByUrl(CATEGORY + "r1465p1/g10g326"));
		assertEquals("[/shop/500201, /shop/500202, /shop/500203]", links.toString());
	}

	@Test(timeout = 60000)
	public void workersOfOneDownloadNeverTakeTheSamePage() throws Exception {
		DownLoader.init("beijing", "lifeservice", 1);
		final Set<Integer> taken = Collections.synchronizedSet(new HashSet<Integer>());
		Thread[] workers = new Thread[2];
		for (int w = 0; w < workers.length; w++) {
			final DownLoader worker = new DownLoader(CATEGORY, null);
			workers[w] = new Thread(() -> {
				// Two workers call getIndex 100000 times each; 200000 distinct values in the set
				// means no index was handed out twice.
				for (int n = 0; n < 100000; n++) taken.add(worker.getIndex());
			});
			workers[w].start();
		}
		for (Thread worker : workers) worker.join();
		assertEquals(200000, taken.size());
	}

	@Test(timeout = 60000)
	public void aShopThatCannotBeSavedCountsAsFailed() throws Exception {
		// A table that does not exist makes every save fail, so the finished download must report
		// zero successful reviews; the test polls isFinished every 100 ms.
		DownLoader.init("beijing", "no_such_table", 1);
		DownLoader.setSubpageID("326");
		DownloadManager manager = new DownloadManager(CATEGORY + "r1465", 1);
		while (!manager.isFinished()) Thread.sleep(100);
		assertEquals(0, DownLoader.getTotalSuccessReviews());
	}

	@Test(timeout = 60000)
	public void startToDownLoad2PassesOverASubcategoryOfOnePage() throws Exception {
		String[][] category = ComData.category;
		// A single one-page subcategory replaces the list, and the finally block restores it so
		// that other tests see the original; the test passes when startToDownLoad2 returns without
		// error.
		ComData.category = new String[][] {{CATEGORY + "r1465"}};
		try {
			new DownloadDianpingCity("http://www.dianping.com/shopall/2/0").startToDownLoad2(1, 0, 0);
		} finally {
			ComData.category = category;
		}
	}
}
