/*
 * Gives the statechart Event a public constructor that takes only a string code.
 */
package edu.ua.cs.hergin.android.taboo.model;

import edu.ua.cs.hergin.android.statecharts.Event;

public class GenericEvent extends Event {

	public GenericEvent(String eventCode) {
		super(eventCode);
	}

}
