/*
 * Groups a string array with a title and an action string; chooseing stays null.
 */
package com.pridator.qcprocessorbooster;

public class Movie {
	String[] array;
	String title;
	String action;
	String chooseing; 
	public Movie(String[] array, String title,String action ) {
		this.action = action;
		this.array= array;
		this.title =title;
	}
	
	
}
