/*
 * Mutable holder that pairs a link URL string with an integer count, which starts at zero.
 */
package com.lanlador.dianping;

public class ChengquLink {
	private String linkURL;
	private int linkCnt=0;
	public String getLinkURL() {
		return linkURL;
	}
	/**
	 * The linkName argument becomes the URL as given, with no check, so null is stored too.
	 */
	public void setLinkURL(String linkName) {
		this.linkURL = linkName;
	}
	public int getLinkCnt() {
		return linkCnt;
	}
	public void setLinkCnt(int linkCnt) {
		this.linkCnt = linkCnt;
	}	
}
