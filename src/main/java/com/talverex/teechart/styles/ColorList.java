/*
 * An ArrayList of Color used by index. Reads past the end give Color.EMPTY, and writes past the
 * end first pad the list with EMPTY.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

import java.util.ArrayList;
import java.util.List;

public final class ColorList extends ArrayList
{
	public ColorList(int capacity)
	{
		super(capacity);	
	}
	
	public int getCount()
	{
		return this.size();
	}
	
	public Color getColor(int index)
	{
		return index < getCount() ? (Color) this.get(index) : Color.EMPTY;
	}
	
	public void setColor(int index, Color col)
	{
		while (getCount() <= index) this.add(Color.EMPTY);
		this.set(index, col);
	}

    /**
     * Takes a count rather than an end index: removeRange(2, 3) removes items 2, 3 and 4.
     */
    public void removeRange(int indexStart, int count)
    {
    	super.removeRange(indexStart, indexStart+count);
    }

    /** A sub-list clears through removeRange with an end index; see StringList.subList. */
    public List subList(int fromIndex, int toIndex)
    {
    	return StringList.rangeView(super.subList(fromIndex, toIndex));
    }
	    
    /**
     * Swaps through getColor/setColor, so an index past the end reads EMPTY and grows the list.
     */
    void exchange(int index1, int index2)
    {
    	Color a;
    	
    	a = getColor(index1);
    	setColor(index1, getColor(index2));
    	setColor(index2, a);
    }
}
