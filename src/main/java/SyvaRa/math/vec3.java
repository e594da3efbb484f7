/*
 * Mutable float 3-vector whose operations write into a caller-supplied output instead of
 * allocating; Clone and the constructors are the allocating paths. Add, Sub and Mul compute each
 * component from the same component, so they may write into the receiver.
 */
package SyvaRa.math;

import java.util.Vector;

public class vec3 {
	public float x, y, z;

	public vec3() {
	}

	public vec3(vec3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}
	public vec3(float x, float y, float z) {

		this.x = x;
		this.y = y;
		this.z = z;
	}

	public vec3(float v) {

		x=v;
		y=v;
		z=v;
	}

	public vec3(vec4 v) {

		x = v.x;
		y = v.y;
		z = v.z;
	}

	public boolean equals(vec3 res) {
		return (x == res.x && y == res.y && z == res.z);
		 		
	}
	

	public void Add(vec3 offset, vec3 res) {
		res.x = x + offset.x;
		res.y = y + offset.y;
		res.z = z + offset.z;
	}

	// MAD: x*y+z
	public void mad(float v1, vec3 v2, vec3 ret) {

		ret.x = x * v1 + v2.x;
		ret.y = y * v1 + v2.y;
		ret.z = z * v1 + v2.z;
	}

	public float Length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public void Normalize(vec3 res) {
		Div(this.Length(), res);
	}

	/**
	 * Each later component reads x or y after ret.x is written, so ret must differ from both this
	 * and v.
	 */
	public void Cross(vec3 v, vec3 ret) {
		ret.x = y * v.z - z * v.y;
		ret.y = z * v.x - x * v.z;
		ret.z = x * v.y - y * v.x;
	}

	public void Sub(vec3 vec, vec3 res) {
		res.x = x - vec.x;
		res.y = y - vec.y;
		res.z = z - vec.z;
	}

	public void Neg(vec3 res) {
		Mul(-1.0f, res);
	}

	public void Mul(float f, vec3 res) {
		res.x = x * f;
		res.y = y * f;
		res.z = z * f;
	}

	public void Div(float f, vec3 res) {
		Mul(1.0f / f, res);
	}

	// multiply elements and then sum
	public float Dot(vec3 a) {
		return (x * a.x + y * a.y + z * a.z);
	}

	public double Dot1(vec3 a) {
		return (x * a.x + y * a.y + z * a.z);
	}

	/**
	 * Adds w, so with a plane (n, w) this is n·p + w, the signed distance when n has unit length.
	 */
	public float Dot(vec4 v1) {
		return (x * v1.x + y * v1.y + z * v1.z + v1.w);
	}

	public static void minMaxVec3(vec3 min, vec3 max,
			Vector<vec3> points)
	{
		// An empty list leaves min at 1e16 and max at -1e16 in every component.
		min.z = min.y = min.x = 1.0e16f;
		max.z = max.y = max.x = -min.x;
		
		vec3 v;

		for (int i = points.size() - 1; i >= 0; i--) {
			v = points.get(i);
			if (min.x > v.x)
				min.x = v.x;
			if (max.x < v.x)
				max.x = v.x;
			if (min.y > v.y)
				min.y = v.y;
			if (max.y < v.y)
				max.y = v.y;
			if (min.z > v.z)
				min.z = v.z;
			if (max.z < v.z)
				max.z = v.z;
		}
	}
	
	public void CloneTo(vec3 a)
	{
		a.x = x; a.y=y; a.z=z;
	}
	
	public vec3 Clone()
	{
		vec3 res = new vec3();
		res.x = x; res.y=y; res.z=z;

		return res;
	}
	
}
