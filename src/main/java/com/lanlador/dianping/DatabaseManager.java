/*
 * Builds the MySQL schema for the crawler and offers a check that stored review text reads back
 * correctly. createBeijing creates the beijing database and, for each wordMap entry, one store
 * table and one review table; testChinese later reads the food review table from that database.
 * Both methods reassign the shared static conn and stmt, so they must not run at the same time.
 */
package com.lanlador.dianping;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DatabaseManager {

	  /**
	 * 结果集
	 */
	private ResultSet rs = null;
	  /**
	 * 数据库连接
	 */
	private static Connection conn = null;
	  /**
	 * 数据库语句操作
	 */
	private static Statement stmt = null;
	/**
	 * 创建database，在测试前需要调用创建
	 * 切记
	 */
	public static void createBeijing(){
		 // Connects to the built-in mysql database because beijing cannot be selected before it
		 // exists. The database is created with utf8 as its character set unless it exists
		 // already, and later statements run inside it.
		 try
		  {
		   //加载驱动,连接数据库 
		   Class.forName("com.mysql.jdbc.Driver");
		   
		   
		   conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/mysql","root","db_password");
		   stmt = conn.createStatement();

		   stmt.execute("create database if not exists beijing  default character set utf8");
		   stmt.execute("use beijing");
		   
		  }
		   catch(Exception ex)
		  {
		   ex.printStackTrace();
		   CommonWriter.LoginErr("sqlserver.txt", ex.toString());
		  }
		
		// Each statement has its own try, so a failed create, or a missing connection, is reported
		// and the loop still moves on to the next table and category.
		String sql="";
		for(int i=0;i<ComData.wordMap.length;i++){
			// Neither builder below takes an argument, so Store.init must first be called with
			// this entry's English name.
			Store.init(ComData.wordMap[i][1]);
	
			try{
				sql = Store.createBasicTable();
				System.out.println(sql);
				stmt.executeUpdate(sql);//执行该sql语句
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				sql = Review.createReviewTable();
				System.out.println(sql);
				stmt.executeUpdate(sql);//执行该sql语句
			}catch(Exception e){
				e.printStackTrace();
			}		
		}		  
		try{
			conn.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 测试是否支持中文，多余的
	 */
	public static void testChinese(){
		String str1 = "select * from food_review";
		 ResultSet rs=null;

		 try
		  {
		   //加载驱动,连接数据库 
		   Class.forName("com.mysql.jdbc.Driver");
		   
		   
		   conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/beijing","root","db_password");
		   stmt = conn.createStatement();
		  }
		   catch(Exception ex)
		  {
		   ex.printStackTrace();
		   CommonWriter.LoginErr("sqlserver.txt", ex.toString());
		  }
		   // Prints each review and also hands it to CommonWriter.LoginErr under the name a.
		   try {
			// 执行查询
			   
			   rs = stmt.executeQuery(str1);
			   // 显示数据
			   while (rs.next()) {

			    System.out.print("*******>>");
			    System.out.println(rs.getString("review"));
			    CommonWriter.LoginErr("a", rs.getString("review"));

			   }
			   conn.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		   
	}
	
	public DatabaseManager(){
		
	}
	
	public static void main(String[] args) {
		DatabaseManager test = new DatabaseManager();
		test.createBeijing();
	}
}
