package com.lanlador.test;

/**
 * Prints its name, sleeps 50 ms, then calls cntDown on the shared MyMultiThread in finally, so the
 * count drops even when interrupted.
 */
class Runner implements Runnable {

	private MyMultiThread multi = null;
	private String name="";

	Runner(String name_, MyMultiThread multi_) {
		multi = multi_;
		name=name_;
	}

	public void run() {
		System.out.println("ny name is"+this.name);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			if (multi!=null){
				multi.cntDown();
			}else{
				System.out.println("null");
			}
		}
	}
}
