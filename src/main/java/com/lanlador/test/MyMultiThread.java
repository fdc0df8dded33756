/*
 * Starts a set number of Runner tasks on a thread pool and blocks startToRun until cntDown has
 * lowered the shared count to zero; wait inside the synchronized method releases the lock so that
 * cntDown can run.
 */
package com.lanlador.test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyMultiThread
{
	private int activeThreads;
	private int threads;
	private String name;
	//活动线程数减1
	public synchronized void cntDown()
	{
		activeThreads--;
		notifyAll();
	}
	public MyMultiThread(String name, int threads)
	{
		this.name=name;
		this.threads=threads;
	}
	//启动所有Runner，等全部结束后返回
	public synchronized void startToRun()
	{
		activeThreads=threads;
		ExecutorService exec = Executors.newCachedThreadPool();
		for (int i = 0; i < threads; i++)
		{
			exec.execute(new Runner(name+"-"+i, this));
		}
		exec.shutdown();
		while (activeThreads>0)
		{
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println(name+" is done");
	}
}
