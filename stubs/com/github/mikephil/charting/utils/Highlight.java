/*
 * Stand-in for MPAndroidChart's highlight (not served by Maven Central): which value is highlighted.
 */
package com.github.mikephil.charting.utils;

public class Highlight {
}
