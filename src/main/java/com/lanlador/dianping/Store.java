/*
 * Holds one scraped shop with its reviews and supplies the SQL for its table. A static table name,
 * set through init, is shared by every Store and also names the review table, so init must run
 * before getSaveSQL, createBasicTable or a save in MySQLManager. getSaveSQL gives only the
 * placeholder text, and MySQLManager.saveStore binds the values in the same order. saveNode uses
 * its own column list, which includes the state, zipCode, park and website fields.
 */
package com.lanlador.dianping;

import java.util.ArrayList;

public class Store{
	/**
	 * MySQLManager matches duplicates on this name after CommonTool.clearTitle, so two shops with
	 * the same cleaned name are stored once per table.
	 */
	private String name = "";
	private String smallClass = "";
	private String city = "";
	private String location = "";
	private String latitude = "";
	/**
	 * Spelled longtitude to match the Longtitude columns written from it.
	 */
	private String longtitude = "";
	private String photos = "";
	private String imageURL = "";
	private String star = "";
	private String flavor = "";
	private String environment = "";
	private String service = "";
	private String averagePrice = "";
	private String region = "";
	private String address = "";
	private String phone = "";
	private String atmosphere = "";
	private String character = "";
	private String recommendFlavor = "";
	private String hours = "";
	private String busInfo = "";
	/**
	 * Written to DianpingURL by saveStore and to YelpURL by saveNode.
	 */
	private String dianpingURL = "";
	/**
	 * state, zipCode, park and website are written only by saveNode; getSaveSQL has no column for
	 * them.
	 */
	private String state = "";
	private String zipCode = "";
	private String park = "";
	private String website = "";
	/**
	 * Neither insert writes dbName.
	 */
	private String dbName = "";
	/**
	 * A raw list of Review objects. show and saveStore cast each entry to Review, while saveReview
	 * stores each entry's toString().
	 */
	private ArrayList reviews = new ArrayList();
	
	/**
	 * Static, so changing it redirects every Store at once.
	 */
	private static String tableName = "";
	
	
	/**
	 * Sets the shop table and, through Review.init, the review table, named after it with _review
	 * added. Example: init("food") makes reviews go to food_review.
	 */
	public static void init(String tableName_){
		tableName = tableName_;
		Review.init(tableName_);
	}
	
	/**
	 * Prints every field except state, zipCode, park, website and dbName, then each review
	 * numbered from 0.
	 */
	public void show(){
		System.out.println(" name="+name);
		System.out.println(" smallClass="+smallClass);
		System.out.println(" city="+city);
		System.out.println(" location="+location);
		System.out.println(" latitude="+latitude);
		System.out.println(" longtitude="+longtitude);
		System.out.println(" photos="+photos);
		System.out.println(" imageURL="+imageURL);
		System.out.println(" star="+star);
		System.out.println(" flavor="+flavor);
		System.out.println(" environment="+environment);
		System.out.println(" service="+service);
		System.out.println(" averagePrice="+averagePrice);
		System.out.println(" region="+region);
		System.out.println(" address="+address);
		System.out.println(" phone="+phone);
		System.out.println(" atmosphere="+atmosphere);
		System.out.println(" character="+character);
		System.out.println(" recommendFlavor="+recommendFlavor);
		System.out.println(" hours="+hours);
		System.out.println(" busInfo="+busInfo);
		System.out.println(" dianpingURL="+dianpingURL);
		for (int i = 0; i < reviews.size(); i++) {
			System.out.println("review "+i+":");
			((Review)reviews.get(i)).show();
		}
	}

	/**
	 * Has 22 columns and 22 placeholders, and the Characteristic column takes the character field.
	 * Any change to the columns must be matched in the bind order of MySQLManager.saveStore.
	 */
	public String getSaveSQL(){
		String sql = "insert into   "+tableName+
				"(Name,SmallClass,City,Location,Latitude,Longtitude,Photos,ImageURL,Star,Flavor,Environment,Service,AveragePrice,Region,Address,Phone,Atmosphere,Characteristic,RecommendFlavor,Hours,BusInfo,DianpingURL" +
				") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return sql;
	}

	/**
	 * All columns are text, so coordinates, prices and ratings are stored as strings. The
	 * auto-increment id is what saveStore reads back as max(id), and the review table's storeID
	 * refers to it.
	 */
	public static String createBasicTable(){
		String sql = "create table "+tableName+
				"("+
				"id int AUTO_INCREMENT primary key not null,"+
				"Name text,"+
				"SmallClass text,"+
				"City text,"+
				"Location text,"+
				"Latitude text,"+
				"Longtitude text,"+
				"Photos text,"+
				"ImageURL text,"+
				"Star text,"+
				"Flavor text,"+
				"Environment text,"+
				"Service text,"+
				"AveragePrice text,"+
				"Region text,"+
				"Address text,"+
				"Phone text,"+
				"Atmosphere text,"+
				"Characteristic text,"+
				"RecommendFlavor text,"+
				"Hours text,"+
				"BusInfo text,"+
				"DianpingURL text"+
				")ENGINE=MyISAM DEFAULT CHARSET=utf8";
		return sql;
	}

	public static String getTableName() {
		return tableName;
	}
	/**
	 * Unlike init, this leaves Review's table name unchanged, so shops and reviews can end up in
	 * unrelated tables.
	 */
	public static void setTableName(String tableName) {
		Store.tableName = tableName;
	}
	/**
	 * Returns the live list, not a copy; saveStore sets storeID on these same Review objects.
	 */
	public ArrayList getReviews() {
		return reviews;
	}
	public void setReviews(ArrayList reviews) {
		this.reviews = reviews;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSmallClass() {
		return smallClass;
	}
	public void setSmallClass(String smallClass) {
		this.smallClass = smallClass;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getFlavor() {
		return flavor;
	}
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}
	public String getEnvironment() {
		return environment;
	}
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAtmosphere() {
		return atmosphere;
	}
	public void setAtmosphere(String atmosphere) {
		this.atmosphere = atmosphere;
	}
	/**
	 * Stored in the Characteristic column.
	 */
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public String getRecommendFlavor() {
		return recommendFlavor;
	}
	public void setRecommendFlavor(String recommendFlavor) {
		this.recommendFlavor = recommendFlavor;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getBusInfo() {
		return busInfo;
	}
	public void setBusInfo(String busInfo) {
		this.busInfo = busInfo;
	}
	public String getDianpingURL() {
		return dianpingURL;
	}
	public void setDianpingURL(String dianpingURL) {
		this.dianpingURL = dianpingURL;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getPark() {
		return park;
	}
	public void setPark(String park) {
		this.park = park;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
}
