/*
 * Dispatches two events that have no transition from idle and checks that the chart stays in idle.
 */
package edu.ua.cs.hergin.android.taboo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The statechart that MainTabu builds. */
public class StatechartTest extends TabuTestBase {

	@Test
	public void anEventWithoutATransitionFromTheActiveStatesChangesNothing() {
		chart().dispatch(TabuEvents.rollWheel);
		chart().dispatch(TabuEvents.wordSubmitted);
		idle();
		assertTrue(active("idle"));
	}
}
