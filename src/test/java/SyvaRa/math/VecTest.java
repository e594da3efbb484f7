/*
 * Checks vec3 float operations and vec3x fixed-point operations, where 65536 stands for 1.0. The
 * fixed-point checks cover cross product, length, normalisation and division, and include a
 * large-length case and a cross product written into its own input.
 */
package SyvaRa.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VecTest {
	static final long X = 65536L;

	@Test
	public void floatVectorOps() {
		vec3 r = new vec3();
		new vec3(1, 0, 0).Cross(new vec3(0, 1, 0), r);
		assertEquals(1f, r.z, 0); assertEquals(0f, r.x, 0); assertEquals(0f, r.y, 0);
		vec3 a = new vec3(3, 4, 0);
		assertEquals(5f, a.Length(), 1e-6f);
		a.Normalize(r);
		assertEquals(.6f, r.x, 1e-6f); assertEquals(.8f, r.y, 1e-6f);
		a.Div(2f, r);
		assertEquals(1.5f, r.x, 0); assertEquals(2f, r.y, 0);
	}

	@Test
	public void fixedVectorOps() {
		vec3x a = new vec3x(3 * X, 4 * X, 0);
		assertEquals(50 * X, new vec3x(30 * X, 40 * X, 0).Length()); // needs all 8 Newton steps
		// (114,152) is 38·(3,4), so its length is 190. The check allows a tolerance of 2.
		assertEquals(190, new vec3x(114 * X, 152 * X, 0).Length() / (float) X, 2); // past 181
		vec3x r = new vec3x();
		a.Normalize(r);
		// 0.6·65536 = 39321.6 and 0.8·65536 = 52428.8, and both are allowed a tolerance of 2.
		assertEquals(39322, r.x, 2); assertEquals(52429, r.y, 2); assertEquals(0, r.z);
		// The divisor is itself fixed-point, so dividing by 2·X halves each component: 3X becomes
		// 3X/2.
		a.Div(2 * X, r);
		assertEquals(3 * X / 2, r.x); assertEquals(2 * X, r.y);
		// Cross may write into its own input.
		vec3x c = new vec3x(X, 0, 0);
		c.Cross(new vec3x(0, X, 0), c);
		assertEquals(0, c.x); assertEquals(0, c.y); assertEquals(X, c.z);
	}
}
