/*
 * Declares a class with no fields or methods, so it has no behaviour.
 */
package com.hy.mainui.adapters;

public class CalendarToolsAdapter {
}
