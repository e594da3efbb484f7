/*
 * A container widget that keeps child widgets in tabs and forwards mouse events and drawing to the
 * visible children of every tab. Each child is moved once, when it is added, to the dialog's
 * current position plus the child's own coordinates. Closing either hides the dialog or sets dead,
 * as chosen by hideOnClose. The dialog can serve as a button's listener: any click it receives
 * closes it.
 */
package SyvaRa.GUI;

import SyvaRa.math.vec4;

import android.util.Log;

import java.util.Vector;

public class Dialog extends Widget {
	
	private static final String TAG = "Dialog";
	
    int sx, sy;
    
    
    Button closeButton = null;
    
    Vector<DialogTab> tabs;     
    float  borderWidth, tabHeight;    
    boolean draging;
    boolean closeModeHide;
    boolean showSelection;
    boolean isModal;
    
    int currTab;

    public Dialog(float x, float y, float w, float h, boolean modal, boolean hideOnClose) { // hideOnClose: true = hide on close, false = dead on close
    	
    	m_fWinWidth = w;
    	m_fWinHeight = h;
    	
    	setPosition(x, y);
    	setSize(w, h);
    	
        tabs = new Vector<DialogTab>();
        borderWidth = 0; 
        tabHeight = 0;
        color = new vec4(1.0f, 1.0f, 1.0f, 1.0f);
        draging = false;
        closeModeHide = hideOnClose;
        showSelection = false;   
        isModal = modal;
        currTab = 0;
    }

    
    /**
     * Only stores the index; the event and draw loops below still go over every tab.
     */
    public void setCurrentTab(int tab) {
        currTab = tab;
    }


    /**
     * Returns the new tab's index, so the first call returns 0; addWidget expects one of these
     * indexes.
     */
    public int addTab(String caption) {
        DialogTab tab = new DialogTab();
        tab.caption = caption;
        tabs.add(tab);
        return (tabs.size() - 1);  
    }

    public void addWidget(int tab, Widget widget, int flags) {
        // The child's coordinates before the move are kept in WInfo.
        WInfo  wInfo = new WInfo();
        wInfo.widget = widget;
        
        wInfo.x = widget.getX();
        wInfo.y = widget.getY();
        
        // With the dialog at (100,50), a child at (10,20) and borderWidth and tabHeight left at 0
        // by the constructor, the child ends up at (110,70).
        widget.setPosition(xPos + wInfo.x + borderWidth*2, yPos + wInfo.y + borderWidth*2 + tabHeight);
        
        
        
        tabs.get(tab).widgets.add(wInfo);
    }
    

    @Override
    public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
    	
    	if(!isVisible()) return false;
    	
        showSelection = false;
        
        // Every visible child gets the event wherever the pointer is, so each child does its own
        // hit test; their return values are dropped and the dialog returns false.
        for (int i = 0; i < tabs.size(); i++) {
            for (int k = 0; k < tabs.get(i).widgets.size(); k++) {  
            	if (tabs.get(i).widgets.get(k).widget.isVisible()) { // only pass events to visible widgets  
            		tabs.get(i).widgets.get(k).widget.onMouseButton(x, y, button, pressed);
            	}
            }
        }
        
        return false;
    }
    
    
    @Override
    public boolean onMouseMove(int x, int y) {
    	if(!isVisible()) return false;
    	
        
        for (int i = 0; i < tabs.size(); i++) {
            for (int k = 0; k < tabs.get(i).widgets.size(); k++) { 
            	if (tabs.get(i).widgets.get(k).widget.isVisible()) { 
            		// Move events, unlike button events, reach only the children whose area
            		// contains the pointer.
            		if(tabs.get(i).widgets.get(k).widget.isInWidget(x, y)) {
            			tabs.get(i).widgets.get(k).widget.onMouseMove(x, y);
            		}
            		
            	}
            }
        }
        
        return false;
    }
    
    

    @Override
    public void draw() {
        
    	if(!isVisible()) return;
    	
        // render visible widget 

        if(rendered) {
        	// The background quad is drawn only while rendered is set, before the children, which
        	// are drawn in tab order and then in the order they were added.
        	drawQuad(xPos, yPos, xPos + width, yPos + height);
        }
        
        
        
        for (int i = 0; i < tabs.size(); i++) {
            for (int k = 0; k < tabs.get(i).widgets.size(); k++) {
            	if (tabs.get(i).widgets.get(k).widget.isVisible()) {
            		tabs.get(i).widgets.get(k).widget.draw();
            	}
            }
        } 
       
    }

    @Override
    public void onButtonClicked(Widget button) // dialog listener
    {
        // Any button that has this dialog as its listener closes it.
        Log.i(TAG, "Dialog onButtonClicked!!!");
        close();

    }
    
    public void close() {
        if (closeModeHide == true) {
            visible = false;
            showSelection = false;
        } else {
            dead = true;
        }

        // capture is cleared in both close modes.
        capture = false;
    }

   
    /**
     * Pairs a child with the coordinates it had before addWidget moved it.
     */
    class WInfo {  
        float  x, y;
        Widget widget;

        public WInfo() {
            // A placeholder widget that addWidget replaces straight away.
            widget = new Widget();
        }

    }

    class DialogTab {
        String caption;
        Vector<WInfo> widgets;
        float  rightX;

        public DialogTab() {
            caption = new String();
            widgets = new Vector<WInfo>();
        }

    }

   
}
