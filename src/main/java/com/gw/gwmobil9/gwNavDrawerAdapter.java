/*
 * Supplies the rows of a navigation drawer list from three parallel arrays: titles, subtitles and
 * icon resource ids. Each row inflates R.layout.drawer_list_item and shows the entries at its
 * position. The title array sets the row count, item and id.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class gwNavDrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private String[] mTitle;
    private String[] mSubTitle;
    private int[] mIcon;
    
    /**
     * Keeps the given array references; the subtitle and icon arrays need at least as many entries
     * as the titles, or getView fails with an index out of range.
     */
    public gwNavDrawerAdapter(Context context, String[] title, String[] subtitle, int[] icon){
        this.context = context;
        this.mTitle = title;
        this.mSubTitle = subtitle;
        this.mIcon = icon;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // A new row view is inflated on every call; convertView is not reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.titleDraw);
        TextView subTitle = (TextView) itemView.findViewById(R.id.subtitleDraw);
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.iconDraw);

        txtTitle.setText(mTitle[position]);
        subTitle.setText(mSubTitle[position]);
        imgIcon.setImageResource(mIcon[position]);

        return itemView;

    }
    
    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitle[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }
}
