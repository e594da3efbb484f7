package SyvaRa.scene;

import SyvaRa.GUI.Label;
import SyvaRa.GUI.Widget;

/**
 * A 2D picture or text drawn over the scene. Sizes and positions are in the 480x320 base layout
 * and scaled to the window, except for InitFullScreen, which takes window pixels.
 */
public class Sprite extends Widget {
	boolean m_bUpdate = true;
	Label m_Font = null;

	public void Init(float w, float h) {
		setSize(SetResolutionX(w), SetResolutionY(h));
	}

	public void InitFullScreen(float w, float h) {
		setSize(w, h);
	}

	public void InitFont(float w, float h) {
		m_Font = new Label(0, 0, SetResolutionX(w), SetResolutionY(h), "");
	}

	public void SetPosition(float x, float y) {
		setPosition(SetResolutionX(x), SetResolutionY(y));
		if (m_Font != null)
			m_Font.setPosition(xPos, yPos);
	}

	public void SetText(String text, float x, float y) {
		m_Font.setText(text);
		SetPosition(x, y);
	}

	public void EnableRendering(boolean bSet) {
		setVisible(bSet);
	}

	/**
	 * A sprite out of the update takes no touches; a hidden one still does.
	 */
	public void EnableUpdate(boolean bSet) {
		m_bUpdate = bSet;
	}

	public boolean isTouched(float x, float y) {
		return m_bUpdate && isInWidget((int) x, (int) y);
	}

	@Override
	public void draw() {
		if (!isVisible())
			return;
		if (m_Font != null)
			m_Font.draw();
		else
			drawQuad(xPos, yPos, xPos + width, yPos + height);
	}
}
