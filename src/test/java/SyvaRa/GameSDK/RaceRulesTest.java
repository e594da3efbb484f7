/*
 * Tests the race rules on mars01lev.lev. Hovers are placed on track points, with their progress
 * fields set when asked, and then the racecourse, rocket manager or collision check is called
 * directly. load() swaps the level and re-reads the level, racecourse, track points and the three
 * hovers, with the player first, so every field is stale until it is called again. Results are
 * read from HUD widgets, hover fields and saved preferences.
 */
package SyvaRa.GameSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GUI.Screen;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.Track.Point;
import SyvaRa.math.vec3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** The race rules on a loaded mars01lev.lev (48 track points, 2 laps), state set directly. */
@RunWith(RobolectricTestRunner.class)
public class RaceRulesTest {
	CLevelMars1 lev;
	CRacecourse rc;
	CBaseHover p, o1, o2;
	Vector<Point> pts;
	CSettings set;

	void load(String path) {
		// LoadLevel only queues the load, so a frame must run before GetActivateLevel returns the
		// new level.
		GameApp.GetApp().LoadLevel(path);
		Screen.frames(1);
		lev = (CLevelMars1) GameApp.GetApp().GetActivateLevel();
		rc = lev.m_Racecourse;
		pts = rc.m_Track.m_vePoints;
		p = lev.m_vHovers.get(0);
		o1 = lev.m_vHovers.get(1);
		o2 = lev.m_vHovers.get(2);
	}

	@Before
	public void setUp() {
		Screen.start();
		// set is the GameApp's settings object and stays the same across reloads.
		set = GameApp.GetApp().GetSettings();
		load("mars01lev.lev");
	}

	/** The hover on track point i; with laps >= 0 also its progress, so no crossing is counted. */
	void at(CBaseHover h, int i, int laps) {
		// The point is cloned, so raising y does not move the track itself.
		vec3 v = pts.get(i).vPos.Clone();
		v.y += 2;
		h.SetPosition(v);
		// With laps < 0, m_iPoint and m_iLaps are left alone, so the next rc.Update works out any
		// crossing from the position change.
		if (laps >= 0) {
			h.m_iPoint = i;
			h.m_iLaps = laps;
		}
	}

	/** (a - b) as a new vector. */
	static vec3 sub(vec3 a, vec3 b) {
		vec3 d = new vec3();
		a.Sub(b, d);
		return d;
	}

	@Test
	public void lapsCountOnCrossingTheStartForwardAndPositionsFollowProgress() {
		at(p, 46, 0);
		at(p, 47, -1);
		// Moving from point 46 to 47 crosses nothing; moving from 47 to 0 crosses the start
		// forward and adds a lap.
		rc.Update();
		assertEquals(0, p.m_iLaps);
		at(p, 0, -1);
		rc.Update();
		assertEquals(1, p.m_iLaps);
		assertEquals(1, rc.GetPlayerLaps());
		// The label shows the current lap of the maximum, so one lap done reads "2/2".
		assertEquals("2/2", rc.m_Hud.labLap.getText());
		at(p, 47, -1); // back over the start
		rc.Update();
		// Crossing the start backwards takes the lap away; crossing forward again gives back that
		// lap, so the count stays at 1, not 2.
		assertEquals(0, p.m_iLaps);
		at(p, 0, -1); // and forward again: the same lap, not a new one
		rc.Update();
		at(p, 24, -1);
		rc.Update();
		assertEquals(1, p.m_iLaps);
		assertEquals(1, rc.GetPlayerLaps());
		assertFalse(rc.m_bFinished);

		at(p, 10, 1);
		at(o1, 20, 1);
		at(o2, 5, 2);
		// Laps count before points: o2 has 2 laps, and o1 at point 20 is ahead of p at point 10,
		// so p is third. Then o1 drops behind at point 9, and o2 at lap 0 falls behind too.
		rc.Update();
		assertEquals(3, rc.GetPlayerPos());
		assertEquals("3", rc.m_Hud.labPosition.getText());
		at(o1, 9, 1);
		rc.Update();
		assertEquals(2, rc.GetPlayerPos());
		at(o2, 47, 0);
		rc.Update();
		assertEquals(1, rc.GetPlayerPos());
	}

	@Test
	public void wrongWaySignAfterTwoSecondsBackwardsThenHides() {
		at(p, 10, 0);
		// fwd is the track direction at point 10; Mul(-1, ...) writes its reverse straight into
		// the player's velocity.
		vec3 fwd = sub(pts.get(11).vPos, pts.get(10).vPos);
		fwd.Mul(-1, p.GetLinearVelocity());
		// At 0.05 s per update, the sign stays hidden at 1.95 s and shows by 2.1 s.
		for (int i = 0; i < 39; i++) rc.Update(); // 1.95 s
		assertFalse(rc.m_Hud.imgWrongway.isVisible());
		for (int i = 0; i < 3; i++) rc.Update();
		assertTrue(rc.m_Hud.imgWrongway.isVisible());
		fwd.CloneTo(p.GetLinearVelocity());
		// Once the player drives forward again, the sign goes within 42 updates and stays hidden.
		for (int i = 0; i < 42; i++) rc.Update();
		assertFalse(rc.m_Hud.imgWrongway.isVisible());
		for (int i = 0; i < 60; i++) rc.Update();
		assertFalse(rc.m_Hud.imgWrongway.isVisible());
	}

	@Test
	public void rocketsHitFirstOtherHoverInLineAndMinesWhoeverReachesThem() {
		CRocketMgr mgr = lev.m_RocketMgr;
		vec3 base = new vec3(0, 2, 0), f = new vec3(1, 0, 0);
		p.m_fHeading = (float) Math.PI / 2; // facing +x
		p.SetPosition(base);
		// One Fire uses one rocket, leaving one.
		p.Fire();
		assertEquals(1, p.GetNumRockets());
		p.SetPosition(new vec3(60, 2, 0)); // its own hover in the way is passed
		o2.SetPosition(new vec3(150, 2, 0));
		o1.SetPosition(new vec3(250, 2, 0));
		// Twenty updates of 0.05 s give one second of flight: o2 at x 150 is hit, o1 behind it at
		// x 250 is not, and the rocket is removed after the hit.
		for (int i = 0; i < 20; i++) mgr.OnUpdate(0.05f);
		assertEquals(0, p.m_fSlowTime, 0);
		assertEquals(CBaseHover.SLOW_TIME, o2.m_fSlowTime, 0);
		assertEquals(0, o1.m_fSlowTime, 0);
		assertTrue(mgr.m_vRockets.isEmpty());
		o2.m_fSlowTime = 0;
		// of two hovers within one frame's flight the nearer is hit
		p.SetNumRockets(2);
		p.SetPosition(base);
		o2.SetPosition(new vec3(25, 2, 0));
		o1.SetPosition(new vec3(31, 2, 0));
		p.Fire();
		// Both hovers are within one update's flight, and only the nearer one, o2, is hit.
		mgr.OnUpdate(0.05f);
		assertEquals(CBaseHover.SLOW_TIME, o2.m_fSlowTime, 0);
		assertEquals(0, o1.m_fSlowTime, 0);
		o2.m_fSlowTime = 0;
		// beside the path is missed
		p.SetPosition(base);
		// o2 is 14 units to the side of the path, so the rocket flies past it to o1.
		o2.SetPosition(new vec3(150, 2, 10 + 3 + 1));
		o1.GetLinearVelocity().x = 20;
		p.Fire();
		for (int i = 0; i < 20; i++) mgr.OnUpdate(0.05f);
		assertEquals(0, o2.m_fSlowTime, 0);
		assertEquals(CBaseHover.SLOW_TIME, o1.m_fSlowTime, 0);
		// The hit cuts o1's x velocity from 20 to 6, which is 30 % of it.
		assertEquals(6, o1.GetLinearVelocity().x, 1e-4);
		// none left
		p.Fire();
		assertEquals(0, p.GetNumRockets());
		assertTrue(mgr.m_vRockets.isEmpty());

		// a mine lies behind its hover and hits the first to reach it, its own hover too
		o1.m_fSlowTime = 0;
		p.FireMine();
		vec3 mine = mgr.m_vMines.get(0).pos;
		// The player is at x 0 facing +x, so the mine is expected more than 18 behind it.
		assertTrue(mine.x < -15 - 3);
		for (int i = 0; i < 20; i++) mgr.OnUpdate(0.05f);
		// One second passes with nobody at the mine, and it stays.
		assertEquals(1, mgr.m_vMines.size());
		o2.SetPosition(mine);
		o1.SetPosition(mine);
		mgr.OnUpdate(0.05f);
		// The sum equals SLOW_TIME, so exactly one of the two hovers is slowed, and the mine is
		// used up.
		assertEquals(CBaseHover.SLOW_TIME, o1.m_fSlowTime + o2.m_fSlowTime, 0); // one of the two
		assertTrue(mgr.m_vMines.isEmpty());
		p.FireMine();
		// The player's own hover also sets off its mine.
		p.SetPosition(mgr.m_vMines.get(0).pos.Clone());
		mgr.OnUpdate(0.05f);
		assertEquals(CBaseHover.SLOW_TIME, p.m_fSlowTime, 0);
		p.FireMine();
		// The fourth mine call does nothing: the count is already 0 and only the mine from the
		// third call lies on the track.
		p.FireMine();
		assertEquals(0, p.GetNumMines());
		assertEquals(1, mgr.m_vMines.size());
	}

	@Test
	public void raceEndsOnceOnLastLapWithUnlocksAndSaving() {
		SharedPreferences prefs = GameMain.gameMain.getSharedPreferences(CSettings.PREFS_NAME, 0);
		for (int won = 0; won < 2; won++) {
			// In round 0, a stored 0 counts as no time, so 70 is saved. In round 1, the stored 60
			// beats 70 and stays.
			set.GetLevelDesc().bestRaceTime = won * 60; // none stored, then a better one
			at(p, 47, 1);
			// In round 0, o1 on lap 2 is ahead; in round 1, o1 on lap 0 is behind the player.
			at(o1, 20, 2 - 2 * won); // ahead of the player when it loses
			rc.m_fRaceTime = 70;
			rc.m_bStarted = true;
			// Moving from point 47 on lap 1 onto point 0 completes lap 2 of 2 and ends the race.
			at(p, 0, -1);
			rc.Update();
			assertTrue(rc.m_bFinished);
			assertTrue(rc.m_Hud.imgEndrace.isVisible());
			assertEquals(won == 1 ? "1" : "2", rc.m_Hud.label_endposition.getText());
			assertEquals(won == 1 ? 60 : 70, prefs.getFloat("bestRaceTime0", 0), 0.06);
			// A win opens level 1 for vehicle 2 and unlocks vehicle 1; a loss changes neither.
			assertEquals(won, prefs.getInt("unlockedLevels12", 0));
			assertEquals(won, set.GetVehicleDesc(2).unlockedLevels[1]);
			assertEquals(won == 1, prefs.getBoolean("unlocked1", false));
			// Rockets and mines are cleared when the race ends.
			assertEquals(0, p.GetNumRockets() + p.GetNumMines());
			// once: a further lap and time change nothing
			set.GetLevelDesc().bestRaceTime = 1000;
			at(p, 47, -1);
			Screen.frames(1);
			at(p, 0, -1);
			Screen.frames(1);
			assertEquals(1000, set.GetLevelDesc().bestRaceTime, 0);
			// The race time stays frozen at 70 after the finish.
			assertEquals(70, rc.GetCurRaceTime(), 0.06);
			// The reload gives a fresh race for the next round and refreshes every field.
			load("mars01lev.lev");
		}
		assertFalse(set.GetVehicleDesc(0).unlocked);
		set.GetVehicleDesc().unlockedLevels[2] = 1;
		set.GetVehicleDesc().unlockedLevels[3] = 1;
		// With levels 1 to 3 open for the selected vehicle, UnLockedVehicle opens vehicle 0.
		set.UnLockedVehicle();
		assertTrue(set.GetVehicleDesc(0).unlocked);
	}

	@Test
	public void touchingHoversArePushedApart() {
		Vibrator vib = (Vibrator) GameMain.gameMain.getSystemService(Context.VIBRATOR_SERVICE);
		// opponents 1 (size 1, mass 3290) and 2 (size 10, mass 1087) 8 apart: 3 deep; the player far
		p.SetPosition(new vec3(-300, 2, 0));
		o1.SetPosition(new vec3(100, 2, 0));
		o2.SetPosition(new vec3(108, 2, 0));
		ShadowVibrator.reset();
		// The player is far off, so only the two opponents are in contact, and the vibrator is
		// expected to stay off.
		lev.CheckVehicleCollisions();
		float x1 = o1.GetPosition().x, x2 = o2.GetPosition().x;
		assertFalse(shadowOf(vib).isVibrating());
		assertEquals(-300, p.GetPosition().x, 0);
		// each moves away by its share of the 3 deep, the lighter 2 more: 3 * 3290 / 4377
		assertEquals(100 - 3 * 1087f / 4377, x1, 1e-3);
		assertEquals(108 + 3 * 3290f / 4377, x2, 1e-3);
		// just apart: nothing moves
		o2.SetPosition(new vec3(111.5f, 2, 0));
		o1.SetPosition(new vec3(100, 2, 0));
		lev.CheckVehicleCollisions();
		assertEquals(100, o1.GetPosition().x, 0);
		assertEquals(111.5f, o2.GetPosition().x, 0);
	}

	@Test
	public void everyLevelHoldsStillUntilGoThenRaces() {
		String[] levels = { "kopalnia2lev.lev", "baza01lev2.lev", "fabrykalev.lev", "colonylev.lev", "kanalylev.lev" };
		for (int l = 0; l < levels.length; l++) {
			// Level index l + 1 is selected first, so GetLevelDesc() returns the desc of the level
			// being loaded.
			set.SetSelectedLevel(l + 1);
			load(levels[l]);
			assertEquals(set.GetLevelDesc().numLaps, lev.m_iMaxLaps);
			assertEquals(3, lev.m_vHovers.size());
			vec3 start = o1.GetPosition().Clone();
			// After 58 frames the race has not started and o1 has not moved.
			Screen.frames(58);
			assertFalse(rc.IsStarted());
			assertTrue(start.equals(o1.GetPosition()));
			// After 200 more frames every hover must be past point 6.
			Screen.frames(200);
			for (CBaseHover h : lev.m_vHovers) assertTrue(levels[l], h.m_iPoint >= 6);
		}
	}
}
