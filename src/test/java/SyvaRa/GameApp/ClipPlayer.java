package SyvaRa.GameApp;

import android.media.MediaPlayer;

/** Test helper: the MediaPlayer behind a clip, for tests outside this package. */
public class ClipPlayer {
	public static MediaPlayer of(AudioClip clip) {
		return clip.mPlayer;
	}
}
