/*
 * A toggle widget whose checked flag flips on a MOUSE_DOWN press inside its area, after which it
 * tells an optional listener. draw passes 1 or 0 to drawQuad according to that flag, over a box
 * that covers 40% of the widget's width and height.
 */
package SyvaRa.GUI;

import SyvaRa.math.vec4;

public class CheckBox extends Widget {
    
	private static final String TAG = "CheckBox";
	
    String text;
    Widget checkBoxListener;
    boolean checked;
    
    Widget m_Parent = null;
  

    public CheckBox(Widget parent, float x, float y, float w, float h, String txt, boolean check) {   
    	setPosition(x, y);
    	setSize(w, h);
    	m_Parent = parent;
    	
        checkBoxListener = null;
        text = new String(txt);
        color = new vec4(1.0f, 1.0f, 1.0f, 1.0f);
        checked = check;
    }

    public void setListener(Widget listener) {
        checkBoxListener = listener;
    }


    @Override
    public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
        // Only presses toggle; the matching release is ignored, so one click changes the state
        // once.
        if (button == MouseButton.MOUSE_DOWN && pressed) {
            if (isInWidget(x, y)) {
            	checked = !checked;
            	// The flag is flipped before the listener runs, so the listener reads the new
            	// state through IsChecked.
            	if(checkBoxListener != null) checkBoxListener.onCheckBoxClicked(this);
                
            }
        }
        // Returns true for every event, whether or not it hit the box.
        return true;
    }
    
    @Override
    public void draw() {
        float x0, y0, x1, y1;
        
        
        x0 = xPos; 
        y0 = yPos; 
        // Width 50 gives x1 = xPos + 20.
        x1 = xPos + width * 0.4f; 
        y1 = yPos + height * 0.4f;

        
        if (checked) {  // checked == true
        	drawQuad(x0, y0, x1, y1, 1);
        } else {   // checked == false
        	drawQuad(x0, y0, x1, y1, 0);
        }
    }
    
    public boolean IsChecked()
    {
    	return checked;
    }
    
    /**
     * Sets the state directly without calling the listener.
     */
    public void Checked(boolean bSet)
    {
    	checked = bSet;
    }

     
}
