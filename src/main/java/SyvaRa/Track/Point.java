package SyvaRa.Track;

import SyvaRa.math.vec3;

import java.util.Vector;

/**
 * One point of a track's centre line, with its positions across the track on each side.
 */
public class Point
{
    public vec3 vPos = new vec3();
    public float fData;
    public Vector<vec3> vePointsLeft = new Vector<vec3>();
    public Vector<vec3> vePointsRight = new Vector<vec3>();
}
