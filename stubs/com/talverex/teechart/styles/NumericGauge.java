// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;

/** A gauge that shows its value as text. */
public class NumericGauge extends CustomGauge {
    public static class TextShape {
        private final ChartFont font = new ChartFont();

        public ChartFont getFont() { return font; }
    }

    public static class ValueMarker {
        private final TextShape shape = new TextShape();
        private StringAlignment textAlign = StringAlignment.CENTER;

        public TextShape getShape() { return shape; }
        public StringAlignment getTextAlign() { return textAlign; }
        public void setTextAlign(StringAlignment a) { textAlign = a; }
    }

    private final ValueMarker valueMarker = new ValueMarker();

    public NumericGauge() {
        this((IBaseChart) null);
    }

    public NumericGauge(IBaseChart c) {
        super(c);
        add(0);
        useAxis = false;
        getFrame().setVisible(false);
    }

    public ValueMarker getValueMarker() { return valueMarker; }

    protected void drawFace(IGraphics3D g) {
        calcOrigRectangle();
        calcNewRectangle();
    }

    protected void drawHand(IGraphics3D g) {
        g.setFont(valueMarker.getShape().getFont());
        g.setTextAlign(valueMarker.getTextAlign());
        int x = valueMarker.getTextAlign() == StringAlignment.FAR ? iNewRectangle.getRight()
                : valueMarker.getTextAlign() == StringAlignment.CENTER ? iNewRectangle.x + iNewRectangle.width / 2 : iNewRectangle.x;
        g.textOut(x, iNewRectangle.y, new java.text.DecimalFormat(getValueFormat()).format(getValue()));
        g.setTextAlign(StringAlignment.NEAR);
    }
}
