/*
 * Colours each point of a value series either by blending between a start, optional middle and end
 * colour (colour range) or by looking the value up in an ascending list of threshold and colour
 * entries (palette). The colour setters call calcColorRange to cache per-channel differences, and
 * doBeforeDrawChart builds a default palette if none exists and caches the inverse of the value
 * range. getValueColor then routes each point through getValueColorValue to rangePercent or
 * getSurfacePaletteColor. The legend methods map legend rows onto palette entries, and
 * createDefaultPalette fills the palette from the style, step count and the step, range and
 * minimum settings.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.LegendStyle;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.themes.ColorPalettes;
import com.talverex.teechart.themes.Theme;

import java.text.DecimalFormat;

public class Custom3DPalette extends Custom3D {

    /**
     * Scales sine or cosine plus one (0 to 2) into a channel value of 0 to 254.
     */
    private static final double DELTA = 127.0d;

    /**
     * Number of entries createDefaultPalette builds by default.
     */
    protected int iPaletteSteps = 32;

    protected boolean bUseColorRange = true;
    protected boolean bUsePalette;

    private transient ColorResolver colorResolver;

    private PaletteStyle paletteStyle;

    private Color startColor;

    /**
	 * ColorRange finish color.
	 */
    private Color endColor;

    private Color midColor;

    /**
     * Base colours cached by calcColorRange; rangePercent adds the scaled differences to these.
     */
    private transient Color iEnd, iMid;

    /**
     * Per-channel differences: without a middle colour iRange* is start minus end; with one,
     * iRange* is middle minus end and iRangeMid* is start minus middle. rangePercent takes alpha
     * straight from the base colour.
     */
    private transient int iRangeA, iRangeR, iRangeG, iRangeB, iRangeMidA,
            iRangeMidR, iRangeMidG, iRangeMidB;

    protected boolean sameBrush;

    private ChartPen pen;

    private double paletteMin;

    private boolean usePaletteMin;

    /**
     * Read only by createDefaultPalette, so changing either takes effect at the next palette
     * rebuild.
     */
    private double paletteRange, paletteStep;

    private transient PaletteList palette;

    /**
     * One over the value range, set in doBeforeDrawChart; left at 0 when the range is 0.
     */
    private transient double iValueRangeInv;

    public Custom3DPalette(IBaseChart ichart) {
        super(ichart);

        initFields();
    }

    /**
     * True when either colouring mode is on and the brush carries no image; nothing is assigned
     * here.
     */
    protected boolean setSameBrush() {
        return (bUseColorRange || bUsePalette)
                && getBrush().getImage() == null;
    }

    /**
	 * Creates a new series with no parent chart.
	 */
    public Custom3DPalette() {
        this((IBaseChart) null);
    }

    /**
	 * Adds a custom method to calculate the color of each point.
	 * 
	 * @param cr
	 *            ColorResolver.
	 */
    public void setColorResolver(ColorResolver cr) {
        colorResolver = cr;
    }

    public void removeColorResolver() {
        colorResolver = null;
    }

    private void initFields() {
        palette = new PaletteList();
        paletteStyle = PaletteStyle.PALE;
        startColor = Color.NAVY;
        endColor = Color.WHITE;
        midColor = Color.TRANSPARENT;

        // Runs so the cached differences match the default colours before any setter is called.
        calcColorRange();
    }

    @Override
    protected int countLegendItems() {
        if (getCount() > 0 && sameBrush) {
            // In PALETTE or AUTO legend style the row count is capped at the legend's maximum
            // rows; other styles list every palette entry.
            if ((getChart().getLegend().getLegendStyle()
                    .equals(LegendStyle.PALETTE))
                    || (getChart().getLegend().getLegendStyle()
                            .equals(LegendStyle.AUTO)))
                if (getChart().getLegend().getMaxNumRows() <= palette.size())
                    return getChart().getLegend().getMaxNumRows();
                else
                    return palette.size();
            else
                return palette.size();
        } else
            return super.countLegendItems();
    }

    @Override
    protected Object readResolve() {
        // Only the transient palette and colour range are rebuilt; the restored style and colours
        // stay.
        palette = new PaletteList();
        // The cached base colours and differences are transient, so they are rebuilt from the
        // restored colours.
        calcColorRange();
        return super.readResolve();
    }

    public ChartPen getPen() {
        // Created on first use.
        if (pen == null)
            pen = new ChartPen(chart, Color.BLACK);
        return pen;
    }

    public double getPaletteRange() {
        return paletteRange;
    }

    public void setPaletteRange(double value) {
        paletteRange = setDoubleProperty(paletteRange, value);
    }

    public int getPaletteSteps() {
        return iPaletteSteps;
    }

    public void setPaletteSteps(int value) {
        // Rebuilds the palette at once with the new count, discarding any custom entries.
        iPaletteSteps = value;
        createDefaultPalette(iPaletteSteps);
    }

    /**
     * Divisors of the angle fed to sine (red, green) and cosine (blue) for colour palettes; the
     * red default of 2 makes red cycle at half the rate.
     */
    private double redFactor = 2.0d, greenFactor = 1.0d, blueFactor = 1.0d;

    public double getRedFactor() {
        return redFactor;
    }

    public void setRedFactor(double value) {
        redFactor = setDoubleProperty(redFactor, value);
    }

    public double getGreenFactor() {
        return greenFactor;
    }

    public void setGreenFactor(double value) {
        greenFactor = setDoubleProperty(greenFactor, value);
    }

    public double getBlueFactor() {
        return blueFactor;
    }

    public void setBlueFactor(double value) {
        blueFactor = setDoubleProperty(blueFactor, value);
    }

    @Override
    protected void drawLegendShape(IGraphics3D g, int index, Rectangle rect) {
        // Index -1 with colour range on draws an outlined box filled by a gradient whose colours
        // run in reverse order, end to start, inset one pixel inside the border.
        if ((index == -1) && (getUseColorRange())) {
            g.getBrush().setVisible(false);
            g.setPen(new ChartPen(Color.BLACK));
            g.rectangle(rect);

            Gradient gr = new Gradient();
            gr.setStartColor(getEndColor());
            gr.setMiddleColor(getMidColor());
            gr.setEndColor(getStartColor());

            rect.offset(1, 1);
            gr.draw(g, rect);
        } else
            super.drawLegendShape(g, index, rect);
    }

    /**
	 * Gets ColorRange finish color.
	 */
    public Color getEndColor() {
        return endColor;
    }

    /**
	 * ColorRange finish color.
	 */
    public void setEndColor(Color value) {
        // Each colour setter recalculates the differences; otherwise rangePercent would blend with
        // the old colours.
        endColor = setColorProperty(endColor, value);
        calcColorRange();
    }

    public Color getMidColor() {
        return midColor;
    }

    /**
	 * ColorRange middle color
	 */
    public void setMidColor(Color value) {
        midColor = setColorProperty(midColor, value);
        calcColorRange();
    }

    /**
	 * Gets ColorRange start color.
	 */
    public Color getStartColor() {
        return startColor;
    }

    /**
	 * ColorRange start color.
	 */
    public void setStartColor(Color value) {
        startColor = setColorProperty(startColor, value);
        calcColorRange();
    }

    /**
	 * Brush
	 */
    @Override
    public ChartBrush getBrush() {
        return bBrush;
    }

    /**
     * Palette style
     */
    public void setPaletteStyle(PaletteStyle value) {
        // Only a real change clears the palette; checkPaletteEmpty rebuilds it at the next draw if
        // the series has points.
        if (paletteStyle != value) {
            paletteStyle = value;
            clearPalette();
            invalidate();
        }
    }

    public PaletteStyle getPaletteStyle() {
        return paletteStyle;
    }

    public double getPaletteStep() {
        return paletteStep;
    }

    public void setPaletteStep(double value) {
        paletteStep = setDoubleProperty(paletteStep, value);
    }

    public PaletteList getPalette() {
        return palette;
    }

    public double getPaletteMin() {
        return paletteMin;
    }

    public void setPaletteMin(double value) {
        paletteMin = setDoubleProperty(paletteMin, value);
    }

    protected void calcColorRange() {
        // Example without a middle colour: start (0,0,200) and end (255,255,255) give iRangeR
        // -255, iRangeG -255 and iRangeB -55.
        iEnd = getEndColor();

        if (!getMidColor().isNull()) {
            iMid = getMidColor();

            iRangeMidA = getStartColor().getAlpha() - iMid.getAlpha();
            iRangeMidR = getStartColor().getRed() - iMid.getRed();
            iRangeMidG = getStartColor().getGreen() - iMid.getGreen();
            iRangeMidB = getStartColor().getBlue() - iMid.getBlue();

            iRangeA = iMid.getAlpha() - iEnd.getAlpha();
            iRangeR = iMid.getRed() - iEnd.getRed();
            iRangeG = iMid.getGreen() - iEnd.getGreen();
            iRangeB = iMid.getBlue() - iEnd.getBlue();
        } else {
            iRangeA = getStartColor().getAlpha() - iEnd.getAlpha();
            iRangeR = getStartColor().getRed() - iEnd.getRed();
            iRangeG = getStartColor().getGreen() - iEnd.getGreen();
            iRangeB = getStartColor().getBlue() - iEnd.getBlue();
        }
    }

    public void clearPalette() {
        if (palette != null)
            palette.clear();
    }

    /**
     * Keeps entries ascending by upToValue: the new entry goes before the first larger value,
     * after any equal ones, and its index is returned. With 10, 20, 30, adding 15 returns 1 and
     * adding 40 appends at 3.
     */
    public int addPalette(double upToValue, Color color) {
        int result = 0;
        boolean notAdded = true;

        for (int t = 0; t < palette.size(); t++) {
            if (upToValue < palette.getPalette(t).upToValue) {
                result = t;
                palette.add(result, new GridPalette(upToValue, color));
                notAdded = false;
                break;
            }
        }

        if (notAdded) {
            palette.add(new GridPalette(upToValue, color));
            result = palette.size() - 1;
        }

        return result;
    }

    @Override
    public void createSubGallery(Gallery g) {
        super.createSubGallery(g);
        g.createSubChart(Language.getString("ColorRange"));
    }

    protected void setRainbowPalette(int numColors, double minValue,
            double stepValue) {
        // The rainbow colours must be applied first, because each entry then reads the chart's
        // default colour at its index.
        ColorPalettes.applyPalette(getChart(), Theme.RainbowPalette);

        for (int t = 0; t < numColors; t++)
            addPalette(minValue + (t * stepValue), getChart().getGraphics3D()
                    .getDefaultColor(t));
    }

    /**
     * Clears the palette, then adds indexes entries, entry t holding the threshold minValue plus t
     * times stepValue and a colour chosen by the style.
     */
    protected void createDefaultPalette(int indexes) {
        clearPalette();

        // Only STRONG keeps this angle, doubled to 2π over indexes, so 32 entries cover almost a
        // full circle; every other style replaces it with 255 over indexes.
        double colorCount = Math.PI / indexes;

        if (paletteStyle == PaletteStyle.STRONG)
            colorCount = colorCount * 2;
        else
            colorCount = 255d / indexes;

        // An explicit step wins, then an explicit range split into indexes steps, else the series
        // range over indexes minus one. Values 0 to 100 with 32 entries give about 3.226, so the
        // last entry lands on 100; a palette range of 100 gives 3.125 and a last entry of 96.875.
        // Math.max keeps a single entry from dividing by zero.
        double stepValue = (paletteStep == 0d) ? (paletteRange == 0d) ? mandatory
                .getRange() / Math.max(1, indexes - 1) : paletteRange / indexes
                : paletteStep;

        double minValue;

        if (usePaletteMin)
            minValue = paletteMin;
        else
            minValue = mandatory.getMinimum();

        if (paletteStyle == PaletteStyle.RAINBOW)
            setRainbowPalette(indexes, minValue, stepValue);
        else {
            for (int t = 0; t < indexes; t++) {

                double c = t * colorCount;

                Color color;

                // With 32 entries grey runs from 0 to 247, since 31 times 7.96875 truncates to
                // 247; the inverted style subtracts that from 255.
                if (paletteStyle == PaletteStyle.GRAYSCALE) {
                    int colorValue = (int) c;
                    color = Color.fromArgb(colorValue, colorValue, colorValue);
                } else if (paletteStyle == PaletteStyle.INVERTED_GRAYSCALE) {
                    int colorValue = 255 - (int) c;
                    color = Color.fromArgb(colorValue, colorValue, colorValue);
                } else

                    color = Color.fromArgb(
                            (int) ((Math.sin(c / getRedFactor()) + 1) * DELTA),
                            (int) ((Math.sin(c / getGreenFactor()) + 1) * DELTA),
                            (int) ((Math.cos(c / getBlueFactor()) + 1) * DELTA));

                addPalette(minValue + (t * stepValue), color);
            }
        }

        // Requests a repaint after the rebuild.
        invalidate();
    }

    @Override
    public void setSubGallery(int index) {
        // Sub-gallery 1 switches to colour range and turns the palette off.
        if (index == 1) // Color Range gallery preview
        {
            setUseColorRange(true);
            setUsePalette(false);
        } else
            super.setSubGallery(index);
    }

    /**
     * Returns the first entry whose threshold is at or above the value, relying on addPalette's
     * ascending order; values above every threshold get the last entry. Needs at least one entry,
     * which getValueColorValue checks before calling.
     */
    private Color getSurfacePaletteColor(double value) {
        for (int t = 0; t < palette.size(); t++) {
            GridPalette gp = palette.getPalette(t);

            if (gp.upToValue >= value)
                return gp.color;
        }

        return palette.getPalette(palette.size() - 1).color;
    }

    /**
     * perc 0 gives the end colour and 1 the start colour. With a middle colour, the lower half
     * blends end to middle and the upper half middle to start, each half stretched to 0..1; perc
     * 0.75 becomes 0.5 between middle and start.
     */
    private Color rangePercent(double perc) {
        if (midColor.isNull())
            return Color.fromArgb(iEnd.getAlpha(), iEnd.getRed()
                    + Utils.round(perc * iRangeR),
                    iEnd.getGreen() + Utils.round(perc * iRangeG),
                    iEnd.getBlue() + Utils.round(perc * iRangeB));
        else {
            if (perc < 0.5d) {
                perc = 2 * perc;
                return Color.fromArgb(iEnd.getAlpha(), iEnd.getRed()
                        + Utils.round(perc * iRangeR),
                        iEnd.getGreen() + Utils.round(perc * iRangeG),
                        iEnd.getBlue() + Utils.round(perc * iRangeB));
            } else {
                perc = 2 * (perc - 0.5d);
                return Color.fromArgb(iMid.getAlpha(), iMid.getRed()
                        + Utils.round(perc * iRangeMidR),
                        iMid.getGreen() + Utils.round(perc * iRangeMidG),
                        iMid.getBlue() + Utils.round(perc * iRangeMidB));
            }
        }
    }

    public boolean getUseColorRange() {
        return bUseColorRange;
    }

    public void setUseColorRange(boolean value) {
        // Turning the range on clears colour-each, since getValueColor applies range or palette
        // colours only when colour-each is off.
        bUseColorRange = setBooleanProperty(bUseColorRange, value);
        if (value)
            setColorEach(false);
    }

    public boolean getUsePalette() {
        return bUsePalette;
    }

    public void setUsePalette(boolean value) {
        // Turning the palette on also builds a default palette when the series has points but no
        // entries.
        bUsePalette = setBooleanProperty(bUsePalette, value);
        if (value) {
            setColorEach(false);
            checkPaletteEmpty();
        }
    }

    public boolean getUsePaletteMin() {
        return usePaletteMin;
    }

    public void setUsePaletteMin(boolean value) {
        usePaletteMin = setBooleanProperty(usePaletteMin, value);
    }

    /**
     * Colour range takes priority over the palette. Values below the minimum get the end colour
     * and above the maximum the start colour. With minimum 10 and maximum 30, value 25 gives
     * offset 15 times 1/20, so perc 0.75.
     */
    protected Color getValueColorValue(double value) {
        Color color = Color.EMPTY;

        if (bUseColorRange) {
            // A zero inverse means an empty value range or no draw yet, and the end colour is
            // used.
            if (iValueRangeInv == 0)
                return getEndColor();
            else {
                double offset = (value - mandatory.getMinimum());

                if (offset < 0)
                    color = endColor;
                else if (value > mandatory.getMaximum())
                    color = startColor;
                else
                    color = rangePercent(offset * iValueRangeInv);
            }
        } else if (getUsePalette() && (palette.size() > 0))
            color = getSurfacePaletteColor(value);
        else
            color = getColor();

        return color;
    }

    /**
	 * Returns the color of the point at valueIndex, taken from the color
	 * range or the palette when one of them is in use.
	 */
    @Override
    public Color getValueColor(int valueIndex) {
        // The stored per-point colour, or the colour-each colour from the superclass when
        // colour-each is on, is the starting point; without stored colours for this index it
        // starts empty.
        Color color = iColors != null && iColors.getCount() > valueIndex ? (bColorEach ? super.getValueColor(valueIndex)
                : iColors.getColor(valueIndex))
                : Color.EMPTY;

        // Transparent or null colours are kept, so such points stay hidden even in range or
        // palette mode.
        if ((color != Color.TRANSPARENT) && !bColorEach
                && !color.isNull()) {
            // An index past the last point has no value to look up and gets the series colour.
            if ((bUseColorRange || bUsePalette) && valueIndex < getCount())
                color = getValueColorValue(mandatory.value[valueIndex]);
            else if (color.isEmpty())
                color = getColor();
        }

        return color;
    }

    @Override
    public int getCountLegendItems() {
        // Same count as countLegendItems, but tests the two modes directly instead of the
        // sameBrush flag.
        if (getCount() > 0 && (bUseColorRange || bUsePalette))
            if ((chart.getLegend().getLegendStyle() == LegendStyle.PALETTE)
                    || (chart.getLegend().getLegendStyle() == LegendStyle.AUTO))
                if (chart.getLegend().getMaxNumRows() <= palette.size())
                    return chart.getLegend().getMaxNumRows();
                else
                    return palette.size();
            else
                return palette.size();
        else
            return super.getCountLegendItems();
    }

    @Override
    public String getLegendString(int legendIndex, LegendTextStyle textStyle) {
        String result;

        // Row 0 shows the highest threshold and the last row the lowest, so the legend reads from
        // top value down.
        if (getCount() > 0 && (bUseColorRange || bUsePalette)) {
            int num = getCountLegendItems();

            if (((chart.getLegend().getLegendStyle() == LegendStyle.PALETTE)
                    || (chart.getLegend().getLegendStyle() == LegendStyle.AUTO))
                    && num > 0 && palette.size() > 0) {

                num -= 1;
                // With one legend row num becomes 0 here and only the top entry shows; legendStep
                // spreads the remaining rows evenly over the palette, e.g. 32 entries and 5 rows
                // give num 4 and step 7, reading indexes 28, 21, 14 and 7 between the two ends.
                int legendStep = num > 0 ? (palette.size() - 1) / num : 0;
                int paletteIndex = legendStep * (num - legendIndex);

                if (legendIndex == 0)
                    result = new DecimalFormat(getValueFormat())
                            .format(palette.getPalette(palette.size() - 1).upToValue);
                else if (legendIndex == num)
                    result = new DecimalFormat(getValueFormat())
                            .format(palette.getPalette(0).upToValue);
                else
                    result = new DecimalFormat(getValueFormat())
                            .format(palette.getPalette(paletteIndex).upToValue);
            } else if (chart.getLegend().getLegendStyle() == LegendStyle.LASTVALUES
                    && palette.size() > 0)
                result = new DecimalFormat(getValueFormat())
                        .format(palette.getPalette(0).upToValue);
            else if (palette.size() > 0)
                result = new DecimalFormat(getValueFormat())
                        .format(palette
                                .getPalette(palette.size() - legendIndex - 1).upToValue);
            else
                result = "";
        } else
            result = super.getLegendString(legendIndex, textStyle);

        return result;
    }

    @Override
    public Color legendItemColor(int legendIndex) {
        Color result;

        // Each row's colour comes from feeding that row's threshold back through
        // getValueColorValue, so it matches the colour a point with that value would get.
        if ((getCount() > 0) && (bUseColorRange || bUsePalette)) {
            if ((chart.getLegend().getLegendStyle() == LegendStyle.PALETTE)
                    || (chart.getLegend().getLegendStyle() == LegendStyle.AUTO)) {
                int num = getCountLegendItems();

                num -= 1;

                // Same step as in getLegendString.
                int legendStep = num > 0 ? (palette.size() - 1) / num : 0;
                int paletteIndex = legendStep * (num - legendIndex);

                if (legendIndex == 0)
                    result = getValueColorValue(palette.getPalette(
                            palette.size() - 1).upToValue);
                else if (legendIndex == num)
                    result = getValueColorValue(palette.getPalette(0).upToValue);
                else
                    result = getValueColorValue(palette
                            .getPalette(paletteIndex).upToValue);
            } else
                result = getValueColorValue(palette.getPalette(
                        palette.size() - legendIndex - 1).upToValue);
        } else
            result = super.legendItemColor(legendIndex);

        return result;
    }

    @Override
    public void setChart(IBaseChart value) {
        super.setChart(value);
        // Keeps an already created pen attached to the new chart.
        if (pen != null)
            pen.setChart(value);
    }

    @Override
    public void prepareForGallery(boolean isEnabled) {

        super.prepareForGallery(isEnabled);

        // setUsePalette runs last, so its empty-palette check sees the final settings.
        setUseColorRange(false);
        getPen().setColor((isEnabled) ? Color.BLACK : Color.GRAY);
        setUsePalette(isEnabled);
    }

    private void checkPaletteEmpty() {
        // Needs points because the default palette takes its minimum and step from the series
        // values.
        if ((getCount() > 0) && (palette.size() == 0))
            createDefaultPalette(iPaletteSteps);
    }

    @Override
    public void doBeforeDrawChart() {
        super.doBeforeDrawChart();

        checkPaletteEmpty();

        // Stored as an inverse so each point colour multiplies rather than divides.
        iValueRangeInv = mandatory.getRange();

        if (iValueRangeInv != 0d)
            iValueRangeInv = 1 / iValueRangeInv;
    }

    @Override
    public void galleryChanged3D(boolean is3D) {
        super.galleryChanged3D(is3D);

        // Resets the 3D zoom to 70 and the vertical offset to -2 after the superclass handles the
        // switch.
        chart.getAspect().setZoom(70);
        chart.getAspect().setVertOffset(-2);
    }

    /**
     * Customizes the color generated for each point.
     */
    public interface ColorResolver {
        /**
         * Receives the series, point index and the colour otherwise chosen, and returns the colour
         * to use.
         */
        Color getColor(ISeries series, int valueIndex, Color baseColor);
    }

}
