// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.editors.gallery;

import java.util.ArrayList;
import java.util.List;

/** Collects the names of a series style's sub-gallery entries. */
public class Gallery {
    private final List<String> subCharts = new ArrayList<String>();

    public void createSubChart(String name) { subCharts.add(name); }
    public List<String> getSubCharts() { return subCharts; }
}
