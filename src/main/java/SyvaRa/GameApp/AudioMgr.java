/*
 * Plays effects through a SoundPool of up to ten streams on the music stream, and music through
 * one AudioClip that startMusic replaces on each call. The instance is created once by
 * getInstance. While pauseAudioMgr(true) is in effect, both start methods do nothing.
 */
package SyvaRa.GameApp;

import SyvaRa.SF3DFree.GameMain;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class AudioMgr {
	public static final int MAX_CLIPS = 50;

	static final String TAG = "AudioMgr";

	private static AudioMgr am;

	private Context mContext;
	private AudioClip music;

	private volatile HashMap mSounds = new HashMap();
	private int mClipCount = 0;
	private boolean mPaused = false;
	private SoundPool mSoundEffects = new android.media.SoundPool(10,
			android.media.AudioManager.STREAM_MUSIC, 0);

	private AudioMgr(Context ctx, int gameId) {
		mContext = ctx;
		preloadSounds(ctx, gameId);
	}

	public static AudioMgr getInstance(Context ctx, int gameId) {
		if (am == null) {
			am = new AudioMgr(ctx, gameId);
		}
		return am;
	}

	public synchronized void startSound(String filename, int loop) {
		if (!mPaused) {
			// Builds the lookup key from the short name, e.g. "jump" becomes "DSJUMP.ogg". A name
			// with no entry in mSounds plays nothing.
			String lFileName = "DS" + filename.toUpperCase() + ".ogg";
			if (mSounds.containsKey(lFileName)) {
				// Arguments are the stored SoundPool id, full left and right volume, priority 0,
				// no loop and normal rate. The loop parameter is not used.
				mSoundEffects.play((Integer) mSounds.get(lFileName), 1, 1, 0,
						0, 1);
			}
		}
	}

	public void preloadSounds(Context ctx, int gameId) {
	}

	public void startMusic(Context ctx, String filename, int loop) {
		if (!mPaused) {
			if (music != null) {
				music.stop();
				music.release();
			}
			int SoundID = GameMain.appContext.getResources().getIdentifier(
					filename, "raw", GameMain.appContext.getPackageName());
			music = new AudioClip(ctx, SoundID);
			music.setVolume(100);
			music.play(loop);

		}
	}

	public void stopMusic(String filename) {
	}

	public void setMusicVolume(int vol) {
		if (music != null)
			music.setVolume(vol);
		else
			Log.e(TAG, "setMusicVolume " + vol + " called with NULL music player");
	}

	public void pauseAudioMgr(boolean pause) {
		mPaused = pause;
	}

}
