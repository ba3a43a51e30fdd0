/*
 * Draws a circular dial gauge: a frame, a gradient face, a scale with major and minor ticks and
 * labels, red and green colour arcs, optional embedded numeric and linear gauges, and a hand
 * turned to the single stored value. doBeforeDrawValues restyles the axis and fixes the face
 * rectangle iNewRectangle. draw then calls setValues to derive the centre, range, start angle and
 * degrees per unit, which every later drawing step reads. The iPoints list is shared scratch
 * space: the face, semi-circle fill and band builders each clear it, fill it with vertices and
 * draw it as a polygon. Hand, centre, ticks, colour lines and face brush are built lazily from the
 * palette and dropped whenever the palette changes, so the getters rebuild them with the new
 * colours.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashCap;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class CircularGauge extends Circular
{
    /**
     * Created by getFrame with the current palette; it is drawn around rCircleRect, and its width
     * shrinks the face rectangle in calcOrigRectangle.
     */
    private CFrame frame;
    /**
     * Built lazily by getHand and set back to null by setGaugeColorPalette, so code that may run
     * after a palette change should use the getter.
     */
    private GaugeSeriesPointer hand;
    private ChartBrush faceBrush;
    /**
     * When this is null or empty, getGaugeColorPalette falls back to the palette of the chart's
     * graphics.
     */
    private Color[] gaugeColorPalette;
    private GaugeSeriesPointer center;
    /**
     * Unlike the other pointers, setGaugeColorPalette does not clear this one.
     */
    private SeriesPointer endPoint;
    private GaugeSeriesPointer redLine;
    private GaugeSeriesPointer greenLine;

    /**
     * Face rectangle: the circle rectangle shrunk by the frame width. All radii for ticks, labels,
     * bands and distances derive from it.
     */
    protected Rectangle iNewRectangle = new Rectangle();
    /**
     * Set from the circle centre in setValues at the start of every draw.
     */
    protected Point iCenter = new Point();
    /**
     * maximum minus minimum. When it is zero, drawAxis draws no ticks or labels.
     */
    protected double iRange;
    /**
     * Degrees per unit of value. For example, a 300 degree sweep over a 0..100 range gives 3.
     */
    protected float iAngleInc;
    /**
     * Polygon vertex buffer shared by drawFace, doFillToSemiCircle and the band builders. Each of
     * them clears it before use.
     */
    public ArrayList iPoints = new ArrayList();
    /**
     * Screen angle in degrees of the scale minimum, computed by calcStartAngle.
     */
    protected float iStartAngle;
    private LinearGauge lGauge;
    private NumericGauge nGauge;
    /**
     * When true, calcNGaugeBounds places the numeric gauge below the centre. When false, the
     * gauge's own custom bounds are used.
     */
    private boolean autoPosNGauge = true;
    /**
     * When true, drawNGauge copies this gauge's value into the numeric gauge before drawing it.
     */
    private boolean autoValNGauge = true;
    private boolean autoPosLGauge = true;
    private boolean autoValLGauge = true;
    /**
     * An empty rectangle means use the circle rectangle computed by the base class. Otherwise
     * setCircleRect uses these bounds.
     */
    private Rectangle customBounds = new Rectangle();
    /**
     * Pen used for fills that need no outline. getNonVisiblePen hides it again on every call,
     * because doInnerBand turns it on.
     */
    private ChartPen nonVisiblePen = new ChartPen(Color.BLACK);
    /**
     * Below 360 the face is drawn as a pie-slice polygon and the uncovered part around the hub is
     * filled separately.
     */
    private int displayTotalAngle = 360;
    private int displayRotationAngle = 0;
    /**
     * Hand length as a percentage, turned into pixels by calcDistance.
     */
    private int handDistance;

    /**
     * Sweep of the scale in degrees, centred on the top by calcStartAngle.
     */
    protected double totalAngle;
    private double minimum;
    private double maximum;
    private double redLineStartValue;
    private double redLineEndValue;
    private double greenLineStartValue;
    private double greenLineEndValue;
    private boolean labelsInside;
    private boolean rotateLabels;
    private boolean labelsVisible;
    /**
     * Pixel gap kept between the face edge and the outer end of each minor tick.
     */
    private int minorTickDistance;
    private GaugeSeriesPointer minorTicks;
    private GaugeSeriesPointer ticks;
    /**
     * Percentage, converted by calcDistance, by which the hand extends back past the centre.
     */
    private int handOffset;
    /**
     * When true and the frame is visible, the frame bands are also drawn around the hub in
     * doFillToSemiCircle.
     */
    private boolean fillToSemiCircle;

    public CircularGauge()
    {
        this((IBaseChart) null);
    }

    public CircularGauge(IBaseChart chart)
    {
        super(chart);

        // The single point at index 0 holds the gauge value that getValue and setValue read and
        // write.
        add(0);

        handDistance = 80;
        totalAngle = 300;
        maximum = 100;
        redLineStartValue = 80;
        redLineEndValue = 100;
        greenLineStartValue = 0;
        greenLineEndValue = 70;
        labelsInside = true;
        rotateLabels = true;
        labelsVisible = true;
        minorTickDistance = 3;
        handOffset = 30;

        // The palette is set here, after the fields above it. setGaugeColorPalette also creates
        // the frame through getFrame and clears the cached pointers, so they are built from this
        // palette on first use.
        setGaugeColorPalette(CustomGauge.BlackPalette);

        setCircled(true);

        labelsVisible = true;
        fillToSemiCircle = true;
    }

    /**
     * Puts the axis back to the plain default styling before the base class releases the series.
     */
    public void dispose()
    {
        setDefaultAxis();
        super.dispose();
    }

    /**
     * Only one value is kept, so the requested count plays no part. The value is minimum +
     * (maximum - minimum) * r with r in [0, 1); for 0..100 and r = 0.25 this gives 25.
     */
    protected void addSampleValues(int NumValues)
    {
        Random rand = new Random();
        setValue((getMinimum() + ((getMaximum() - getMinimum()) * rand.nextDouble())));
    }

    /**
     * Palette colours 20 and 21 are applied to labels and title only while isDefaultAxis reports
     * untouched default styling, so a user's own styling survives each redraw.
     */
    private void setAxisOnce()
    {
        if (isDefaultAxis())
        {
            getAxis().getAxisPen().setVisible(true);
            getAxis().getLabels().setVisible(true);
            getAxis().getLabels().getFont().setColor(CustomGauge.getGaugePaletteColor(20, getGaugeColorPalette()));
            getAxis().getTitle().setVisible(true);
            getAxis().getTitle().getFont().setColor(CustomGauge.getGaugePaletteColor(21, getGaugeColorPalette()));
            getAxis().getLabels().getFont().setName("Arial");
            getAxis().getLabels().getFont().setSize(10);
            getAxis().getLabels().getFont().setBold(true);
        }
    }

    /**
     * Writes the styling that isDefaultAxis recognises, so a later setAxisOnce on this axis
     * applies palette colours again.
     */
    private void setDefaultAxis()
    {
        if (getAxis() != null)
        {
            getAxis().getAxisPen().setVisible(true);
            getAxis().getLabels().setVisible(true);
            getAxis().getLabels().getFont().setColor(Color.RED);
            getAxis().getTitle().getFont().setColor(Color.RED);
            getAxis().getTitle().setVisible(true);
            getAxis().getLabels().getFont().setBold(true);
            getAxis().getLabels().getFont().setSize(10);
            getAxis().getLabels().getFont().setName("Arial");
            getAxis().getTicks().setLength(4);
            getAxis().getMinorTicks().setLength(2);
        }
    }

    /**
     * Detects whether the axis still has the library's default look: Arial 10 bold labels and
     * title, with no italic, strikeout or underline; red or black labels and title; and a visible
     * solid, flat-capped, opaque pen of width 2. Only then does setAxisOnce apply palette colours,
     * so user styling is left alone.
     */
    private boolean isDefaultAxis()
    {
        boolean result;
        result = (getAxis() != null);
        if (result)
        {
            result = getAxis().getLabels().getVisible();
        }
        if (result)
        {
            result = getAxis().getLabels().getFont().getName().equals("Arial");
        }
        if (result)
        {
            if (getAxis().getLabels().getFont().getSize() == 10)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if (getAxis().getLabels().getFont().getBold())
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            result = !getAxis().getLabels().getFont().getItalic();
        }
        if (result)
        {
            if ((getAxis().getLabels().getFont().getColor().equals(Color.fromArgb(255, 0, 0, 0)) || getAxis().getLabels().getFont().getColor().equals(Color.RED)))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            result = !getAxis().getLabels().getFont().getStrikeout();
        }
        if (result)
        {
            result = !getAxis().getLabels().getFont().getUnderline();
        }
        if (result)
        {
            result = getAxis().getTitle().getVisible();
        }
        if (result)
        {
            result = getAxis().getTitle().getFont().getName().equals("Arial");
        }
        if (result)
        {
            if (getAxis().getTitle().getFont().getSize() == 10)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if (getAxis().getTitle().getFont().getBold())
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            result = !getAxis().getTitle().getFont().getItalic();
        }
        if (result)
        {
            result = !getAxis().getTitle().getFont().getStrikeout();
        }
        if (result)
        {
            result = !getAxis().getTitle().getFont().getUnderline();
        }
        if (result)
        {
            result = getAxis().getAxisPen().getVisible();
        }
        if (result)
        {
            if (getAxis().getAxisPen().getWidth() == 2)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if ((getAxis().getLabels().getFont().getColor().equals(Color.fromArgb(255, 0, 0, 0)) || getAxis().getLabels().getFont().getColor().equals(Color.RED)))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if ((getAxis().getTitle().getFont().getColor().equals(Color.fromArgb(255, 0, 0, 0)) || getAxis().getTitle().getFont().getColor().equals(Color.RED)))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if (getAxis().getAxisPen().getDashCap() == DashCap.FLAT)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            if (getAxis().getAxisPen().getStyle() == DashStyle.SOLID)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        if (result)
        {
            result = (getAxis().getAxisPen().getTransparency() == 0);
        }
        return result;
    }

    /**
     * Order matters. The axis is restyled first, then the base class runs, and calcOrigRectangle
     * comes last so it copies the circle rectangle as it stands at that point; draw relies on the
     * resulting iNewRectangle.
     */
    public void doBeforeDrawValues()
    {
        setAxisOnce();
        super.doBeforeDrawValues();
        calcOrigRectangle();
    }

    /**
     * On attaching to a chart, the gauge is forced to a circle, removed from the legend, and its
     * centre and face rectangle are reset until the next layout. The chart is also passed on to
     * the frame.
     */
    public void setChart(IBaseChart value)
    {
        super.setChart(value);

        if (value != null)
        {
            this.setCircled(true);
            this.setShowInLegend(false);
            this.iCenter = new Point(0, 0);
            this.iNewRectangle = new Rectangle();
            getFrame().setChart(value);
        }
    }

    /**
     * A non-empty customBounds replaces the layout rectangle computed by Circular.
     */
    protected void setCircleRect()
    {
        if (!customBounds.isEmpty())
        {
            rCircleRect = customBounds.copy();
        }
        else
        {
            super.setCircleRect();
        }
    }

    /**
     * setValues must run first because every later step reads iCenter, iStartAngle and iAngleInc.
     * The steps then paint back to front: frame, face, scale, embedded gauges, and the hand on
     * top.
     */
    public void draw()
    {
        if (chart != null && getAxis() != null)
        {
            setValues();
            drawFrame();
            drawFace(prepareGraphics(getNonVisiblePen(), getFaceBrush()));
            // One graphics object carrying the axis pen is shared by the scale and both embedded
            // gauges.
            Graphics3D g = prepareGraphics(getAxis().getAxisPen(), null);
            drawAxis(g);
            drawNGauge(g);
            drawLGauge(g);
            drawHand(prepareGraphics(getNonVisiblePen(), null));
        }
    }

    /**
     * Nothing happens until getNumericGauge has created the gauge and it has been made visible.
     * Its bounds are recalculated on every draw, so it follows resizing of the face.
     */
    private void drawNGauge(Graphics3D g)
    {
        if (nGauge != null && nGauge.getVisible())
        {
            if (getAutoValueNumericGauge())
            {
                nGauge.setValue(getValue());
            }
            nGauge.setCustomBounds(calcNGaugeBounds());
            nGauge.draw(g);
        }
    }

    /**
     * Works the same way as drawNGauge. Note that getLinearGauge creates the gauge hidden.
     */
    private void drawLGauge(Graphics3D g)
    {
        if (lGauge != null && lGauge.getVisible())
        {
            if (getAutoValueLinearGauge())
            {
                lGauge.setValue(getValue());
            }

            lGauge.setCustomBounds(calcLGaugeBounds());
            lGauge.draw(g);
        }
    }

    /**
     * Sets up a small thumbnail: hidden axis, small hub and thin hand, a hand reaching 100
     * percent, and a sample value of 70.
     */
    public void prepareForGallery(boolean flag)
    {
        super.prepareForGallery(flag);
        getAxis().setVisible(false);
        getCenter().setVertSize(3);
        // getCenter on the line above has already created the hub, so the field is set here.
        center.setHorizSize(3);
        getHand().setHorizSize(2);
        handDistance = 100;
        getRedLine().setVertSize(5);
        setValue(70.0D);
    }

    /**
     * The field is already set from the constructor on, because setGaugeColorPalette calls
     * getFrame.
     */
    private void drawFrame()
    {
        if (frame.getVisible())
        {
            frame.draw(rCircleRect);
        }
    }

    /**
     * On first creation the sweep is narrowed to 280 degrees. The embedded gauge gets its own
     * custom axes with hidden pens, a hidden frame, face, colour lines and max-value indicator,
     * and it starts hidden, so the caller must make it visible.
     */
    public LinearGauge getLinearGauge()
    {
        if (lGauge == null)
        {
            setTotalAngle(280D);
            Axis ha = new Axis();
            ha.setHorizontal(true);
            ha.getAxisPen().setVisible(false);
            Axis va = new Axis();
            va.setHorizontal(false);
            va.getAxisPen().setVisible(false);
            lGauge = new LinearGauge(getChart());
            lGauge.setHorizontalAxis(HorizontalAxis.CUSTOM);
            lGauge.setVerticalAxis(VerticalAxis.CUSTOM);
            lGauge.setHorizontal(false);
            lGauge.setVisible(false);
            lGauge.setCustomHorizAxis(ha);
            lGauge.setCustomVertAxis(va);
            lGauge.getAxis().getTitle().setVisible(false);
            lGauge.getAxis().getLabels().getFont().setSize(8);
            lGauge.getAxis().getLabels().getFont().setColor(CustomGauge.getGaugePaletteColor(16, lGauge.getGaugeColorPalette()));
            lGauge.getAxis().setIncrement(20D);
            lGauge.getRedLine().setVisible(false);
            lGauge.getGreenLine().setVisible(false);
            lGauge.getFrame().setVisible(false);
            lGauge.getFaceBrush().setVisible(false);
            lGauge.getMaxValueIndicator().setVisible(false);
        }
        // Repeated on every call, so the linear gauge's face brush never paints over the circular
        // face, even if a caller turned it on.
        lGauge.getFaceBrush().getGradient().setVisible(false);
        lGauge.getFaceBrush().setVisible(false);
        return lGauge;
    }

    /**
     * On first creation the sweep is narrowed to 280 degrees and the gauge is built without a
     * chart. It gets its own custom horizontal and vertical axes and a right-aligned value marker
     * in 10 point text.
     */
    public NumericGauge getNumericGauge()
    {
        if (nGauge == null)
        {
            this.setTotalAngle(280D);
            Axis ha = new Axis();
            ha.setHorizontal(true);
            Axis va = new Axis();
            va.setHorizontal(false);
            nGauge = new NumericGauge((Chart) null);
            nGauge.setHorizontalAxis(HorizontalAxis.CUSTOM);
            nGauge.setCustomHorizAxis(ha);
            nGauge.setVerticalAxis(VerticalAxis.CUSTOM);
            nGauge.setCustomVertAxis(va);
            nGauge.setHorizontal(true);
            nGauge.getValueMarker().getShape().getFont().setSize(10);
            nGauge.getValueMarker().setTextAlign(StringAlignment.FAR);
        }
        return nGauge;
    }

    public void setNumericGauge(NumericGauge ng)
    {
        nGauge = ng;
    }

    public void setLinearGauge(LinearGauge lg)
    {
        lGauge = lg;
    }

    public boolean getAutoValueNumericGauge()
    {
        return autoValNGauge;
    }

    public void setAutoValueNumericGauge(boolean flag)
    {
        autoValNGauge = flag;
    }

    public boolean getAutoValueLinearGauge()
    {
        return autoValLGauge;
    }

    public void setAutoValueLinearGauge(boolean flag)
    {
        autoValLGauge = flag;
    }

    public boolean getAutoPositionLinearGauge()
    {
        return autoPosLGauge;
    }

    public void setAutoPositionLinearGauge(boolean flag)
    {
        autoPosLGauge = flag;
    }

    public boolean getAutoPositionNumericGauge()
    {
        return autoPosNGauge;
    }

    public void setAutoPositionNumericGauge(boolean flag)
    {
        autoPosNGauge = flag;
    }

    public int getDisplayTotalAngle()
    {
        return displayTotalAngle;
    }

    /**
     * Forwarded to the frame so its outline matches the pie-slice face drawn in drawFace.
     */
    public void setDisplayTotalAngle(int value)
    {
        displayTotalAngle = setIntegerProperty(displayTotalAngle, value);
        getFrame().setTotalAngle(displayTotalAngle);
    }

    public int getDisplayRotationAngle()
    {
        return displayRotationAngle;
    }

    /**
     * Also forwarded to the frame so the frame and face are rotated by the same amount.
     */
    public void setDisplayRotationAngle(int value)
    {
        displayRotationAngle = setIntegerProperty(displayRotationAngle, value);
        getFrame().setRotationAngle(displayRotationAngle);
    }

    /**
     * For a partial display the face becomes a polygon: the centre, one point per degree from the
     * rotation angle to the rotation plus the total, and the centre again. With rotation 0 and
     * total 180 that is 181 arc points plus 2 centre points.
     */
    private void drawFace(Graphics3D g)
    {
        PointDouble c = new PointDouble();

        if (displayTotalAngle < 360)
        {
            iPoints.clear();
            c = getFrame().getRectCenter(iNewRectangle);
            iPoints.add(c);
            for (int i = displayRotationAngle; i <= (displayTotalAngle + displayRotationAngle); i++)
            {
                iPoints.add(g.pointFromEllipse(iNewRectangle, i, 0));
            }
            iPoints.add(c);
            // The first and last arc points are stored in the frame as inner band points.
            // doInnerBand later uses them as the ends of the band around the hub.
            getFrame().InnerBandPoints[2] = (PointDouble) iPoints.get(1);
            getFrame().InnerBandPoints[3] = (PointDouble) iPoints.get(iPoints.size() - 2);
            PointDouble[] p = new PointDouble[iPoints.size()];
            iPoints.toArray(p);
            g.polygon(p);
        }
        else
        {
            g.ellipse(iNewRectangle);
        }
        // These run for both full and partial faces. doFillToSemiCircle does nothing itself unless
        // the display is partial and the hand is visible.
        doFillToSemiCircle(g);
        drawColorLines(g);
    }

    /**
     * Each arc sits on a ring inset from the face edge by a fifth of the smaller radius. When
     * labels are shown it moves further in by the label height (rotated labels) or by the width of
     * the maximum value text, so the arc clears the labels.
     */
    protected void drawColorLines(Graphics3D g)
    {
        if (getRedLine().getVisible())
        {
            Rectangle r = iNewRectangle.copy();
            // For a radius of 100 this gives -20, and with 12 pixel rotated labels the inset
            // becomes -32. A negative inflate shrinks the rectangle.
            int idx = (int) Math.round(Math.min(getXRadius(), getYRadius()) / 5.0D) * -1;
            if (getAxis().getLabels().getVisible())
            {
                idx -= ((getRotateLabels()) ? g.fontTextHeight(getAxis().getLabels().getFont()) : g.textWidth(
                    getAxis().getLabels().getFont(), String.valueOf(getMaximum())));
            }
            r.inflate(idx, idx);
            // The clamped values are written back into the fields, so a range set outside
            // minimum..maximum stays clamped afterwards.
            redLineStartValue = Math.max(minimum, redLineStartValue);
            redLineEndValue = Math.min(maximum, redLineEndValue);
            redLine.drawColorLine(g, calcValue(redLineStartValue), calcValue(redLineEndValue), r);
        }

        // Same geometry as the red line, with the green start and end values.
        if (getGreenLine().getVisible())
        {
            Rectangle r = iNewRectangle.copy();
            int idx = (int) Math.round(Math.min(getXRadius(), getYRadius()) / 5.0D) * -1;
            if (getAxis().getLabels().getVisible())
            {
                idx -= ((getRotateLabels()) ? g.fontTextHeight(getAxis().getLabels().getFont()) : g.textWidth(
                    getAxis().getLabels().getFont(), String.valueOf(maximum)));
            }
            r.inflate(idx, idx);
            greenLineStartValue = Math.max(minimum, greenLineStartValue);
            greenLineEndValue = Math.min(maximum, greenLineEndValue);
            greenLine.drawColorLine(g, calcValue(greenLineStartValue), calcValue(greenLineEndValue), r);
        }
    }


    /**
     * With minimum 0, maximum 100, total angle 300 and rotation 0: iRange is 100, iStartAngle is
     * 30 and iAngleInc is 3.
     */
    protected void setValues()
    {
        iCenter.x = getCircleXCenter();
        iCenter.y = getCircleYCenter();
        iRange = maximum - minimum;

        iStartAngle = calcStartAngle();
        iAngleInc = (float) totalAngle / (float) iRange;
    }

    /**
     * Uses the law of cosines for an isosceles triangle: a chord of length a on radius r subtends
     * acos((2r² - a²) / 2r²) radians. For r = 100 and a = 50 that is acos(0.875), about 0.505 rad.
     * drawAxis uses it to centre rotated labels on their tick.
     */
    protected double calcAngleFromLength(Point p, double a)
    {
        double r2;
        if (getCircled())
        {
            // A circled gauge uses half the face width. Otherwise the distance from the centre to
            // p is used, which suits an elliptical face.
            r2 = iNewRectangle.width / 2;
        }
        else
        {
            double x = Math.abs((double) (iCenter.x - p.x));
            double y = Math.abs((double) (iCenter.y - p.y));
            r2 = Math.sqrt((x * x) + (y * y));
        }

        r2 = r2 * r2 * 2D;
        return Math.acos((r2 - (a * a)) / r2);
    }

    /**
     * The angle is in radians. Subtracting cos and sin puts angle 0 left of the centre and π/2
     * straight above it, so on screen increasing angles run clockwise.
     */
    protected Point calcPoint(double angle, Point center, double xRadius, double yRadius)
    {
        Point result = new Point(0, 0);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        result.x = center.x - Utils.round(xRadius * cos);
        result.y = center.y - Utils.round(yRadius * sin);
        return result;
    }

    protected void drawAxisTick(Graphics3D g, Point p1, Point p2, Point p3, Point p1M, Point p2M, Point p3M)
    {
        getTicks().draw(g, p1, p2, p3, p1M, p2M, p3M);
    }

    protected void drawAxisMinorTick(Graphics3D g, Point p, Point p2)
    {
        // Minor ticks only use an inner and an outer point, so zero points fill the unused slots.
        getMinorTicks().draw(g, p, new Point(0, 0), new Point(0, 0), p2, new Point(0, 0), new Point(0, 0));
    }

    /**
     * Hides the axis pen so no straight axis line is drawn. Everything else is placed in polar
     * form around iCenter on the face rectangle.
     */
    protected void drawAxis(Graphics3D g)
    {
        if ((getAxis() != null) && getAxis().getVisible())
        {
            getAxis().getAxisPen().setVisible(false);
            double lIncrement = getAxis().getIncrement();

            // An axis increment of zero falls back to steps of 10 units.
            if (lIncrement == 0.0D)
            {
                lIncrement = 10D;
            }

            // The title is centred vertically on the hub and moved left by half its width plus a
            // fifth of the face width.
            if ((getAxis().getTitle().getVisible()) && (getAxis().getTitle().getCaption().length() > 0))
            {
                g.setFont(getAxis().getTitle().getFont());
                float cW = g.textWidth(getAxis().getTitle().getCaption());
                float cH = g.getFontHeight();
                int xO = (int) (iCenter.x - Math.round((cW / 2.0D) + ((iNewRectangle.width / 2) / 2.5D)));
                int yO = (int) (iCenter.y - Math.round(cH / 2.0D));
                g.textOut(xO, yO, getAxis().getTitle().getCaption());
            }

            if (getAxis().getTicks().getVisible() || getAxis().getLabels().getVisible())
            {
                // The axis tick length and pen are synchronised with the gauge's tick pointer, so
                // both describe the same ticks.
                getAxis().getTicks().setLength(getTicks().getVertSize());
                getAxis().getTicks().assign(getTicks().getPen());
                g.setFont(getAxis().getLabels().getFont());
                g.setPen(getTicks().getPen());
                double xRadMax = (double) (iNewRectangle.width / 2) - getAxis().getTicks().getLength();
                double yRadMax = (double) (iNewRectangle.height / 2) - getAxis().getTicks().getLength();
                int fontHeight = g.getFontHeight();
                double xTemp = 0;

                if ((iRange != 0D) && (lIncrement != 0D))
                {

                    // Walks value offsets from 0 in axis increments. angle = start - 90 + offset *
                    // total / range; for start 30, total 300 and range 100, offset 0 gives -60
                    // (lower left) and offset 100 gives 240 (lower right).
                    do
                    {
                        double angle = ((iStartAngle - 90D) + ((xTemp * totalAngle) / iRange));
                        double radAngle = angle * (Math.PI / 180D);
                        Point p1 = calcPoint(radAngle, iCenter, xRadMax, yRadMax);
                        Point p1M = calcPoint(radAngle, iCenter, iNewRectangle.width / 2, iNewRectangle.height / 2);
                        // p1 and p1M are the inner and outer ends on the tick's own angle. p2M and
                        // p3M flank the inner end by ±0.1 × the tick width in degrees, and p2 and
                        // p3 flank the outer end by ±0.2 × the tick width.
                        Point p2M = calcPoint(((angle + getTicks().getHorizSize() * .10D) * Math.PI / 180D), iCenter, xRadMax, yRadMax);
                        Point p3M = calcPoint(((angle - getTicks().getHorizSize() * .10D) * Math.PI / 180D), iCenter, xRadMax, yRadMax);
                        Point p2 = calcPoint(((angle + getTicks().getHorizSize() * .20D) * Math.PI / 180D), iCenter, iNewRectangle.getWidth() / 2.0D,
                                iNewRectangle.getHeight() / 2.0D);
                        Point p3 = calcPoint(((angle - getTicks().getHorizSize() * .20D) * Math.PI / 180D), iCenter, iNewRectangle.getWidth() / 2.0D,
                                iNewRectangle.height / 2);
                        drawAxisTick(g, p1, p2M, p3M, p1M, p2, p3);

                        if (labelsVisible && getAxis().getLabels().getVisible())
                        {
                            // The value is formatted with the axis label format and then passed
                            // through the chart's label resolver with index -1, so custom label
                            // text can replace it.
                            DecimalFormat df = new DecimalFormat(getAxis().getLabels().getValueFormat());
                            String text = df.format(xTemp + getMinimum());
                            text = chart.getParent().getAxisLabelResolver().getLabel(getAxis(), this, -1, text);
                            double textSize = g.textWidth(text);

                            if (getRotateLabels())
                            {
                                // Rotating back by half the angle the text width subtends centres
                                // the text on the tick. Inside labels sit a quarter font height
                                // within the tick ends, and outside labels sit one font height
                                // beyond the face edge.
                                double halfAngle = calcAngleFromLength(p1M, textSize) / 2.0D;

                                if (getLabelsInside())
                                {
                                    p1 = calcPoint(radAngle - halfAngle, iCenter, xRadMax - (fontHeight / 4), yRadMax - (fontHeight / 4));
                                }
                                else
                                {
                                    p1 = calcPoint(radAngle - halfAngle, iCenter, (iNewRectangle.width / 2) + fontHeight, (iNewRectangle.height / 2) + fontHeight);
                                }
                                g.rotateLabel(p1.x, p1.y, text, 90D - angle);
                            }
                            else
                            {
                                if (getLabelsInside())
                                {
                                    p1 = calcPoint(radAngle, iCenter, xRadMax - fontHeight / 2, yRadMax - fontHeight / 2);
                                    double tempAngle = angle - 90;

                                    if (tempAngle < 0)
                                    {
                                        tempAngle *= -1;
                                    }
                                    // 5.555555555555556E-003 is 1/180. The label is raised by its
                                    // font height scaled by |angle - 90| / 180, so labels far from
                                    // the top move up more.
                                    p1.y -= Math.round(fontHeight * (tempAngle * (5.555555555555556E-003)));
                                }
                                else
                                {
                                    p1 = calcPoint(radAngle, iCenter, (iNewRectangle.width / 2) + fontHeight, (iNewRectangle.height / 2) + fontHeight);
                                }
                                // Folds the angle into 0..180 so labels on both sides move left in
                                // proportion. 240 becomes 120, which shifts the text by 120/180,
                                // two thirds of its width.
                                if (angle > 180D)
                                {
                                    angle = 180D - (angle - 180D);
                                }
                                if (angle < 0)
                                {
                                    angle *= -1;
                                }
                                p1.x -= Math.round(textSize * (angle * (5.555555555555556E-003)));
                                g.textOut(p1.x, p1.y, text);
                            }
                        }
                        // For sweeps under 360 the loop includes the maximum. For a full circle it
                        // stops before the maximum, because that label would land on the minimum.
                        xTemp += lIncrement;
                    }
                    while (((xTemp <= iRange) && (totalAngle < 360D)) || ((xTemp < iRange) && (totalAngle >= 360D)));
                }
            }
            // Minor ticks need a non-zero range and a positive minor tick count on the axis.
            if ((iRange != 0D) && (getAxis().getMinorTicks().getVisible()) && (getAxis().getMinorTickCount() > 0))
            {
                getAxis().getMinorTicks().setLength(getMinorTicks().getVertSize());
                getAxis().getMinorTicks().assign(getMinorTicks().getPen());
                g.setPen(getMinorTicks().getPen());
                double lTemp = 0;

                // Minor ticks run inward from the face edge less minorTickDistance, for the minor
                // tick length.
                double xRadMax = (double) (iNewRectangle.width / 2) - getAxis().getMinorTicks().getLength() - getMinorTickDistance();
                double yRadMax = (double) (iNewRectangle.height / 2) - getAxis().getMinorTicks().getLength() - getMinorTickDistance();
                if (lIncrement != 0D)
                {
                    // minor ticks split each major increment into equal steps
                    double minorIncrement = lIncrement / (getAxis().getMinorTickCount() + 1);
                    // lTemp walks the start of each major interval. With range 100 and increment
                    // 10 it takes 0, 10, ..., 90, and each interval gets ticks at 2, 4, 6 and 8
                    // past its start when the count is 4. The do-while draws one interval even if
                    // the range is smaller than the increment.
                    do
                    {
                        for (int a = 1; a <= getAxis().getMinorTickCount(); a++)
                        {
                            double angle = ((iStartAngle - 90D) + (((lTemp + (minorIncrement * a)) * totalAngle) / iRange));
                            double radAngle = angle * Math.PI / 180D;
                            Point p1 = calcPoint(radAngle, iCenter, xRadMax, yRadMax);
                            Point p2 = calcPoint(radAngle, iCenter, iNewRectangle.width / 2 - getMinorTickDistance(), iNewRectangle.height / 2
                                    - getMinorTickDistance());
                            drawAxisMinorTick(g, p1, p2);
                        }
                        lTemp += lIncrement;
                    }
                    while (lTemp <= (iRange - lIncrement));
                }
            }
        }
    }

    /**
     * The sweep reported to the base class is the scale's total angle.
     */
    protected float calcSweepAngle()
    {
        return (float) totalAngle;
    }

    /**
     * Centres the sweep so the unused gap is split equally: for 300 degrees, (360 - 300) / 2 = 30,
     * plus the series rotation angle.
     */
    private int calcStartAngle()
    {
        return Utils.round((360 - Utils.round(totalAngle)) / 2D) + getRotationAngle();
    }

    /**
     * Sets the given pen and brush on the chart's graphics and returns it. Each call replaces the
     * pen and brush a previous call set.
     */
    private Graphics3D prepareGraphics(ChartPen pen, ChartBrush brush)
    {
        Graphics3D g = (Graphics3D) chart.getGraphics3D();
        g.setPen(pen);
        g.setBrush(brush);
        return g;
    }

    /**
     * Maps a value to a screen angle in degrees. With minimum 0, start 30 and 3 degrees per unit,
     * 50 maps to 180 and 70 to 240. Values outside the range are not clamped.
     */
    protected int calcValue(double value)
    {
        return Utils.round((value - minimum) * iAngleInc + iStartAngle);
    }

    /**
     * Percent of half the smaller half-side of the face. For a 400 pixel face the half-side is
     * 200, so 80 percent gives 80 × 2 / 2 = 80 pixels. Zero or negative percentages give 0.
     */
    private int calcDistance(int percent)
    {
        if (percent > 0)
        {
            double min = Math.min(iNewRectangle.width / 2, iNewRectangle.height / 2);
            return Utils.round(percent * (min / 100D) / 2D);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Auto position puts the box below the centre. A horizontal gauge is 2/7 of the face wide and
     * spans from height/3 to height/2.25 below the centre. A vertical one is 2/9 wide and starts
     * higher, at height/6.
     */
    private Rectangle calcLGaugeBounds()
    {
        Rectangle bounds;

        if (autoPosLGauge)
        {
            if (lGauge.getHorizontal())
            {
                // For a 360 pixel face centred at (200, 200): left 149, right 251, top 320, bottom
                // 360.
                bounds = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 7, iCenter.y + iNewRectangle.height / 3, iCenter.x + iNewRectangle.width / 7, iCenter.y
                        + Utils.round(iNewRectangle.height / 2.25D));
            }
            else
            {
                bounds = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 9, iCenter.y + iNewRectangle.height / 6, iCenter.x + iNewRectangle.width / 9, iCenter.y
                        + Utils.round(iNewRectangle.height / 2.25D));
            }
        }
        else
        {
            bounds = lGauge.getCustomBounds();
        }
        return bounds;
    }

    public Rectangle getCustomBounds()
    {
        return customBounds;
    }

    public void setCustomBounds(Rectangle r)
    {
        customBounds = r;
    }

    /**
     * Auto position uses the same box as the horizontal linear gauge.
     */
    private Rectangle calcNGaugeBounds()
    {
        Rectangle bounds;
        if (autoPosNGauge)
        {
            bounds = Rectangle.fromLTRB(iCenter.x - iNewRectangle.width / 7, iCenter.y + iNewRectangle.height / 3, iCenter.x + iNewRectangle.width / 7, iCenter.y
                    + Utils.round(iNewRectangle.height / 2.25D));
        }
        else
        {
            bounds = nGauge.getCustomBounds();
        }
        return bounds;
    }

    /**
     * The frame width is computed from the unshrunk rectangle and removed from every side, leaving
     * the face inside the frame.
     */
    protected void calcOrigRectangle()
    {
        iNewRectangle = getCircleRect().copy();
        if (getFrame().getVisible())
        {
            iNewRectangle.inflate(-getFrame().calcWidth(iNewRectangle), -getFrame().calcWidth(iNewRectangle));
        }
    }

    /**
     * Fills the part of the hub circle that the partial face leaves uncovered. Its half-side is
     * the larger of twice the hand offset distance and the hub size with shadow, enlarged by 30
     * percent.
     */
    private void doFillToSemiCircle(Graphics3D g)
    {
        if (getHand().getVisible() && displayTotalAngle < 360)
        {
            int centerMaxSize = 0;

            if (getCenter().getVisible())
            {
                centerMaxSize = Math.max(getCenter().getVertSize(), getCenter().getHorizSize());
            }

            if (getCenter().getShadow().getVisible())
            {
                centerMaxSize += Math.max(getCenter().getShadow().getHeight(), getCenter().getShadow().getWidth());
            }

            // With a 400 pixel face, hand offset 30 and a 16 pixel hub without shadow: max(30 × 2,
            // 16) = 60, then 60 × 1.3 = 78.
            int side = Math.max(calcDistance(getHandOffset()) * 2, centerMaxSize);
            side = (int) Math.round(side * 1.3D);
            Rectangle r = Rectangle.fromLTRB(iCenter.x - side, iCenter.y - side, iCenter.x + side, iCenter.y + side);
            iPoints.clear();
            PointDouble c = getFrame().getRectCenter(r);
            iPoints.add(c);
            int endAngle = displayRotationAngle + displayTotalAngle;
            // Sweeps from the end of the displayed arc around the rest of the circle. Rotation 0
            // and total 180 give points from 180 to 360.
            int fillAngle = 360 - (endAngle - displayRotationAngle);

            for (int i = endAngle; i <= endAngle + fillAngle; i++)
            {
                iPoints.add(g.pointFromCircle(r, i));
            }
            iPoints.add(c);
            // The gradient is switched off and its start colour used as a flat colour so the fill
            // matches the face. Both are restored after the polygon is drawn.
            boolean saveVisible = g.getBrush().getGradientVisible();
            g.getBrush().getGradient().setVisible(false);
            Color saveColor = g.getBrush().getColor();

            if (saveVisible)
            {
                g.getBrush().setColor(g.getBrush().getGradient().getStartColor());
            }
            PointDouble[] p = new PointDouble[iPoints.size()];
            iPoints.toArray(p);
            g.polygon(p);
            g.getBrush().setColor(saveColor);
            g.getBrush().getGradient().setVisible(saveVisible);

            // The three bands must be drawn inner, middle, outer, because each one leaves r at its
            // own outer radius for the next.
            if (fillToSemiCircle && getFrame().getVisible())
            {
                doInnerBand(g, r, c);
                doMiddleBand(g, r, c);
                doOuterBand(g, r, c);
            }
        }
    }

    /**
     * Builds a band between two circles around the hub. Each circle's arc runs between tangent
     * angles computed from the frame's band end points, in steps of 0.1 degree. The outer arc is
     * walked in reverse so the vertices form a closed outline.
     */
    private void doInnerBand(Graphics3D g, Rectangle r, PointDouble c)
    {
        iPoints.clear();
        r.inflate(-1, -1);
        // The tangent angles are normalised into 0..360. When the start angle exceeds the end
        // angle the loop adds no arc points.
        double a1 = drawTangent(g, getFrame().InnerBandPoints[3], r, true);
        if (a1 < 0.0D)
        {
            a1 += 360D;
        }
        double a2 = drawTangent(g, getFrame().InnerBandPoints[2], r, false);
        if (a2 < 0.0D)
        {
            a2 += 360D;
        }

        iPoints.add(getFrame().InnerBandPoints[3]);
        for (double a = a1; a <= a2; a += 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }
        iPoints.add(getFrame().InnerBandPoints[2]);

        // Grows r from the hub circle to the frame's third band radius, measured against half the
        // face width.
        int inflate = (int) Math.round(getFrame().BandRadius[2] - iNewRectangle.width / 2D);
        r.inflate(inflate, inflate);
        double a3 = drawTangent(g, getFrame().InnerBandPoints[1], r, true);
        if (a3 < 0.0D)
        {
            a3 += 360D;
        }
        double a4 = drawTangent(g, getFrame().InnerBandPoints[0], r, false);
        if (a4 < 0.0D)
        {
            a4 += 360D;
        }
        iPoints.add(getFrame().InnerBandPoints[0]);
        for (double a = a4; a >= a3; a -= 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }
        iPoints.add(getFrame().InnerBandPoints[1]);
        Graphics3D fillGraphics = prepareGraphics(getNonVisiblePen(), getFrame().getInnerBand());
        PointDouble[] p = new PointDouble[iPoints.size()];
        iPoints.toArray(p);
        fillGraphics.polygon(p);
        // Shrinks r back to the hub circle so the gap infill below uses the same circle as the
        // first arc.
        r.inflate(-inflate, -inflate);

        // cover the gap between the inner band ends and the center with the face colour
        boolean doGapInfill = (a1 > a2) && (a3 > a4);
        // Both gap shapes are filled with the face colour and outlined with a 1 pixel pen of the
        // same colour, so their edges merge with the face.
        iPoints.clear();
        fillGraphics = prepareGraphics(getNonVisiblePen(), getFaceBrush());
        boolean saveFaceVisible = fillGraphics.getBrush().getGradientVisible();
        fillGraphics.getBrush().getGradient().setVisible(false);
        Color saveFaceColor = fillGraphics.getBrush().getColor();

        if (saveFaceVisible)
        {
            fillGraphics.getBrush().setColor(fillGraphics.getBrush().getGradient().getStartColor());
        }

        fillGraphics.getPen().setColor(fillGraphics.getBrush().getColor());
        fillGraphics.getPen().setWidth(1);
        fillGraphics.getPen().setVisible(true);

        // When both arcs were empty, a thin wedge runs from the band ends to the centre. The ±0.5
        // pixel offsets give it some area. Otherwise two triangles join each band end, the centre
        // and its tangent point.
        if (doGapInfill)
        {
            iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[3], 0.0D, 0.5D));
            iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[3], 0.0D, -0.5D));
            iPoints.add(c);
            iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[2], 0.0D, -0.5D));
            iPoints.add(Utils.offsetPoint(getFrame().InnerBandPoints[2], 0.0D, 0.5D));
            PointDouble[] poly = new PointDouble[iPoints.size()];
            iPoints.toArray(poly);
            fillGraphics.polygon(poly);
        }
        else
        {
            iPoints.add(getFrame().InnerBandPoints[3]);
            iPoints.add(c);
            iPoints.add(fillGraphics.pointFromCircle(r, a1));
            PointDouble[] poly = new PointDouble[iPoints.size()];
            iPoints.toArray(poly);
            fillGraphics.polygon(poly);
            iPoints.clear();
            iPoints.add(getFrame().InnerBandPoints[2]);
            iPoints.add(c);
            iPoints.add(fillGraphics.pointFromCircle(r, a2));
            PointDouble[] poly2 = new PointDouble[iPoints.size()];
            iPoints.toArray(poly2);
            fillGraphics.polygon(poly2);
        }
        // Leaves r at this band's outer radius, less the 1 pixel trim, which is where doMiddleBand
        // starts.
        r.inflate(inflate, inflate);
        fillGraphics.getPen().setVisible(false);
        fillGraphics.getBrush().setColor(saveFaceColor);
        fillGraphics.getBrush().getGradient().setVisible(saveFaceVisible);
    }

    /**
     * Same construction as doInnerBand, between the frame's second and third band radii, with the
     * middle band brush.
     */
    private void doMiddleBand(Graphics3D g, Rectangle r, PointDouble c)
    {
        iPoints.clear();
        r.inflate(-1, -1);
        double a1 = drawTangent(g, getFrame().MiddleBandPoints[3], r, true);
        if (a1 < 0.0D)
        {
            a1 += 360D;
        }
        double a2 = drawTangent(g, getFrame().MiddleBandPoints[2], r, false);
        if (a2 < 0.0D)
        {
            a2 += 360D;
        }

        // When the tangent angles are reversed the arc adds no points. The end points are then
        // nudged half a pixel so the polygon keeps some area.
        boolean followShape = a1 > a2;

        if (followShape)
        {
            iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[3], 0.0D, -0.5D));
        }
        else
        {
            iPoints.add(getFrame().MiddleBandPoints[3]);
        }
        for (double a = a1; a <= a2; a += 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }

        if (followShape)
        {
            iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[2], 0.0D, -0.5D));
        }
        else
        {
            iPoints.add(getFrame().MiddleBandPoints[2]);
        }
        // Grows r by the gap between the two band radii, from the inner band's outer edge to the
        // middle band's outer edge.
        int inflate = (int) Math.round(getFrame().BandRadius[1] - getFrame().BandRadius[2]);
        r.inflate(inflate, inflate);
        a1 = drawTangent(g, getFrame().MiddleBandPoints[1], r, true);
        if (a1 < 0.0D)
        {
            a1 += 360D;
        }
        a2 = drawTangent(g, getFrame().MiddleBandPoints[0], r, false);
        if (a2 < 0.0D)
        {
            a2 += 360D;
        }
        followShape = a1 > a2;
        if (followShape)
        {
            iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[0], 0.0D, 0.5D));
        }
        else
        {
            iPoints.add(getFrame().MiddleBandPoints[0]);
        }
        for (double a = a2; a >= a1; a -= 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }
        if (followShape)
        {
            iPoints.add(Utils.offsetPoint(getFrame().MiddleBandPoints[1], 0.0D, 0.5D));
        }
        else
        {
            iPoints.add(getFrame().MiddleBandPoints[1]);
        }
        Graphics3D fillGraphics = prepareGraphics(getNonVisiblePen(), getFrame().getMiddleBand());
        PointDouble[] p = new PointDouble[iPoints.size()];
        iPoints.toArray(p);
        fillGraphics.polygon(p);
    }

    /**
     * Same construction again, between the frame's first and second band radii, with the outer
     * band brush. No half-pixel nudging is applied here.
     */
    private void doOuterBand(Graphics3D g, Rectangle r, PointDouble c)
    {
        iPoints.clear();
        r.inflate(-1, -1);
        double a1 = drawTangent(g, getFrame().OuterBandPoints[3], r, true);
        if (a1 < 0.0D)
        {
            a1 += 360D;
        }
        double a2 = drawTangent(g, getFrame().OuterBandPoints[2], r, false);
        if (a2 < 0.0D)
        {
            a2 += 360D;
        }
        iPoints.add(getFrame().OuterBandPoints[3]);
        for (double a = a1; a <= a2; a += 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }
        iPoints.add(getFrame().OuterBandPoints[2]);
        int inflate = (int) Math.round(getFrame().BandRadius[0] - getFrame().BandRadius[1]);
        r.inflate(inflate, inflate);
        a1 = drawTangent(g, getFrame().OuterBandPoints[1], r, true);

        if (a1 < 0.0D)
        {
            a1 += 360D;
        }
        a2 = drawTangent(g, getFrame().OuterBandPoints[0], r, false);
        if (a2 < 0.0D)
        {
            a2 += 360D;
        }
        iPoints.add(getFrame().OuterBandPoints[0]);
        for (double a = a2; a >= a1; a -= 1D / 10D)
        {
            iPoints.add(g.pointFromCircle(r, a));
        }
        iPoints.add(getFrame().OuterBandPoints[1]);
        Graphics3D fillGraphics = prepareGraphics(getNonVisiblePen(), getFrame().getOuterBand());
        PointDouble[] p = new PointDouble[iPoints.size()];
        iPoints.toArray(p);
        fillGraphics.polygon(p);
    }

    /**
     * Returns, in degrees, the angle from the circle's centre to one of the two tangent points
     * seen from p. B is the direction of p, mirrored to 360 - B when p lies lower on screen. A is
     * acos(radius / distance). Incl picks B + A rather than B - A.
     */
    private double drawTangent(Graphics3D g, PointDouble p, Rectangle r, boolean Incl)
    {
        Point ProporCenter;
        ProporCenter = Graphics3D.rectCenter(r);
        Point Cent = new Point(ProporCenter.x, ProporCenter.y);
        int rad = r.width / 2;
        double x1 = p.x;
        double y1 = p.y;
        double x2 = Cent.x;
        double y2 = Cent.y;
        double Lxy = Utils.sqr(x1 - x2) + Utils.sqr(y1 - y2);
        Lxy = Math.sqrt(Lxy);
        // p must lie outside the circle. For radius 30 and p 60 pixels straight right of the
        // centre, A = acos(0.5) = 60 and B = 0, giving 60 or -60; callers turn -60 into 300.
        double A = Utils.rad2Deg(Math.acos(rad / Lxy));
        double B = Utils.rad2Deg(Math.acos((x1 - x2) / Lxy));
        if (y1 > y2)
        {
            B = 360 - B;
        }
        if (Incl)
        {
            return (B + A);
        }
        else
        {
            return (B - A);
        }
    }


    /**
     * The hub shadow is drawn first so the hand covers it. The hand is then drawn in unrotated
     * coordinates about the circle centre, and a rotation by 360 minus the value angle turns it
     * into place.
     */
    private void drawHand(Graphics3D g)
    {
        try
        {
            if (this.getHand().getVisible())
            {
                float value = calcValue((float) getValue());
                drawCenterShadow(g);
                Point point = new Point(getCircleXCenter(), getCircleYCenter());
                g.rotateTransform(point, 360 - value);
                // The hand length is refreshed from handDistance on every draw, so a vertical size
                // set directly on the hand is replaced.
                this.hand.setVertSize(calcDistance(handDistance));
                // The offset shifts the hand so it reaches handOffset past the centre; its drawn
                // length is the hand length plus that offset.
                this.hand.drawShadow(g, value, point.x, point.y + this.hand.getVertSize() - calcDistance(handOffset), this.hand.getHorizSize(),
                    this.hand.getVertSize() + calcDistance(handOffset), this.hand.getGaugePointerStyle());
                this.hand.draw(g, false, point.x, point.y + this.hand.getVertSize() - calcDistance(handOffset), this.hand.getHorizSize(),
                    this.hand.getVertSize() + calcDistance(handOffset), this.hand.getBrush().getColor(), this.hand.getGaugePointerStyle());
            }
        }
        finally
        {
            // Reset in finally, so the end point and hub drawn next, and later chart drawing, are
            // never left rotated if drawing the hand throws.
            g.resetTransform();
        }
        drawEnd(g);
        drawCenter(g);
    }

    private ChartPen getNonVisiblePen()
    {
        nonVisiblePen.setVisible(false);
        return this.nonVisiblePen;
    }

    private void drawCenterShadow(Graphics3D g)
    {
        if (this.getCenter().getVisible())
        {
            this.center.drawShadow(g, 0, getCircleXCenter(), getCircleYCenter(), this.center.getHorizSize(), this.center.getVertSize(),
                this.center.getGaugePointerStyle());
        }
    }

    protected void drawCenter(Graphics3D g)
    {
        if (this.getCenter().getVisible())
        {
            this.center.draw(g, false, getCircleXCenter(), getCircleYCenter(), this.center.getHorizSize(), this.center.getVertSize(),
                this.center.getBrush().getColor(), this.center.getGaugePointerStyle());
        }
    }

    /**
     * Placed below the centre by twice the hand length plus the hand offset, in unrotated
     * coordinates, because drawHand has already reset the transform.
     */
    private void drawEnd(Graphics3D g)
    {
        if (this.getEndPoint().getVisible())
        {
            this.endPoint.draw(getCircleXCenter(), getCircleYCenter() + this.hand.getVertSize() * 2 + calcDistance(handOffset), this.endPoint.getBrush().getColor(),
                this.endPoint.getStyle());
        }
    }

    /**
     * Full pointer height: twice the vertical half-size, plus the pen width when the pen is
     * visible. A hidden pointer gives 0; vertical size 3 with a 1 pixel pen gives 7.
     */
    private int sizePointer(SeriesPointer pointer)
    {
        int result = 0;
        if (pointer.getVisible())
        {
            int size = pointer.getVertSize() * 2;
            if (pointer.getPen().getVisible())
            {
                size += pointer.getPen().getWidth();
            }
            result = size;
        }

        return result;
    }

    @Override
    public String getDescription()
    {
        return Language.getString("GalleryCircularGauge");
    }

    public int getHandOffset()
    {
        return handOffset;
    }

    public void setHandOffset(int offset)
    {
        if (handOffset != offset)
        {
            handOffset = offset;
            this.invalidate();
        }
    }

    /**
     * The fallback reads the chart's graphics, so it needs a chart when no palette has been set.
     */
    public Color[] getGaugeColorPalette()
    {
        if (gaugeColorPalette == null || gaugeColorPalette.length == 0)
        {
            gaugeColorPalette = chart.getGraphics3D().getColorPalette();
        }
        return gaugeColorPalette;
    }

    /**
     * The palette goes straight to the frame. The cached parts are dropped so their getters
     * rebuild them with the new colours, which discards any custom styling on them. The end point
     * is kept.
     */
    public void setGaugeColorPalette(Color[] palette)
    {
        gaugeColorPalette = palette;
        getFrame().setGaugeColorPalette(gaugeColorPalette);
        redLine = null;
        greenLine = null;
        hand = null;
        center = null;
        faceBrush = null;
        ticks = null;
        minorTicks = null;
        this.invalidate();
    }

    public double getGreenLineEndValue()
    {
        return greenLineEndValue;
    }

    public void setGreenLineEndValue(double newValue)
    {
        if (this.greenLineEndValue != newValue)
        {
            this.greenLineEndValue = newValue;
            this.invalidate();
        }
    }

    public double getGreenLineStartValue()
    {
        return greenLineStartValue;
    }

    public void setGreenLineStartValue(double newValue)
    {
        if (this.greenLineStartValue != newValue)
        {
            this.greenLineStartValue = newValue;
            this.invalidate();
        }
    }

    public double getRedLineEndValue()
    {
        return redLineEndValue;
    }

    public void setRedLineEndValue(double newValue)
    {
        if (this.redLineEndValue != newValue)
        {
            this.redLineEndValue = newValue;
            this.invalidate();
        }
    }

    public double getRedLineStartValue()
    {
        return redLineStartValue;
    }

    public void setRedLineStartValue(double newValue)
    {
        if (this.redLineStartValue != newValue)
        {
            this.redLineStartValue = newValue;
            this.invalidate();
        }
    }

    /**
     * Built on first use as a colour arc with a gradient from palette slots 6, 7 and 8.
     */
    public GaugeSeriesPointer getRedLine()
    {
        if (redLine == null)
        {
            redLine = new GaugeSeriesPointer(chart, this);
            redLine.setGaugePointerStyle(GaugePointerStyles.COLORLINE);
            redLine.setVertSize(3);
            redLine.getBrush().setVisible(true);
            redLine.getBrush().setColor(Color.BLACK);
            redLine.getGradient().setVisible(true);
            redLine.getGradient().setStartColor(CustomGauge.getGaugePaletteColor(6, getGaugeColorPalette()));
            redLine.getGradient().setMiddleColor(CustomGauge.getGaugePaletteColor(7, getGaugeColorPalette()));
            redLine.getGradient().setEndColor(CustomGauge.getGaugePaletteColor(8, getGaugeColorPalette()));
        }
        return redLine;
    }

    public void setRedLine(GaugeSeriesPointer point)
    {
        redLine = point;
    }

    /**
     * Built like the red line, with palette slots 9, 10 and 11.
     */
    public GaugeSeriesPointer getGreenLine()
    {
        if (greenLine == null)
        {
            greenLine = new GaugeSeriesPointer(chart, this);
            greenLine.setGaugePointerStyle(GaugePointerStyles.COLORLINE);
            greenLine.setVertSize(3);
            greenLine.getBrush().setVisible(true);
            greenLine.getBrush().setColor(Color.BLACK);
            greenLine.getGradient().setVisible(true);
            greenLine.getGradient().setStartColor(CustomGauge.getGaugePaletteColor(9, getGaugeColorPalette()));
            greenLine.getGradient().setMiddleColor(CustomGauge.getGaugePaletteColor(10, getGaugeColorPalette()));
            greenLine.getGradient().setEndColor(CustomGauge.getGaugePaletteColor(11, getGaugeColorPalette()));
        }
        return greenLine;
    }

    public void setGreenLine(GaugeSeriesPointer point)
    {
        greenLine = point;
    }

    /**
     * A thin transparent pointer whose pen, from palette slot 23, draws each minor tick.
     */
    public GaugeSeriesPointer getMinorTicks()
    {
        if (minorTicks == null)
        {
            minorTicks = new GaugeSeriesPointer(chart, this);
            minorTicks.setGaugePointerStyle(GaugePointerStyles.MINORTICK);
            minorTicks.setColor(Color.TRANSPARENT);
            minorTicks.setVertSize(1);
            minorTicks.setHorizSize(1);
            minorTicks.getPen().setColor(CustomGauge.getGaugePaletteColor(23, getGaugeColorPalette()));
        }
        return minorTicks;
    }

    public void setMinorTicks(GaugeSeriesPointer ticks)
    {
        minorTicks = ticks;
    }

    /**
     * Its vertical size, 12, becomes the major tick length in drawAxis, and its pen comes from
     * palette slot 22.
     */
    public GaugeSeriesPointer getTicks()
    {
        if (ticks == null)
        {
            ticks = new GaugeSeriesPointer(chart, this);
            ticks.setGaugePointerStyle(GaugePointerStyles.TICK);
            ticks.setColor(Color.TRANSPARENT);
            ticks.setVertSize(12);
            ticks.getPen().setColor(CustomGauge.getGaugePaletteColor(22, getGaugeColorPalette()));
        }
        return ticks;
    }

    public void setTicks(GaugeSeriesPointer tks)
    {
        ticks = tks;
    }

    /**
     * Created on first use with the palette returned by getGaugeColorPalette at that moment.
     */
    public CFrame getFrame()
    {
        if (frame == null)
        {
            frame = new CFrame(chart, getGaugeColorPalette());
        }
        return frame;
    }

    public void setFrame(CFrame fr)
    {
        frame = fr;
    }

    public boolean getRotateLabels()
    {
        return rotateLabels;
    }

    public void setRotateLabels(boolean newValue)
    {
        if (rotateLabels != newValue)
        {
            rotateLabels = newValue;
            this.invalidate();
        }
    }

    /**
     * Its vertical size is set here from handDistance and recalculated from it on every draw. The
     * gradient uses palette slots 13 to 15.
     */
    public GaugeSeriesPointer getHand()
    {
        if (hand == null)
        {
            hand = new GaugeSeriesPointer(chart, this);
            hand.setVisible(true);
            hand.setGaugePointerStyle(GaugePointerStyles.HAND);
            hand.setHorizSize(5);
            hand.setVertSize(handDistance);
            hand.getBrush().setVisible(true);
            hand.getBrush().setDefaultVisible(true);
            hand.getBrush().setColor(Color.BLACK);
            hand.getGradient().setDirection(GradientDirection.HORIZONTAL);
            hand.getShadow().setColor(Color.BLACK);
            hand.getPen().setColor(CustomGauge.getGaugePaletteColor(12, getGaugeColorPalette()));
            hand.getPen().setVisible(false);
            hand.getPen().setWidth(1);
            hand.getGradient().setVisible(true);
            hand.getGradient().setStartColor(CustomGauge.getGaugePaletteColor(13, getGaugeColorPalette()));
            hand.getGradient().setMiddleColor(CustomGauge.getGaugePaletteColor(14, getGaugeColorPalette()));
            hand.getGradient().setEndColor(CustomGauge.getGaugePaletteColor(15, getGaugeColorPalette()));
            hand.getShadow().setTransparency(70);
        }
        return hand;
    }

    public void setHand(GaugeSeriesPointer point)
    {
        hand = point;
    }

    /**
     * The radial gradient centre is offset from the face size at creation time, for example -80
     * and -50 for a 400 × 350 face. It keeps that offset until the brush is rebuilt.
     */
    public ChartBrush getFaceBrush()
    {
        if (faceBrush == null)
        {
            faceBrush = new ChartBrush(chart, true);
            faceBrush.setVisible(true);
            faceBrush.setSolid(true);
            faceBrush.setTransparency(0);
            faceBrush.getGradient().setVisible(true);
            faceBrush.getGradient().setStartColor(CustomGauge.getGaugePaletteColor(4, getGaugeColorPalette()));
            faceBrush.getGradient().setEndColor(CustomGauge.getGaugePaletteColor(5, getGaugeColorPalette()));
            faceBrush.getGradient().setVisible(true);
            faceBrush.getGradient().setDirection(GradientDirection.RADIAL);
            faceBrush.getGradient().setRadialX(-Math.round(iNewRectangle.width / 5));
            faceBrush.getGradient().setRadialY(-Math.round(iNewRectangle.height / 7));
        }
        return faceBrush;
    }

    public void setFaceBrush(ChartBrush brush)
    {
        faceBrush = brush;
    }

    public boolean getFillToSemiCircle()
    {
        return fillToSemiCircle;
    }

    /**
     * Also sets the frame's ExtendInner flag, so the frame geometry and the band drawing stay in
     * step.
     */
    public void setFillToSemiCircle(boolean newValue)
    {
        getFrame().ExtendInner = newValue;
        fillToSemiCircle = newValue;
    }

    public int getMinorTickDistance()
    {
        return minorTickDistance;
    }

    public void setMinorTickDistance(int newValue)
    {
        if (minorTickDistance != newValue)
        {
            minorTickDistance = newValue;
            this.invalidate();
        }
    }

    public double getMinimum()
    {
        return minimum;
    }

    public void setMinimum(double newValue)
    {
        if (minimum != newValue)
        {
            minimum = newValue;
            this.invalidate();
        }
    }

    public double getMaximum()
    {
        return maximum;
    }

    public void setMaximum(double newValue)
    {
        if (maximum != newValue)
        {
            maximum = newValue;
            this.invalidate();
        }
    }

    public double getTotalAngle()
    {
        return totalAngle;
    }

    public void setTotalAngle(double newValue)
    {
        if (totalAngle != newValue)
        {
            totalAngle = newValue;
            this.invalidate();
        }
    }

    /**
     * Reading the value adds a point when the series is empty, so index 0 always exists for
     * mandatory.value.
     */
    public double getValue()
    {
        if (getCount() == 0)
        {
            add(0);
        }
        return mandatory.value[0];
    }

    /**
     * getValue runs first and guarantees index 0 exists before it is written. The series is
     * invalidated only on a real change.
     */
    public void setValue(double value)
    {
        if (getValue() != value)
        {
            mandatory.value[0] = value;
            this.invalidate();
        }
    }

    public boolean getLabelsInside()
    {
        return labelsInside;
    }

    public void setLabelsInside(boolean newValue)
    {
        if (labelsInside != newValue)
        {
            labelsInside = newValue;
            this.invalidate();
        }
    }

    public boolean getLabelsVisible()
    {
        return labelsVisible;
    }

    public void setLabelsVisible(boolean newValue)
    {
        if (labelsVisible != newValue)
        {
            labelsVisible = newValue;
            this.invalidate();
        }
    }

    /**
     * The series' vertical axis serves as the gauge scale for increments, labels, title and ticks.
     */
    public Axis getAxis()
    {
        return getVertAxis();
    }

    public GaugeSeriesPointer getCenter()
    {
        if (center == null)
        {
            center = new GaugeSeriesPointer(chart, this);
            center.getBrush().setSolid(true);
            center.setVisible(true);
            center.setGaugePointerStyle(GaugePointerStyles.CENTER);
            center.setHorizSize(16);
            center.setVertSize(16);
            center.getPen().setColor(CustomGauge.getGaugePaletteColor(16, getGaugeColorPalette()));
            center.getPen().setVisible(false);
            center.getPen().setWidth(2);
            center.getBrush().setVisible(true);
            center.getBrush().setColor(Color.BLACK);
            center.getShadow().setColor(Color.BLACK);
            center.getGradient().setVisible(true);
            center.getGradient().setStartColor(CustomGauge.getGaugePaletteColor(17, getGaugeColorPalette()));
            center.getGradient().setMiddleColor(CustomGauge.getGaugePaletteColor(18, getGaugeColorPalette()));
            center.getGradient().setEndColor(CustomGauge.getGaugePaletteColor(19, getGaugeColorPalette()));
            // getCenter returns the field that was just assigned, so this call does not recurse.
            // The fill colour is set to the gradient start colour.
            center.setColor(getCenter().getGradient().getStartColor());
            center.getShadow().setTransparency(70);
        }
        return center;
    }

    public void setCenter(GaugeSeriesPointer point)
    {
        center = point;
    }

    /**
     * Hidden by default. Once made visible, it is drawn as a small white circle at the far end of
     * the hand by drawEnd.
     */
    public SeriesPointer getEndPoint()
    {
        if (endPoint == null)
        {
            endPoint = new SeriesPointer(chart, this);
            endPoint.setVisible(false);
            endPoint.getBrush().setSolid(true);
            endPoint.setColor(Color.WHITE);
            endPoint.setStyle(PointerStyle.CIRCLE);
            endPoint.setHorizSize(3);
            endPoint.setVertSize(3);
            endPoint.getGradient().setVisible(false);
        }
        return endPoint;
    }

    public void setEndPoint(SeriesPointer point)
    {
        endPoint = point;
    }

    public int getHandDistance()
    {
        return handDistance;
    }

    /**
     * The value is a percentage that calcDistance turns into pixels when the hand is drawn.
     */
    public void setHandDistance(int newValue)
    {
        if (handDistance != newValue)
        {
            handDistance = newValue;
            this.invalidate();
        }
    }

    /**
     * No action is taken here when the value changes.
     */
    protected void onValueChanged()
    {

    }

    /**
     * The cast applies before the multiplication, so the whole fraction is dropped: 3.789 becomes
     * 3, then 300, then 3.0. Negative values move toward zero, so -2.5 gives -2.0.
     */
    public static double truncate(double d)
    {
        return ((long) d * 100) / 100.0;
    }
}
