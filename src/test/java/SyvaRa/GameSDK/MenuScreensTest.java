/*
 * Drives the menu level through GameMain as a user would, using the taps, touches, frames and
 * lookups imported from Screen. It checks named widgets, the menu music player, saved preferences
 * and the level that loads. Helpers read from the live GameApp: its settings, its mesh list and
 * the background clip of the scene's CMenuHover. The last test builds a bare CMenuGUI and steps it
 * frame by frame, checking when each intro sprite shows and which dialog each tap opens, found by
 * coordinates.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.CheckBox;
import SyvaRa.GUI.Widget;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.ClipPlayer;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.MeshShown;
import SyvaRa.scene.Sprite;
import SyvaRa.stubs.AdBanner;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static SyvaRa.GUI.Screen.*;
import static android.view.MotionEvent.*;

/** The menu level's screens (CGameMenu) played through GameMain as a user would, and CMenuGUI. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * Indexed by vehicle or level number as the menu cycles them: vehicle i shows the widget named
	 * DESC[i], and level i is expected to show LAPS[i] laps.
	 */
	static final String[] VEHICLE = { "HCM 4020", "HCM 1001", "HCM 2000" }, DESC = { "hen3", "hen1", "hen2" };
	static final String[] LEVEL = { "Mine1", "Mine2", "Base", "Factory", "Colony", "Channels" };
	static final int[] LAPS = { 2, 3, 4, 3, 2, 2 };

	static GameApp app() {
		return GameApp.GetApp();
	}

	static CSettings settings() {
		return app().GetSettings();
	}

	static SharedPreferences prefs() {
		// Opens the same preferences file CSettings writes, so tests can seed or read stored
		// values directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences(CSettings.PREFS_NAME, 0);
	}

	static Vector<CMagMeshObject> objects() {
		Vector<CMagMeshObject> v = new Vector<CMagMeshObject>();
		app().GetMeshsList(v);
		return v;
	}

	/**
	 * Takes the background clip from the first CMenuHover in the scene; with none the test fails
	 * with an AssertionError instead of a null pointer.
	 */
	static MediaPlayer music() {
		for (CMagMeshObject o : objects())
			if (o instanceof CMenuHover) return ClipPlayer.of(((CMenuHover) o).m_Menu.m_Sound_Tlo);
		throw new AssertionError("no menu");
	}

	static boolean shows(String name) {
		// A widget counts as shown whenever Screen.find returns something for its name.
		return find(name) != null;
	}

	static boolean checked(String name) {
		return ((CheckBox) find(name)).IsChecked();
	}

	static void back() {
		// One frame runs after the back press, so the screen change is applied before the next
		// check.
		GameMain.gameMain.onBackPressed();
		frames(1);
	}

	/** Drags the steering slider's thumb from 10 % to 50 % of its travel. */
	static void dragSteering() {
		Widget s = find("slider_steering");
		// The thumb's centre can travel width - height, starting half a height in from the left
		// edge. For example, with xPos 100, width 300 and height 40, x0 is 120 and run is 260, so
		// 10 % is touched at x 146 and 50 % at x 250.
		float y = s.yPos + s.height / 2, x0 = s.xPos + s.height / 2, run = s.width - s.height;
		touch(ACTION_DOWN, x0 + 0.1f * run, y);
		// Sensitivity already follows the press, before any move.
		assertEquals(0.1f, settings().GetSensitivity(), 0.01f);
		touch(ACTION_MOVE, x0 + 0.5f * run, y);
		touch(ACTION_UP, x0 + 0.5f * run, y);
		assertEquals(0.5f, settings().GetSensitivity(), 0.01f);
	}

	@Test
	public void startLoadsTheMenuLevelPlaysItsMusicAndPlacesTheBanner() {
		start();
		assertEquals("menuh.lev", app().GetActivateLevel().GetFilePath());
		assertTrue(shows("btn_play") && shows("btn_options") && shows("btn_credits"));
		assertFalse(shows("btn_accept"));
		assertTrue(music().isPlaying() && music().isLooping());
		// The banner's x, y, width and height must equal this widget's, each truncated to int.
		Widget ad = find("reklama");
		AdBanner b = GameMain.gameMain.m_Ads;
		assertTrue(b.shown);
		assertArrayEquals(new int[] { (int) ad.xPos, (int) ad.yPos, (int) ad.width, (int) ad.height },
				new int[] { b.x, b.y, b.width, b.height });
	}

	static void assertVehicle(int i) {
		// With the default settings only vehicle 2 is unlocked, so any other index is expected to
		// show locked.
		assertVehicle(i, i != 2);
	}

	static void assertVehicle(int i, boolean locked) {
		assertEquals(VEHICLE[i], text("label_name"));
		for (int k = 1; k <= 3; k++)
			assertEquals(DESC[i].equals("hen" + k), shows("hen" + k));
		// The "klodka" widget shows only on a locked entry.
		assertEquals(locked, shows("klodka"));
		for (CMagMeshObject o : objects())
			if (o.GetObjectID() >= 3) assertEquals(o.GetObjectID() == i + 3, MeshShown.of(o));
	}

	@Test
	public void vehicleScreenCyclesTheVehiclesAndAcceptsOnlyAnUnlockedOne() {
		start();
		tap("btn_play");
		assertVehicle(2);
		tap("btn_right");
		assertVehicle(0);
		// Accepting a locked vehicle leaves the vehicle screen up.
		tap("btn_accept");
		assertTrue(shows("label_name"));
		assertFalse(shows("label_levname"));
		tap("btn_right");
		assertVehicle(1);
		tap("btn_left");
		assertVehicle(0);
		// Left from vehicle 0 wraps round to 2.
		tap("btn_left");
		assertVehicle(2);
		tap("btn_accept");
		assertFalse(shows("label_name"));
		assertTrue(shows("label_levname"));
	}

	static void assertLevel(int i, boolean locked) {
		assertEquals(LEVEL[i], text("label_levname"));
		assertEquals("Laps:     " + LAPS[i], text("label_numLaps"));
		for (int k = 1; k <= 6; k++)
			assertEquals(k == i + 1, shows("lev" + k));
		assertEquals(locked, shows("klodka"));
	}

	@Test
	public void levelScreenCyclesTheLevelsAndADifficultyLoadsTheChosenOne() {
		// from earlier races: best times on Mine2, Base open for the HCM 2000
		prefs().edit().putInt("m_vLevels.size", 6).putFloat("bestLapTime1", 83.456f).putFloat("bestRaceTime1", 754.5f)
				.putInt("m_vVehicles.size", 3).putInt("unlockedLevels22", 1).commit();
		// The preferences are seeded before start, so the settings load them.
		start();
		tap("btn_play");
		tap("btn_accept");
		assertLevel(0, false);
		assertEquals("Best lap: 00:00:00", text("label_bestLapTime"));
		tap("btn_right");
		assertLevel(1, true);
		// Times show as minutes, seconds and truncated hundredths: 83.456 s gives 01:23:45, and
		// 754.5 s gives 12:34:50.
		assertEquals("Best lap: 01:23:45", text("label_bestLapTime"));
		assertEquals("Best race:12:34:50", text("label_bestRaceTime"));
		tap("btn_accept");
		// Accepting a locked level does not open the difficulty choice.
		assertFalse(shows("btn_easy"));
		// Levels 0 and 2 are open: level 0 by default and level 2 from the seeded key. The loop
		// runs i from 2 to 6, and i % 6 wraps 6 back to level 0.
		boolean[] locked = { false, true, false, true, true, true };
		for (int i = 2; i <= 6; i++) {
			tap("btn_right");
			assertLevel(i % 6, locked[i % 6]);
		}
		tap("btn_left");
		assertLevel(5, true);
		// Three steps right from level 5 wrap to level 2: 5, 0, 1, 2.
		for (int i = 0; i < 3; i++)
			tap("btn_right");
		assertLevel(2, false);
		tap("btn_accept");
		Widget n = find("btn_normal");
		// A raw down and up, 9 px inside the button, is used instead of tap, because tap would run
		// a frame and the load would already be done; this way the pending state can be checked.
		touch(ACTION_DOWN, n.xPos + 9, n.yPos + 9);
		touch(ACTION_UP, n.xPos + 9, n.yPos + 9); // the level loads at the next frame
		// Normal difficulty is stored as 1, and the chosen level is saved to preferences at once.
		assertEquals(1, settings().m_Difficulty);
		assertEquals(2, prefs().getInt("m_iSelectedLevel", -1));
		// The loading image for the chosen level shows while the menu level is still the active
		// one.
		assertEquals("loading_baza", app().m_Background.getName());
		assertEquals("menuh.lev", app().GetActivateLevel().GetFilePath());
		frames(1);
		assertEquals("baza01lev2.lev", app().GetActivateLevel().GetFilePath());
	}

	@Test
	public void optionsSwitchSoundVibrationFpsAndSteeringAndSaveThem() {
		start();
		tap("btn_options");
		MediaPlayer m = music();
		tap("checkbox_sound");
		// Unticking sound stops the music and saves false at once.
		assertFalse(m.isPlaying() || prefs().getBoolean("m_bSoundEnabled", true));
		tap("checkbox_sound");
		assertTrue(m.isPlaying() && m.isLooping() && prefs().getBoolean("m_bSoundEnabled", false));
		tap("checkbox_vibration");
		assertFalse(settings().GetVibrations() || prefs().getBoolean("m_bVibrations", true));
		tap("checkbox_showfps");
		assertTrue(settings().m_ShowFPS);
		// At 0.05 s per frame, 45 frames give the FPS label time to update, and it is expected to
		// read 20.
		frames(45);
		assertEquals("FPS: 20", app().m_FPSLabel.getText());
		assertTrue(checked("radiobutton_auto") && !checked("radiobutton_til"));
		// Tapping "radiobutton_til" twice checks that tapping the selected option keeps it
		// selected.
		for (String r : new String[] { "radiobutton_til", "radiobutton_til", "radiobutton_auto" }) {
			tap(r);
			boolean t = r.endsWith("til"), f = !t;
			// Each getBoolean default is the opposite of the expected value, so a missing key
			// fails the check.
			assertArrayEquals(new boolean[] { t, f, t, f, t, f }, new boolean[] { checked("radiobutton_til"), checked("radiobutton_auto"),
					settings().GetTilt(), settings().GetTrackBall(), prefs().getBoolean("m_bTilt", f), prefs().getBoolean("m_bTrackBall", t) });
		}
		dragSteering();
		// Dragging changes sensitivity only in memory; the stored value stays at 0.2 until back
		// leaves the options.
		assertEquals(0.2f, prefs().getFloat("m_fSensitivity", 0), 0.001f);
		back();
		assertEquals(0.5f, prefs().getFloat("m_fSensitivity", 0), 0.01f);
	}

	@Test
	public void backGoesOneScreenUpAndOnlyASecondBackWithinThreeSecondsExits() {
		ActivityController<GameMain> c = start();
		for (String screen : new String[] { "btn_credits", "btn_options" }) {
			tap(screen);
			assertFalse(shows("btn_play"));
			back();
			assertTrue(shows("btn_play"));
		}
		tap("btn_play");
		tap("btn_accept");
		tap("btn_accept");
		// up[i] is the screen before each back and up[i + 1] the one it must return to.
		String[] up = { "btn_easy", "label_levname", "label_name", "btn_play" };
		for (int i = 0; i < 3; i++) {
			assertTrue(shows(up[i]));
			back();
			assertFalse(shows(up[i]));
			assertTrue(shows(up[i + 1]));
		}
		// On the main menu the first back only shows a toast.
		GameMain.gameMain.onBackPressed();
		assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(c.get().isFinishing());
		// After 3.1 s, which is past the three-second window, the next back counts as a first
		// press again: a second toast and no exit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		GameMain.gameMain.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(c.get().isFinishing());
		// Within three seconds of the last back, this one finishes the activity.
		GameMain.gameMain.onBackPressed();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void pausingTheActivityPausesTheMenuMusicAndResumingResumesIt() {
		ActivityController<GameMain> c = start();
		MediaPlayer m = music();
		c.pause();
		assertFalse(m.isPlaying());
		c.resume();
		// The same player instance resumes, and it still loops.
		assertTrue(m.isPlaying() && m.isLooping());
	}

	@Test
	public void settingsBestTimesAndUnlocksSurviveARestart() {
		ActivityController<GameMain> c = start();
		tap("btn_options");
		tap("checkbox_sound");
		tap("checkbox_vibration");
		tap("radiobutton_til");
		tap("checkbox_showfps");
		dragSteering();
		back();
		// what the end of a won race on Mine1 with the HCM 2000 stores (CHudGame.EndRace)
		CSettings s = settings();
		s.GetLevelDesc(0).bestLapTime = 30.25f;
		s.GetLevelDesc(0).bestRaceTime = 62.5f;
		// GetVehicleDesc() with no index reads the selected vehicle. After the restart,
		// UnLockedVehicle is expected to have opened vehicle 1.
		s.GetVehicleDesc().unlockedLevels[1] = 1;
		s.UnLockedVehicle();
		s.SaveLevelDesc();
		s.SaveVehicleDesc();
		// The activity is fully torn down before the second start, so only saved preferences carry
		// over.
		c.pause().stop().destroy();

		start();
		// Sound was switched off, so the menu music must not start.
		assertFalse(music().isPlaying());
		tap("btn_options");
		assertFalse(checked("checkbox_sound") || checked("checkbox_vibration") || checked("radiobutton_auto"));
		assertTrue(checked("radiobutton_til") && checked("checkbox_showfps"));
		assertEquals(0.5f, settings().GetSensitivity(), 0.01f);
		back();
		tap("btn_play");
		tap("btn_left");
		assertVehicle(1, false);
		tap("btn_right");
		tap("btn_accept");
		// 30.25 s shows as 00:30:25, and 62.5 s as 01:02:50.
		assertEquals("Best lap: 00:30:25", text("label_bestLapTime"));
		assertEquals("Best race:01:02:50", text("label_bestRaceTime"));
		tap("btn_right");
		assertLevel(1, false);
	}

	/**
	 * After each app frame, g is updated by hand with that frame's time.
	 */
	static void run(CMenuGUI g, int frames) {
		for (int i = 0; i < frames; i++) {
			frames(1);
			g.OnUpdate(app().GetFrameTime());
		}
	}

	static void assertIntro(CMenuGUI g, Sprite shown) {
		for (Sprite s : new Sprite[] { g.m_MainLogo, g.m_MainTytul, g.m_MainStering })
			assertEquals(s == shown, s.isVisible());
		// The menu itself is visible only when no intro sprite shows.
		assertEquals(shown == null, g.isVisible());
	}

	/** Taps a point (its buttons have no names); then only the given dialog shows. */
	static void tapAt(CMenuGUI g, float x, float y, Widget shown) {
		touch(ACTION_DOWN, x, y);
		touch(ACTION_UP, x, y);
		frames(1);
		for (Widget d : new Widget[] { g, g.m_DialogCredits, g.m_DialogOptions, g.m_DialogSteering, g.m_DialogHovers,
				g.m_DialogLevels, g.m_DialogDifficulty })
			assertEquals(d == shown, d.isVisible());
	}

	@Test
	public void introShowsLogoTitleAndSteeringInTurnThenItsButtonsOpenTheirDialogs() {
		ActivityController<GameMain> c = start();
		GameApp app = app();
		app.m_vWidgets.clear(); // only the menu under test takes the taps
		// At 800 by 480, the fixed tap coordinates below land on the menu's buttons.
		CMenuGUI g = new CMenuGUI(0, 0, 800, 480, false, true);
		g.OnActivate();
		app.AddWidget(g);
		g.OnActivateLevel();
		MediaPlayer music = ClipPlayer.of(g.m_Sound_Tlo);
		// At 0.05 s per frame, 38 frames are 1.9 s: the logo still shows and the music has not
		// started.
		run(g, 38); // 1.9 s
		assertIntro(g, g.m_MainLogo);
		assertFalse(music.isPlaying());
		// By 2.15 s the title has replaced the logo, and the music loops.
		run(g, 5); // 2.15 s
		assertIntro(g, g.m_MainTytul);
		assertTrue(music.isPlaying() && music.isLooping());
		run(g, 74); // 5.85 s
		assertIntro(g, g.m_MainTytul);
		// The title gives way to the steering sprite between 5.85 s and 6.15 s.
		run(g, 6); // 6.15 s
		assertIntro(g, g.m_MainStering);
		run(g, 93); // 10.8 s
		assertIntro(g, g.m_MainStering);
		assertTrue(app.m_bEnableLogo);
		// The intro ends between 10.8 s and 11.15 s; at that point m_bEnableLogo clears and the
		// background becomes "tytul".
		run(g, 7); // 11.15 s
		assertIntro(g, null);
		assertFalse(app.m_bEnableLogo);
		assertEquals("tytul", app.m_Background.getName());

		tapAt(g, 230, 25, g.m_DialogHovers); // Play
		assertEquals("HCM 2000", g.m_HoverInfoText_name.getText());
		// Accept sits at the same point on the vehicle dialog and on the level dialog.
		tapAt(g, 212, 217, g.m_DialogLevels); // Accept
		assertEquals("Mine1", g.m_LevelInfoText_name.getText());
		tapAt(g, 212, 217, g.m_DialogDifficulty); // Accept
		// (50, 250) is Back on every dialog, and each Back goes up one dialog.
		tapAt(g, 50, 250, g.m_DialogLevels); // Back
		tapAt(g, 50, 250, g.m_DialogHovers);
		tapAt(g, 50, 250, g);
		tapAt(g, 230, 90, g.m_DialogOptions); // Options
		tapAt(g, 125, 210, g.m_DialogSteering); // Steering
		tapAt(g, 50, 250, g.m_DialogOptions);
		tapAt(g, 50, 250, g);
		tapAt(g, 230, 155, g.m_DialogCredits); // Credits
		tapAt(g, 50, 250, g);
		assertFalse(c.get().isFinishing());
		// Exit finishes the activity.
		tapAt(g, 230, 215, g); // Exit
		assertTrue(c.get().isFinishing());
	}
}
