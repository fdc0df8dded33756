/*
 * Handles output for crawled stores. The static LoginErr appends a message to a named file through
 * a log4j logger, and WriteNode prints a Store and saves it through MySQLManager's static
 * saveStore.
 */
package com.lanlador.dianping;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class CommonWriter {
	private MySQLManager manager;
	
	CommonWriter(String city){
		manager = new MySQLManager(city);
	}
	
    public static synchronized void LoginErr(String fileName,String errInfo) {
    	try{
	        Logger logger = Logger.getLogger(
	    			  CommonWriter.class);
	        SimpleLayout layout = new SimpleLayout();
	        
	        FileAppender appender = null;
	        try {
		      // The true flag appends to an existing file instead of truncating it.
		      appender = new FileAppender(layout, fileName,true);
	        } catch (Exception ex){
	    	  ex.printStackTrace();
	        }
	        logger.addAppender(appender);
	        logger.info(errInfo);
	        // Shutting log4j down closes its appenders, which flushes the message to the file.
	        Logger .shutdown();
	    }catch(Exception e){
	        e.printStackTrace();
	    }
    }
    
    /**
     * Save errors are printed and passed on, so the caller can try the store again.
     */
    public synchronized void WriteNode(Store node) throws Exception{
	try {
			System.out.println(node);

			MySQLManager.saveStore(node);

		}
		catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
    }

	public static void main(String[] args) {
	}

}
