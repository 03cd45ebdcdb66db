/*
 * Lets a subclass supply a no-argument doIt as a statechart Action; execute does not use the
 * metadata or the parameter.
 */
package edu.ua.cs.hergin.android.taboo.model;

import edu.ua.cs.hergin.android.statecharts.Action;
import edu.ua.cs.hergin.android.statecharts.Metadata;
import edu.ua.cs.hergin.android.statecharts.Parameter;

public abstract class ExtendableAction implements Action {

	@Override
	public void execute(Metadata data, Parameter param) {
		doIt();
	}

	public abstract void doIt();
	
}
