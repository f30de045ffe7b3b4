package com.cytaren.android.util;

import java.util.HashMap;

/**
 * Every method here returns without side effects beyond building a local map, so calls can be
 * added or removed freely; only tagFontChanged can throw, on an empty or null name.
 */
public class Analytics {

	/**
	 * Shared key so bulk delete and bulk move report their counts under the same name, e.g. 12
	 * becomes "12".
	 */
	private static final String KEY_NUMBER = "number";

	// Dummy analytics object. Doesn't do anything.

	public Analytics(Object localyticsSession) {

	}

	// Tag that the current screen should be written to
	public void tagScreen(String screenName) {

	}

	// Tags an article view with the article type
	public void tagArticleView(HashMap<String, String> values) {

	}

	// Tags an article deletion
	public void tagArticleDelete() {

	}

	// Tags an article archive
	public void tagArticleArchive() {

	}

	// Tags an article unarchive
	public void tagArticleUnarchive() {

	}
	
	public void tagArticleMove() {
		
	}

	// Tags an article like
	public void tagArticleLike() {

	}

	// Tags an article unlike
	public void tagArticleUnlike() {

	}
	
	// Tags a theme change
	public void tagThemeChanged(String nightMode) {
		HashMap<String, String> values = new HashMap<String, String>();
	    values.put("Mode", nightMode);
	}

	// Tags a font change
	public void tagFontChanged(String name) {
		HashMap<String, String> values = new HashMap<String, String>();
		// Capitalizes the first character and lowercases the rest, so "SERIF" and "serif" both
		// give "Serif". An empty name throws StringIndexOutOfBoundsException and null throws
		// NullPointerException.
		String formattedName = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
		values.put("name", formattedName);
	}

	// Tags the selection of a sort item
	public void tagSortSelected(String sortName) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("name", sortName);
	}

	// Tags the selection of a filter item
	public void tagFilterSelected(String filterName) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("name", filterName);
	}

	// Tags the removal of a filter
	public void tagRemovedFilter() {

	}

	// Tags the removal of a sort
	public void tagRemovedSort() {

	}

	public void tagSubscriptionPurchase() {
		
	}
	
	public void tagEnableTiltScrolling() {
		
	}
	
	public void tagEnablePagination() {
		
	}
	
	public void tagDisableTiltScrolling() {
		
	}
	
	public void tagDisablePagination() {
		
	}
	
	public void tagBulkDelete(int number) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(KEY_NUMBER, String.valueOf(number));
	}
	
	public void tagBulkMove(int number) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(KEY_NUMBER, String.valueOf(number));
	}
	
	public void tagScrollMode(String mode) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("mode", mode);
	}
	
	public void tagSearchButtonRegularUser() {
		
	}
	
	public void tagSearchButtonSubscriber() {
		
	}
	
	public void tagSettingsFullScreenMode(String mode) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("mode", mode);
	}

	public void tagSettingsLogout() {

	}
	
	public void tagSettingsRedownload() {

	}

	public void tagSettingsAutoDarkMode(boolean on) {
		HashMap<String, String> values = new HashMap<String, String>();
		// Boolean is stored as "1" or "0", not "true" or "false".
		values.put("enabled", on ? "1" : "0");
	}

}
