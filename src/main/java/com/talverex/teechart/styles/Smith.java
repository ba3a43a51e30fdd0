/*
 * Draws a series of complex values inside a Smith chart, together with the chart's outer circle
 * and its grid of constant-resistance and constant-reactance circles. Each point is placed by
 * zToPos, which maps a real part (X value) and an imaginary part (Y value) into the circle using
 * the center and radii from Circular. drawValue, calcXPos, calcYPos, draw and clicked all go
 * through that mapping. doBeforeDrawValues lets only the first active Smith series reserve label
 * space and draw the outer circle and grids. Grid pens, label visibility and fonts all come from
 * the horizontal axis (resistance) and the vertical axis (reactance).
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.GridPen;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

/**
 * Plots Complex Z-Functions Y=X(Z), in a Smith-Chart.
 * The Series XValues represent the Real component of Z.
 * The Series YValues represent the Imaginary component of Z.
 */
public class Smith extends Circular {
	/**
	 * Reactance values to draw
	 */
	private final static double[] DEFAULTX = { 0.0, 0.1, 0.3, 0.5, 0.8, 1.0,
			1.5, 2.0, 3.0, 5.0, 7.0, 10.0 }; // <-- 12 reactance points

	/**
	 * Resistance values to draw
	 */
	private final static double[] DEFAULTR = { 0.0, 0.2, 0.5, 1.0, 2.0, 5.0,
			10.0 }; // <-- 7 resistance circles

	/**
	 * Screen position of the previous point drawn by drawValue, kept between calls so a segment is
	 * skipped when the next point maps to the same pixel.
	 */
	private transient int oldX;
	
	private transient int oldY;
	
	private ChartPen pen;
	
	/**
	 * Marker drawn at each visible point by draw; clicked also uses its sizes for hit-testing.
	 */
	private SeriesPointer pointer;
	private ChartPen circlePen;

	/**
	 * Text appended to every reactance label, for example 0.5 becomes "0.5i".
	 */
	private String imagSymbol;

	public Smith() {
		this(null);
	}

	public Smith(IBaseChart c) {
		super(c);

		getXValues().name = Language.getString("SmithResistance");
		// Real parts are not sorted, so points stay in the order added and the curve follows that
		// order.
		getXValues().setOrder(ValueListOrder.NONE);
		getYValues().name = Language.getString("SmithReactance");

		pointer = new SeriesPointer(chart, this);
		circlePen = new ChartPen(Color.BLACK);

		imagSymbol = "i";
		// An empty back color makes drawCircle hide the brush unless a gradient is set.
		setCircleBackColor(Color.EMPTY);
		iAdjustCircleForMarks = false;
	}

	public ChartPen getPen() {
		if (pen==null)
			pen=new ChartPen(chart);
		return pen;
	}	
	
	public SeriesPointer getPointer() {
		if (pointer==null)
			pointer=new SeriesPointer(chart,this);
		return pointer;
	}
	
	/**
	 * Gets the symbol representing the imaginary number Z, normally set to "i".
	 * @return a  symbol of a imaginary
	 */
	public String getImagSymbol() {
		return imagSymbol;
	}

	/**
	 * Sets the symbol representing the imaginary number Z, normally set to "i".
	 * @param s the new symbol of a imaginary
	 */
	public void setImagSymbol(String s) {
		imagSymbol = setStringProperty(imagSymbol, s);
	}

	public ChartBrush getBrush() {
		return bBrush;
	}

	protected void addSampleValues(int numValues) {
		double r;
		// Adds numValues + 1 points, since t runs from 0 to numValues inclusive; real parts spread
		// evenly from 0 to 6.5.
		SeriesRandom random = randomBounds(numValues);
		for (int t = 0; t <= numValues; t++) {
			r = random.Random();
			add(6.5 * t / numValues, (t * r + 3.8) / numValues);
		}
	}

	/**
	 * The pen used to draw the constant X circles.
	 */
	public GridPen getCCirclePen() {
		return getVertAxis().getGrid();
	}

	/**
	 * The pen used to draw the constant R circles.
	 * @return a GridPen for this circle
	 */
	public GridPen getRCirclePen() {
		return getHorizAxis().getGrid();
	}

	/**
	 * The pen used to draw the external Smith circle.
	 * @return a ChartPen for this circle
	 */

	public ChartPen getCirclePen() {
		if (circlePen == null)
			circlePen = new ChartPen(chart);
		return circlePen;
	}
	
	/**
	 * Whether the X circles have (X) label values visible.
	 */
	public boolean getCLabels() {
		return getVertAxis().getLabels().getVisible();
	}

	public void setCLabels(boolean value) {
		getVertAxis().getLabels().setVisible(value);
	}

	/**
	 * Whether the R circles have (R) label values visible.
	 */
	public boolean getRLabels() {
		return getHorizAxis().getLabels().getVisible();
	}

	public void setRLabels(boolean value) {
		getHorizAxis().getLabels().setVisible(value);
	}

	
	private void drawXCircleGrid() {
		chart.getGraphics3D().setPen(getCCirclePen());
		int midZ = getMiddleZ();
		boolean cLabs = getCLabels();
		// Walks all 12 DEFAULTX values, including 0, which is drawn as the straight center line.
		for (int t = 0; t <= 11; t++)
			drawXCircle(DEFAULTX[t], midZ, cLabs);
	}

	private void drawRCircleGrid() {
		chart.getGraphics3D().setPen(getRCirclePen());
		// Walks all 7 DEFAULTR values; 0 gives the full outer circle.
		for (int t = 0; t <= 6; t++)
			drawRCircle(DEFAULTR[t], getMiddleZ(), getRLabels());
	}

	private void drawAxis() {
		if (getVertAxis().getVisible())
			drawXCircleGrid();
		// drawXCircle clips to the circle ellipse, so the clip is cleared before the resistance
		// circles are drawn.
		chart.getGraphics3D().unClip();
		if (getHorizAxis().getVisible())
			drawRCircleGrid();
	}


	private void drawCircle() {
		int xr, yr, scX, scY;
		IGraphics3D g = chart.getGraphics3D();
		if (getCircleBackColor().isEmpty() && (calcCircleGradient() == null))
			g.getBrush().setVisible(false);
		else {
			g.getBrush().setVisible(true);
			g.getBrush().setSolid(true);
			g.getBrush().setColor(calcCircleBackColor());
			g.getBrush().setGradient(getCircleGradient());
		}
		// Half the circle size gives the radii; the ellipse box is the center plus or minus these,
		// at the back Z.
		xr = getCircleWidth() / 2;
		yr = getCircleHeight() / 2;
		g.setPen(getCirclePen());
		scX = getCircleXCenter();
		scY = getCircleYCenter();
		g.ellipse(scX - xr, scY - yr, xr + scX, scY + yr, getEndZ());
	}

	protected void doBeforeDrawValues() {
		int t;
		boolean doWidth = false;
		// Only the first active Smith series shrinks the chart rect and draws the circle
		for (t = 0; t < chart.getSeriesCount(); t++)
			if ((chart.getSeries(t).getActive())
					&& (chart.getSeries(t) instanceof Smith)) {
				// doWidth is set for every active Smith series met before this one, so only the
				// first active one shrinks the rect. The rect shrinks by the width of "360"
				// horizontally and by the font height less 2 vertically, to leave room for
				// reactance labels.
				if (chart.getSeries(t) == this) {
					if (!doWidth)
						if (getCLabels()) {
							Rectangle r = chart.getChartRect();
							r.grow(-chart.getGraphics3D().textWidth("360"),
									-chart.getGraphics3D().getFontHeight() + 2);
							chart.setChartRect(r);
						}
					break;
				}
				doWidth = true;
			}

		// Circle geometry is taken after the base layout, so the circle and grids are drawn in the
		// second pass against the final chart rect.
		super.doBeforeDrawValues();

		doWidth = false;
		for (t = 0; t < chart.getSeriesCount(); t++)
			if ((chart.getSeries(t).getActive())
					&& (chart.getSeries(t) instanceof Smith)) {
				if (chart.getSeries(t) == this) {
					if (!doWidth) {
						drawCircle();
						if (chart.getAxes().getVisible())
							if (chart.getAxes().getDrawBehind())
								drawAxis();
					}
					break;
				}
				doWidth = true;
			}
	}

	protected void draw() {
		super.draw();
		// Markers are drawn after the line from super.draw, so they sit on top; each point's color
		// goes to both the canvas and the marker.
		if (pointer.getVisible()) {
			int i;
			Color ic;
			for (i = firstVisible; i <= lastVisible; i++) {
				ic = getValueColor(i);
				pointer.prepareCanvas(chart.getGraphics3D(), ic);
				pointer.draw(calcXPos(i), calcYPos(i), ic);
			}
		}
	}
	
	public void drawValue(int valueIndex) {
		Point p = zToPos(vxValues.getValue(valueIndex), vyValues
				.getValue(valueIndex));
		linePrepareCanvas(valueIndex);
		// The first visible point only moves the pen. Later points draw a segment only when their
		// pixel differs from the previous one.
		if (valueIndex == firstVisible) {
			chart.getGraphics3D().moveTo(p, getStartZ());
		} else {
			if (p.x != oldX || p.y != oldY) {
				chart.getGraphics3D().lineTo(p, getStartZ());
			}
		}

		oldX = p.x;
		oldY = p.y;
	}

	private String getXCircleLabel(double x) {
		return new Double(x).toString() + imagSymbol;
	}

	private void linePrepareCanvas(int valueIndex) {
		IGraphics3D g = chart.getGraphics3D();

		if (getPen().getVisible()) {
			g.setPen(getPen());
			// Index -1 selects the series color instead of a per-point color.
			g.getPen().setColor(
					valueIndex == -1 ? getColor() : getValueColor(valueIndex));
		} else
			g.getPen().setVisible(false);
	}

	public void prepareForGallery(boolean isEnabled) {
		super.prepareForGallery(isEnabled);
		chart.getAspect().setChart3DPercent(5);
		chart.getAxes().getRight().getLabels().setVisible(false);
		chart.getAxes().getTop().getLabels().setVisible(false);
		chart.getAspect().setOrthogonal(false);
		chart.getAspect().setElevation(360);
		chart.getAspect().setZoom(90);
	}

	public void setChart(IBaseChart c) {
		super.setChart(c);
		if (pointer!=null)
			pointer.setChart(c);
		// At design time the 3D view is turned off for the whole chart.
		if (chart != null)
			if (chart.isDesignTime())
				chart.getAspect().setView3D(false);
	}

	public int calcXPos(int valueIndex) {
		Point p = zToPos(vxValues.getValue(valueIndex), vyValues
				.getValue(valueIndex));
		return p.x;
	}

	public int calcYPos(int valueIndex) {
		Point p = zToPos(vxValues.getValue(valueIndex), vyValues
				.getValue(valueIndex));		
		return p.y;
	}

	public int clicked(int xpos, int ypos) {
		int result;
		Point p;

		if (chart != null) {
			// The click is projected back to 2D at the series' front Z before hit-testing.
			p = chart.getGraphics3D().calculate2DPosition(xpos, ypos,
					getStartZ());
			result = super.clicked(p.x, p.y);
		} else {
			result = super.clicked(xpos, ypos);
			p = new Point(xpos, ypos);
		}

		// If the line hit-test found nothing, the first visible point whose marker box holds the
		// click wins. The check is strict, so the click must lie within pointer horizontal and
		// vertical size of the point.
		if ((result == -1) && (firstVisible > -1) && (lastVisible > -1)
				&& (pointer.getVisible())) {
			int i;
			for (i = firstVisible; i <= lastVisible; i++)
				if ((Math.abs(calcXPos(i) - p.x) < pointer.getHorizSize())
						&& ((Math.abs(calcYPos(i) - p.y) < pointer
								.getVertSize()))) {
					result = i;
					break;
				}
		}
		return result;
	}
	
	private void drawRCircleLabel(double d, int px, int py) {
		if (getHorizAxis().getVisible()) {
			chart.getGraphics3D().setFont(getRLabelsFont());
			chart.getGraphics3D().setTextAlign(StringAlignment.CENTER);
			chart.getGraphics3D().textOut(
					px, py, getEndZ(), new Double(d).toString());
		}
	}
	
	private void drawRCircle(double value, int aZOffset, boolean labels) {
		if (value != -1) {
			// constant-resistance circle, tangent to the right edge of the Smith circle
			double r = 1 / (value + 1);
			int dx = Utils.round(r * getXRadius());
			int dy = Utils.round(r * getYRadius());
			IGraphics3D g = chart.getGraphics3D();
			int x = getCircleRect().getRight() - dx * 2;
			g.ellipse(x, getCircleYCenter() - dy, getCircleRect().getRight(),
					getCircleYCenter() + dy, aZOffset);
			if (labels)
				drawRCircleLabel(value, getCircleRect().getRight() - 2 * dx,
						getCircleYCenter());
		}
	}
	
	public ChartFont getCLabelsFont() {
		return getVertAxis().getLabels().getFont();
	}

	public ChartFont getRLabelsFont() {
		return getHorizAxis().getLabels().getFont();
	}

	private void drawXCircleLabel(double value, int xSmith, int ySmith) {
		if (getVertAxis().getVisible()) {
			int xPos = xSmith;
			chart.getGraphics3D().setFont(getCLabelsFont());
			double angle;
			int fontHeight = chart.getGraphics3D().getFontHeight();
			int yPos = ySmith;
			String s = getXCircleLabel(value);
			// radians to degrees
			angle = pointToAngle(xSmith, ySmith) * 57.29577;
			if (angle >= 360)
				angle -= 360;
			// Angles strictly between 0 and 180 lift the text by one font height. Exactly 0 or 180
			// centers it vertically on the point.
			if (angle != 0 && angle != 180) {
				if ((angle > 0) && (angle < 180))
					yPos = ySmith - fontHeight;
			} else
				yPos = ySmith - fontHeight / 2;
			// Angles between 90 and 270 align text to the far side, others to the near side;
			// exactly 90 or 270 centers it. At 0 and 180 the text is also pushed outward by half
			// the width of "0".
			if (angle != 90 && angle != 270)
				if (angle > 90 && angle < 270)
					chart.getGraphics3D().setTextAlign(StringAlignment.FAR);
				else
					chart.getGraphics3D().setTextAlign(StringAlignment.NEAR);
			else
				chart.getGraphics3D().setTextAlign(StringAlignment.CENTER);
			int cw = chart.getGraphics3D().textWidth("0") / 2;
			if (angle == 0)
				xPos += cw;
			else if (angle == 180)
				xPos -= cw;
			chart.getGraphics3D().textOut(xPos, yPos, getEndZ(), s);
		}
	}

	private void drawXCircle(double value, int aZOffset, boolean showLabels) {
		Point p0 = new Point(), p1 = new Point();
		// For reactance X the circle has radii 1/X times the outer radii and is centered on the
		// right edge, offset up by one such radius. For X = 1 it passes through zToPos(0, 1), the
		// top of the outer circle.
		if (value != 0) {
			double c = 1 / value;
			Point p = zToPos(0, value);
			if (showLabels)
				drawXCircleLabel(value, p.x, p.y);
			p = zToPos(100, value);
			int dx = Utils.round(c * getXRadius());
			int dy = Utils.round(c * getYRadius());

			p0.x = getCircleRect().getRight() - dx;
			p1.x = getCircleRect().getRight() + dx;

			p0.y = getCircleYCenter();
			p1.y = getCircleYCenter() - 2 * dy;

			// Arcs are clipped to the outer ellipse so only the part inside the chart shows; they
			// are drawn only in 2D or orthogonal views.
			chart.getGraphics3D().clipEllipse(getCircleRect());

			if ((!chart.getAspect().getView3D())
					|| (chart.getAspect().getOrthogonal()))
				chart.getGraphics3D().arc(p0.x, p1.y, p1.x, p0.y, 0, 360);
			double value2 = value * -1;
			Point p2 = zToPos(0, value2);

			// The same circle mirrored below the center line, offset by 2 * dy, gives negative
			// reactance; its label uses -X at zToPos(0, -X).
			if ((!chart.getAspect().getView3D())
					|| (chart.getAspect().getOrthogonal()))
				chart.getGraphics3D().arc(p0.x, p1.y + 2 * dy, p1.x,
						p0.y + 2 * dy, 0, 360);

			chart.getGraphics3D().unClip();
			if (showLabels)
				drawXCircleLabel(value2, p2.x, p2.y);
		} else {
			// zero reactance: straight horizontal line through the center
			p0.x = getCircleRect().x;
			p1.x = getCircleRect().getRight();
			p0.y = getCircleYCenter();
			chart.getGraphics3D().line(p0.x, p0.y, p1.x, p0.y, getMiddleZ());
			if (showLabels)
				drawXCircleLabel(0, p0.x, p0.y);
		}
	}

	private Point.Double posToZ(int x, int y){
		int a = x - getCircleXCenter();
		int b = getCircleYCenter() - y;
		double d = a / getXRadius();
		double r = b / getYRadius();
		double t = 1 / (d * d + r * r - d * 2 + 1);
		return new Point.Double((1 - d * d - r * r) * t, r * 2 * t);
	}
	
	// Maps the complex value x + iy to a screen point inside the Smith circle
	private Point zToPos(double x, double y) {
		double s = x * x + y * y;
		double t = 1 / (s + x * 2 + 1);
		int xc, yc;
		xc = getCircleXCenter() + Utils.round((s - 1) * t * getXRadius());
		yc = getCircleYCenter() - Utils.round(y * 2 * t * getYRadius());
		return new Point(xc, yc);
	}

	public String getDescription() {
		return Language.getString("GallerySmith");
	}
}
