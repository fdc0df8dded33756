/*
 * Creates the reviews database and its shopping and shopping_review tables, in which each review
 * row points at a store id with cascading delete and update.
 */
package com.lanlador.work;

import com.lanlador.dianping.CommonWriter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * 创建"download other"所用的数据库reviews及其表shopping、shopping_review
 */
public class DBManager {

	public void createDatabases(){
		Statement stmt = null;
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
			Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/mysql","root","db_password");
			stmt = conn.createStatement();
			stmt.execute("create database reviews default character set utf8");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			CommonWriter.LoginErr("sqlserver.txt", ex.toString());
		}
		// Each statement runs in its own try, so an existing table or a missing database is logged
		// to sqlserver.txt and the next statement is still tried; use reviews must run first so
		// that the tables land in that database.
		String[] sqls = {
			"use reviews",
			"create table shopping(id int AUTO_INCREMENT primary key not null," +
				"Name text,Address text,City text,State text,Price text,Longtitude text,Latitude text,ZipCode text," +
				"Hours text,Phone text,Park text,Website text,Category text,YelpURL text" +
				")ENGINE=MyISAM DEFAULT CHARSET=utf8",
			"create table shopping_review(id int AUTO_INCREMENT primary key not null,review text,storeID int," +
				"foreign key(storeID) references shopping(id) on delete cascade on update cascade" +
				")ENGINE=MyISAM DEFAULT CHARSET=utf8"
		};
		for(int i=0;i<sqls.length;i++){
			try{
				System.out.println(sqls[i]);
				stmt.executeUpdate(sqls[i]);
			}catch(Exception e){
				e.printStackTrace();
				CommonWriter.LoginErr("sqlserver.txt", e.toString());
			}
		}
	}
}
