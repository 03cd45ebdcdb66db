/*
 * Checks the app right after launch: the chart is idle, the decks hold 30 cards and 12 no-taboo
 * cards, and setup shows 30 and 60.
 */
package edu.ua.cs.hergin.android.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends TabuTestBase {

	@Test
	public void launchLoadsTheDecksAndDrawsTheSetupScreen() {
		assertTrue(active("idle"));
		assertEquals(30, data().getCards().size());
		assertEquals(12, data().getNoTabuCards().size());
		assertEquals("30", text(R.id.gameScoreView));
		assertEquals("60", text(R.id.roundTimeView));
	}
}
