/*
 * Runs under Robolectric. The first test loads three layout files and checks each widget's class,
 * textures and rectangle after scaling to the 800 x 480 screen. The other tests drive single
 * widgets with onMouseButton and onMouseMove, using Heard to record which widgets reported an
 * event. They check when a click, toggle or value change fires and when capture starts and ends.
 */
package SyvaRa.GUI;

import SyvaRa.GUI.Widget.MouseButton;
import SyvaRa.GameApp.GameApp;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The XUI layout parser and the widgets' input rules. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	static final MouseButton DOWN = MouseButton.MOUSE_DOWN, UP = MouseButton.MOUSE_UP;

	/** A listener that notes whom it heard from. */
	static class Heard extends Widget {
		List<Widget> from = new ArrayList<Widget>();

		public void onButtonClicked(Widget w) { from.add(w); }
		public void onCheckBoxClicked(CheckBox w) { from.add(w); }
		public void onRadioButtonClicked(RadioButton w) { from.add(w); }
		public void onSliderChanged(Slider w) { from.add(w); }
	}

	static int drawable(String name) {
		Context c = GameApp.GetContext();
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	static void assertRect(Widget w, float x, float y, float width, float height) {
		assertArrayEquals(new float[] { x, y, width, height }, new float[] { w.xPos, w.yPos, w.width, w.height }, 0.01f);
	}

	@Test
	public void hudXuiBuildsWidgetsByIdPrefixScaledFrom1280x720AndCentred() {
		Screen.start(); // 800 x 480: scale 0.625, the 800 x 450 panel 15 down
		HudXui main = new HudXui();
		main.load("main_menu_x.xui", false);
		Button play = (Button) main.getWidget("btn_play");
		// These match 490, 200, 300 and 90 times 0.625, with the panel's 15 added to y.
		assertRect(play, 306.25f, 140, 187.5f, 56.25f);
		assertEquals(drawable("button_fx"), play.iResourceTexturePressed);
		assertEquals(drawable("noads"), main.getWidget("btn2_").iResourceTexture0);
		Image bkg = (Image) main.getWidget("tlo");
		assertRect(bkg, 0, 15, 800, 450);
		assertEquals("main_menu", bkg.m_vBillboardFrames.get(0).texName);
		// getWidget matches on the start of the id: "btn_" finds btn_play, while "play", found
		// inside an id but at the start of none, finds nothing.
		assertSame(play, main.getWidget("btn_"));
		assertNull(main.getWidget("play"));

		HudXui options = new HudXui();
		options.load("options_x.xui", false);
		// Each widget's class follows its id prefix: checkbox_, radiobutton_, slider_ or label_.
		assertEquals(CheckBox.class, options.getWidget("checkbox_sound").getClass());
		assertEquals(RadioButton.class, options.getWidget("radiobutton_til").getClass());
		assertEquals(Slider.class, options.getWidget("slider_steering").getClass());
		HudXui levels = new HudXui();
		levels.load("levels_x.xui", false);
		assertEquals(Label.class, levels.getWidget("label_levname").getClass());
	}

	@Test
	public void buttonClicksOnlyOnAReleaseInsideAfterAPressInside() {
		Heard l = new Heard();
		Button b = new Button(10, 10, 100, 50, "b");
		b.setListener(l);
		// A release inside after a press outside gives no click.
		b.onMouseButton(200, 20, DOWN, true); // pressed outside, released inside
		b.onMouseButton(20, 20, UP, false);
		b.onMouseButton(20, 20, DOWN, true); // pressed inside, released outside
		// A press inside captures; the release outside ends the capture without a click.
		assertTrue(b.isCapturing());
		b.onMouseButton(200, 20, UP, false);
		assertFalse(b.isCapturing());
		// A release with no press inside before it does not click either.
		b.onMouseButton(20, 20, UP, false); // a later touch ending inside: the press is over
		assertEquals(0, l.from.size());
		b.onMouseButton(20, 20, DOWN, true);
		b.onMouseButton(20, 20, UP, false);
		assertEquals(Arrays.asList(b), l.from);
		// A hidden button ignores a full press and release inside.
		b.setVisible(false);
		b.onMouseButton(20, 20, DOWN, true);
		b.onMouseButton(20, 20, UP, false);
		assertEquals(1, l.from.size());
	}

	@Test
	public void checkBoxTogglesOnAPressInsideAndRadioButtonsKeepExactlyOneOn() {
		Heard l = new Heard();
		CheckBox c = new CheckBox(null, 10, 10, 40, 40, "c", false);
		c.setListener(l);
		// A release alone and a press outside change nothing; each press inside flips the state
		// and tells the listener.
		c.onMouseButton(20, 20, UP, false);
		c.onMouseButton(100, 20, DOWN, true);
		assertFalse(c.IsChecked());
		c.onMouseButton(20, 20, DOWN, true);
		assertTrue(c.IsChecked());
		c.onMouseButton(20, 20, DOWN, true);
		assertFalse(c.IsChecked());
		assertEquals(Arrays.asList(c, c), l.from);

		l.from.clear();
		RadioButton a = new RadioButton(0, 0, 40, 40, "a", true), b = new RadioButton(100, 0, 40, 40, "b", false);
		a.setRb(b);
		b.setRb(a);
		a.setListener(l);
		b.setListener(l);
		// Pressing the radio button that is already on makes no callback.
		a.onMouseButton(20, 20, DOWN, true); // already on
		b.onMouseButton(20, 20, DOWN, true); // outside
		assertTrue(a.IsChecked() && !b.IsChecked());
		assertEquals(0, l.from.size());
		// Inside b (100..140) the press turns b on and a off; b is reported first, then a.
		b.onMouseButton(120, 20, DOWN, true);
		assertTrue(b.IsChecked() && !a.IsChecked());
		assertEquals(Arrays.asList(b, a), l.from);
	}

	@Test
	public void sliderTakesItsValueFromThePressAndFollowsADragWhileCaptured() {
		Heard l = new Heard();
		// Along 130..470 a press at 300 gives (300 - 130) / 340 = 0.5, and 385 gives 0.75.
		Slider s = new Slider(100, 0, 400, 60, 0, 305, 0.2f); // thumb travels 130..470
		s.setListener(l);
		// A move without a capture is refused and changes nothing.
		assertFalse(s.onMouseMove(300, 30));
		s.onMouseButton(600, 30, DOWN, true);
		assertEquals(0, l.from.size());
		s.onMouseButton(300, 30, DOWN, true);
		assertEquals(0.5f, s.getValue(), 1e-6f);
		assertTrue(s.isCapturing());
		s.onMouseMove(385, 30);
		assertEquals(0.75f, s.getValue(), 1e-6f);
		// A drag past the left end clamps at 0; the press and both drags make three callbacks.
		s.onMouseMove(0, 30);
		assertEquals(0f, s.getValue(), 0);
		assertEquals(3, l.from.size());
		s.onMouseButton(300, 30, UP, false);
		assertFalse(s.isCapturing());
		assertFalse(s.onMouseMove(385, 30));
		assertEquals(0f, s.getValue(), 0);
		s.onMouseButton(300, 30, DOWN, true);
		// A release past the end still ends the capture.
		s.onMouseButton(600, 30, UP, false); // released past the end
		assertFalse(s.isCapturing());
	}

	@Test
	public void dialogPlacesItsWidgetsAndForwardsInputToVisibleOnesOnlyWhileShown() {
		Heard l = new Heard();
		Dialog d = new Dialog(100, 50, 300, 200, false, true);
		int tab = d.addTab("t");
		Button b = new Button(10, 20, 50, 30, "b");
		CheckBox hidden = new CheckBox(d, 10, 20, 50, 30, "h", false);
		b.setListener(l);
		hidden.setListener(l);
		hidden.setVisible(false);
		d.addWidget(tab, b, 0);
		d.addWidget(tab, hidden, 0);
		// The widget's (10,20) is shifted by the dialog's (100,50).
		assertRect(b, 110, 70, 50, 30);
		// (120,80) lies inside both widgets, but only the visible button gets the press.
		d.onMouseButton(120, 80, DOWN, true);
		d.onMouseButton(120, 80, UP, false);
		assertEquals(Arrays.asList(b), l.from);
		assertFalse(hidden.IsChecked());
		d.setVisible(false);
		hidden.setVisible(true);
		// Once the dialog is hidden, nothing reaches its widgets, not even the check box that is
		// now visible.
		d.onMouseButton(120, 80, DOWN, true);
		d.onMouseButton(120, 80, UP, false);
		assertEquals(1, l.from.size());
		assertFalse(hidden.IsChecked());
	}
}
