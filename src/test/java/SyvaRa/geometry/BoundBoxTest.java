/*
 * Tests BoundBox in several ways: building from a point list, expanding by points and by boxes,
 * overlap through inside(), point containment, and enclosing a box moved by a mat4. It also checks
 * how empty, inverted and freshly initialised boxes behave. The helpers box and eq both take six
 * floats, the min corner and then the max corner.
 */
package SyvaRa.geometry;

import static org.junit.Assert.*;

import SyvaRa.math.mat4;
import SyvaRa.math.quat;
import SyvaRa.math.vec3;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class BoundBoxTest {
	static final float E = 1e-5f;

	static vec3 v(float x, float y, float z) { return new vec3(x, y, z); }

	static BoundBox box(float... c) {
		BoundBox b = new BoundBox(); b.set(v(c[0], c[1], c[2]), v(c[3], c[4], c[5])); return b;
	}

	static void eq(BoundBox b, float... c) {
		float[] got = { b.min.x, b.min.y, b.min.z, b.max.x, b.max.y, b.max.z };
		for (int i = 0; i < 6; i++) assertEquals("" + i, c[i], got[i], E);
	}

	@Test
	public void setExpandOverlapAndContainPoints() {
		BoundBox b = new BoundBox();
		b.set(new Vector<>(Arrays.asList(v(1, 2, 3), v(-1, 0, 5), v(0, 4, -2))));
		assertTrue(b.valid);
		eq(b, -1, 0, -2, 1, 4, 5);
		b.expand(v(3, 0, 0));
		b.expand(box(0, -1, 0, 1, 1, 6));
		eq(b, -1, -1, -2, 3, 4, 6);
		// Boxes that share only the corner (3,4,6) count as overlapping, while the gap of 0.1 on x
		// in the next case does not.
		assertEquals(1, b.inside(box(3, 4, 6, 7, 7, 7))); // touching corner
		assertEquals(0, b.inside(box(3.1f, 0, 0, 7, 7, 7)));
		assertTrue(b.PointInAABB(v(3, 4, 6), false, false, false));
		assertFalse(b.PointInAABB(v(2, 9, 0), false, false, false));
		// With all three flags set, a point lying outside on every axis still passes.
		assertTrue(b.PointInAABB(v(9, 9, 9), true, true, true));
	}

	@Test
	public void xformRotatesAndTranslatesEnclosingBox() {
		mat4 m = new mat4();
		quat q = new quat();
		// A rotation of 135 degrees needs a half-angle of 67.5 degrees, which is 3π/8.
		q.z = (float) Math.sin(Math.PI * 3 / 8); q.w = (float) Math.cos(Math.PI * 3 / 8); // 135 deg about z
		m.SetRotation(q);
		m.SetTranslation(v(10, 0, 0));
		BoundBox out = new BoundBox();
		box(0, -1, -1, 2, 1, 1).xform(m, out);
		// The box's centre (1,0) rotates to (-h, h) and then moves to (10-h, h). Its half-extents
		// of 1 on x and y become |cos|+|sin| = 2h = r2 on each axis, and z keeps ±1.
		float h = (float) Math.sqrt(.5), r2 = 2 * h;
		assertTrue(out.valid);
		eq(out, 10 - h - r2, h - r2, -1, 10 - h + r2, h + r2, 1);
	}

	@Test
	public void emptyBoxesNeverOverlapAndExpandByCopying() {
		// A fresh box is empty although its min == max == 0 lies in b.
		BoundBox empty = new BoundBox(), b = box(0, 0, 0, 1, 1, 1), listed = new BoundBox();
		listed.set(new Vector<vec3>());
		assertFalse(listed.valid);
		assertEquals(0, b.inside(empty));
		assertEquals(0, empty.inside(b));
		// This box's max.y of -1 lies below its min.y of 0, so it is invalid, and expanding b by
		// it leaves b unchanged.
		BoundBox bad = box(-5, 0, 0, 5, -1, 1);
		assertFalse(bad.valid);
		b.expand(bad);
		eq(b, 0, 0, 0, 1, 1, 1);
		empty.expand(b);
		assertTrue(empty.valid);
		eq(empty, 0, 0, 0, 1, 1, 1);
		BoundBox p = new BoundBox();
		p.init();
		p.expand(v(1, 2, 3));
		assertTrue(p.valid);
		eq(p, 1, 2, 3, 1, 2, 3);
		// The box from init() plus one point is not exactly flat: min lies just below and max just
		// above the point, by less than E.
		assertTrue(p.min.x < 1 && p.max.x > 1);
	}
}
