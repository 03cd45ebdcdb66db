/*
 * Sends asynchronous HTTP requests to a log server through one shared AsyncHttpClient, building
 * every URL by joining BASE_URL and a path in getAbsoluteUrl. submitWord and submitLog put the
 * text into the logtype and logdata form fields and hand it to the private post, which targets
 * /logs. ping and checkBroadcasts send GETs with no parameters. Each call returns before its
 * request finishes, so results reach the caller only through the response handler it passes in.
 */
package edu.ua.cs.hergin.android.taboo.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class TabuLogClient {
    /**
     * The system property taboo.logserver points the client at another server.
     */
    private static final String BASE_URL = System.getProperty("taboo.logserver", "http://logserver.example/");

    /**
     * This one client is shared by every request the class sends.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Plain concatenation: the default BASE_URL ends in a slash and the paths below begin with one,
     * so the joined URL has two slashes.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * These are the values for the logtype form field.
     */
    public interface LogType{
        public static String WORD = "WORD";
        public static String LOG = "LOG";
        public static String BROADCAST = "BROADCAST";
    }

    /**
     * The url argument is a path appended to BASE_URL, and params are sent with the GET request.
     */
    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void ping(AsyncHttpResponseHandler responseHandler){
        client.get(getAbsoluteUrl("/ping"), responseHandler);
    }

    /**
     * Private, so log posts go only through submitWord and submitLog, always to /logs.
     */
    private static void post(RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl("/logs"), params, responseHandler);
    }

    public static void checkBroadcasts(AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl("/broadcasts"), responseHandler);
    }

    /**
     * submitWord("apple", h) posts logtype=WORD and logdata=apple to BASE_URL + "/logs".
     */
    public static void submitWord(String word, AsyncHttpResponseHandler responseHandler ){
        RequestParams rp = new RequestParams();
        rp.put("logtype", LogType.WORD);
        rp.put("logdata", word);
        post(rp, responseHandler);
    }

    public static void submitLog(String log, AsyncHttpResponseHandler responseHandler ) {
        RequestParams rp = new RequestParams();
        rp.put("logtype", LogType.LOG);
        rp.put("logdata", log);
        post(rp, responseHandler);
    }
}
