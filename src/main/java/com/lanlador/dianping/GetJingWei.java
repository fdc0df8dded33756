package com.lanlador.dianping;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 由地址获取经纬度
 */
public class GetJingWei {
	/**
	 * Asks the geocoder for the address and returns its CSV answer:
	 * "status,accuracy,latitude,longitude".
	 */
	public static String getResult(String addr) throws IOException{
		String url = "http://maps.google.com/maps/geo?q="+URLEncoder.encode(addr,"UTF-8")+"&output=csv";
		return ReadPageByURL.readPageByUrl(url);
	}
}
