/*
 * A word card: one main word, a list of taboo words and a usage count. compareTo orders cards by
 * that count, so sorting a deck puts the least-used cards first.
 */
package edu.ua.cs.hergin.android.taboo.model;

import java.util.ArrayList;
import java.util.List;

public class Card implements Comparable<Card>{

	String mainWord;
	List<String> tabuWords;
	/**
	 * The constructors that take no usedC argument leave this at 0.
	 */
	int usedCount = 0;
	int id;
	
	public Card(int ID,int usedC,String w1) {
		id = ID;
		mainWord = w1;
		usedCount = usedC;
		tabuWords = new ArrayList<String>();
		// Cards made without taboo words get five "..." placeholders, so the list always has five
		// entries.
		for (int i = 0; i < 5; i++) tabuWords.add("...");
	}
	
	public Card(int ID,int usedC,String w1, String t1, String t2, String t3, String t4, String t5) {
		usedCount = usedC;
		id = ID;
		mainWord = w1;
		tabuWords = new ArrayList<String>();
		tabuWords.add(t1);
		tabuWords.add(t2);
		tabuWords.add(t3);
		tabuWords.add(t4);
		tabuWords.add(t5);
	}
	
	public Card(int ID, String w1) {
		id = ID;
		mainWord = w1;
		tabuWords = new ArrayList<String>();
		for (int i = 0; i < 5; i++) tabuWords.add("...");
	}
	
	public Card(int ID,String w1, String t1, String t2, String t3, String t4, String t5) {
		id = ID;
		mainWord = w1;
		tabuWords = new ArrayList<String>();
		tabuWords.add(t1);
		tabuWords.add(t2);
		tabuWords.add(t3);
		tabuWords.add(t4);
		tabuWords.add(t5);
	}
	
	public String getMainWord() {
		return mainWord;
	}

	public void setMainWord(String mainWord) {
		this.mainWord = mainWord;
	}

	public List<String> getTabuWords() {
		return tabuWords;
	}

	public void setTabuWords(List<String> tabuWords) {
		this.tabuWords = tabuWords;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void increase() {
		usedCount++;
	}
	
	public void reset() {
		usedCount = 0;
	}
	
	@Override
	public int compareTo(Card another) {
		
		// Ordering is by usage count only, for example this at 3 against another at 5 gives -1.
		// Equal counts give 0 even when the words differ.
		return another.getUsedCount() < usedCount?1:another.getUsedCount() > usedCount?-1:0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
