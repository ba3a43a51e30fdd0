/*
 * Extends the series pointer with gauge shapes by keeping a cached GaugePointerStyles value beside
 * the base pointer style; codes below 14 are mirrored into the base style and the rest are drawn
 * here. setValues fills shared corner coordinates and a start angle that draw and drawShadow then
 * read. drawColorLine builds a band polygon along an arc. The tick overload of draw chooses
 * between a marker, a four-corner polygon and a small circle, and pen and brush settings are saved
 * before drawing and restored afterwards.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Shadow;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class GaugeSeriesPointer extends SeriesPointer {
	private GaugePointerStyles style;
    private PointerStyle tmpStyle;
    private Shadow shadow;
	
	public GaugeSeriesPointer(IBaseChart c, Series s) {
		super(c,s);
	}

	/**
	 * When the base style is NOTHING, the gauge-only styles cannot be recovered from it, so the
	 * cached field is returned unchanged; otherwise the cache is refreshed from the base value.
	 */
	public GaugePointerStyles getGaugePointerStyle() {		
	    tmpStyle = super.getStyle();
	    if (tmpStyle != PointerStyle.NOTHING) {
	        style = GaugePointerStyles.fromInt(tmpStyle.getValue());
	    }
		return style;
	}

	public void setGaugePointerStyle(GaugePointerStyles value) {
		style = value;
		// Gauge-only styles push NOTHING to the base so its own drawing stays empty; invalidate
		// then requests a repaint.
		super.setStyle(getPointerStyle(value));
		getSeries().invalidate();
	}

	public Shadow getShadow() {
	    if (shadow == null) {
	        // Created lazily with a size argument of 3 and made visible, so the first read of the
	        // shadow switches it on.
	        shadow = new Shadow(chart, 3);
	        shadow.setDefaultVisible(true);
	        shadow.setVisible(true);
	    }
		return shadow;
	}

	public void setShadow(Shadow value) {
		shadow = value;
	}
	
	/**
	 * Reference angle written by setValues and read by drawShadow when offsetting the hand's
	 * shadow.
	 */
	private double iStartAngle;
	
	public void drawShadow(IGraphics3D g, float angle, int x, int y, int w, int h, GaugePointerStyles style) {
	    if (getShadow().getVisible()) {
	        setValues(x,y,w,h);

            if (style == GaugePointerStyles.HAND) {
                Point[] arr = new Point[] { new Point(xMinus, y-h), new Point(xPlus, y-h),
                        new Point(xPlusSmall, yPlusSmall), new Point(x, yPlus), new Point(xMinusSmall, yPlusSmall) };
                
	            final double ashadowH = (getShadow().getHeight()*2);
	            final double ashadowW = (getShadow().getWidth()*2);
	            // The offset grows with the distance between the hand's angle and iStartAngle,
	            // scaled to twice the shadow size per 180 degrees: with a 3 by 3 shadow
	            // iStartAngle is 135, so an angle of 180 gives round(6/180*45)=2, and 315 gives 6,
	            // which is clamped to 3 below.
	            int iDiffY = (int)Math.round((ashadowH / 180d) * (angle -this.iStartAngle));
	            int iDiffX = (int)Math.round((ashadowW / 180d) * (angle -this.iStartAngle));
	            if (iDiffY > getShadow().getHeight()) {
	                iDiffY = getShadow().getHeight();
	            } else if (iDiffY < getShadow().getHeight() * -1) {
	                iDiffY = getShadow().getHeight() * -1;
	            }
	            if (iDiffX > getShadow().getWidth()) {
	                iDiffX = getShadow().getWidth();
	            } else if (iDiffX < getShadow().getWidth() * -1) {
	                iDiffX = getShadow().getWidth() * -1;
	            }
	                getShadow().draw(g, -iDiffX, -iDiffY, arr);
	        } else if (style == GaugePointerStyles.CENTER) {
                getShadow().draw(g, xMinus, yMinus, xPlus, yPlus);
            }

	    }
	}
	private void setValues(int x, int y, int w, int h) {
	    // The quotient is taken in floating point, so a zero width gives 90 degrees and does not
	    // throw. The result is shifted by 90 degrees and becomes the
	    // reference angle for the hand's shadow offset.
	    this.iStartAngle = Math.atan((double) getShadow().getHeight() / getShadow().getWidth())  * (180 / Math.PI);
	    this.iStartAngle +=  90;
        // With y as the centre, yPlusSmall works out to y - h, the same row as yMinus, and
        // yMinusSmall to y + h; the small x values sit 2 units inside each side.
        xMinus = x - w;
        xPlus = x + w;
        yMinus = y - h;
        yPlus = y + h;
        xMinusSmall = xMinus + 2;
        xPlusSmall = xPlus - 2;
        yMinusSmall = yMinus + (h * 2);
        yPlusSmall = yPlus - (h * 2);	    
	}
	
	public void drawColorLine(IGraphics3D g, int startAngle, int endAngle, Rectangle r) {
		drawColorLine(g, startAngle, endAngle, r, true);
	}
	
	public void drawColorLine(IGraphics3D g, int startAngle, int endAngle, Rectangle r, boolean bCircle) {
	    if (getVisible()) {
    		Color c = getPen().getColor();
    		Color c2 = getBrush().getColor();
    		Gradient g2 = getBrush().getGradient();
    		prepareCanvas(g, getColor());
    
    		// The arc gets one point per whole degree from iMin to iMax inclusive on each edge, so
    		// iSize is twice (iDegrees + 1): a start of 30 and an end of 60 give iMin 120, iMax
    		// 150 and 62 points.
    		final int iDegrees = Math.abs(startAngle - endAngle);
            int iAngle = Math.round((float)startAngle);
            
    		final int iMin = iAngle + 90;
    		final int iMax = iMin + iDegrees;
    		final int iSize = ((iMax - iMin) + 1) * 2;
    		Point[] arr = new Point[iSize];
    		int i = 0;
    		Rectangle r2 = r.copy();
    		for (int n = iMin; n <= iMax; n++) {
    			PointDouble p = g.pointFromCircle(r2, n, 0, true);
    			arr[i] = PointDouble.round(p);
    			i++;
    		}
    		if(bCircle) {
    			// The return edge runs backwards so that the points close into a band, using a
    			// spiral argument of minus the vertical size over 100; a size of 10 gives -0.1.
    			for (int n = iMax; n >= iMin; n--) {
    				final double j = getVertSize();
    				PointDouble p = g.pointFromSpiral(r2, n, (j / -100d) );
    				arr[i] = PointDouble.round(p);
    				i++;
    			}
    		}
    		else {
    			// Otherwise the return edge follows the same circle, grown by twice the horizontal
    			// size on each side.
    			r2.inflate(getHorizSize()*2, getHorizSize()*2);
                for (int n = iMax; n >= iMin; n--) {
                    PointDouble p = g.pointFromCircle(r2, n, 0, true);
                    arr[i] = PointDouble.round(p);
                    i++;
                }    			
    		}
    		if (iSize > 0) {
    		    if (getGradient() != null && getGradient().getVisible()) {
    		        getGradient().setAngle(startAngle - 90);
    		    }
    			g.polygon(arr);
    		}
    		getBrush().setColor(c2);
    		getBrush().setGradient(g2);
    		getPen().setColor(c);
	    }
	}

	public void draw(IGraphics3D g, Point lt, Point rt, Point lb, Point rb, Point Topl, Point TopR) {
		// getGaugePointerStyle refreshes the style field before the second half of this test reads
		// it, so the order of the two checks matters.
		if (getGaugePointerStyle() != GaugePointerStyles.TICK && style != GaugePointerStyles.MINORTICK) {
			// Other styles are drawn at rb with half the pointer sizes, lifted by half the
			// vertical size.
			draw(g, false, rb.x, rb.y - Math.round(getVertSize() / 2), Math.round(getHorizSize() / 2), 
					Math.round(getVertSize() / 2), getColor(), style);
		}
		else if (getGaugePointerStyle() == GaugePointerStyles.TICK) {
                if (getVisible()) {
                    Color c = getPen().getColor();
                    Color c2 = getBrush().getColor();
                    Gradient g2 = getBrush().getGradient();
                    g.getBrush().setTransparency(getBrush().getTransparency());
                    g.getBrush().setColor(getColor().transparentColor(g.getBrush().getTransparency()));

                    Point[] arr = new Point[] { Topl, TopR, lb, rt };
                    g.polygon(arr);
                    
                    getBrush().setColor(c2);
                    getBrush().setGradient(g2);
                    getPen().setColor(c);
					
				}
		}
		else if (getGaugePointerStyle() == GaugePointerStyles.MINORTICK) {
	            if (getVisible()) {
	                draw(g, false, rb.x, rb.y, getHorizSize(), getVertSize(), getColor(), GaugePointerStyles.CIRCLE);
	            }
		}		

	}
	
	private PointerStyle getPointerStyle(GaugePointerStyles GaugeStyle) {
	    // Relies on codes 0 to 13 matching the base PointerStyle numbering.
	    if (GaugeStyle.getValue() < 14) {
	        return PointerStyle.fromInt(GaugeStyle.getValue());
	    } else {
	        return PointerStyle.NOTHING;
	    }
	}
	
	private int xMinusSmall,yPlusSmall,yMinusSmall,xPlusSmall;
	
	public void draw(IGraphics3D g, boolean active, int x, int y, int w, int h, Color color, GaugePointerStyles style) {
		if (style == GaugePointerStyles.HAND || style == GaugePointerStyles.CENTER) {
			if (getVisible()) {
				Color c = getPen().getColor();
				Color c2 = getBrush().getColor();
				Gradient g2 = getBrush().getGradient();

				prepareCanvas(g, getColor());
				
	            setValues(x,y,w,h);

	            if (style == GaugePointerStyles.HAND) {
					g.polygon(new Point[] { new Point(xMinus, yMinus), new Point(xPlus, yMinus),
							new Point(xPlusSmall, yPlusSmall), new Point(x, yPlus), new Point(xMinusSmall, yPlusSmall) });
				}
				else if (style == GaugePointerStyles.CENTER) {
				    g.ellipse(xMinus,yMinus,xPlus,yPlus);
				}

				getBrush().setColor(c2);
				getBrush().setGradient(g2);
				getPen().setColor(c);
			}
		}
		else {
			// Gauge-only styles other than HAND and CENTER map to NOTHING here, so the base draws
			// no marker for them.
			super.draw(g, active, x, y, w, h, color, getPointerStyle(style));
		}
	}

}
