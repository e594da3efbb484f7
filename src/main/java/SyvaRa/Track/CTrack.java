/*
 * Reads one track from the shared GameApp data stream and turns it into a list of Point records.
 * The stream holds a length-prefixed name, a segment count, a point count, then blocks of
 * positions, then one float per point; Load reads them in that order and gathers each point's
 * centre, left and right positions.
 */
package SyvaRa.Track;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;

import android.util.Log;

import java.io.IOException;
import java.util.Vector;

public class CTrack
{
    /**
     * Load appends to this list without clearing it, so each call adds another track's points.
     */
    public Vector<Point> m_vePoints = new Vector<Point>();
    int m_iSegments;

    public void Load() throws IOException
    {
        // name track
        byte m_cObjestName[] = new byte[256];
        // The name length is one unsigned byte, 0 to 255, which fits the 256-byte buffer.
        int byLen = GameApp.GetApp().m_DataStream.readUnsignedByte();
        GameApp.GetApp().m_DataStream.read(m_cObjestName, 0, byLen);
        String trackname = new String(m_cObjestName);

        // Segments
        int m_iSegments = GameApp.GetApp().m_DataStream.readInt();

        // count verts
        int iPointsCount = GameApp.GetApp().m_DataStream.readInt();
        // Positions come in 1 + 2*segments blocks of iPointsCount each: centre first, then the
        // left blocks, then the right blocks; 4 points and 2 segments give 20 positions.
        int iAllPointsCount = iPointsCount * (1 + m_iSegments * 2);
        Log.v("Load track","name: "+trackname);
        Log.v("Load track","m_iSegments: "+Integer.toString(m_iSegments));
        Log.v("Load track","iPointsCount: "+Integer.toString(iPointsCount));

        // points
        Vector<vec3> pvPositions  = new Vector<vec3>();
        for(int i=0;i<iAllPointsCount;i++)
        {
            float x = GameApp.GetApp().m_DataStream.readFloat();
            float y = GameApp.GetApp().m_DataStream.readFloat();
            float z = GameApp.GetApp().m_DataStream.readFloat();

            // Z is negated on load, flipping the track's z axis.
            vec3 pos = new vec3(x, y,-z);
            pvPositions.add(pos);
        }

        Vector<Float>pfData = new Vector<Float>();

        // track data
        for(int i=0;i<iPointsCount;i++)
        {
            float d = GameApp.GetApp().m_DataStream.readFloat();
            pfData.add(d);
        }

        // create point

        for( int i=0; i<iPointsCount; i++ )
        {
            Point point = new Point();

            // The centre is copied into the point's own vector, while the side positions below are
            // added as the same vec3 objects held in pvPositions.
            pvPositions.get(i).CloneTo(point.vPos);
            point.fData = pfData.get(i);


            for( int j=0; j<m_iSegments; j++ )
            {
                // Block j+1 is left side j and block j+1+segments is right side j; with 4 points
                // and 2 segments, point 1 takes left entries 5 and 9 and right entries 13 and 17.
                point.vePointsLeft.add( pvPositions.get((j + 1)*iPointsCount + i) );
                point.vePointsRight.add( pvPositions.get((j + 1 + m_iSegments)*iPointsCount + i) );
            }
            m_vePoints.add(point);

        }
    }
}
