/*
 * Draws a histogram whose bands lie along the vertical axis and reach from the edge of the
 * horizontal axis to each point's x position. calcRectangle derives a band's height from half the
 * gap to a neighbouring point. For every band except the first it closes the band at the top
 * stored in previous by the preceding call, so calls must run in display order starting at
 * firstDisplayed.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;

public class HorizHistogram extends Histogram {
    
    public HorizHistogram()
    {
        this( (IBaseChart) null);
    }
    
    public HorizHistogram(IBaseChart c)
    {
        super(c);
        setHorizontal();
        getXValues().setOrder(ValueListOrder.NONE);
        getYValues().setOrder( ValueListOrder.ASCENDING);
    }

    /**
     * X values become the band lengths and Y values the positions along the vertical axis.
     */
    private void setHorizontal()
    {
        mandatory = vxValues;
        notMandatory = vyValues;
        yMandatory = false;
    }

    protected void drawMark(int index, String s, SeriesMarksPosition pos) {
        
        // Centres the mark vertically on the arrow end and pushes it right by the callout length
        // plus distance. Copying the arrow-end y into the arrow start keeps the arrow horizontal.
        int tmpY = pos.height / 2;
        int tmpX = getMarks().getCallout().getLength() + getMarks().getCallout().getDistance();

        pos.leftTop.y = pos.arrowTo.y - tmpY;
        pos.leftTop.x += (pos.width / 2 + tmpX);
        pos.arrowTo.x += tmpX;
        pos.arrowFrom.y = pos.arrowTo.y;
        pos.arrowFrom.x += getMarks().getCallout().getDistance();

        super.drawMark(index, s, pos);
    }

    protected Rectangle calcRectangle(int index) {
        Rectangle tmpR = new Rectangle();

        if (visiblePoints() > 0) {
            double tmpDelta;

            // With several points, delta is half the gap to the next point, or to the previous one
            // when drawing backwards, and the first displayed point uses the neighbour that exists
            // in its direction.
            if (visiblePoints() > 1) {
                if (drawValuesForward()) {
                    if (index == firstDisplayed()) {
                        tmpDelta = calcYPos(index) - calcYPos(index + 1);
                    } else {
                        tmpDelta = calcYPos(index - 1) - calcYPos(index);
                    }
                } else if (index == firstDisplayed()) {
                    tmpDelta = calcYPos(index - 1) - calcYPos(index);
                } else {
                    tmpDelta = calcYPos(index) - calcYPos(index + 1);
                }

                tmpDelta = tmpDelta / 2.0;
            } else {
                // A single visible point spans the whole vertical axis size.
                tmpDelta = (double) getVertAxis().iAxisSize / visiblePoints();
            }

            double tmpTop;

            // The first band is 2*delta tall. Later bands end at the previous band's top, so
            // adjacent bands share an edge.
            if (index == firstDisplayed()) {
                if (drawValuesForward()) {
                    tmpTop = calcYPos(index) - tmpDelta;
                } else {
                    tmpTop = calcYPos(index) + tmpDelta;
                }

                tmpR.height = (int) Math.round(Math.abs(tmpDelta * 2.0));
                tmpR.y = (int) Math.round(tmpTop);
            } else {
                if (drawValuesForward()) {
                    tmpTop = calcYPos(index) - tmpDelta;
                } else {
                    tmpTop = calcYPos(index) + tmpDelta;
                }

                tmpR.y = (int) Math.round(tmpTop);
                tmpR.height = previous - tmpR.y;
            }

            previous = tmpR.getTop();

            // Bands start at the end of the horizontal axis where the minimum lies, which is the
            // end position when the axis is inverted.
            if (getHorizAxis().getInverted()) {
                tmpR.x = getHorizAxis().iEndPos;
            } else {
                tmpR.x = getHorizAxis().iStartPos;
            }

            tmpTop = calcXPos(index) - tmpR.x;

            // A point left of the base flips the band. For example, a base of 400 and calcXPos 250
            // give x = 250 and width 150.
            if (tmpTop < 0) {
                tmpR.x = (int) (tmpR.x + tmpTop);
                tmpTop = -tmpTop;

            }
            
            tmpR.width = (int) Math.round(tmpTop);

            // The 2D band is projected at the series' middle Z.
            tmpR = chart.getGraphics3D().calcRect3D(tmpR, middleZ);

        } else {
            tmpR = new Rectangle(0, 0, 0, 0);
        }

        return tmpR;
    }
}
