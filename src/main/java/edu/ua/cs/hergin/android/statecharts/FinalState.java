package edu.ua.cs.hergin.android.statecharts;

/**
 * Class definition for final pseudo-states.
 * 
 */
public class FinalState extends State {
	/**
	 * A constructor that takes the name of the state and its parent context.
	 * 
	 * @param name
	 *            the name of the state
	 * @param parent
	 *            the parent context to which this state belongs
	 * @throws StatechartException
	 */
	public FinalState(String name, Context parent) throws StatechartException {
		// None of the three optional State arguments is given, so a final state carries none of
		// them.
		super(name, parent, null, null, null);
	}
}
