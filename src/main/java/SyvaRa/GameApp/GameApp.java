package SyvaRa.GameApp;

import SyvaRa.GUI.Image;
import SyvaRa.GUI.Label;
import SyvaRa.GUI.Widget;
import SyvaRa.GUI.Widget.MouseButton;
import SyvaRa.GameSDK.CBaseHover;
import SyvaRa.math.vec3;
import SyvaRa.scene.CLevel;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.CSkyBoxMesh;
import SyvaRa.scene.Sprite;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The engine core, one instance: it loads levels, runs a frame of the level and its objects,
 * draws the scene, the sprites and the widgets, and hands them the input.
 */
public class GameApp {
	private static GameApp m_App = null;

	Context m_Context;
	CSettings m_Settings;
	TexturesMgr m_TexturesMgr = new TexturesMgr();
	GL11 m_GL = null;
	int m_iWidth, m_iHeight;
	float m_fFrameTime = 0;
	long m_lLastFrame = 0;
	boolean m_bGamePaused = false;
	float[] m_vColorEnv = { 0, 0, 0, 1 };
	Camera m_ActiveCamera = null;
	CLevel m_Level = null;
	String m_sNextLevel = null;
	Vector<CMagMeshObject> m_vObjects = new Vector<CMagMeshObject>();
	int m_iFrames = 0;
	float m_fFPSTime = 0;

	/**
	 * Read from while a level loads, and closed after its OnActivateLevel calls.
	 */
	public DataInputStream m_DataStream = null;
	public CSkyBoxMesh m_SkyBoxMesh = null;
	public int m_iCountryCode = 0;
	public boolean m_bEnableLogo = true;
	/**
	 * The last accelerometer reading across the landscape screen, which steering by tilt reads.
	 */
	public float m_fAccelY;
	public Vector<Widget> m_vWidgets = new Vector<Widget>();
	public Vector<Sprite> m_vSprites = new Vector<Sprite>();
	public Image m_Background = null;
	public Label m_FPSLabel;

	public GameApp(Context ctx) {
		m_App = this;
		m_Context = ctx;
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals(Locale.CHINESE.getLanguage()))
			m_iCountryCode = 1;
		else if (lang.equals(Locale.KOREAN.getLanguage()))
			m_iCountryCode = 2;
		m_Settings = new CSettings();
		m_FPSLabel = new Label(4, 4, 10, 10, "");
	}

	public static GameApp GetApp() {
		return m_App;
	}

	public static Context GetContext() {
		return m_App.m_Context;
	}

	public static TexturesMgr GetTexturesMgr() {
		return m_App.m_TexturesMgr;
	}

	public static AudioManager2 GetAudioManager() {
		return AudioManager2.getInstance(m_App.m_Context, 0);
	}

	public CSettings GetSettings() {
		return m_Settings;
	}

	public GL11 GetGL11() {
		return m_GL;
	}

	public int GetWindowWidth() {
		return m_iWidth;
	}

	public int GetWindowHeight() {
		return m_iHeight;
	}

	/**
	 * Seconds since the last frame.
	 */
	public float GetFrameTime() {
		return m_fFrameTime;
	}

	public void AddWidget(Widget w) {
		m_vWidgets.add(w);
	}

	public void AddSprite(Sprite s) {
		m_vSprites.add(s);
	}

	public void CreateObject(CMagMeshObject obj) {
		m_vObjects.add(obj);
	}

	public void GetMeshsList(Vector<CMagMeshObject> list) {
		list.addAll(m_vObjects);
	}

	public CLevel GetActivateLevel() {
		return m_Level;
	}

	/**
	 * The player's hover is the one with object id 0; the menu has none.
	 */
	public CBaseHover GetHoverVehicle() {
		for (int i = 0; i < m_vObjects.size(); i++) {
			if (m_vObjects.get(i) instanceof CBaseHover && m_vObjects.get(i).GetObjectID() == 0)
				return (CBaseHover) m_vObjects.get(i);
		}
		return null;
	}

	public void SetActiveCamera(Camera cam) {
		m_ActiveCamera = cam;
	}

	/**
	 * The colour of the air: the screen is cleared to it and the fog fades to it.
	 */
	public void SetColorEnvironment(float r, float g, float b, float a) {
		m_vColorEnv = new float[] { r, g, b, a };
	}

	public void SetGamePaused(boolean bSet) {
		m_bGamePaused = bSet;
	}

	public void SetLevelBackground(String name) {
		m_Background = new Image(0, 0, m_iWidth, m_iHeight, name);
		m_Background.setName(name);
		m_Background.AddFrame(name, 0);
	}

	/**
	 * Takes effect at the start of the next frame, so it may be called from the level's own
	 * handlers.
	 */
	public void LoadLevel(String path) {
		m_sNextLevel = path;
	}

	public static String ReadString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		return new String(b);
	}

	/**
	 * A level file names its level class, then its objects (class, mesh file or "", object id,
	 * position with z negated as in the meshes); what follows, the track, is read by the level
	 * while it activates.
	 */
	void DoLoadLevel(String path) {
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnDestroy();
		m_vObjects.clear();
		m_vWidgets.clear();
		m_vSprites.clear();
		m_Level = null;
		m_SkyBoxMesh = null;
		m_ActiveCamera = null;
		try {
			m_DataStream = new DataInputStream(new BufferedInputStream(m_Context.getAssets().open(path)));
			String levelClass = ReadString(m_DataStream);
			CLevel level = (CLevel) NewInstance(levelClass);
			level.SetFilePath(path);
			level.SetClassName(levelClass);
			int count = m_DataStream.readInt();
			for (int i = 0; i < count; i++) {
				CMagMeshObject obj = (CMagMeshObject) NewInstance(ReadString(m_DataStream));
				String mesh = ReadString(m_DataStream);
				obj.SetObjectID(m_DataStream.readInt());
				obj.SetPosition(new vec3(m_DataStream.readFloat(), m_DataStream.readFloat(), -m_DataStream.readFloat()));
				if (mesh.length() > 0)
					obj.LoadMesh(mesh);
				m_vObjects.add(obj);
			}
			m_Level = level;
			level.OnActivate();
			for (int i = 0; i < m_vObjects.size(); i++)
				m_vObjects.get(i).OnActivate();
			level.OnActivateLevel();
			for (int i = 0; i < m_vObjects.size(); i++)
				m_vObjects.get(i).OnActivateLevel();
			m_DataStream.close();
		} catch (Exception e) {
			throw new RuntimeException("LoadLevel " + path, e);
		} finally {
			m_DataStream = null;
		}
	}

	static Object NewInstance(String className) throws Exception {
		Constructor<?> c = Class.forName(className).getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	/**
	 * One frame: a pending level is loaded, then the level and its objects are updated unless
	 * the game is paused, then everything is drawn.
	 */
	public void Frame(GL11 gl, int width, int height) {
		if (gl != m_GL || width != m_iWidth || height != m_iHeight) {
			m_GL = gl;
			m_iWidth = width;
			m_iHeight = height;
			gl.glViewport(0, 0, width, height);
		}
		long now = SystemClock.uptimeMillis();
		m_fFrameTime = m_lLastFrame == 0 ? 0 : (now - m_lLastFrame) / 1000.0f;
		m_lLastFrame = now;
		if (m_sNextLevel != null) {
			String path = m_sNextLevel;
			m_sNextLevel = null;
			DoLoadLevel(path);
			// the loading does not count as game time
			m_lLastFrame = SystemClock.uptimeMillis();
		}
		if (!m_bGamePaused && m_Level != null) {
			m_Level.OnUpdate(m_fFrameTime);
			for (int i = 0; i < m_vObjects.size(); i++)
				m_vObjects.get(i).OnUpdate(m_fFrameTime);
		}
		Render();
	}

	void Render() {
		m_GL.glClearColor(m_vColorEnv[0], m_vColorEnv[1], m_vColorEnv[2], m_vColorEnv[3]);
		m_GL.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		SwitchToOrtho2D();
		if (m_Background != null)
			m_Background.draw();
		SwitchBackToPerspevtive();
		m_GL.glEnable(GL10.GL_FOG);
		m_GL.glFogfv(GL10.GL_FOG_COLOR, m_vColorEnv, 0);
		if (m_SkyBoxMesh != null)
			m_SkyBoxMesh.OnRender(m_fFrameTime);
		for (int i = 0; i < m_vObjects.size(); i++) {
			if (m_vObjects.get(i).IsRenderingEnabled())
				m_vObjects.get(i).OnRender(m_fFrameTime);
		}
		m_GL.glDisable(GL10.GL_FOG);
		SwitchToOrtho2D();
		for (int i = 0; i < m_vSprites.size(); i++)
			m_vSprites.get(i).draw();
		for (int i = 0; i < m_vWidgets.size(); i++) {
			if (m_vWidgets.get(i).isVisible())
				m_vWidgets.get(i).draw();
		}
		m_iFrames++;
		m_fFPSTime += m_fFrameTime;
		if (m_fFPSTime >= 1.0f) {
			m_FPSLabel.setText("FPS: " + Math.round(m_iFrames / m_fFPSTime));
			m_iFrames = 0;
			m_fFPSTime = 0;
		}
		if (m_Settings.m_ShowFPS)
			m_FPSLabel.draw();
	}

	/**
	 * Pixels with y down, for widgets and sprites.
	 */
	public void SwitchToOrtho2D() {
		m_GL.glMatrixMode(GL10.GL_PROJECTION);
		m_GL.glLoadIdentity();
		m_GL.glOrthof(0, m_iWidth, m_iHeight, 0, -1, 1);
		m_GL.glMatrixMode(GL10.GL_MODELVIEW);
		m_GL.glLoadIdentity();
		m_GL.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * The 3D view: a 60 degree perspective and the active camera.
	 */
	public void SwitchBackToPerspevtive() {
		float near = 1.0f, far = 5000.0f;
		float top = near * (float) Math.tan(Math.toRadians(30));
		float right = top * m_iWidth / m_iHeight;
		m_GL.glMatrixMode(GL10.GL_PROJECTION);
		m_GL.glLoadIdentity();
		m_GL.glFrustumf(-right, right, -top, top, near, far);
		m_GL.glMatrixMode(GL10.GL_MODELVIEW);
		m_GL.glLoadIdentity();
		if (m_ActiveCamera != null)
			m_ActiveCamera.Apply(m_GL);
		m_GL.glEnable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * action: 0 down, 1 up, 2 move. Objects get it as a MotionEvent, widgets as mouse calls.
	 */
	public void OnTouch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnTouch(ev);
		ev.recycle();
		Widget[] widgets = m_vWidgets.toArray(new Widget[0]);
		for (Widget w : widgets) {
			if (action == 0)
				w.onMouseButton((int) x, (int) y, MouseButton.MOUSE_DOWN, true);
			else if (action == 1)
				w.onMouseButton((int) x, (int) y, MouseButton.MOUSE_UP, false);
			else
				w.onMouseMove((int) x, (int) y);
		}
	}

	public void OnSensor(float x, float y, float z) {
		m_fAccelY = y;
	}

	public void OnKeyDown(int keyCode, KeyEvent event) {
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).onKeyDown(keyCode, event);
	}

	public void OnBackPressed() {
		Widget[] widgets = m_vWidgets.toArray(new Widget[0]);
		for (Widget w : widgets)
			w.onBackPressed();
	}

	public void OnPause() {
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnPause();
	}

	/**
	 * The time away does not count as a frame.
	 */
	public void OnResume() {
		m_lLastFrame = 0;
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnResume();
	}
}
