/*
 * Draws a gauge as a straight bar: a face rectangle, an axis band with major and minor ticks and
 * labels, a filled bar for the current value, red and green range strips beside the band, and a
 * pointer at the highest value set so far. calcAxisRectangle derives the band from iNewRectangle
 * and stores it in iAxisRectangle. drawAxis, drawHand, drawColorLines and drawMaxValueIndicator
 * all read that band and map a value to pixels as (value - minimum) × band length / iRange.
 * getHorizontal decides which axis is used and where strips and pointer sit; vertical gauges grow
 * upward from the bottom edge. setValue keeps a running maximum until Reset, and calcOrigRectangle
 * gives each series its own slot when every series is a gauge.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.text.DecimalFormat;

public class LinearGauge extends CustomGauge 
{
	/**
	 * Highest value passed to setValue since construction or the last Reset; it starts at 0, so it
	 * only moves once a larger value arrives. drawMaxValueIndicator places the pointer here.
	 */
	private double maxValue;	

	/**
	 * Created lazily by getValueAreaBrush; drawAxis selects it as the brush right after the axis
	 * pen.
	 */
	private ChartBrush valueAreaBrush;

	/**
	 * Created lazily by getMaxValueIndicator, which picks its pointer style from the orientation
	 * at that moment.
	 */
	private com.talverex.teechart.styles.GaugeSeriesPointer maxValueIndicator;

	private boolean useValueColorPalette;
	
	/**
	 * Axis band in pixels, written only by calcAxisRectangle. Every value-to-pixel conversion here
	 * measures from its edges, so it must be computed (drawAxis does so on both of its paths)
	 * before the hand, colour lines or indicator are drawn.
	 */
	private Rectangle iAxisRectangle;

	public LinearGauge(IBaseChart chart)
	{
		super(chart);
		
		// Adds the single point whose value the gauge shows; setValue and getValue work on it.
		super.add(0);
		
		calcVisiblePoints = false;
		fmaximum = 100;

		// Default ranges on the 0–100 scale: red covers 80–100 and green covers 0–40.
		fredLineStartValue = 80;
		fredLineEndValue = 100;

		fgreenLineStartValue = 0;
		fgreenLineEndValue = 40;
		
		useValueColorPalette = false;
		
		super.setGaugeColorPalette(CustomGauge.BlackPalette);
		
		getHand().getPen().setVisible(false);		
	}

	public LinearGauge() 
	{
		this((IBaseChart) null);
	}


	@Override
	protected void drawFace(IGraphics3D g)
	{		
		g.rectangle(iNewRectangle);
	}
	
	/**
	 * The band is 80% of the face along the value direction and getTicks().getVertSize() thick
	 * across it, centred in iNewRectangle. Example, horizontal face 200×50 with tick size 10:
	 * width 160, x = left + 100 - 80 = left + 20, then it moves down by (50 - 10) / 2 = 20.
	 */
	private void calcAxisRectangle()
	{
		int tmpVertSize;
		int tmpHorizSize;
		
		if (getHorizontal())
		{
			tmpVertSize = getTicks().getVertSize();
			tmpHorizSize = Utils.round( 0.8 * iNewRectangle.width );
			
			iAxisRectangle = new Rectangle(iNewRectangle.x + iNewRectangle.width / 2 - tmpHorizSize / 2,
					iNewRectangle.y,
					tmpHorizSize,
					tmpVertSize);
			iAxisRectangle.offset(0, (iNewRectangle.height - tmpVertSize) / 2);			
		}
		else
		{
			tmpVertSize = Utils.round( 0.8 * iNewRectangle.height );
			tmpHorizSize = getTicks().getVertSize();
			
			iAxisRectangle = new Rectangle(iNewRectangle.x + iNewRectangle.width / 2 - tmpHorizSize / 2,
					iNewRectangle.y,
					tmpHorizSize,
					tmpVertSize);
			iAxisRectangle.offset(0, (iNewRectangle.height - tmpVertSize) / 2);
		
		}
		
	}

	@Override
	public void setValue(double value)
	{
		// Only raises maxValue, so the indicator keeps the peak even when the shown value falls
		// again.
		if (value > maxValue) maxValue = value;
		super.setValue(value);
	}

	public void Reset()
	{
		// Drops the peak back to the current value, so the indicator jumps to the hand.
		maxValue = getValue();
	}

	@Override
	public Axis getAxis()
	{
		if (getHorizontal())
			return super.getHorizAxis();
		else 
			return super.getVertAxis();
	}

	@Override
	public String getDescription()
	{
		return Language.getString("GalleryLinearGauge");
	}

	@Override
	public void draw()
	{
		super.draw();

		IGraphics3D g;

		// iAxisRectangle used below is the one left by the last calcAxisRectangle call.
		if( getAxis()!=null )
		{
			g = prepareGraphics(getMaxValueIndicator().getPen(), getMaxValueIndicator().getBrush()); 
			drawMaxValueIndicator(g);
		}
	}
	
	/**
	 * Pixels per unit times the distance from the minimum. Example: band 160 px, iRange 100,
	 * minimum 0, val 70 gives round(1.6 × 70) = 112.
	 */
	private int getPixelValue(double val)
	{
		double tmpPixel;
		if (getHorizontal())
			tmpPixel = iAxisRectangle.getWidth() / iRange;
		else
			tmpPixel = iAxisRectangle.getHeight() / iRange;
			
		return Utils.round( tmpPixel * (val - getMinimum()) );						
	}
	
	private void drawMaxValueIndicator(IGraphics3D g)
	{
		int tmpVal;
		
		if (getMaxValueIndicator().getVisible())
		{
			
			// Horizontal: the pointer sits on the band's bottom edge, measured from the left.
			// Vertical: it sits on the right edge, measured up from the bottom, hence height minus
			// the pixel offset.
			if (getHorizontal())
			{
				tmpVal = getPixelValue(maxValue);
				
				getMaxValueIndicator().draw(g,false,iAxisRectangle.getLeft()+tmpVal,
						iAxisRectangle.getBottom(),
						getMaxValueIndicator().getHorizSize(),
						getMaxValueIndicator().getVertSize(),
						getMaxValueIndicator().getBrush().getColor(),
						getMaxValueIndicator().getStyle());	
			}			
			else
			{
				tmpVal = getPixelValue(maxValue);			

				getMaxValueIndicator().draw(g,false,iAxisRectangle.getRight(),
						iAxisRectangle.getTop() + (iAxisRectangle.height - tmpVal),
						getMaxValueIndicator().getHorizSize(),
						getMaxValueIndicator().getVertSize(),
						getMaxValueIndicator().getBrush().getColor(),
						getMaxValueIndicator().getStyle());						
			}
						
		}		
	}

	public void setMaxValueIndicator(GaugeSeriesPointer val)
	{
		maxValueIndicator = val;
	}

	public GaugeSeriesPointer getMaxValueIndicator()
	{
		if( maxValueIndicator == null )
		{
			maxValueIndicator = new GaugeSeriesPointer(getChart(),this); 

			// The style is fixed when the object is first created; changing the orientation later
			// does not restyle an existing indicator.
			if (getHorizontal())
				maxValueIndicator.setStyle(PointerStyle.TRIANGLE);
			else maxValueIndicator.setStyle(PointerStyle.LEFTTRIANGLE);

			maxValueIndicator.getBrush().setVisible(true);
			maxValueIndicator.getBrush().setColor(Color.RED);
			maxValueIndicator.setVertSize(5);
		}

		return maxValueIndicator;
	}


	/**
	 * Repaints only when the flag really changes. drawHand reads the flag to switch the hand's
	 * gradient on or off.
	 */
	public void setUseValueColorPalette(boolean val)
	{
		if( useValueColorPalette!= val )
		{
			useValueColorPalette = val;
			invalidate();
		}
	}


	public boolean getUseValueColorPalette()
	{
		return useValueColorPalette;		
	}


	public void setValueAreaBrush(ChartBrush val)
	{
		valueAreaBrush = val;
	}

	public ChartBrush getValueAreaBrush()
	{
		if( valueAreaBrush == null )
		{
			valueAreaBrush = new ChartBrush(getChart(),false);										
		}

		return valueAreaBrush;
	}
	
	@Override
	public void prepareForGallery(boolean value)
	{
		super.prepareForGallery(value);
		
		// Gallery thumbnails hide axis labels and ticks and use thinner ticks, strips and pointer.
		// setValue(70) also raises maxValue to 70.
		getAxis().getLabels().setVisible(false);
		getAxis().getTicks().setVisible(false);
		
		getTicks().setVertSize(5);
		getRedLine().setVertSize(3);
		getGreenLine().setVertSize(3);
		getMaxValueIndicator().setVertSize(3);
		
		getHand().setColor(Color.red);
		
		setValue(70);
	}

	@Override
	protected void drawAxis(IGraphics3D g)
	{
		String dummyStr;
		Point ax, ay, bx, by, bxi, bxd, byi, byd;
		int i;
		int c, cdiv, tickIndex;

		double y, xold, yinc, bval, bstep;

		// With no visible axis, the band is still computed so that drawHand and
		// drawMaxValueIndicator have valid coordinates, and the colour strips are still drawn.
		if (getAxis() == null || !getAxis().getVisible())
		{
			// The colour lines, hand and indicator still need the axis band.
			calcAxisRectangle();
			drawColorLines(g);
			return;
		}

		// A zero increment is replaced on the axis itself by a tenth of the range, e.g. range 100
		// gives increment 10, and it stays set for later draws.
		if (getAxis().getIncrement() == 0)
		{
			getAxis().setIncrement(iRange / 10);
		}

		yinc = getAxis().getIncrement();

		calcAxisRectangle();
		
		g.setPen(getAxis().getAxisPen());
		
		g.setBrush(getValueAreaBrush());

		// A visible axis pen shrinks the band by the pen width and shifts it back by half the pen
		// width, so the pen's stroke fits inside the original band.
		if (getAxis().getAxisPen().getVisible() && getAxis().getAxisPen().getWidth()>0)
		{
			
			iAxisRectangle.inflate( -getAxis().getAxisPen().getWidth(),
					-getAxis().getAxisPen().getWidth());
			iAxisRectangle.offset(-Utils.round(getAxis().getAxisPen().getWidth() / 2d),
					-Utils.round( (double)getAxis().getAxisPen().getWidth() / 2d));			
		}
		
		// cdiv is the band length in pixels along the value direction; every tick step is derived
		// from it.
		if (getHorizontal())			
			cdiv = iAxisRectangle.width;			
		else		
			cdiv = iAxisRectangle.height;		
		
		// The title goes centred below a horizontal band, or rotated 90° to the right of a
		// vertical band. Its width i is used to offset it by about 0.6 of its length.
		if (getAxis().getTitle().getVisible() && getAxis().getTitle().getCaption().length() > 0)
		{

			g.setFont(getAxis().getTitle().getFont());

			i = g.textWidth(getAxis().getTitle().getCaption());
			c = g.getFontHeight();

			if (getHorizontal())				
				g.textOut(Utils.round( iAxisRectangle.getLeft() + cdiv/2 -i*0.6d ),
						Utils.round( iAxisRectangle.getBottom() + c*0.5d ),
						getAxis().getTitle().getCaption());					
			else			
				g.rotateLabel(Utils.round( (double)iAxisRectangle.getRight() + c*0.5d),
						Utils.round( (double)iAxisRectangle.getTop() + cdiv/2 + i*0.6d),
						getAxis().getTitle().getCaption(),
						90);				
		}

		//Virtual Properties Ticks and Ticks Labels		

		if (getAxis().getTicks().getVisible() || getAxis().getLabels().getVisible())
		{

			// Major tick length and pen are copied from the gauge's own ticks onto the axis ticks
			// before drawing.
			getAxis().getTicks().setLength(getTicks().getVertSize());
			getAxis().getTicks().assign(getTicks().getPen());

			g.setFont(getAxis().getLabels().getFont());
			g.setPen(getTicks().getPen());			

			i = g.getFontHeight();										

			// Guards the division by iRange and a zero step, which would keep the loops below from
			// advancing.
			if (iRange != 0 && yinc != 0)
			{
				// Horizontal labels run from the minimum at the left edge; vertical ones run from
				// the maximum at the top edge downward, so the top label is the largest value.
				if (getHorizontal())
					bval = getMinimum();				
				else			
					bval = getMaximum();

				// Pixels per major step, e.g. cdiv 160, iRange 100, yinc 10 gives 16 px, so ticks
				// fall at 0, 16, …, 160 for values 0 to 100.
				bstep = (cdiv / iRange) * yinc;
				c = 0;
				
				// Both loops run at least once and stop after the label value has passed the far
				// end of the range.
				if (getHorizontal())
				do
				{

					bx = new Point(iAxisRectangle.x + Utils.round(c*bstep), iAxisRectangle.y);
					by = new Point(bx.x, bx.y + iAxisRectangle.height);

					// Each tick has a point on each edge of the band (bx, by), plus points half
					// the tick's horizontal size to either side of each, which drawAxisTick
					// receives.
					bxd = new Point(bx.x - Utils.round( (double)getTicks().getHorizSize() * 0.5 ), bx.y);
					bxi = new Point(bx.x + Utils.round( (double)getTicks().getHorizSize() * 0.5 ), bx.y);

					byd = new Point(by.x - Utils.round( (double)getTicks().getHorizSize() * 0.5 ), by.y);
					byi = new Point(by.x + Utils.round( (double)getTicks().getHorizSize() * 0.5 ), by.y);

					drawAxisTick(g, bx, bxi, bxd, by, byi, byd);

					if (getAxis().getLabels().getVisible())
					{
						// The label is formatted with getValueFormat as a DecimalFormat pattern;
						// horizontal labels sit one font height above the band, roughly centred on
						// the tick.
						DecimalFormat dc = new DecimalFormat(getValueFormat());
						dummyStr = dc.format(bval);

						i = g.textWidth(dummyStr);

						g.textOut(bx.x - Utils.round( (double)i*0.6d),
								bx.y - g.getFontHeight(),
								dummyStr);
					}

					bval += yinc;
					c++;

				}
				while (!(bval > getMaximum() && bval >= getMaximum()));
				else //!horizontal
					do
					{
						bx = new Point(iAxisRectangle.getLeft(), iAxisRectangle.getTop() + Utils.round(c*bstep));
						by = new Point(bx.x + iAxisRectangle.width, bx.y);

						bxd = new Point(bx.x, bx.y - Utils.round( (double)getTicks().getHorizSize() * 0.5 ));
						bxi = new Point(bx.x, bx.y + Utils.round( (double)getTicks().getHorizSize() * 0.5 ));

						byd = new Point(by.x, by.y - Utils.round( (double)getTicks().getHorizSize() * 0.5 ));
						byi = new Point(by.x, by.y + Utils.round( (double)getTicks().getHorizSize() * 0.5 ));

						drawAxisTick(g, bx, bxi, bxd, by, byi, byd);

						if (getAxis().getLabels().getVisible())
						{
							DecimalFormat dc = new DecimalFormat(getValueFormat());
							dummyStr = dc.format(bval);

							i = g.textWidth(dummyStr);

							// Vertical labels go left of the band, shifted by 1.1 times their
							// width and raised by 0.4 of the font height to line up with the tick.
							g.textOut(bx.x - Utils.round( (double)i*1.1),
									bx.y - Utils.round( (double)g.getFontHeight()*0.4),						
									dummyStr);
						}

						bval -= yinc;
						c++;
					}
				while (!(bval < getMinimum() && bval <= getMinimum()));
			}

			//Minor Ticks

			if (iRange != 0 && getAxis().getMinorTicks().getVisible() && getAxis().getMinorTickCount() > 0)
			{
				
				if (getHorizontal())
					getAxis().getMinorTicks().setLength(getMinorTicks().getVertSize());
				else
					getAxis().getMinorTicks().setLength(getMinorTicks().getHorizSize());	
				
				getAxis().getMinorTicks().assign(getMinorTicks().getPen());
				g.setPen(getMinorTicks().getPen());
												
				if (yinc != 0)
				{
					// Each major interval is split into minor-count + 1 parts, so there are
					// minor-count ticks between two major ticks.
					xold = getAxis().getMinorTickCount() + 1;
					y = getMinimum();
					// bstep is the minor spacing in pixels and bval is reused as the major
					// spacing. Example: 16 px major, 4 minor ticks gives 3.2 px, so ticks at
					// offsets 3, 6, 10 and 13.
					bstep = (cdiv / iRange * (yinc / xold));
					bval = (cdiv / iRange) * yinc;
					tickIndex = 0;
					
					// One pass per major interval, counted by tickIndex. With minimum 0, maximum
					// 100 and increment 10, y runs 0…90, giving 10 intervals.
					do
					{						
						for (c = 1; c <= getAxis().getMinorTickCount(); c++)
						{														
							if (getHorizontal())	
							{
													
								// Minor ticks start getMinorTickDistance() inside the band's edge
								// and reach halfway across the band, less the axis pen width.
								ax = new Point(iAxisRectangle.x + Utils.round(tickIndex*bval) + Utils.round(c*bstep), 
										iAxisRectangle.y + getMinorTickDistance());
								
								ay = new Point(ax.x, ax.y + ( iAxisRectangle.height - getAxis().getAxisPen().getWidth()) / 2);							
							}
							else						
							{
								ax = new Point(iAxisRectangle.getLeft()+getMinorTickDistance(),
										iAxisRectangle.getTop() + Utils.round(tickIndex*bval) + Utils.round(c*bstep));
								
								ay = new Point(ax.x + (iAxisRectangle.width - getAxis().getAxisPen().getWidth()) / 2,							
										ax.y);
							}
							
							drawAxisMinorTick(g, ax, ay);
														
						}
						
						tickIndex++;

						y = y + yinc;
					}										
					while (!(y > (getMaximum() - yinc)));
				}
			}
		}
		
		drawColorLines(g);
	}

	@Override
	protected void drawHand(IGraphics3D g)
	{
		int calc;

		// calc is the bar length in pixels from the minimum, using the same mapping as
		// getPixelValue.
		if (getHand().getVisible())
		{
			if (getHorizontal())			
					calc = Utils.round( (iAxisRectangle.getWidth() / iRange)*(getValue() - getMinimum()) );			
			else							
					calc = Utils.round( (iAxisRectangle.getHeight() / iRange) * (getValue() - getMinimum()) );
					
					
			g = prepareGraphics(getHand().getPen(), getHand().getBrush()); 
			
			// With the palette on, the gradient is stretched over the whole axis band instead of
			// the bar, so a bar's colour at a point depends on where that point lies in the band.
			if (useValueColorPalette)
			{
				getHand().getBrush().getGradient().setVisible(true);
				
				if (getHorizontal())
					getHand().getBrush().getGradient().setDirection(GradientDirection.HORIZONTAL);
				else 
					getHand().getBrush().getGradient().setDirection(GradientDirection.VERTICAL);					
				
				getHand().getBrush().getGradient().setCustomTargetPolygon(Utils.rectToPolygon(iAxisRectangle));
			}
			else getHand().getBrush().getGradient().setVisible(false);					
			
			// The horizontal bar grows right from the left edge. The vertical bar grows up from
			// the bottom, so its top is the height minus calc below the band top. Both reach half
			// an axis pen width past the band.
			if (getHorizontal())
			{	
				g.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft(),
								iAxisRectangle.getTop(),
								iAxisRectangle.getLeft()+Utils.round(calc),
								iAxisRectangle.getBottom()+Utils.round(getAxis().getAxisPen().getWidth()/2)));	
			}
			else			
				g.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft(),
							iAxisRectangle.getTop() + ( iAxisRectangle.height - Utils.round(calc)),
							iAxisRectangle.getRight()+Utils.round(getAxis().getAxisPen().getWidth()/2),
							iAxisRectangle.getBottom()+Utils.round(getAxis().getAxisPen().getWidth()/2)));				
		}
	}

	@Override
	protected void drawColorLines(IGraphics3D g)
	{
		double curValue;
		double endValue;
		double tmpval;
		
		if (getRedLine().getVisible())
		{						
			
			// Each strip uses the same value-to-pixel scale as the hand. Example: red 80–100 on a
			// 160 px band over range 100 covers pixels 128 to 160.
			if (getHorizontal())					
				tmpval = iAxisRectangle.getWidth() / iRange;	
			else 
				tmpval = iAxisRectangle.getHeight() / iRange;			
							
			curValue = tmpval * (getRedLineStartValue() - getMinimum());
			endValue = tmpval * (getRedLineEndValue() - getMinimum());
					
			g = prepareGraphics(getRedLine().getPen(), getRedLine().getBrush()); 
						
			// Strips sit just outside the axis pen, below a horizontal band or right of a vertical
			// one, getVertSize() thick. The vertical case subtracts from the bottom because values
			// increase upward.
			if (getHorizontal())				
				g.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft()+ Utils.round(curValue),					
							iAxisRectangle.getBottom() + getAxis().getAxisPen().getWidth(),
							iAxisRectangle.getLeft()+ Utils.round(endValue),	
							iAxisRectangle.getBottom() + getAxis().getAxisPen().getWidth() + getRedLine().getVertSize() ));			
			else
				g.rectangle(Rectangle.fromLTRB( iAxisRectangle.getRight() + getAxis().getAxisPen().getWidth(),					
							iAxisRectangle.getBottom() - Utils.round(endValue),
							iAxisRectangle.getRight() + getAxis().getAxisPen().getWidth() + getRedLine().getVertSize(),
							iAxisRectangle.getBottom() - Utils.round(curValue)));			
		}

		if (getGreenLine().getVisible())
		{						
			
			if (getHorizontal())					
				tmpval = iAxisRectangle.getWidth() / iRange;			
			else 
				tmpval = iAxisRectangle.getHeight() / iRange;			
		
			curValue = tmpval * (getGreenLineStartValue() - getMinimum());
			endValue = tmpval * (getGreenLineEndValue() - getMinimum());
			
			g = prepareGraphics(getGreenLine().getPen(), getGreenLine().getBrush()); 			
						
			if (getHorizontal())				
				g.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft()+ Utils.round(curValue),					
						iAxisRectangle.getBottom() + getAxis().getAxisPen().getWidth(),
						iAxisRectangle.getLeft()+ Utils.round(endValue),	
						iAxisRectangle.getBottom() + getAxis().getAxisPen().getWidth() + getGreenLine().getVertSize() ));			
			else
				g.rectangle(Rectangle.fromLTRB( iAxisRectangle.getRight() + getAxis().getAxisPen().getWidth(),					
						iAxisRectangle.getBottom() - Utils.round(endValue),
						iAxisRectangle.getRight() + getAxis().getAxisPen().getWidth() + getGreenLine().getVertSize(),
						iAxisRectangle.getBottom() - Utils.round(curValue)));	
						
		}

	}

	@Override
	public void setChart(IBaseChart chart)
	{
		super.setChart(chart);

		// Both rectangles are cleared so the next layout recomputes them for the new chart.
		iOrigRectangle = Rectangle.EMPTY;
		iNewRectangle = Rectangle.EMPTY;
		useAxis = false;
		setShowInLegend(false);

		getFrame().setChart(chart);
	}

	@Override
	protected void setValues()
	{
		// The original rectangle is laid out first, then calcNewRectangle and the base setValues
		// run on top of it.
		calcOrigRectangle();
		calcNewRectangle();
		super.setValues();
	}

	@Override
	protected void calcOrigRectangle()
	{
		super.calcOrigRectangle();

		// tmpRectHalf is half the chart area's thickness across the bar.
		int tmpRectHalf = 0;

		if (getHorizontal())
			tmpRectHalf = iOrigRectangle.height / 2;
		else tmpRectHalf = iOrigRectangle.width / 2;

		// iCurPart is this series' position in the chart's series list and picks its slot.
		int iParts = super.getChart().getSeriesCount();
		int iCurPart = super.getChart().getSeries().indexOf(this);

		// gauges are only laid out side by side when every series is a gauge
		boolean allGauges = true;
		for (int i = 0; i < iParts; i++)
		{
			if (!((super.getChart().getSeries(i)) instanceof CustomGauge))
			{
				allGauges = false;
				break;
			}
		}

		// Horizontal gauges stack as rows and vertical gauges sit as columns, each slot
		// height/parts or width/parts apart. A single gauge is instead offset by a quarter of the
		// area.
		if (allGauges)
		{

			int cx;
			int cy;

			if (getHorizontal())
			{
				if (iParts == 1)
					cy = iOrigRectangle.y + tmpRectHalf / 2;
				else if (iParts == 2)
					cy = iOrigRectangle.y + iCurPart * (iOrigRectangle.height / iParts);
				else cy = iOrigRectangle.y + iCurPart * (iOrigRectangle.height / iParts);

				cx = iOrigRectangle.x;
			}
			else
			{
				if (iParts == 1)
					cx = iOrigRectangle.x + tmpRectHalf / 2;
				else if (iParts == 2)
					cx = iOrigRectangle.x + iCurPart * (iOrigRectangle.width / iParts);
				else cx = iOrigRectangle.x + iCurPart * (iOrigRectangle.width / iParts);

				cy = iOrigRectangle.y;
			}

			int cw;
			int ch;

			if (getHorizontal())
			{
				if (iParts == 1)
					cw = iOrigRectangle.width;
				else cw = iOrigRectangle.width;

				if (iParts == 1)
					ch = Math.min(tmpRectHalf, iOrigRectangle.height / iParts) - 3;
				else if (iParts == 2)
					ch = Math.min(tmpRectHalf, iOrigRectangle.height / iParts) - 3;
				else ch = Math.min(tmpRectHalf, iOrigRectangle.height / iParts) - 3;
			}
			else
			{
				// Thickness is the smaller of half the area and one slot, minus 3 px. Example:
				// width 300 and 3 gauges gives min(150, 100) - 3 = 97, and the second gauge starts
				// 100 px in. A lone gauge gets min(150, 300) - 3 = 147 and starts 75 px in.
				if (iParts == 1)
					cw = Math.min(tmpRectHalf, iOrigRectangle.width / iParts) - 3;
				else if (iParts == 2)
					cw = Math.min(tmpRectHalf, iOrigRectangle.width / iParts) - 3;
				else cw = Math.min(tmpRectHalf, iOrigRectangle.width / iParts) - 3;

				if (iParts == 1)
					ch = iOrigRectangle.height;
				else ch = iOrigRectangle.height;
			}

			iOrigRectangle = new Rectangle(cx, cy, cw, ch);
		}
	}
	
	public void setRectangle(Rectangle value)
	{
		// Both rectangles get the same object, placing the gauge at an explicit position.
		iNewRectangle = value;
		iOrigRectangle = value;		
	}	
	

}
