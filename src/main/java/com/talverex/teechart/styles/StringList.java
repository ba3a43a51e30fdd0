package com.talverex.teechart.styles;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * StringList is a container of {@code String}s.
 */
public final class StringList extends ArrayList {
	
	/**
	 * Constructs an empty list with the specified initial capacity.
	 * @param initialCapacity - the initial capacity of the list
	 */
	public StringList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Constructs an StringList out of an array of String.
	 * @param content an array of Strings
	 */
	public StringList(String[] content) {
		this(content.length);
		for (int t = 0; t < content.length; t++)
			add(content[t]);
	}

	/**
	 * Returns the number of Strings already filled.
	 */
	public int getCount() {
		return size();
	}

	/**
	 * Returns the String associated to the index specified,
	 * or an empty String if the index is out of range.
	 * @param index
	 */
	public String getString(int index) {
		// Negative or too-large indexes return an empty string instead of throwing.
		return (index < getCount() && index > -1) ? (String) get(index) : "";
	}

	/**
	 * Sets an String in the index specified, padding the list with
	 * empty strings if necessary.
	 * 
	 * @param index
	 * @param str
	 */
	public void setString(int index, String str) {
		// Pads with empty strings until index exists, so setting past the end grows the list.
		while (getCount() <= index)
			add("");
		set(index, str);
	}
	
	/**
	 * Removes the elements from index up to, but not including,
	 * index + count.
	 * @param index - the index of the first element to be removed
	 * @param count - the count used to compute the end of the range
	 */
	public void removeRange(int index, int count){
		// The second argument to ArrayList.removeRange is an exclusive end, so index+count
		// removes count elements.
		super.removeRange(index, index+count);
	}

	/**
	 * A sub-list clears through removeRange with an end index, which the count form above would
	 * misread, so its view removes element by element.
	 */
	public List subList(int fromIndex, int toIndex) {
		return rangeView(super.subList(fromIndex, toIndex));
	}

	static List rangeView(final List view) {
		return new AbstractList() {
			public int size() { return view.size(); }
			public Object get(int index) { return view.get(index); }
			public Object set(int index, Object element) { return view.set(index, element); }
			public void add(int index, Object element) { view.add(index, element); }
			public Object remove(int index) { return view.remove(index); }
		};
	}
	
	/**
	 * Exchanges the values of index1 and index2.
	 * @param index1
	 * @param index2
	 */
	public void exchange(int index1, int index2){
		// Out-of-range indexes read as empty strings and are created by setString, so the list may
		// grow.
		String temp=getString(index1);
		setString(index1, getString(index2));
		setString(index2, temp);
	}
	
	/**
	 * Inserts an element at the index, padding the list with empty strings if necessary.
	 */
	public void insert(int index, String str){
		// Pads up to index so the insert works past the end, with str placed at exactly that
		// index.
		while(getCount()<index) 
			add("");
		
		super.add(index, str);
	}	
		
	
}
