/*
 * Creates and starts ten MyMultiThread instances named 0 to 9, each given 100, printing each index
 * first.
 */
package com.lanlador.test;

public class TestMultiThread {
	public static void main(String[] args)
	{
		System.out.println("this is just a test");
		for (int j = 0; j < 10; j++) {
			System.out.println(new StringBuffer("we are at:").append(j).toString());

			MyMultiThread thread = new MyMultiThread(String.valueOf(j), 100);
			thread.startToRun();
		}

	}
}
