/*
 * Plays sound effects and one music track from raw resources, each looked up by name in the app
 * package through GameMain.appContext and wrapped in an AudioClip. getInstance hands out one
 * shared instance; the constructor does not store gameId, and arguments passed on later calls are
 * ignored. Each effect call creates a new clip and stores it in mSounds under its file name. Music
 * lives in a single field, and starting a track stops and releases the one before it.
 * pauseAudioMgr sets a flag that only startMusic checks.
 */
package SyvaRa.GameApp;

import SyvaRa.SF3DFree.GameMain;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AudioManager2 {
	public static final int MAX_CLIPS = 50;

	static final String TAG = "AudioMgr";

	private static AudioManager2 am;
         
	private Context mContext;
	private AudioClip music;
	
	private volatile HashMap<String, AudioClip> mSounds = new HashMap<String, AudioClip>();
	private int mClipCount = 0;
	private boolean mPaused = false;
	
	private AudioManager2(Context ctx, int gameId) {
		mContext = ctx;
	}
	  
	public static AudioManager2 getInstance(Context ctx, int gameId) {
		if (am == null) {
			am = new AudioManager2(ctx, gameId);
		}
		return am;
	}
	
	public synchronized AudioClip LoadSound(String filename)
	{
       int SoundID =  GameMain.appContext.getResources().getIdentifier(filename ,
    		   "raw", GameMain.appContext.getPackageName()); 
		AudioClip music = new AudioClip(GameMain.appContext , SoundID );
		// Keyed by the bare resource name, so loading the same name twice leaves only the latest
		// clip in the map.
		mSounds.put(filename, music);
		
		return music;
	}

	public synchronized void startSound(String filename, int loop) {
	  
		 int SoundID =  GameMain.appContext.getResources().getIdentifier(filename,
				 "raw", GameMain.appContext.getPackageName()); 		
		AudioClip snd = new AudioClip(GameMain.appContext , SoundID );
		snd.play(loop);
		mSounds.put(filename, snd);
	
		mClipCount++;
	}
	
	public void preloadSounds(Context ctx, int gameId) {
	}
	
	public void startMusic(String filename, int loop) {
		if(!mPaused) {
			// Stopping first keeps at most one music clip alive. stopMusic also nulls the field,
			// so setMusicVolume logs an error instead of reaching a released clip.
			stopMusic();
			int SoundID =  GameMain.appContext.getResources().getIdentifier(filename,
					"raw", GameMain.appContext.getPackageName()); 
			music = new AudioClip(GameMain.appContext , SoundID);
			music.setVolume(100);
			music.play(loop);
			 
		}
	}
	
	public void stopMusic() {
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		} 
	}
	
	public void setMusicVolume(int vol) {
		if( music != null )
			music.setVolume(vol);
		else
			Log.e(TAG, "setMusicVolume " + vol + " called with NULL music player");
	}
	
	public void pauseAudioMgr(boolean pause) {
		mPaused = pause;
	}
     
}
