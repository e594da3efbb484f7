package SyvaRa.GameApp;

import SyvaRa.math.mat4;
import SyvaRa.math.vec3;

import javax.microedition.khronos.opengles.GL11;

/**
 * A viewpoint: where it stands and the point it looks at, with y up.
 */
public class Camera {
	vec3 m_vPosition = new vec3();
	vec3 m_vTarget = new vec3(0, 0, -1);
	vec3 m_vUp = new vec3(0, 1, 0);

	vec3 f = new vec3(), s = new vec3(), u = new vec3();
	mat4 m_mWorld = new mat4();
	mat4 m_mView = new mat4();

	public void SetPositionAndTarget(vec3 pos, vec3 target) {
		pos.CloneTo(m_vPosition);
		target.CloneTo(m_vTarget);
	}

	/**
	 * Looks from the position along dir.
	 */
	public void SetDirection(vec3 dir) {
		m_vPosition.Add(dir, m_vTarget);
	}

	/**
	 * Loads the view matrix: the inverse of the camera's own placement, whose columns are its
	 * right, up and backward axes.
	 */
	public void Apply(GL11 gl) {
		m_vTarget.Sub(m_vPosition, f);
		f.Normalize(f);
		f.Cross(m_vUp, s);
		s.Normalize(s);
		s.Cross(f, u);
		m_mWorld.Set(0, 0, s.x); m_mWorld.Set(1, 0, s.y); m_mWorld.Set(2, 0, s.z);
		m_mWorld.Set(0, 1, u.x); m_mWorld.Set(1, 1, u.y); m_mWorld.Set(2, 1, u.z);
		m_mWorld.Set(0, 2, -f.x); m_mWorld.Set(1, 2, -f.y); m_mWorld.Set(2, 2, -f.z);
		m_mWorld.SetTranslation(m_vPosition);
		m_mWorld.GetInverseMatrix(m_mView);
		gl.glLoadMatrixf(m_mView.m, 0);
	}
}
