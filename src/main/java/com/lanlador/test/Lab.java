/*
 * Builds Yelp search URLs from a URL-encoded location, an optional URL-encoded category and a
 * result offset, and prints the current minute.
 */
package com.lanlador.test;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.MessageFormat;

public class Lab {

	
	public String getIndexLink(String city,String category,int index) throws Exception
	{
		String[] arr=new String[3];
		String url="";
		
		arr[0]=URLEncoder.encode(city,"UTF-8");
		arr[1]=URLEncoder.encode(category,"UTF-8");
		// Passed as text so MessageFormat inserts it verbatim, because a numeric argument would be
		// grouped, e.g. 1000 as 1,000.
		arr[2]=String.valueOf(index);
		url=MessageFormat.format("http://www.yelp.com/search?find_loc={0}&cflt={1}&start={2}", arr);
		
		return url;
	}
	
	public String getIndexLink(String city,int index) throws Exception
	{
		String[] arr=new String[3];
		String url="";
		
		arr[0]=URLEncoder.encode(city,"UTF-8");
		arr[1]=String.valueOf(index);
		url=MessageFormat.format("http://www.yelp.com/search?find_loc={0}&start={1}",arr);
		
		return url;
	}
	
	
	public static void main(String[] args) throws Exception
	{
		Timestamp nowSleepTime = new Timestamp(new java.util.Date().getTime()); // Current Sleep Time
	
		// Prints the minute of the hour, 0 to 59, in the default time zone.
		System.out.println(nowSleepTime.getMinutes());
		
	}
}
