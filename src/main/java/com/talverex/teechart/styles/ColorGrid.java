/*
 * ColorGrid draws a grid of X–Z cells, each filled with its point's colour, with the vertical axis
 * scaled on Z. draw() measures the visible range and then takes one of two paths: on irregular
 * grids it paints every cell as its own rectangle, and on regular grids it fills one bitmap pixel
 * per cell and draws that bitmap over the data extent. In both cases it then overlays grid lines
 * when the pen is visible. The extent getters turn the minimum and maximum X/Z into cell edges
 * through calcMinValue/calcMaxValue. On irregular grids, calcXVal/calcZVal also record whether the
 * steps are regular, and clicked() reads the flags left by the last extent calculation.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

public class ColorGrid extends Custom3DGrid {
	/**
	 * Cell sizes in value units, read by the grid-line loops and by the irregular-grid mark
	 * offsets.
	 */
	private transient double xStep = 1d;
	private transient double zStep = 1d;
	/**
	 * Subtracted from the cell counts when sizing the bitmap and the grid lines; draw() sets it to
	 * 0.
	 */
	private transient int tmpDec;
	/**
	 * Set by calcXVal/calcZVal on irregular grids when every gap between columns (or rows) matches
	 * within the axis's minimum increment; clicked() uses these flags and the step values to
	 * accept hits in the last column or row.
	 */
	private transient boolean FXRegularSteps;
	private transient boolean FZRegularSteps;
	private transient double FXRegularStep;
	private transient double FZRegularStep;
	private transient int FXGridEvery;
	private transient int FZGridEvery;

	/**
	 * Image last passed to setImage.
	 */
	private transient Image bbitmap;
	/**
	 * Reused brush for cell fills, created on first use by getCellBrush.
	 */
	private ChartBrush cBrush;
	/**
	 * When true, point values sit at cell centres, so each cell spans value ± 0.5 instead of value
	 * to value + 1.
	 */
	private boolean centered;

	public ColorGrid(IBaseChart c) {
		super(c);

		// no callout line for marks
		this.getMarks().getCallout().setLength(0);
	}
	
	public void createSubGallery(Gallery g)
	{
	  super.createSubGallery(g);
	  g.createSubChart(Language.getString("NoGrid"));
	}
	
	public void setSubGallery(int index)
	{
	  // Index 2 hides the pen, which makes draw skip drawGrid; other indices go to the base class.
	  if (index==2) this.getPen().setVisible(false); else super.setSubGallery(index);
	}
	
	public String getDescription()
	{
		return Language.getString("GalleryColorGrid");  
	}

	public ColorGrid() 
	{
		this(null);
	}

	/**
	 * Turns a point value into its cell's lower edge: value − 0.5 when centred, unchanged
	 * otherwise.
	 */
	public double calcMinValue(double v) {
		if (getCenteredPoints())
			return v - 0.5;
		else
			return v;
	}

	/**
	 * Turns the largest value into the far edge of the last cell. On a regular grid, 9 becomes 9.5
	 * when centred and 10 otherwise. On an irregular grid, calcXVal/calcZVal already add one step,
	 * so the value stays 9 when not centred and drops to 8.5 when centred.
	 */
	private double calcMaxValue(double v) {
		if (getCenteredPoints()) {
			v += 0.5;
			if (getIrregularGrid())
				v--;
		} else {
			if (!getIrregularGrid())
				v++;
		}
		return v;
	}

	/**
	 * When not centred, a cell spans z to z + 1, so the pixel size of half a cell is subtracted to
	 * reach the cell's middle.
	 */
	public int calcYPos(int index) {
		int tmp = calcYPosValue(getZValues().value[index]);
		if (!getCenteredPoints())
			tmp -= calcYSizeValue(0.5);
		return tmp;
	}

	/**
	 * Same as calcYPos for X, adding the pixel size of half a cell.
	 */
	public int calcXPos(int index) {
		int tmp = calcXPosValue(getXValues().value[index]);
		if (!getCenteredPoints())
			tmp += calcXSizeValue(0.5);
		return tmp;
	}

	public int clicked(int x, int y) {
		
		// The pixel is first converted to axis values, then mapped to a point index, or -1 when no
		// cell is hit.
		double px = this.getHorizAxis().calcPosPoint(x);
		double py = this.getVertAxis().calcPosPoint(y);

		int result = -1;
		// Search mode is used only on irregular grids whose steps are irregular in X or Z; every
		// other grid is resolved by direct arithmetic.
		boolean diffMode = getIrregularGrid()
				&& (!FXRegularSteps || !FZRegularSteps);
		double noc = 0d;

		if (getCenteredPoints())
			noc = 0.5;

		if (diffMode) {
			if (getXValues().getCount() > 0) {
				int localx = 0;
				int localz = -1;

				// Row t matches when py lies between the Z of its first point and the Z of the
				// next row's first point, with points stored NumX apart per row. The last row has
				// no successor, so it matches only when Z steps are regular and py is within one
				// step of its start.
				for (int t = 0; t < getNumZValues(); t++) {
					if (((getZValues().getValue(t * getNumXValues()) - noc) <= py)
							&& ((getZValues().getValue((t + 1) * getNumXValues()) - noc) > py)) {
						localz = t;
						break;
					} else if ((t == (getNumZValues() - 1))
							&& FZRegularSteps
							&& ((getZValues().getValue((t * getNumXValues())) - noc) <= py)
							&& ((getZValues().getValue((t * getNumXValues())) - noc + FZRegularStep) >= py)) {
						localz = t;
						break;
					}
				}

				if (localz != -1) {
					// Columns are searched on the first row's X values in the same way.
					while (localx < getNumXValues()) {
						if (((getXValues().getValue(localx) - noc) <= px)
								&& ((getXValues().getValue(localx + 1) - noc) > px)) {
							result = (localz * getNumXValues()) + localx;
							break;
						} else if (localx == (getNumXValues() - 1)
								&& FXRegularSteps
								&& ((getXValues().getValue(localx) - noc) <= px)
								&& ((getXValues().getValue(
										localx) - noc + FXRegularStep) >= px)) {
							result = (localz * getNumXValues()) + localx;
							break;
						}
						localx++;
					}
				}
			}
		} else {
			// Example with min Z 0, not centred: py 2.7 gives row 2; when centred, 2.7 + 0.5 gives
			// row 3. The sign check stops values in (-1, 0) from truncating to row 0.
			py += noc;
			py -= getZValues().getMinimum();
			int posz = py >= 0 ? (int) py : -1;

			if (posz < 0 || posz >= getNumZValues())
				posz = -1;

			if (posz != -1) {
				px += noc;
				px -= getXValues().getMinimum();
				int posx = px >= 0 ? (int) px : -1;
				// getIndex takes a 1-based column and row.
				if ((posx >= 0) && (posx < getNumXValues()))
					result = getIndex(posx + 1, posz + 1);
			}
		}

		return result;
	}

	private ChartBrush getCellBrush() {
		
		if (cBrush == null)
			cBrush = new ChartBrush(chart);
		return cBrush;
	}

	private void setCellBrush(ChartBrush value) {
		cBrush = value;
	}

	public boolean getCenteredPoints() {
		return this.centered;
	}

	public void setCenteredPoints(boolean value) {
		this.centered=setBooleanProperty(this.centered, value);
	}

	public Image getImage() {
		return bbitmap;
	}

	/**
	 * Replaces the data with one point per pixel. X is the column, and Z flips the row so the top
	 * image row gets the highest Z (for a 4-pixel-tall image, row 0 becomes Z 3). The Y value is
	 * the packed RGB and the colour comes from the same ARGB value. The grid is sized to the image
	 * before the adds, which run between beginUpdate and endUpdate.
	 */
	public void setImage(Image value) {
		this.bbitmap = value;
		this.clear();
		this.setUseColorRange(false);
		this.setUsePalette(false);

		int xsize = this.bbitmap.getWidth(null);
		int ysize = this.bbitmap.getHeight(null);

		this.setNumXValues(xsize);
		this.setNumZValues(ysize);

		this.beginUpdate();
		for (int tx = 0; tx < xsize; tx++)
			for (int ty = 0; ty < ysize; ty++)
				this.add(tx, this.bbitmap.getRGB(tx, ty), ysize - ty - 1, "",
						Color.fromArgb(this.bbitmap.getRGB(tx, ty)));
		this.endUpdate();
	}

	/**
	 * Draws one horizontal line per row and one vertical line per column, each spanning rect, at
	 * the cell's lower edge (value − 0.5 when centred); in 3D the lines sit at the series' middle
	 * depth.
	 */
	private void drawGrid(Rectangle rect) 
	{
		int tmpX;
		int pp;
		IGraphics3D g = this.chart.getGraphics3D();
		double t;
		double z;

		g.setPen(this.getPen());

		if (this.centered)
			t = 0.5d;
		else
			t = 0d;

		tmpX = (int) Math.round(this.getZValues().getMinimum());
		
		while (tmpX <= (this.getNumZValues() - this.tmpDec - 1)	/ this.zStep) {
			
			// The row's Z is read from its first-column point; if that cell is empty the diagonal
			// cell is tried, then point 0.
			int ipos = gridIndex.getPCells(1).getCells((int) (tmpX * this.zStep) + 1);
			
			if (ipos<0) {
			  int igrip2 = gridIndex.getPCells((int) (tmpX * this.zStep) + 1).getCells((int) (tmpX * this.zStep)+ 1);
			  ipos=igrip2>-1 ? igrip2 : 0; 
			}						
			
			z = this.getZValues().getValue(ipos) - t;			
			pp = this.getVertAxis().calcPosValue(z);

			if (this.chart.getAspect().getView3D())
				g.horizontalLine(rect.getLeft(), rect.getRight(), pp, this.getMiddleZ());
			else
				g.horizontalLine(rect.getLeft(), rect.getRight(), pp);
			tmpX++;
		}

		tmpX = (int) Math.round(this.getXValues().getMinimum());
		while (tmpX <= (this.getNumXValues() - this.tmpDec - 1) / this.xStep) {
			
			// Columns take X from their first-row point, with the same fallbacks.
			int ipos = gridIndex.getPCells((int) (tmpX * this.xStep) + 1).getCells(1);
			
		  if (ipos < 0) {
			  int igrip2 = gridIndex.getPCells((int) (tmpX * this.xStep) + 1).getCells((int) ((tmpX * this.xStep) + 1));
			  ipos=igrip2>-1 ? igrip2 : 0;
			}			
						
			z = this.getXValues().getValue(ipos) - t;			
			pp = this.getHorizAxis().calcPosValue(z);

			if (this.chart.getAspect().getView3D())
				g.verticalLine(pp, rect.getTop(), rect.getBottom(),	this.getMiddleZ());
			else
				g.verticalLine(pp, rect.getTop(), rect.getBottom());

			tmpX++;
		}

	}

	protected void draw() {

		Rectangle r;
		Rectangle r2;
		int l;
		int rr;
		int t;
		int b;
		Image bmp;

		if (this.getCount() > 0) {
			// Reset here so the extent getters called below recompute them through
			// calcXVal/calcZVal.
			this.tmpDec = 0;
			this.FXRegularSteps = false;
			this.FZRegularSteps = false;
			this.FXRegularStep = -1d;
			this.FZRegularStep = -1d;

			// The axis pixel ends are converted to values, and the end holding the larger value
			// gains one, so a partly visible last cell is counted.
			l = (int) this.getHorizAxis().calcPosPoint(
					this.getHorizAxis().iStartPos);
			rr = (int) this.getHorizAxis().calcPosPoint(
					this.getHorizAxis().iEndPos);

			if (this.getHorizAxis().getInverted())
				l++;
			else
				rr++;

			t = (int) this.getVertAxis().calcPosPoint(
					this.getVertAxis().iStartPos);
			b = (int) this.getVertAxis().calcPosPoint(
					this.getVertAxis().iEndPos);

			if (this.getVertAxis().getInverted())
				b++;
			else
				t++;

			r2 = Rectangle.fromLTRB(l, t, rr, b); // visible range in point units

            r = this.chart.getGraphics3D().orientRectangle(
					r2);

			// Shifted to cell offsets counted from the first cell.
			r.x-=(int) Math.rint(this.getMinXValue());
			r.y = r.y
					- (int) Math.rint(this.getMinZValue());

			// With a nonzero start index, the start is kept at 1 or more.
			if (this.FXStartIndex!=0) {
				if (!(r.x>0)) r.x=1;
			}

			if (this.FZStartIndex!=0) {
				if (!(r.y>0)) r.y=1;
			}

			// The range is clipped to the grid's cell counts.
			if (r.getRight() > this.getNumXValues())
				r.width = this.getNumXValues() - r.getLeft();
			if (r.getBottom() > this.getNumZValues())
				r.height = this.getNumZValues() - r.getTop();

			r2 =new com.talverex.teechart.Rectangle(0,0,0,0);
			
       	 	// Irregular grids draw each cell at its own position; regular grids fill a bitmap with
       	 	// one pixel per cell.
       	 	if (this.getIrregularGrid())  
				r2 = this.drawCellByCell(r);
			else
			{
				bmp = new com.talverex.teechart.drawing.Image(iNumXValues
						- tmpDec, iNumZValues - tmpDec, this.chart.getParent()
						.getControl());
				this.fillBitmap(bmp);

				// drawBitmap fills r2 in place and returns it.
				r2 = drawBitmap(bmp, r2);
			}

			// Grid lines span the rectangle the cells were drawn into.
			if (this.getPen().getVisible())
				this.drawGrid(r2);

		}
	}

	/**
	 * Pixel rectangle of the cell at 1-based column xx and row zz, running from its own lower edge
	 * to the next column's (or row's) lower edge. The last column or row has no neighbour, so it
	 * repeats the previous cell's size, or reaches max + 1 when it is the only one.
	 */
	private Rectangle cellBounds(int xx, int zz) {
		Rectangle tempRect=new com.talverex.teechart.Rectangle(0,0,0,0);

		tempRect.x = this.getHorizAxis().calcPosValue(
				this
						.calcMinValue(this.getXValues().getValue(
								this.gridIndex.getPCells(xx).getCells(zz))));

		// right
		if (xx < this.getNumXValues())
			tempRect.width = this.getHorizAxis(). calcPosValue(
					this.calcMinValue(
					this.getXValues(). getValue( this.gridIndex.
							getPCells(xx + 1).getCells(zz))))
					- tempRect.x; // normal
		else
			// last
			if (this.getNumXValues() == 1)
			tempRect.width = this.getHorizAxis().
					calcPosValue(this.getXValues().getMaximum() + 1d)	- tempRect.x;
		else {
			

				if (xx > 1)
					tempRect.width = tempRect.x
							- this.getHorizAxis().
									calcPosValue( this.calcMinValue(
											this.getXValues().
												 getValue( this.gridIndex.
															getPCells(xx - 1
																	).getCells(
																	zz))));
				else
					tempRect.width = 1;
				 // A centred last column gets one extra pixel of width.
				 if (this.centered) 
					tempRect.width = tempRect.width + 1;
		}

		tempRect.y = this.getVertAxis() .calcPosValue(this.calcMinValue(
						this.getZValues().getValue(		this.gridIndex.getPCells(xx).
										getCells(zz))));

		// bottom
		if (zz < this.getNumZValues())
			tempRect.height = this.getVertAxis()	.
						calcPosValue( this.calcMinValue(
								this.getZValues().getValue( this.gridIndex.
										getPCells(xx).getCells(zz + 1))))
					- tempRect.y; // normal
		else
			// last
			if (this.getNumZValues() == 1)
			tempRect.height = this.getVertAxis() .calcPosValue(this
							.getZValues().getMaximum() + 1d) - tempRect.y;
		else {
				if (zz > 1)
					tempRect.height = tempRect.y
							- this.getVertAxis().calcPosValue(
									this.calcMinValue(this.getZValues().getValue(
													this.gridIndex.getPCells(xx).
															getCells(zz - 1))));
				else
					tempRect.height = 1;
  			}
		return tempRect;
	}

	/**
	 * Pixel rectangle covering the drawn cells, used to bound the grid lines. With start index 0
	 * it spans the whole data extent at iAxisSize ÷ axis range pixels per unit (a zero range
	 * counts as 1). Otherwise it is clipped to the visible cells in r, and irregular grids keep at
	 * least max + 1 at the far edge.
	 */
	private Rectangle calcDestRectangle(Rectangle r) {
		 
		Rectangle tempRect=new com.talverex.teechart.Rectangle(0,0,0,0);

		double d;

		Axis axisX = this.getHorizAxis();
		Axis axisY = this.getVertAxis();

		if (FXStartIndex == 0) {
			d = 0d;
			if ((axisX.getMaximum() - axisX.getMinimum() == 0d))
				d = 1d;
			else
				d = (axisX.getMaximum() - axisX.getMinimum());

			d = axisX.iAxisSize / d;
			tempRect.x = axisX.calcPosValue(this.getMinXValue());

			if (axisX.getInverted())
				tempRect.width = (int) Math.round(tempRect.x - d* (this.getMaxXValue() - this.getMinXValue()));
			else
				tempRect.width = (int) Math.round(tempRect.x + d* (this.getMaxXValue() - this.getMinXValue()));
		} else {
			tempRect.x = axisX.calcPosValue(Math.max(this.getMinXValue(), this	.calcMinValue(r.getLeft())));

			if (this.getIrregularGrid())
				tempRect.width = axisX
						.calcPosValue(Math.max(this.getMaxXValue() + 1d,
								this.calcMaxValue(r.getRight())));
			else
				tempRect.width = axisX.calcPosValue(Math.min(this
						.getMaxXValue(), this.calcMaxValue(r.getRight())));
		}

		if (FZStartIndex == 0) {
			d = 0d;
			if ((axisY.getMaximum() - axisY.getMinimum() == 0))
				d = 1d;
			else
				d = (axisY.getMaximum() - axisY.getMinimum());

			d = axisY.iAxisSize / d;
			tempRect.y = this	.getVertAxis().calcPosValue(this.getMinZValue());

			// Signs are the reverse of X because vertical pixels grow downwards.
			if (axisY.getInverted())
				tempRect.height = (int) Math	.round(tempRect.y + d
						* (this.getMaxZValue() - this.getMinZValue()));
			else
				tempRect.height = (int) Math.round(tempRect.y - d
						* (this.getMaxZValue() - this.getMinZValue()));
		} else {
			tempRect.y = axisY.calcPosValue(Math.max(this
					.getMinZValue(), this.calcMinValue(r.getTop())));

			if (this.getIrregularGrid())
				tempRect.height = axisY.calcPosValue(Math.max(this
						.getMaxZValue() + 1, this.calcMaxValue(r.getBottom())));
			else
				tempRect.height = axisY.calcPosValue(Math.min(this
						.getMaxZValue(), this.calcMaxValue(r.getBottom())));
		}

		// width and height hold the right and bottom coordinates here
		tempRect = Rectangle.fromLTRB(tempRect.x,
				tempRect.y, tempRect.width,
				tempRect.height);

		return tempRect;
	}

	/**
	 * Fills each non-empty cell whose colour is not EMPTY using the reused cell brush, at the
	 * middle depth. The pen is hidden so fills get no outline, then restored afterwards.
	 */
	private Rectangle drawCellByCell(Rectangle rect) 
	{
		new com.talverex.teechart.Rectangle(0,0,0,0);

		IGraphics3D g = this.chart.getGraphics3D();

		boolean penVisible = g.getPen().getVisible();
		g.getPen().setVisible(false);

		for (int yy = 1; yy <= getNumZValues(); yy++)
			for (int xx = 1; xx <= getNumXValues(); xx++) {
				
				int pi = this.gridIndex.getPCells(xx).getCells(yy);
				
				if (pi != -1) 
				{
					Color cc = this.getValueColor(pi);
					if (cc != Color.EMPTY) 
					{
						Rectangle tmpx = this.cellBounds(xx, yy);
						this.getCellBrush().setColor(cc);
						g.setBrush(this.getCellBrush());

						g.rectangle(tmpx, this.getMiddleZ());
					}  
				}
			}

		g.getPen().setVisible(penVisible);
		
		return this.calcDestRectangle(rect);
	}

	/**
	 * Writes the pixel rectangle of the data extent into bounds and returns that same object. y
	 * takes the smaller of the two Z pixels and height their distance, so the rectangle runs
	 * top-down whether or not the axis is inverted. In 3D the rectangle is projected at the middle
	 * depth.
	 */
	private Rectangle drawBitmap(Image bmp, Rectangle bounds) {
		Rectangle destR = bounds;

		Axis axisX = this.getHorizAxis();
		Axis axisY = this.getVertAxis();

		destR.x = axisX.calcPosValue(getMinXValue());
		destR.width = axisX.calcPosValue(getMaxXValue());
		destR.width =  destR.width - destR.x;
		
		int y1 = axisY.calcPosValue(getMinZValue());
		int y2 = axisY.calcPosValue(getMaxZValue());

		if (y1 > y2)
			destR.y = y2;
		else
			destR.y = y1;

		destR.height = Math.abs(y2 - y1);

		IGraphics3D c = this.chart.getGraphics3D();

		c.prepareDrawImage();
		if (this.chart.getAspect().getView3D())
			c.draw(c.calcRect3D(destR, this.getMiddleZ()), bmp, false);
		else
			c.draw(destR, bmp, false);

		return destR;
	}

	private void fillBitmap(Image bmp) {
		Color cc;
		for (int yy = 1; yy <= iNumZValues - tmpDec; yy++)
			for (int xx = 1; xx <= iNumXValues - tmpDec; xx++) {
				// The grid index is 1-based and bitmap pixels 0-based; a cell with no point (-1)
				// keeps the bitmap's default pixel.
				// Image rows run top-down: the lowest Z row goes to the bottom unless the axis is inverted.
				int pi = gridIndex.getPCells(xx).getCells(yy);
				if (pi != -1) {
					cc = getValueColor(pi);
					// Example with height 5: row yy 1 goes to pixel row 4, or to row 0 on an
					// inverted axis.
					bmp.setRGB(xx - 1, getVertAxis().getInverted() ? yy - 1 : bmp.getHeight() - yy, cc.getRGB());
				}
			}
	}

	/**
	 * Centres the mark on its cell: when not centred it adds half a cell (0.5, or half of
	 * xStep/zStep on irregular grids), then subtracts half the mark's size.
	 */
	protected void drawMark(int valueIndex, String s,
			SeriesMarksPosition pos) {

		double a = (getCenteredPoints() ? 0d : 0.5d);
		double a2 = a;

		if (this.getIrregularGrid())
		{
			a2 = getCenteredPoints() ? 0d : this.zStep / 2;
			a = getCenteredPoints() ? 0d : this.xStep / 2;
		}

		pos.leftTop.y= (getVertAxis().calcPosValue(getZValues().value[valueIndex]+ a2) - (pos.height / 2));
		pos.leftTop.x = (getHorizAxis().calcPosValue(vxValues.value[valueIndex]+ a) - (pos.width / 2));

		marks.internalDraw(valueIndex, this.getValueColor(valueIndex), s, pos);
	}

	public void galleryChanged3D(boolean is3D) {
		super.galleryChanged3D(is3D);
		// After the base handling, the chart is forced back to 2D with point clipping.
		this.chart.getAspect().setView3D(false);
		this.chart.getAspect().setClipPoints(true);
	}

	/**
	 * Returns the largest X plus, on irregular grids, one column step so the last column has
	 * width. zs is the index stride between columns: NumZ when X stays equal over the first NumZ
	 * points, else 1. Gaps are compared from the last pair backwards, and a gap off by more than
	 * the minimum increment returns the plain maximum. Example: columns 0, 2, 4, 6 give step 2 and
	 * 8.
	 */
	private double calcXVal() {
		if (!getIrregularGrid())
			return getXValues().getMaximum();
		else {

			int zs = getNumZValues();

			for (int jj = 1; jj <= getNumZValues() - 1; jj++)
				if (getXValues().getValue(jj) != getXValues().getValue(jj - 1)) {
					zs = 1;
					break;
				}

			int c = 2;
			Axis a = getHorizAxis();
			double d = 0;

			if (getNumXValues() > 1) {
				d = Math.abs(getXValues().getValue((getNumXValues() - 1) * zs)
						- getXValues().getValue((getNumXValues() - 2) * zs));
				FXRegularSteps = true;

				for (int jj = 2; jj <= getNumXValues() - 1; jj++) {
					double z = getXValues().getValue((getNumXValues() - c) * zs);
					double zz = getXValues().getValue((getNumXValues() - c - 1) * zs);

					z = Math.abs(z - zz);

					if (Math.abs(z - d) > a.getMinAxisIncrement()) {
						FXRegularSteps = false;
						return getXValues().getMaximum();
					} else
						FXRegularStep = d;
					c++;
				}
			} else if (getNumXValues() == 1)
				d = getXValues().getValue(0);

			// A step below the axis's minimum increment, such as a single column at 0, becomes 1.
			if (d < a.getMinAxisIncrement()) 
				{
				FXRegularStep = 1d;
				d = 1d;
				}

			return getXValues().getMaximum() + d;
		}
	}

	/**
	 * Same as calcXVal for rows, reading Z from the first NumZ points with stride 1 and truncating
	 * the step to an integer. Example: rows 0, 5, 10 give step 5 and return 15.
	 */
	private double calcZVal()  {
		if (!getIrregularGrid())
			return getZValues().getMaximum();
		else  {
			
			Axis a=getVertAxis();
			int c = 2;
			double d = 0;

			if (getZValues().getCount() > 0) {

				if (getNumZValues() > 1) {
					d = (int) Math.abs((getZValues().getValue(getNumZValues() - 1)
							- getZValues().getValue(getNumZValues() - 2)));
					FZRegularSteps = true;

					for(int jj = 2; jj <= (getNumZValues() - 1); jj++)
					{
						 double z = (getZValues().getValue(getNumZValues() - c));

						 double zz =  (getZValues().getValue((getNumZValues() - c - 1)));

						 z = Math.abs(zz - z);
				
				 if (Math.abs(z-d)>a.getMinAxisIncrement()) {
							FZRegularSteps = false;
							
							
							return getZValues().getMaximum(); // steps are
							// not regular
						} 
				 		else
				 			FZRegularStep = d; 
				 			c ++;
					}
				}
				else if (getNumZValues() == 1)
					d = getZValues().getValue(0);
			}
			
			if (d<a.getMinAxisIncrement())
				{
				FZRegularStep=d;
				d=1d;
				}   
			
			return getZValues().getMaximum() + d;
		}
	}

	public double getMinXValue() {
		return calcMinValue(getXValues().getMinimum());
	}

	/**
	 * Example on a regular grid with max X 9: returns 10, or 9.5 when centred.
	 */
	public double getMaxXValue() {
		return calcMaxValue(calcXVal());
	}
	
	/**
	 * The vertical axis is scaled on Z, so the Y extent is the Z extent.
	 */
	public double getMaxYValue()
	{
		return  this.getMaxZValue();
	}
			
	public double getMinYValue()
	{
		return  this.getMinZValue();
	}
	
	public double getMaxZValue() {
		return calcMaxValue(calcZVal());
	}

	public double getMinZValue() {
		return calcMinValue(getZValues().getMinimum());

	}
}
