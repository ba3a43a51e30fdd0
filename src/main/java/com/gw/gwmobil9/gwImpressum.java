/*
 * Draws a LinearLayout on a rounded panel: before the children are drawn, dispatchDraw fills a
 * rectangle the size of the measured view with innerPaint and outlines it with borderPaint, both
 * with 5 pixel corner radii. init sets an opaque white fill and a 2 pixel, mostly opaque dark grey
 * stroke. The setters replace either paint, and the change shows on the next draw.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class gwImpressum extends LinearLayout 
{
    private Paint innerPaint, borderPaint ;

    public gwImpressum(Context context) 
    {
        super(context);
        init();
    }
    public gwImpressum(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        init();
    }
    private void init() 
    {
        innerPaint = new Paint();
        innerPaint.setARGB(255, 255, 255, 255); //inner color
        innerPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setARGB(225, 75, 75, 75); //border color
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }
    public void setInnerPaint(Paint innerPaint) 
    {
        this.innerPaint = innerPaint;
    }
    public void setBorderPaint(Paint borderPaint) 
    {
        this.borderPaint = borderPaint;
    }
    @Override
    protected void dispatchDraw(Canvas canvas) 
    {
        RectF rect = new RectF();
        // The rectangle matches the view bounds, so only the inner half of the stroke, which is
        // centred on the edge, is visible.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, 5, 5, innerPaint); //last two params are x and y radius
        canvas.drawRoundRect(rect, 5, 5, borderPaint);

        // Called after the panel is drawn, so the children paint over it.
        super.dispatchDraw(canvas);
    }
}
