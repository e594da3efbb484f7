/*
 * Axis-aligned bounding box kept as min and max corners plus a valid flag. init gives an empty,
 * invalid box, and the expand methods grow it from points, point lists or other boxes, taking the
 * incoming bounds outright while the box is invalid. xform builds the box enclosing a transformed
 * copy, and inside and PointInAABB test overlap and point containment.
 */
package SyvaRa.geometry;

import SyvaRa.math.mat4;
import SyvaRa.math.vec3;

import java.util.Vector;

public class BoundBox {
	
	public vec3 min = new vec3();
	public vec3 max = new vec3();
	
	public boolean valid;
	
	public void init()
	{
		valid = false;
		// Min starts at 1e12 and max at -1e12, an inverted box that any real coordinate lies
		// inside of on a merge.
		min.x = min.y = min.z = 1e12f;
		max.x = max.y = max.z = -min.z;
	} 
	
	public void set(vec3 min_, vec3 max_) 
	{ 
		// Stores the passed objects themselves, so later changes to them move this box's corners.
		min = min_;
		max = max_;
		valid = ((min.x <= max.x) && (min.y <= max.y) && (min.z <= max.z));
	}
	
	
	/**
	 * These scratch vectors are static and shared by all boxes, so xform calls must not run at the
	 * same time on different threads.
	 */
	protected static vec3 c = new vec3();
	protected static vec3 e = new vec3();
	
	mat4 absM = new mat4();
	
	protected static vec3 tmpVec = new vec3();
	
	 /**
	  * Transforms the centre by the matrix and the half-sizes by the absolute values of its 3x3
	  * part, then rebuilds out as centre minus and plus half-sizes; a 90-degree turn about z swaps
	  * the x and y half-sizes.
	  */
	 public  void xform(mat4 transform, BoundBox out) {
	        center(c);
	        extent(e);
	        

	        transform.Mul(c, tmpVec);
	        
	        
	        tmpVec.CloneTo(c);
	       
	        
	        int x = 0;
	        int y = 1;
	        int z = 2;

	        absM.Set(x, x, Math.abs(transform.Get(x, x)));
	        absM.Set(x, y, Math.abs(transform.Get(x, y)));
	        absM.Set(x, z, Math.abs(transform.Get(x, z)));
	        absM.Set(y, x, Math.abs(transform.Get(y, x)));
	        absM.Set(y, y, Math.abs(transform.Get(y, y)));
	        absM.Set(y, z, Math.abs(transform.Get(y, z)));
	        absM.Set(z, x, Math.abs(transform.Get(z, x)));
	        absM.Set(z, y, Math.abs(transform.Get(z, y)));
	        absM.Set(z, z, Math.abs(transform.Get(z, z)));

	          
	       absM.Mul(e, tmpVec);
	     
	       tmpVec.CloneTo(e);

	        c.Sub(e, out.min);
	        c.Add(e, out.max);
	        out.valid = ((out.min.x <= out.max.x) && (out.min.y <= out.max.y) && (out.min.z <= out.max.z));
	    }

	
	
	/**
	 * Half the sum of the corners; min (0,0,0) and max (4,2,6) give (2,1,3).
	 */
	public void center(vec3 res) {
		min.Add(max, res);
		res.Mul(0.5f, res);
	}
	
	/**
	 * Half the difference of the corners; the same corners give (2,1,3).
	 */
	public void extent(vec3 res){
		max.Sub(min, res);
		res.Mul(0.5f, res);
	}
	
	/**
	 * Calls init first, so earlier contents are discarded, not merged.
	 */
	public void set(Vector<vec3> points) {
		init();
		expand(points);
	}
	
	private void expand(Vector<vec3> points) {
		if(isValid()){
			vec3 min_ = new vec3();
			vec3 max_ = new vec3();
			vec3.minMaxVec3(min_, max_, points);
			if(min.x>min_.x)min.x = min_.x;
			if(max.x<max_.x)max.x = max_.x;
			
			if(min.y>min_.y)min.y = min_.y;
			if(max.y<max_.y)max.y = max_.y;
			
			if(min.z>min_.z)min.z = min_.z;
			if(max.z<max_.z)max.z = max_.z;
		}
		else{
			vec3.minMaxVec3(min, max, points);
			valid = ((min.x <= max.x) && (min.y <= max.y) && (min.z <= max.z));
		}			
	}
	
	
	private boolean isValid() {
		return valid;
	}

	public void expand(BoundBox bb) 
	{ 
		if(bb.isValid())
		{
			if(isValid())
			{
				if(min.x>bb.min.x)min.x = bb.min.x;
				if(max.x<bb.max.x)max.x = bb.max.x;
				
				if(min.y>bb.min.y)min.y = bb.min.y;
				if(max.y<bb.max.y)max.y = bb.max.y;
				
				if(min.z>bb.min.z)min.z = bb.min.z;
				if(max.z<bb.max.z)max.z = bb.max.z;
			}
			else
			{
				valid = true;
				min.x = bb.min.x;
				min.y = bb.min.y;
				min.z = bb.min.z;
				max.x = bb.max.x;
				max.y = bb.max.y;
				max.z = bb.max.z;
			}
		}
	}

	     

	 /**
	  * Returns 1 when both boxes are valid and overlap on every axis, touching faces included,
	  * else 0; it does not test that one box contains the other.
	  */
	 public int inside(BoundBox boundBox) {
		return ((isValid() && boundBox.isValid()) && !(min.x>boundBox.max.x) && !(max.x<boundBox.min.x) && !(min.y>boundBox.max.y) && !(max.y<boundBox.min.y) && !(min.z>boundBox.max.z) && !(max.z<boundBox.min.z)) ? 1 : 0;
	}

	/**
	 * Bounds are inclusive and the valid flag is not checked; an ignored axis always passes.
	 */
	public boolean PointInAABB(vec3 Point, boolean bIgnoreX, boolean bIgnoreY, boolean bIgnoreZ) 
	{
		return ( ( bIgnoreX || (!(Point.x < this.min.x) && !(Point.x > this.max.x)) ) && 
		         ( bIgnoreY || (!(Point.y < this.min.y) && !(Point.y > this.max.y)) ) && 
		         ( bIgnoreZ || (!(Point.z < this.min.z) && !(Point.z > this.max.z)) ) );
	}
	 
	public void expand(vec3 point) {
		if(isValid()){
			if(min.x>point.x)min.x = point.x;
			if(max.x<point.x)max.x = point.x;
			
			if(min.y>point.y)min.y = point.y;
			if(max.y<point.y)max.y = point.y;
			
			if(min.z>point.z)min.z = point.z;
			if(max.z<point.z)max.z = point.z;
		}
		else{
			valid = true;
			// A first point yields a box 2e-6 wide around it on each axis, not a zero-size box.
			point.Sub(new vec3(1e-6f), min);
			point.Add(new vec3(1e-6f), max);
		}			
		
	}
}
