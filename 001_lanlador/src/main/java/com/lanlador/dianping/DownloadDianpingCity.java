package com.lanlador.dianping;

import com.lanlador.work.Architector;
import com.lanlador.work.DBManager;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.htmlparser.util.ParserException;

/**
 *第一阶段，爬取一个街区中的几个主要点
 *第二阶段，爬取一个主要点的详细评论
 *
 */
public class DownloadDianpingCity{
	
	private String cityURL="";
	
	public DownloadDianpingCity(String cityURL)
	{
		this.cityURL = cityURL;
	}
	
	/**
	 * 基本街区爬取任务
	 * @param threads
	 */
	public void startToDownLoad1(int threads) throws Exception{
		boolean fetched = false;
		ArrayList indexs = new ArrayList();

		//获取categoryName
		while(true)
		{	
			// Keeps retrying the city page, with a one-second pause, until both the fetch and the
			// parse succeed. It never gives up.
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
			

			// Relies on the page listing its categories in the same order as wordMap and having no
			// more than eight of them. A ninth category would index past the end of the array.
			String tableName = ComData.wordMap[i][1];

			//初始化任务
			DownLoader.init("beijing",tableName,1);
			Store.init(tableName);
			
			ArrayList names = index.getSubName();
			ArrayList links = index.getSubLink();
			System.out.println("**************|>");
			for(int j=0;j<names.size();j++){
				categoryLink = links.get(j).toString();
				categoryLink = "http://www.dianping.com"+categoryLink;
				String categoryName2 = names.get(j).toString();
				// Prints each sub-link in quoted, comma-terminated form, which matches the layout
				// of the entries in ComData.category.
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
					
			// The loop is bounded by category.length, so wordMap needs at least as many rows as
			// category has groups.
			for(int i=startCategory;i<ComData.category.length;i++){
				String categoryName = ComData.wordMap[i][0];
				
				Timestamp   time   =   new   Timestamp(new Date().getTime());  
				CommonWriter.LoginErr("category-info-dianping.txt", "category "+i+":"+categoryName+" begin at:"+time.toString());
				

				String tableName = ComData.wordMap[i][1];

				// 只有起始分类从startSubCategory开始，其余分类从头开始
				for(int j=(i==startCategory?startSubCategory:0);j<ComData.category[i].length;j++){
					//初始化任务
					DownLoader.init("beijing",tableName,1);
					Store.init(tableName);
					
					// Repeats the same subcategory until more than 50 successful reviews have been
					// counted since the init above. The counters are not reset between passes.
					while(true){
						System.out.println("**************|>");
							
						categoryLink = ComData.category[i][j];
						String subpageID = AnalysisChengquIndex.getSubpageID(categoryLink);
						
						// When no subpage ID is found, the next pass starts immediately, with no
						// pause.
						if(subpageID==null){
							continue;
						}
						DownLoader.setSubpageID(subpageID);
						
						DownloadManager 
						manager = new DownloadManager(categoryLink,threads);
						// Checks the manager every 10 seconds until it reports that it is
						// finished.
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
	
	
	public static void main(String args[]) throws ParserException, IOException, Exception {
		
		// All five arguments must be given, even for kind 2: a missing one throws before any work
		// starts. Values of kind other than 1 or 2 only print the kind and then exit.
		int kind = Integer.valueOf(args[0]);
		int createDB = Integer.valueOf(args[1]);
		int threads = Integer.valueOf(args[2]);
		int startCategory = Integer.valueOf(args[3]);
		int startSubCategory = Integer.valueOf(args[4]);		
		
		System.out.println("kind:"+kind);
		

		if(kind==1){//download dianping
			if(createDB==1){
				DatabaseManager.createBeijing();
			}
			DownloadDianpingCity arch = new
			DownloadDianpingCity("http://www.dianping.com/shopall/2/0");
			System.out.println("start to download");
			
			arch.startToDownLoad2(threads,startCategory,startSubCategory);
		}else if(kind==2){//download other
			if(createDB==1){
				DBManager manager = new DBManager();
				manager.createDatabases();
			}		
			
			Architector arch = new Architector();
			arch.action(13);
		}
						
	}

}
