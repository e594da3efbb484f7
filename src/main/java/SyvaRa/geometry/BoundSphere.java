/*
 * A sphere given by its centre point and its radius.
 */
package SyvaRa.geometry;

import SyvaRa.math.vec3;

public class BoundSphere {
	public vec3 center = new vec3();
	public float radius;
}
