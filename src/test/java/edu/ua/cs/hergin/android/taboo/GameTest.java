/*
 * Plays whole games through the UI and the statechart, from the jokers' wheel to the end. Rounds
 * end either by dispatching nextTurn directly or by moving the main looper's clock until the
 * countdown runs out. The helpers idle the looper after each dispatch, so screens that actions
 * queue as messages are drawn before anything is asserted.
 */
package edu.ua.cs.hergin.android.taboo;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import edu.ua.cs.hergin.android.taboo.model.Card;
import edu.ua.cs.hergin.android.taboo.model.Joker;

import org.junit.Test;

/** Jobs of a game: the joker wheel, rounds, breaks, quitting, last cards and the end. */
public class GameTest extends TabuTestBase {

	/** Spins the wheel and lets it land on the joker, as the wheel's tap after a spin does. */
	private void spinTo(int jokerId) {
		// The idle between the two dispatches lets the wheel's screen be drawn. The joker's own
		// event then chooses the result that a real spin leaves to chance.
		chart().dispatch(TabuEvents.rollWheel);
		idle();
		chart().dispatch(data().getJoker(jokerId).getEvent());
		idle();
	}

	/** Ends the round as the clock does when it reaches 0. */
	private void nextTurn() {
		chart().dispatch(TabuEvents.nextTurn);
		idle();
	}

	@Test
	public void theWheelIsBuiltFromTheSelectedJokersSpinsAndAppliesTheJokerItStopsOn() {
		// The asserts below show that the wheel bitmap holds the base wheel and the selected
		// jokers' drawables, but not the unticked DOUBLETIME.
		click(R.id.selectJokersButton);
		((ListView) dialog().findViewById(R.id.jokertype_listview)).setItemChecked(Joker.DOUBLETIME, false);
		press(dialog(), BUTTON_POSITIVE);
		startGame(BUTTON_NEGATIVE);
		String wheel = shadowOf(data().getWheel()).getDescription();
		assertTrue(wheel.contains("drawable/wheel\n") && wheel.contains("drawable/herkes"));
		assertFalse(wheel.contains("drawable/doubletime"));

		click(R.id.wheelFrameLayout);
		assertTrue(active("rollWheel"));
		// The joker a spin lands on is random, so either message is accepted. DOUBLE TIME can
		// never appear because it was unticked.
		assertTrue(shows("joker you have won!") || shows("NO JOKER!"));
		assertFalse(shows("DOUBLE TIME"));
		assertTrue(activity.findViewById(R.id.wheelFrameLayout).isClickable());
		// The wheel stays clickable during the spin, and a second tap ends rollWheel.
		click(R.id.wheelFrameLayout);
		assertFalse(active("rollWheel"));
	}

	@Test
	public void eachJokerHasItsEffectOnTheRound() {
		startGame(BUTTON_NEGATIVE);
		// Double time turns the default 60-second round into 120, and half time turns it into 30.
		spinTo(Joker.DOUBLETIME);
		assertTrue(active("timer"));
		assertEquals(120, data().getRoundTime());
		nextTurn();
		spinTo(Joker.HALFTIME);
		assertEquals(30, data().getRoundTime());
		nextTurn();
		spinTo(Joker.INFPASS);
		// Four refreshes are one more than the three that hide the button in a normal round, so
		// the button staying visible shows that passes are unlimited.
		for (int i = 0; i < 4; i++)
			click(R.id.refresh_button);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_button).getVisibility());
		nextTurn();
		spinTo(Joker.NOTABU);
		// With no-taboo, the taboo word fields show an ellipsis instead of words.
		assertEquals("...", text(R.id.tabu_word0));
		nextTurn();
		String team = data().getCurrentTeamName();
		// Turnover skips the round: the chart goes back to the wheel and the other team becomes
		// current.
		spinTo(Joker.TURNOVER);
		assertTrue(active("startGameWithJoker"));
		assertNotEquals(team, data().getCurrentTeamName());
		// These three jokers leave the round as it is: default time and none of the special flags
		// set.
		for (int joker : new int[] { Joker.STATUE, Joker.TEKKISI, Joker.NOJOKER }) {
			spinTo(joker);
			assertTrue(active("timer"));
			assertEquals(60, data().getRoundTime());
			assertFalse(data().isNoTabuJoker() || data().isInfinitePass() || data().isHerkesJoker());
			nextTurn();
		}
	}

	@Test
	public void everybodyCanGuessHasAButtonThatCreditsEachTeam() {
		((EditText) activity.findViewById(R.id.firstTeamName)).setText("Cats");
		((EditText) activity.findViewById(R.id.secondTeamName)).setText("Dogs");
		// BUTTON_POSITIVE makes the second team, Dogs, start. The first button then names the
		// current team and the second names the other team.
		startGame(BUTTON_POSITIVE);
		spinTo(Joker.HERKES);
		assertTrue(active("timer"));
		assertEquals("Dogs", text(R.id.firstTeamButton));
		assertEquals("Cats", text(R.id.secondTeamButton));
		// One point goes to Cats and two to Dogs. Cats' point is in the score while the round
		// runs, and Dogs' two are checked only after the turn ends.
		click(R.id.secondTeamButton);
		click(R.id.firstTeamButton);
		click(R.id.firstTeamButton);
		assertEquals(1, data().getTeams().get(0).getScore());
		nextTurn();
		assertEquals(2, data().getTeams().get(1).getScore());
	}

	@Test
	public void aRoundDealsLeastUsedCardsCountsAnswersAndScoresWhenTheClockRunsOut() {
		// Every card except Zebra gets one more use, so Zebra is the least used and must be dealt
		// first.
		for (Card card : data().getCards())
			if (!card.getMainWord().equals("Zebra"))
				card.increase();
		selectNoJokers();
		startGame(BUTTON_NEGATIVE);
		assertTrue(active("startGameWithoutJoker") && !active("startGameWithJoker"));
		click(R.id.nextTeamButton);
		assertTrue(active("timer"));
		assertEquals("Zebra", text(R.id.main_word));
		assertEquals("60", text(R.id.countDownText));

		// Two correct answers and one taboo, each moving on to a new card.
		click(R.id.correctButton);
		click(R.id.correctButton);
		click(R.id.tabuButton);
		assertEquals("2", text(R.id.tick_count_text));
		assertEquals("1", text(R.id.cross_count_text));
		assertNotEquals("Zebra", text(R.id.main_word));
		// The third refresh is the last one: the count reaches 3 and the button is gone.
		click(R.id.refresh_button);
		click(R.id.refresh_button);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_button).getVisibility());
		click(R.id.refresh_button);
		assertEquals("3", text(R.id.refresh_count_text));
		assertEquals(View.GONE, activity.findViewById(R.id.refresh_button).getVisibility());

		// Two taps move the card to its next design, and the choice is saved in the default shared
		// preferences under LAST_CARD_DESIGN.
		click(R.id.card_design);
		click(R.id.card_design);
		assertEquals(0xFFC8E6C9, ((GradientDrawable) activity.findViewById(R.id.card_design).getBackground())
				.getColor().getDefaultColor());
		assertEquals("card_design_2",
				PreferenceManager.getDefaultSharedPreferences(activity).getString("LAST_CARD_DESIGN", null));

		// One second of looper time shows 59. Fifty-nine more seconds make 60 and end the round,
		// scoring 2 correct minus 1 taboo, which is 1, for the first team.
		advance(1000);
		assertEquals("59", text(R.id.countDownText));
		advance(59000);
		assertTrue(active("startGameWithoutJoker"));
		assertEquals(1, data().getTeams().get(0).getScore());
		assertEquals("Second Team", data().getCurrentTeamName());
		assertEquals("1", text(R.id.firstTeamScore));
	}

	@Test
	public void aBreakStopsTheClockAndResumesOnTheSameCardAndTime() {
		selectNoJokers();
		startGame(BUTTON_NEGATIVE);
		click(R.id.nextTeamButton);
		advance(2000);
		String card = text(R.id.main_word);
		click(R.id.mola_button);
		assertTrue(active("mola"));
		assertEquals("First Team", text(R.id.team_name_text));
		// Five seconds in the break leave the remaining time at 57, and back brings the same card
		// and time again.
		advance(5000);
		assertEquals(57, data().getCurrentTime());
		back();
		assertTrue(active("timer"));
		assertEquals(card, text(R.id.main_word));
		assertEquals("57", text(R.id.countDownText));
		// Two half seconds with a break between them count as one second, so a part second carries
		// across the break.
		advance(500);
		click(R.id.mola_button);
		back();
		advance(500);
		assertEquals("56", text(R.id.countDownText));

		// Stopping the activity mid-round enters the break by itself. Five seconds while stopped
		// cost nothing, and after resuming only one more second is gone.
		controller.pause().stop();
		idle();
		assertTrue(active("mola"));
		advance(5000);
		controller.restart().resume();
		click(R.id.resumeButton);
		assertEquals(card, text(R.id.main_word));
		assertEquals("55", text(R.id.countDownText));
	}

	@Test
	public void backAsksToQuitAndBackInTheDialogGoesOn() {
		// On the setup screen, back opens the quit dialog, and back inside that dialog returns to
		// idle instead of quitting.
		back();
		assertTrue(active("quit"));
		dialog().onBackPressed();
		idle();
		assertTrue(active("idle"));

		selectNoJokers();
		startGame(BUTTON_NEGATIVE);
		click(R.id.nextTeamButton);
		// During a round, back opens a separate quit state, and confirming finishes the activity.
		back();
		assertTrue(active("quitInGame"));
		press(dialog(), BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLastRoundsCardsCanBeBrowsed() {
		selectNoJokers();
		startGame(BUTTON_NEGATIVE);
		click(R.id.nextTeamButton);
		click(R.id.correctButton);
		click(R.id.tabuButton);
		nextTurn();
		click(R.id.showLastRoundCardsButton);
		assertTrue(active("lastHandCards"));
		String[] words = new String[3];
		for (int i = 0; i < 3; i++)
			words[i] = data().getLastRoundCards().get(i).getMainWord();
		assertEquals(words[0], text(R.id.main_word));
		assertEquals("1", text(R.id.tick_count_text));
		click(R.id.nextCardButton);
		assertEquals(words[1], text(R.id.main_word));
		// From the second card, going back twice passes the first and wraps round to words[2].
		click(R.id.previousCardButton);
		click(R.id.previousCardButton);
		assertEquals(words[2], text(R.id.main_word));
		back();
		assertTrue(active("startGameWithoutJoker"));
	}

	@Test
	public void theGameEndsOnceATeamReachesTheScoreAndBothPlayedEquallyOften() {
		// Five steps of 5 lower the target from 30 to 5.
		for (int i = 0; i < 5; i++)
			click(R.id.gameScoreDecreaseButton);
		selectNoJokers();
		startGame(BUTTON_POSITIVE);
		click(R.id.nextTeamButton);
		// Five correct answers give the second team 5 and reach the target. The first team has not
		// played yet, so the game only warns that it is nearly over.
		for (int i = 0; i < 5; i++)
			click(R.id.correctButton);
		advance(60000);
		assertTrue(active("startGameWithoutJoker"));
		assertTrue(shows(activity.getString(R.string.game_is_nearly_over)));
		// After one answer for the first team, both teams have played once and the game ends at 5
		// to 1.
		click(R.id.nextTeamButton);
		click(R.id.correctButton);
		advance(60000);
		assertTrue(active("gameFinished"));
		assertEquals("Second Team", text(R.id.winnerTeamText));
		assertEquals("5", text(R.id.winnerTeamScore));
		assertEquals("First Team", text(R.id.loserTeamText));
		assertEquals("1", text(R.id.loserTeamScore));
		// Back on the result screen asks to quit, and back in the dialog returns to the result.
		back();
		assertTrue(active("quitAfterFinish"));
		dialog().onBackPressed();
		idle();
		assertTrue(active("gameFinished"));
	}

	private int usedCount(String word) {
		for (Card card : data().getCards())
			if (card.getMainWord().equals(word))
				return card.getUsedCount();
		// Fails the test, with the word as the message, when no card has that word.
		throw new AssertionError(word);
	}

	@Test
	public void usedCountsAreSavedOnDestroyAndReadOnTheNextLaunch() {
		selectNoJokers();
		startGame(BUTTON_NEGATIVE);
		click(R.id.nextTeamButton);
		String shown = text(R.id.main_word);
		assertEquals(1, usedCount(shown));
		// Destroying saves the counts. The new activity and statechart from launch read them back,
		// and a card that was never dealt stays at 0. Apple or Honey is chosen so the checked card
		// is never the one shown.
		controller.pause().stop().destroy();
		launch();
		assertEquals(1, usedCount(shown));
		assertEquals(0, usedCount(shown.equals("Apple") ? "Honey" : "Apple"));
	}
}
