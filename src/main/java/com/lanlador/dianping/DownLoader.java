package com.lanlador.dianping;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 抽取
 * index页面,review页面的多线程类
 *
 */
public class DownLoader implements Runnable {

	private DownloadManager manager = null;
	private int downloads = 0;
	/**
	 * All of these fields are static, so every DownLoader thread shares one set of counters, lists
	 * and settings until init resets them.
	 */
	private static CommonWriter writer;
	private static int index ;//store index
	private static int totalSuccessReviews;
	private static int totalSuccessIndexs;
	private static int totalFailReviews;
	private static int totalFailIndexs;
	private static int totalSameReviews;
	private static ArrayList failIndex;//store the index to fail
	private static ArrayList failURL;
	private static ArrayList successIndex;//store the index to success
	private static ArrayList successURL;
	private static String baseURL;
	private static String tableName;
	private static String dbName;//mysql database name
	
	private static String subpageID;
	public static String getSubpageID() {
		return subpageID;
	}

	public static void setSubpageID(String subpageID) {
		DownLoader.subpageID = subpageID;
	}

	public static int getTotalSuccessIndexs() {
		return totalSuccessIndexs;
	}

	public static void setTotalSuccessIndexs(int totalSuccessIndexs) {
		DownLoader.totalSuccessIndexs = totalSuccessIndexs;
	}

	public static int getTotalSuccessReviews() {
		return totalSuccessReviews;
	}

	public static void setTotalSuccessReviews(int totalSuccessReviews) {
		DownLoader.totalSuccessReviews = totalSuccessReviews;
	}

	DownLoader(String baseURL,DownloadManager manager_){
		manager = manager_;
		// Every construction overwrites the shared baseURL, so the most recently created
		// DownLoader decides the URL that all threads build.
		DownLoader.baseURL = baseURL;
	}
	/**
	 * 成员变量初始化
	 * dbName_ 数据库名字
	 * tableName_ 表名
	 * @param startIndex_ 开始索引
	 */
	public static synchronized void init(String dbName_,String tableName_,int startIndex_){
		// Resets the shared counters and lists and sets the next page number. Call it before
		// starting a new batch of threads, or the counts from the previous batch carry over.
		index = startIndex_;
		totalSuccessIndexs = 0;
		totalSuccessReviews = 0;
		totalFailIndexs = 0;
		totalFailReviews = 0;
		totalSameReviews = 0;
		
		failIndex = new ArrayList();
		failURL = new ArrayList();
		successIndex = new ArrayList();
		successURL = new ArrayList();
		dbName = dbName_;
		writer = new CommonWriter(dbName_);
		tableName = tableName_;
	}
	
	/*已存在的相同店铺计数*/
	public static synchronized void IncSameReviews(){
		totalSameReviews++;
	}
	
	public static synchronized void IncSuccessIndexCnt(){
		totalSuccessIndexs++;
	}
	public static synchronized void IncSuccessReviewCnt(){
		totalSuccessReviews++;
	}
	public static synchronized void IncFailIndexCnt(){
		totalFailIndexs++;
	}
	public static synchronized void IncFailReviewCnt(){
		totalFailReviews++;
	}
	
	
	public static synchronized void saveFailURL(String url){
		failURL.add(url);
	}
	public static synchronized void saveFailIndex(String index){
		failIndex.add(index);
	}
	public static synchronized void saveSuccessIndex(String index){
		successIndex.add(index);
	}
	public static synchronized void saveSuccessURL(String url){
		successURL.add(url);
	}
	
	
	/**
	 * Writes the counters and the numbered failure lists to total_info.txt. Numbering starts at 0.
	 * The success lists are not included.
	 */
	public static synchronized void saveFinalInfo(){
		String info="";
		info+="success downloads indexs:"+totalSuccessIndexs+"\n";
		info+="success downloads totalReviews:"+totalSuccessReviews+"\n";
		info+="fail downloads indexs:"+totalFailIndexs+"\n";
		info+="fail downloads totalReviews:"+totalFailReviews+"\n";
		info+="same store having existed:"+totalSameReviews+"\n";
		
		info+="failed index:"+"\n";
		for(int i=0;i<failIndex.size();i++){
			info+=i+":";
			info+=failIndex.get(i).toString();
			info+="\n";
		}		
		info+="failed review:"+"\n";
		for(int i=0;i<failURL.size();i++){
			info+=i+":";
			info+=failURL.get(i).toString();
			info+="\n";
		}
		CommonWriter.LoginErr("total_info.txt", info);
		
	}
	
	
	/**
	 * Returns the current page number and then advances it. After init with 1, the first call
	 * returns 1 and the next returns 2.
	 */
	public static synchronized int getIndex(){
		int oldIndex = index;
		index++;
		return oldIndex;
	}
	@Override
	public void run() {
		//loop the index,
		//put every one into analyze
		
		//we run until it has come 
		//to end
		
		while(true)
		{
			
			// Every return from run calls manager.countDown() exactly once. Any new exit path must
			// do the same.
			int thisIndex = getIndex();
			// Pages numbered above 50 are never fetched.
			if(thisIndex>50){
				manager.countDown();
				return ;
			}
			
			String indexURL="";
			System.out.println("------------------------------------------------------------------\n");
			boolean getIndexPage = false;//记录 
			int i=0;
			// An index page is tried up to 20 times, with an 800 ms sleep after each failure.
			for(int outTimes=0;outTimes<20;outTimes++){
				try{				
					indexURL = getSubpageIndexLink( thisIndex );
					String content="";
					try{
						System.out.println("we try to fetch index "+indexURL);
						content = ReadPageByURL.readPageByUrl( indexURL );
					}catch(FileNotFoundException fe){
						System.out.println("Not found the file");
						CommonWriter.LoginErr("file_not_found.txt",fe.toString());
						fe.printStackTrace();				
						manager.countDown();
						// A missing page is not retried: the thread stops completely instead of
						// moving on to another index.
						return ;
					}	
					
					ArrayList links = AnalysisDianpingIndexPage.getLinks(content);
					// An empty link list is taken to mean there are no more pages, and this worker
					// stops.
					if(links.size()==0){
						System.out.println("for"+indexURL+" we get no links,we are to out");
						manager.countDown();
						return;
					}
		
					for(i=0;i<links.size();i++)//for everyLink
					{
						//if can't get into the link for several times,
						//we will save it to somewhere
						//and study it later
						boolean getReviewPage = false;
						// Each review link is tried up to 4 times, with a 400 ms sleep after each
						// failure. After the last attempt fails, the link is recorded and the loop
						// moves on.
						for(int inTimes=0;inTimes<4;inTimes++){
							try{
								// The links are expected to be paths, so the site host is
								// prepended here.
								String reviewLink = "http://www.dianping.com"+links.get(i).toString(); 
								System.out.println("we try to fetch Review:"+links.get(i)+" for the "+inTimes+" time");
								String reviewPage = ReadPageByURL.readPageByUrl(reviewLink);
								Store store = AnalysisDianpingReviewPage.analysisReview(reviewPage);
								store.setDianpingURL(reviewLink);
								store.setDbName(dbName);
								store.setTableName(tableName);
								
								store.show();
								writer.WriteNode(store);
								downloads++;
		
								getReviewPage=true;
								break;//if success,just out;
							}catch(Exception e){
								e.printStackTrace();
								System.out.println("review");
								try{
									Thread.sleep(400);//sleep absence time
								}catch(InterruptedException ie){
									ie.printStackTrace();
								}
							}//end the function
						}
						
						//if we have not got review and we run out of times
						//just we want to logIn it ,and continue
						if(!getReviewPage){
							System.out.println("we fail at get review page:"+links.get(i));
							// The stored value is the path as found on the index page, not the
							// full link.
							saveFailURL( links.get(i).toString() );
							IncFailReviewCnt();
						}else{
							IncSuccessReviewCnt();
						}
					}
					// A page with fewer than 15 links is treated as the last page. Its reviews are
					// still processed above, but it is not added to the success count for index
					// pages.
					if(links.size()<15){//we have get into the last index page,we are to out!
						manager.countDown();
						return ;
					}
					
					//if we have get into it 
					//for some times if we still fail
					//we shall add it into our left 
					//work earlier
					getIndexPage = true;
					break;//if we works,we shall out the index round!
				}catch(Exception e){
					//if we don't get into the index
					//for some times,
					//we shall save it into it 
					//and look it later
					try{
						Thread.sleep(800);//sleep absence time
					}catch(InterruptedException ie){
						ie.printStackTrace();
					}
					e.printStackTrace();				
				}//for try to get into the page		
			}

			if(!getIndexPage){
				System.out.println("we fail at get index:" +indexURL);
				saveFailIndex( indexURL );
				IncFailIndexCnt();
			}else{//we got into the page 
				System.out.println("we success at get index:"+indexURL);
				IncSuccessIndexCnt();
			}
			System.out.println("dkfj");
			
		}
		
	}
	
	
	//monitor the this method
	public static synchronized String getIndexLink(int index_){
		// For index 2 this gives baseURL + "/g10p2/g10".
		String url = baseURL+"/g10p"+index_+"/g10";
		return url;
	}	
	public static synchronized String getSubpageIndexLink(int index_){
		// For index 3 this gives baseURL + "p3/g10g" + subpageID. setSubpageID must be called
		// before the threads start.
		String url = baseURL+"p"+index_+"/g10g"+subpageID;
		return url;
	}	
}
