/*
 * Widget that draws one alpha-blended quad and then renders any meshes queued in the inherited
 * m_vMeshToRender list in perspective projection, switching back to 2D afterwards.
 */
package SyvaRa.GUI;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec4;
import SyvaRa.scene.CMagMeshObject;

import javax.microedition.khronos.opengles.GL10;

public class Image extends Widget {
    private static final String TAG = "Image";
    
    /**
     * Lets the quad be hidden while queued meshes still render; the quad also needs isVisible.
     */
    boolean mdraw = true;
    String text;

    public Image(float x, float y, float w, float h, String txt) {
        setPosition(x, y);
        setSize(w, h);
        text = new String(txt);
        color = new vec4(1, 1, 1, 1);
    }
    
    public void setDraw(boolean bSet) {
    	mdraw  = bSet;
    }

    @Override
    public void draw() {
        float x0 = xPos;
        float y0 = yPos;
        float x1 = xPos + width;
        float y1 = yPos + height;
        if (isVisible()) {
        	if (mdraw) {
        		SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        	    drawQuad(x0, y0, x1, y1);
        	}
        }
        //
        int msize  = m_vMeshToRender.size();
    	// Meshes render whatever isVisible and mdraw are. Afterwards the projection returns to
    	// ortho, and alpha test, blending and the blend function are set again so widgets drawn
    	// next keep their 2D state.
    	if (msize>0) {
    		GameApp.GetApp().SwitchBackToPerspevtive();
    		for(int i=0;i<m_vMeshToRender.size();++i)
    		{
    			CMagMeshObject m  = m_vMeshToRender.get(i);
    			m.render();
    		}
    		GameApp.GetApp().SwitchToOrtho2D();
    		GameApp.GetApp().GetGL11().glEnable(GL10.GL_ALPHA_TEST);
    		GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);
    		GameApp.GetApp().GetGL11().glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	}			
    	return;
    }

}
