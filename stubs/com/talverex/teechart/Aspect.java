// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart;

public class Aspect {
    private int fontZoom = 100;
    private boolean view3D = false;
    private int chart3DPercent = 15;

    private int zoom = 100, vertOffset, horizOffset;
    private boolean clipPoints = true;
    public boolean getClipPoints() { return clipPoints; }
    public void setClipPoints(boolean v) { clipPoints = v; }
    public int getZoom() { return zoom; }
    public void setZoom(int v) { zoom = v; }
    public int getVertOffset() { return vertOffset; }
    public void setVertOffset(int v) { vertOffset = v; }
    public int getHorizOffset() { return horizOffset; }
    public void setHorizOffset(int v) { horizOffset = v; }
    public int getFontZoom() { return fontZoom; }
    public void setFontZoom(int v) { fontZoom = v; }
    public boolean getView3D() { return view3D; }
    private boolean orthogonal = true;
    private int elevation = 345, rotation = 345;
    public boolean getOrthogonal() { return orthogonal; }
    public void setOrthogonal(boolean v) { orthogonal = v; }
    public int getElevation() { return elevation; }
    public void setElevation(int v) { elevation = v; }
    public int getRotation() { return rotation; }
    public void setRotation(int v) { rotation = v; }
    public void setView3D(boolean v) { view3D = v; }
    public int getChart3DPercent() { return chart3DPercent; }
    public void setChart3DPercent(int v) { chart3DPercent = v; }
}
