/*
 * Base GUI element that draws itself as a textured screen quad through the OpenGL ES 1.x fixed
 * pipeline, and keeps its position, size, state flags and a list of billboard frames. Frame
 * textures are looked up by drawable resource name and registered with the app's texture manager.
 * The constructor allocates the vertex and texture-coordinate buffers, and every drawQuad variant
 * refills them per call. drawQuad also steps the frame animation using the accumulated frame time.
 * The input and click callbacks and draw do nothing here or return false, and onResume looks up
 * each frame's resource id again by name.
 */
package SyvaRa.GUI;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec4;
import SyvaRa.scene.BillboardFrame;
import SyvaRa.scene.CMagMeshObject;

import android.content.res.Resources;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Widget {
	
	private static final String TAG = "Widget";

	public enum MouseButton {
        MOUSE_LEFT,
        MOUSE_MIDDLE,
        MOUSE_RIGHT,
        MOUSE_DOWN,
        MOUSE_UP
}

/**
 * Virtual screen size that SetResolutionX and SetResolutionY scale coordinates from.
 */
float			m_fBaseWidth = 480;
float			m_fBaseHeight = 320;

boolean				showAd = true;
public boolean				rendered = true;
public	float		xPos, yPos;
/**
 * setPosition writes the initial position together with xPos and yPos.
 */
float		xInitPos, yInitPos, m_fWinWidth, m_fWinHeight;
public	float		width, height;
int			corner;
float		Initwidth, Initheight;
int			check;
/**
 * Used by the drawQuad variants only while m_bBlend is true, which SetBlendFunc sets.
 */
int			m_blendSrc = GL10.GL_SRC_ALPHA, m_blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
boolean		m_bBlend = false;
boolean		m_bEnableAnim = false;
/**
 * Index into m_vBillboardFrames that drawQuad advances while animation is on; fLastTime holds the
 * frame time added up since the last advance.
 */
int			m_iCurFrame = 0;
float		fLastTime = 0;
/**
 * When false, the widget hides itself once the animation runs past its last frame.
 */
boolean		m_bSetLoop = true;

/**
 * Four vertices of x, y, z (12 floats), rewritten on every draw and copied into squareBuff.
 */
float[]		square = null;
/**
 * Corner order matches the vertex order in square: (0,0), (1,0), (0,1), (1,1).
 */
float[]		textcoord = null;
float[]		fcolor = null;
String		m_name = "widget";
public int iResourceTexture0 = -1;
public int iResourceTexturePressed = -1;

boolean		visible = true, capture = false, dead = false, enabled = true;
vec4 color = new vec4(1.0f, 1.0f, 1.0f, 1.0f);
Vector<BillboardFrame>	m_vBillboardFrames = new Vector<BillboardFrame>();

Vector<CMagMeshObject>	m_vMeshToRender = new Vector<CMagMeshObject>();

public boolean onMouseMove(int x, int y) {
	return false;
}

public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
	return false;
}

public boolean onKey(int keyCode, boolean down) {
	return false;
}

public void onSize(int w, int h) {
	
}

public void onFocus(boolean focus) {
	
}

public void onBackPressed() {
	
}

public float getX() {
	return xPos;
}

public float getY() {
	return yPos;
}

public float getWidth() {
	return width;
}

public float getHeight() {
	return height;
}

public	void setColor(vec4 col)
{
	color = col;
}

public	void showAd(boolean bSet)
{
	showAd = bSet;
}
public void setVisible(boolean visible) {
    this.visible = visible;
}

public void setRendered(boolean bSet)
{
	this.rendered = bSet;
}

public void setEnabled(boolean enabled)
{
    this.enabled = enabled;
}

public boolean isVisible() {
  return visible;
}

public boolean isCapturing() {
    return capture;
}

public boolean isDead() {
    return dead;
}

public boolean isEnabled() {
  return enabled;
}

public void setName(String name) {
    m_name = name;
}

public String getName() {
    return m_name;
}

public void setPosition(float x, float y) {
// absolute coordinates
	this.xPos = xInitPos = x;
	this.yPos = yInitPos = y;
}

/**
 * Out-parameters: each array must have at least one element.
 */
public void getPosition( float[] x, float[] y )
{
    x[0] = this.xPos;
    y[0] = this.yPos;
}

public void setSize(float w, float h) {
	this.width = Initwidth = w;
	this.height = Initheight = h;
}

public void getSize( float[] w, float[] h )
{
    w[0] = this.width;
    h[0] = this.height;
}

/**
 * Every edge is inclusive: with xPos 10 and width 20, x from 10 to 30 counts as inside.
 */
public boolean isInWidget(int x, int y) {
	return (x >= xPos && x <= xPos+width && y >= yPos && y <= yPos+height);
}

/**
 * Vertices go (x0,y0), (x1,y0), (x0,y1), (x1,y1), so a four-vertex triangle strip forms two
 * triangles covering the rectangle.
 */
public void drawQuad(float x0, float y0, float x1, float y1) 
{
	square[ 0] = x0;
	square[ 1] = y0;
	square[ 2] = 0;
	square[ 3] = x1;
	square[ 4] = y0;
	square[ 5] = 0;
	square[ 6] = x0;
	square[ 7] = y1;
	square[ 8] = 0;
	square[ 9] = x1;
	square[10] = y1;
	square[11] = 0;	
	// put moves the buffer position forward, so the position is reset before the copy and again
	// after it, so that GL reads from the first float.
	squareBuff.position( 0 );
	squareBuff.put( square );
	squareBuff.position( 0 );
	// Blending is switched off first so that state from earlier draws does not carry into this
	// one.
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
	if ( m_bBlend ) // should blend
	{
		GameApp.GetApp().GetGL11().glEnable( GL10.GL_BLEND );
        GameApp.GetApp().GetGL11().glBlendFunc( m_blendSrc, m_blendDst );
	}
	// Depth test and face culling are switched off so the quad draws over the scene whatever its
	// depth or winding.
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_DEPTH_TEST );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_TEXTURE_2D );
    GameApp.GetApp().GetGL11().glDisable( GL10.GL_CULL_FACE );
	if ( m_vBillboardFrames.size() > 0 )
	{
		// The frame is fetched before the index advances, so a draw that moves to the next frame
		// still shows the old one. With frame time 0.05 and pB.time 0.1, the third call gives 0.15
		// > 0.1, resets the timer and sets the index to 1, yet binds frame 0.
		BillboardFrame pB = m_vBillboardFrames.get( m_iCurFrame );
		if ( m_bEnableAnim )
		{
			fLastTime += GameApp.GetApp().GetFrameTime();
			if ( fLastTime > pB.time )
			{
				fLastTime = 0;
				m_iCurFrame++;		
			}
			// Wraps to the first frame; without looping, setVisible(false) hides the widget, but
			// this call still draws.
			if ( m_iCurFrame >= m_vBillboardFrames.size() )
			{
				m_iCurFrame = 0;
				if ( !m_bSetLoop )
					setVisible( false );
			}
		}
		
		// An idTex of 0 means the texture has not been fetched yet, so the lookup runs once per
		// frame object.
		if ( pB.idTex == 0 )				
			pB.idTex = GameApp.GetApp().GetTexturesMgr().getTexture(pB.iResourceTexId);
		GameApp.GetApp().GetGL11().glBindTexture( GL10.GL_TEXTURE_2D, pB.idTex );
	}
	else
		GameApp.GetApp().GetGL11().glBindTexture( GL10.GL_TEXTURE_2D, 0 );
    // Three floats per vertex from squareBuff, two per corner from textcoordBuff.
    GameApp.GetApp().GetGL11().glVertexPointer( 3, GL10.GL_FLOAT, 0, squareBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_VERTEX_ARRAY );
    GameApp.GetApp().GetGL11().glTexCoordPointer( 2, GL10.GL_FLOAT, 0, textcoordBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
    GameApp.GetApp().GetGL11().glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
	
    // Restores culling, depth test and depth writes, and switches blending off for whatever draws
    // next.
    GameApp.GetApp().GetGL11().glEnable( GL10.GL_CULL_FACE );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_DEPTH_TEST );
    GameApp.GetApp().GetGL11().glDepthMask( true );
    GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
}

/**
 * Draws a chosen frame without touching the animation state.
 */
public void drawQuad(float x0, float y0, float x1, float y1, int iFrame) 
{
	square[ 0] = x0;
	square[ 1] = y0;
	square[ 2] = 0;
	square[ 3] = x1;
	square[ 4] = y0;
	square[ 5] = 0;
	square[ 6] = x0;
	square[ 7] = y1;
	square[ 8] = 0;
	square[ 9] = x1;
	square[10] = y1;
	square[11] = 0;	
	squareBuff.position( 0 );
	squareBuff.put( square );
	squareBuff.position( 0 );
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
	if ( m_bBlend ) // should blend
	{
		GameApp.GetApp().GetGL11().glEnable( GL10.GL_BLEND );
	    GameApp.GetApp().GetGL11().glBlendFunc( m_blendSrc, m_blendDst );
	}
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_DEPTH_TEST );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_TEXTURE_2D );
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_CULL_FACE );
	if ( m_vBillboardFrames.size() > 0 )
	{
		int i = iFrame;
		// An index past the end falls back to frame 0: with 3 frames, iFrame 5 draws frame 0.
		if ( iFrame > m_vBillboardFrames.size()-1 )
			i = 0;
		BillboardFrame pB = m_vBillboardFrames.get( i );
				
		if ( pB.idTex == 0 )				
			pB.idTex = GameApp.GetApp().GetTexturesMgr().getTexture(pB.iResourceTexId);
		
		// Runs after the widget-level blend setup, so a frame's own factors take its place.
		if ( pB.m_bBlend ) // should blend
		{
			GameApp.GetApp().GetGL11().glEnable( GL10.GL_BLEND );
		    GameApp.GetApp().GetGL11().glBlendFunc( pB.m_blendSrc, pB.m_blendDst );
		}		
		GameApp.GetApp().GetGL11().glBindTexture( GL10.GL_TEXTURE_2D, pB.idTex );
	}
	else
		GameApp.GetApp().GetGL11().glBindTexture( GL10.GL_TEXTURE_2D, 0 );
    GameApp.GetApp().GetGL11().glVertexPointer( 3, GL10.GL_FLOAT, 0, squareBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_VERTEX_ARRAY );
    GameApp.GetApp().GetGL11().glTexCoordPointer( 2, GL10.GL_FLOAT, 0, textcoordBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
    // Resets the current colour to opaque white before the draw.
    GameApp.GetApp().GetGL11().glColor4f( 1, 1, 1, 1 );
    GameApp.GetApp().GetGL11().glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );

	GameApp.GetApp().GetGL11().glEnable( GL10.GL_CULL_FACE );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_DEPTH_TEST );
    GameApp.GetApp().GetGL11().glDepthMask( true );
    GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
}

/**
 * Binds the texture for a resource id looked up on every call, ignoring the billboard frames.
 */
public void drawQuad2(float x0, float y0, float x1, float y1, int iResId) 
{
	square[ 0] = x0;
	square[ 1] = y0;
	square[ 2] = 0;
	square[ 3] = x1;
	square[ 4] = y0;
	square[ 5] = 0;
	square[ 6] = x0;
	square[ 7] = y1;
	square[ 8] = 0;
	square[ 9] = x1;
	square[10] = y1;
	square[11] = 0;	
	squareBuff.position( 0 );
	squareBuff.put( square );
	squareBuff.position( 0 );
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
	if ( m_bBlend ) // should blend
	{
		GameApp.GetApp().GetGL11().glEnable( GL10.GL_BLEND );
	    GameApp.GetApp().GetGL11().glBlendFunc( m_blendSrc, m_blendDst );
	}
	GameApp.GetApp().GetGL11().glDisable( GL10.GL_DEPTH_TEST );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_TEXTURE_2D );
    GameApp.GetApp().GetGL11().glDisable( GL10.GL_CULL_FACE );
	int idTex = GameApp.GetApp().GetTexturesMgr().getTexture(iResId);
	GameApp.GetApp().GetGL11().glBindTexture( GL10.GL_TEXTURE_2D, idTex );
    GameApp.GetApp().GetGL11().glVertexPointer( 3, GL10.GL_FLOAT, 0, squareBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_VERTEX_ARRAY );
    GameApp.GetApp().GetGL11().glTexCoordPointer( 2, GL10.GL_FLOAT, 0, textcoordBuff );
    GameApp.GetApp().GetGL11().glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
    GameApp.GetApp().GetGL11().glColor4f( 1, 1, 1, 1 );
    GameApp.GetApp().GetGL11().glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
	
    GameApp.GetApp().GetGL11().glEnable( GL10.GL_CULL_FACE );
	GameApp.GetApp().GetGL11().glEnable( GL10.GL_DEPTH_TEST );
    GameApp.GetApp().GetGL11().glDepthMask( true );
    GameApp.GetApp().GetGL11().glDisable( GL10.GL_BLEND );
}

/**
 * Also turns blending on; nothing in this class turns it off again.
 */
public void SetBlendFunc( int s, int d )
{
	m_blendSrc = s;
	m_blendDst = d;
	m_bBlend = true;
}

/**
 * getIdentifier gives 0 when the name is not found; the id is stored even then, and only a
 * positive id is registered.
 */
public void setTexture( String name )
{
	Resources resources = GameApp.GetApp().GetContext().getResources();
	iResourceTexture0 = resources.getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
	if ( iResourceTexture0 > 0 )
		GameApp.GetApp().GetTexturesMgr().add(name, iResourceTexture0);
	else
		Log.v("!!!!! ERROR load texture error: ", ""+ name);
}

public void setTexturePressed( String name )
{
	Resources resources = GameApp.GetApp().GetContext().getResources();
	iResourceTexturePressed = resources.getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
	if ( iResourceTexturePressed > 0 )
		GameApp.GetApp().GetTexturesMgr().add(name, iResourceTexturePressed);
	else
			Log.v("RL", "!!!!! ERROR load texture error: " + name);
}

/**
 * The frame is added even if the lookup fails, leaving a resource id of 0; time is compared
 * against the summed frame time in drawQuad.
 */
public void AddFrame( String name, float time )
{
	BillboardFrame f = new BillboardFrame();
	f.texName = name;
	f.time = time;
	Resources resources = GameApp.GetApp().GetContext().getResources();
	f.iResourceTexId = resources.getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
	if ( f.iResourceTexId > 0 )
		GameApp.GetApp().GetTexturesMgr().add(name, f.iResourceTexId);
	else
		Log.v("!!!!! ERROR load texture error: ", ""+ name);	
	m_vBillboardFrames.add( f );
}

/**
 * A frame time of 0 means that under animation any positive frame time moves past this frame on
 * the next draw.
 */
public void AddFrame( String name, int m_blendSrc, int m_blendDst )
{
	BillboardFrame f = new BillboardFrame();
	f.texName = name;
	f.time = 0.0f; // still frame
    f.m_blendSrc = m_blendSrc;
    f.m_blendDst = m_blendDst;
	f.m_bBlend = true;
	Resources resources = GameApp.GetApp().GetContext().getResources();
	f.iResourceTexId = resources.getIdentifier(name, "drawable", GameApp.GetApp().GetContext().getPackageName());
	if ( f.iResourceTexId > 0 )
		GameApp.GetApp().GetTexturesMgr().add(name, f.iResourceTexId);
	else
		Log.v("!!!!! ERROR load texture error: ", ""+ name);	
	m_vBillboardFrames.add( f );
}

/**
 * Maps an x coordinate from the virtual width to the window width; both branches work out to iX
 * times window width over 480. With an 800-wide window, wx = -320 and wspx = 0.6, so 240 becomes
 * 400. With a 320-wide window, 240 becomes 160. An equal width returns iX unchanged.
 */
public float SetResolutionX( float iX )
{
	float	resX = m_fBaseWidth;
	// get difference between current screen and virtual one
	float	wx = resX - GameApp.GetApp().GetWindowWidth();
	// virtual screen is bigger than current one
	if ( wx > 0 )
	{
		float	wspx = GameApp.GetApp().GetWindowWidth()/resX;
		iX = iX * wspx;
	}
	else if ( wx < 0 )
	{
		float	wspx = resX/GameApp.GetApp().GetWindowWidth();
		iX = iX/wspx;
	}
	return iX;
}

/**
 * Same mapping for y against the 320 base height: with a 640-high window, 160 becomes 320.
 */
public float SetResolutionY( float iY )
{
	float	resY = m_fBaseHeight;
	// get difference between current screen and virtual one
	float	wy = resY - GameApp.GetApp().GetWindowHeight();
	// virtual screen is bigger than current one
	if ( wy > 0 )
	{
		float	wspy = GameApp.GetApp().GetWindowHeight()/resY;
		iY = iY * wspy;
	}
	else if ( wy < 0 )
	{
		float	wspy = resY/GameApp.GetApp().GetWindowHeight();
		iY = iY/wspy;
	}
	return iY;
}

/**
 * Resets the timer but not m_iCurFrame, so playback resumes from the current frame.
 */
public	void PlayAnim( boolean bSet )
{
	m_bEnableAnim = bSet;
	fLastTime = 0.0f;
}

public	void SetLoop( boolean bSet )
{
	m_bSetLoop = bSet;
}

/**
 * Created in the constructor; the drawQuad variants point GL at squareBuff and textcoordBuff.
 */
FloatBuffer		squareBuff;
FloatBuffer		textcoordBuff;
FloatBuffer		colorBuff;

public void onButtonClicked(Widget button) {
	
}

public void onCheckBoxClicked(CheckBox checkBox) {
	
}

public void onRadioButtonClicked(RadioButton radioButton) {
	
}

public void onSliderChanged(Slider slider) {
	
}

public void draw() {
    
}

/**
 * Looks up each frame's resource id by its stored name again and registers it with the texture
 * manager, logging when the name is not found.
 */
public void onResume()
{
	for (int i=0; i<m_vBillboardFrames.size(); i++) {
		BillboardFrame f = m_vBillboardFrames.get(i);
		Resources resources = GameApp.GetApp().GetContext().getResources();
		f.iResourceTexId = resources.getIdentifier(f.texName, "drawable", GameApp.GetApp().GetContext().getPackageName());
		if ( f.iResourceTexId > 0 ) {
			GameApp.GetApp().GetTexturesMgr().add(f.texName, f.iResourceTexId);
			Log.i(TAG,  "Widget onResume!!! id: " + f.iResourceTexId);
        }		
		else
			Log.v("!!!!! ERROR load texture error: ", ""+ f.texName);				
    }	
}

/**
 * Only stores the mesh; nothing in this class renders the list.
 */
public void addMeshToRender( CMagMeshObject pMesh )
{
    m_vMeshToRender.add( pMesh );    
}

/**
 * Allocates the vertex, texture-coordinate and colour buffers that the drawQuad variants need
 * before they can run.
 */
public Widget() 
{
	square = new float[] {
				0, 0, 0, 
                0, 0, 0, 
                0, 0, 0, 
                0, 0, 0,
			};
	squareBuff = OGLUtils.makeFloatBuffer( square );
    textcoord = new float[] {
				0, 0,
				1, 0, 
				0, 1, 
				1, 1
			};
	textcoordBuff = OGLUtils.makeFloatBuffer( textcoord );

	fcolor = new float[] {
			1, 1, 1, 1,
			1, 1, 1, 1,
			1, 1, 1, 1,
			1, 1, 1, 1
		};
	colorBuff = OGLUtils.makeFloatBuffer( fcolor );

}
}
