/*
 * Holds the whole mutable game state that the statechart's guards and actions share: settings, the
 * two teams, per-round counters, the round timer, joker state and the end-of-game flags. A round
 * goes through increaseCurrent* calls and decreaseTime, then finishRound, which scores it and
 * switches teams. The caller must reset the counters separately through resetCurrents or
 * resetLastRoundVariables.
 */
package edu.ua.cs.hergin.android.taboo;

import android.graphics.Bitmap;

import edu.ua.cs.hergin.android.statecharts.Metadata;
import edu.ua.cs.hergin.android.taboo.model.Card;
import edu.ua.cs.hergin.android.taboo.model.Joker;
import edu.ua.cs.hergin.android.taboo.model.Team;
import edu.ua.cs.hergin.android.taboo.utils.Constants;
import edu.ua.cs.hergin.android.taboo.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TabuMetadata extends Metadata {
	
	// configuration variables
	boolean joker = true;
	String firstTeamName, secondTeamName;
	int roundTime, originalRoundTime, gameScore;
	
	int currentTabu, currentCorrect, currentPass;
	List<Team> teams;
	List<Card> lastRoundCards;
	/**
	 * currentTeam, starterTeam and winner are team indexes that the modulo-2 arithmetic keeps at 0
	 * or 1, so the teams list must hold exactly two entries before scoring begins.
	 */
	int currentTeam, currentTime, starterTeam, winner;
	List<Card> cards;
	Card lastCard;
	boolean herkesJoker, gameFinished,gameHalfFinished, infinitePass, noTabuJoker;
	
	Bitmap wheel;
	List<Joker> jokerList;
	List<Card> noTabuCards;
	/**
	 * counter is set only through setCounter and cleared by resetLastRoundVariables; this class
	 * does nothing else with it.
	 */
	int counter;
	
	/**
	 * The teams list starts empty, so the getters that index into it fail until setTeams supplies
	 * the two teams.
	 */
	public TabuMetadata() {
		joker = true;
		firstTeamName = "First Team";
		secondTeamName = "Second Team";
		roundTime = Constants.getDefaultRoundTime();
		originalRoundTime = roundTime;
		gameScore = Constants.getDefaultMatchScore();
		currentTabu = 0;
		currentCorrect = 0;
		currentPass = 0;
		teams = new ArrayList<Team>();
		lastRoundCards = new ArrayList<Card>();
		currentTeam = 0;
		starterTeam = 0;
		cards = new ArrayList<Card>();
		noTabuCards = new ArrayList<Card>();
		noTabuJoker = false;
		currentTime = roundTime;
		lastCard = null;
		herkesJoker = false;
		wheel = null;
		infinitePass = false;
		jokerList = new ArrayList<Joker>();
		
		counter = 0;
		gameFinished = false;
		gameHalfFinished = false;
	}
	
	public Team getWinner() {
		return teams.get(winner);
	}
	
	public Team getLoser() {
		// The other index of the two, for example a winner of 1 gives (1+1)%2 = 0.
		return teams.get((winner+1) % 2);
	}
	
	/**
	 * Builds an array one shorter than the list and skips position NOJOKER (8). This fits a list
	 * whose NOJOKER entry is last: with 9 jokers the array has length 8 and indexes 0–7 are
	 * filled. An empty list asks for a negative array size.
	 */
	public String[] populateJokerNames() {
		String[] res = new String[jokerList.size()-1];
		for (int i = 0; i < jokerList.size(); i++) if (i!=Joker.NOJOKER)res[i] = jokerList.get(i).getName();
		return res;
	}
	
	public void addJokerToWheel(Bitmap b) {
		// Draws the joker image over the wheel bitmap built so far, so the wheel builds up one
		// joker per call.
		wheel = ImageUtil.overlay(wheel, b);
	}
	
	public void addToJokerList(Joker j) {
		jokerList.add(j);
	}
	
	public Joker getJoker(int id) {return jokerList.get(id);}
	
	public void increaseOtherTeamScore() {
		// Counts as one correct answer with no taboo for the team that is not playing, so that
		// team's score goes up by 1.
		teams.get((currentTeam+1) %2).addScore(1, 0);
	}
	
	public void increaseCurrentCorrect() {
		currentCorrect++;
	}
	
	public void increaseCurrentTabu() {
		currentTabu++;
	}
	
	public void increaseCurrentPass() {
		currentPass++;
	}
	
	
	
	public void resetRoundTime() {
		roundTime = originalRoundTime;
		currentTime = roundTime;
	}
	
	/**
	 * Doubles the current roundTime rather than the original. originalRoundTime is left alone, so
	 * resetRoundTime in finishRound undoes the joker at the end of the round.
	 */
	public void doubleRoundTime() {
		roundTime *= 2;
		currentTime = roundTime;
	}
	
	
	
	
	public void halfRoundTime() {
		// Integer division rounds down, for example 45 becomes 22.
		roundTime /= 2;
		currentTime = roundTime;
	}
	
	/**
	 * The round's score goes to the playing team before the toggle. After the toggle, currentTeam
	 * equals starterTeam only once both teams have played the same number of turns. Example with
	 * starter 0: team 0 passes gameScore, currentTeam becomes 1, so only gameHalfFinished is set;
	 * after team 1's turn currentTeam is 0 again and the game finishes.
	 */
	public void finishRound() {
		teams.get(currentTeam).addScore(currentCorrect, currentTabu);
		toggleCurrentTeam();
		lastCard = null;
		herkesJoker = false;
		noTabuJoker = false;
		resetRoundTime();
		infinitePass = false;
		if (teams.get(0).getScore() >= gameScore || teams.get(1).getScore() >= gameScore) {
			if (currentTeam == starterTeam) {
				gameFinished = true;
				// A tied score sets the winner to 1.
				if (teams.get(0).getScore() > teams.get(1).getScore()) winner = 0; else winner = 1;
			}else gameHalfFinished = true;
			
		}
	}
	
	public void resetCurrents() {
		currentCorrect = 0;
		currentTabu = 0;
		currentPass = 0;
	}
	
	/**
	 * Clears the round card list and the counters so the next round starts from zero.
	 */
	public void resetLastRoundVariables() {
		counter = 0;
		lastRoundCards.clear();
		resetCurrents();
	}
	
	public void toggleCurrentTeam() {
		currentTeam = (currentTeam + 1) % 2;
	}
	
	/**
	 * No lower bound is applied, so currentTime can go below zero if the caller keeps counting.
	 */
	public void decreaseTime() {
		currentTime--;
	}
	
	public String getCurrentTeamName() {
		return teams.get(currentTeam).getName();
	}

	public boolean isJoker() {
		return joker;
	}

	public void setJoker(boolean joker) {
		this.joker = joker;
	}

	public String getFirstTeamName() {
		return firstTeamName;
	}

	public void setFirstTeamName(String firstTeamName) {
		// An empty name keeps the default. A null name throws NullPointerException from isEmpty.
		if (!firstTeamName.isEmpty()) this.firstTeamName = firstTeamName;
	}
	
	

	public String getSecondTeamName() {
		return secondTeamName;
	}

	public void setSecondTeamName(String secondTeamName) {
		if (!secondTeamName.isEmpty()) this.secondTeamName = secondTeamName;
		
	}

	public int getRoundTime() {
		return roundTime;
	}

	/**
	 * Also sets originalRoundTime, so the configured value is what resetRoundTime later returns
	 * to.
	 */
	public void setRoundTime(int roundTime) {
		this.roundTime = roundTime;
		currentTime = roundTime;
		originalRoundTime = roundTime;
	}

	public void setGameScore(int gameScore) {
		this.gameScore = gameScore;
	}

	public int getCurrentTabu() {
		return currentTabu;
	}

	public int getCurrentCorrect() {
		return currentCorrect;
	}

	public int getCurrentPass() {
		return currentPass;
	}

	public List<Team> getTeams() {
		return teams;
	}

	public void setTeams(List<Team> teams) {
		this.teams = teams;
	}
	
	

	public List<Card> getLastRoundCards() {
		return lastRoundCards;
	}

	

	public int getCurrentTeam() {
		return currentTeam;
	}

	public void setCurrentTeam(int currentTeam) {
		this.currentTeam = currentTeam;
	}

	public void setStarterTeam(int starterTeam) {
		this.starterTeam = starterTeam;
	}

	public List<Card> getCards() {
		return cards;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public Card getLastCard() {
		return lastCard;
	}

	public void setLastCard(Card lastCard) {
		this.lastCard = lastCard;
	}

	public boolean isHerkesJoker() {
		return herkesJoker;
	}

	public void setHerkesJoker(boolean herkesJoker) {
		this.herkesJoker = herkesJoker;
	}

	public Bitmap getWheel() {
		return wheel;
	}

	public void setWheel(Bitmap wheel) {
		this.wheel = wheel;
	}
	
	
	
	
	public List<Joker> getJokerList() {
		return jokerList;
	}

	public int getCounter() {
		return counter;
	}
	
	public void setCounter(int counter) {
		this.counter = counter;
	}

	public boolean isGameFinished() {
		return gameFinished;
	}

	public boolean isGameHalfFinished() {
		return gameHalfFinished;
	}

	public boolean isInfinitePass() {
		return infinitePass;
	}

	public void setInfinitePass(boolean infinitePass) {
		this.infinitePass = infinitePass;
	}

	public boolean isNoTabuJoker() {
		return noTabuJoker;
	}

	public void setNoTabuJoker(boolean noTabuJoker) {
		this.noTabuJoker = noTabuJoker;
	}

	public List<Card> getNoTabuCards() {
		return noTabuCards;
	}

	

}
