/*
 * Holds process-wide static state shared by all callers: a database name, a table name and two
 * counters of downloaded and saved stores, which start at zero and grow one at a time through the
 * increment methods.
 */
package com.lanlador.dianping;

public class Cashier {
	
	private static String dbName;
	private static String tableName;
	
	private static int downloadedStores = 0;
	private static int savedStores = 0;

	/**
	 * Synchronized on the Cashier class, so increments from several threads are not lost;
	 * incSavedStores locks the same class monitor.
	 */
	public static synchronized void incDownloadedStores() {
		downloadedStores ++;
	}
	
	public static synchronized void incSavedStores() {
		savedStores++;
	}
	
	public static String getDbName() {
		return dbName;
	}

	public static void setDbName(String dbName) {
		Cashier.dbName = dbName;
	}

	public static String getTableName() {
		return tableName;
	}

	public static void setTableName(String tableName) {
		Cashier.tableName = tableName;
	}
	
	public static int getDownloadedStores() {
		return downloadedStores;
	}

	public static void setDownloadedStores(int downloadedStores) {
		Cashier.downloadedStores = downloadedStores;
	}

	public static int getSavedStores() {
		return savedStores;
	}

	public static void setSavedStores(int savedStores) {
		Cashier.savedStores = savedStores;
	}

	public static void main(String[] args) {
	}

}
