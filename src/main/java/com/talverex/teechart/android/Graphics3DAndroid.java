/*
 * Carries out the chart's Graphics3D drawing requests on an Android Canvas. Each shape, line, text
 * or image call becomes Canvas calls that use Paints obtained from the current brush, pen and
 * font. The canvas must be supplied through setGraphics before drawing, because the drawing
 * methods use it without checking for null. Most filled shapes are drawn twice: first with the
 * brush if it is visible, then with the pen if it is visible, so the outline lies over the fill.
 * The line methods leave their end point in currentX and currentY, which moveTo sets and lineTo
 * both reads and advances.
 */
package com.talverex.teechart.android;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;

public class Graphics3DAndroid extends Graphics3D {

	/**
	 * Set only by setGraphics, which ignores any value that is not a Canvas and so keeps the
	 * previous canvas in that case.
	 */
	private Canvas canvas;

	public Graphics3DAndroid(IBaseChart chart) {
		super(chart);
	}

	/**
	 * Fills the traced outline with the brush that is passed in, whatever the visibility of the
	 * brush and pen fields, and draws no outline. At least one point is required, because
	 * points[0] is read directly.
	 */
	public void polygon(ChartBrush brush, Point[] points) {
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int t = 1; t < points.length; t++) {
			path.lineTo(points[t].x, points[t].y);
		}
		canvas.drawPath(path, brush.getPaint(points));
	}

	/**
	 * Draws the image at its natural size with its top-left corner at (x, y); an image with no
	 * bitmap is skipped.
	 */
	public void draw(int x, int y, Image image) {
		if (image.bitmap != null)
			canvas.drawBitmap(image.bitmap, x, y, null);
	}

	public Object getGraphics() {
		return canvas;
	}

	/**
	 * Holds the save count from the latest rotateTransform. A second rotateTransform overwrites
	 * it, so resetTransform returns the canvas only to the state before that latest rotation.
	 */
	int restoreCount = 0;

	public void rotateTransform(Point point, double angle) {
		restoreCount = canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Canvas.rotate turns clockwise for positive degrees. Using 360 - angle reverses the
		// direction: an angle of 90 becomes a 270-degree clockwise turn, which is the same as 90
		// degrees counterclockwise.
		canvas.rotate((float) (360.0 - angle), point.x, point.y);
	}

	public void resetTransform() {
		canvas.restoreToCount(restoreCount);
	}

	protected int currentX, currentY;

	public void moveTo(int x, int y) {
		currentX = x;
		currentY = y;
	}

	/**
	 * Canvas measures angles clockwise from the right-hand point of the box. Adding 180 moves the
	 * start, so an angle of 0 begins at the left-hand point. The arc is stroked only, with no
	 * lines to the centre.
	 */
	public void arc(int x1, int y1, int x2, int y2, double angle,
			double anglesize) {
		if (pen.visible)
			canvas.drawArc(new RectF(x1, y1, x2, y2), (float) angle + 180,
					(float) anglesize, false, pen.getPaint());
	}

	public void arc(int a, int b, int c, int d, int e, int f, int g, int h) {
	}

	public void ellipseEnh(int x1, int y1, int x2, int y2) {
	}

	/**
	 * Width and height are turned into right and bottom edges; for example, x 10 with width 5
	 * gives a right edge of 15.
	 */
	public void fillRectangle(ChartBrush brush, int x, int y, int width,
			int height) {
		canvas.drawRect(new Rect(x, y, x + width, y + height),
				brush.getPaint(new Rectangle(x, y, width, height)));
	}

	public void ellipse(int x1, int y1, int x2, int y2) {
		RectF rf = new RectF(x1, y1, x2, y2);
		if (brush.getVisible())
			canvas.drawOval(rf, brush.getPaint(new Rectangle(x1, y1, x2 - x1,
					y2 - y1)));
		if (pen.getVisible())
			canvas.drawOval(rf, pen.getPaint());
	}

	/**
	 * The coordinates only shape the brush's Paint, for example for a gradient. drawPaint itself
	 * covers the whole current clip area.
	 */
	public void eraseBackground(int x1, int y1, int x2, int y2) {
		canvas.drawPaint(brush.getPaint(new Rectangle(x1, y1, x2 - x1, y2 - y1)));
	}

	/**
	 * The font Paint is scaled by the chart's font zoom as a percentage, so a zoom of 100 gives a
	 * factor of 1.0. The left coordinate is treated as an anchor: for a width of 40 and CENTER
	 * alignment, left 100 becomes 80. drawText expects a baseline, so top plus the font height
	 * minus 2 puts the baseline near the bottom of the line.
	 */
	protected void drawString(int left, int top, String text, ChartBrush brush) {
		Paint paint = font.getPaint((float) (0.01 * chart.getAspect()
				.getFontZoom()));
		paint.getTextBounds(text, 0, text.length(), textBounds);
		textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();

		StringAlignment align = getTextAlign();

		if (align == StringAlignment.CENTER) {
			left -= textSize.width / 2;
		} else if (align == StringAlignment.FAR) {
			left -= textSize.width;
		}

		canvas.drawText(text, left, top + textSize.height - 2, paint);
	}

	/**
	 * Scratch objects shared by drawString and measureString. Each call overwrites them, so their
	 * values are valid only right after the call that measured.
	 */
	private final Dimension textSize = new Dimension(0, 0);
	private final Rect textBounds = new Rect();

	@Override
	public void measureString(Dimension dimension, ChartFont font, String text) {
		Paint paint = font.getPaint((float) (0.01 * chart.getAspect()
				.getFontZoom()));
		paint.getTextBounds(text, 0, text.length(), textBounds);
		dimension.width = textBounds.width() + 2;
		dimension.height = textBounds.height() + 2;
	}

	/**
	 * Intersecting means each clip can only shrink the drawable area. Only a restore of an earlier
	 * save widens it again.
	 */
	public void clipRectangle(Rectangle rectangle) {
		canvas.clipRect(toRect(rectangle), Region.Op.INTERSECT);
	}

	/**
	 * Rectangle stores width and height, while Rect expects right and bottom edges.
	 */
	private static final Rect toRect(Rectangle rectangle) {
		return new Rect(rectangle.x, rectangle.y, rectangle.getRight(),
				rectangle.getBottom());
	}

	public void roundRectangle(Rectangle rectangle, int xradius, int yradius) {
		RectF rf = toRectF(rectangle);
		if (brush.getVisible())
			canvas.drawRoundRect(rf, xradius, yradius, brush.getPaint(rectangle));
		if (pen.getVisible())
			canvas.drawRoundRect(rf, xradius, yradius, pen.getPaint());
	}

	private static final RectF toRectF(Rectangle rectangle) {
		return new RectF(rectangle.x, rectangle.y, rectangle.getRight(),
				rectangle.getBottom());
	}

	public void clipEllipse(Rectangle rectangle) {
		Path p = new Path();
		p.addOval(toRectF(rectangle), Path.Direction.CCW);
		canvas.clipPath(p, Region.Op.INTERSECT);
	}

	public void clipPolygon(Point[] points) {
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int t = 1; t < points.length; t++) {
			path.lineTo(points[t].x, points[t].y);
		}
		canvas.clipPath(path, Region.Op.INTERSECT);
	}

	/**
	 * A null source rectangle means the whole bitmap, which is stretched to fill rect.
	 */
	public void draw(Rectangle rect, Image image, boolean alpha) {
		canvas.drawBitmap(image.bitmap, null,
				new Rect(rect.x, rect.y, rect.getRight(), rect.getBottom()),
				null);

	}

	/**
	 * Draws from the stored current point to (x, y) with the pen, then moves the current point to
	 * (x, y) so the next lineTo continues from there.
	 */
	public void lineTo(int x, int y) {
		canvas.drawLine(currentX, currentY, x, y, pen.getPaint());
		currentX = x;
		currentY = y;
	}

	public boolean fillPieSegment(int x1, int y1, int cx, int cy, int x2,
			int y2, int depth) {
		return false;
	}

	public void horizontalLine(int x0, int x1, int y) {
		canvas.drawLine(x0, y, x1, y, pen.getPaint());
		currentX = x1;
		currentY = y;
	}

	public void line(int x0, int y0, int x1, int y1) {
		canvas.drawLine(x0, y0, x1, y1, pen.getPaint());
		currentX = x1;
		currentY = y1;
	}

	/**
	 * e and f are the start and end angles and are passed to Canvas without the 180-degree shift
	 * that arc uses. For example, e 30 and f 120 sweep 90 degrees clockwise. useCenter draws the
	 * two radii, which closes the wedge.
	 */
	public void pie(int a, int b, int c, int d, double e, double f) {
		RectF oval = new RectF(a, b, c, d);
		float sweep = (float) (f - e);
		if (brush.getVisible())
			canvas.drawArc(oval, (float) e, sweep, true, brush.getPaint(
					new Rectangle(a, b, c - a, d - b)));
		if (pen.getVisible())
			canvas.drawArc(oval, (float) e, sweep, true, pen.getPaint());
	}

	/**
	 * A new Paint leaves the brush unchanged; setPixel instead recolours the Paint that the brush
	 * returns.
	 */
	public void pixel(int x, int y, int style, Color color) {
		Paint p = new Paint();
		p.setColor(color.getRGB());
		canvas.drawPoint(x, y, p);
	}

	public void polyLine(Point[] points) {
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		canvas.drawPath(path, pen.getPaint());
	}

	/**
	 * Reused by polygon(Point[]) and reset on each call, so no Path is created per polygon.
	 */
	private final transient Path polyPath = new Path();

	public void polygon(Point[] points) {

		polyPath.reset();

		polyPath.moveTo(points[0].x, points[0].y);
		for (int t = 1; t < points.length; t++) {
			polyPath.lineTo(points[t].x, points[t].y);
		}
		if (brush.getVisible()) {
			canvas.drawPath(polyPath, brush.getPaint(points));
		}
		if (pen.getVisible()) {
			canvas.drawPath(polyPath, pen.getPaint());
		}
	}

	/**
	 * Builds a new Path each call and narrows the double coordinates to float.
	 */
	public void polygon(PointDouble[] points) {
		Path path = new Path();
		path.moveTo((float) points[0].x, (float) points[0].y);
		for (int t = 1; t < points.length; t++) {
			path.lineTo((float) points[t].x, (float) points[t].y);
		}
		if (brush.getVisible())
			canvas.drawPath(path, brush.getPaint(points));
		if (pen.getVisible())
			canvas.drawPath(path, pen.getPaint());
	}

	public void prepareDrawImage() {
	}

	/**
	 * When the brush has an image, that image is stretched over the rectangle instead of a colour
	 * fill; the outline is still drawn when the pen is visible.
	 */
	public void rectangle(Rectangle rect) {
		Rect r = new Rect(rect.x, rect.y, rect.getRight(), rect.getBottom());
		if (brush.getVisible()) {
			Image img = brush.getImage();
			if (img != null) {
				canvas.drawBitmap(img.bitmap, null, r, null);
			} else {
				canvas.drawRect(r, brush.getPaint(rect));
			}
		}
		if (pen.getVisible())
			canvas.drawRect(r, pen.getPaint());
	}

	/**
	 * Moving the origin to (x, y) and drawing at (0, 0) rotates the text around that point.
	 * Negating the angle makes positive angles turn counterclockwise. The restore returns the
	 * matrix to its previous state.
	 */
	public void rotateLabel(int x, int y, String s, double angle) {
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(-(float) angle);
		textOut(0, 0, s);
		canvas.restore();
	}

	/**
	 * unClip also calls canvas.restore, so it undoes this save and drops any clip set after it.
	 */
	public void save() {
		canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
	}

	public void restore() {
		canvas.restore();
	}

	public void setGraphics(Object value) {
		if (value instanceof Canvas)
			this.canvas = (Canvas) value;
	}

	public void resetState() {
	}

	public void setPixel(int x, int y, int style, Color color) {
		Paint usedPaint = brush.getPaint();
		usedPaint.setColor(color.getRGB());
		canvas.drawPoint(x, y, usedPaint);
	}

	public void showImage() {
	}

	protected void sphereEnh(int a, int b, int c, int d) {
	}

	protected void transparentEllipse(int a, int b, int c, int d) {
	}

	public void unClip() {
		canvas.restore();
	}

	public void verticalLine(int x0, int y0, int y1) {
		canvas.drawLine(x0, y0, x0, y1, pen.getPaint());
		currentX = x0;
		currentY = y1;
	}

	/**
	 * A negative width is replaced by 1 and then used as the blur radius. The mask filter is
	 * cleared at the end so later drawing with this Paint is not blurred.
	 */
	public void drawBlur(Rectangle rectangle, int borderWidth, boolean isEllipse) {
		Paint p = getBrush().getPaint();
		if (borderWidth < 0)
			borderWidth = 1;
		p.setMaskFilter(new BlurMaskFilter(borderWidth, BlurMaskFilter.Blur.NORMAL));
		if (isEllipse) {
			canvas.drawOval(toRectF(rectangle), p);
		} else {
			canvas.drawRect(toRect(rectangle), p);
		}
		p.setMaskFilter(null);
	}

	/**
	 * Sets the blur on the brush's Paint, draws through polygon (fill, then outline when the pen
	 * is visible), and then clears the filter. Unlike the rectangle overload, this one does not
	 * check borderWidth.
	 */
	public void drawBlur(PointDouble[] points, int borderWidth) {

		Paint p = getBrush().getPaint();
		p.setMaskFilter(new BlurMaskFilter(borderWidth, BlurMaskFilter.Blur.NORMAL));
		polygon(points);
		p.setMaskFilter(null);

	}

	@Override
	public void rectangle(ChartBrush brush, Rectangle rect) {
		canvas.drawRect(toRect(rect), brush.getPaint(rect));
	}

	/**
	 * Uses the pen that is passed in and, unlike line(int, int, int, int), leaves the current
	 * point unchanged.
	 */
	@Override
	protected void line(ChartPen pen, Point a, Point b) {
		canvas.drawLine(a.x, a.y, b.x, b.y, pen.getPaint());
	}

}
