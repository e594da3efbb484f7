/*
 * Plays races as a user gets to them: race() taps through the menu to a difficulty, and since tap
 * runs a frame, the new level is already active when race() returns. Frames then run through
 * Screen, and the tests read HUD widgets by name, hover fields, settings, preferences and the
 * vibrator. They also feed accelerometer events and pause or resume the activity through act.
 */
package SyvaRa.GameSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GUI.Screen;
import SyvaRa.GameApp.ClipPlayer;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.math.vec3;
import SyvaRa.scene.Sprite;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

/** A race on mars01lev.lev as a player gets there: menu, level, difficulty, then frames. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	/**
	 * Set by Screen.start, so tests can pause and resume the running activity.
	 */
	ActivityController<GameMain> act;

	CLevelMars1 race(String difficulty) {
		act = Screen.start();
		Screen.tap("btn_play");
		Screen.tap("btn_accept");
		Screen.tap("btn_accept");
		Screen.tap(difficulty);
		return (CLevelMars1) GameApp.GetApp().GetActivateLevel();
	}

	static boolean shows(String name) {
		return Screen.find(name) != null;
	}

	/** "mm:ss:hh" in seconds. */
	static float secs(String s) {
		String[] f = s.split(":");
		// "01:23:45" gives 60 + 23 + 0.45 = 83.45 s.
		return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]) + Integer.parseInt(f[2]) / 100f;
	}

	static void framesUntil(String name) {
		// Capped at 3000 frames, so a sign that never appears fails the test instead of hanging
		// it.
		for (int f = 0; !shows(name); f++) {
			assertTrue(name + " never shows", f < 3000);
			Screen.frames(1);
		}
	}

	static float dist(CBaseHover a, CBaseHover b) {
		vec3 d = new vec3();
		a.GetPosition(new vec3()).Sub(b.GetPosition(), d);
		return d.Length();
	}

	/** From the main menu: vehicle 1, then with vehicle 2 level 1, locked or not; ends on level 1. */
	static void assertSecondVehicleAndLevelLocked(boolean locked) {
		Screen.tap("btn_play");
		// Left from the default vehicle 2 goes to vehicle 1; the taps then return to vehicle 2,
		// accept it and move to level 1.
		Screen.tap("btn_left");
		assertEquals(locked, shows("klodka"));
		Screen.tap("btn_right");
		Screen.tap("btn_accept");
		Screen.tap("btn_right");
		assertEquals(locked, shows("klodka"));
	}

	static void tilt(float y) {
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Only the second value varies between calls; the first stays 0 and the third 9.
		GameMain.gameMain.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { 0, y, 9 }).build());
	}

	@Test
	public void levelAndDifficultyFromMenuCountDownThenRace() {
		CLevelMars1 lev = race("btn_hard");
		assertEquals("mars01lev.lev", lev.GetFilePath());
		// Hard is PACE index 2.
		assertEquals(CBaseHover.PACE[2], lev.m_vHovers.get(1).m_fPace, 0);
		vec3[] start = new vec3[3];
		for (int i = 0; i < 3; i++) start[i] = lev.m_vHovers.get(i).GetPosition().Clone();
		String[] signs = { "start3", "start2", "start1", "startGO" };
		int frame = 0;
		for (int s = 0; s < 4; s++) {
			// Each countdown sign appears once the previous one has shown, and the hovers must not
			// move before GO.
			for (; !shows(signs[s]); frame++) {
				assertTrue(shows(signs[s - 1]));
				for (int i = 0; i < 3; i++) assertTrue(start[i].equals(lev.m_vHovers.get(i).GetPosition()));
				Screen.frames(1);
			}
			// Sign s must appear at frame 20 × s, give or take one frame, so 20 frames lie between
			// signs.
			assertEquals(signs[s], 20 * s, frame, 1);
			if (s > 0) assertFalse(shows(signs[s - 1]));
		}
		Screen.frames(200);
		// Progress is the point index plus 48 points per lap on this track; after 200 frames each
		// hover is at least 10 points in.
		for (CBaseHover h : lev.m_vHovers) assertTrue(h.m_iPoint + 48 * h.m_iLaps >= 10);
	}

	@Test
	public void autoSteeringLapsLabelsTiltAndWrongWay() {
		CLevelMars1 lev = race("btn_easy");
		CRacecourse rc = lev.m_Racecourse;
		CBaseHover p = GameApp.GetApp().GetHoverVehicle();
		framesUntil("startGO");
		assertEquals("1/2", Screen.text("label_lap"));
		// Auto steering must reach the last lap within 1000 frames without the wrong-way sign
		// showing.
		for (int f = 0; !Screen.text("label_lap").equals("2/2"); f++) {
			assertTrue(f < 1000);
			assertFalse(shows("wrongway"));
			Screen.frames(1);
		}
		assertTrue(shows("lastlap"));
		assertEquals(Integer.toString(rc.GetPlayerPos()), Screen.text("label_position"));
		// The time label must match the race time to a hundredth of a second.
		assertEquals(rc.GetCurRaceTime(), secs(Screen.text("label_time")), 0.011);
		assertTrue(rc.GetCurRaceTime() > 10);

		// Switches to tilt steering in the middle of the race.
		GameApp.GetApp().GetSettings().SetTilt(true);
		GameApp.GetApp().GetSettings().SetTrackBall(false);
		float h = p.m_fHeading;
		tilt(4);
		Screen.frames(4);
		float one = p.m_fHeading - h;
		h = p.m_fHeading;
		tilt(-4);
		Screen.frames(4);
		float other = p.m_fHeading - h;
		// Opposite tilts must turn the hover in opposite directions.
		assertTrue(one * other < 0);
		h = p.m_fHeading;
		tilt(0);
		Screen.frames(4);
		// Zero tilt leaves the heading exactly as it was.
		assertEquals(h, p.m_fHeading, 0);
		// A strong tilt held for 30 frames turns the hover round; 40 more frames (2 s) going
		// straight then bring up the wrong-way sign.
		tilt(9);
		Screen.frames(30);
		tilt(0);
		Screen.frames(40);
		assertTrue(shows("wrongway"));
	}

	@Test
	public void rocketAndMineButtonsFireWhileAmmoLasts() {
		CLevelMars1 lev = race("btn_hard");
		CBaseHover p = lev.m_vHovers.get(0), target = lev.m_vHovers.get(2);
		assertTrue(shows("btn2_rocket") && shows("btn2_mina"));
		framesUntil("startGO");
		Screen.frames(40);
		// an opponent just ahead in the line of fire
		vec3 v = new vec3();
		// mad puts the position plus 50 times the forward vector into v.
		p.GetForward(v).mad(50, p.GetPosition(), v);
		target.SetPosition(v);
		float speed = target.GetLinearVelocity().Length();
		Screen.tap("btn2_rocket");
		assertEquals(1, p.GetNumRockets());
		Screen.frames(3);
		assertTrue(target.m_fSlowTime > 0);
		// The hit also more than halves the target's speed.
		assertTrue(target.GetLinearVelocity().Length() < speed / 2);
		Screen.tap("btn2_rocket");
		assertEquals(0, p.GetNumRockets());
		// The rocket button hides once no rockets are left.
		assertFalse(shows("btn2_rocket"));
		for (int m = 2; m >= 0; m--) {
			Screen.tap("btn2_mina");
			assertEquals(m, p.GetNumMines());
		}
		// After three mines the mine button hides, and all three lie on the track.
		assertFalse(shows("btn2_mina"));
		assertEquals(3, lev.m_RocketMgr.m_vMines.size());
	}

	@Test
	public void touchingHoversArePushedApartAndVibrateOnlyWhenOn() {
		CLevelMars1 lev = race("btn_easy");
		framesUntil("startGO");
		CBaseHover p = lev.m_vHovers.get(0), o = lev.m_vHovers.get(1);
		Vibrator vib = (Vibrator) GameMain.gameMain.getSystemService(Context.VIBRATOR_SERVICE);
		for (boolean on : new boolean[] { true, false }) {
			GameApp.GetApp().GetSettings().SetVibrations(on);
			ShadowVibrator.reset();
			vec3 v = p.GetPosition(new vec3());
			// The hovers start 5 apart, and one frame must push them at least 16 apart.
			v.x += 5;
			o.SetPosition(v);
			Screen.frames(1);
			assertTrue(dist(p, o) >= 16);
			assertEquals(on, shadowOf(vib).isVibrating());
			// Ten frames let them separate before the next round.
			Screen.frames(10);
		}
	}

	@Test
	public void resultsUnlockSaveRestartAndContinue() {
		act = Screen.start();
		assertSecondVehicleAndLevelLocked(true);
		// From level 1 of vehicle 2, one step left gives level 0, which is open.
		Screen.tap("btn_left");
		Screen.tap("btn_accept");
		Screen.tap("btn_easy");
		CRacecourse rc = ((CLevelMars1) GameApp.GetApp().GetActivateLevel()).m_Racecourse;
		framesUntil("endrace");
		assertEquals("1", Screen.text("label_endposition"));
		assertEquals(rc.GetCurRaceTime(), secs(Screen.text("label_endbesttime")), 0.011);
		assertEquals(rc.m_fBestLap, secs(Screen.text("label_endbestlap")), 0.011);
		// On 2 laps the best lap is at most half of the race time.
		assertTrue(rc.m_fBestLap > 0 && rc.m_fBestLap <= rc.GetCurRaceTime() / 2);
		SharedPreferences prefs = GameMain.gameMain.getSharedPreferences("MyPrefsFile", 0);
		assertEquals(1, prefs.getInt("unlockedLevels12", 0));
		assertTrue(prefs.getBoolean("unlocked1", false));
		// The saved time must equal the race time exactly.
		assertEquals(rc.GetCurRaceTime(), prefs.getFloat("bestRaceTime0", 0), 0);

		Screen.tap("btn_restart");
		// Restart resets the same level: the countdown, the weapons and the time start over.
		assertTrue(shows("start3") && shows("btn2_rocket") && !shows("endrace"));
		assertEquals("00:00:00", Screen.text("label_time"));
		framesUntil("endrace");
		Screen.tap("btn_continue");
		// Continue returns to the menu level, where vehicle 1 and level 1 must now be open.
		assertEquals("menuh.lev", GameApp.GetApp().GetActivateLevel().GetFilePath());
		assertSecondVehicleAndLevelLocked(false);
	}

	@Test
	public void pausingStopsRaceAndMusicUntilResumed() {
		CLevelMars1 lev = race("btn_easy");
		framesUntil("startGO");
		Screen.frames(20);
		CRacecourse rc = lev.m_Racecourse;
		CBaseHover p = lev.m_vHovers.get(0);
		MediaPlayer mp = ClipPlayer.of(p.m_Music);
		assertTrue(mp.isPlaying());
		act.pause();
		float t = rc.GetCurRaceTime();
		vec3 at = p.GetPosition().Clone();
		Screen.frames(20);
		// While paused, 20 frames advance neither the race time nor the player.
		assertEquals(t, rc.GetCurRaceTime(), 0);
		assertTrue(at.equals(p.GetPosition()));
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mp).getState());
		act.resume();
		Screen.frames(20);
		// Twenty frames after resuming add 1 s, at 0.05 s per frame.
		assertEquals(t + 1, rc.GetCurRaceTime(), 0.06);
		assertFalse(at.equals(p.GetPosition()));
		assertTrue(mp.isPlaying());
	}

	@Test
	public void hudObjectFireSpriteTouchFiresRocket() {
		CLevelMars1 lev = race("btn_easy");
		// A second CHUD is created and activated by hand; the two frames let it lay out before its
		// sprite is touched.
		CHUD hud = new CHUD();
		GameApp.GetApp().CreateObject(hud);
		hud.OnActivate();
		Screen.frames(2);
		Sprite s = hud.m_Fire_pressed;
		// A down touch at the centre of m_Fire_pressed is enough to fire, leaving one rocket.
		Screen.touch(MotionEvent.ACTION_DOWN, s.xPos + s.width / 2, s.yPos + s.height / 2);
		assertEquals(1, GameApp.GetApp().GetHoverVehicle().GetNumRockets());
		assertEquals(1, lev.m_RocketMgr.m_vRockets.size());
	}
}
