/*
 * Exercises INode3D through N, a minimal subclass that counts its Render and Update calls. Points
 * are pushed through the resulting matrices and the outcomes are checked. The tests cover parent
 * and child totals and their inverse, reparenting and removal, a recursive walk over three levels,
 * and how the offset matrix is composed and rebuilt.
 */
package SyvaRa.Base;

import static org.junit.Assert.assertEquals;

import SyvaRa.math.mat4;
import SyvaRa.math.quat;
import SyvaRa.math.vec3;
import org.junit.Test;

public class INode3DTest {
	static final float E = 1e-5f;

	static class N extends INode3D {
		int renders, updates;
		public void Render() { renders++; }
		public void Update() { updates++; }
		public void ComputeMyAABB() {}
	}

	static N node(float x, float y, float z) { N n = new N(); n.SetPosition(new vec3(x, y, z)); return n; }

	/**
	 * w and the axis share sqrt(0.5), which is cos and sin of 45 degrees, so about(0, 0, 1) turns
	 * x onto y.
	 */
	static quat about(float x, float y, float z) { // 90 deg about a unit axis
		quat q = new quat(); float s = (float) Math.sqrt(.5);
		q.x = x * s; q.y = y * s; q.z = z * s; q.w = s; return q;
	}

	/**
	 * Transforms the point in place, with translation, and compares each coordinate within E.
	 */
	static void eq(mat4 m, float px, float py, float pz, float x, float y, float z) {
		vec3 p = new vec3(px, py, pz);
		m.Mul(p, p);
		assertEquals(x, p.x, E); assertEquals(y, p.y, E); assertEquals(z, p.z, E);
	}

	static mat4 total(INode3D n) { mat4 m = new mat4(); n.GetTotalTransformMatrix(m); return m; }

	@Test
	public void childTotalIsParentTimesChildAndInverts() {
		N p = node(1, 0, 0), c = node(0, 2, 0);
		p.SetRotation(about(0, 0, 1));
		c.SetParent(p);
		assertEquals(0, p.GetChildIndex(c));
		p.UpdateTotalTransform();
		// (1,0,0) plus the child's (0,2,0) gives (1,2,0); the parent's turn about z makes
		// (-2,1,0), and its (1,0,0) gives (-1,1,0).
		eq(total(c), 1, 0, 0, -1, 1, 0);
		mat4 inv = new mat4();
		c.GetTotalTransformInvMatrix(inv);
		eq(inv, -1, 1, 0, 1, 0, 0);
	}

	@Test
	public void reparentedChildFollowsOnlyItsNewParent() {
		N p1 = node(1, 0, 0), p2 = node(5, 0, 0), c = node(0, 2, 0);
		p1.AddNewChild(c);
		// SetParent takes c away from p1 as well, as the next two asserts show.
		c.SetParent(p2);
		assertEquals(-1, p1.GetChildIndex(c));
		assertEquals(0, p2.GetChildIndex(c));
		p1.UpdateTotalTransform(); p2.UpdateTotalTransform();
		// The origin lands on p2's (5,0,0) plus the child's own (0,2,0).
		eq(total(c), 0, 0, 0, 5, 2, 0);
		p1.AddNewChild(c); // moves it back
		p2.RemoveChild(c); // not its child any more: no effect
		assertEquals(0, p2.GetChildrenNum());
		assertEquals(0, p1.GetChildIndex(c));
		// No update call comes between, yet the total already follows p1 again.
		eq(total(c), 0, 0, 0, 1, 2, 0);
		p1.RemoveChild(c);
		assertEquals(0, p1.GetChildrenNum());
		// Once removed, the child stands alone at its own position.
		eq(total(c), 0, 0, 0, 0, 2, 0);
		p1.AddNewChild(c);
		p1.RemoveAllChildren();
		eq(total(c), 0, 0, 0, 0, 2, 0);
	}

	@Test
	public void hierarchicalRenderAndUpdateReachEveryDepthOnce() {
		N a = new N(), b = new N(), c = new N();
		a.AddNewChild(b);
		b.AddNewChild(c);
		a.RenderHierarchical(null);
		a.UpdateHierarchical();
		for (N n : new N[] { a, b, c }) {
			assertEquals(1, n.renders);
			assertEquals(1, n.updates);
		}
	}

	@Test
	public void offsetIsTranslateRotateScaleAndRebuildsOnlyWhenDirty() {
		N n = new N();
		n.SetPositionOffset(new vec3(1, 2, 3));
		n.SetRotationOffset(about(0, 0, 1));
		n.SetScaleOffset(new vec3(2, 3, 4));
		// (1,1,1) scales to (2,3,4), turns about z to (-3,2,4), and shifts by (1,2,3) to (-2,4,7).
		eq(n.GetOffsetMatrix(), 1, 1, 1, -2, 4, 7);
		// GetOffsetMatrix has just rebuilt the matrix, so nothing is left to rebuild.
		assertEquals(false, n.UpdateOffset());
		n.SetScaleOffset(new vec3(1, 1, 1));
		eq(n.GetOffsetMatrix(), 1, 1, 1, 0, 3, 4); // scale replaced, not accumulated
		mat4 rx = new mat4();
		rx.SetRotation(about(1, 0, 0));
		n.SetRotationOffset(rx);
		// A mat4 form of the rotation turns (0,1,0) about x onto (0,0,1), which the offset shifts
		// to (1,2,4).
		eq(n.GetOffsetMatrix(), 0, 1, 0, 1, 2, 4);
	}
}
