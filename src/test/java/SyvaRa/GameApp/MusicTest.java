/*
 * Checks the music of both audio managers, the one from GameApp.GetAudioManager and the AudioMgr
 * singleton. Starting a second track must release the first track's player, and the loop argument
 * given to startMusic decides whether the track loops.
 */
package SyvaRa.GameApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GUI.Screen;
import SyvaRa.SF3DFree.GameMain;

import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Both audio managers' music: a new track releases the one before, and loops when asked. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Reflection reads the private field named "music" on whichever class mgr is, which must hold
	 * an AudioClip; renaming that field makes this throw NoSuchFieldException.
	 */
	static MediaPlayer music(Object mgr) throws Exception {
		Field f = mgr.getClass().getDeclaredField("music");
		f.setAccessible(true);
		return ((AudioClip) f.get(mgr)).mPlayer;
	}

	@Test
	public void startingMusicAgainReleasesTheTrackBeforeAndLoopsOnlyWhenAsked() throws Exception {
		// Screen.start brings the app up, so the managers and GameMain.appContext exist before
		// use.
		Screen.start();
		AudioManager2 a = GameApp.GetAudioManager();
		a.startMusic("muzatlo1", 1);
		MediaPlayer first = music(a);
		assertTrue(first.isLooping());
		a.startMusic("muzrace", 0);
		// END is the Robolectric state after release, so the old player must be released, not just
		// stopped.
		assertEquals(State.END, shadowOf(first).getState());
		assertFalse(music(a).isLooping());
		assertTrue(music(a).isPlaying());
		// Stopping here keeps the first manager's track from playing on while the second manager
		// is tested.
		a.stopMusic();

		AudioMgr m = AudioMgr.getInstance(GameMain.appContext, 0);
		m.startMusic(GameMain.appContext, "muzatlo1", 1);
		first = music(m);
		assertTrue(first.isLooping());
		m.startMusic(GameMain.appContext, "muzrace", 0);
		assertEquals(State.END, shadowOf(first).getState());
		assertTrue(music(m).isPlaying());
	}
}
