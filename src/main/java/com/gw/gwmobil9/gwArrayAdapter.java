package com.gw.gwmobil9;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the wells of a route, the readings of a well and the to-dos of a well. Each
 * constructor chooses its own row layout; the item id of a row is its position.
 */
public class gwArrayAdapter extends BaseAdapter {

	/**
	 * Background colours in the order getView applies them: selected beats next-not-done, which
	 * beats last well.
	 */
	static final int ROW_SELECTED = Color.rgb(144, 202, 249);
	static final int ROW_LAST_WELL = Color.rgb(200, 230, 201);
	static final int ROW_NEXT_NOT_DONE = Color.rgb(255, 236, 179);

	private final LayoutInflater inflater;
	private final int rowLayout;
	private final ArrayList<String>[] columns;
	private final int[] columnViews;
	private ArrayList<String> listChecked = null;
	private ArrayList<String> listWell_ID = null;
	private String lastWell_ID = "";
	private String nextNotDoneWell_ID = "";
	private int selectedPosition = -1;

	/** Wells of a route: done flag, numbers, location and name; the ids find a well's row. */
	@SuppressWarnings("unchecked")
	public gwArrayAdapter(Context context, ArrayList<String> checked, ArrayList<String> wellNo,
			ArrayList<String> wellNo2, ArrayList<String> location, ArrayList<String> wellName,
			ArrayList<String> wellId, int selectedPosition, String lastWellId,
			String nextNotDoneWellId) {
		// Column i is shown in view columnViews[i], so both arrays must match in length and order.
		this(context, R.layout.row_well, new ArrayList[] { wellNo, wellNo2, location, wellName },
				new int[] { R.id.rowWellNo, R.id.rowWellNo2, R.id.rowLocation, R.id.rowWellName });
		this.listChecked = checked;
		this.listWell_ID = wellId;
		this.selectedPosition = selectedPosition;
		this.lastWell_ID = lastWellId == null ? "" : lastWellId;
		this.nextNotDoneWell_ID = nextNotDoneWellId == null ? "" : nextNotDoneWellId;
	}

	/** Readings of a well: value, date, quality and attribute (its LevelAttrib_ID, shown as its text). */
	@SuppressWarnings("unchecked")
	public gwArrayAdapter(Context context, ArrayList<String> levelVal, ArrayList<String> levelDate,
			ArrayList<String> quality, ArrayList<String> attribute) {
		this(context, R.layout.row_value, new ArrayList[] { levelVal, levelDate, quality, attributeTexts(attribute) },
				new int[] { R.id.rowLevelVal, R.id.rowLevelDate, R.id.rowQuality, R.id.rowAttribute });
	}

	/** The attribute texts for the given ids; an id without a LevelAttributes row stays as it is. */
	private static ArrayList<String> attributeTexts(ArrayList<String> ids) {
		ArrayList<String> texts = new ArrayList<String>();
		for (String id : ids) {
			// The id itself is the fallback, kept when parsing or the lookup throws.
			String text = id;
			try {
				text = DataBaseHelper.getAttrTextfromAttrID(Integer.parseInt(id));
			} catch (RuntimeException ex) {
				// no number or no such attribute
			}
			texts.add(text);
		}
		return texts;
	}

	/** To-dos of a well: category, description and creation date. */
	@SuppressWarnings("unchecked")
	public gwArrayAdapter(Context context, ArrayList<String> category,
			ArrayList<String> description, ArrayList<String> createDate) {
		this(context, R.layout.row_todo, new ArrayList[] { category, description, createDate },
				new int[] { R.id.rowCategory, R.id.rowDescription, R.id.rowCreateDate });
	}

	private gwArrayAdapter(Context context, int rowLayout, ArrayList<String>[] columns,
			int[] columnViews) {
		this.inflater = LayoutInflater.from(context);
		this.rowLayout = rowLayout;
		this.columns = columns;
		this.columnViews = columnViews;
	}

	/** Marks the row that is shown apart as selected; -1 marks none. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/** The row of the well with this id, or -1 when the list does not hold it. */
	public int getItemAtPosition(String wellId) {
		// indexOf finds the first match, so a duplicate id resolves to its first row.
		return listWell_ID == null ? -1 : listWell_ID.indexOf(wellId);
	}

	@Override
	public int getCount() {
		// The first column sets the row count. A shorter column shows empty text for the rows it
		// lacks.
		return columns[0].size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the text of the first column.
		return columns[0].get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every text, the check box and the background are set on each call;
		// nothing from the row's earlier position stays.
		View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
		for (int i = 0; i < columns.length; i++) {
			String text = position < columns[i].size() ? columns[i].get(position) : null;
			((TextView) row.findViewById(columnViews[i])).setText(text == null ? "" : text);
		}
		if (listChecked != null) {
			CheckBox chkDone = (CheckBox) row.findViewById(R.id.rowDone);
			// Only "1" counts as done; a missing entry leaves the box unchecked.
			chkDone.setChecked(position < listChecked.size() && "1".equals(listChecked.get(position)));
		}
		// Lists built without well ids can only get the selected colour, and with selectedPosition
		// -1 none at all.
		String wellId = listWell_ID != null && position < listWell_ID.size() ? listWell_ID.get(position) : null;
		if (position == selectedPosition)
			row.setBackgroundColor(ROW_SELECTED);
		else if (wellId != null && wellId.equals(nextNotDoneWell_ID))
			row.setBackgroundColor(ROW_NEXT_NOT_DONE);
		else if (wellId != null && wellId.equals(lastWell_ID))
			row.setBackgroundColor(ROW_LAST_WELL);
		else
			row.setBackgroundColor(Color.TRANSPARENT);
		return row;
	}
}
