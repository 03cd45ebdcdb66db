/*
 * Drives every screen of a two-team word-guessing card game on Android. Each method swaps the
 * activity's content view, fills its widgets from the statechart's metadata, shows dialogs, and
 * turns user choices into events dispatched back to the statechart. The statechart decides which
 * public method runs next, and this controller reads and writes the shared metadata: teams,
 * scores, the timer, both card decks, the last round's cards and the joker list. Cards come from
 * two asset files in loadCards, and refreshCard draws from one deck or the other depending on the
 * no-tabu joker flag. Jokers get angle ranges in initializeJokers, are drawn onto a wheel by
 * setJokerVariables, and are picked by FlingRunnable once its spin slows down. Word submission,
 * broadcasts and the reachability check go through TabuLogClient with asynchronous callbacks.
 */
package edu.ua.cs.hergin.android.taboo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.android.iconify.Iconify;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import edu.ua.cs.hergin.android.statecharts.Statechart;
import edu.ua.cs.hergin.android.taboo.model.Card;
import edu.ua.cs.hergin.android.taboo.model.GenericEvent;
import edu.ua.cs.hergin.android.taboo.model.Joker;
import edu.ua.cs.hergin.android.taboo.model.Team;
import edu.ua.cs.hergin.android.taboo.utils.Constants;
import edu.ua.cs.hergin.android.taboo.utils.StringUtil;
import edu.ua.cs.hergin.android.taboo.utils.TabuLogClient;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class controls all the process related to the GUI actions.
 * 
 */
public class GuiController {

	/** Main activity */
	Activity activity;
	/** State chart controlling this GUI controller */
	Statechart statechart;

	/** Main game information prefs */
	SharedPreferences prefs;
	/** Prefs entry key */
	private final String NEVER_SHOW_TUTORIAL_FLAG_KEY = "NEVER_SHOW_TUTORIAL";
	
	/** Interstitial ad object */
	private static InterstitialAd interstitial;

	/** Constructor */
	public GuiController(Activity activity, Statechart statechart) {
		// The one activity is reused for every screen, and each show or draw method replaces its
		// content view, so a findViewById call only finds views of the layout that was set last.
		this.activity = activity;
		this.statechart = statechart;
		// The default prefs hold the tutorial flag and the last card design. Used counts live in
		// Constants.PREF_NAME, read in loadCards.
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/** Set the background of the current game to the parameter 
	 * @param design Name of the wanted design (without .png)
	 * */
	public void setCardDesign(String design){
		((LinearLayout) activity.findViewById(R.id.card_design))
		.setBackgroundResource(
				activity.getResources().getIdentifier(design, "drawable", activity.getPackageName()));
	}
	
	/** Prefs key of the last used card design */
	private final String LAST_CARD_DESIGN = "LAST_CARD_DESIGN";
	/** Switches to the next of the 12 card designs and saves it into prefs. */
	public void refreshCardDesignRandomly(){
		// The design number is the text after the card_design_ prefix, so with nothing saved yet
		// the default gives 0.
		int lastNumber = Integer.parseInt(prefs.getString(LAST_CARD_DESIGN, "card_design_0").substring("card_design_".length()));
		// Designs cycle from 0 to 11 instead of being chosen at random: after card_design_11 comes
		// (11 + 1) % 12 = 0, and with nothing saved the first call shows card_design_1.
		String newCardName = "card_design_" + ( (lastNumber + 1) % 12 );
		setCardDesign(newCardName);
		// Saving the new name lets the in-game, last-cards and everybody-can-guess screens read
		// the same design back and pass it to setCardDesign.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_CARD_DESIGN, newCardName);
		editor.commit();
	}
	
	/**
	 * Asks whether to show the tutorial of the "everybody can guess" joker
	 */
	public void showHerkesJokerTutorialDecisionPopup(){
		
		// Offers three choices: Yes opens the help page, No only closes the dialog, and Never
		// stores the flag that FlingRunnable reads before it calls this popup again.
		android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
				activity);
		helpBuilder.setTitle("Everybody Can Guess Joker");
		helpBuilder.setMessage("This joker is a bit different than the others because it changes the screen too. Do you want some more help?");
		 helpBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 showHerkesJokerTutorialPopup();
		     }
		 });

		 helpBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    
		     }
		 });

		helpBuilder.setNeutralButton("Never", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saving to prefs
				SharedPreferences.Editor editor = prefs.edit();
				// Once this flag is true the popup is skipped for every later HERKES result, and
				// nothing in this controller sets it back to false.
				editor.putBoolean(NEVER_SHOW_TUTORIAL_FLAG_KEY, true);
				editor.commit();
			}
		});
		
		android.app.AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
		
	}

	
	/**
	 * Shows the tutorial of the "everybody can guess" joker
	 */
	public void showHerkesJokerTutorialPopup(){
		android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
				activity);
		// The only button just closes the dialog, because an AlertDialog dismisses itself after
		// any button click.
		helpBuilder.setPositiveButton("Kapat",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// A new WebView is built on each call and loads the bundled help page at its anchor named
		// 3, with JavaScript enabled for that page.
		WebView browser = new WebView(activity);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.loadUrl("file:///android_asset/help.html#3");

		helpBuilder.setView(browser);
		android.app.AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
		
	}

	/**
	 * Initializes Interstitial Ads
	 */
	public void initInterstitialAd() {
		// The ad object is static, so every controller instance shares it and each call replaces
		// it. displayInterstitial reads this field, so this method must run before the first call
		// to displayInterstitial.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getResources().getString(R.string.ad_unit_id_inter));

		// Loading is asynchronous, and displayInterstitial shows the ad only if this load has
		// finished by the time it is called.
		AdRequest adRequestInt = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequestInt);
	}
	
	/**
	 * Initializes Banner Ads
	 */
	public void initAd() {

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		// Each screen that has a banner calls this after setContentView, because the AdView is
		// looked up in the current layout and every new layout brings a new, unloaded view.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Displays Interstitial Ad
	 */
	public void displayInterstitial() {
		// If the ad has not finished loading, nothing is shown and the break screen appears
		// without it.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Shows the winner and the loser team with their scores
	 */
	public void gameFinished() {
		// Winner and loser come from the metadata, and each score is turned into text by joining
		// it to an empty string.
		activity.setContentView(R.layout.activity_game_finished);
		((TextView) activity.findViewById(R.id.winnerTeamText)).setText(statechart
				.getMetadata().getWinner().getName());
		((TextView) activity.findViewById(R.id.winnerTeamScore))
				.setText(""+statechart.getMetadata().getWinner().getScore());
		((TextView) activity.findViewById(R.id.loserTeamText)).setText(statechart
				.getMetadata().getLoser().getName());
		((TextView) activity.findViewById(R.id.loserTeamScore))
				.setText(""+statechart.getMetadata().getLoser().getScore());
		initAd();
		
	}

	/**
	 * Shows the cards of the last round
	 */
	public void showLastHandCards() {
		// The three counters are those of the round just played, read from the same metadata
		// fields that refreshLabels uses.
		activity.setContentView(R.layout.activity_last_cards);

		((TextView) activity.findViewById(R.id.tick_count_text)).setText(statechart
				.getMetadata().getCurrentCorrect() + "");
		((TextView) activity.findViewById(R.id.cross_count_text)).setText(statechart
				.getMetadata().getCurrentTabu() + "");
		((TextView) activity.findViewById(R.id.refresh_count_text)).setText(statechart
				.getMetadata().getCurrentPass() + "");

		// Shows the card at the metadata counter's current index, so the counter must lie inside
		// the last-round list or get throws.
		showOneLastHandCard();
		
		// Set card design according to the last used design
		setCardDesign(prefs.getString(LAST_CARD_DESIGN, "card_design_1"));
		
		initAd();
		
	}
	
	/**
	 * Shows one card of all the cards
	 */
	public void showOneLastHandCard() {

		((TextView) activity.findViewById(R.id.main_word)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getMainWord());
		((TextView) activity.findViewById(R.id.tabu_word0)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getTabuWords()
				.get(0));
		((TextView) activity.findViewById(R.id.tabu_word1)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getTabuWords()
				.get(1));
		((TextView) activity.findViewById(R.id.tabu_word2)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getTabuWords()
				.get(2));
		((TextView) activity.findViewById(R.id.tabu_word3)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getTabuWords()
				.get(3));
		((TextView) activity.findViewById(R.id.tabu_word4)).setText(statechart
				.getMetadata().getLastRoundCards().get(statechart.getMetadata().getCounter()).getTabuWords()
				.get(4));
		
	}

	/**
	 * Shows a dialog to select the jokers used in the game
	 */
	public void showSelectJokers() {

		// Changes reach the metadata only when OK is pressed, so closing the dialog any other way
		// keeps the previous selection.
		android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
				activity);
		helpBuilder.setTitle(R.string.select_jokers);

		// Inflate the joker list layout
		View inflatedView = activity.getLayoutInflater().inflate(R.layout.joker,
				null);

		// List position i is passed straight to getJoker, both when boxes are checked and when
		// choices are saved, so the order of populateJokerNames must match what getJoker returns
		// for each index.
		String[] jokerTypes = statechart.getMetadata().populateJokerNames();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_multiple_choice, jokerTypes);

		final ListView listView = (ListView) inflatedView.findViewById(R.id.jokertype_listview);
		listView.setAdapter(adapter);

		// Check the currently selected jokers
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			listView.setItemChecked(i, statechart
					.getMetadata().getJoker(i).isSelected());
		}

		// Set up the buttons
		helpBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// getCheckedItemPositions returns a sparse array whose get gives false for
						// positions it does not hold, so every unchecked joker ends up deselected.
						SparseBooleanArray array = listView
								.getCheckedItemPositions();
						for (int i = 0; i < listView.getAdapter()
								.getCount(); i++) {
							statechart.getMetadata().getJoker(i)
									.setSelected(array.get(i));
						}

					}

				});

		helpBuilder.setView(inflatedView);

		// Show dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();

	}

	/**
	 * Hides the refresh button
	 */
	public void disableRefreshButton() {
		((Button) activity.findViewById(R.id.refresh_button))
				.setVisibility(View.GONE);
	}

	/**
	 * Shows the break screen
	 */
	public void mola() {
		// The break screen reuses the counter and team-name views, so refreshLabels and
		// refreshTeamName need activity_mola to have those ids.
		activity.setContentView(R.layout.activity_mola);
		refreshLabels();
		refreshTeamName();
		
		initAd();
		
		// Shows the interstitial that initInterstitialAd started loading during inGameSetup, but
		// only if it is ready by now.
		displayInterstitial();
	}

	/**
	 * Fills the in-game screen after its layout is set. A new card is drawn only when the metadata
	 * holds no last card; otherwise the same card is shown again through setLastCard.
	 */
	public void inGameSetup() {
		// Display current word
		if (statechart.getMetadata().getLastCard() == null)
			refreshCard();
		else
			setLastCard();

		// Refresh team name
		refreshTeamName();

		// Refresh labels
		refreshLabels();
		
		// A new interstitial starts loading here so that it may be ready when the break screen
		// calls displayInterstitial.
		initInterstitialAd();

	}

	/**
	 * Displays the last shown card again
	 */
	public void setLastCard() {

		((TextView) activity.findViewById(R.id.main_word)).setText(statechart
				.getMetadata().getLastCard().getMainWord());
		((TextView) activity.findViewById(R.id.tabu_word0)).setText(statechart
				.getMetadata().getLastCard().getTabuWords().get(0));
		((TextView) activity.findViewById(R.id.tabu_word1)).setText(statechart
				.getMetadata().getLastCard().getTabuWords().get(1));
		((TextView) activity.findViewById(R.id.tabu_word2)).setText(statechart
				.getMetadata().getLastCard().getTabuWords().get(2));
		((TextView) activity.findViewById(R.id.tabu_word3)).setText(statechart
				.getMetadata().getLastCard().getTabuWords().get(3));
		((TextView) activity.findViewById(R.id.tabu_word4)).setText(statechart
				.getMetadata().getLastCard().getTabuWords().get(4));

	}

	/**
	 * One tick of the round timer: updates the progress and ends the turn when the time is up
	 */
	public void timer() {

		// With a limited number of passes, the refresh button is hidden once the pass count equals
		// Constants.getRefreshCount(). The check is for equality, so it fires on any tick where
		// the count is exactly that value.
		if (!statechart.getMetadata().isInfinitePass() && statechart.getMetadata().getCurrentPass() == Constants
				.getRefreshCount())
			disableRefreshButton();

		// Update progress bar and labels
		ProgressBar progressBar = (ProgressBar) activity
				.findViewById(R.id.progressBar);
		TextView countDownText = (TextView) activity.findViewById(R.id.countDownText);

		// Progress is the share of the round already used. With a round time of 60 and 45 seconds
		// left, the bar is 100 - (int)(100 * 0.75) = 25. The 1.0 factor forces floating-point
		// division, which would otherwise truncate to 0 for any time below the round time.
		progressBar.setProgress(100
				- (int) (100 * ((1.0 * statechart.getMetadata().getCurrentTime()) / statechart
						.getMetadata().getRoundTime())));
		// The label shows the time before this tick's decrease, so a round of 60 first shows 60.
		countDownText.setText(statechart.getMetadata().getCurrentTime() + "");
		// At zero the turn ends through the statechart and the time is not decreased, so this
		// method never drives it below zero.
		if (statechart.getMetadata().getCurrentTime() == 0) {
			statechart.dispatch(TabuEvents.nextTurn);
		} else
			statechart.getMetadata().decreaseTime();
	}

	/**
	 * Refreshes the correct, tabu and pass counters
	 */
	public void refreshLabels() {

		((TextView) activity.findViewById(R.id.tick_count_text)).setText(statechart
				.getMetadata().getCurrentCorrect() + "");
		((TextView) activity.findViewById(R.id.cross_count_text)).setText(statechart
				.getMetadata().getCurrentTabu() + "");
		((TextView) activity.findViewById(R.id.refresh_count_text)).setText(statechart
				.getMetadata().getCurrentPass() + "");

	}

	/**
	 * Refresh the team's name on the top of the ingame screen
	 */
	public void refreshTeamName() {
		((TextView) activity.findViewById(R.id.team_name_text)).setText(statechart.getMetadata()
				.getCurrentTeamName());
	}

	/**
	 * Displays the next card and updates the used counts
	 */
	public void refreshCard() {

		// Shuffle the cards, then sort them
		Collections.shuffle(statechart.getMetadata().getCards());
		// Collections.sort is stable, so cards that compare as equal keep the order the shuffle
		// gave them. The first card is therefore random among those that sort first under Card's
		// ordering.
		Collections.sort(statechart.getMetadata().getCards());
		// Both decks are shuffled and sorted on every call, even though only one of them is read
		// below.
		Collections.shuffle(statechart.getMetadata().getNoTabuCards());
		Collections.sort(statechart.getMetadata().getNoTabuCards());

		// Get the first card for display
		Card nextCard;
		// The card at index 0 of the active deck is always the one taken, so an empty active deck
		// makes get throw.
		int nextCardId = 0;
		if (statechart.getMetadata().isNoTabuJoker())
			nextCard = statechart.getMetadata().getNoTabuCards().get(nextCardId);
		else
			nextCard = statechart.getMetadata().getCards().get(nextCardId);

		// Display the word
		((TextView) activity.findViewById(R.id.main_word)).setText(nextCard
				.getMainWord());
		((TextView) activity.findViewById(R.id.tabu_word0)).setText(nextCard
				.getTabuWords().get(0));
		((TextView) activity.findViewById(R.id.tabu_word1)).setText(nextCard
				.getTabuWords().get(1));
		((TextView) activity.findViewById(R.id.tabu_word2)).setText(nextCard
				.getTabuWords().get(2));
		((TextView) activity.findViewById(R.id.tabu_word3)).setText(nextCard
				.getTabuWords().get(3));
		((TextView) activity.findViewById(R.id.tabu_word4)).setText(nextCard
				.getTabuWords().get(4));

		// Move the card to last cards
		statechart.getMetadata().setLastCard(nextCard);
		// The card is stored as the pending card that setLastCard redisplays, and it is also
		// appended to the last-round list that showOneLastHandCard reads.
		statechart.getMetadata().getLastRoundCards().add(nextCard);
		// Reset the used counts if the card was already used, else increase its count
		if (nextCard.getUsedCount() != 0 && statechart.getMetadata().isNoTabuJoker()) {
			// When the drawn card already has a used count above zero, every card in the active
			// deck is reset and the drawn card's count is not increased. Only a card with count 0
			// gets increase called on it.
			for (Card card : statechart.getMetadata().getNoTabuCards()) {
				card.reset();
			}
		} else if (nextCard.getUsedCount() != 0 && !statechart.getMetadata().isNoTabuJoker()) {
			// This is the same reset for the normal deck, used when the no-tabu joker is off.
			for (Card card : statechart.getMetadata().getCards()) {
				card.reset();
			}
		} else
			nextCard.increase();

	}

	/**
	 * The playing screen itself
	 */
	public void showGameScreen() {

		// Sets only the layout, its icon font and the card design. inGameSetup fills in the card,
		// labels and team name, and it needs a layout with those views already in place.
		activity.setContentView(R.layout.ingame_layout);
		// Iconify replaces icon codes in the button's text with glyphs from its icon font.
		Iconify.addIcons((TextView) activity.findViewById(R.id.mola_button));
		
		// Set card design according to the last used design
		setCardDesign(prefs.getString(LAST_CARD_DESIGN, "card_design_1"));
		
		initAd();

	}
	
	/**
	 * The playing screen of the "everybody can guess" joker
	 */
	public void showHerkesJokerScreen() {

		// Same setup as showGameScreen, on the layout with one button per team. The second button
		// names the other team, found by (current + 1) % 2, so with team 1 playing it shows team
		// 0.
		activity.setContentView(R.layout.herkesjoker_layout);
		Iconify.addIcons((TextView) activity.findViewById(R.id.mola_button));
		// firstTeamButton credits the playing team and secondTeamButton the other one.
		((Button) activity.findViewById(R.id.firstTeamButton)).setText(StringUtil
				.getShort(statechart.getMetadata().getCurrentTeamName(), 10));
		((Button) activity.findViewById(R.id.secondTeamButton)).setText(StringUtil.getShort(statechart.getMetadata().getTeams().get((statechart.getMetadata().getCurrentTeam() + 1) % 2).getName(), 10));
		
		// Set card design according to the last used design
		setCardDesign(prefs.getString(LAST_CARD_DESIGN, "card_design_1"));
		
		initAd();

	}
	
	/**
	 * Checks if a card with the same main word exists on the deck
	 */
	public boolean cardExists(Card c){
		
		// Scans the whole tabu deck comparing main words only, so loading n cards costs about
		// n*n/2 comparisons; the no-tabu deck is never checked.
		for (Card card : statechart.getMetadata().getCards()) {
			if (card.getMainWord().equals(c.getMainWord()))
				return true;
		}
		return false;
	}
	
	/**
	 * Loads all the cards into memory.
	 */
	public void loadCards(){
		// Ids come from a counter that moves once per file line, so a card's id and its UsedCount
		// key depend on where its line sits in the asset.
		int idCtr = 0;
		BufferedReader br;
		// Used counts are read from a separate private prefs file, keyed by UsedCount followed by
		// the card id, and default to 0 when a key is missing.
		SharedPreferences settings = activity.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
		
		try {
			InputStream fis = activity.getAssets().open(
					Constants.getWordsDBfileName());
			br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));

			String line;
			while ((line = br.readLine()) != null) {
				// Fields are separated by tabs or commas. A tabu card line needs six tokens, the
				// main word followed by five tabu words. A shorter line makes nextToken throw
				// NoSuchElementException, which neither catch block handles.
				StringTokenizer tok = new StringTokenizer(line, "\t,");
				int usedCount = settings.getInt("UsedCount" + idCtr, 0);
				Card c = new Card(idCtr++, usedCount,
						tok.nextToken(), tok.nextToken(), tok.nextToken(),
						tok.nextToken(), tok.nextToken(), tok.nextToken());
				// A repeated main word is written to standard error and dropped. The counter has
				// already moved on, so later cards keep ids that match their position in the file.
				if (cardExists(c))
					System.err.println(line);
				else
					statechart.getMetadata().getCards().add(c);
			}
			br.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// No-tabu ids start at 10000, which keeps their UsedCount keys apart from the tabu card
		// keys as long as the first file has fewer than 10000 lines.
		idCtr = 10000;
		try {
			InputStream fis = activity.getAssets().open(
					Constants.getNoTabuWordsDBfileName());
			br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
			String line;
			while ((line = br.readLine()) != null) {
				StringTokenizer tok = new StringTokenizer(line, "\t,");
				int usedCount = settings.getInt("UsedCount" + idCtr, 0);
				// Only the first token of each line is passed to the card.
				Card c = new Card(idCtr++, usedCount,
						tok.nextToken());
				// These cards skip the duplicate check, since cardExists looks only at the tabu
				// deck.
				statechart.getMetadata().getNoTabuCards().add(c);
			}
			br.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Asks which team starts the game
	 */
	public void decideWhoStarts() {

		// Each button sets the starting team, builds the joker wheel through setJokerVariables,
		// and only then dispatches startGame. This order means the wheel bitmap and joker mode are
		// ready before the statechart moves on.
		android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
				activity);
		helpBuilder.setTitle(activity.getString(R.string.which_team_to_start_title));
		helpBuilder.setMessage(activity.getString(R.string.which_team_to_start_content));
		// The negative button picks team 0 and the positive button picks team 1. Each is labelled
		// with its team name passed through StringUtil.getShort with 10.
		helpBuilder.setNegativeButton(StringUtil.getShort(
				statechart.getMetadata().getTeams().get(0).getName(), 10),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						statechart.getMetadata().setStarterTeam(0);
						statechart.getMetadata().setCurrentTeam(0);
						setJokerVariables();
						statechart.dispatch(TabuEvents.startGame);
					}
				});
		
		helpBuilder.setPositiveButton(StringUtil.getShort(
				statechart.getMetadata().getTeams().get(1).getName(), 10),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						statechart.getMetadata().setStarterTeam(1);
						statechart.getMetadata().setCurrentTeam(1);
						setJokerVariables();
						statechart.dispatch(TabuEvents.startGame);
					}
				});

		helpBuilder.setNeutralButton(R.string.randomText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// nextInt(2) returns 0 or 1 with equal chance, which matches the two team
						// indexes.
						int randomTeam = new Random().nextInt(2);
						statechart.getMetadata().setStarterTeam(randomTeam);
						statechart.getMetadata().setCurrentTeam(randomTeam);
						setJokerVariables();
						statechart.dispatch(TabuEvents.startGame);
					}

				});

		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();

	}

	/**
	 * Spins the joker wheel with a random starting velocity
	 */
	public void rollWheel() {

		// The wheel frame is made unclickable while it spins and the last-round cards button is
		// hidden. FlingRunnable makes the frame clickable again once a joker is chosen.
		ImageView dialer;

		((FrameLayout) activity.findViewById(R.id.wheelFrameLayout)).setClickable(false);
		((Button) activity.findViewById(R.id.showLastRoundCardsButton))
				.setVisibility(View.INVISIBLE);

		/** Image object for the dialer */
		dialer = (ImageView) activity.findViewById(R.id.imageView_ring);

		// The starting velocity is random between 4000 and 9000. Posting to the view runs the
		// first frame on the UI thread through the view's message queue.
		dialer.post(new FlingRunnable(
				(float) (4000 + (Math.random() * 5000))));

	}

	/**
	 * A {@link Runnable} that updates the view to simulate a fling/spin
	 * animation.
	 */
	class FlingRunnable implements Runnable {

		/** Velocity of the fling */
		private float velocity;
		/**
		 * Angle turned so far, kept in [0, 360). run compares it with the joker angle ranges when
		 * the spin stops.
		 */
		float totalRotation = 0;
		ImageView dialer;
		Bitmap dialerBitmap;
		/**
		 * One matrix builds up every rotation: each frame adds to it with postRotate instead of
		 * rebuilding it.
		 */
		Matrix m;
		int dialerHeight;
		int dialerWidth;

		/**
		 * Fling runnable.
		 * 
		 * @param velocity
		 *            The starting velocity of the fling
		 */
		public FlingRunnable(float velocity) {
			this.velocity = velocity;

			// The view size and bitmap are captured once, at construction. The dialer must
			// therefore already be laid out and hold a BitmapDrawable, which the layout listener
			// in showJokerWheel sets up.
			this.dialer = (ImageView) activity.findViewById(R.id.imageView_ring);
			this.dialerBitmap = ((BitmapDrawable) dialer.getDrawable())
					.getBitmap();
			this.m = new Matrix();
			this.dialerHeight = dialer.getHeight();
			this.dialerWidth = dialer.getWidth();

			// This integer centering matches the offset used in showJokerWheel, so the spin starts
			// from where the wheel was drawn. For example, a 600 by 800 view with a 600 by 600
			// bitmap gives offsets 0 and 100.
			float translateX = (dialerWidth) / 2
					- dialerBitmap.getWidth() / 2;
			float translateY = (dialerHeight) / 2
					- dialerBitmap.getHeight() / 2;

			m.postTranslate(translateX, translateY);

		}

		/**
		 * Simulate the spinner being spun.
		 * 
		 * @param angle
		 *            The angle through which the dialer should be spun.
		 */
		private void rotateDialer(float angle) {
			// Rotation is around the view's centre in whole pixels and is applied after the
			// centering translation, so the wheel turns in place.
			m.postRotate(angle, dialerWidth / 2, dialerHeight / 2);
			totalRotation += angle + 360; // keeps the total rotation in [0, 360)
			totalRotation = totalRotation % 360;
			dialer.setImageMatrix(m);
		}

		/**
		 * Advances the spin by one frame and slows it down; once it is slow
		 * enough, picks the joker at the current angle.
		 */
		@Override
		public void run() {
			// Each frame turns velocity / 75 degrees and then divides velocity by 1.0666. Starting
			// from 6000, the first step is 80 degrees, the spin stops after about 110 frames once
			// velocity is 5 or less, and the total turn is about 16 times the first step, near
			// 1280 degrees.
			if ((Math.abs(velocity) > 5)) {
				// Do an animation ready to call the next frame
				rotateDialer(velocity / 75);
				velocity /= 1.0666F;

				// Post yourself to the main thread looper to do another frame
				// at an appropriate time
				dialer.post(this);				
			} else {

				// We're done spinning, so lets see which joker we have.

				// NOJOKER is the fallback when no selected joker's range contains the final
				// angle, for example an angle between 31 and 75.1, which no range covers.
				Joker theJoker = statechart.getMetadata().getJoker(Joker.NOJOKER);
				// The first selected joker whose inclusive range holds the angle wins. NOJOKER's
				// range of 0 to -1 can never match, so NOJOKER is reached only as the fallback,
				// and so is the range of any unselected joker.
				for (Joker joker : statechart.getMetadata().getJokerList()) {
					if (joker.isSelected() &&
							totalRotation >= joker.getLowAngle()
							&& totalRotation <= joker.getHighAngle()) {
						theJoker = joker;
						break;
					}
				}
				
				// Show the tutorial
				if (!prefs.getBoolean(NEVER_SHOW_TUTORIAL_FLAG_KEY, false) && theJoker.getId() == Joker.HERKES)
					showHerkesJokerTutorialDecisionPopup();
				
				// An infinite duration keeps the result message on screen until cancelAllCroutons
				// is called, which showJokerWheel and showNoJokerScreen do before they show their
				// own messages.
				final Configuration croutonConfig = new Configuration.Builder()
				.setDuration(Configuration.DURATION_INFINITE).build();
				Crouton.cancelAllCroutons();
				
				Crouton.makeText(
						activity, theJoker.getMessage(), Style.INFO)
						.setConfiguration(croutonConfig).show();
				
				((TextView) activity.findViewById(R.id.nextTeamButton)).setText(StringUtil
						.getShort(statechart.getMetadata().getCurrentTeamName(), 15)
						+ "\n" + activity.getString(R.string.press_if_ready));

				// For the TURNOVER joker, the button text set just above is replaced with the
				// turnover prompt.
				if (theJoker.getId() == Joker.TURNOVER)
					((TextView) activity.findViewById(R.id.nextTeamButton))
							.setText(StringUtil
									.getShort(statechart.getMetadata()
											.getCurrentTeamName(), 15)
									+ "\n "
									+ activity.getString(R.string.turnover_toclick));
				
				// The chosen joker's event is captured so that the next tap on the wheel frame
				// dispatches it to the statechart. The frame becomes clickable only after this
				// listener is set.
				final GenericEvent e = theJoker.getEvent();
				
				((FrameLayout) activity.findViewById(R.id.wheelFrameLayout))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						statechart.dispatch(e);

					}

				});
				
				((FrameLayout) activity.findViewById(R.id.wheelFrameLayout)).setClickable(true);
				
			}

		}

	}

	/** Shows the joker wheel as a pie chart */
	public void showJokerPieChart() {
		
		// Builds a pie-chart version of the wheel on the next-turn layout, with one slice per
		// selected joker plus random empty slices. PieFlingRunnable spins it when the chart button
		// is pressed.
		activity.setContentView(R.layout.activity_next_turn);
		
		PieChart pieChart = (PieChart) activity.findViewById(R.id.thePieChart);
		
		// entries and xVals run in parallel: each slice's x index equals its position in xVals,
		// and jokerMessage maps that same index to the message shown when the spin stops.
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		final Map<Integer, String> jokerMessage = new HashMap<Integer, String>();
		String[] ss = new String[]{"\uf038", "\uf207", "\uf02a", "\uf0f3", "\uf0fc", "\uf1cb", "\uf0e4", "\uf08e", "\uf13a", "\uf1f6", "\uf1c5", "\uf115", "\uf084", "\uf0cb"};
		int index = 0;
		// NOJOKER gets no slice of its own. A selected joker's slice size is the width of its
		// angle range: HALFTIME at 0 to 31 gives 31, and DOUBLETIME at 265.6 to 296.5 gives about
		// 30.9.
		for (Joker joker : statechart.getMetadata().getJokerList()) {
			if (joker.getId() == Joker.NOJOKER)
				continue;
			if (joker.isSelected()){
				// Labels are cut to at most six characters and get three dots only when the cut
				// removed something. A name of length 4 stays as it is, and one of length 9
				// becomes its first six characters followed by three dots.
				xVals.add(joker.getName().substring(0, Math.min(joker.getName().length(), 6)) + (joker.getName().length() > Math.min(joker.getName().length(), 6)?"..." : "") );
				jokerMessage.put(index, joker.getMessage());
				float f = joker.getHighAngle() - joker.getLowAngle();
				entries.add(new Entry(f, index));
			}
			// Randomly add an empty slice
			if (new Random().nextInt(2) == 0){
				// After each joker, selected or not, a coin flip may add an empty slice of size 30
				// with the fixed empty-slice message. The number and places of the empty slices
				// therefore change on every call.
				index = xVals.size();
				xVals.add("");
				jokerMessage.put(index, "Joker yok!");
				entries.add(new Entry(30, index));
			}
			
			// Setting index back to the list size keeps the next joker's key equal to its x
			// position, whether or not slices were added in this pass.
			index = xVals.size();
		}

		PieDataSet ds1 = new PieDataSet(entries, "Jokerler");
		ds1.setColors(ColorTemplate.COLORFUL_COLORS);
		ds1.setSliceSpace(2f);

		PieData d = new PieData(xVals, ds1);
		pieChart.setData(d);
		// Touch is turned off, so the chart turns only through PieFlingRunnable.
		pieChart.setTouchEnabled(false);
		pieChart.setDescription("");
		pieChart.setUsePercentValues(true);
		pieChart.setDrawYValues(false);
		pieChart.setDrawLegend(false);
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/fontawesome-webfont.ttf");
		pieChart.invalidate();

		((Button) activity.findViewById(R.id.chartButton))
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing the highlights removes the slice marked by the previous spin before a
				// new spin starts, again at a random velocity between 4000 and 9000.
				pieChart.highlightValues(new Highlight[0]);
				pieChart.post(new PieFlingRunnable(GuiController.this
						, (float) (4000 + (Math.random() * 5000)),
						pieChart, 
						jokerMessage));

			}

		});

	}

	/**
	 * A {@link Runnable} that rotates the pie chart to simulate a fling/spin
	 * animation.
	 */
	class PieFlingRunnable implements Runnable {

		/**
		 * The controller is kept so that the result message can be shown on its activity.
		 */
		final GuiController controller;
		/** Velocity of the fling */
		private float velocity;
		float totalRotation = 0;
		final PieChart pieChart;
		final Map<Integer, String> jokerMessage;

		/**
		 * Fling runnable.
		 * 
		 * @param velocity
		 *            The starting velocity of the fling
		 */
		public PieFlingRunnable(GuiController controller, float velocity
				, PieChart chart
				, Map<Integer, String> map) {
			// Every spin starts its running angle at zero, so the first frame sets the chart back
			// to rotation 0.
			totalRotation = 0;
			this.controller = controller;
			this.velocity = velocity;
			this.pieChart = chart;
			this.jokerMessage = map;
		}

		/**
		 * Simulate the spinner being spun.
		 * 
		 * @param angle
		 *            The angle through which the dialer should be spun.
		 */
		private void rotateDialer(float angle) {
			// The chart is set to the angle built up before this step, so what is drawn lags the
			// running total by one frame.
			pieChart.setRotationAngle(totalRotation);
			pieChart.postInvalidate();
			totalRotation += angle + 360; // keeps the total rotation in [0, 360)
			totalRotation = totalRotation % 360;
		}

		/**
		 * Advances the spin by one frame and slows it down; once it is slow
		 * enough, highlights the slice at angle 0 and shows its message.
		 */
		@Override
		public void run() {
			// Same slowdown as FlingRunnable: each frame turns velocity / 75 degrees and divides
			// velocity by 1.0666, until velocity is at most 5.
			if ((Math.abs(velocity) > 5)) {
				// Do an animation ready to call the next frame
				rotateDialer(velocity / 75);
				velocity /= 1.0666F;

				// Post yourself to the main thread looper to do another frame
				// at an appropriate time
				pieChart.post(this);				
			} else {

				// We're done spinning, so lets see which joker we have.
				int selectedIndex = pieChart.getIndexForAngle(0);
				pieChart.highlightValue(selectedIndex, 0);

				Crouton.cancelAllCroutons();
				Crouton.makeText(controller.activity, jokerMessage.get(selectedIndex), Style.INFO).show();
				

			}

		}

	}

	/** Shows the next turn screen with the joker wheel, or finishes the game */
	public void showJokerWheel() {

		// Shows the end-of-turn screen. If the game is finished, it hands control to the
		// statechart without building the screen; otherwise it fills in the counters and scores
		// and prepares the wheel image.
		Configuration croutonConfig = new Configuration.Builder()
				.setDuration(Configuration.DURATION_INFINITE).build();
		Crouton.cancelAllCroutons();

		// The nearly-over check runs before the finished check, so its message can appear even
		// when the game then finishes.
		if (statechart.getMetadata().isGameHalfFinished())
			Crouton.makeText(
					activity,
					activity.getString(R.string.game_is_nearly_over),
					Style.INFO).setConfiguration(croutonConfig).show();

		if (statechart.getMetadata().isGameFinished()) {

			statechart.dispatch(TabuEvents.gameFinished);

		} else {

			activity.setContentView(R.layout.activity_next_turn);

			Iconify.addIcons((Button) activity.findViewById(R.id.showLastRoundCardsButton));

			// Load image
			final Bitmap imageOriginal = statechart.getMetadata().getWheel();

			// Matrix used to center the wheel image
			Matrix matrix = new Matrix();

			/** Image object for the dialer */
			final ImageView dialer = (ImageView) activity
					.findViewById(R.id.imageView_ring);

			// The button's text from the layout is kept and the team name is placed above it.
			// FlingRunnable later replaces this text once a joker is chosen.
			final TextView nextTeam = (TextView) activity
					.findViewById(R.id.nextTeamButton);

			((TextView) activity.findViewById(R.id.tick_count_text))
					.setText(statechart.getMetadata().getCurrentCorrect() + "");
			((TextView) activity.findViewById(R.id.cross_count_text))
					.setText(statechart.getMetadata().getCurrentTabu() + "");
			((TextView) activity.findViewById(R.id.refresh_count_text))
					.setText(statechart.getMetadata().getCurrentPass() + "");

			((TextView) activity.findViewById(R.id.firstTeamText)).setText(StringUtil.getShort(
					statechart.getMetadata().getTeams().get(0).getName(), 15));
			((TextView) activity.findViewById(R.id.firstTeamScore)).setText(
					statechart.getMetadata().getTeams().get(0).getScore() + "");
			((TextView) activity.findViewById(R.id.secondTeamText)).setText(StringUtil.getShort(
					statechart.getMetadata().getTeams().get(1).getName(), 15));
			((TextView) activity.findViewById(R.id.secondTeamScore))
					.setText(statechart.getMetadata().getTeams().get(1).getScore()
							+ "");

			// With no cards from the last round, the button is made invisible but still takes up
			// its space; showNoJokerScreen uses GONE instead.
			if (statechart.getMetadata().getLastRoundCards().size() == 0)
				((Button) activity.findViewById(R.id.showLastRoundCardsButton))
						.setVisibility(View.INVISIBLE);

			nextTeam.setText(StringUtil.getShort(
					statechart.getMetadata().getCurrentTeamName(), 15)
					+ "\n" + nextTeam.getText().toString());
			((ImageView) activity.findViewById(R.id.rightArrow)).bringToFront();

			initAd();
			
			/* Set an observer on the ImageView in order to get its height & width */
			ViewTreeObserver vto = dialer.getViewTreeObserver();
			// The view has no size until it is laid out, so scaling waits for the first global
			// layout. The listener then removes itself, so the scaled bitmap is built only once.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onGlobalLayout() {
					int dialerHeight = dialer.getHeight();
					int dialerWidth = dialer.getWidth();

					Matrix resize = new Matrix();
					// Both axes are scaled to the shorter side of the view, so the wheel becomes a
					// square of that side whatever the image's shape. A 600 by 800 view with a
					// 1000 by 1000 image gives a factor of 0.6 and a 600 by 600 bitmap, placed
					// with offsets 0 and 100.
					resize.postScale(Math.min(dialerWidth, dialerHeight)
							/ (float) imageOriginal.getWidth(),
							Math.min(dialerWidth, dialerHeight)
									/ (float) imageOriginal.getHeight());
					Bitmap imageScaled = Bitmap.createBitmap(imageOriginal, 0,
							0, imageOriginal.getWidth(),
							imageOriginal.getHeight(), resize, false);

					float translateX = (dialerWidth) / 2
							- imageScaled.getWidth() / 2;
					float translateY = (dialerHeight) / 2
							- imageScaled.getHeight() / 2;

					matrix.postTranslate(translateX, translateY);

					dialer.setImageBitmap(imageScaled);
					dialer.setImageMatrix(matrix);

					// removeGlobalOnLayoutListener is the older name used below API 16; from that
					// level on, removeOnGlobalLayoutListener is used.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						dialer.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					} else {
						dialer.getViewTreeObserver().removeOnGlobalLayoutListener(
								this);
					}
				}
			});
		}

	}

	/** Shows the next turn screen without the joker wheel, or finishes the game */
	public void showNoJokerScreen() {

		// Follows the same flow as showJokerWheel but without the wheel: a finished game
		// dispatches gameFinished, and otherwise the scores and the next team's ready button are
		// shown.
		Configuration croutonConfig = new Configuration.Builder()
				.setDuration(Configuration.DURATION_INFINITE).build();
		Crouton.cancelAllCroutons();

		if (statechart.getMetadata().isGameHalfFinished()) {
			Crouton.makeText(
					activity,
					activity.getString(R.string.game_is_nearly_over),
					Style.INFO).setConfiguration(croutonConfig).show();
		}
		if (statechart.getMetadata().isGameFinished()) {

			statechart.dispatch(TabuEvents.gameFinished);

		} else {
			activity.setContentView(R.layout.activity_next_turn_without_joker);

			Iconify.addIcons((Button) activity.findViewById(R.id.showLastRoundCardsButton));
			
			((TextView) activity.findViewById(R.id.tick_count_text))
					.setText(statechart.getMetadata().getCurrentCorrect() + "");
			((TextView) activity.findViewById(R.id.cross_count_text))
					.setText(statechart.getMetadata().getCurrentTabu() + "");
			((TextView) activity.findViewById(R.id.refresh_count_text))
					.setText(statechart.getMetadata().getCurrentPass() + "");

			((TextView) activity.findViewById(R.id.firstTeamText)).setText(StringUtil.getShort(
					statechart.getMetadata().getTeams().get(0).getName(), 15));
			((TextView) activity.findViewById(R.id.firstTeamScore)).setText(
					statechart.getMetadata().getTeams().get(0).getScore() + "");
			((TextView) activity.findViewById(R.id.secondTeamText)).setText(StringUtil.getShort(
					statechart.getMetadata().getTeams().get(1).getName(), 15));
			((TextView) activity.findViewById(R.id.secondTeamScore))
					.setText(statechart.getMetadata().getTeams().get(1).getScore()
							+ "");

			Button nextTeam = (Button) activity.findViewById(R.id.nextTeamButton);
			// The button text is built here as three lines: the next-team label, the team name
			// passed through StringUtil.getShort with 15, and the ready prompt.
			nextTeam.setText(activity.getString(R.string.next_team) + "\n"
					+ StringUtil.getShort(
							statechart.getMetadata().getCurrentTeamName(), 15)
					+ "\n" + activity.getString(R.string.press_if_ready));

			// GONE removes the button from the layout entirely when the last round had no cards.
			if (statechart.getMetadata().getLastRoundCards().size() == 0)
				((Button) activity.findViewById(R.id.showLastRoundCardsButton))
						.setVisibility(View.GONE);
			
			initAd();

		}

	}

	/**
	 * Reads the game settings from the setup screen and creates the teams
	 */
	public void setVariables() {

		// get team names
		statechart.getMetadata().setFirstTeamName(
				((EditText) activity.findViewById(R.id.firstTeamName))
						.getText().toString());
		// Score and round time are parsed with parseInt, which throws NumberFormatException if
		// those views hold anything but an integer; the increase and decrease methods only ever
		// write integer text into them.
		statechart.getMetadata().setSecondTeamName(
				((EditText) activity.findViewById(R.id.secondTeamName))
						.getText().toString());

		// get game score
		statechart.getMetadata().setGameScore(
				Integer.parseInt(((TextView) activity
						.findViewById(R.id.gameScoreView)).getText()
						.toString()));
		// get round time
		statechart.getMetadata().setRoundTime(
				Integer.parseInt(((TextView) activity
						.findViewById(R.id.roundTimeView)).getText()
						.toString()));

		// create teams
		statechart.getMetadata().setTeams(new ArrayList<Team>());
		// A new list replaces any earlier teams. Index 0 is the first team and index 1 the second,
		// and these are the indexes that decideWhoStarts and the score screens use.
		statechart.getMetadata().getTeams().add(new Team(statechart.getMetadata().getFirstTeamName()));
		statechart.getMetadata().getTeams().add(new Team(statechart.getMetadata().getSecondTeamName()));

	}

	/**
	 * Builds the wheel from the selected jokers and sets the joker mode
	 */
	public void setJokerVariables() {

		boolean allTrue = true;
		boolean jokerMode = false;
		// allTrue stays true only when every joker except NOJOKER is selected. In that case the
		// prebuilt full wheel is used and no joker bitmaps are added.
		for (Joker j : statechart.getMetadata().getJokerList())
			if (!j.isSelected() && j.getId()!=Joker.NOJOKER)
				allTrue = false;

		// Load default wheel
		if (allTrue) {
			// The full wheel image already contains every joker, so no joker bitmaps are added to
			// it.
			jokerMode = true;
			statechart.getMetadata().setWheel(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.all_joker_wheel));
		} else {

			statechart.getMetadata().setWheel(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.wheel));
			for (Joker j : statechart.getMetadata().getJokerList()) {
				if (j.isSelected() && j.getId()!=Joker.NOJOKER) {
					jokerMode = true;
					// On the plain wheel, each selected joker's bitmap is added in joker list
					// order. With no joker selected, no bitmap is added and joker mode stays
					// false.
					statechart.getMetadata().addJokerToWheel(getJokerBitmap(j.getBitmapId()));
				}
			}

		}

		// Joker mode is false only when no joker other than NOJOKER is selected.
		statechart.getMetadata().setJoker(jokerMode);

	}

	/**
	 * Decodes the bitmap of a joker from its drawable resource
	 */
	public Bitmap getJokerBitmap(int drawableId) {

		// Decodes a new bitmap on every call; nothing is cached here.
		return BitmapFactory.decodeResource(activity.getResources(), drawableId);

	}

	/**
	 * A method called for the general quitting functionality
	 */
	public void quit() {

		// Asks for confirmation: the quit button finishes the activity and the back button only
		// closes the dialog.
		android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
				activity);
		helpBuilder.setTitle(R.string.warning);
		helpBuilder.setMessage(R.string.are_you_sure_to_quit);
		helpBuilder.setNegativeButton(R.string.back,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		helpBuilder.setPositiveButton(R.string.quit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});

		AlertDialog helpDialog = helpBuilder.create();
		// The dismiss listener runs after either button and after a cancel, so backPressed is
		// dispatched in every case, including just before the activity finishes.
		helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				statechart.dispatch(TabuEvents.backPressed);

			}

		});
		helpDialog.show();

	}

	/**
	 * Sends the suggested word and its tabu words to the server
	 */
	public void submitWord() {
		((Button) activity.findViewById(R.id.sendWordButton))
				.setClickable(false);

		// The send button was made unclickable first, so the word cannot be sent twice while the
		// request is pending; this method does not make it clickable again.
		EditText anaKelime = (EditText) activity.findViewById(R.id.anaKelime);

		EditText tabuKelime1 = (EditText) activity
				.findViewById(R.id.tabuKelime1);
		EditText tabuKelime2 = (EditText) activity
				.findViewById(R.id.tabuKelime2);
		EditText tabuKelime3 = (EditText) activity
				.findViewById(R.id.tabuKelime3);
		EditText tabuKelime4 = (EditText) activity
				.findViewById(R.id.tabuKelime4);
		EditText tabuKelime5 = (EditText) activity
				.findViewById(R.id.tabuKelime5);

		String anakelimeText = anaKelime.getText().toString();
		String tabuKelime1text = tabuKelime1.getText().toString();
		String tabuKelime2text = tabuKelime2.getText().toString();
		String tabuKelime3text = tabuKelime3.getText().toString();
		String tabuKelime4text = tabuKelime4.getText().toString();
		String tabuKelime5text = tabuKelime5.getText().toString();

		// Fields are joined with commas without any escaping, so a comma typed inside a word adds
		// an extra field to the sent text; empty fields are sent as empty strings.
		String toBeSent = new String(anakelimeText + "," + tabuKelime1text
				+ "," + tabuKelime2text + "," + tabuKelime3text + ","
				+ tabuKelime4text + "," + tabuKelime5text);

		// The handler runs when the asynchronous request completes. Success shows a toast and
		// dispatches wordSubmitted; failure shows a toast, reports the stack trace and response
		// body, then dispatches fail.
		TabuLogClient.submitWord(toBeSent, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				Toast.makeText(activity, R.string.word_submitted,
						Toast.LENGTH_SHORT).show();

				statechart.dispatch(TabuEvents.wordSubmitted);

			}

			public void onFailure(Throwable error, String content) {

				Toast.makeText(activity, R.string.word_submit_error,
						Toast.LENGTH_SHORT).show();
				Reporter.sendReport(Arrays.toString(error.getStackTrace()) + "\n\n"
						+ content);

				statechart.dispatch(TabuEvents.fail);

			}

		});

	}

	/**
	 * Draws the help screen
	 */
	public void drawHelpLayout() {

		// Loads the bundled help page into the layout's WebView with JavaScript enabled.
		activity.setContentView(R.layout.activity_help);

		WebView browser = (WebView) activity.findViewById(R.id.helpWebView);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.loadUrl("file:///android_asset/help.html");
		
		initAd();

	}

	/**
	 * Draws the initial application layout
	 */
	public void drawSetupLayout() {
		// The setup screen sets up icon text for the score and time stepper buttons and for help.
		// It then starts an asynchronous broadcast check that fills a view of this layout when the
		// response arrives.
		activity.setContentView(R.layout.activity_main_tabu);

		Iconify.addIcons((TextView) activity.findViewById(R.id.gameScoreDecreaseButton));
		Iconify.addIcons((TextView) activity.findViewById(R.id.gameScoreIncreaseButton));
		Iconify.addIcons((TextView) activity.findViewById(R.id.roundTimeDecreaseButton));
		Iconify.addIcons((TextView) activity.findViewById(R.id.roundTimeIncreaseButton));
		Iconify.addIcons((TextView) activity.findViewById(R.id.helpButton));
		
		checkBroadcasts();
		
		initAd();

	}

	/**
	 * Checks the broadcast log and displays any relevant messages
	 */
	public void checkBroadcasts() {
		
		TabuLogClient.checkBroadcasts(new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				
				// The view is looked up only when the response arrives. Another layout may be
				// showing by then, and if the view is missing the handler returns without changes.
				final TextView bcastTextView = (TextView) activity.findViewById(R.id.broadcasts);
				
				if (bcastTextView == null) return;
				
				try {
					JSONArray bArray = new JSONArray(response);
					// An empty array leaves the view untouched, so the word count line does not
					// appear either.
					if (bArray.length() > 0){
						
						final StringBuilder sb = new StringBuilder();
						final StringBuilder sbForWeb = new StringBuilder();
						
						try {
							// Entries are read from last to first, and only those whose app field
							// is TABOO are kept. Each one adds a bullet line as plain text for the
							// view and as raw HTML with a line break for the web dialog.
							for (int i = bArray.length() - 1; i >= 0; i--) {
								if (((JSONObject) bArray.get(i)).getString("app").equals("TABOO")) {
									sb.append("\u2022"
											+ Html.fromHtml(
													((JSONObject) bArray.get(i)).getString("logdata"))
													.toString() + " " + "\n");
									sbForWeb.append("\u2022"
											+ ((JSONObject) bArray.get(i)).getString("logdata")
											+ " <br>");
								}
							}
							// The total is the sizes of both decks added together, appended after
							// the broadcasts.
							sb.append("\u2022" + "Now we have a total of "
									+ (statechart.getMetadata().getCards().size() + statechart
											.getMetadata().getNoTabuCards().size()) + " words. "
									+ "\n");
							sbForWeb.append("\u2022" + "Now we have a total of "
									+ (statechart.getMetadata().getCards().size() + statechart
											.getMetadata().getNoTabuCards().size()) + " words."
									+ " <br>");
						} catch (JSONException e) {
							Reporter.sendReport(e.getMessage());
						}
						
						// Whatever was built before a JSON error is still shown, since the inner
						// catch only reports the error and lets execution reach this line.
						bcastTextView.setText(sb.toString());
						bcastTextView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								android.app.AlertDialog.Builder helpBuilder = new android.app.AlertDialog.Builder(
										activity);
								helpBuilder.setTitle("News from Developer");
								helpBuilder.setPositiveButton("Close",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										});

								WebView wv = new WebView(activity);
								wv.setBackgroundColor(Color.TRANSPARENT);
								// The dialog shows the HTML version, which keeps the markup that
								// the plain-text version strips through Html.fromHtml.
								wv.loadData(sbForWeb.toString(), "text/html; charset=UTF-8", null);
								helpBuilder.setView(wv);
								android.app.AlertDialog helpDialog = helpBuilder.create();
								helpDialog.show();
							}
						});
					}
				} catch (JSONException e) {
					Reporter.sendReport(e.getMessage());
				}
			}
			// Failures are only reported, and the setup screen stays without broadcast text.
			public void onFailure(Throwable error, String content) {
				Reporter.sendReport(error.getMessage());
			}
		});
		
	}

	/**
	 * Shows an empty screen while checking that the server is reachable
	 */
	public void suggestSplash() {

		// An empty layout is shown while the server is pinged. Success dispatches success; failure
		// shows a toast and dispatches fail.
		activity.setContentView(R.layout.dummy);
		
		TabuLogClient.ping(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				
				statechart.dispatch(TabuEvents.success);
			}
			public void onFailure(Throwable error, String content) {
				
				Toast.makeText(activity, R.string.word_suggest_error, Toast.LENGTH_SHORT).show();
				statechart.dispatch(TabuEvents.fail);
			}
		});

	}

	/**
	 * Shows the word suggestion screen
	 */
	public void suggestWord() {

		activity.setContentView(R.layout.activity_suggest);
		initAd();
	}

	/**
	 * Moves the round time up in steps of 5 with no upper limit. Reaching exactly 15 turns the
	 * decrease button back on after decreaseRoundTime disabled it at 10.
	 */
	public void increaseRoundTime() {
		TextView roundTime = (TextView) activity.findViewById(R.id.roundTimeView);
		int oldRoundTime = Integer.parseInt(roundTime.getText().toString());
		int newRoundTime = oldRoundTime + 5;
		roundTime.setText(newRoundTime + "");
		if (newRoundTime == 15) {
			((Button) activity.findViewById(R.id.roundTimeDecreaseButton))
					.setClickable(true);
		}
	}

	/**
	 * For example, 15 minus 5 gives 10, which disables the decrease button until an increase
	 * brings the value back to 15.
	 */
	public void decreaseRoundTime() {
		TextView roundTime = (TextView) activity.findViewById(R.id.roundTimeView);
		int oldRoundTime = Integer.parseInt(roundTime.getText().toString());
		int newRoundTime = oldRoundTime - 5;
		roundTime.setText(newRoundTime + "");
		if (newRoundTime == 10) {
			((Button) activity.findViewById(R.id.roundTimeDecreaseButton))
					.setClickable(false);
		}
	}

	/**
	 * Game score moves in steps of 5. Reaching exactly 10 turns the decrease button back on after
	 * decreaseGameScore disabled it at 5.
	 */
	public void increaseGameScore() {
		TextView gameScore = (TextView) activity.findViewById(R.id.gameScoreView);
		int oldGameScore = Integer.parseInt(gameScore.getText().toString());
		int newGameScore = oldGameScore + 5;
		gameScore.setText(newGameScore + "");
		if (newGameScore == 10) {
			((Button) activity.findViewById(R.id.gameScoreDecreaseButton))
					.setClickable(true);
		}
	}

	/**
	 * For example, 10 minus 5 gives 5, which disables the decrease button, so these buttons never
	 * take the score below 5.
	 */
	public void decreaseGameScore() {
		TextView gameScore = (TextView) activity.findViewById(R.id.gameScoreView);
		int oldGameScore = Integer.parseInt(gameScore.getText().toString());
		int newGameScore = oldGameScore - 5;
		gameScore.setText(newGameScore + "");
		if (newGameScore == 5) {
			((Button) activity.findViewById(R.id.gameScoreDecreaseButton))
					.setClickable(false);
		}
	}

	/**
	 * Adds all the available jokers with their wheel angles
	 */
	public void initializeJokers() {

		// The list is filled only when it is empty, so later calls keep the existing jokers and
		// their selection. Each joker gets an inclusive angle range on the wheel image. The ranges
		// do not overlap and leave gaps such as 102.5 to 128.6 and 322.5 to 360, where a stopped
		// spin falls back to NOJOKER.
		if (statechart.getMetadata().getJokerList().size() == 0) {

			statechart.getMetadata().addToJokerList(new Joker(Joker.DOUBLETIME, activity.getResources().getString(R.string.joker_doubletime),
					R.drawable.doubletime, 265.6F, 296.5F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.HALFTIME, activity.getResources().getString(R.string.joker_halftime),
					R.drawable.halftime, 0F, 31F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.HERKES, activity.getResources().getString(R.string.joker_herkes),
					R.drawable.herkes, 296.6F, 322.5F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.STATUE, activity.getResources().getString(R.string.joker_heykel),
					R.drawable.statue, 128.6F, 150.0F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.TEKKISI, activity.getResources().getString(R.string.joker_tekkisi),
					R.drawable.tekkisi, 189.6F, 219.5F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.TURNOVER, activity.getResources().getString(R.string.joker_turnover),
					R.drawable.turnover, 172.6F, 189.5F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.INFPASS, activity.getResources().getString(R.string.joker_infpass),
					R.drawable.infinitepass, 75.1F, 102.5F));
			statechart.getMetadata().addToJokerList(new Joker(Joker.NOTABU, activity.getResources().getString(R.string.joker_notabu),
					R.drawable.notabu, 245.6F, 265.5F));
			// NOJOKER has no drawable and a high angle below its low angle, so no rotation can lie
			// in its range.
			statechart.getMetadata().addToJokerList(new Joker(Joker.NOJOKER, activity.getResources().getString(R.string.joker_nojoker),
					0F,-1F));

		}

	}

}
