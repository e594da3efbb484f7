/*
 * start builds GameMain through Robolectric, feeds it the stub GL and an 800 x 480 surface by
 * hand, and runs two frames. Each frame first idles the main looper 50 ms, which runs posted work
 * and moves the clock, then draws. visible walks the sprites and then the widgets, descending into
 * the tab widgets of shown dialogs. find, text and tap all work on that list, and describe turns
 * it into the text of failure messages.
 */
package SyvaRa.GUI;

import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.scene.Sprite;
import SyvaRa.stubs.GLStub;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start example and the tests: starts GameMain on an 800 x 480 stand-in
 * GL surface, runs frames, taps, and reads what shows.
 */
public class Screen {
	public static final GL11 gl = GLStub.create();
	public static final float FRAME = 0.05f;

	public static ActivityController<GameMain> start() {
		// Every media source reports a 600000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ActivityController<GameMain> c = Robolectric.buildActivity(GameMain.class).setup();
		// No config is passed; the surface callbacks are called directly with the stub.
		c.get().onSurfaceCreated(gl, null);
		c.get().onSurfaceChanged(gl, 800, 480);
		frames(2);
		return c;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// (long)(0.05f * 1000) is 50 ms; idling also moves SystemClock, so render's time grows
			// about 0.05 s per frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (FRAME * 1000)));
			GameMain.gameMain.onDrawFrame(gl);
		}
	}

	/** The visible widgets and sprites, with those of visible dialogs, in drawing order. */
	public static List<Widget> visible() {
		List<Widget> out = new ArrayList<Widget>();
		for (Sprite s : GameApp.GetApp().m_vSprites)
			if (s.isVisible()) out.add(s);
		for (Widget w : GameApp.GetApp().m_vWidgets)
			collect(w, out);
		return out;
	}

	static void collect(Widget w, List<Widget> out) {
		// A hidden dialog hides all of its tab widgets from the list.
		if (!w.isVisible()) return;
		out.add(w);
		if (w instanceof Dialog)
			for (Dialog.DialogTab t : ((Dialog) w).tabs)
				for (Dialog.WInfo i : t.widgets) collect(i.widget, out);
	}

	public static Widget find(String name) {
		// The first visible match in drawing order is returned; a hidden widget is never found.
		for (Widget w : visible())
			if (w.getName().equals(name)) return w;
		return null;
	}

	public static String text(String name) {
		// Throws when the widget is not on screen or is not a Label.
		return ((Label) find(name)).getText();
	}

	/** A finger down and up at the centre of the visible widget, then a frame. */
	public static void tap(String name) {
		Widget w = find(name);
		if (w == null) throw new AssertionError(name + " is not on screen: " + describe());
		// Both events hit the widget's centre in window pixels and pass through the activity's own
		// dispatch.
		touch(MotionEvent.ACTION_DOWN, w.xPos + w.width / 2, w.yPos + w.height / 2);
		touch(MotionEvent.ACTION_UP, w.xPos + w.width / 2, w.yPos + w.height / 2);
		frames(1);
	}

	public static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		GameMain.gameMain.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public static String describe() {
		StringBuilder sb = new StringBuilder();
		GameApp app = GameApp.GetApp();
		sb.append("level ").append(app.GetActivateLevel() == null ? "-" : app.GetActivateLevel().GetFilePath());
		sb.append(", background ").append(app.m_Background == null ? "-" : app.m_Background.getName());
		sb.append(", banner ").append(GameMain.gameMain.m_Ads.shown ? GameMain.gameMain.m_Ads.x + "," + GameMain.gameMain.m_Ads.y + " "
				+ GameMain.gameMain.m_Ads.width + "x" + GameMain.gameMain.m_Ads.height : "hidden");
		if (app.GetSettings().m_ShowFPS) sb.append(", ").append(app.m_FPSLabel.getText());
		for (Widget w : visible()) {
			// Widgets named "widget" and dialogs not yet rendered are left out of the description.
			if (w.getName().equals("widget") || w instanceof Dialog && !w.rendered) continue;
			sb.append(String.format("%n  %-20s %4.0f,%-4.0f %4.0fx%-4.0f", w.getName(), w.xPos, w.yPos, w.width, w.height));
			if (w instanceof Label) sb.append(" \"").append(((Label) w).getText()).append('"');
			if (w instanceof CheckBox) sb.append(((CheckBox) w).IsChecked() ? " on" : " off");
		}
		return sb.toString();
	}
}
