/*
 * Tests mat4 against rotations built from quaternions. It covers composition through Mul, rotation
 * from three angles, the z-mirrored rotation, inversion, and quat.SetFromMatrix on every branch of
 * the trace test.
 */
package SyvaRa.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Mat4Test {
	static final float E = 1e-5f;

	/**
	 * Builds a unit quaternion for deg degrees about the normalised axis: the sine of the
	 * half-angle goes on x, y and z, and the cosine on w. For example, aa(0,0,1,90) gives z = w =
	 * √0.5.
	 */
	static quat aa(float x, float y, float z, double deg) {
		double l = Math.sqrt(x * x + y * y + z * z), s = Math.sin(Math.toRadians(deg) / 2) / l;
		quat q = new quat();
		q.x = (float) (x * s); q.y = (float) (y * s); q.z = (float) (z * s);
		q.w = (float) Math.cos(Math.toRadians(deg) / 2);
		return q;
	}

	static mat4 rot(quat q) { mat4 m = new mat4(); m.SetRotation(q); return m; }

	static mat4 mul(mat4 a, mat4 b) { mat4 r = new mat4(); a.Mul(b, r); return r; }

	static void eq(mat4 a, mat4 b) {
		for (int i = 0; i < 16; i++) assertEquals("m[" + i + "]", a.m[i], b.m[i], E);
	}

	static void eq(float x, float y, float z, vec3 a) {
		assertEquals(x, a.x, E); assertEquals(y, a.y, E); assertEquals(z, a.z, E);
	}

	@Test
	public void mulComposesRightToLeftAndTransformsPoints() {
		mat4 t = new mat4(), r = rot(aa(0, 0, 1, 90));
		t.SetTranslation(new vec3(1, 2, 3));
		vec3 p = new vec3(1, 0, 0);
		// mul(t, r) applies r first: (1,0,0) turns 90 degrees about z to (0,1,0), and adding
		// (1,2,3) gives (1,3,3).
		mul(t, r).Mul(p, p);
		eq(1, 3, 3, p);
		p = new vec3(1, 0, 0);
		// r·t translates first, giving (2,2,3), and then rotates that to (-2,2,3).
		r.Mul(t, t); // result written into an operand
		t.Mul(p, p);
		eq(-2, 2, 3, p);
	}

	@Test
	public void anglesRotateXThenYThenZLikeQuats() {
		mat4 a = new mat4();
		a.SetTranslation(new vec3(4, 5, 6));
		a.SetRotation(new vec3(.3f, .5f, .7f));
		double d = 180 / Math.PI;
		// The expected matrix is Rz·Ry·Rx, so the x angle acts first. d turns the radian angles
		// into the degrees that aa takes.
		mat4 want = mul(mul(rot(aa(0, 0, 1, .7 * d)), rot(aa(0, 1, 0, .5 * d))), rot(aa(1, 0, 0, .3 * d)));
		want.SetTranslation(new vec3(4, 5, 6));
		eq(want, a);
	}

	@Test
	public void rotation3DMIsRotationMirroredInZ() {
		quat q = aa(1, 2, 3, 50);
		mat4 mirror = new mat4(), got = new mat4();
		mirror.SetScale(new vec3(1, 1, -1));
		got.SetRotation3DM(q);
		eq(mul(mul(mirror, rot(q)), mirror), got);
	}

	@Test
	public void inverseUndoesRotationScaleAndTranslation() {
		mat4 m = new mat4(), inv = new mat4();
		m.SetRotation(new vec3(.3f, .5f, .7f));
		m.Scale(new vec3(2, 3, 4));
		m.SetTranslation(new vec3(1, 2, 3));
		m.GetInverseMatrix(inv);
		// A fresh mat4 serves as the identity that inv·m must equal.
		eq(new mat4(), mul(inv, m));
	}

	@Test
	public void quatFromMatrixRoundTripsInEveryBranch() {
		// trace > 0, then trace < 0 with the x, y and z diagonal entry largest.
		quat[] qs = { aa(1, 2, 3, 60), aa(1, .3f, .2f, 160), aa(.3f, 1, .2f, 160), aa(.2f, .3f, 1, 160) };
		for (quat q : qs) {
			quat r = new quat();
			r.SetFromMatrix(rot(q));
			// q and -q are the same rotation, so the absolute value of the dot product is compared
			// with 1 and the sign can differ.
			assertEquals(1f, Math.abs(q.x * r.x + q.y * r.y + q.z * r.z + q.w * r.w), E);
		}
	}
}
