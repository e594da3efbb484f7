/*
 * Concrete activity that fills every abstract hook of its base classes with an empty body: init
 * and render return false, the input and sensor hooks report nothing handled, and pause, resume,
 * touch and cleanup do nothing.
 */
package SyvaRa.SF3DFree;

import android.content.res.AssetManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class SpeedForgeMain extends NvGLESActivity {

	@Override
	public boolean init(AssetManager assetmanager) {
		return false;
	}

	@Override
	public boolean render(float time, int width, int height, boolean forceRedraw) {
		return false;
	}

	@Override
	public void AppPause() {
	}

	@Override
	public void AppResume() {
	}

	@Override
	public boolean multitouchinputEvent(int action, int numInputs,
			float[] data, int dataStride, MotionEvent event) {
		return false;
	}

	@Override
	public boolean inputEvent(int action, float x, float y, MotionEvent event) {
		return false;
	}

	@Override
	public void touchEvent2(int action, float x, float y, int id) {
	}

	@Override
	public boolean sensorEvent1(int sensorType, float x, float y, float z) {
		return false;
	}

	/**
	 * Returning false lets NvActivity's key handlers report the key to Android as unhandled.
	 */
	@Override
	public boolean keyEvent(int action, int unicodeChar, KeyEvent event) {
		return false;
	}

	@Override
	public void cleanup() {
	}

}
