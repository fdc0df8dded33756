/*
 * Starts DownLoader tasks on a cached thread pool and tracks them with a synchronized counter that
 * starts at the task count and that countDown lowers; isFinished reports when it reaches zero.
 */
package com.lanlador.dianping;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager
{
	private int activeThreads;
	private String baseURL;
	private String tableName;
	//判断主线程是否结束
	public synchronized boolean isFinished()
	{
		if (activeThreads==0)
			return true;
		else
			return false;
	}
	public synchronized int getActive()
	{
		return activeThreads;
	}
	//活动线程数减1
	public synchronized void countDown()
	{
		activeThreads--;
	}
	public DownloadManager(String baseURL, int threads) 
	{
		this.baseURL=baseURL;
		// The counter is set before any task is submitted, so no countDown can run ahead of it.
		activeThreads=threads;
		ExecutorService exec = Executors.newCachedThreadPool();
		System.out.println("we create "+threads+" threads");
		for (int i = 0; i < threads; i++)
		{
			exec.execute(new DownLoader(baseURL, this));
		}
		// The pool finishes the submitted tasks but takes no new ones, and the constructor returns
		// without waiting.
		exec.shutdown();
	}
	public static void main(String[] args)
	{
		System.out.println("this is just a test");
		// Called first, so it runs before any DownLoader task starts.
		DownLoader.init("beijing","food",1);
		new DownloadManager("http://www.dianping.com/search/category/2/10", 1);
	}
}
