/*
 * A push button that tells its listener widget about a click only when a press and the following
 * release both land inside its rectangle. onMouseButton keeps two flags: pushed remembers a press
 * that started inside, and capture stays set from that press until any release. draw paints the
 * base texture and, while capture is set, paints the pressed texture after it.
 */
package SyvaRa.GUI;

import SyvaRa.math.vec4;

public class Button extends Widget {
	
	private static final String TAG = "Button";
	
    Widget buttonListener;
    String text;
    boolean pushed;
    
    boolean m_bDisableRenderingTexture0 = false;
    
    public Button(float x, float y, float w, float h, String txt) {  
    	setPosition(x, y);
    	setSize(w, h);   
    	
        buttonListener = null;
        text = new String(txt);
        color = new vec4(1.0f, 1.0f, 1.0f, 1.0f);
        pushed = false;
        
    }

    public void setListener(Widget listener) {
        buttonListener = listener;
    }
    
    
    @Override
    public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
    	if(!isVisible()) return false;
    	
    	// Any release clears capture first, even when no listener is set and the method returns
    	// early.
    	if (!pressed) {
            capture = false;
        }
    	
    	// With no listener, a press never sets pushed or capture, so the button never shows its
    	// pressed texture.
    	if(buttonListener == null) return true;
        
        if (isInWidget(x, y)) {
            if (pressed) {
           	    pushed = true;
           	    capture = true;
            } else { // Released
                // A click needs both the MOUSE_UP button value and pushed set by an earlier press
                // inside: a press at (5,5) followed by a release at (6,6) fires onButtonClicked
                // once.
                if (button == MouseButton.MOUSE_UP && pushed) {
                    buttonListener.onButtonClicked(this);
                }
                pushed = false;
                capture = false;
         }
     } else if (!pressed) {
        // A release outside ends the press, so a later release inside does not click.
        pushed = false;
     }

        return true;
    }
	
    public void DisableRenderingTexture0()
    {
    	m_bDisableRenderingTexture0 = true;
    	
    }
    
    
    @Override
    public void draw() {
    	if(!isVisible())
    		return;
        
        float x0, y0, x1, y1;
        
        
        // The corners come from position plus size: xPos 10 and width 50 give x0 = 10 and x1 = 60.
        x0 = xPos; 
        y0 = yPos; 
        x1 = xPos + width; 
        y1 = yPos + height;
        
        
        // A texture id of zero or less counts as no texture, so nothing is drawn for it.
        if(iResourceTexture0 > 0) {
        	drawQuad2(x0, y0, x1, y1, iResourceTexture0);
        }
        
        if(capture && iResourceTexturePressed > 0) {
        	drawQuad2(x0, y0, x1, y1, iResourceTexturePressed);
        }
        
        
    }


}
