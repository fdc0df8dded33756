package com.lanlador.dianping;

import static com.lanlador.TestSupport.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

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
		savePage("http://www.dianping.com/shopall/2/0", "category.html");
		String out = capture(() -> AnalysisCityIndex.main(new String[0]));
		assertTrue(out.contains("name:生活服务\nlink:/search/category/2/80\nsublinks:\nsubName:干洗店\nsubLink:/search/category/2/80/g4664\n"));
		out = capture(() -> AnalysisDianpingCategoryPage.main(new String[0]));
		assertTrue(out.startsWith("8\n美食*/search/category/2/10\n"));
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
}
