package SyvaRa.GameApp;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One sound from a raw resource, played through a MediaPlayer.
 */
public class AudioClip {
	MediaPlayer mPlayer;
	/**
	 * After stop the player must be prepared again before it can start.
	 */
	boolean mStopped = false;

	public AudioClip(Context ctx, int resID) {
		mPlayer = MediaPlayer.create(ctx, resID);
	}

	public synchronized void play() {
		if (mStopped) {
			try {
				mPlayer.prepare();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			mStopped = false;
		}
		mPlayer.start();
	}

	/**
	 * A loop value other than 0 repeats the sound.
	 */
	public synchronized void play(int loop) {
		mPlayer.setLooping(loop != 0);
		play();
	}

	public synchronized void loop() {
		play(1);
	}

	public synchronized void pause() {
		if (mPlayer.isPlaying())
			mPlayer.pause();
	}

	public synchronized void stop() {
		if (!mStopped) {
			mPlayer.stop();
			mStopped = true;
		}
	}

	public synchronized void release() {
		mPlayer.release();
	}

	/**
	 * vol runs from 0 to 100.
	 */
	public synchronized void setVolume(int vol) {
		mPlayer.setVolume(vol / 100.0f, vol / 100.0f);
	}
}
