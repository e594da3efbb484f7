package SyvaRa.GUI;

/**
 * A check box paired with another through setRb, so that exactly one of the two is on.
 */
public class RadioButton extends CheckBox {

	RadioButton m_rb = null;

	public RadioButton(float x, float y, float w, float h, String txt, boolean check) {
		super(null, x, y, w, h, txt, check);
	}

	public void setRb(RadioButton rb) {
		m_rb = rb;
	}

	/**
	 * Only a button that is off reacts to a press inside it: it turns on and its partner off, and
	 * both listeners hear of it, so what they store matches what shows.
	 */
	@Override
	public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed) {
		if (button == MouseButton.MOUSE_DOWN && pressed && isInWidget(x, y) && !checked) {
			checked = true;
			if (m_rb != null)
				m_rb.checked = false;
			if (checkBoxListener != null)
				checkBoxListener.onRadioButtonClicked(this);
			if (m_rb != null && m_rb.checkBoxListener != null)
				m_rb.checkBoxListener.onRadioButtonClicked(m_rb);
		}
		return true;
	}
}
