/*
 * Fetches web pages over HTTP GET and returns them as UTF-8 text. Its two fetch methods count
 * failures in separate static counters that reset on success. After more than 15 failures without
 * a success, each further failure puts the caller to sleep for 12 minutes before the exception is
 * rethrown. getKeyPage and getStorePage wrap the second variant in up to 17 attempts and return
 * null instead of throwing. The counters are static, so every caller in the JVM shares them.
 */
package com.lanlador.dianping;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;

public class ReadPageByURL
{

	/**
	 * Failures of readPageByUrl since its last success; failCntNoSlap does the same for
	 * readPageByUrlNoTimeSlap.
	 */
	private static int failCnt = 0;
	private static int failCntNoSlap = 0;
	private final static int FAIL_TIMES_TO_SLEEP = 15;
	private final static int FAIL_SLEEP_TIME = 5; // minute
	/**
	 * failTimes and lastSleepTime are updated on failures past the threshold but are read by
	 * nothing else here.
	 */
	private static int failTimes = 0;
	private static Timestamp lastSleepTime = new Timestamp((new Date())
			.getTime());
	private static int failTimesNoSlap = 0;

	public static String readPageByUrl(String url) throws IOException
	{
		String ret = "";
		HttpURLConnection conn = null;
		try
		{
			System.out.println("we try to fetch url:" + url);
			URL readUrl = new URL(url);
			conn = (HttpURLConnection) readUrl
					.openConnection();
			conn.setRequestMethod("GET");
			// setFollowRedirects and the two system properties are JVM-wide settings; the
			// per-connection timeouts below set six seconds on this connection.
			HttpURLConnection.setFollowRedirects(true);
			conn
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			System.setProperty("sun.net.client.defaultConnectTimeout", "6000");
			System.setProperty("sun.net.client.defaultReadTimeout", "6000");
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"));

			StringBuffer htmlBuffer = new StringBuffer();
			String aLine = null;
			// readLine strips line endings, and each line gets "\n" back, so the result always
			// ends in "\n" when any line was read.
			while ((aLine = br.readLine()) != null)
			{

				htmlBuffer.append(aLine + "\n");
			}
			System.out.println("all things down for :" + url);
			ret = htmlBuffer.toString();
			br.close();
			conn.disconnect();
			// Resetting on success means only an unbroken run of failures leads to the long sleep.
			failCnt = 0;
			failTimes = 0;
			return ret;
		} catch (IOException ex)
		{
			if (conn != null)
				conn.disconnect();
			failCnt++;
			// The counter is not reset here, so once it passes 15 (the 16th failure), every later
			// failure also sleeps 12 minutes until a fetch succeeds.
			if (failCnt > FAIL_TIMES_TO_SLEEP)
			{
				Timestamp tm = new Timestamp((new Date()).getTime());
				// Compares only the minute-of-hour fields of the two timestamps.
				if (tm.getMinutes() - lastSleepTime.getMinutes() > 3)
				{
					lastSleepTime = tm;
					failTimes++;
				}
				int sleepTime = 12;
				System.out
						.println("failed so many times,i would like to sleep for "
								+ sleepTime + "  minutes");
				try
				{
					Thread.sleep(sleepTime * 60 * 1000);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				System.out.println("ok,i break up from sleeping");
			}

			// Rethrown after any sleep, so the caller still sees every failure.
			throw ex;
		}

	}

	public static String getKeyPage(String url) throws Exception
	{
		// 17 attempts: starting from a zero counter, the 16th and 17th failures each sleep 12
		// minutes before null is returned.
		int KEYPAGE_TRY_TIMES = FAIL_TIMES_TO_SLEEP + 2;
		String page = null;
		int i = 0;
		while (i < KEYPAGE_TRY_TIMES)
		{
			try
			{
				page = ReadPageByURL.readPageByUrlNoTimeSlap(url);
				return page;
			} catch (Exception e)
			{
				e.printStackTrace();
				i++;
			}
		}
		return null;
	}

	/**
	 * Same loop as getKeyPage, but it declares no checked exceptions.
	 */
	public static String getStorePage(String url)
	{
		int KEYPAGE_TRY_TIMES = FAIL_TIMES_TO_SLEEP + 2;
		String page = null;
		int i = 0;
		while (i < KEYPAGE_TRY_TIMES)
		{
			try
			{
				page = ReadPageByURL.readPageByUrlNoTimeSlap(url);
				return page;
			} catch (Exception e)
			{
				e.printStackTrace();
				i++;
			}
		}
		return null;
	}

	/**
	 * Same fetch as readPageByUrl, but it prints each failure's stack trace and sleeps without any
	 * time check.
	 */
	public static String readPageByUrlNoTimeSlap(String url) throws IOException
	{
		String ret = "";
		HttpURLConnection conn = null;
		try
		{
			System.out.println("we try to fetch url:" + url);
			URL readUrl = new URL(url);
			conn = (HttpURLConnection) readUrl
					.openConnection();
			conn.setRequestMethod("GET");
			HttpURLConnection.setFollowRedirects(true);
			conn
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			System.setProperty("sun.net.client.defaultConnectTimeout", "6000");
			System.setProperty("sun.net.client.defaultReadTimeout", "6000");
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"));

			StringBuffer htmlBuffer = new StringBuffer();
			String aLine = null;
			while ((aLine = br.readLine()) != null)
			{

				htmlBuffer.append(aLine + "\n");
			}
			System.out.println("all things down for :" + url);
			ret = htmlBuffer.toString();
			br.close();
			conn.disconnect();
			failTimesNoSlap = 0;
			failCntNoSlap = 0;
			return ret;
		} catch (IOException ex)
		{
			if (conn != null)
				conn.disconnect();
			ex.printStackTrace();
			failCntNoSlap++;
			if (failCntNoSlap > FAIL_TIMES_TO_SLEEP)
			{
				failTimesNoSlap++;
				int sleepTime = 12;
				System.out
						.println("failed so many times,i would like to sleep for "
								+ sleepTime + "  minutes");
				try
				{
					Thread.sleep(sleepTime * 60 * 1000);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				System.out.println("ok,i break up from sleeping");
			}

			throw ex;
		}

	}

	public static void saveToFile(String str, String fileName)
			throws IOException
	{
		// FileWriter replaces any existing file and writes in the platform's default charset.
		BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
		try
		{
			bw.write(str);
		} finally
		{
			bw.close();
		}
	}

	public static void urlToFile(String url, String fileName) throws Exception
	{
		// Uses readPageByUrl, so a failed fetch throws and no file is written.
		saveToFile(readPageByUrl(url), fileName);
	}

	public static void main(String[] args) throws Exception
	{
		int i = 0;
		// Fetches the city index page forever, printing the attempt number and any exception.
		while (true)
		{
			try
			{

				System.out.println("I:" + (i++));
				ReadPageByURL
						.readPageByUrl("http://www.dianping.com/shopall/2/0");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

}
