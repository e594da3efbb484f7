/*
 * Holds four 64-bit integer components, x, y, z and w, each zero when constructed.
 */
package SyvaRa.math;

public class vec4x {
	public long x, y, z, w;

	public vec4x() {
	}
}
