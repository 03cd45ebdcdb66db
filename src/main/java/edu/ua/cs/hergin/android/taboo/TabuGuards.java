/*
 * Holds statechart guards, each comparing one TabuMetadata flag with an expected boolean fixed at
 * construction. The same class can then test either branch, for example new JokerGuard(false) for
 * the no-joker path.
 */
package edu.ua.cs.hergin.android.taboo;

import edu.ua.cs.hergin.android.statecharts.Guard;
import edu.ua.cs.hergin.android.statecharts.Metadata;
import edu.ua.cs.hergin.android.statecharts.Parameter;

public class TabuGuards {

	/**
	 * These are inner classes, not static ones, so creating one needs an enclosing TabuGuards
	 * instance.
	 */
	class JokerGuard implements Guard {
		
		boolean jokerValue;
		
		public JokerGuard(boolean j) {
			jokerValue = j;
		}

		@Override
		public boolean check(Metadata data, Parameter param) {
			// The cast throws ClassCastException if the statechart was given any Metadata other
			// than TabuMetadata. The parameter is not used.
			return ((TabuMetadata)data).isJoker() == jokerValue;
		}
		
	}
	
	class HerkesJokerGuard implements Guard {
		
		boolean jokerValue;
		
		public HerkesJokerGuard(boolean j) {
			jokerValue = j;
		}

		@Override
		public boolean check(Metadata data, Parameter param) {
			return ((TabuMetadata)data).isHerkesJoker() == jokerValue;
		}
		
	}
	
	class GameFinishedGuard implements Guard {
		
		boolean gameFinished;
		
		public GameFinishedGuard(boolean g) {
			gameFinished = g;
		}

		@Override
		public boolean check(Metadata data, Parameter param) {
			return ((TabuMetadata)data).isGameFinished() == gameFinished;
		}
		
	}
	
}
