package com.fendevik.sdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Process-wide sdk client that posts the stack trace recorded by CrashHandler, with the
 * application key and secret, to the sdk server.
 */
public class FendeVikSDK
{

	private static FendeVikSDK instance = null; //single instance of sdk
	private String appKey = ""; //application key
	private String appSecret = ""; //application secret
	private String serverUrl = ""; //URL of sdk server
	private long timeout = 0L; //timeout in ms for connecting, reading and waiting on the report


	/**
	 * @param AP_Key application key
	 * @param AP_Secret application secret
	 * @param Server_URL URL of sdk server
	 * @param timeout : timeout
	 * create an instance for FendeVikSDK once
	 * 
	 * */
	private FendeVikSDK(String AP_Key,String AP_Secret,String Server_URL,long timeout) {
		//init
		this.appKey = AP_Key;
		this.appSecret = AP_Secret;
		this.serverUrl = Server_URL;
		this.timeout = timeout;
	}


	/**
	 * @param AP_Key application key
	 * @param AP_Secret application secret
	 * @param Server_URL URL of sdk server
	 * @param timeout : timeout
	 */
	public static synchronized FendeVikSDK getInstance(String AP_Key,String AP_Secret,String Server_URL,long timeout)
	{
		// Only the first call's arguments are kept, as in CrashHandler.
		if(instance == null)
			instance = new FendeVikSDK(AP_Key,AP_Secret,Server_URL,timeout);
		return instance;
	}

	/**
	 * send the stack trace stored by CrashHandler to the sdk server
	 * Android refuses network on the main thread and the process may end once the handler
	 * returns, so the report is posted on its own thread and waited for at most timeout ms.
	 */
	public void onException()
	{
		try {
			final String stackTrace = CrashHandler.getInstance(this.appKey,this.appSecret,this.serverUrl,this.timeout).getStackMsg();
			Thread sender = new Thread(new Runnable() {
				@Override
				public void run() {
					post(stackTrace);
				}
			});
			sender.setDaemon(true);
			sender.start();
			sender.join(this.timeout);
		} catch (Exception e) 
			{}
	}

	/**
	 * @param stackTrace stack trace of the uncaught exception
	 * POST {"appKey", "appSecret", "stackTrace"} as UTF-8 JSON to the sdk server
	 */
	private void post(String stackTrace)
	{
		HttpURLConnection conn = null;
		try {
			JSONObject report = new JSONObject();
			report.put("appKey", this.appKey);
			report.put("appSecret", this.appSecret);
			report.put("stackTrace", stackTrace);
			byte[] body = report.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(this.serverUrl).openConnection();
			conn.setConnectTimeout((int) this.timeout);
			conn.setReadTimeout((int) this.timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			conn.getResponseCode();
		} catch (Exception e) 
			{}
		finally {
			if(conn != null)
				conn.disconnect();
		}
	}

}
