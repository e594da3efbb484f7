/*
 * Four float components, zero unless given to the constructor.
 */
package SyvaRa.math;

public class vec4 {
	public float x, y, z, w;

	public vec4() {
	}

	public vec4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
