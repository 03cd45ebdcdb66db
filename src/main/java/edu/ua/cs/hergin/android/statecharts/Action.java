/*
 * Callback contract run with statechart metadata and an event parameter.
 */
package edu.ua.cs.hergin.android.statecharts;

public interface Action {
	public void execute(Metadata metadata, Parameter parameter);
}
