/*
 * Cuts text to a prefix and marks the cut with two dots.
 */
package edu.ua.cs.hergin.android.taboo.utils;

public class StringUtil {

    public static String getShort(String str, int len){
        // Equal length still appends: ("abc", 3) gives "abc..".
        if(len<=str.length()) {
            return str.substring(0, len) + "..";
        }else
            return str;
    }
}
