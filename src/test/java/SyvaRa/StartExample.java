/*
 * Plays the game under Robolectric the way a player would: options, credits, vehicle and level
 * choice, a countdown, steering by tilt, a rocket, a full race, then back presses out. After each
 * step it prints Screen.describe(), and it asserts nothing. Order matters: each tap names a
 * control that the step before must have put on screen. Screen.frames(n) is called wherever the
 * game has to run on before the next step.
 */
package SyvaRa;

import SyvaRa.GUI.Screen;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example (README): runs the game as a player would and prints what shows after each
 * step. Not part of the test run; start it with mvn -B -q test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	static void show(String step) {
		System.out.println("== " + step + ": " + Screen.describe());
	}

	@Test
	public void play() {
		Screen.start();
		show("start");
		Screen.tap("btn_options");
		Screen.tap("checkbox_showfps");
		Screen.frames(25);
		show("options, show FPS on");
		GameMain.gameMain.onBackPressed();
		Screen.frames(1);
		Screen.tap("btn_credits");
		show("credits");
		GameMain.gameMain.onBackPressed();
		Screen.tap("btn_play");
		show("play");
		Screen.tap("btn_right");
		show("vehicle right");
		Screen.tap("btn_left");
		Screen.tap("btn_accept");
		show("vehicle accepted");
		Screen.tap("btn_accept");
		show("level accepted");
		Screen.tap("btn_easy");
		show("easy");
		// The labels count 20 frames as one second of countdown, and the 40 frames after the tilt
		// are likewise printed as 2 s.
		for (int s = 0; s < 4; s++) {
			Screen.frames(20);
			show("countdown, second " + (s + 1));
		}
		// Tilt steering is turned on and trackball turned off so that the accelerometer event
		// below steers. Both settings are put back after the two seconds.
		GameApp.GetApp().GetSettings().SetTilt(true);
		GameApp.GetApp().GetSettings().SetTrackBall(false);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		GameMain.gameMain.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 0, 3, 9 }).build());
		Screen.frames(40);
		show("tilted right for 2 s");
		GameApp.GetApp().GetSettings().SetTilt(false);
		GameApp.GetApp().GetSettings().SetTrackBall(true);
		Screen.tap("btn2_rocket");
		show("rocket fired");
		// Runs 200 frames at a time until a control named endrace appears. The loop has no other
		// exit.
		while (Screen.find("endrace") == null) {
			Screen.frames(200);
			show("racing");
		}
		Screen.tap("btn_continue");
		Screen.frames(1);
		show("continue");
		// The first back press shows a toast, and the second is expected to finish the activity.
		GameMain.gameMain.onBackPressed();
		show("back: toast " + ShadowToast.getTextOfLatestToast());
		GameMain.gameMain.onBackPressed();
		System.out.println("== back again: finishing " + GameMain.gameMain.isFinishing());
	}
}
