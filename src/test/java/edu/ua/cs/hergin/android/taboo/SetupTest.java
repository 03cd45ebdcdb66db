/*
 * Checks the setup screen before any game: stepping the score and round time, the help page, the
 * joker dialog, and what start reads and shows. Each test begins from a fresh launch with the
 * defaults of 30 points and 60 seconds.
 */
package edu.ua.cs.hergin.android.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** Jobs of the setup screen: game values, help, jokers and the start of a game. */
public class SetupTest extends TabuTestBase {

	@Test
	public void plusAndMinusStepByFiveAndTheMinusStopsAtItsMinimum() {
		// Five steps down from 30 reach 5, where the minus button stops being clickable. One step
		// up makes it clickable again.
		for (int i = 0; i < 5; i++)
			click(R.id.gameScoreDecreaseButton);
		assertEquals("5", text(R.id.gameScoreView));
		assertFalse(activity.findViewById(R.id.gameScoreDecreaseButton).isClickable());
		click(R.id.gameScoreIncreaseButton);
		assertEquals("10", text(R.id.gameScoreView));
		assertTrue(activity.findViewById(R.id.gameScoreDecreaseButton).isClickable());

		// Ten steps of 5 bring the round time from 60 down to its minimum of 10, and the minus
		// button is disabled there.
		for (int i = 0; i < 10; i++)
			click(R.id.roundTimeDecreaseButton);
		assertEquals("10", text(R.id.roundTimeView));
		assertFalse(activity.findViewById(R.id.roundTimeDecreaseButton).isClickable());
		click(R.id.roundTimeIncreaseButton);
		assertEquals("15", text(R.id.roundTimeView));
		assertTrue(activity.findViewById(R.id.roundTimeDecreaseButton).isClickable());
		assertTrue(active("idle"));
	}

	@Test
	public void helpShowsTheHelpPageAndBackReturnsToSetup() {
		click(R.id.helpButton);
		WebView help = activity.findViewById(R.id.helpWebView);
		assertEquals("file:///android_asset/help.html", shadowOf(help).getLastLoadedUrl());
		back();
		assertTrue(active("idle"));
		assertEquals("30", text(R.id.gameScoreView));
	}

	@Test
	public void jokerDialogSelectsAllOrNoneAndOkKeepsTheChoice() {
		click(R.id.selectJokersButton);
		ListView list = dialog().findViewById(R.id.jokertype_listview);
		// The dialog lists eight jokers, and item 7 starts ticked.
		assertEquals(8, list.getAdapter().getCount());
		assertTrue(list.isItemChecked(7));
		dialog().findViewById(R.id.selectNoneButton).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 8; i++)
			assertFalse(data().getJoker(i).isSelected());

		// Reopening the dialog shows the saved choice, with item 3 unticked, before select all
		// ticks every joker again.
		click(R.id.selectJokersButton);
		list = dialog().findViewById(R.id.jokertype_listview);
		assertFalse(list.isItemChecked(3));
		dialog().findViewById(R.id.selectAllButton).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 8; i++)
			assertTrue(data().getJoker(i).isSelected());
	}

	@Test
	public void startReadsTheSettingsAsksWhoStartsAndShowsTheWheel() {
		((EditText) activity.findViewById(R.id.firstTeamName)).setText("Cats");
		click(R.id.gameScoreIncreaseButton);
		click(R.id.roundTimeDecreaseButton);
		click(R.id.startButton);
		// The NEGATIVE button names the first team and POSITIVE the second. Names longer than ten
		// characters are cut to ten plus two dots, so Second Team shows as Second Tea..
		assertEquals("Cats", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Second Tea..", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);

		// Jokers are ticked by default, so the game goes to the wheel. Score and time are 35 and
		// 55, one step each from the defaults.
		assertTrue(active("startGameWithJoker"));
		assertEquals(35, data().gameScore);
		assertEquals(55, data().getRoundTime());
		assertEquals("Second Team", data().getCurrentTeamName());
		assertEquals("Cats", text(R.id.firstTeamText));
		assertTrue(text(R.id.nextTeamButton).startsWith("Second Team\n"));
		assertTrue(activity.findViewById(R.id.wheelFrameLayout).isClickable());
	}
}
