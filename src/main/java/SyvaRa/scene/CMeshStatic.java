package SyvaRa.scene;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;
import SyvaRa.geometry.structs.Surface;

import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A mesh read once from a .3DM asset and drawn as it is.
 */
public class CMeshStatic {
	Vector<Surface> m_vSurfaces = new Vector<Surface>();

	public Vector<Surface> getSurfaces() {
		return m_vSurfaces;
	}

	/**
	 * Reads the surfaces of a .3DM asset: their count, then for each its texture name, vertex
	 * count, positions (z negated, as CTrack does), texture coordinates, index count and indices.
	 */
	public void Load(String file) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(GameApp.GetContext().getAssets().open(file)));
		Resources resources = GameApp.GetContext().getResources();
		int surfaces = in.readInt();
		for (int i = 0; i < surfaces; i++) {
			Surface s = new Surface();
			s.m_TextureName = GameApp.ReadString(in);
			s.m_ResourceTexId = resources.getIdentifier(s.m_TextureName, "drawable", GameApp.GetContext().getPackageName());
			if (s.m_ResourceTexId > 0)
				GameApp.GetTexturesMgr().add(s.m_TextureName, s.m_ResourceTexId);
			int vertices = in.readInt();
			float[] pos = new float[vertices * 3];
			for (int v = 0; v < pos.length; v += 3) {
				pos[v] = in.readFloat();
				pos[v + 1] = in.readFloat();
				pos[v + 2] = -in.readFloat();
			}
			float[] uv = new float[vertices * 2];
			for (int v = 0; v < uv.length; v++)
				uv[v] = in.readFloat();
			s.m_iNumIndices = in.readInt();
			s.m_Indices = ByteBuffer.allocateDirect(s.m_iNumIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
			for (int v = 0; v < s.m_iNumIndices; v++)
				s.m_Indices.put(in.readShort());
			s.m_Indices.position(0);
			s.m_Vertices = OGLUtils.makeFloatBuffer(pos);
			s.m_TexCoords = OGLUtils.makeFloatBuffer(uv);
			m_vSurfaces.add(s);
		}
		in.close();
	}

	public void RenderGL11() {
		GL11 gl = GameApp.GetApp().GetGL11();
		// Meshes are drawn from both sides, so the sky is seen from inside.
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < m_vSurfaces.size(); i++) {
			Surface s = m_vSurfaces.get(i);
			if (s.m_TextureId == 0)
				s.m_TextureId = GameApp.GetTexturesMgr().getTexture(s.m_ResourceTexId);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, s.m_TextureId);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, s.m_Vertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, s.m_TexCoords);
			gl.glDrawElements(GL10.GL_TRIANGLES, s.m_iNumIndices, GL10.GL_UNSIGNED_SHORT, s.m_Indices);
		}
	}
}
