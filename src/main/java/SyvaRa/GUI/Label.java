package SyvaRa.GUI;

import SyvaRa.GameApp.GameApp;
import SyvaRa.scene.BillboardFrame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Text at a position. The text is written into a bitmap by android.graphics and drawn from a
 * texture made of it, white with a dark shadow so it reads on any background. The height given
 * is that of a character cell; the letters are twice as high, three times with SetFont2.
 */
public class Label extends Widget {

	String text;
	boolean m_bFont2 = false;
	boolean m_bDirty = true;
	float m_fTexWidth, m_fTexHeight;

	public Label(float x, float y, float w, float h, String txt) {
		setPosition(x, y);
		setSize(w, h);
		text = txt;
		SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		m_vBillboardFrames.add(new BillboardFrame());
	}

	public void setText(String txt) {
		if (!txt.equals(text)) {
			text = txt;
			m_bDirty = true;
		}
	}

	public String getText() {
		return text;
	}

	public void SetFont2() {
		m_bFont2 = true;
		m_bDirty = true;
	}

	@Override
	public void draw() {
		if (!isVisible() || text.length() == 0)
			return;
		if (m_bDirty)
			makeTexture();
		drawQuad(xPos, yPos, xPos + m_fTexWidth, yPos + m_fTexHeight);
	}

	/**
	 * GL ES 1.1 wants power-of-two textures, so the bitmap is rounded up to one and the text fills
	 * its top left.
	 */
	void makeTexture() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * (m_bFont2 ? 3 : 2));
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		if (m_bFont2)
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = Integer.highestOneBit(Math.max(1, (int) Math.ceil(paint.measureText(text)) + 2) * 2 - 1);
		int h = Integer.highestOneBit(Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + 2) * 2 - 1);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bmp).drawText(text, 1, -fm.ascent, paint);
		GL11 gl = GameApp.GetApp().GetGL11();
		BillboardFrame f = m_vBillboardFrames.get(0);
		if (f.idTex == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			f.idTex = ids[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, f.idTex);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
		m_fTexWidth = w;
		m_fTexHeight = h;
		m_bDirty = false;
	}
}
