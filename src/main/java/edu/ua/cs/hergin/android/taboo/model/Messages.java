/*
 * Supplies the joker announcement texts. Every public getter joins a fixed header, the shared
 * joker or nojoker line, and one text picked at random from that joker's static list. Each list
 * holds one entry for now, so every pick returns it.
 */
package edu.ua.cs.hergin.android.taboo.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Messages {

	static List<String> devamMessages = new ArrayList<String>();
	static List<String> ciftSureMessages = new ArrayList<String>();
	static List<String> yariSureMessages = new ArrayList<String>();
	static List<String> heykelMessages = new ArrayList<String>();
	static List<String> tekKisiMessages = new ArrayList<String>();
	static List<String> siraGectiMessages = new ArrayList<String>();
	static List<String> herkesMessages = new ArrayList<String>();
	static List<String> infPassMessages = new ArrayList<String>();
	static List<String> noTabuMessages = new ArrayList<String>();
	static {
		devamMessages.add("Just enjoy your regular game!");
		ciftSureMessages.add("You have DOUBLE time for this round!");
		yariSureMessages.add("You have HALF time for this round!");
		heykelMessages.add("Just stand still and only talk! No movement!");
		tekKisiMessages.add("Select ONE player from your team and ONLY make him guess!");
		siraGectiMessages.add("Your turn is over! Now the next team!");
		herkesMessages.add("EVERYONE can guess and collect scores for THEIR team but your TABOO will be counted to YOUR team!");
		infPassMessages.add("You have UNLIMITED pass for this round!");
		noTabuMessages.add("There are no taboo words below. So you are free. But don't be happy now, look at the words first ;)");
	}
	
	/**
	 * The trailing newline puts the randomly chosen text on its own line after the header.
	 */
	static String joker = "joker you have won!\n";
	static String nojoker = "NO JOKER!\n";
	
	public static String getDevamMessage() {
		// The no-joker text gets no header word, only the nojoker line.
		return nojoker + getMessage(devamMessages);
	}
	
	public static String getCiftSureMessage() {
		return "DOUBLE TIME " + joker + getMessage(ciftSureMessages);
	}
	
	public static String getYariSureMessage() {
		return "HALF TIME " + joker + getMessage(yariSureMessages);
	}
	
	public static String getHerkesMessage() {
		return "EVERYBODY CAN GUESS " + joker + getMessage(herkesMessages);
	}
	
	public static String getHeykelMessage() {
		return "STATUE " + joker + getMessage(heykelMessages);
	}
	
	public static String getNoTabuMessage() {
		return "NO TABOO WORDS " + joker + getMessage(noTabuMessages);
	}
	
	public static String getTekKisiMessage() {
		return "SINGLE PLAYER " + joker + getMessage(tekKisiMessages);
	}
	
	public static String getSiraGectiMessage() {
		return "TURN OVER " + joker + getMessage(siraGectiMessages);
	}
	
	public static String getInfPassMessage() {
		return "UNLIMITED SKIP " + joker + getMessage(infPassMessages);
	}
	
	private static String getMessage(List<String> l) {
		// A new Random is made on every call. A list with one entry always gives index 0, and an
		// empty list makes nextInt(0) throw IllegalArgumentException.
		return l.get(new Random().nextInt(l.size()));
	}
	
	
}
