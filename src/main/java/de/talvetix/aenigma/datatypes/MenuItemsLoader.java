/*
 * Builds the menu list from the level name array and the private "level_informations" preferences,
 * making one MenuItem per name in array order. For each index i it reads ints under
 * "level_i_progress" and "level_i_score", defaulting to 0, and a boolean under "level_i_status",
 * defaulting to false. A level with nothing saved therefore shows 0/30, 0/3000 and locked.
 * Resources and preferences are fetched once in the constructor, but every getMenuList call reads
 * the stored values again.
 */
package de.talvetix.aenigma.datatypes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import de.talvetix.aenigma.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsLoader {

	private final String LEVELS = "level_informations";
	private Activity activity;
	
	private Resources res;
	private SharedPreferences mSharedPreferences;
	private String[] levelNames;
	
	public MenuItemsLoader(Activity activity) {
		this.activity = activity;
		init();
	}
	
	private void init() {
		res = activity.getResources();
		mSharedPreferences = activity.getSharedPreferences(LEVELS, Context.MODE_PRIVATE);
		levelNames = activity.getResources().getStringArray(R.array.level_namen);
	}
	
	public List<MenuItem> getMenuList() {
		List<MenuItem> valueList = getValueList();
		return valueList;
	}
	
	
	private List<MenuItem> getValueList() {
		List<MenuItem> valueList = new ArrayList<MenuItem>();
		// The array length alone fixes the number of levels; an index with no stored keys still
		// gets an entry built from the defaults.
		for (int i = 0; i < levelNames.length; i++) {
			String levelName = getLevelName(i);
			int levelProgress = getLevelProgress(i);
			int levelScore = getLevelScore(i);
			boolean status = getStatus(i);
			valueList.add(new MenuItem(levelName, levelProgress, levelScore, status));
		}
		
		return valueList;
	}
	
	private String getLevelName(int index) {
		return levelNames[index];
	}
	
	private int getLevelProgress(int index) {
		String levelProgressString = getLevelProgressString(index);
		return mSharedPreferences.getInt(levelProgressString, 0);
	}
	
	private String getLevelProgressString(int index) {
		// Index 2 gives "level_2_progress"; values are found only if they were written under
		// exactly this pattern.
		return "level_" + index + "_progress";
	}
	
	private int getLevelScore(int index) {
		String levelScoreString = getLevelScoreString(index);
		return mSharedPreferences.getInt(levelScoreString, 0);
	}
	
	private String getLevelScoreString(int index) {
		return "level_" + index + "_score";
	}
	
	private boolean getStatus(int index) {
		boolean status;
		// Das erste Level ist immer freigeschaltet
		if(index == 0) {
			status = true;
		} else {
			String levelStatusString = getLevelStatusString(index);
			// Index 3 reads "level_3_status"; a missing key counts as locked.
			status =  mSharedPreferences.getBoolean(levelStatusString, false);
		}
		
		return status;
	}
	
	private String getLevelStatusString(int index) {
		return "level_" + index + "_status";
	}
}
