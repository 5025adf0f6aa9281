package com.fendevik.sdk;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Process-wide handler that records an uncaught exception's stack trace and then notifies the
 * FendeVikSDK instance built from the stored key, secret, URL and timeout.
 */
public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler
{

	private static CrashHandler instance = null; //single instance on crash handler
	private static FendeVikSDK sdk = null; //sdk instance notified on a crash
	private String appKey = ""; //application key
	private String appSecret = ""; //application secret
	private String serverUrl = ""; //URL of sdk server
	private long timeout = 0L; //timeout
	private String stackTrace = "UnknownException"; //stack trace of the uncaught exception
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //handler in place before this one
	
	
	/**
	 * @param AP_Key application key
	 * @param AP_Secret application secret
	 * @param Server_URL URL of sdk server
	 * @param timeout : timeout
	 * create an instance for CrashHandler once
	 * 
	 * */
	private CrashHandler(String AP_Key,String AP_Secret,String Server_URL,long timeout) {
	try
	{		
		//init
		this.appKey = AP_Key;
		this.appSecret = AP_Secret;
		this.serverUrl = Server_URL;
		this.timeout = timeout;
	}
	catch(Exception ex){}
	}
	
	
	/**
	 * @param AP_Key application key
	 * @param AP_Secret application secret
	 * @param Server_URL URL of sdk server
	 * @param timeout : timeout
	 */
	 public static synchronized CrashHandler getInstance(String AP_Key,String AP_Secret,String Server_URL,long timeout)
	{
		// Only the first call's arguments are kept; later calls return that instance and ignore
		// theirs. Synchronized so concurrent first calls create one instance.
		if(instance != null)
				return instance;
			else
			{
				instance =  new CrashHandler(AP_Key,AP_Secret,Server_URL,timeout);
				return instance;
			}
	}

	 /**
		 * 
		 * @param  t thread 
		 * @param  e: exception captured from UncaughtExceptionHandler
		 * get exception information
		 * create FendeVikSDK instance
		 * send request to FendeVikSDK
		 */ 
	@Override
	public synchronized void uncaughtException(Thread t, Throwable e) 
	{
    	// Any Exception raised while reporting is swallowed. The original exception is then
    	// passed to the default handler that was in place when this one was created.
    	try {
    		//create FendeVikSDK instance
			sdk = FendeVikSDK.getInstance(this.appKey,this.appSecret,this.serverUrl,this.timeout);
			//get stack trace from exception
	         if(e == null)
	        	 this.stackTrace = "UnknownException";
	         else
	         {
	         // An OutOfMemoryError here is swallowed and reported as "UnknownException".
	         try
	         {
	        	 final Writer result = new StringWriter();
				 final PrintWriter printWriter = new PrintWriter(result);
				 e.printStackTrace(printWriter);
				 printWriter.close();
	             // Stored before onException is called.
	             this.stackTrace = result.toString();
	             if(this.stackTrace == null || this.stackTrace.equals(""))
	            	 this.stackTrace = "UnknownException";
	         	   }
	         	
	         catch(Exception ex)
	         	{this.stackTrace = "UnknownException";}
	         catch(OutOfMemoryError me){this.stackTrace = "UnknownException";}
	         }
	         //send request to FendeVikSDK
	         sdk.onException();

		} catch (Exception e2) 
			{}
		if(defaultHandler != null)
			defaultHandler.uncaughtException(t, e);
	    }


	public String getStackMsg()
	{return this.stackTrace;}
	

}
