// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

/** A growable list of doubles (one per point) with its order and whether it holds dates. */
public class ValueList {
    public double[] value = new double[16];
    public String name;
    protected int count;
    protected Series series;
    private boolean dateTime;
    private ValueListOrder order = ValueListOrder.NONE;

    public ValueList(Series series, String name) {
        this.series = series; this.name = name;
    }

    public int getCount() { return count; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public double getValue(int index) { return value[index]; }
    public void setValue(int index, double v) { value[index] = v; }
    public double[] getValues() { return java.util.Arrays.copyOf(value, count); }
    public boolean getDateTime() { return dateTime; }
    /** True when the values are dates in milliseconds since the epoch. */
    public void setDateTime(boolean v) { dateTime = v; }
    public ValueListOrder getOrder() { return order; }
    public void setOrder(ValueListOrder o) { order = o; }

    public int add(double v) {
        insert(count, v);
        return count - 1;
    }

    public void insert(int index, double v) {
        if (count == value.length) value = java.util.Arrays.copyOf(value, count * 2 + 1);
        System.arraycopy(value, index, value, index + 1, count - index);
        value[index] = v;
        count++;
    }

    public void removeAt(int index) {
        System.arraycopy(value, index + 1, value, index, count - index - 1);
        count--;
    }

    public void clear() { count = 0; }

    public double getMinimum() {
        double m = count == 0 ? 0 : value[0];
        for (int i = 1; i < count; i++) m = Math.min(m, value[i]);
        return m;
    }

    public double getMaximum() {
        double m = count == 0 ? 0 : value[0];
        for (int i = 1; i < count; i++) m = Math.max(m, value[i]);
        return m;
    }

    public double getRange() { return getMaximum() - getMinimum(); }

    /** The index a new value goes to so that an ordered list stays ordered. */
    public int insertionIndex(double v) {
        if (order == ValueListOrder.NONE) return count;
        int i = count;
        while (i > 0 && (order == ValueListOrder.ASCENDING ? value[i - 1] > v : value[i - 1] < v)) i--;
        return i;
    }
}
