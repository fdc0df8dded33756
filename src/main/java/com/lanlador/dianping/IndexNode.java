package com.lanlador.dianping;

import java.util.ArrayList;

/**
 * A category of the city page: its name and link, with the names and links of its sub-categories.
 */
public class IndexNode {
	private String name = "";
	private String link = "";
	private ArrayList subName = new ArrayList();
	private ArrayList subLink = new ArrayList();
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public ArrayList getSubName() {
		return subName;
	}
	public void setSubName(ArrayList subName) {
		this.subName = subName;
	}
	public ArrayList getSubLink() {
		return subLink;
	}
	public void setSubLink(ArrayList subLink) {
		this.subLink = subLink;
	}
}
