/*
 * Static geometry, interpolation and random helpers, each in float and often also in 16.16 fixed
 * point (long, where 65536 stands for 1.0). The ray tests chain together: RayIntersectTriangle
 * asks RayIntersectPlane for a fraction t of Velocity, rebuilds the hit point, then checks it with
 * a pointTriangleInside variant. -1 (or -65536 in fixed point) means no hit. Many methods write
 * into static scratch vectors that every caller shares, so their contents hold only until the next
 * such call, and such calls must not overlap across threads.
 */
package SyvaRa.math;

import SyvaRa.Core.FixedPointUtils;

import java.util.Random;

public class MathUtils 
{
	public static final float EPSILON = 1e-6f;
	/**
	 * Fixed-point tolerance: 100/65536 is about 0.0015, much coarser than EPSILON.
	 */
	public static final long EPSILONX = 100L;
	public static final float INFINITY = 1e8f;
	/**
	 * INFINITY scaled to 16.16: about 6.6e12, which fits in a long but not in an int.
	 */
	public static final long INFINITYX = (long) (INFINITY*65536.0f);
	/**
	 * Return codes of ClosestPointToLineSegment: the nearest point is a, is b, or lies strictly
	 * between them.
	 */
	public static final int CLOSEST_A = 0;
	public static final int CLOSEST_B = 1;
	public static final int CLOSEST_AB = 2;
	public static final float PI_OVER = (float) (Math.PI/180.0);
	
	/**
	 * Scratch vectors for the plane overload of pointTriangleInside, which reuses them instead of
	 * allocating.
	 */
	private static vec3 v10 = new vec3();
	private static vec3 v20 = new vec3();
	private static vec3 pv0 = new vec3();
	private static vec3 axis = new vec3();
	private static vec3 normal = new vec3();
	
	private static vec3 tmpVec1 = new vec3();
	private static vec3 tmpVec2 = new vec3();
	
	/**
	 * Scratch state for the ray methods; RayIntersectTriangle leaves its last hit point in Point
	 * or Pointx.
	 */
	static vec3x subVecx = new vec3x();
	static vec3 subVec = new vec3();
	static vec3x Pointx = new vec3x();
	static vec4x planex = new vec4x();
	static vec3 Point = new vec3();
	static vec4 plane = new vec4();
	
	static vec3 seg = new vec3();
	
	static vec3 partOfB = new vec3();
	
	/**
	 * Computes s and t, the weights of v1 and v2, both scaled by det = (v1-v0)·axis with axis =
	 * normal x (v2-v0): point v1 gives s=det, t=0 and point v2 gives s=0, t=det. The point is
	 * inside (returns 1) when s and t share det's sign and s+t does not pass det; boundary points
	 * count as inside. A degenerate triangle gives det 0 and returns 0.
	 */
	public static int pointTriangleInside(vec3 point, vec3 v0, vec3 v1, vec3 v2)
	{	
	  int inside=1;
	  
	  vec3 v10 = new vec3();
	      v1.Sub(v0, v10);
	  vec3 v20 = new vec3();
	      v2.Sub(v0, v20);
	  vec3 pv0 = new vec3();

	  vec3 axis = new vec3();
	     
	  vec3 normal = new vec3();	 
	      v10.Cross(v20, normal);
	         
	       normal.Cross(v20, axis);
	      float det =   v10.Dot(axis);
	      
	      if (det>0)
	      {	    	 
	          point.Sub(v0, pv0);	 
	         float s =  pv0.Dot(axis);
	          
	          if (s<0.0f || s>det)
	               return 0;
	          
	        // axis is overwritten here with pv0 x v10, so the s test above must run first.
	        pv0.Cross(v10, axis);
	         float t = normal.Dot(axis);
	          if (t<0.0f || (s+t)>det) 
	               return 0;        
	      }
	      else if(det<0)  
	      {        
	    	  point.Sub(v0, pv0);	 
	         float s =  pv0.Dot(axis);
	          if (s>0.0f || s<det) return 0;
	          
	        pv0.Cross(v10, axis);
	         float t = normal.Dot(axis);
	          if (t>0.0f || (s+t)<det) 
	               return 0;
	      }
	      else return 0;
	 
	  return inside;
	}
	
	/**
	 * Fixed-point twin of the float test; the dot products rescale by 16 bits, and Cross goes
	 * through float.
	 */
	public static int pointTriangleInsidex(vec3x point, vec3x v0, vec3x v1, vec3x v2)
	{	
	  int inside=1;
	  
	  vec3x v10 = new vec3x();
	      v1.Sub(v0, v10);
	  vec3x v20 = new vec3x();
	      v2.Sub(v0, v20);
	  vec3x pv0 = new vec3x();

	  vec3x axis = new vec3x();
	     
	  vec3x normal = new vec3x();	 
	      v10.Cross(v20, normal);
	         
	       normal.Cross(v20, axis);
	      long det =   v10.Dot(axis);
	      
	      if (det>0)
	      {	    	 
	          point.Sub(v0, pv0);	 
	         long s =  pv0.Dot(axis);
	          
	          if (s<0 || s>det)
	               return 0;
	          
	        pv0.Cross(v10, axis);
	         long t = normal.Dot(axis);
	          if (t<0 || (s+t)>det) 
	               return 0;        
	      }
	      else if(det<0)  
	      {        
	    	  point.Sub(v0, pv0);	 
	         long s =  pv0.Dot(axis);
	          if (s>0 || s<det) return 0;
	          
	        pv0.Cross(v10, axis);
	         long t = normal.Dot(axis);
	          if (t>0 || (s+t)<det) 
	               return 0;
	      }
	      else return 0;
	 
	  return inside;
	}
	
	/**
	 * Arithmetic shift copies the sign bit: -5 gives -1 (all bits set), and 0 or any positive
	 * value gives 0.
	 */
	public static int signMask(int i)
	{
		return i>>31;
	}
	
	/**
	 * Same test as the four-argument overload, but it uses the static scratch vectors, so it
	 * allocates nothing; plane.w is never read.
	 */
	public static int pointTriangleInside(vec3 point, vec3 v0, vec3 v1, vec3 v2, vec4 plane)
	{	
	  int inside=1;
	         
	    normal.x = plane.x;
	    normal.y = plane.y;
	    normal.z = plane.z;	    
	     
	      v1.Sub(v0, v10);
	      v2.Sub(v0, v20);	
	      v10.Cross(v20, normal);
	         
	        normal.Cross(v20, axis);
	      float det =   v10.Dot(axis);
	      if (det>0)
	      {
	    	  point.Sub(v0, pv0);	 
	         float s =  pv0.Dot(axis);
	          
	          if (s<0.0f || s>det)
	               return 0;
	          
	        pv0.Cross(v10, axis);
	         float t = normal.Dot(axis);
	          if (t<0.0f || (s+t)>det) 
	               return 0;        
	      }
	      else if(det<0)  
	      {        
	    	  point.Sub(v0, pv0);	 
	         float s =  pv0.Dot(axis);
	          if (s>0.0f || s<det) return 0;
	          
	        pv0.Cross(v10, axis);
	         float t = normal.Dot(axis);
	          if (t>0.0f || (s+t)<det) 
	               return 0;
	      }
	      else return 0;
	 
	  return inside;
	}

	 
	/**
	 * Returns the fraction t of Velocity at which the ray from Origin meets the plane, in 16.16,
	 * or -65536 (-1.0) for no hit. Unless BiDirectional is set, Velocity must point against
	 * PlaneNormal by at least EPSILONX; BiDirectional accepts any nonzero projection.
	 */
	public static long RayIntersectPlane(vec3x Origin, vec3x Velocity, vec3x PlaneNormal, vec3x PlanePoint, boolean BiDirectional)
	{
		long ProjRayLength = Velocity.Dot(PlaneNormal);
		
		if((BiDirectional && ProjRayLength != 0) || ProjRayLength <= -EPSILONX)
		{
			Origin.Sub(PlanePoint, subVecx);
			long Distance = subVecx.Dot(PlaneNormal);
			long t = FixedPointUtils.divide(Distance, -ProjRayLength);
			// 65536 is 1.0, so hits past the end of Velocity are rejected just like those behind
			// Origin.
			if (t<0 || t > 65536L)return -65536L;
			else return t;
		}
		
		return -65536L;
	}
	
	public static float RayIntersectPlane(vec3 Origin, vec3 Velocity, vec3 PlaneNormal, vec3 PlanePoint, boolean BiDirectional)
	{
		
		float ProjRayLength = Velocity.Dot(PlaneNormal);
		
		if((BiDirectional && ProjRayLength != 0) || !(ProjRayLength > -EPSILON))
		{
			Origin.Sub(PlanePoint, subVec);
			float Distance = subVec.Dot(PlaneNormal);
			// Example: Origin 2 units above the plane, normal (0,0,1) and Velocity (0,0,-4) give
			// Distance=2 and projection -4, so t=0.5, halfway along Velocity.
			float t = Distance/(-ProjRayLength);
			if (t<0 || t > 1.0f)return -1.0f;
			else return t;
		}
		
		return -1.0f;
	}
	
	/**
	 * Finds the plane hit first, then rebuilds the point Origin + t*Velocity in Pointx and keeps t
	 * only if that point passes the inside test.
	 */
	public static long RayIntersectTriangle(vec3x Origin, vec3x Velocity, vec3x v1, vec3x v2, 
			vec3x v3, vec3x TriNormal, boolean BiDirectional)
	{
		long t = RayIntersectPlane(Origin,Velocity,TriNormal, v1, BiDirectional);
		if (t<0)return -65536L;
		
		Velocity.Mul(t, Pointx);
		Pointx.Add(Origin, Pointx);
		
		planex.x = TriNormal.x;
		planex.y = TriNormal.y;
		planex.z = TriNormal.z;
		// w = -n·v1 makes n·p + w zero for every point p on the triangle's plane.
		planex.w = -TriNormal.Dot(v1);
		
		if(pointTriangleInsidex(Pointx, v1, v2, v3, planex)==0)
			return -65536L;
		
		return t;
	
	}
	
		/**
		 * Float twin of the fixed-point version; on return the hit point is still held in the
		 * static Point.
		 */
		public static float RayIntersectTriangle(vec3 Origin, vec3 Velocity, vec3 v1, vec3 v2, 
				vec3 v3, vec3 TriNormal, boolean BiDirectional)
		{
			float t = RayIntersectPlane(Origin,Velocity,TriNormal, v1, BiDirectional);
			if (t<0)return -1;
			
			Velocity.Mul(t, Point);
			Point.Add(Origin, Point);
			
			plane.x = TriNormal.x;
			plane.y = TriNormal.y;
			plane.z = TriNormal.z;
			plane.w = -TriNormal.Dot(v1);
			
			if(pointTriangleInside(Point, v1, v2, v3, plane)==0)
				return -1f;
			
			return t;
		
		}
	
	/**
	 * Takes the normal from the plane's xyz instead of computing v10 x v20, so the plane normal's
	 * length and direction set det's scale and sign.
	 */
	public static int pointTriangleInsidex(vec3x point, vec3x v0, vec3x v1, vec3x v2, vec4x plane)
	{	
	  int inside=1;
	  
	  vec3x v10 = new vec3x();
	      v1.Sub(v0, v10);
	  vec3x v20 = new vec3x();
	      v2.Sub(v0, v20);
	  vec3x pv0 = new vec3x();

	  vec3x axis = new vec3x();
	     
	  vec3x normal = new vec3x(plane);
	         
	       normal.Cross(v20, axis);
	      long det =   v10.Dot(axis);
	      
	      if (det>0)
	      {	    	 
	          point.Sub(v0, pv0);	 
	         long s =  pv0.Dot(axis);
	          
	          if (s<0 || s>det)
	               return 0;
	          
	        pv0.Cross(v10, axis);
	         long t = normal.Dot(axis);
	          if (t<0 || (s+t)>det) 
	               return 0;        
	      }
	      else if(det<0)  
	      {        
	    	  point.Sub(v0, pv0);	 
	         long s =  pv0.Dot(axis);
	          if (s>0 || s<det) return 0;
	          
	        pv0.Cross(v10, axis);
	         long t = normal.Dot(axis);
	          if (t>0 || (s+t)<det) 
	               return 0;
	      }
	      else return 0;
	 
	  return inside;
	}
	
	
	public static float saturate(float v)
	{
		return Math.max(0, Math.min(1, v));
	}
	
	/**
	 * Clamps to [0, 65536], i.e. 0.0 to 1.0 in 16.16.
	 */
	public static long saturatex(long v)
	{
		return Math.max(0, Math.min(65536L, v));
	}
	
	static public boolean compare(float v0, float v1)
	{
		return Math.abs(v0 - v1) < EPSILON;
	}
	
	/**
	 * Packs contact ids four bits at a time: OLD=0x3, ID=0x12 gives 0x32. Only ID's low nibble is
	 * kept, and OLD's top four bits are shifted out.
	 */
	static public int CONTACT_ID4(int OLD, int ID)
	{
		return (OLD << 4) | (ID & 0xf);
	}
	
	//--Basics
	static public void translate(vec3 v, mat4 ret)
	{
		ret.SetTranslation(v);
	}
	
	static public void scale(vec3 v, mat4 ret)
	{
		ret.SetScale(v);
	}
	
	static public void rotate(quat rot, mat4 ret)
	{
		ret.SetRotation(rot);
	}
	
	static public void rotate3DM(quat rot, mat4 ret)
	{
		ret.SetRotation3DM(rot);
	}

	
	/**
	 * Clamps f to [g, h]; if g > h the result is g.
	 */
	static public float clamp(float f, float g, float h)
	{
		return Math.max(g, Math.min(h, f));
	}
	
	static public float lerp(float v0, float v1, float k)
	{
		return (v1-v0)*k+v0;
	}
	
	/**
	 * res must not be v0: res receives v1-v0 before v0 is read again.
	 */
	static public void lerp(vec3 v0, vec3 v1, float k, vec3 res)
	{
		v1.Sub(v0, res);
		res.Mul(k, res);
		v0.Add(res, res);
	}
	
	
	/**
	 * Interpolates from q0 (k=0) to q1 (k=1) along the arc, where c is the cosine between them.
	 * Using |c| and negating k1 when c<0 blends toward -q1, which is the same rotation reached the
	 * shorter way. For k=0.5 and a 90° angle, both weights are sin45/sin90, about 0.707.
	 */
	static public quat slerp(quat q0, quat q1, float k, quat ret)
	{
		float c = q0.x * q1.x + q0.y * q1.y + q0.z * q1.z + q0.w * q1.w;

        float k0, k1;

        // For nearly parallel inputs sin(angle) nears zero, so linear weights replace the 1/sin
        // factor.
        if (Math.abs(c) < 0.999999f)
        {
            final float angle = (float) Math.acos(Math.abs(c));
            
            final float is = 1.0f/(float) Math.sin(angle);

            k0 = (float)Math.sin((1 - k) * angle) * is;
            k1 = (float)Math.sin(angle * k) * is;
            
        } else
        {
        	//--Extremely close
            k0 = 1.0f - k;
            k1 = k;
        }

        if (c < 0.0f)
        {
            k1 = -k1;
        }

        ret.x = q0.x * k0 + q1.x * k1;
        ret.y = q0.y * k0 + q1.y * k1;
        ret.z = q0.z * k0 + q1.z * k1;
        ret.w = q0.w * k0 + q1.w * k1;

        return ret;
	}
	
	static public float DegToRad(float deg)
	{
		return PI_OVER * deg;
	}
	
	
	/**
	 * Projects c onto segment a-b: keyDot/|b-a|^2 is the fraction along it, with endpoints
	 * returned when it falls outside. Example: a=(0,0,0), b=(4,0,0), c=(1,2,0) gives keyDot=4,
	 * bLenSq=16, fraction 0.25, nearest point (1,0,0), CLOSEST_AB. If a equals b, keyDot is 0 and
	 * a is returned.
	 */
	static public int ClosestPointToLineSegment(vec3 a, vec3 b, vec3 c, vec3 nearestPt)
	{ 
		b.Sub(a, seg);
		
		//--Get the key
		c.Sub(a, tmpVec1);
		float keyDot = seg.Dot(tmpVec1);
		float bLenSq = seg.Dot(seg);
		
		if (keyDot <= 0.0f)
		{
			a.CloneTo(nearestPt);
			return CLOSEST_A;
		}else if (keyDot >= bLenSq)
		{
			b.CloneTo(nearestPt);
			return CLOSEST_B;
		}else
		{
			float keyDotToPctOfB = keyDot/bLenSq;
			
			partOfB.x = seg.x * keyDotToPctOfB;
			partOfB.y = seg.y * keyDotToPctOfB;
			partOfB.z = seg.z * keyDotToPctOfB;
			
			a.Add(partOfB, nearestPt);
			
			return CLOSEST_AB;
		}	
	} 
	
	/**
	 * Both bounds are inclusive: min=2, max=5 calls nextInt(4) and adds 2, giving 2 to 5. max <
	 * min makes nextInt throw IllegalArgumentException. A new Random is created on each call.
	 */
	public static int getRandomInt(int min, int max)
	{
	    Random randomizer = new Random();
	    return (randomizer.nextInt((max - min) + 1) + min);
	}
	
	/**
	 * nextFloat is in [0,1), so the result lies in [min, max).
	 */
	public static float getRandomFloat(float min, float max)
	{
	    Random rand = new Random();
	    return lerp(min, max, rand.nextFloat());
	}
	
	public static float getRandomFloat()
	{
	    Random rand = new Random();
	    return rand.nextFloat();
	}
	

}
