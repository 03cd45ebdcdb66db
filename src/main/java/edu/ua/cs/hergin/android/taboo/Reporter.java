/*
 * Each call posts the report once. The response handler passed has no overrides, so nothing here
 * reacts to the reply.
 */
package edu.ua.cs.hergin.android.taboo;

import com.loopj.android.http.AsyncHttpResponseHandler;

import edu.ua.cs.hergin.android.taboo.utils.TabuLogClient;

/**
 * Sends error reports to the log server as LOG entries; the answer is not awaited.
 */
public class Reporter {

	public static void sendReport(String report) {
		TabuLogClient.submitLog(report, new AsyncHttpResponseHandler());
	}

}
