/*
 * Tests CSettings persistence and GameApp.LoadLevel. A fresh CSettings over empty preferences must
 * give fixed defaults, and values saved by one instance must load back into another. LoadLevel
 * must swap the scene only at the next frame, destroying the old objects and building meshes from
 * the level file.
 */
package SyvaRa.GameApp;

import SyvaRa.GUI.Screen;
import SyvaRa.GUI.Widget;
import SyvaRa.GameSDK.CMenuHover;
import SyvaRa.math.vec3;
import SyvaRa.scene.CLevel;
import SyvaRa.scene.CMagMeshObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

import static org.junit.Assert.*;

/** CSettings saving and loading, and GameApp.LoadLevel reading a level file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLevelLoadTest {

	/**
	 * Runs each of the four load steps; a test that skipped one would see that part at its field
	 * defaults rather than at the stored values.
	 */
	static CSettings loaded() {
		CSettings s = new CSettings();
		s.LoadMenuSettings();
		s.LoadLevelDesc();
		s.LoadVehicleDesc();
		s.disableAdsLoad();
		return s;
	}

	@Test
	public void settingsLoadTheDefaultsWhenNothingWasSaved() {
		new GameApp(RuntimeEnvironment.getApplication());
		CSettings s = loaded();
		assertTrue(s.GetSoundEnabled() && s.GetVibrations() && s.GetTrackBall() && !s.GetTilt());
		assertEquals(2, s.GetSelectedVehicle());
		assertEquals(0, s.GetSelectedLevel());
		assertEquals(0.2f, s.GetSensitivity(), 0);
		assertEquals(0, s.m_DisableAds);
		for (int v = 0; v < 3; v++) {
			// Only vehicle 2 starts unlocked, and each vehicle has six level slots with only the
			// first open.
			assertEquals(v == 2, s.GetVehicleDesc(v).unlocked);
			assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, s.GetVehicleDesc(v).unlockedLevels);
		}
		for (int l = 0; l < 6; l++)
			assertEquals(0, s.GetLevelDesc(l).bestLapTime + s.GetLevelDesc(l).bestRaceTime, 0);
	}

	@Test
	public void settingsSavedAreLoadedBackByAFreshInstance() {
		new GameApp(RuntimeEnvironment.getApplication());
		CSettings a = new CSettings();
		a.SetSoundEnabled(false);
		a.SetVibrations(false);
		a.SetSelectedVehicle(1);
		a.SetSelectedLevel(4);
		a.SetTilt(true);
		a.SetTrackBall(false);
		a.SetSensitivity(0.7f);
		a.GetLevelDesc(3).bestLapTime = 41.5f;
		a.GetLevelDesc(5).bestRaceTime = 99.25f;
		a.GetVehicleDesc(0).unlocked = true;
		a.GetVehicleDesc(2).unlocked = false;
		a.GetVehicleDesc(1).unlockedLevels[4] = 1;
		a.GetVehicleDesc(2).unlockedLevels[0] = 0;
		a.SaveMenuSettings();
		a.SaveLevelDesc();
		a.SaveVehicleDesc();
		// disableAds both sets and stores the flag; loaded() reads it back through disableAdsLoad,
		// and the stored value is expected to be 1.
		a.disableAds();
		// b is a new instance, so matching values can only come through the saved preferences.
		CSettings b = loaded();
		assertFalse(b.GetSoundEnabled() || b.GetVibrations() || b.GetTrackBall());
		assertTrue(b.GetTilt());
		assertEquals(1, b.GetSelectedVehicle());
		assertEquals(4, b.GetSelectedLevel());
		assertEquals(0.7f, b.GetSensitivity(), 0);
		assertEquals(41.5f, b.GetLevelDesc(3).bestLapTime, 0);
		assertEquals(99.25f, b.GetLevelDesc(5).bestRaceTime, 0);
		assertEquals(1, b.m_DisableAds);
		for (int v = 0; v < 3; v++) {
			assertEquals(a.GetVehicleDesc(v).unlocked, b.GetVehicleDesc(v).unlocked);
			assertArrayEquals(a.GetVehicleDesc(v).unlockedLevels, b.GetVehicleDesc(v).unlockedLevels);
		}
	}

	@Test
	public void loadLevelReplacesTheSceneAtTheNextFrameFromTheLevelFile() {
		Screen.start();
		GameApp app = GameApp.GetApp();
		CLevel before = app.GetActivateLevel();
		Widget menu = app.m_vWidgets.lastElement();
		final int[] destroyed = { 0 };
		// This anonymous mesh object counts its OnDestroy calls, which shows when the old level's
		// objects are torn down.
		app.CreateObject(new CMagMeshObject() {
			public void OnDestroy() {
				destroyed[0]++;
			}
		});
		app.LoadLevel("menuh.lev");
		// LoadLevel only queues the load: the old level stays active and nothing is destroyed
		// until a frame runs.
		assertSame(before, app.GetActivateLevel());
		assertEquals(0, destroyed[0]);
		Screen.frames(1);
		assertEquals(1, destroyed[0]);
		assertNotSame(before, app.GetActivateLevel());
		assertEquals("menuh.lev", app.GetActivateLevel().GetFilePath());
		// The menu widget added by the old level goes away with it.
		assertFalse(app.m_vWidgets.contains(menu));
		Vector<CMagMeshObject> v = new Vector<CMagMeshObject>();
		app.GetMeshsList(v);
		// Expected: a CMenuHover with ID 0, then three plain CMagMeshObject with IDs 3, 4 and 5,
		// each with a static mesh.
		assertEquals(4, v.size());
		assertEquals(CMenuHover.class, v.get(0).getClass());
		assertEquals(0, v.get(0).GetObjectID());
		for (int i = 1; i < 4; i++) {
			assertEquals(CMagMeshObject.class, v.get(i).getClass());
			assertEquals(i + 2, v.get(i).GetObjectID());
			assertNotNull(v.get(i).GetStaticMesh());
			vec3 p = v.get(i).GetPosition(); // stored as 13.64, 17.17, -31.42
			// The sign of z is expected negated from the stored value, so -31.42 comes out as
			// 31.42.
			assertArrayEquals(new float[] { 13.64f, 17.17f, 31.42f }, new float[] { p.x, p.y, p.z }, 1e-4f);
		}
	}
}
