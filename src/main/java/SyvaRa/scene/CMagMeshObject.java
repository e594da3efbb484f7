package SyvaRa.scene;

import SyvaRa.Base.INode3D;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.mat4;

import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL11;

/**
 * A scene object: a node with an optional static mesh, created from a level file or by
 * CreateObject, and driven by the engine through the On... calls.
 */
public class CMagMeshObject extends INode3D {
	private static final String TAG = "CMagMeshObject";

	public CMeshStatic m_pMeshStatic = null;
	int m_iObjectID = 0;
	/**
	 * Whether the scene pass draws the object; render() itself only asks m_bVisible.
	 */
	boolean m_bRendering = true;
	boolean m_bVisible = true;
	mat4 m_mWorld = new mat4();

	public void LoadMesh(String file) {
		m_pMeshStatic = new CMeshStatic();
		try {
			m_pMeshStatic.Load(file);
		} catch (IOException e) {
			Log.e(TAG, "LoadMesh " + file, e);
		}
	}

	public CMeshStatic GetStaticMesh() {
		return m_pMeshStatic;
	}

	public int GetObjectID() {
		return m_iObjectID;
	}

	public void SetObjectID(int id) {
		m_iObjectID = id;
	}

	public void EnableRendering(boolean bSet) {
		m_bRendering = bSet;
	}

	public boolean IsRenderingEnabled() {
		return m_bRendering;
	}

	public void setVisible(boolean visible) {
		m_bVisible = visible;
	}

	/**
	 * Draws the mesh where the node stands, in the current 3D view.
	 */
	public void render() {
		if (!m_bVisible || m_pMeshStatic == null)
			return;
		GetTotalTransformMatrix(m_mWorld);
		m_mWorld.Mul(GetOffsetMatrix(), m_mWorld);
		GL11 gl = GameApp.GetApp().GetGL11();
		gl.glPushMatrix();
		gl.glMultMatrixf(m_mWorld.m, 0);
		m_pMeshStatic.RenderGL11();
		gl.glPopMatrix();
	}

	@Override
	public void Render() {
		render();
	}

	@Override
	public void Update() {
	}

	@Override
	public void ComputeMyAABB() {
	}

	public void OnActivate() {
	}

	public void OnActivateLevel() {
	}

	public void OnUpdate(float dt) {
	}

	public void OnRender(float dt) {
		render();
	}

	public void OnPause() {
	}

	public void OnResume() {
	}

	public void OnDestroy() {
	}

	public void OnTouch(MotionEvent event) {
	}
}
