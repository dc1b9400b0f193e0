/*
 * Holds one level's name, progress, score and unlock status for the menu. The text getters append
 * fixed maxima, so progress 12 reads "12/30" and score 1500 reads "1500/3000", while getProgress
 * returns the raw count.
 */
package de.talvetix.aenigma.datatypes;

public class MenuItem {
	
	private String levelName;
	private int levelProgress;
	private int levelScore;
	private boolean status = false;

	public MenuItem(String levelName, int levelProgress, int levelScore, boolean status) {
		this.levelName = levelName;
		this.levelProgress = levelProgress;
		this.levelScore = levelScore;
		this.status = status;
	}
	
	public String getLevelName() {
		return levelName;
	}
	
	public String getLevelProgress() {
		return levelProgress + "/30";
	}
	
	public int getProgress() {
		return levelProgress;
	}
	
	public String getLevelScore() {
		return levelScore + "/3000";
	}
	
	public boolean getStatus() {
		return status;
	}
}
