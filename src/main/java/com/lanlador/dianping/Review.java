/*
 * Holds one scraped review and builds SQL for the review table, whose name is a static base name
 * plus _review shared by all instances. Store.init sets that base name, and MySQLManager.saveStore
 * fills storeID before inserting.
 */
package com.lanlador.dianping;

public class Review{
	private String author = "";
	private String review = "";
	private int storeID;
	private String flavor = "";
	private String environment = "";
	private String service = "";
	private String averagePrice = "";
	private String star = "";
	private String contribution = "";
	private String impression = "";
	
	/**
	 * Static, so every Review writes to the same table; set it through init or setTableName before
	 * building SQL.
	 */
	private static String tableName = "";
	
	
	public static void init(String tableName_){
		tableName = tableName_;
	}
	
	public void show(){
		System.out.println(" author="+author);
		System.out.println(" review="+review);
		System.out.println(" flavor="+flavor);
		System.out.println(" environment="+environment);
		System.out.println(" service="+service);
		System.out.println(" averagePrice="+averagePrice);
		System.out.println(" star="+star);
		System.out.println(" contribution="+contribution);
		System.out.println(" impression="+impression);
	}

	/**
	 * Builds a literal insert rather than a prepared one. Each value is escaped by quote and
	 * wrapped in double quotes, and storeID is wrapped in single quotes. A null field is
	 * concatenated as the text null.
	 */
	public String getSaveSQL(){
		String sql = "insert into   "+tableName+"_review" +
				"(review,author,flavor,environment,service,averagePrice,star,contribution,impression,storeID" +
				") values(" +
				"\""+quote(CommonTool.replace("\"", "'", review))+"\","+
				"\""+quote(author)+"\","+
				"\""+quote(flavor)+"\","+
				"\""+quote(environment)+"\","+
				"\""+quote(service)+"\","+
				"\""+quote(averagePrice)+"\","+
				"\""+quote(star)+"\","+
				"\""+quote(contribution)+"\","+
				"\""+quote(impression)+"\","+
				"'"+storeID+"')";
		
		return sql;
	}
	
	/**
	 * Backslashes are doubled first so that the backslashes added for quotes are not doubled
	 * again. Example: say "hi" becomes say \"hi\", and a trailing \ becomes \\. A null value is
	 * returned unchanged.
	 */
	private static String quote(String value){
		if (value == null) {
			return value;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
	}
	
	/**
	 * Returns the CREATE TABLE text without running it; storeID references the base table's id
	 * with cascading delete and update.
	 */
	public static String createReviewTable(){
		String sql = "create table "+tableName+"_review"+
				"("+
				"id int AUTO_INCREMENT primary key not null,"+
				"review text,"+
				"author text,"+
				"flavor text,"+
				"environment text,"+
				"service text,"+
				"averagePrice text,"+
				"star text,"+
				"contribution text,"+
				"impression text,"+
				"storeID int,"+
				"foreign key(storeID) references "+tableName+"(id) on delete cascade on update cascade"+
				")ENGINE=MyISAM DEFAULT CHARSET=utf8";
		return sql;
	}
	
	/**
	 * Builds the statement and discards it; nothing reaches a database.
	 */
	public static void main(String args[]){
		createReviewTable();
	}
	
	public String getImpression() {
		return impression;
	}
	public void setImpression(String impression) {
		this.impression = impression;
	}
	public static String getTableName() {
		return tableName;
	}
	public static void setTableName(String tableName) {
		Review.tableName = tableName;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	/**
	 * Zero until MySQLManager.saveStore assigns the new shop id.
	 */
	public int getStoreID() {
		return storeID;
	}
	public void setStoreID(int storeID) {
		this.storeID = storeID;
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
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getContribution() {
		return contribution;
	}
	public void setContribution(String contribution) {
		this.contribution = contribution;
	}


}
