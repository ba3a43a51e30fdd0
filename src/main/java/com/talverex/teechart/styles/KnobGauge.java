/*
 * Draws a circular gauge styled as a rotary knob, with its axis ticks and labels outside the dial
 * by default and a shaded centre disc. When every series in the chart is a knob gauge and no
 * custom bounds are set, calcOrigRectangle splits the chart rectangle into equal slots, one per
 * series. adjustCircleRect then pulls the dial in to leave room for ticks and labels. drawAxis
 * hands off to CircularGauge when axisInside is true, and otherwise draws the arc, major ticks,
 * labels and minor ticks itself around iNewRectangle. drawCenter adds two gradient highlight
 * crescents and records the centre disc's bounds, while setValues sizes the centre, hand and
 * colour lines from the circle size.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

/**
 * The KnobGauge Series plots a set of points with a rounded knob looking shape.
 * 
 */
public class KnobGauge extends CircularGauge {

	private boolean centerActive = false;
	int oldX = -1;
	int oldY = -1;
	private ChartBrush highLightBrush;
	/**
	 * When true, drawAxis delegates entirely to CircularGauge; the constructor starts it as false.
	 */
	private boolean axisInside;
	/**
	 * Bounds of the centre disc, rebuilt by updateInnerEllipse each time a visible centre is
	 * drawn; its width and height are twice the centre's horizontal and vertical sizes.
	 */
	private Rectangle innerEllipse;

	public KnobGauge() {
		this((IBaseChart) null);
	}

	public KnobGauge(IBaseChart chart) {
		super(chart);
		setHandDistance(100);
		getHand().getGradient().setVisible(false);
		axisInside = false;

		// Own knob series specific properties (overwrites CircularGauge ones)
		setLabelsInside(false);

		setGaugeColorPalette(CustomGauge.BluesPalette);
		getFrame().setVisible(false);
	}

	protected void adjustCircleRect() {
		// Margin kept free around the dial; the tick length replaces the minor tick length rather
		// than adding to it, and the label font height is added on top, so minor 4, ticks 8 and
		// font 12 give 20.
		int tmpValCircle = 0;

		if (getAxis().getMinorTicks().getVisible())
			tmpValCircle = getAxis().getMinorTicks().getLength();

		if (getAxis().getTicks().getVisible())
			tmpValCircle = getAxis().getTicks().getLength();

		if (getAxis().getLabels().getVisible()) {
			int h = getChart().getGraphics3D().fontTextHeight(
					getAxis().getLabels().getFont());
			tmpValCircle += h;
		}

		// The shrink happens before the base call so that the base adjustments act on the reduced
		// rectangle.
		rCircleRect.inflate(-tmpValCircle, -tmpValCircle);

		super.adjustCircleRect();
	}

	protected void calcOrigRectangle() {
		if (getCustomBounds().equals(Rectangle.EMPTY)) {
			Rectangle r = getChart().getChartRect();

			double w = r.getWidth();
			double h = r.getHeight();

			boolean bHorizontal = w > h;

			int cCount = getChart().getSeriesCount();
			// One-based slot number of this series, so the series at index 0 gets slot 1.
			int iPosition = getChart().getSeries().indexOf(this) + 1;

			// Only lay out automatically when every series is a knob gauge
			boolean bAllKnobs = true;

			for (int ii = 0; ii < cCount; ii++) {
				// Esta clase o subclases de ella (ChildGauge)
				if (super.getChart().getSeries(ii) instanceof KnobGauge)
					continue;

				bAllKnobs = false;
				break;
			}

			if (bAllKnobs) {
				// Slot size, e.g. a 600x300 chart rect with 3 series gives cx = 200, cy = 100.
				int cx = (int) (r.getWidth() / (double) cCount);
				int cy = (int) (r.getHeight() / (double) cCount);
				int l = 0;
				int t = 0;
				int b = 0;
				int ri = 0;

				if (bHorizontal) {
					// Slots fill from the right, so slot 1 spans right-200 to right in the
					// 600-wide example.
					l = r.getRight() - (iPosition * cx);
					t = r.getTop();
					b = t + r.getHeight();
					ri = l + cx;
				} else {
					l = r.getLeft();
					// Slots stack from the bottom upward, each the full chart width.
					b = r.getBottom() - ((iPosition - 1) * cy);
					t = b - cy;
					ri = l + r.getWidth();
				}

				rCircleRect = Rectangle.fromLTRB(l, t, ri, b);
			}
		}

		// Runs whether or not the automatic tiling happened.
		reCalcCircleRect();
		super.calcOrigRectangle();
	}

	public String getDescription() {
		return Language.getString("GalleryKnobGauge");
	}

	protected void drawAxis(Graphics3D g) {
		if (getAxisInside())
			super.drawAxis(g);
		else {
			if (getAxis() == null || !getAxis().getVisible())
				return;

			// Every angle here is offset by -90 degrees so that the ticks and labels line up with
			// this arc.
			g.arc(iNewRectangle, iStartAngle - 90, calcSweepAngle());

			double d = getAxis().getIncrement();

			// A zero increment falls back to 10 so the tick loops below still advance.
			if (d == 0)
				d = 10;

			if (getAxis().getTitle().getVisible()
					&& !isNullOrEmpty(getAxis().getTitle().getCaption())) {
				g.setFont(getAxis().getTitle().getFont());

				float l = g.textWidth(getAxis().getTitle().getCaption());
				float h = g.getFontHeight();

				// Places the title left of centre by half-width/2.5 plus half the text width,
				// vertically centred on the dial.
				g.textOut(
						iCenter.x
								- Utils.round((iNewRectangle.getWidth() / 2d)
										/ 2.5 + l / 2d), iCenter.y
								- Utils.round(h / 2d), getAxis().getTitle()
								.getCaption());
			}

			if (getAxis().getTicks().getVisible()
					|| getAxis().getLabels().getVisible()) {
				// Copies the gauge's tick size and pen onto the axis ticks so dWidth and dHeight
				// below use that length.
				getAxis().getTicks().setLength(getTicks().getVertSize());
				getAxis().getTicks().assign(getTicks().getPen());

				g.setFont(getAxis().getLabels().getFont());
				g.setPen(getTicks().getPen());

				// Outer radii of a major tick; its inner end sits on the dial edge at half the
				// rectangle size.
				double dWidth = iNewRectangle.getWidth() / 2d
						+ getAxis().getTicks().getLength();
				double dHeight = iNewRectangle.getHeight() / 2d
						+ getAxis().getTicks().getLength();

				Point P1;
				Point P2;
				Point PE11;
				Point PE12;
				Point PL;
				Point PE2;
				Point PIX;

				int h = g.getFontHeight();
				double rad = 0;
				double ang = 0;
				double j = 0;
				double l = 0;
				String s = null;

				// A zero range would divide by zero in the angle formula.
				if (iRange != 0 && d != 0) {
					do {
						// Maps value offset j onto the sweep, e.g. totalAngle 270, iRange 100, j
						// 25 adds 67.5 degrees to iStartAngle - 90.
						ang = (iStartAngle - 90) + (getTotalAngle() * j)
								/ iRange;
						// Degrees to radians (pi / 180).
						rad = ang * 0.017453292519943295;
						P1 = calcPoint(rad, iCenter, dWidth, dHeight);

						P2 = calcPoint(rad, iCenter, iNewRectangle.getWidth()
								/ 2d, iNewRectangle.getHeight() / 2d);

						// PE11 and PE12 lie ±0.1 × horizSize degrees either side of the tick at
						// the outer radius; PL and PE2 lie ±0.2 × horizSize degrees at the dial
						// edge, giving drawAxisTick a tapered shape.
						PE11 = calcPoint(rad
								+ (getTicks().getHorizSize() * 0.1)
								* 0.017453292519943295, iCenter, dWidth, dHeight);

						PE12 = calcPoint(rad
								- (getTicks().getHorizSize() * 0.1)
								* 0.017453292519943295, iCenter, dWidth, dHeight);

						PL = calcPoint(rad
								+ (getTicks().getHorizSize() * 0.2)
								* 0.017453292519943295, iCenter, iNewRectangle
								.getWidth() / 2d, iNewRectangle.getHeight() / 2d);

						PE2 = calcPoint(
								rad
										- (getTicks().getHorizSize() * 0.2)
										* 0.017453292519943295, iCenter,
								iNewRectangle.getWidth() / 2d, iNewRectangle
										.getHeight() / 2d);

						drawAxisTick(g, P1, PE11, PE12, P2, PL, PE2);

						if (getAxis().getLabels().getVisible()) {
							// Label text is the value at this tick, e.g. minimum 0 and j 25 give
							// "25.0".
							s = Double.toString(j + getMinimum());

							l = g.textWidth(s);

							if (getRotateLabels()) {
								// Rotated labels step back by part of the angle their text width
								// subtends, so they sit roughly centred on the tick.
								if (getLabelsInside()) {
									PIX = calcPoint(
											rad - calcAngleFromLength(P2, l)
													/ 2, iCenter, dWidth
													- (h / 4)
													- getAxis().getTicks()
															.getLength(),
											dHeight - (h / 4)
													- getAxis().getTicks()
															.getLength());
								} else {
									PIX = calcPoint(
											rad - calcAngleFromLength(P2, l)
													/ 3, iCenter,
											iNewRectangle.getWidth() / 2d + h
													+ getAxis().getTicks()
															.getLength(),
											iNewRectangle.getHeight() / 2d + h
													+ getAxis().getTicks()
															.getLength());
								}

								g.rotateLabel(PIX.x, PIX.y, s, 90 - ang);
							} else {
								if (getLabelsInside()) {
									PIX = calcPoint(rad, iCenter, dWidth
											- (h / 2), dHeight - (h / 2));

									// Lifts inside labels by h × |ang - 90| / 180, e.g. h 12 at
									// ang 0 lifts by 6 pixels.
									double m = ang - 90;

									if (m < 0) {
										m = m * -1;
									}

									PIX.y -= Utils.round(h * (m / 180));
								} else {
									PIX = calcPoint(rad, iCenter,
											iNewRectangle.getWidth() / 2d + h,
											iNewRectangle.getHeight() / 2d + h);
								}

								// Folds the angle into 0..180 and shifts the text left in
								// proportion, e.g. ang 270 becomes 90 and a 30-pixel label moves
								// 15 pixels.
								if (ang > 180) {
									ang = 180 - (ang - 180);
								}

								if (ang < 0)
									ang = ang * -1;

								PIX.x -= Utils.round(l * (ang / 180));
								g.textOut(PIX.x, PIX.y, s);
							}
						}

						// When the total angle is at most 360 the loop includes the tick at j ==
						// iRange; when it exceeds 360 it stops before that tick.
						j += d;

					} while ((j <= iRange && totalAngle <= 360)
							|| (j < iRange && getTotalAngle() > 360));
				}
			}

			if (iRange != 0 && getAxis().getMinorTicks().getVisible()
					&& getAxis().getMinorTickCount() > 0) {
				getAxis().getMinorTicks().setLength(getMinorTicks().getVertSize());
				getAxis().getMinorTicks().assign(getMinorTicks().getPen());

				g.setPen(getMinorTicks().getPen());

				// Minor ticks sit farther out than the dial edge by getMinorTickDistance at both
				// ends.
				double dWidth = iNewRectangle.getWidth() / 2d
						+ getAxis().getMinorTicks().getLength()
						+ getMinorTickDistance();

				double dHeight = iNewRectangle.getHeight() / 2d
						+ getAxis().getMinorTicks().getLength()
						+ getMinorTickDistance();

				double alpha;
				double dd;
				Point P1, P2;

				if (d != 0) {
					double j = 0;

					// Spacing between minor ticks, e.g. d 10 and 4 minor ticks gives dd 2, placing
					// them at j+2, 4, 6 and 8.
					dd = d / (getAxis().getMinorTickCount() + 1d);

					do {
						for (int ii = 1; ii <= getAxis().getMinorTickCount(); ii++) {
							alpha = (iStartAngle - 90)
									+ ((j + (ii * dd)) * getTotalAngle())
									/ iRange;

							alpha = alpha * 0.017453292519943295;

							P1 = calcPoint(alpha, iCenter, dWidth, dHeight);
							P2 = calcPoint(alpha, iCenter, iNewRectangle
									.getWidth()
									/ 2d
									+ getMinorTickDistance(), iNewRectangle
									.getHeight()
									/ 2d + getMinorTickDistance());

							drawAxisMinorTick(g, P1, P2);
						}

						// The last major interval filled is the one starting at iRange - d.
						j += d;
					} while (j <= iRange - d);
				}
			}
		}

	}

	protected void drawCenter(Graphics3D g) {
		super.drawCenter(g);

		if (getCenter().getVisible()) {
			Rectangle r = Rectangle.fromLTRB(getCircleXCenter()
					- getCenter().getHorizSize(), getCircleYCenter()
					- getCenter().getVertSize(), getCircleXCenter()
					+ getCenter().getHorizSize(), getCircleYCenter()
					+ getCenter().getVertSize());
			// Shrinks the centre box by a fifteenth of its size, e.g. 60 wide inflates by -4.
			r.inflate((int) -(r.getWidth() / 15d), (int) -(r.getHeight() / 15d));

			// Highlights the upper-left quarter (90..180) and the lower-right quarter (270..360),
			// the latter with the larger offset.
			drawHighLight(g, r, 90, 180, false);
			drawHighLight(g, r, 270, 360, true);

			updateInnerEllipse();
		}
	}

	protected void drawColorLines(Graphics3D g) {

		if (getRedLine().getVisible()) {
			double start = calcValue(getRedLineStartValue());
			double end = calcValue(getRedLineEndValue());

			getRedLine()
					.drawColorLine(g, start, end, iNewRectangle, false);
		}

		if (getGreenLine().getVisible()) {
			double start = calcValue(getGreenLineStartValue());
			double end = calcValue(getGreenLineEndValue());

			getGreenLine().drawColorLine(
					g, start, end, iNewRectangle, false);
		}
	}

	private void drawHighLight(Graphics3D g, Rectangle r, int init, int fin,
			boolean inv) {
		// iPoints is a shared buffer, so it is cleared before building this polygon.
		iPoints.clear();

		// The pen's visibility is saved so the outline stays hidden for the polygon and is
		// restored afterwards.
		boolean bDrawPen = g.getPen().getVisible();

		g.getPen().setVisible(false);

		Rectangle r1 = r.copy();

		for (int n = init; n <= fin; n++) {
			iPoints.add(g.pointFromEllipse(r1, n, 0));
		}

		// The return path runs along a 1.25× larger, shifted ellipse, from fin-20 back to init+20,
		// so together with the first arc the points close a crescent.
		r1.width = Utils.round(r1.getWidth() * 1.25);
		r1.height = Utils.round(r1.getHeight() * 1.25);

		if (inv) {
			r1.x = Utils.round(r1.x - r1.getWidth() * 0.19);
			r1.y = Utils.round(r1.y - r1.getHeight() * 0.19);
		} else {
			r1.x = Utils.round(r1.x - r1.getWidth() * 0.01);
			r1.y = Utils.round(r1.y - r1.getHeight() * 0.01);
		}

		for (int n = fin - 20; n >= init + 20; n--) {
			iPoints.add(g.pointFromEllipse(r1, n, 0));
		}

		g.setBrush(getHighLightBrush());

		PointDouble[] ps = new PointDouble[iPoints.size()];
		iPoints.toArray(ps);
		g.polygon(ps);
		g.getPen().setVisible(bDrawPen);
	}

	protected void setValues() {
		super.setValues();
		// The centre disc is a third of the circle size and the hand is a tenth of its width.
		getCenter().setHorizSize(super.getCircleWidth() / 3);
		getCenter().setVertSize(super.getCircleHeight() / 3);
		getHand().setHorizSize(super.getCircleWidth() / 10);
		// Colour band thickness follows the axis tick length.
		getRedLine().setVertSize(getAxis().getTicks().getLength());
		getGreenLine().setVertSize(getAxis().getTicks().getLength());
	}

	private void updateInnerEllipse() {
		innerEllipse = new Rectangle(
				getCenterPoint().x - getCenter().getHorizSize(),
				getCenterPoint().y - getCenter().getVertSize(),
				getCenter().getHorizSize() * 2,
				getCenter().getVertSize() * 2);
	}

	public boolean getAxisInside() {
		return axisInside;
	}

	public void setAxisInside(boolean axisInside) {
		this.axisInside = axisInside;
	}

	public Point getCenterPoint() {
		return new Point(getCircleXCenter(), getCircleYCenter());
	}

	public ChartBrush getHighLightBrush() {
		// Built once, on the first call, from the centre colour at that moment; later changes to
		// the centre colour do not reach this brush.
		if (highLightBrush == null) {
			highLightBrush = new ChartBrush(getChart());
			Gradient gradient = highLightBrush.getGradient();
			gradient.setVisible(true);
			gradient.setStartColor(getCenter().getColor());
			gradient.setMiddleColor(Color.fromArgb(255, 253, 245, 230));
			gradient.setEndColor(getCenter().getColor());
			gradient.setDirection(GradientDirection.BACKDIAGONAL);
			gradient.setUseMiddle(true);
		}
		return highLightBrush;
	}

	public boolean isNullOrEmpty(java.lang.String value) {
		return (value == null) || (value.length() == 0);
	}

	/**
	 * Expects at least eight hex digits as AARRGGBB, e.g. "FF102030" gives alpha 255, red 16,
	 * green 32, blue 48; shorter input throws StringIndexOutOfBoundsException and non-hex digits
	 * throw NumberFormatException.
	 */
	public Color hexToColor(String color) {
		// Convert each two-digit hex pair to integer
		int alpha = Integer.parseInt(color.substring(0, 2), 16);
		int red = Integer.parseInt(color.substring(2, 4), 16);
		int green = Integer.parseInt(color.substring(4, 6), 16);
		int blue = Integer.parseInt(color.substring(6, 8), 16);

		return Color.fromArgb(alpha, red, green, blue);
	}

}
