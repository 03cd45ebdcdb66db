/*
 * Holds the game's tunable numbers and word-list file names as static values, which other code
 * reads through static getters; some getters return a literal instead of a field.
 */
package edu.ua.cs.hergin.android.taboo.utils;

public class Constants {

    //Shared Preference file name
    public static final String PREF_NAME = "TabuSharedPref";

    public static int getDefaultMatchScore(){
        return DEFAULT_MATCH_SCORE;
    }

    public static int getDefaultRoundTime(){
        return DEFAULT_ROUND_TIME;
    }

    /**
     * Correct and tabu words both score a fixed 1, which is not stored in a field.
     */
    public static int getCorrectWordPoint(){
        return 1;
    }

    public static int getTabuWordPoint(){
        return 1;
    }

    public static int getRefreshCount(){
        return REFRESH_CNT;
    }

    public static int getVibrationLength() { return VIBRATION_LENGTH; }

    public static int getMinDaysUntilRatePrompt() {return MIN_DAYS_UNTIL_RATE_PROMPT;}

    public static int getMinLaunchesUntilRatePrompt() {return MIN_LAUNCHES_UNTIL_RATE_PROMPT;}

    /**
     * These bound the round-time picker to 5 to 999 seconds, per the field comments below.
     */
    public static int getNumberPickerMax() {return NUMBER_PICKER_MAX;}

    public static int getNumberPickerMin() {return NUMBER_PICKER_MIN;}

    public static String getWordsDBfileName(){
        return "db.txt";
    }
    public static String getNoTabuWordsDBfileName(){
        return "noTabuDb.txt";
    }

    /**
     * These two are public and not final, so any class can overwrite them, and getDefaultRoundTime
     * and getDefaultMatchScore then return the new value.
     */
    public static int DEFAULT_ROUND_TIME = 60;        //seconds
    public static int DEFAULT_MATCH_SCORE = 30;
    private static int REFRESH_CNT = 3;
    private static int VIBRATION_LENGTH = 20;          //miliseconds
    private static int MIN_DAYS_UNTIL_RATE_PROMPT = 15;//delayed by this many days
    private static int MIN_LAUNCHES_UNTIL_RATE_PROMPT = 15;//delayed by this many launches

    //Settings page
    private static int NUMBER_PICKER_MAX = 999;  //each round max time (seconds)
    private static int NUMBER_PICKER_MIN = 5;   //each round min time (seconds)
}
