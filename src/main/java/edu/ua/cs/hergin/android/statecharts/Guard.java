/*
 * Contract for a boolean check computed from metadata and a parameter.
 */
package edu.ua.cs.hergin.android.statecharts;

public interface Guard {
	public boolean check(Metadata metadata, Parameter parameters);
}
