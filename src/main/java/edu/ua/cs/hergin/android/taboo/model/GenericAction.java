/*
 * Holds a message code and a handler. Each execution only queues an empty message with that code,
 * so the statechart's action returns at once and the work waits for the handler's looper.
 */
package edu.ua.cs.hergin.android.taboo.model;

import android.os.Handler;

import edu.ua.cs.hergin.android.statecharts.Action;
import edu.ua.cs.hergin.android.statecharts.Metadata;
import edu.ua.cs.hergin.android.statecharts.Parameter;

/**
 * Hands its code to the handler as a message, so the handler's thread does the work of that code
 * (MainTabu's handler draws the screen of a TabuActions code) after the current event is handled.
 */
public class GenericAction implements Action {

	int code;
	Handler handler;

	public GenericAction(int code, Handler handler) {
		this.code = code;
		this.handler = handler;
	}

	@Override
	public void execute(Metadata metadata, Parameter parameter) {
		handler.sendEmptyMessage(code);
	}

}
