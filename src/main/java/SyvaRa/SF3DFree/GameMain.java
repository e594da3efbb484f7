/*
 * Starts the engine on the menu level when init runs. It then relays every frame, pause, resume,
 * touch, sensor, key and Back event from the activity into the GameApp. Each relay holds that
 * object's monitor, so frames from the render thread and input from the UI thread never run inside
 * it at the same time. The purchase methods change the shared settings only when the billing call
 * returns true, and the ad methods pass their values straight to the banner.
 */
package SyvaRa.SF3DFree;

import SyvaRa.GameApp.GameApp;
import SyvaRa.stubs.AdBanner;
import SyvaRa.stubs.Billing;

import android.content.res.AssetManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * The game's activity: it starts the engine on the menu level and hands it the frames and the
 * input. Input and frames may come on different threads, so each takes the engine's lock.
 */
public class GameMain extends NvGLESActivity {

	/**
	 * Both are set to this activity by init and are null before it; CleanUp reads m_Activity, so
	 * it needs init to have run.
	 */
	public static GameMain gameMain = null;
	public static GameMain m_Activity = null;

	GameApp m_GameApp = null;
	public AdBanner m_Ads = new AdBanner();
	public Billing m_Billing = new Billing();

	@Override
	public boolean init(AssetManager assetmanager) {
		gameMain = this;
		m_Activity = this;
		// Every handler below synchronizes on m_GameApp, so any of them called before this line
		// throws a NullPointerException.
		m_GameApp = new GameApp(this);
		m_GameApp.LoadLevel("menuh.lev");
		return true;
	}

	/**
	 * Ends the game.
	 */
	public static void CleanUp() {
		m_Activity.finish();
	}

	@Override
	public boolean render(float time, int width, int height, boolean forceRedraw) {
		synchronized (m_GameApp) {
			// The cast assumes the GL object kept from the surface also implements GL11.
			m_GameApp.Frame((GL11) m_GL, width, height);
		}
		return true;
	}

	@Override
	public void AppPause() {
		synchronized (m_GameApp) {
			m_GameApp.OnPause();
		}
	}

	@Override
	public void AppResume() {
		synchronized (m_GameApp) {
			m_GameApp.OnResume();
		}
	}

	@Override
	public boolean multitouchinputEvent(int action, int numInputs, float[] data, int dataStride, MotionEvent event) {
		// Returns false; in this class touches reach the engine only through touchEvent2.
		return false;
	}

	@Override
	public boolean inputEvent(int action, float x, float y, MotionEvent event) {
		return false;
	}

	/**
	 * action: 0 down, 1 up, 2 move.
	 */
	@Override
	public void touchEvent2(int action, float x, float y, int id) {
		synchronized (m_GameApp) {
			m_GameApp.OnTouch(action, x, y);
		}
	}

	@Override
	public boolean sensorEvent1(int sensorType, float x, float y, float z) {
		synchronized (m_GameApp) {
			m_GameApp.OnSensor(x, y, z);
		}
		return true;
	}

	@Override
	public boolean keyEvent(int action, int unicodeChar, KeyEvent event) {
		// Only presses reach the engine: releases are dropped, and the key code is taken from the
		// event, not from unicodeChar.
		if (action == KeyEvent.ACTION_DOWN) {
			synchronized (m_GameApp) {
				m_GameApp.OnKeyDown(event.getKeyCode(), event);
			}
		}
		return false;
	}

	/**
	 * Back goes to the widgets, which decide whether the game ends.
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity here; ending goes through
		// CleanUp.
		synchronized (m_GameApp) {
			m_GameApp.OnBackPressed();
		}
	}

	@Override
	public void cleanup() {
	}

	public void showAdBanner(int x, int y, int width, int height) {
		m_Ads.show(x, y, width, height);
	}

	public void hideBanner() {
		m_Ads.hide();
	}

	public void showAdsMovie() {
		m_Ads.showMovie();
	}

	public void purchase_NOADS() {
		if (m_Billing.purchase("noads"))
			GameApp.GetApp().GetSettings().disableAds();
	}

	public void purchase_ALLMAPS() {
		if (m_Billing.purchase("allmaps"))
			GameApp.GetApp().GetSettings().unlockAllMaps();
	}

	public void purchase_ALLVEHICLE() {
		if (m_Billing.purchase("allvehicle"))
			GameApp.GetApp().GetSettings().unlockAllVehicles();
	}
}
