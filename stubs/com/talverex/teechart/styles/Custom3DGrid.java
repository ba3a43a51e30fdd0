// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import java.util.TreeSet;

import com.talverex.teechart.IBaseChart;

/**
 * Points on a grid of distinct x and z values, the y value being the cell's value. The grid index
 * is rebuilt from the points before drawing.
 */
public class Custom3DGrid extends Custom3DPalette {
    protected GridIndex gridIndex = new GridIndex();
    protected int iNumXValues, iNumZValues, FXStartIndex, FZStartIndex;
    private boolean irregularGrid;

    public Custom3DGrid() {
        this((IBaseChart) null);
    }

    public Custom3DGrid(IBaseChart c) {
        super(c);
        vxValues.setOrder(ValueListOrder.NONE);
    }

    public int getNumXValues() { return iNumXValues; }
    public void setNumXValues(int v) { iNumXValues = v; }
    public int getNumZValues() { return iNumZValues; }
    public void setNumZValues(int v) { iNumZValues = v; }
    public boolean getIrregularGrid() { return irregularGrid; }
    public void setIrregularGrid(boolean v) { irregularGrid = v; }

    /** Point index at grid cell (x, z), both 1-based, or -1. */
    public int getIndex(int x, int z) { return gridIndex.getPCells(x).getCells(z); }

    /** Sorts the distinct x and z values and records which point sits in each cell. */
    public void fillGridIndex() {
        TreeSet<Double> xs = new TreeSet<Double>(), zs = new TreeSet<Double>();
        for (int i = 0; i < getCount(); i++) {
            xs.add(vxValues.value[i]);
            zs.add(vzValues.value[i]);
        }
        iNumXValues = xs.size();
        iNumZValues = zs.size();
        irregularGrid = !unitSteps(xs) || !unitSteps(zs);
        gridIndex.resize(iNumXValues, iNumZValues);
        Double[] xa = xs.toArray(new Double[0]), za = zs.toArray(new Double[0]);
        for (int i = 0; i < getCount(); i++)
            gridIndex.setCell(java.util.Arrays.binarySearch(xa, vxValues.value[i]) + 1,
                    java.util.Arrays.binarySearch(za, vzValues.value[i]) + 1, i);
    }

    private static boolean unitSteps(TreeSet<Double> values) {
        Double prev = null;
        for (Double d : values) {
            if (prev != null && Math.abs(d - prev - 1) > 1e-9) return false;
            prev = d;
        }
        return true;
    }

    protected void doBeforeDrawValues() {
        super.doBeforeDrawValues();
        fillGridIndex();
    }

    public void doBeforeDrawChart() {
        fillGridIndex();
        super.doBeforeDrawChart();
    }

    /** A numValues by numValues grid of smooth values. */
    protected void addSampleValues(int numValues) {
        for (int x = 0; x < numValues; x++)
            for (int z = 0; z < numValues; z++)
                add(x, 0.5 * Math.sin(x * 0.6) + 0.5 * Math.cos(z * 0.6) + (x + z) / (double) numValues, z);
        fillGridIndex();
    }
}
