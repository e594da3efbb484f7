package SyvaRa.geometry.structs;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One textured part of a mesh: triangles as indices into its vertices and texture coordinates.
 */
public class Surface {
	public String m_TextureName;
	public int m_ResourceTexId;
	/**
	 * The GL texture, 0 until it is first looked up.
	 */
	public int m_TextureId = 0;
	public FloatBuffer m_Vertices;
	public FloatBuffer m_TexCoords;
	public ShortBuffer m_Indices;
	public int m_iNumIndices;
}
