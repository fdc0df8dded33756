package com.lanlador.dianping;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReadPageByURL {
  private static int failCnt = 0;
  private static final int FAIL_TIMES_TO_SLEEP = 15;
  private static final int FAIL_SLEEP_TIME = 10;

  public static String readPageByUrl(String pageUrl) throws IOException {
    String pageString = "";
    try {
      URL url = new URL(pageUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      HttpURLConnection.setFollowRedirects(true);
      connection.setRequestProperty("User-Agent",
          "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
      System.setProperty("sun.net.client.defaultConnectTimeout", "6000");
      System.setProperty("sun.net.client.defaultReadTimeout", "6000");
      connection.setConnectTimeout(1000 * 6);
      connection.setReadTimeout(1000 * 6);

      System.out.println("I try to getInputStream for:" + pageUrl);
      InputStream is = connection.getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(is,
          "utf-8"));
      StringBuffer sb = new StringBuffer();
      String line = null;
      System.out.println("i try to readLine from " + pageUrl);

      while ( (line = br.readLine()) != null) {
        sb.append(line + "\n");
      }
      System.out.println("all things down for :" + pageUrl);
      pageString = sb.toString();

      connection.disconnect();
      failCnt = 0;
      return pageString;
    }
    catch (IOException e) {
      failCnt++;
      if (failCnt > FAIL_TIMES_TO_SLEEP) {
        System.out.println("failed so many times,i would like to sleep a while");
        try {
          Thread.sleep(FAIL_SLEEP_TIME * 60 * 1000);
        }
        catch (Exception e1) {
          e1.printStackTrace();
        }
        System.out.println("ok,i break up from sleeping");
      }
      throw e;
    }

  }

  public static void saveToFile(String content, String path) throws IOException {
    BufferedWriter bw = new BufferedWriter(new FileWriter(path));
    bw.write(content);
    bw.close();
  }

  public static void urlToFile(String url, String path) throws Exception {
    saveToFile(readPageByUrl(url), path);
  }

  public static void main(String args[]) throws Exception {
    while (true) {
      try {
        String content = ReadPageByURL.readPageByUrl("http://www.dianping.com/shopall/2/0");
        System.out.println(content);
        break;
      }
      catch (Exception e) {
        e.printStackTrace();
        Thread.sleep(1000);
      }
    }
  }
}
