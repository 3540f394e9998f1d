/*
 * Draws a ruler strip for a millimetre range set through setTick, horizontally when direction is 0
 * and vertically when it is 1; any other value draws nothing. Every whole millimetre in the range
 * gets a blue tick, full length at multiples of 10 and half length otherwise. Each non-negative
 * multiple of 10 also gets a red label with the value divided by 10.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DSRulerView extends View {

    public int direction;   //0: horizontal, 1: vertical

    private Paint paint;
    /**
     * Page millimetres at the start and end edges of the strip, as computed by DSLabelView.onDraw.
     */
    private double sTick;
    private double eTick;

    protected DSRulerView(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.reset();

        if(direction == 0)
        {
            int width = getWidth();
            int height = getHeight();
            // Pixels per millimetre is the view length divided by range. Example: width 720 over
            // -6 to 66 mm gives 10 px per mm, so tick 0 lands at x = 60.
            float range = (float) (eTick - sTick);

            paint.setColor(Color.BLUE);
            // The int cast truncates toward zero, so a start of -6.5 begins at tick -6.
            for(int i = (int) sTick; i < eTick; i++)
            {
                float x = (float) (width / range * (i - sTick));
                if(i % 10 == 0)
                    canvas.drawLine(x, 0, x, height/1f, paint);
                else
                    canvas.drawLine(x, 0, x, height/2f, paint);
            }

            paint.setColor(Color.RED);
            paint.setTextSize(height/2);
            for(int i = (int) sTick; i < eTick; i++)
            {
                float x = (float) (width / range * (i - sTick));
                if(i % 10 == 0)
                {
                    if(i >= 0)
                    {
                        // Tick 30 is labelled "3", drawn with its baseline at the bottom of the
                        // strip.
                        canvas.drawText(String.format("%d", i/10), x, height, paint);
                    }
                }
            }
        }
        else if(direction == 1)
        {
            int width = getWidth();
            int height = getHeight();
            float range = (float) (eTick - sTick);

            paint.setColor(Color.BLUE);
            for(int i = (int) sTick; i < eTick; i++)
            {
                float y = (float) (height / range * (i - sTick));
                if(i % 10 == 0)
                    canvas.drawLine(0, y, width/1f, y, paint);
                else
                    canvas.drawLine(0, y, width/2f, y, paint);
            }

            paint.setColor(Color.RED);
            paint.setTextSize(width/2);
            for(int i = (int) sTick; i < eTick; i++)
            {
                float y = (float) (height / range * (i - sTick));
                if(i % 10 == 0)
                {
                    if(i >= 0)
                    {
                        // Labels are drawn 20 px below their tick line and start at the middle of
                        // the strip's width.
                        canvas.drawText(String.format("%d", i/10), width/2, y + 20, paint);
                    }
                }
            }
        }
    }

    /**
     * The view is invalidated only when either bound changes, so repeated calls with the same
     * range from DSLabelView.onDraw do not trigger a redraw.
     */
    public void setTick(double sTick, double eTick)
    {
        boolean bInvalidate = false;

        if(this.sTick != sTick)
        {
            this.sTick = sTick;
            bInvalidate = true;
        }

        if(this.eTick != eTick)
        {
            this.eTick = eTick;
            bInvalidate = true;
        }

        if(bInvalidate)
            invalidate();
    }

}
