/*
 * Fixed-point counterpart of vec3 with 16.16 values in long fields: 65536 stands for 1.0, every
 * product is shifted right by 16 to rescale, and conversion to or from vec3 multiplies or divides
 * by 65536.
 */
package SyvaRa.math;

import java.util.Vector;

public class vec3x {
	public long x, y, z;

	public vec3x() {
	}

	public vec3x(vec3x v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}
	public vec3x(long x, long y, long z) {

		this.x = x;
		this.y = y;
		this.z = z;
	}

	public vec3x(long v) {

		x=v;
		y=v;
		z=v;
	}

	public vec3x(vec4x v) {

		x = v.x;
		y = v.y;
		z = v.z;
	}
	
	/**
	 * The cast truncates toward zero: 1.5 becomes 98304.
	 */
	public vec3x(vec3 v) {

		x = (long)(v.x*65536.0f);
		y = (long)(v.y*65536.0f);
		z = (long)(v.z*65536.0f);
	}
	
	public void SetVec3(vec3 v)
	{
		
		v.x = (float)x/65536.0f;
		v.y = (float)y/65536.0f;
		v.z = (float)z/65536.0f;
	}

	public boolean equals(vec3x res) {
		return (x == res.x && y == res.y && z == res.z);
		 		
	}
	

	public void Add(vec3x offset, vec3x res) {
		res.x = x + offset.x;
		res.y = y + offset.y;
		res.z = z + offset.z;
	}

	// MAD: x*y+z
	public void mad(long v1, vec3x v2, vec3x ret) {

		ret.x = ((x * v1)>>16) + v2.x;
		ret.y = ((y * v1)>>16) + v2.y;
		ret.z = ((z * v1)>>16) + v2.z;
	}

	// Fixed-point square root by Newton iterations
	public long Length() {
		// Newton iterations for the square root of tmp, the squared length in 16.16: s' =
		// (tmp*65536/s + s)/2, starting from (1+tmp)/2. For (2,0,0), tmp=262144 (4.0) and s runs
		// 163840, 134348, and on toward 131072 (2.0). A zero vector gives tmp 0, and s halves
		// eight times from 32768 to 128.
		long tmp = ((x*x)>>16);
        tmp += ((y*y)>>16);
        tmp += ((z*z)>>16);
        
        long s = 65536L+tmp;
            s >>= 1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;
            s = (((tmp<<16)/s)+s)>>1;

        return s;
	}

	public void Normalize(vec3x res) {
		Div(this.Length(), res);
	}

	public void Cross(vec3x v, vec3x ret) {
		// Converts both operands to float, crosses them there, then scales back, so precision is
		// float's. Because it goes through temporaries, ret may be this or v.
		vec3 t = new vec3();
		vec3 vf = new vec3();
		vec3 retf = new vec3();
		
		SetVec3(t);
		v.SetVec3(vf);
		
		t.Cross(vf, retf);
		
		ret.x = (long)(retf.x*65536.0f);
		ret.y = (long)(retf.y*65536.0f);
		ret.z = (long)(retf.z*65536.0f);
	}

	public void Sub(vec3x vec, vec3x res) {
		res.x = x - vec.x;
		res.y = y - vec.y;
		res.z = z - vec.z;
	}

	public void Neg(vec3x res) {
		Mul(-65536L, res);
	}

	public void Mul(long f, vec3x res) {
		res.x = (x * f)>>16;
		res.y = (y * f)>>16;
		res.z = (z * f)>>16;
	}

	public void Div(long f, vec3x res) {
		// 281474976710656 is 2^48, so (2^48/f)>>16 equals 2^32/f, the reciprocal of f in 16.16.
		// For f=131072 (2.0) this gives 32768 (0.5). f=0 throws ArithmeticException.
		Mul((281474976710656L/f)>>16, res);
	}

	// multiply elements and then sum
	public long Dot(vec3x a) {
		long res = ((x * a.x)>>16) +
				   ((y * a.y)>>16) +
				   ((z * a.z)>>16);
		return res;
	}
	
	public long DotL(vec3x a) {
		return ((x * a.x)>>16) +
		   ((y * a.y)>>16) +
		   ((z * a.z)>>16);
	}


	/**
	 * a.w is added unshifted because it is already in 16.16.
	 */
	public long Dot(vec4x a) {
		long res = (((x * a.x)>>16) +
				    ((y * a.y)>>16) +
			        ((z * a.z)>>16)+a.w);
		return res;
	}

	public static void minMaxVec3x(vec3x min, vec3x max,
			Vector<vec3x> points)
	{
		// For an empty list, min stays at Integer.MAX_VALUE and max at its negation.
		min.z = min.y = min.x = Integer.MAX_VALUE;
		max.z = max.y = max.x = -min.x;
		
		vec3x v;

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
	
	public void CloneTo(vec3x a)
	{
		a.x = x; a.y=y; a.z=z;
	}
	
	public vec3x Clone()
	{
		vec3x res = new vec3x();
		res.x = x; res.y=y; res.z=z;

		return res;
	}
	
}
