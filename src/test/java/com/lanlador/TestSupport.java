package com.lanlador;

import com.lanlador.dianping.ReadPageByURL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the web stand-in, the database and the program's printed output. */
public class TestSupport {
	public interface Job {
		void run() throws Exception;
	}

	private static boolean started;

	/** Starts stubs/SiteStandIn once, on the proxy port that the build gives the tests. */
	public static synchronized void startStandIn() throws Exception {
		if (!started) {
			Class.forName("SiteStandIn").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] {System.getProperty("http.proxyPort")});
			started = true;
		}
	}

	/** Saves a page read through the stand-in into the working folder, as a user saves it. */
	public static void savePage(String url, String file) throws Exception {
		Files.write(Paths.get(file), ReadPageByURL.readPageByUrl(url).getBytes("UTF-8"));
	}

	public static void dropDatabase(String db) throws Exception {
		Connection conn = connect("mysql");
		conn.createStatement().execute("drop database if exists " + db);
		conn.close();
	}

	/** The first column of each row that the query returns. */
	public static List<String> column(String db, String sql) throws Exception {
		Connection conn = connect(db);
		ResultSet rs = conn.createStatement().executeQuery(sql);
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(1));
		}
		conn.close();
		return values;
	}

	public static Connection connect(String db) throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/" + db + "?characterEncoding=utf8", "root", "db_password");
	}

	/** Runs the job and returns what it printed, which still goes to the console too. */
	public static String capture(Job job) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			job.run();
		} finally {
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		console.print(printed);
		return printed;
	}
}
