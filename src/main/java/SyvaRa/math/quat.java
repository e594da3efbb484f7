/*
 * A rotation quaternion that starts as the identity (w = 1). SetFromMatrix overwrites all four
 * parts from a mat4's rotation block.
 */
package SyvaRa.math;

public class quat {
	public float x, y, z, w = 1.0f;

	public quat() {
	}

	/**
	 * Takes the rotation from the upper-left 3x3 block, which must be a pure rotation.
	 */
	public void SetFromMatrix(mat4 m) {
		float trace = m.Get(0, 0) + m.Get(1, 1) + m.Get(2, 2);
		// The branch is chosen so that s is large and the divisions stay well conditioned. For the
		// identity the trace is 3, so s = sqrt(4) * 2 = 4, w = 1 and x = y = z = 0.
		if (trace > 0) {
			float s = (float) Math.sqrt(trace + 1.0f) * 2;
			w = 0.25f * s;
			x = (m.Get(2, 1) - m.Get(1, 2)) / s;
			y = (m.Get(0, 2) - m.Get(2, 0)) / s;
			z = (m.Get(1, 0) - m.Get(0, 1)) / s;
		} else if (m.Get(0, 0) > m.Get(1, 1) && m.Get(0, 0) > m.Get(2, 2)) {
			float s = (float) Math.sqrt(1.0f + m.Get(0, 0) - m.Get(1, 1) - m.Get(2, 2)) * 2;
			w = (m.Get(2, 1) - m.Get(1, 2)) / s;
			x = 0.25f * s;
			y = (m.Get(0, 1) + m.Get(1, 0)) / s;
			z = (m.Get(0, 2) + m.Get(2, 0)) / s;
		} else if (m.Get(1, 1) > m.Get(2, 2)) {
			float s = (float) Math.sqrt(1.0f + m.Get(1, 1) - m.Get(0, 0) - m.Get(2, 2)) * 2;
			w = (m.Get(0, 2) - m.Get(2, 0)) / s;
			x = (m.Get(0, 1) + m.Get(1, 0)) / s;
			y = 0.25f * s;
			z = (m.Get(1, 2) + m.Get(2, 1)) / s;
		} else {
			float s = (float) Math.sqrt(1.0f + m.Get(2, 2) - m.Get(0, 0) - m.Get(1, 1)) * 2;
			w = (m.Get(1, 0) - m.Get(0, 1)) / s;
			x = (m.Get(0, 2) + m.Get(2, 0)) / s;
			y = (m.Get(1, 2) + m.Get(2, 1)) / s;
			z = 0.25f * s;
		}
	}
}
