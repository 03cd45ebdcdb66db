/*
 * Statechart.start enters the first top-level PseudoState whose type is START. The type is fixed
 * when the state is built.
 */
package edu.ua.cs.hergin.android.statecharts;

/**
 * A state without actions whose type tells its role; START marks the start state of its parent.
 */
public class PseudoState extends State {

	public static final int START = 1;

	int type;

	public PseudoState(String name, Context parent, int type) throws StatechartException {
		super(name, parent, null, null, null);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
