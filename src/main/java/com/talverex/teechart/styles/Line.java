/*
 * Series that joins its points with a line, with pointers hidden by default and single points not
 * drawn. The gallery methods add seven sub-styles, each chosen by index to toggle one feature.
 * clicked hit-tests the visible points and the segments between them after mapping the mouse into
 * 2D at the series' middle depth.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

public class Line extends Custom {

	public Line() {
		this((IBaseChart) null);
	}

	public Line(IBaseChart chart) {
		super(chart);

		drawLine = true;
		getPointer().setVisible(false);
		getPointer().setDefaultVisible(false);
		allowSinglePoint = false;
		drawBetweenPoints = true;
	}

	public String getDescription() {
		return Language.getString("GalleryLine");
	}

	public Gradient getGradient() {
		return bBrush.getGradient();
	}

	protected void prepareLegendCanvas(IGraphics3D g, int itemIndex,
			Color textColor, ChartBrush brush) {
		g.setPen(getLinePen());
		g.setBrush(brush);
	}

	public void createSubGallery(Gallery AddSubChart) {
		super.createSubGallery(AddSubChart);

		AddSubChart.createSubChart(Language.getString("Stairs"));
		AddSubChart.createSubChart(Language.getString("Points"));
		AddSubChart.createSubChart(Language.getString("Height"));
		AddSubChart.createSubChart(Language.getString("Hollow"));
		AddSubChart.createSubChart(Language.getString("Colors"));
		AddSubChart.createSubChart(Language.getString("Marks"));
		AddSubChart.createSubChart(Language.getString("NoBorder"));
	}

	/**
	 * Indices 1 to 7 follow the order of the seven entries added in createSubGallery; any other
	 * index changes nothing.
	 */
	public void setSubGallery(int index) {
		switch (index) {
		case 1:
			setStairs(true);
			break;
		case 2:
			getPointer().setVisible(true);
			break;
		case 3:
			setLineHeight(5);
			break;
		case 4:
			getBrush().setVisible(false);
			break;
		case 5:
			setColorEach(true);
			break;
		case 6:
			getMarks().setVisible(true);
			break;
		case 7:
			getLinePen().setVisible(false);
			break;
		}
	}

	/**
	 * Returns the index of a point hit exactly, or, for a click within 3 pixels of a segment, the
	 * index of the segment's starting point; returns -1 when nothing is hit or no points are
	 * visible.
	 */
	public int clicked(int x, int y) {
		int result = -1;

		if (firstVisible > -1 && lastVisible > -1) {
			Point tmp = new Point(x, y);

			if (chart != null) {
				tmp = chart.getGraphics3D().calculate2DPosition(x, y,
						getMiddleZ());
			}

			int ax = 0;
			int ay = 0;

			for (int ii = firstVisible; ii <= lastVisible; ii++) {
				int sX = calcXPos(ii);
				int sY = calcYPos(ii);

				// An exact hit on a point compares against the 3D-adjusted position, as the
				// segment test does.
				if (sX == tmp.x && sY == tmp.y) {
					return ii;
				}

				// The first visible point has no preceding segment; ax and ay hold the previous
				// point's screen position.
				if (ii > firstVisible)
					if (Utils.pointInLineTolerance(tmp, sX, sY, ax, ay, 3)) {
						return ii - 1;
					}

				ax = sX;
				ay = sY;
			}
		}

		return result;
	}

}
