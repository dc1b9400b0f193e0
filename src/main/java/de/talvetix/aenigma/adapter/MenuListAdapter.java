/*
 * Binds a list of MenuItem level entries to list rows, filling each row's three text views with
 * the level's name, progress and score and switching the row on or off by the item's status.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. isEnabled reads the
 * same status, so locked levels cannot be selected. updateValues swaps in a new list and asks the
 * view to redraw.
 */
package de.talvetix.aenigma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.talvetix.aenigma.R;
import de.talvetix.aenigma.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Klasse übernimmt das Setzen der vom {@link MenuItemsLoader} übergebenen Listenelemente in eine {@link ListView}.
 * Es werden neben dem Textaufdrucken der Listenelemente die Levelinformationen gesetzt und der Status der Listenelemente
 * entscheidet, ob das Listenelement oder eine Ebene darüber deaktiv oder aktiv geschalten wird.
 *
 */
public class MenuListAdapter extends BaseAdapter {

	/**
	 * Holds the list passed in, not a copy, and its order is the row order; the constructor and
	 * updateValues replace it.
	 */
	private List<MenuItem> values = new ArrayList<MenuItem>();
	private LayoutInflater mLayoutInflater;
	
    public MenuListAdapter(Context context, List<MenuItem> values) {
        super();
        this.values = values;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return values.size();
    }
    
    @Override
    public Object getItem(int position) {
        return values.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id matches the same level only while the list
        // order stays the same.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
    	// A null convertView means there is no recycled row: inflate one and cache its three views
    	// in a holder, so later reuses skip findViewById.
    	if(convertView == null) {
    		convertView = mLayoutInflater.inflate(R.layout.main_menu_list_item, parent, false);
    		holder = new ViewHolder();
    		holder.level = (TextView) convertView.findViewById(R.id.list_item_level_tv);
    		holder.progress = (TextView) convertView.findViewById(R.id.list_item_level_progress);
    		holder.score = (TextView) convertView.findViewById(R.id.list_item_level_score);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
		holder.level.setText(values.get(position).getLevelName());
		holder.progress.setText(values.get(position).getLevelProgress());
		holder.score.setText(values.get(position).getLevelScore());
		// setEnabled only changes how the row looks; isEnabled below is what the list view asks
		// before treating a row as clickable.
		convertView.setEnabled(values.get(position).getStatus());
		
        return convertView;
    }
    
    public boolean isEnabled(int position) { 
       return values.get(position).getStatus();
    }
    
    /**
     * The list view keeps showing the old rows until notifyDataSetChanged makes it call getCount
     * and getView again.
     */
    public void updateValues(List<MenuItem> values) {
    	this.values = null;
    	this.values = values;
    	notifyDataSetChanged();
    }
    
    private static class ViewHolder {
    	TextView level;
    	TextView progress;
    	TextView score;
    }
}
