/*
 * Tests MathUtils in both float form (vec3) and 16.16 fixed-point form (vec3x/vec4x, where X =
 * 65536 stands for 1.0). It covers ray–plane and ray–triangle hits, returned as a fraction of the
 * velocity, along with point-in-triangle, closest point on a segment, lerp, slerp, random floats
 * and clamp. A miss returns -1 in float form and -X in fixed form.
 */
package SyvaRa.math;

import static SyvaRa.math.MathUtils.*;
import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;

public class MathUtilsTest {
	static final float E = 1e-5f;
	static final long X = 65536L;

	static vec3 v(float x, float y, float z) { return new vec3(x, y, z); }

	/**
	 * The cast truncates: 0.2 becomes 13107.2 and then 13107.
	 */
	static vec3x vx(double x, double y, double z) {
		return new vec3x((long) (x * X), (long) (y * X), (long) (z * X));
	}

	static void eq(float x, float y, float z, vec3 a) {
		assertEquals(x, a.x, E); assertEquals(y, a.y, E); assertEquals(z, a.z, E);
	}

	static quat q(float x, float y, float z, float w) {
		quat r = new quat(); r.x = x; r.y = y; r.z = z; r.w = w; return r;
	}

	@Test
	public void rayHitsPlaneAtFractionOfVelocity() {
		// Starting at y=2 and moving by -4, the ray reaches y=0 at half the velocity, so t = 0.5,
		// which is 32768 = X/2 in fixed point.
		assertEquals(0.5f, RayIntersectPlane(v(0, 2, 0), v(0, -4, 0), v(0, 1, 0), v(0, 0, 0), false), E);
		assertEquals(32768L, RayIntersectPlane(vx(0, 2, 0), vx(0, -4, 0), vx(0, 1, 0), vx(0, 0, 0), false));
	}

	@Test
	public void rayPlaneNoHitWhenAwayBehindOrOutOfReach() {
		vec3 n = v(0, 1, 0), p = v(0, 0, 0);
		vec3x nx = vx(0, 1, 0), px = vx(0, 0, 0);
		// From behind: only a bidirectional ray counts.
		assertEquals(-1f, RayIntersectPlane(v(0, -2, 0), v(0, 4, 0), n, p, false), 0);
		assertEquals(0.5f, RayIntersectPlane(v(0, -2, 0), v(0, 4, 0), n, p, true), E);
		assertEquals(-X, RayIntersectPlane(vx(0, -2, 0), vx(0, 4, 0), nx, px, false));
		assertEquals(X / 2, RayIntersectPlane(vx(0, -2, 0), vx(0, 4, 0), nx, px, true));
		// Moving away, even bidirectional (t < 0), and too short to reach (t > 1).
		assertEquals(-1f, RayIntersectPlane(v(0, 2, 0), v(0, 4, 0), n, p, true), 0);
		assertEquals(-1f, RayIntersectPlane(v(0, 2, 0), v(0, -1, 0), n, p, false), 0);
		assertEquals(-X, RayIntersectPlane(vx(0, 2, 0), vx(0, 4, 0), nx, px, true));
		assertEquals(-X, RayIntersectPlane(vx(0, 2, 0), vx(0, -1, 0), nx, px, false));
	}

	@Test
	public void rayHitsTriangleOnlyInside() {
		vec3 a = v(0, 0, 0), b = v(1, 0, 0), c = v(0, 1, 0), n = v(0, 0, 1);
		// (.2,.2) lies inside the triangle x+y ≤ 1 and is hit at t = 0.5. (.8,.8) lies past the
		// hypotenuse, and the third ray moves away from the triangle.
		assertEquals(0.5f, RayIntersectTriangle(v(.2f, .2f, 2), v(0, 0, -4), a, b, c, n, false), E);
		assertEquals(-1f, RayIntersectTriangle(v(.8f, .8f, 2), v(0, 0, -4), a, b, c, n, false), 0);
		assertEquals(-1f, RayIntersectTriangle(v(.2f, .2f, 2), v(0, 0, 4), a, b, c, n, false), 0);
	}

	@Test
	public void fixedRayHitsTriangleOnlyInsideForBothWindings() {
		vec3x a = vx(0, 0, 0), b = vx(1, 0, 0), c = vx(0, 1, 0), n = vx(0, 0, 1), vel = vx(0, 0, -4);
		// Swapping b and c reverses the winding while the normal stays the same.
		for (vec3x[] t : new vec3x[][] { { b, c }, { c, b } }) {
			assertEquals(X / 2, RayIntersectTriangle(vx(.2, .2, 2), vel, a, t[0], t[1], n, false));
			assertEquals(-X, RayIntersectTriangle(vx(.8, .8, 2), vel, a, t[0], t[1], n, false));
		}
		assertEquals(-X, RayIntersectTriangle(vx(.2, .2, 2), vx(0, 0, 4), a, b, c, n, false));
	}

	/**
	 * Returns the five variants, which must all agree: float without and with a plane vec4, and
	 * fixed without a normal, with an up normal and with a down normal.
	 */
	static int[] allForms(double x, double y, double z, vec3 a, vec3 b, vec3 c) {
		vec3x ax = new vec3x(a), bx = new vec3x(b), cx = new vec3x(c), px = vx(x, y, z);
		vec4x up = new vec4x(), down = new vec4x();
		up.z = X; down.z = -X;
		vec3 p = v((float) x, (float) y, (float) z);
		return new int[] { pointTriangleInside(p, a, b, c), pointTriangleInside(p, a, b, c, new vec4(0, 0, 1, 0)),
				pointTriangleInsidex(px, ax, bx, cx), pointTriangleInsidex(px, ax, bx, cx, up),
				pointTriangleInsidex(px, ax, bx, cx, down) };
	}

	@Test
	public void pointTriangleInsideAllForms() {
		vec3 a = v(0, 0, 0), b = v(1, 0, 0), c = v(0, 1, 0);
		// A point 5 above the triangle's plane still counts as inside.
		for (int r : allForms(.2, .2, 5, a, b, c)) assertEquals(1, r);
		for (int r : allForms(2, 2, 0, a, b, c)) assertEquals(0, r);
	}

	@Test
	public void pointTriangleInsideEdgesEachRejectBothDetSignsAndDegenerate() {
		vec3 a = v(0, 0, 0), b = v(1, 0, 0), c = v(0, 1, 0);
		// {x, y, expected}: vertex and edge count as inside; then weight of b < 0, of c < 0, sum > 1.
		double[][] cases = { { 1, 0, 1 }, { .5, .5, 1 }, { -.1, .2, 0 }, { .2, -.1, 0 }, { .6, .6, 0 } };
		for (double[] k : cases)
			for (int r : allForms(k[0], k[1], 0, a, b, c)) assertEquals(k[0] + "," + k[1], (int) k[2], r);
		// Repeating a gives a zero-area triangle, and every form returns 0 even for the point at
		// that vertex.
		for (int r : allForms(0, 0, 0, a, a, c)) assertEquals(0, r);
	}

	@Test
	public void closestPointInsideSegment() {
		vec3 r = new vec3();
		// (1,3) projects onto the segment at x=1, which lies strictly between the ends.
		assertEquals(CLOSEST_AB, ClosestPointToLineSegment(v(0, 0, 0), v(4, 0, 0), v(1, 3, 0), r));
		eq(1, 0, 0, r);
	}

	@Test
	public void closestPointClampsToEndsAndZeroLengthSegment() {
		vec3 a = v(1, 1, 0), b = v(3, 1, 0), r = new vec3();
		// (0,5) projects before a, and (4,-2) projects past b. A zero-length segment reports
		// CLOSEST_A.
		assertEquals(CLOSEST_A, ClosestPointToLineSegment(a, b, v(0, 5, 0), r));
		eq(1, 1, 0, r);
		assertEquals(CLOSEST_B, ClosestPointToLineSegment(a, b, v(4, -2, 0), r));
		eq(3, 1, 0, r);
		assertEquals(CLOSEST_A, ClosestPointToLineSegment(a, a, v(4, -2, 0), r));
		eq(1, 1, 0, r);
	}

	@Test
	public void lerpAndSlerpInterpolate() {
		// 2 + (6-2)·0.25 = 3.
		assertEquals(3f, lerp(2f, 6f, .25f), E);
		vec3 r = new vec3();
		lerp(v(0, 2, 4), v(4, 6, 0), .25f, r);
		eq(1, 3, 3, r);
		float s = (float) Math.sqrt(.5);
		// Halfway from the identity to 90 degrees about z is 45 degrees about z: z = sin(π/8) and
		// w = cos(π/8).
		quat h = slerp(q(0, 0, 0, 1), q(0, 0, s, s), .5f, new quat());
		assertEquals(Math.sin(Math.PI / 8), h.z, E);
		assertEquals(Math.cos(Math.PI / 8), h.w, E);
	}

	@Test
	public void slerpTakesShortArcAndHandlesNearIdentical() {
		float s = (float) Math.sqrt(.5);
		// q(-s,0,0,-s) is the negation of a 90-degree turn about x. Taking the short arc gives 45
		// degrees about x with a positive w.
		quat h = slerp(q(0, 0, 0, 1), q(-s, 0, 0, -s), .5f, new quat());
		assertEquals(Math.sin(Math.PI / 8), h.x, E);
		assertEquals(Math.cos(Math.PI / 8), h.w, E);
		// c == -1: linear weights (no 0/0 from sin) and the flip keep the identity.
		h = slerp(q(0, 0, 0, 1), q(0, 0, 0, -1), .3f, new quat());
		assertEquals(1f, h.w, E);
	}

	@Test
	public void randomCallsInARowDiffer() {
		HashSet<Float> seen = new HashSet<Float>();
		// Twenty calls must give twenty different values, so a single repeat fails the test.
		for (int i = 0; i < 20; i++) seen.add(getRandomFloat());
		assertEquals(20, seen.size());
	}

	@Test
	public void clampLimitsBothSides() {
		// The argument order is value, low, high.
		assertEquals(2f, clamp(5f, 0f, 2f), 0f);
		assertEquals(0f, clamp(-1f, 0f, 2f), 0f);
		assertEquals(1.5f, clamp(1.5f, 0f, 2f), 0f);
	}
}
