/*
 * Maps drawable resource ids to GL texture ids, decoding and uploading each drawable only on its
 * first getTexture and returning the stored id afterwards. The GL comes from GameApp, which stores
 * it in Frame, so getTexture must run after the first frame, on the GL thread.
 */
package SyvaRa.GameApp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Drawables by resource id: each is decoded and uploaded to GL the first time it is asked for,
 * then the same texture is handed out.
 */
public class TexturesMgr {
	/**
	 * Names are used only in the log line; a resource never passed to add logs as null.
	 */
	HashMap<Integer, String> m_Names = new HashMap<Integer, String>();
	HashMap<Integer, Integer> m_Textures = new HashMap<Integer, Integer>();

	public void add(String name, int resId) {
		m_Names.put(resId, name);
	}

	public int getTexture(int resId) {
		Integer tex = m_Textures.get(resId);
		if (tex == null) {
			GL11 gl = GameApp.GetApp().GetGL11();
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Clamping keeps edge texels from blending with the opposite side under linear
			// filtering.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			Bitmap bmp = BitmapFactory.decodeResource(GameApp.GetContext().getResources(), resId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
			Log.v("TexturesMgr", "texture " + m_Names.get(resId) + ": " + ids[0]);
			tex = ids[0];
			m_Textures.put(resId, tex);
		}
		return tex;
	}
}
