/*
 * Draws one horizontal bar per point, running from the origin along the horizontal axis, with the
 * point's place on the vertical axis fixing where the bar sits. drawValue works out the bar
 * rectangle from calcYPos (the vertical slot, which depends on the multi-bar mode) and from
 * getOriginPos and calcXPos (the two horizontal ends). It stores that rectangle in iBarBounds and
 * then calls drawBar, which renders the chosen style in 2D or 3D and draws its tick lines.
 * drawTickLine and drawBar read iBarBounds, so they depend on drawValue having set it for the
 * current point first. internalClicked repeats the same geometry for hit testing, and the margin
 * methods reserve room for marks beside the bar ends.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

public class HorizBar extends CustomBar {

    public HorizBar() {
        this((IBaseChart) null);
    }

    public HorizBar(IBaseChart c) {
        super(c);
        setHorizontal();
        // Point positions (the non-mandatory list) are kept sorted ascending, while bar lengths
        // (the mandatory list) keep the order they were added in.
        notMandatory.setOrder(ValueListOrder.ASCENDING);
        mandatory.setOrder(ValueListOrder.NONE);
        // A horizontal gradient changes colour along the axis the bars grow on.
        getGradient().setDirection(GradientDirection.HORIZONTAL);
    }

    public String getDescription() {
        return Language.getString("GalleryHorizBar");
    }

    /**
     * Bar thickness is vertical here, so the height percent is simply the shared bar size percent.
     */
    public int getBarHeightPercent() {
        return barSizePercent;
    }

    public void setBarHeightPercent(int value) {
        setBarSizePercent(value);
    }

    /**
     * An index of -1 asks for the widest mark over all points, as calcHorizMargins needs. Marks
     * sit beside the bar ends, so their width is what takes up space.
     */
    protected int internalCalcMarkLength(int valueIndex) {
        if (valueIndex == -1) {
            return maxMarkWidth();
        } else {
            return getMarks().textWidth(valueIndex);
        }
    }

    /**
     * The caller has already checked the vertical band. An ellipse bar is tested against the
     * ellipse inside tmpLeft..tmpRight by pos..pos+iBarSize, and every other style only checks the
     * x span.
     */
    private boolean otherClicked(Point pt, int tmpLeft, int tmpRight,
            int pos) {
        if (getBarStyle() == BarStyle.ELLIPSE) {
            return Graphics3D.pointInEllipse(pt, tmpLeft, pos, tmpRight, iBarSize
                    + pos);
        } else {
            return ((pt.x >= tmpLeft) && (pt.x <= tmpRight));
        }
    }

    /**
     * The triangle's base lies on x = l and its apex at x = r, at the bar's vertical middle. In 3D
     * the base is projected at the start Z and the apex at the middle Z.
     */
    private boolean inTriangle(int l, int r, int pos, Point pt) {
        IGraphics3D g = chart.getGraphics3D();
        boolean result;
        Point[] ar = new Point[3];

        if (chart.getAspect().getView3D()) {
            ar[0] = g.calc3DPoint(l, pos, getStartZ());
            ar[1] = g.calc3DPoint(r, pos + iBarSize / 2, getMiddleZ());
            ar[2] = g.calc3DPoint(l, pos + iBarSize, getStartZ());
            result = Graphics3D.pointInPolygon(pt, ar);
        } else {
            result = Graphics3D.pointInHorizTriangle(pt, pos, pos + iBarSize,
                    l, r);
        }
        return result;
    }

    protected boolean internalClicked(int valueIndex, Point pt) {
        boolean tmpPyramidOrCone = false;
        int tmpOrigin;
        int tmpLeft;
        int tmpRight;
        BarStyle tmpStyle;
        int tmpPos = calcYPos(valueIndex);

        // In 2D a point outside the bar's vertical band can be rejected at once. In 3D the band is
        // checked only after the point has been converted back to 2D.
        if (!chart.getAspect().getView3D()) {
            if ((pt.y < tmpPos) || (pt.y > tmpPos + iBarSize)) {
                return false;
            }
        }

        tmpLeft = calcXPos(valueIndex);
        tmpOrigin = getOriginPos(valueIndex);

        // Normalises the ends so tmpOrigin holds the smaller x and tmpRight the larger. For
        // example, origin 200 and bar end 120 give tmpOrigin 120 and tmpRight 200.
        if (tmpOrigin >= tmpLeft) {
            tmpRight = tmpOrigin;
            tmpOrigin = tmpLeft;
        } else {
            tmpRight = tmpLeft;
        }

        tmpStyle = getBarStyle();

        // Passing the right end as the base puts the apex at the smaller x, while the pyramid and
        // cone branch below puts it at the larger x.
        if (tmpStyle == BarStyle.INVPYRAMID) {
            return inTriangle(tmpRight, tmpOrigin, tmpPos, pt);
        } else {
            tmpPyramidOrCone = tmpStyle == BarStyle.PYRAMID
                    | tmpStyle == BarStyle.CONE;

            if (tmpPyramidOrCone) {
                return inTriangle(tmpOrigin, tmpRight, tmpPos, pt);
            } else {
                // The screen point is converted to 2D at the bar's start Z, and the result is
                // written back into the caller's pt before the vertical band is tested.
                if (chart.getAspect().getView3D()) {
                    Point dif = chart.getGraphics3D().calculate2DPosition(pt.x,
                            pt.y, getStartZ());
                    pt.x = dif.x;
                    pt.y = dif.y;

                    if ((pt.y >= tmpPos) && (pt.y <= tmpPos + iBarSize)) {
                        return otherClicked(pt, tmpOrigin, tmpRight, tmpPos);
                    } else {
                        return false;
                    }
                } else {
                    return otherClicked(pt, tmpOrigin, tmpRight, tmpPos);
                }
            }
        }
    }

    public void calcHorizMargins(Margins margin) {
        super.calcHorizMargins(margin);
        // The widest mark, plus one pixel of gap when any mark has width, is added to each side
        // that can carry marks.
        int tmpLen = this.calcMarkLength(-1);

        if (tmpLen > 0) {
            tmpLen++;
        }

        // Bars with values below the origin carry their marks on the left, so that side grows. For
        // example, origin 0 and values -5..10 grow both margins by tmpLen.
        if (bUseOrigin && (super.getMinXValue() < dOrigin)) {
            // On an inverted horizontal axis, they grow toward the max margin.
            if (getHorizAxis().getInverted()) {
                margin.max = margin.max + tmpLen;
            } else {
                margin.min = margin.min + tmpLen;
            }
        }

        // Without an origin, or with values above it, marks sit on the right. On an inverted axis
        // that is the min margin.
        if (!bUseOrigin || (super.getMaxXValue() > dOrigin)) {
            if (getHorizAxis().getInverted()) {
                margin.min = margin.min + tmpLen;
            } else {
                margin.max = margin.max + tmpLen;
            }
        }
    }

    public void calcVerticalMargins(Margins margin) {
        super.calcVerticalMargins(margin);
        // The bars are laid out along the vertical axis, so the bar margin is applied to the
        // vertical margins.
        internalApplyBarMargin(margin);
    }

    public void drawValue(int valueIndex) {
        super.drawValue(valueIndex);

        // Kept in a field so that drawBar and the empty-colour test below use the same colour.
        normalBarColor = getValueColor(valueIndex);

        Rectangle tmpR = new Rectangle();

        if (normalBarColor != Color.EMPTY) {
            tmpR.y = calcYPos(valueIndex);
        }

        // At 100% the bars touch, so the height is taken from the previous point's y rather than
        // from iBarSize, which avoids rounding gaps. For example, a previous y of 140 and this y
        // of 100 give a height of 40.
        if ((barSizePercent == 100) && (valueIndex > 0)) {
            tmpR.height = calcYPos(valueIndex - 1) - tmpR.y;
        } else {
            tmpR.height = iBarSize + 1;
        }

        tmpR.x = getOriginPos(valueIndex);
        // The width is negative when the bar goes left of the origin. For example, origin 200 and
        // end 120 give -80.
        tmpR.width = calcXPos(valueIndex) - tmpR.x;

        // With no pen outline, the rectangle grows by one pixel at its far end and in height,
        // which covers the space a border would have filled.
        if (!getPen().getVisible()) {
            if (tmpR.getRight() > tmpR.x) {
                tmpR.width++;
            } else {
                tmpR.x++;
            }          
            tmpR.height++;
        }

        // Shared with drawBar and drawTickLine, which read the bounds of the point just computed.
        iBarBounds = tmpR;

        // Zero-length bars are not drawn. The ends are passed as smaller X first, whatever the
        // direction of the bar.
        // A point of empty colour has no top, so it is not drawn either.
        if (normalBarColor != Color.EMPTY && mandatory.getValue(valueIndex) != 0) {
            if (tmpR.getRight() > tmpR.x) {
                drawBar(valueIndex, tmpR.x, tmpR.getRight());
            } else {
                drawBar(valueIndex, tmpR.getRight(), tmpR.x);
            }

        }
    }

    protected void drawMark(int markIndex, String markText,
            SeriesMarksPosition pos) {
        // Half the bar thickness moves the mark and its arrow to the bar's vertical centre.
        int tmpY = iBarSize / 2;
        boolean markOnLeft = false;
        // The horizontal push is the callout length plus its distance from the bar end.
        int tmpX = getMarks().getCallout().getLength() + getMarks().getCallout().getDistance();

        if (!getMarksOnBar()) {
            // Marks of bars left of the origin are placed on the left side
            markOnLeft = pos.arrowFrom.x < getOriginPos(markIndex);

            // A left-side mark moves left by the callout plus its own width, so its right edge
            // ends up at the arrow.
            if (markOnLeft) {
                tmpX = -tmpX - pos.width;
            }

            pos.leftTop.x += (pos.width / 2 + tmpX);
            pos.leftTop.y += (pos.height / 2 + tmpY);
            pos.arrowTo.x += tmpX;
            pos.arrowTo.y += tmpY;
            pos.arrowFrom.y += tmpY;

            if (markOnLeft) {
                pos.arrowFrom.x -= getMarks().getCallout().getDistance();
            } else {
                pos.arrowFrom.x += getMarks().getCallout().getDistance();
            }
        } else {
            // Marks drawn on the bar itself need no arrow.
            getMarks().getArrow().setVisible(false);
            pos.leftTop.y += ((pos.height / 2) + tmpY);
            int tmpPos = calcXPosValue(getXValues().getValue(markIndex));

            if (getMarksLocation() == MarksLocation.Start) {
                // Start places the mark one pixel right of the pixel for value 0.
                pos.leftTop.x = calcXPosValue(0) + 1;
            } else if (getMarksLocation() == MarksLocation.Center) {
                // With Center, the mark is centred midway between the origin and the bar end.
                pos.leftTop.x = (getOriginPos(markIndex) + tmpPos - pos.width) / 2;
            } else if (getMarksLocation() == MarksLocation.End) {
                // End right-aligns the text inside the bar end, with a gap of 1.2 font sizes. For
                // example, a bar end of 300, text width 40 and font size 10 give 300 - 40 - 12 =
                // 248.
                pos.leftTop.x = tmpPos - getMarks().textWidth(markIndex)
                        - Utils.round(1.2 * getMarks().getFont().getSize());
            }
        }
        
        super.drawMark(markIndex, markText, pos);

    }

    /**
     * NONE and the side modes use the plain position. The stacked modes add pointOrigin (which is
     * false here) to the point's own value.
     */
    public int calcXPos(int valueIndex) {

        if ((iMultiBar == MultiBars.NONE)
                || (iMultiBar == MultiBars.SIDE)
                || (iMultiBar == MultiBars.SIDEALL)) {
            return super.calcXPos(valueIndex);
        }

        double tmp = vxValues.value[valueIndex];
        tmp += pointOrigin(valueIndex, false);
        int tmpResult = 0;

        if ((iMultiBar == MultiBars.STACKED)
                || (iMultiBar == MultiBars.SELFSTACK)) {
            // STACKED and SELFSTACK place the end at the summed value.
            tmpResult = calcXPosValue(tmp);
        } else {
            // Every other mode scales the summed value by the pointOrigin total (which is true
            // here) to a percentage, and returns 0 when that total is zero. For example, 30
            // against a total of 120 is placed at 25.
            double tmpPos = pointOrigin(valueIndex, true);
            if (tmpPos != 0) {
                tmpResult = calcXPosValue(tmp * 100.0 / tmpPos);
            }
        }

        return tmpResult;
    }

    public int calcYPos(int valueIndex) {
        int tmpResult;

        if (iMultiBar == MultiBars.SIDEALL) {
            // SIDEALL puts this series after the iPreviousCount points that come before it, so
            // series do not overlap. Subtracting half the bar size centres the bar on its slot.
            tmpResult = getVertAxis().calcYPosValue(iPreviousCount+valueIndex) - iBarSize / 2;
        } else if (iMultiBar == MultiBars.SELFSTACK) {
            // SELFSTACK puts every point of the series at one vertical slot, the one given by
            // getMinYValue.
            tmpResult = super.calcYPosValue(getMinYValue()) - iBarSize / 2;
        } else {
            tmpResult = super.calcYPos(valueIndex);

            if (iMultiBar != MultiBars.NONE) {
                // Side-by-side bars are shifted by their order within the group. With iNumBars 3
                // and iBarSize 20, iOrderPos 1 shifts by 20*(1.5-3) = -30 and iOrderPos 3 by
                // 20*(1.5-1) = 10.
                tmpResult += Utils.round(iBarSize * (iNumBars * 0.5
                        - (iNumBars + 1.0 - iOrderPos)));
            } else {
                tmpResult = tmpResult - iBarSize / 2;
            }
        }
        
        return applyBarOffset(tmpResult);
    }

    protected void drawTickLine(int pos, BarStyle barStyle) {
        super.drawTickLine(pos, barStyle);

        // Rectangular bars get a vertical tick across their full height at the start Z. An arrow
        // gets a shorter tick, inset by a quarter of the height at each end, at the middle Z.
        if ((barStyle == BarStyle.RECTANGLE)
                | (barStyle == BarStyle.RECTGRADIENT)) {
            chart.getGraphics3D().verticalLine(pos, getBarBounds().getTop(),
                    getBarBounds().getBottom(), startZ);
        } else if (barStyle == BarStyle.ARROW) {
            int tmpX = getBarBounds().height / 4;
            chart.getGraphics3D().verticalLine(pos,
                    getBarBounds().getTop() + tmpX,
                    getBarBounds().getBottom() - tmpX, middleZ);
        }

        // In 3D, Graphics3D.cull on projected corner points decides whether the depth line is
        // drawn along the top edge, the bottom edge, or not at all.
        if (chart.getAspect().getView3D()
                && ((barStyle == BarStyle.RECTANGLE)
                | (barStyle == BarStyle.RECTGRADIENT))) {

            if (Graphics3D.cull(chart.getGraphics3D().calculate3DPosition(getBarBounds()
                    .getTop(), getBarBounds().getLeft(), startZ), chart
                    .getGraphics3D().calculate3DPosition(getBarBounds()
                    .getTop(), getBarBounds().getLeft(), endZ), chart
                    .getGraphics3D().calculate3DPosition(
                    getBarBounds().getTop(), getBarBounds().getRight(), endZ))) {

                if (Graphics3D.cull(chart.getGraphics3D().calculate3DPosition(
                        getBarBounds().getLeft(), getBarBounds().getBottom(),
                        startZ), chart.getGraphics3D()
                        .calculate3DPosition(getBarBounds().getLeft(),
                        getBarBounds().getBottom(), endZ), chart
                        .getGraphics3D().calculate3DPosition(
                        getBarBounds().getBottom(), getBarBounds().getRight(),
                        endZ))) {
                    chart.getGraphics3D().zLine(pos, getBarBounds().getTop(),
                            startZ, endZ);
                }
            } else {
                chart.getGraphics3D().zLine(pos, getBarBounds().getBottom(),
                        startZ, endZ);
            }
        }

    }

    /**
     * x0 is never greater than x1, because drawValue passes the ends in that order. The vertical
     * extent always comes from iBarBounds.
     */
    private void drawBar(int valueIndex, int x0, int x1) {
        int midY;
        IGraphics3D g = chart.getGraphics3D();

        setPenBrushBar(normalBarColor);

        midY = (iBarBounds.y + iBarBounds.getBottom()) / 2;
        BarStyle barStyle = doGetBarStyle(valueIndex);

        if (chart.getAspect().getView3D()) {

            if (barStyle == BarStyle.RECTANGLE) {
                g.cube(x0, iBarBounds.y, x1, iBarBounds.getBottom(),
                        getStartZ(), getEndZ(), bDark3D);
            } else if (barStyle == BarStyle.PYRAMID) {
                g.pyramid(false, x0, iBarBounds.y, x1, iBarBounds.getBottom(),
                        getStartZ(), getEndZ(), bDark3D);
            } else if (barStyle == BarStyle.INVPYRAMID) {
                // The ends are swapped so the inverted pyramid's point is at the smaller x.
                g.pyramid(false, x1, iBarBounds.y, x0, iBarBounds.getBottom(),
                        getStartZ(), getEndZ(), bDark3D);
            } else if (barStyle == BarStyle.CYLINDER) {
                g.cylinder(false, iBarBounds, getStartZ(), getEndZ(), bDark3D);
            } else if (barStyle == BarStyle.ELLIPSE) {
                g.ellipse(iBarBounds, getMiddleZ());
            } else if (barStyle == BarStyle.ARROW) {
                g.arrow(true, new Point(x0, midY),
                        new Point(x1, midY),
                        iBarBounds.height, iBarBounds.height / 2, getMiddleZ());
            } else if (barStyle == BarStyle.RECTGRADIENT) {
                g.cube(x0, iBarBounds.y, x1, iBarBounds.getBottom(),
                        getStartZ(), getEndZ(), bDark3D);

                // The 3D gradient is painted over the cube only when the graphics support full
                // rotation or the view is orthogonal.
                if (g.getSupportsFullRotation()
                        || chart.getAspect().getOrthogonal()) {
                    doGradient3D(valueIndex, g.calc3DPoint(x0,
                            iBarBounds.y, getStartZ()), g.calc3DPoint(
                            x1, iBarBounds.getBottom(), getStartZ()));
                }
            } else if (barStyle == BarStyle.CONE) {
                g.cone(false, iBarBounds, getStartZ(),
                        getEndZ(), bDark3D, conePercent);
            }

        } else {

            // Without 3D, cylinders are drawn as plain rectangles, and pyramids and cones become a
            // triangle pointing to x1.
            if (barStyle == BarStyle.RECTANGLE
                    | barStyle == BarStyle.CYLINDER) {
                barRectangle(normalBarColor, iBarBounds);
            } else if (barStyle == BarStyle.PYRAMID
                    | barStyle == BarStyle.CONE) {
                g.polygon(new Point[]{new Point(x0, iBarBounds.y),
                            new Point(x1, midY),
                            new Point(x0, iBarBounds.getBottom())});
            } else if (barStyle == BarStyle.INVPYRAMID) {
                g.polygon(new Point[]{new Point(x1, iBarBounds.y),
                            new Point(x0, midY),
                            new Point(x1, iBarBounds.getBottom())});
            } else if (barStyle == BarStyle.ELLIPSE) {
                g.ellipse(iBarBounds);
            } else if (barStyle == BarStyle.ARROW) {
                g.arrow(true, new Point(x0, midY),
                        new Point(x1, midY),
                        iBarBounds.height, iBarBounds.height / 2, getMiddleZ());
            } else if (barStyle == BarStyle.RECTGRADIENT) {
                doBarGradient(valueIndex, new com.talverex.teechart.Rectangle(x0,
                        iBarBounds.y, x1 - x0, iBarBounds.height));
            }
        }

        drawTickLines(x0, x1, barStyle);
    }

    /**
     * Returns true for NONE and false for the side modes. Stacked modes draw forward for
     * non-negative values and flip the result on an inverted horizontal axis. Any other mode draws
     * forward unless the axis is inverted.
     */
    protected boolean drawSeriesForward(int index) {
        if (iMultiBar == MultiBars.NONE) {
            return true;
        } else if ((iMultiBar == MultiBars.SIDE)| (iMultiBar == MultiBars.SIDEALL)) {
            return false;
        } else if (((iMultiBar == MultiBars.STACKED)
                | (iMultiBar == MultiBars.SELFSTACK))) {
            boolean res = mandatory.value[index] >= 0;

            if (getHorizAxis().getInverted()) {
                res = !res;
            }

            return res;
        } else {
            return !getHorizAxis().getInverted();
        }
    }

    protected int getOriginPos(int valueIndex) {
        // The origin is measured on the horizontal axis, with that axis's start position passed
        // in.
        return internalGetOriginPos(valueIndex, getHorizAxis().iStartPos);
    }

    public double getMaxXValue() {
        return maxMandatoryValue(super.getMaxXValue());
    }

    public double getMinXValue() {
        return minMandatoryValue(super.getMinXValue());
    }

    public double getMinYValue() {
        if (iMultiBar == MultiBars.SELFSTACK) {
            // In SELFSTACK mode the series takes the single slot equal to its index in the chart,
            // so getMaxYValue returns the same value.
            return getChart().getSeriesIndexOf(this);
        } else {
            return super.getMinYValue();
        }
    }

    public double getMaxYValue() {
        if (iMultiBar == MultiBars.SELFSTACK) {
            return getMinYValue();
        } else if( iMultiBar == MultiBars.SIDEALL ) {
            // SIDEALL covers the slots after the earlier points. For example, 5 previous points
            // and a count of 3 give a maximum of 7.
            return this.iPreviousCount + getCount() - 1;
        } else {
            return super.getMaxYValue();
        }
    }
}
