/*
 * Gives every game action its own int code, and getAction pairs a code with an Android Handler to
 * make a GenericAction. The codes run 1–12, 14–17 and 22–27, so they are not contiguous and cannot
 * be used as array indexes.
 */
package edu.ua.cs.hergin.android.taboo;

import android.os.Handler;

import edu.ua.cs.hergin.android.taboo.model.GenericAction;

public class TabuActions {

	public static final int DrawSetupLayout = 1;
	public static final int IncreaseGameScore = 2;
	public static final int DecreaseRoundTime = 3;
	public static final int IncreaseRoundTime = 4;
	public static final int DecreaseGameScore = 5;
	public static final int SuggestSplash = 6;
	public static final int SuggestWord = 7;
	public static final int Quit = 8;
	public static final int Help = 9;
	public static final int SubmitWord = 10;
	public static final int ShowJokerWheel = 11;
	public static final int ShowNoJokerScreen = 12;
	public static final int ShowGameScreen = 14;
	public static final int InGameSetup = 15;
	public static final int Timer = 16;
	public static final int Mola = 17;
	public static final int ShowHerkesJokerScreen = 22;
	public static final int LastHandCards = 23;
	public static final int ResetLastHandCards = 24;
	public static final int GameFinished = 25;
	public static final int RollWheel = 26;
	public static final int InfinitePass = 27;
	/**
	 * Each call builds a new GenericAction from the code and the handler, and nothing is cached,
	 * so two calls with the same arguments give two separate objects.
	 */
	public static GenericAction getAction(int actCode,Handler h) {return new GenericAction(actCode,h);}
	
	
	
}
