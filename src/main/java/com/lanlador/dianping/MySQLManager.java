/*
 * Stores scraped shops and their reviews in a local MySQL database through one static JDBC
 * connection. initConnection or the constructor must open that connection before any other call.
 * saveStore and saveNode skip a shop whose cleaned name already has a row, insert it, then read
 * the table's max(id) as its id for linking reviews. Failures are printed and logged through
 * CommonWriter.LoginErr; saveStore is the one save method that rethrows.
 */
package com.lanlador.dianping;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class MySQLManager {
	/**
	 * conn and stmt are static, so all instances and the static methods share whichever connection
	 * was opened last. Static synchronized methods lock the class while instance ones lock the
	 * object, so the two kinds do not exclude each other.
	 */
	private static Statement stmt = null;
	private static ResultSet rs = null;
	private static Connection conn = null;
	
	/**
	 * Connects to the named database on localhost port 3306 and creates the shared Statement.
	 * Failures are logged, not thrown, so callers only notice them when a later call uses conn or
	 * stmt.
	 */
	public synchronized static void initConnection(String dbName){
		try {
			Class.forName("com.mysql.jdbc.Driver");
			conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+dbName, "root", "db_password");
			stmt = conn.createStatement();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			CommonWriter.LoginErr("sqlserver.txt", ex.toString());
		}
	}
	
	public synchronized static void saveStore(Store store) throws SQLException{
		System.out.println("save store");
		// A row with the same cleaned Name means neither the shop nor its reviews are saved again.
		// If this check itself fails, the error is printed and the insert proceeds.
		String str1 = "select * from "+store.getTableName()+" where Name=?";
		try {
			PreparedStatement ps = conn.prepareStatement(str1);
			ps.setString(1, CommonTool.clearTitle(store.getName()));
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				ps.close();
				return;
			}
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		int maxid = -1;
		String sql = store.getSaveSQL();
		System.out.println(sql);
		try {
			// Bound in the column order of Store.getSaveSQL; a change on either side must be
			// mirrored on the other.
			PreparedStatement psStore = conn.prepareStatement(sql);
			psStore.setString(1, CommonTool.clearTitle(store.getName()));
			psStore.setString(2, store.getSmallClass());
			psStore.setString(3, store.getCity());
			psStore.setString(4, store.getLocation());
			psStore.setString(5, store.getLatitude());
			psStore.setString(6, store.getLongtitude());
			psStore.setString(7, store.getPhotos());
			psStore.setString(8, store.getImageURL());
			psStore.setString(9, store.getStar());
			psStore.setString(10, store.getFlavor());
			psStore.setString(11, store.getEnvironment());
			psStore.setString(12, store.getService());
			psStore.setString(13, store.getAveragePrice());
			psStore.setString(14, store.getRegion());
			psStore.setString(15, store.getAddress());
			psStore.setString(16, store.getPhone());
			psStore.setString(17, store.getAtmosphere());
			psStore.setString(18, store.getCharacter());
			psStore.setString(19, store.getRecommendFlavor());
			psStore.setString(20, store.getHours());
			psStore.setString(21, store.getBusInfo());
			psStore.setString(22, store.getDianpingURL());
			psStore.executeUpdate();
			psStore.close();
			// The new shop's id is taken as the table's largest id after the insert. Example: with
			// ids 1 to 41 present and the insert given 42, every review gets storeID 42.
			ResultSet rs = stmt.executeQuery("select max(id) from "+store.getTableName());
			if (rs.next()) {
				maxid = rs.getInt("max(id)");
				ArrayList reviews = store.getReviews();
				for (int i = 0; i < reviews.size(); i++) {
					Review re = (Review)reviews.get(i);
					re.setStoreID(maxid);
					// The review table is Review's static name plus _review, which Store.init sets
					// together with the shop table.
					sql = "insert into   "+Review.getTableName()+"_review" +
							"(review,author,flavor,environment,service,averagePrice,star,contribution,impression,storeID" +
							") values(?,?,?,?,?,?,?,?,?,?)";
					System.out.println(sql);
					try {
						PreparedStatement ps = conn.prepareStatement(sql);
						ps.setString(1, CommonTool.replace("\"", "'", re.getReview()));
						ps.setString(2, re.getAuthor());
						ps.setString(3, re.getFlavor());
						ps.setString(4, re.getEnvironment());
						ps.setString(5, re.getService());
						ps.setString(6, re.getAveragePrice());
						ps.setString(7, re.getStar());
						ps.setString(8, re.getContribution());
						ps.setString(9, re.getImpression());
						ps.setInt(10, re.getStoreID());
						ps.executeUpdate();
						ps.close();
					} catch (Exception e) {
						e.printStackTrace();
						CommonWriter.LoginErr("sqlserver.txt", e.toString());
					}
				}
			}
		} catch (SQLException e) {
			CommonWriter.LoginErr("sqlserver.txt", e.toString());
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Same steps as initConnection; it also replaces the connection that every other instance
	 * uses.
	 */
	public MySQLManager(String database) {
		
		try {
			Class.forName("com.mysql.jdbc.Driver");
			conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+database, "root", "db_password");
			stmt = conn.createStatement();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			CommonWriter.LoginErr("sqlserver.txt", ex.toString());
		}

	}

	/**
	 * On failure this logs and returns whatever rs held from an earlier call, or null if no query
	 * has succeeded yet.
	 */
	public ResultSet executeQuery(String sql) {
		try {
			rs = stmt.executeQuery(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
			CommonWriter.LoginErr("sqlserver.txt", e.toString());
		}
		return rs;
	}

	/**
	 * Failures are only logged, so the caller cannot tell whether the statement ran.
	 */
	public void executeUpdate(String sql) {
		try {
			stmt.executeUpdate(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
			CommonWriter.LoginErr("sqlserver.txt", e.toString());
		}
	}

	/**
	 * Returns -1 when the cleaned name already exists or when the insert or id query fails;
	 * otherwise it returns the table's max(id) after the insert.
	 */
	public synchronized int saveNode(String table, Store node){
		String str1 = "select * from "+table+" where Name=?";
		try {
			PreparedStatement ps = conn.prepareStatement(str1);
			ps.setString(1, CommonTool.clearTitle(node.getName()));
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				ps.close();
				return -1;
			}
			ps.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// Price takes averagePrice, Category takes smallClass and YelpURL takes dianpingURL;
		// Longtitude is bound before Latitude, unlike in saveStore.
		String sql = "insert into   "+table+"(Name,Address,City,State,Price,Longtitude,Latitude,ZipCode,Hours,Phone,Park,Website,Category,YelpURL) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		System.out.println(sql);
		int maxid = -1;
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, CommonTool.clearTitle(node.getName()));
			ps.setString(2, node.getAddress());
			ps.setString(3, node.getCity());
			ps.setString(4, node.getState());
			ps.setString(5, node.getAveragePrice());
			ps.setString(6, node.getLongtitude());
			ps.setString(7, node.getLatitude());
			ps.setString(8, node.getZipCode());
			ps.setString(9, node.getHours());
			ps.setString(10, node.getPhone());
			ps.setString(11, node.getPark());
			ps.setString(12, node.getWebsite());
			ps.setString(13, node.getSmallClass());
			ps.setString(14, node.getDianpingURL());
			ps.executeUpdate();
			ps.close();
			ResultSet rs = stmt.executeQuery("select max(id) from "+table);
			if (rs.next()) {
				maxid = rs.getInt("max(id)");
			}
		} catch (SQLException e) {
			CommonWriter.LoginErr("sqlserver.txt", e.toString());
			e.printStackTrace();
		}
		
		return maxid;
	}

	/**
	 * Inserts each review's toString() with the given shop id, with no duplicate check. An empty
	 * list inserts nothing, and each failure is logged before the loop continues.
	 */
	public synchronized void saveReview(String table, Store node, int id){
		ArrayList review = node.getReviews();
		for (int i = 0; i < review.size(); i++) {
			String sql = "insert into "+table+"(review,storeID)values(?,?)";
			System.out.println(sql+"\n--------------------\n");
			try {
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, CommonTool.replace("\"", "'", review.get(i).toString()));
				ps.setInt(2, id);
				ps.executeUpdate();
				ps.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				CommonWriter.LoginErr("sqlserver.txt", e.toString());
			}
		}
	}

	/**
	 * Opens the reviews database and prints the largest id in its shopping table.
	 */
	public static void main(String args[]) throws SQLException{
		MySQLManager manager = new MySQLManager("reviews");
		ResultSet rs = manager.executeQuery("select max(id) from shopping");
		while (rs.next()) {
			System.out.println(rs.getInt("max(id)"));
		}
	}
}
