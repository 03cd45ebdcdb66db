/*
 * Empty type passed with events, actions and guards; carries no data.
 */
package edu.ua.cs.hergin.android.statecharts;

public class Parameter {
}
