/*
 * Edge holds two vertex ids, a third vertex id, a triangle id and a normal; ordering and equals
 * look only at v_id1 and then v_id2, so edges differing elsewhere compare equal.
 */
package SyvaRa.geometry.structs;

import SyvaRa.math.vec3;

public class Edge implements Comparable<Edge>
{
	public vec3 normal;
	public int v_id1,v_id2;
	public int v_id3;
	public int tri_id;
	
	public Edge Clone()
	{
		Edge e = new Edge();
		e.normal = normal.Clone();
		e.v_id1 = v_id1;
		e.v_id2 = v_id2;
		e.v_id3 = v_id3;
		e.tri_id = tri_id;
		
		return e;
	}
	
	public boolean equals(Edge e2)
	{
		return v_id1 == e2.v_id1 && v_id2==e2.v_id2;
	}
	
	@Override
	public int compareTo(Edge e2) {
		return v_id1<e2.v_id1? -1: (v_id1 > e2.v_id1? 1: (v_id2<e2.v_id2? -1: (v_id2>e2.v_id2? 1: 0)));
	}

	
}
