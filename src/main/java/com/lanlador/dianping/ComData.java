/*
 * Holds fixed lookup data for the crawler. wordMap pairs each Chinese category name with an
 * English name, and category holds eight rows of search page addresses. cnToEn translates a name
 * through wordMap, and main prints every row of category with a separator after each row. Both
 * arrays are public, static and mutable, so any caller that changes them affects every later
 * lookup.
 */
package com.lanlador.dianping;

/**
 * 公用数据类型对象
 * 
 */
public class ComData {
	/**
	 * Each inner array is {Chinese name, English name}; lookups compare only index 0 and return
	 * index 1. DatabaseManager passes the English names to Store.init, so renaming an entry
	 * changes what that setup receives.
	 */
	public static String wordMap[][]={
		{"美食","food"},
		{"休闲娱乐","restandenjoyment"},
		{"购物","goods"},
		{"丽人","beauty"},
		{"结婚","marry"},
		{"运动健身","health"},
		{"酒店","hotel"},
		{"生活服务","lifeservice"}
	};
	
	/**
	 * Debug dump that prints every address of each category row in order, then a dashed line, so
	 * the eight rows appear as eight blocks on the console.
	 */
	public static void main(String[] args){
		// category is declared further down, but all static initializers finish when the class
		// loads, before main runs, so the array is already filled here.
		for(int i=0;i<category.length;i++){
			for(int j=0;j<category[i].length;j++){
				System.out.println(category[i][j]);
			}
			System.out.println("------------");
		}
	}
	
	
	//return english word
	public static String cnToEn(String cn){
		// Prints the argument and its length for tracing, so a null argument throws
		// NullPointerException here rather than returning null. The length counts UTF-16 units, so
		// 美食 prints as "美食 2".
		System.out.println(cn+" "+cn.length());
		// Linear scan in table order where the first exact match wins. The match is case- and
		// whitespace-sensitive: 酒店 returns hotel, but 酒店 with a trailing space matches nothing.
		for(int i=0;i<wordMap.length;i++){
			if(wordMap[i][0].equals(cn)){
				return wordMap[i][1];
			}
		}
		// Unknown names give null, so callers must check the result before using it.
		return null;
	}

	/**
	 * Eight rows of search page addresses, the same count as wordMap has entries, with rows
	 * ranging from seven to twenty-three addresses. Nothing in this class ties a row to a wordMap
	 * entry by index.
	 */
	public static String[][] category = {
			{
				"http://www.dianping.com/search/category/2/10/g311",
				"http://www.dianping.com/search/category/2/10/g322",
				"http://www.dianping.com/search/category/2/10/g317",
				"http://www.dianping.com/search/category/2/10/g318",
				"http://www.dianping.com/search/category/2/10/g319",
				"http://www.dianping.com/search/category/2/10/g313",
				"http://www.dianping.com/search/category/2/10/g315",
				"http://www.dianping.com/search/category/2/10/g321",
				"http://www.dianping.com/search/category/2/10/g323",
				"http://www.dianping.com/search/category/2/10/g324",
				"http://www.dianping.com/search/category/2/10/g320",
				"http://www.dianping.com/search/category/2/10/g325",
				"http://www.dianping.com/search/category/2/10/g1859",
				"http://www.dianping.com/search/category/2/10/g328",
				"http://www.dianping.com/search/category/2/10/g1887",
				"http://www.dianping.com/search/category/2/10/g332",
				"http://www.dianping.com/search/category/2/10/g1941",
				"http://www.dianping.com/search/category/2/10/g1943",
				"http://www.dianping.com/search/category/2/10/g345",
				"http://www.dianping.com/search/category/2/10/g355",
				"http://www.dianping.com/search/category/2/10/g331",
				"http://www.dianping.com/search/category/2/10/g338",
				"http://www.dianping.com/search/category/2/10/g327"
			},
			{
				"http://www.dianping.com/search/category/2/30/g1877",
				"http://www.dianping.com/search/category/2/30/g1875",
				"http://www.dianping.com/search/category/2/30/g1879",
				"http://www.dianping.com/search/category/2/30/g4656",
				"http://www.dianping.com/search/category/2/30/g4637",
				"http://www.dianping.com/search/category/2/30/g6831",
				"http://www.dianping.com/search/category/2/30/g4632",
				"http://www.dianping.com/search/category/2/30/g4629",
				"http://www.dianping.com/search/category/2/30/g4618",
				"http://www.dianping.com/search/category/2/30/g4672",
				"http://www.dianping.com/search/category/2/30/g4631",
				"http://www.dianping.com/search/category/2/30/g4669",
				"http://www.dianping.com/search/category/2/30/g6697"
			},
			{
				"http://www.dianping.com/search/category/2/20/g4613",
				"http://www.dianping.com/search/category/2/20/g4620",
				"http://www.dianping.com/search/category/2/20/g4671",
				"http://www.dianping.com/search/category/2/20/g4642",
				"http://www.dianping.com/search/category/2/20/g4653",
				"http://www.dianping.com/search/category/2/20/g4624",
				"http://www.dianping.com/search/category/2/20/g4646",
				"http://www.dianping.com/search/category/2/20/g6833",
				"http://www.dianping.com/search/category/2/20/g6834",
				"http://www.dianping.com/search/category/2/20/g4644",
				"http://www.dianping.com/search/category/2/20/g4665",
				"http://www.dianping.com/search/category/2/20/g6835",
				"http://www.dianping.com/search/category/2/20/g4647",
				"http://www.dianping.com/search/category/2/20/g4650",
				"http://www.dianping.com/search/category/2/20/g6572",
				"http://www.dianping.com/search/category/2/20/g312"
			},
			{
				"http://www.dianping.com/search/category/2/50/g4611",
				"http://www.dianping.com/search/category/2/50/g4639",
				"http://www.dianping.com/search/category/2/50/g4624",
				"http://www.dianping.com/search/category/2/50/g6836",
				"http://www.dianping.com/search/category/2/50/g4677",
				"http://www.dianping.com/search/category/2/50/g6837",
				"http://www.dianping.com/search/category/2/50/g6838",
				"http://www.dianping.com/search/category/2/50/g6839",
				"http://www.dianping.com/search/category/2/50/g6840",
				"http://www.dianping.com/search/category/2/50/g4645"
			},
			{
				"http://www.dianping.com/search/category/2/55/g4616",
				"http://www.dianping.com/search/category/2/55/g6841",
				"http://www.dianping.com/search/category/2/55/g6842",
				"http://www.dianping.com/search/category/2/55/g4680",
				"http://www.dianping.com/search/category/2/55/g4634",
				"http://www.dianping.com/search/category/2/55/g6843",
				"http://www.dianping.com/search/category/2/55/g6844"
			},
			{
				"http://www.dianping.com/search/category/2/45/g4633",
				"http://www.dianping.com/search/category/2/45/g4641",
				"http://www.dianping.com/search/category/2/45/g6837",
				"http://www.dianping.com/search/category/2/45/g4661",
				"http://www.dianping.com/search/category/2/45/g6845",
				"http://www.dianping.com/search/category/2/45/g4667",
				"http://www.dianping.com/search/category/2/45/g6846",
				"http://www.dianping.com/search/category/2/45/g6847",
				"http://www.dianping.com/search/category/2/45/g4630",
				"http://www.dianping.com/search/category/2/45/g6848",
				"http://www.dianping.com/search/category/2/45/g4669",
				"http://www.dianping.com/search/category/2/45/g6838",
				"http://www.dianping.com/search/category/2/45/g6849",
				"http://www.dianping.com/search/category/2/45/g6850",
				"http://www.dianping.com/search/category/2/45/g6851"
			},
			{
				"http://www.dianping.com/search/category/2/60/g6852",
				"http://www.dianping.com/search/category/2/60/g6853",
				"http://www.dianping.com/search/category/2/60/g6854",
				"http://www.dianping.com/search/category/2/60/g6855",
				"http://www.dianping.com/search/category/2/60/g6856",
				"http://www.dianping.com/search/category/2/60/g6857",
				"http://www.dianping.com/search/category/2/60/g6858",
				"http://www.dianping.com/search/category/2/60/g6859",
				"http://www.dianping.com/search/category/2/60/g6860"
			},
			{
				"http://www.dianping.com/search/category/2/80/g4664",
				"http://www.dianping.com/search/category/2/80/g4621",
				"http://www.dianping.com/search/category/2/80/g4645",
				"http://www.dianping.com/search/category/2/80/g4659",
				"http://www.dianping.com/search/category/2/80/g4649",
				"http://www.dianping.com/search/category/2/80/g4678",
				"http://www.dianping.com/search/category/2/80/g4626",
				"http://www.dianping.com/search/category/2/80/g4670",
				"http://www.dianping.com/search/category/2/80/g4663",
				"http://www.dianping.com/search/category/2/80/g6861",
				"http://www.dianping.com/search/category/2/80/g314",
				"http://www.dianping.com/search/category/2/80/g316",
				"http://www.dianping.com/search/category/2/80/g326"
			}
			};


	
}
