/*
 * Horizontal slider that maps the x of a press or drag to a fraction t and to a value in
 * [minValue, maxValue], then notifies an optional listener widget. The knob centre travels between
 * xPos + height/2 and xPos + width - height/2. It draws either one knob or, in scroll mode, a row
 * of quads from the track start up to the knob.
 */
package SyvaRa.GUI;

import SyvaRa.math.MathUtils;
import SyvaRa.math.vec4;

public class Slider extends Widget {
    private static final String TAG = "Slider";
    
    /**
     * value lies in [minValue, maxValue]; valuet is the fraction from the last press or drag and
     * stays 0 until updateValue runs.
     */
    float value;
    float valuet;
    String text = null;
    Widget sliderListener = null;
    int m_step = 0;
    boolean m_bScroll = false;

    public Slider(float x, float y, float w, float h, float minVal, float maxVal, float val) {
        setPosition(x, y);
        setSize(w, h);
        sliderListener = null;
        color = new vec4(1, 1, 1, 1);
        minValue = minVal;
        maxValue = maxVal;
        setValue(val);
    }

    public void setListener(Widget listener) {
        sliderListener = listener;
    }

    float minValue, maxValue;

    float clamp(float v, float c0, float c1) {
        return Math.min(Math.max(v, c0), c1);
    }

    float lerp(float u, float v, float x) {
        return (v - u) * x + u;
    }

    /**
     * val is a fraction, not a value in range: with range 0..305, val 0.5 gives 152.5. getValue
     * returns valuet, so it does not reflect this call.
     */
    public void setValue(float val) {
        float t = lerp(minValue, maxValue, val);
        value = clamp(t, minValue, maxValue);
    }

    public float getValue() {
        return valuet;
    }

    public void setRange(float minVal, float maxVal) {
        minValue = minVal;
        maxValue = maxVal;
        value = clamp(value, minVal, maxVal);
    }

    @Override
    public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
        // Always returns true, so every button event is reported as handled. A press inside starts
        // capture, and a release inside ends it.
        if (isInWidget(x, y)) {
            if (pressed) {
                updateValue(x);
            }
            capture = pressed;
        } else if (!pressed) {
            // A release outside ends the drag too.
            capture = false;
        }

        return true;
    }

    @Override
    public boolean onMouseMove(int x, int y) {
        // While captured, every move updates the value, even when x is outside the widget.
        if (capture) {
            updateValue(x);
            return true;
        }
        return false;
    }

    public void updateValue(int x) {
        // Example: xPos 100, width 400 and height 60 give a track from 130 to 470, so x = 300
        // yields t = 170 / 340 = 0.5.
        float t = MathUtils.saturate((x - (xPos + 0.5f * height)) / (width - height));
        valuet = t;
        value = lerp(minValue, maxValue, t);
        if (sliderListener != null) {
            sliderListener.onSliderChanged(this);
        }
    }

    @Override
    public void draw() {
    	float x = 0;
    	if (m_bScroll) {
	  		   // begin is always the track start, since its fraction is 0. Quads are spaced
	  		   // height/2 - 2 apart up to the knob: with height 60 the spacing is 28, and x -
	  		   // begin = 140 gives step 5, so quads are drawn at offsets 0, 28, 56, 84 and 112. A
	  		   // non-positive step is raised to 1, so one quad is still drawn at the start.
	  		   float begin = lerp(xPos + 0.5f * height, xPos + width - 0.5f * height, (minValue - minValue) / (maxValue - minValue));
	  		   x = lerp(xPos + 0.5f * height, xPos + width - 0.5f * height, (value - minValue) / (maxValue - minValue));
	  		   float step = (x-begin)/((height/2.0f)-2);
	  		   if (step <= 0)
	  			 step = 1;
	  		   for(int st=0;st<step;++st) {
	  			    float xa = begin + (st*((height/2.0f)-2));
	    		    float x0 = xa - 0.2f * height;
	    		    float y0 = yPos + 0.2f * height;
	    		    float x1 = xa + 0.2f * height;
	    		    float y1 = yPos + 0.8f * height;
	    	        drawQuad(x0, y0, x1, y1, 0);
	    	   }
    	} else {
    		 // A single knob, 0.4*height wide and 0.6*height tall, centred on the value position.
    		 x = lerp(xPos + 0.5f * height, xPos + width - 0.5f * height, (value - minValue) / (maxValue - minValue));
    		 drawQuad(x - 0.2f * height, yPos + 0.2f * height, x + 0.2f * height, yPos + 0.8f * height, 0);
    	}
    	return;
    }
    
    public void Scroll(boolean bSet) {
    	m_bScroll = bSet;
    }
}
