/*
 * Hosts a taboo word game whose screens and flow are driven by a statechart. onCreate builds the
 * guards, creates the statechart and the GuiController, loads the jokers, wires every state and
 * transition, and only then starts the statechart. States and transitions get actions from
 * TabuActions.getAction with the shared handler, whose callback turns each message code into one
 * GuiController call. Button callbacks either dispatch events into the statechart or change its
 * metadata directly and refresh the views. onStop pauses a running round, and onDestroy saves each
 * card's used count to shared preferences.
 */
package edu.ua.cs.hergin.android.taboo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import edu.ua.cs.hergin.android.statecharts.HierarchicalState;
import edu.ua.cs.hergin.android.statecharts.PseudoState;
import edu.ua.cs.hergin.android.statecharts.State;
import edu.ua.cs.hergin.android.statecharts.Statechart;
import edu.ua.cs.hergin.android.statecharts.TimeoutEvent;
import edu.ua.cs.hergin.android.statecharts.Transition;
import edu.ua.cs.hergin.android.taboo.model.Card;
import edu.ua.cs.hergin.android.taboo.model.ExtendableAction;
import edu.ua.cs.hergin.android.taboo.model.Joker;
import edu.ua.cs.hergin.android.taboo.utils.Constants;

import java.util.Arrays;

public class MainTabu extends Activity {

    /**
     * The statechart that represents the application.
     */
    private Statechart statechart;

    /**
     * Created in onCreate right after the statechart; the handler callback and every button method
     * delegate to it, so it must exist before any message or click arrives.
     */
    private GuiController guiController;

    /**
     * Outer instance for the JokerGuard and HerkesJokerGuard inner classes; initializeStatechart
     * creates them with tabuGuards.new, so this field must be set before it runs.
     */
    private TabuGuards tabuGuards;

    /**
     * The handler to accept messages from other threads to modify layouts.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what holds one of the TabuActions codes, the same constants passed to getAction
            // together with this handler; each code calls exactly one GuiController method.
            switch (msg.what) {
                // The four score and round-time codes are the ones attached to the idle self-loop
                // transitions, so they arrive while the setup screen stays in idle.
                case TabuActions.IncreaseGameScore:
                    guiController.increaseGameScore();
                    break;

                case TabuActions.DecreaseGameScore:
                    guiController.decreaseGameScore();
                    break;

                case TabuActions.IncreaseRoundTime:
                    guiController.increaseRoundTime();
                    break;

                case TabuActions.DecreaseRoundTime:
                    guiController.decreaseRoundTime();
                    break;

                case TabuActions.Help:
                    guiController.drawHelpLayout();
                    break;

                case TabuActions.DrawSetupLayout:
                    guiController.drawSetupLayout();
                    break;

                case TabuActions.SuggestSplash:
                    guiController.suggestSplash();
                    break;

                case TabuActions.SuggestWord:
                    guiController.suggestWord();
                    break;

                case TabuActions.ShowGameScreen:
                    guiController.showGameScreen();
                    break;

                case TabuActions.RollWheel:
                    guiController.rollWheel();
                    break;

                case TabuActions.InGameSetup:
                    guiController.inGameSetup();
                    break;

                case TabuActions.Timer:
                    guiController.timer();
                    break;

                case TabuActions.Mola:
                    guiController.mola();
                    break;

                // Quit is shared by three states: quit, quitInGame and quitAfterFinish all use
                // this code.
                case TabuActions.Quit:
                    guiController.quit();
                    break;

                // GameFinished is attached to the two transitions into gameFinished rather than to
                // a state, so it runs when either start screen receives gameFinished.
                case TabuActions.GameFinished:
                    guiController.gameFinished();
                    break;

                case TabuActions.SubmitWord:
                    guiController.submitWord();
                    break;

                case TabuActions.LastHandCards:
                    guiController.showLastHandCards();
                    break;

                case TabuActions.ShowJokerWheel:
                    guiController.showJokerWheel();
                    break;

                case TabuActions.ShowNoJokerScreen:
                    guiController.showNoJokerScreen();
                    break;

                case TabuActions.ShowHerkesJokerScreen:
                    guiController.showHerkesJokerScreen();
                    break;
                // Codes not listed here are ignored.
                default:
                    break;

            }
            // Returning false lets the Handler go on to its own handleMessage, which the base
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Gets the statechart of this application.
     *
     * @return statechart of this application
     */
    public Statechart getStatechart() {
        // Returns the instance created in createStatechart during onCreate.
        return statechart;
    }

    /**
     * Creates a new instance of this application activity and initializes any
     * other required objects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards come first because the transitions built in initializeStatechart need this outer
        // instance.
        tabuGuards = new TabuGuards();

        this.createStatechart();

        // The controller needs the statechart, so it is created only after createStatechart.
        guiController = new GuiController(this, statechart);
        // This runs before initializeStatechart, which reads the events of every joker to build
        // the wheel transitions.
        guiController.initializeJokers();
        this.initializeStatechart();
        // Starting happens last, once every state and transition exists; the start pseudo-state
        // then leads on through loadCards and drawSetupLayout into idle.
        statechart.start();
    }

    /**
     * Method to create the statechart.
     */
    private void createStatechart() {
        // The statechart's name comes from the app_name string resource.
        try {
            statechart = new Statechart(getResources()
                    .getString(R.string.app_name));

        } catch (Exception e) {
            // On failure the user sees a short toast, the stack trace is reported and printed, and
            // the activity is finished.
            Toast.makeText(this, R.string.statechart_problem, Toast.LENGTH_SHORT)
                    .show();
            // Arrays.toString turns the StackTraceElement array into one bracketed,
            // comma-separated string for the report.
            Reporter.sendReport(Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Method to initialize the statechart.
     */
    private void initializeStatechart() {
        // Every state is built before any transition, because each Transition takes both of its
        // endpoint states; one try block covers the whole graph, so any exception ends setup
        // through the catch below.
        try {
            // Initialize the composite/basic states of the statechart.
            PseudoState start = new PseudoState("start", statechart,
                    PseudoState.START);
            State drawSetupLayout = new State("drawSetupLayout",
                    statechart,
                    null,
                    TabuActions
                            .getAction(TabuActions.DrawSetupLayout, handler),
                    null);
            // idle has no action; it is the hub that waits for setup events such as startGame,
            // help, suggestWordStart and the score and round-time adjustments.
            State idle = new State("idle", statechart,
                    null,
                    null,
                    null);
            // Entered by backPressed from idle, and left again to idle by a second backPressed.
            State quit = new State("quit", statechart,
                    null,
                    TabuActions.getAction(TabuActions.Quit, handler),
                    null);

            // The registered name is "loadCard", which is the string getStateByName would need.
            // Its action calls guiController.loadCards directly instead of posting a handler
            // message.
            State loadCards = new State("loadCard", statechart,
                    null,
                    new ExtendableAction() {
                        @Override
                        public void doIt() {
                            guiController.loadCards();
                        }
                    },
                    null);

            // Suggest a word composite state
            HierarchicalState suggest = new HierarchicalState("suggest",
                    statechart,
                    null,
                    null,
                    null);
            // suggest is a composite state; this pseudo-state and the three states below take
            // suggest as their parent, so they live inside it.
            PseudoState suggestStart = new PseudoState("suggestStart",
                    suggest,
                    PseudoState.START);
            // Registered under the name "suggestWordStart", not under the variable's name.
            State suggestSplash = new State("suggestWordStart",
                    suggest,
                    null,
                    TabuActions.getAction(TabuActions.SuggestSplash, handler),
                    null);
            State suggestWord = new State("suggestWord",
                    suggest,
                    null,
                    TabuActions.getAction(TabuActions.SuggestWord, handler),
                    null);
            State submitWord = new State("submitWord",
                    suggest,
                    null,
                    TabuActions.getAction(TabuActions.SubmitWord, handler),
                    null);

            // Shows the help screen; backPressed leaves it for drawSetupLayout, which then flows
            // back to idle.
            State help = new State("help", statechart,
                    null,
                    TabuActions.getAction(TabuActions.Help, handler),
                    null);
            // Start screen for games with jokers; its ShowJokerWheel action draws the wheel, and
            // the rollWheel event moves on to rollWheel.
            State startGameWithJoker = new State("startGameWithJoker",
                    statechart,
                    null,
                    TabuActions.getAction(TabuActions.ShowJokerWheel, handler),
                    null);
            // Start screen for games without jokers; roundStart leads straight to showGameScreen.
            State startGameWithoutJoker = new State("startGameWithoutJoker",
                    statechart,
                    null,
                    TabuActions.getAction(TabuActions.ShowNoJokerScreen, handler),
                    null);
            State showGameScreen = new State("showGameScreen",
                    statechart,
                    null,
                    TabuActions.getAction(TabuActions.ShowGameScreen, handler),
                    null);
            // Reached from the HERKES wheel result, or from mola while HerkesJokerGuard(true)
            // holds; it then falls through to inGameSetup.
            State showHerkesJokerScreen = new State("showHerkesJokerScreen",
                    statechart,
                    null,
                    TabuActions.getAction(TabuActions.ShowHerkesJokerScreen, handler),
                    null);
            // Shared entry into a running round, from both showGameScreen and
            // showHerkesJokerScreen; an event-free transition moves it on to timer.
            State inGameSetup = new State("inGameSetup", statechart,
                    null,
                    TabuActions.getAction(TabuActions.InGameSetup, handler),
                    null);
            State timer = new State("timer", statechart,
                    null, TabuActions.getAction(TabuActions.Timer, handler),
                    null);
            // Pause state, entered from timer by the mola event.
            State mola = new State("mola", statechart,
                    null, TabuActions.getAction(TabuActions.Mola, handler),
                    null);
            State quitInGame = new State("quitInGame", statechart,
                    null,
                    TabuActions.getAction(TabuActions.Quit, handler),
                    null);
            // No action of its own; the transitions into it carry the GameFinished action instead.
            State gameFinished = new State("gameFinished", statechart,
                    null, null,
                    null);
            State rollWheel = new State("rollWheel", statechart,
                    null,
                    TabuActions.getAction(TabuActions.RollWheel, handler),
                    null);
            // Entered by backPressed from gameFinished; a second backPressed returns to
            // gameFinished.
            State quitAfterFinish = new State("quitAfterFinish", statechart,
                    null,
                    TabuActions.getAction(TabuActions.Quit, handler),
                    null);
            State lastHandCards = new State("lastHandCards", statechart,
                    null,
                    TabuActions
                            .getAction(TabuActions.LastHandCards, handler),
                    null);

            // Initialize the transitions of the statechart.

            // Simple transitions
            new Transition(start, loadCards);
            // loadCards needs no event, so the setup screen is drawn right after the cards are
            // loaded.
            new Transition(loadCards, drawSetupLayout);

            // BackPressed for normal mode
            new Transition(drawSetupLayout, idle);
            // backPressed toggles between idle and quit; the quit state's Quit action does the
            // rest.
            new Transition(idle, quit, TabuEvents.backPressed);
            new Transition(quit, idle, TabuEvents.backPressed);

            // startGame forks on JokerGuard: the guard built with true leads to the joker start
            // screen, the one built with false to the no-joker screen.
            new Transition(idle, startGameWithJoker, TabuEvents.startGame,
                    tabuGuards.new JokerGuard(true));
            new Transition(idle, startGameWithoutJoker, TabuEvents.startGame,
                    tabuGuards.new JokerGuard(false));

            //Last Hand Cards
            new Transition(startGameWithJoker, lastHandCards, TabuEvents.lastHandCards);
            // Either start screen can show the last hand's cards.
            new Transition(startGameWithoutJoker, lastHandCards,
                    TabuEvents.lastHandCards);

            // backPressed from the last-hand view goes back to whichever start screen the
            // JokerGuard pair selects.
            new Transition(lastHandCards, startGameWithJoker,
                    TabuEvents.backPressed, tabuGuards.new JokerGuard(true));
            new Transition(lastHandCards, startGameWithoutJoker,
                    TabuEvents.backPressed, tabuGuards.new JokerGuard(false));

            //Wheel
            new Transition(startGameWithJoker, rollWheel, TabuEvents.rollWheel,
                    new ExtendableAction() {
                        @Override
                        public void doIt() {
                            // Last-round data is reset as the wheel is entered.
                            statechart.getMetadata().resetLastRoundVariables();
                        }
                    });
            // Each joker event leads out of rollWheel. TURNOVER finishes the round and returns to
            // startGameWithJoker. HERKES sets the herkes joker and opens its screen. HALFTIME and
            // DOUBLETIME halve and double the round time. NOTABU and INFPASS set no-tabu and
            // infinite pass. NOJOKER, STATUE and TEKKISI go to the game screen with no action.
            new Transition(rollWheel, startGameWithJoker,
                    statechart.getMetadata().getJoker(Joker.TURNOVER)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().finishRound();
                }
            });
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.NOJOKER)
                            .getEvent());
            new Transition(rollWheel, showHerkesJokerScreen,
                    statechart.getMetadata().getJoker(Joker.HERKES)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().setHerkesJoker(true);
                }
            });
            // Like showGameScreen, the Herkes screen needs no event to move on to inGameSetup.
            new Transition(showHerkesJokerScreen, inGameSetup);
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.HALFTIME)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().halfRoundTime();
                }
            });
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.DOUBLETIME)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().doubleRoundTime();
                }
            });
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.STATUE)
                            .getEvent());
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.NOTABU)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().setNoTabuJoker(true);
                }
            });
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.INFPASS)
                            .getEvent(), new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().setInfinitePass(true);
                }
            });
            new Transition(rollWheel, showGameScreen,
                    statechart.getMetadata().getJoker(Joker.TEKKISI)
                            .getEvent());

            // Event-free step from the game screen into setup, which then enters timer.
            new Transition(showGameScreen, inGameSetup);

            //Timer

            new Transition(inGameSetup, timer);
            // Self-loop on a TimeoutEvent built with 1000. Its own UUID means only this instance
            // matches, so other timeout events cannot fire it.
            new Transition(timer, timer, new TimeoutEvent(1000));
            // The mola event pauses a running round.
            new Transition(timer, mola, TabuEvents.mola);

            // Both backPressed here and mola at 565 resume the round; HerkesJokerGuard chooses the
            // Herkes screen when built with true, otherwise the plain game screen. Either way the
            // round returns through inGameSetup to timer.
            new Transition(mola, showGameScreen, TabuEvents.backPressed,
                    tabuGuards.new HerkesJokerGuard(false));
            new Transition(mola, showHerkesJokerScreen, TabuEvents.backPressed,
                    tabuGuards.new HerkesJokerGuard(true));

            new Transition(mola, showGameScreen, TabuEvents.mola,
                    tabuGuards.new HerkesJokerGuard(false));
            // Since mola both enters and leaves this state, dispatching it from mola resumes play;
            // onStop relies on that.
            new Transition(mola, showHerkesJokerScreen, TabuEvents.mola,
                    tabuGuards.new HerkesJokerGuard(true));

            // nextTurn finishes the round before returning to the start screen the joker guard
            // picks.
            new Transition(timer, startGameWithJoker, TabuEvents.nextTurn,
                    tabuGuards.new JokerGuard(true), new ExtendableAction() {
                // Runs on the transition to the joker start screen, so the round is finished
                // before that screen appears.
                @Override
                public void doIt() {
                    statechart.getMetadata().finishRound();
                }
            });
            new Transition(timer, startGameWithoutJoker, TabuEvents.nextTurn,
                    tabuGuards.new JokerGuard(false), new ExtendableAction() {
                // Same finishRound call, for the path back to the no-joker start screen.
                @Override
                public void doIt() {
                    statechart.getMetadata().finishRound();
                }
            });

            // Without jokers there is no wheel, so last-round data is reset here instead of on the
            // way into rollWheel.
            new Transition(startGameWithoutJoker, showGameScreen,
                    TabuEvents.roundStart, new ExtendableAction() {
                @Override
                public void doIt() {
                    statechart.getMetadata().resetLastRoundVariables();
                }
            });
            // Both start screens reach gameFinished through the GameFinished action.
            new Transition(startGameWithJoker, gameFinished,
                    TabuEvents.gameFinished,
                    TabuActions.getAction(TabuActions.GameFinished, handler));
            new Transition(startGameWithoutJoker, gameFinished,
                    TabuEvents.gameFinished,
                    TabuActions.getAction(TabuActions.GameFinished, handler));
            // backPressed toggles between gameFinished and quitAfterFinish, whose Quit action runs
            // on entry.
            new Transition(gameFinished, quitAfterFinish,
                    TabuEvents.backPressed);
            new Transition(quitAfterFinish, gameFinished,
                    TabuEvents.backPressed);

            // Round Properties

            new Transition(idle, idle, TabuEvents.increaseRoundTime,
                    TabuActions.getAction(TabuActions.IncreaseRoundTime, handler));
            // With the loop above, these idle self-loops run the setup adjustments without leaving
            // idle.
            new Transition(idle, idle, TabuEvents.decreaseRoundTime,
                    TabuActions.getAction(TabuActions.DecreaseRoundTime, handler));
            new Transition(idle, idle, TabuEvents.increaseGameScore,
                    TabuActions.getAction(TabuActions.IncreaseGameScore, handler));
            new Transition(idle, idle, TabuEvents.decreaseGameScore,
                    TabuActions.getAction(TabuActions.DecreaseGameScore, handler));

            // Suggest Word House
            new Transition(suggest, suggestStart);
            // Event-free step, so entering the suggest flow shows the splash first.
            new Transition(suggestStart, suggestSplash);
            // suggestWordStart is the only transition into suggest here; with the two event-free
            // steps above it ends in suggestSplash.
            new Transition(idle, suggest, TabuEvents.suggestWordStart);

            // fail and backPressed (at 630) are declared on the composite suggest itself and lead
            // to drawSetupLayout.
            new Transition(suggest, drawSetupLayout, TabuEvents.fail);

            // success moves from the splash to the word form.
            new Transition(suggestSplash, suggestWord, TabuEvents.success);
            new Transition(suggestWord, submitWord, TabuEvents.submitWord);
            // submitWord and wordSubmitted loop between the form and the submit step, so several
            // words can be sent in one visit.
            new Transition(submitWord, suggestWord, TabuEvents.wordSubmitted);

            new Transition(suggest, drawSetupLayout, TabuEvents.backPressed);

            // Help House
            new Transition(idle, help, TabuEvents.help);
            new Transition(help, drawSetupLayout, TabuEvents.backPressed);


            // During a round, backPressed opens quitInGame, and a second backPressed returns to
            // timer.
            new Transition(timer, quitInGame, TabuEvents.backPressed);

            new Transition(quitInGame, timer, TabuEvents.backPressed);

        } catch (Exception e) {
            // Same failure handling as in createStatechart.
            Toast.makeText(this, R.string.statechart_problem, Toast.LENGTH_SHORT)
                    .show();
            Reporter.sendReport(Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        // mola both pauses and resumes the round, so it is dispatched only when mola is not
        // already active; otherwise going to the background would resume play.
        if (!statechart.getMetadata().isActive(statechart.getStateByName("mola"))) {
            statechart.dispatch(TabuEvents.mola);
        }
        super.onStop();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        // Counts are kept in the private preferences file named by Constants.PREF_NAME.
        settings = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
        editor = settings.edit();
        // A null or empty list writes nothing; otherwise each card's used count goes under
        // "UsedCount" plus the card's id.
        if (statechart.getMetadata().getCards() == null || statechart.getMetadata().getCards().size() == 0) {
            // Cant save
        } else {
            for (Card card : statechart.getMetadata().getCards()) {
                editor.putInt("UsedCount" + card.getId(), card.getUsedCount());
            }
        }
        if (statechart.getMetadata().getNoTabuCards() == null || statechart.getMetadata().getNoTabuCards().size() == 0) {
            // Cant save
        } else {
            // No-tabu cards share the same key prefix, so an id found in both lists ends up with
            // the value written here.
            for (Card card : statechart.getMetadata().getNoTabuCards()) {
                editor.putInt("UsedCount" + card.getId(), card.getUsedCount());
            }
        }
        // commit writes the preferences synchronously, before the activity is torn down.
        editor.commit();
        super.onDestroy();
    }

    public void nextLastCard(View v) {
        // Advances the last-hand index with wrap-around, e.g. with 5 cards counter 4 becomes 0.
        // The last-round list must be non-empty, since a modulo by zero throws.
        statechart.getMetadata().setCounter(
                (statechart.getMetadata().getCounter() + 1) % statechart.getMetadata().getLastRoundCards().size());
        guiController.showOneLastHandCard();
    }

    public void previousLastCard(View v) {
        // Adding size before the modulo keeps the result non-negative, because Java's % keeps the
        // sign of the dividend: counter 0 with 5 cards gives (0 - 1 + 5) % 5 = 4.
        statechart.getMetadata().setCounter(
                (statechart.getMetadata().getCounter() - 1 + statechart.getMetadata().getLastRoundCards().size())
                        % statechart.getMetadata().getLastRoundCards().size());
        guiController.showOneLastHandCard();
    }

    public void showSelectJokers(View v) {
        guiController.showSelectJokers();
    }

    public void selectAllJokers(View v) {
        // The joker list is found from the root of the clicked view; every item is checked here,
        // and unchecked in selectNoJokers.
        ListView listView = (ListView) v.getRootView().findViewById(R.id.jokertype_listview);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, true);
        }
    }

    public void selectNoJokers(View v) {
        ListView listView = (ListView) v.getRootView().findViewById(R.id.jokertype_listview);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, false);
        }
    }

    public void tabuButtonClicked(View v) {
        // Counters change first, so the refreshed labels and card show the new values.
        statechart.getMetadata().increaseCurrentTabu();
        guiController.refreshLabels();
        guiController.refreshCard();
    }

    public void correctButtonClicked(View v) {
        statechart.getMetadata().increaseCurrentCorrect();
        guiController.refreshLabels();
        guiController.refreshCard();
    }

    public void secondTeamCorrectButtonClicked(View v) {
        // Scores a point for the other team and then refreshes like the other buttons.
        statechart.getMetadata().increaseOtherTeamScore();
        guiController.refreshLabels();
        guiController.refreshCard();
    }

    public void refreshButtonClicked(View v) {
        statechart.getMetadata().increaseCurrentPass();
        guiController.refreshLabels();
        guiController.refreshCard();
        // The refresh button is disabled when the pass count equals Constants.getRefreshCount()
        // exactly, e.g. after the third pass if that returns 3. This check is skipped while the
        // infinite-pass joker is set.
        if (!statechart.getMetadata().isInfinitePass() &&
                statechart.getMetadata().getCurrentPass() == Constants.getRefreshCount()) {
            guiController.disableRefreshButton();
        }
    }

    public void refreshCardDesignClicked(View v) {
        guiController.refreshCardDesignRandomly();
    }

    public void rollWheel(View v) {
        // The only transition shown for this event leaves startGameWithJoker.
        statechart.dispatch(TabuEvents.rollWheel);
    }

    public void sendWord(View v) {
        // Reads the main word and the five taboo words from the form's fields.
        String anakelimeText = ((EditText) findViewById(R.id.anaKelime)).getText().toString();
        String tabuKelime1text = ((EditText) findViewById(R.id.tabuKelime1)).getText().toString();
        String tabuKelime2text = ((EditText) findViewById(R.id.tabuKelime2)).getText().toString();
        String tabuKelime3text = ((EditText) findViewById(R.id.tabuKelime3)).getText().toString();
        String tabuKelime4text = ((EditText) findViewById(R.id.tabuKelime4)).getText().toString();
        String tabuKelime5text = ((EditText) findViewById(R.id.tabuKelime5)).getText().toString();

        // All six fields must be non-empty; otherwise an info Crouton asks for every word and no
        // event is sent.
        if (anakelimeText.isEmpty() || tabuKelime1text.isEmpty() || tabuKelime2text.isEmpty() || tabuKelime3text.isEmpty() || tabuKelime4text.isEmpty() || tabuKelime5text.isEmpty()) {
            Crouton.makeText(this, R.string.fill_all_words, Style.INFO).show();
        } else {
            // submitWord moves suggestWord to submitWord, whose action runs the controller's
            // submit step.
            statechart.dispatch(TabuEvents.submitWord);
        }
    }

    public void startGame(View v) {
        // Sets the game variables and then decides which team starts; this method dispatches no
        // event itself.
        guiController.setVariables();
        guiController.decideWhoStarts();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the activity directly; every
        // press becomes a backPressed event, and leaving goes through the quit states.
        statechart.dispatch(TabuEvents.backPressed);
    }

    public void showTabuFun(View v) {
    }

}
