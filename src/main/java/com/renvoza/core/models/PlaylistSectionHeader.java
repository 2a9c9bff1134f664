/*
 * Holds the title text of one playlist section header.
 */
package com.renvoza.core.models;

public class PlaylistSectionHeader {

	public String title;
	
	public PlaylistSectionHeader(String title)
	{
		this.title = title;
	}
	
}
