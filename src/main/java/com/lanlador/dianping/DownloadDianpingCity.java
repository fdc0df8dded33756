/*
 * Crawls a city's category listings into database tables. main reads five arguments and either
 * runs startToDownload3 (kind 1) or hands off to Architector (kind 2). startToDownload3 walks the
 * ComData category table from indices k and m and fetches each subcategory page. District links
 * with up to 750 entries are downloaded directly; larger ones are first split into smaller
 * district links. Each link goes through DownloadCategory, which resets the static state of
 * DownLoader and Store, so these downloads must run one after another. startToDownLoad1 only
 * prints subcategory links, and startToDownLoad2 is a separate pass that retries each subcategory
 * until more than 50 reviews are stored.
 */
package com.lanlador.dianping;

import com.lanlador.work.Architector;
import com.lanlador.work.DBManager;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.htmlparser.util.ParserException;

public class DownloadDianpingCity
{

	/**
	 * Running sum of the reviews stored by every DownloadCategory call on this instance; it is
	 * only printed in progress output.
	 */
	private long total = 0;
	/**
	 * Index page read by startToDownLoad1; the other passes take their links from ComData instead.
	 */
	private String cityURL = "";

	public DownloadDianpingCity(String cityURL)
	{
		this.cityURL = cityURL;
	}

	/**
	 * Downloads one listing URL with maxThread workers and returns the number of reviews stored.
	 * The i, j and categoryName arguments only appear in progress output.
	 */
	public int DownloadCategory(String url, String table, int maxThread,
			int i, int j, String categoryName)
	{
		// repeat the whole download until at least one review was stored
		while (true)
		{
			System.out.println("<|**************|>");
			System.out.println("<|**************|>");
			// DownLoader and Store are reset before each attempt, so the success count read below
			// covers this attempt only; "beijing" matches the connection opened by the callers.
			DownLoader.init("beijing", table, 1);
			Store.init(table);
			DownloadManager dm = new DownloadManager(url, maxThread);
			// Polls every ten seconds; an interrupt is printed and polling goes on.
			while (!dm.isFinished())
			{
				try
				{
					System.out.println(i + "-" + j + ">" + categoryName + "---"
							+ total + "---main stream test and not satisfy:"
							+ dm.getActive());
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			// A count of zero sends control back to the top for a full new attempt, so the method
			// only ever returns a positive count.
			if (DownLoader.getTotalSuccessReviews() > 0)
			{
				total += DownLoader.getTotalSuccessReviews();
				DownLoader.saveFinalInfo();
				return DownLoader.getTotalSuccessReviews();
			}
		}
	}

	/**
	 * 基本街区爬取任务
	 * @param threads
	 */
	public void startToDownLoad1(int threads) throws Exception{
		// Raw list of IndexNode entries parsed from the city index page.
		ArrayList indexs = new ArrayList();

		//获取categoryName
		while(true)
		{	
			// Reads and parses the index page, retrying after a one-second wait until it succeeds.
			try{
				String content = ReadPageByURL.readPageByUrl(cityURL);
				indexs = AnalysisCityIndex.getCityIndex(content);

				break;
			}catch(Exception e){
				e.printStackTrace();
				try{
					Thread.sleep(1000);
					continue;
				}catch(Exception e1){
					e1.printStackTrace();
					continue;
				}
			}
		}
		MySQLManager.initConnection("beijing");
		for(int i=0;i<indexs.size();i++){
			IndexNode  index = (IndexNode)indexs.get(i);
			String categoryName = index.getName();
			String categoryLink = index.getLink();
			System.out.println("categoryName:"+categoryName);
			System.out.println("categoryLink:"+categoryLink);
			
			Timestamp  time   =   new   Timestamp(new Date().getTime());  
			CommonWriter.LoginErr("category-info-dianping.txt", "category "+i+":"+categoryName+" begin at:"+time.toString());
			

			// The table is chosen by the entry's position i, so the parsed index order must match
			// the rows of ComData.wordMap.
			String tableName = ComData.wordMap[i][1];

			//初始化任务
			DownLoader.init("beijing",tableName,1);
			Store.init(tableName);
			
			ArrayList names = index.getSubName();
			ArrayList links = index.getSubLink();
			System.out.println("**************|>");
			// Prints each subcategory link with the site host prepended, as a quoted,
			// comma-terminated string; nothing is downloaded here.
			for(int j=0;j<names.size();j++){
				categoryLink = links.get(j).toString();
				categoryLink = "http://www.dianping.com"+categoryLink;
				System.out.println("\""+categoryLink+"\",");
				
			}
			
		}//end for different category
	}
	
	
	/**
	 *第二阶段 
	 * @param threads
	 * @param startCategory
	 * @param startSubCategory
	 * @throws Exception
	 */
	public void startToDownLoad2(int threads,int startCategory,int startSubCategory) throws Exception{
			
		MySQLManager.initConnection("beijing");
		String categoryLink="";
					
			for(int i=startCategory;i<ComData.category.length;i++){
				String categoryName = ComData.wordMap[i][0];
				
				Timestamp   time   =   new   Timestamp(new Date().getTime());  
				CommonWriter.LoginErr("category-info-dianping.txt", "category "+i+":"+categoryName+" begin at:"+time.toString());
				

				String tableName = ComData.wordMap[i][1];

				// 只有起始分类从startSubCategory开始，其余分类从头开始
				for(int j=(i==startCategory?startSubCategory:0);j<ComData.category[i].length;j++){
					//初始化任务
					DownLoader.init("beijing",tableName,1);
					// This reset runs once per subcategory, not once per retry, so the retries
					// below run against the same DownLoader state.
					Store.init(tableName);
					
					// Re-runs the subcategory until DownLoader reports more than 50 stored
					// reviews; a null subpage ID leaves the loop at once.
					while(true){
						System.out.println("**************|>");
							
						categoryLink = ComData.category[i][j];
						String subpageID = AnalysisChengquIndex.getSubpageID(categoryLink);
						
						// When no subpage ID is found, this subcategory is left for the next one.
						if(subpageID==null){
							break;
						}
						DownLoader.setSubpageID(subpageID);
						
						DownloadManager 
						manager = new DownloadManager(categoryLink,threads);
						while(!manager.isFinished())
						{
							try{
								System.out.println(i+"-"+j+">"+categoryName+"----main stream test and not satisfy:"+manager.getActive());
								Thread.sleep(10000);
							}catch(InterruptedException e){
								e.printStackTrace();
							}
						}	
						
						
						if(DownLoader.getTotalSuccessReviews()>50){
							CommonWriter.LoginErr("success.txt", ""+ComData.wordMap[i][0]+i+"-"+j+"->"+DownLoader.getTotalSuccessReviews());
							//将数据保存到文件中
							System.out.println("save category info to file\n");
							DownLoader.saveFinalInfo();
							System.out.println("save category info to file finished!\n");
							
							time   =   new   Timestamp(new Date().getTime());  
							CommonWriter.LoginErr("category-info-dianping.txt", "category "+i+":"+ComData.wordMap[i][0]+" finished at "+time.toString());
					
							break;
						}

					}
					
					
				}//end for different category
			}
			
		
		
	}

	public void startToDownload3(int maxThread, int k, int m) throws Exception
	{
		String page = "";
		MySQLManager.initConnection("beijing");
		String categoryLink = "";
		// Unlike startToDownLoad2, m below is the starting subcategory for every category, not
		// only for category k.
		for (int i = k; i < ComData.category.length; i++)
		{
			String categoryName = ComData.wordMap[i][0];
			Timestamp time = new Timestamp((new Date()).getTime());

			CommonWriter.LoginErr("category-info-dianping.txt", "category "
					+ i + ":" + categoryName + " begin at:" + time.toString());
			String table = ComData.wordMap[i][1];

			for (int j = m; j < ComData.category[i].length; j++)
			{
				time = new Timestamp((new Date()).getTime());

				CommonWriter.LoginErr("start-end-time.txt", "begin i:" + i
						+ " j:" + j + " at " + time.toString());
				// cnt and totalij gather the same sum; only cnt is logged.
				int cnt = 0;
				int totalij = 0;
				categoryLink = ComData.category[i][j];
				page = null;
				int tries = 0;
				// Up to three attempts. getKeyPage returns null rather than throwing when its own
				// attempts fail, so a null page here means the fetch failed.
				for (; tries < 3; tries++)
				{
					try
					{
						page = ReadPageByURL.getKeyPage(categoryLink);
						break;
					}
					catch (Exception e)
					{
						continue;
					}
				}
				if (page != null)
				{
					DownLoader.setSubpageID(AnalysisChengquIndex.getSubpageID(categoryLink));
					ArrayList chengqus = AnalysisChengquIndex
							.getChengquAddrID(page);
					for (int ci = 0; ci < chengqus.size(); ci++)
					{
						ChengquLink chengquLink = (ChengquLink) chengqus.get(ci);

						System.out.println("!!!!!!MainLinks:"
								+ chengquLink.getLinkURL() + " >"
								+ chengquLink.getLinkCnt());
						// A link with 750 entries or fewer is fetched directly; above that it is
						// split by district.
						if (chengquLink.getLinkCnt() <= 750)
						{
							String linkURL = chengquLink.getLinkURL();
							// one thread per 15 links
							int cnt2 = chengquLink.getLinkCnt();
							// Computes the ceiling of the count divided by 15 to give one thread
							// per 15 entries, e.g. 750 gives 50 threads and 31 gives 3.
							if (cnt2 % 15 == 0)
							{
								cnt2 /= 15;
							} else
							{
								cnt2 = cnt2 / 15 + 1;
							}
							System.out.println("fetch MainLink directly:"
									+ linkURL);
							int thisTotal = DownloadCategory(linkURL, table,
									cnt2, i, j, categoryName);
							totalij += thisTotal;
							cnt += thisTotal;
						} else if (chengquLink.getLinkCnt() > 750)
						{
							// too many links, split by district
							page = ReadPageByURL.getKeyPage(chengquLink.getLinkURL());

							ArrayList districts = AnalysisChengquIndex
									.getDistrict(page);
							for (int di = 0; di < districts.size(); di++)
							{
								ChengquLink districtLink = (ChengquLink) districts.get(di);
								String linkURL = districtLink.getLinkURL();

								System.out
										.println("fetech sublink:" + linkURL
												+ "  ->" + districtLink.getLinkCnt());

								int cnt2 = districtLink.getLinkCnt();
								if (cnt2 % 15 == 0)
								{
									cnt2 /= 15;
								} else
								{
									cnt2 = cnt2 / 15 + 1;
								}
								int thisTotal = DownloadCategory(linkURL, table,
										cnt2, i, j, categoryName);
								totalij += thisTotal;
								cnt += thisTotal;

							}

						}
					}
					// The end time and count are logged only when the subcategory page was
					// fetched.
					time = new Timestamp((new Date()).getTime());
					CommonWriter.LoginErr("start-end-time.txt", "end i:" + i
							+ " j:" + j + " cnt:" + cnt + " at "
							+ time.toString());

				}

				else
				{
					// Records the failed table and link, and the loop moves on to the next
					// subcategory.
					CommonWriter.LoginErr("serious-info.txt", "fail to get:"
							+ table + "|" + categoryLink);
				}
			}

		}

	}

	public static void main(String[] args) throws ParserException, IOException,
			Exception
	{
		// All five arguments are read before kind is checked, so each run needs all five, even
		// with kind 2.
		int kind = Integer.valueOf(args[0]).intValue();
		int createDb = Integer.valueOf(args[1]).intValue();
		int maxThread = Integer.valueOf(args[2]).intValue();
		int k = Integer.valueOf(args[3]).intValue();
		int m = Integer.valueOf(args[4]).intValue();
		System.out.println("kind:" + kind);
		if (kind == 1)
		{
			if (createDb == 1)
				DatabaseManager.createBeijing();
			DownloadDianpingCity arch = new DownloadDianpingCity(
					"http://www.dianping.com/shopall/2/0");
			System.out.println("start to download");
			arch.startToDownload3(maxThread, k, m);
		} else if (kind == 2)
		{
			if (createDb == 1)
			{
				DBManager dbm = new DBManager();
				dbm.createDatabases();
			}
			Architector arch = new Architector();
			// The kind 2 path does not use maxThread, k or m.
			arch.action(13);

		}
	}

}
