/*
 * Checks small lab programs: the per-instance ordering of TestMultiThread's output, tab removal,
 * HtmlParser1's printout from a GB2312 file, and the pencat page analysis after its schema is
 * built from pencat.sql.
 */
package com.lanlador.test;

import static com.lanlador.TestSupport.*;
import static org.junit.Assert.*;

import com.lanlador.dianping.CommonTool;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

import org.junit.Test;

public class LabTest {
	@Test(timeout = 60000)
	public void eachInstanceEndsOnlyAfterAllItsRunners() throws Exception {
		String out = capture(() -> TestMultiThread.main(new String[0]));
		int[] started = new int[10];
		int done = 0;
		for (String line : out.split("\n")) {
			if (line.startsWith("ny name is")) {
				// The text between the 10-character prefix and the first dash must be an instance
				// index from 0 to 9, or parsing or indexing throws.
				started[Integer.parseInt(line.substring(10, line.indexOf('-')))]++;
			} else if (line.endsWith(" is done")) {
				// Checked when each done line appears, so all 100 lines of that instance must
				// already have been printed.
				assertEquals(100, started[Integer.parseInt(line.substring(0, line.indexOf(' ')))]);
				done++;
			}
		}
		assertEquals(10, done);
	}

	@Test
	public void getNoTabRemovesTabs() {
		assertEquals("ab", CommonTool.getNoTab("a\tb"));
	}

	@Test
	public void htmlParser1PrintsEachProduct() throws Exception {
		String page = "<html><body>\n<div class=\"productM\">\n<div class=\"pro\">\n"
				+ "<a href=\"http://shouji.example.cn/p/s3.html\" title=\"三星 Galaxy S3\" target=\"_blank\">三星 Galaxy S3</a>\n"
				+ "<p>手机制式:  GSM/WCDMA | 主屏尺寸:4.8英寸</p>\n</div>\n</div>\n</body></html>\n";
		Files.write(Paths.get("D:\\save\\iphone.html"), page.getBytes("GB2312"));
		// Loaded by name from the default package; the (Object) cast passes the empty array as
		// main's single argument instead of spreading it as varargs.
		String out = capture(() -> Class.forName("HtmlParser1").getMethod("main", String[].class).invoke(null, (Object) new String[0]));
		assertEquals("------------------\ntype:三星 Galaxy S3\nurl :http://shouji.example.cn/p/s3.html\nstyle:GSM/WCDMA \nsize:4.8\n", out);
	}

	@Test(timeout = 60000)
	public void analysisReviewLabSavesTheShopsAddress() throws Exception {
		startStandIn();
		Connection conn = connect("mysql");
		for (String sql : new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"), "pencat.sql")), "UTF-8").split(";\\s*\n")) {
			// Only statements containing lower-case create run, each cut to start at that word so
			// any text before it is dropped.
			if (sql.contains("create")) conn.createStatement().execute(sql.substring(sql.indexOf("create")));
		}
		conn.close();
		savePage("http://www.dianping.com/shop/500203", "a.htm");
		// Resolves to AnalysisDianpingReviewPage in this package, not the dianping one, since
		// nothing imports it.
		AnalysisDianpingReviewPage.main(new String[0]);
		assertTrue(column("pencat", "select name from USER").contains("朝阳区三里屯路19号"));
	}
}
