/*
 * Scene object that hosts the main menu. On activation it builds a full-window CGameMenu and a
 * fixed helper camera, and when the level activates it registers the menu as a widget and makes
 * that camera active. Update and render go straight to the menu. Pause and resume toggle the
 * game's paused flag together with the menu music, and the back key stops the music and calls
 * GameMain.CleanUp.
 */
package SyvaRa.GameSDK;

import SyvaRa.GameApp.Camera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import android.view.KeyEvent;

public class CMenuHover extends CMagMeshObject
{
	private static final String		TAG			= "CMenuHover";
	Camera							m_pHelperCamera = null;
	
	CGameMenu 						m_Menu = null;
	
	@Override
	public void OnDestroy() 
	{
		
	}
	
	//----------------------------------------
	
	@Override
	public void OnActivate()
	{
		float w = GameApp.GetApp().GetWindowWidth();
		float h = GameApp.GetApp().GetWindowHeight();
		
		// The menu covers the whole window. OnActivateLevel, OnUpdate and OnRender all use m_Menu,
		// so OnActivate must run first.
		m_Menu = new CGameMenu(0, 0, w, h, false, true);
		m_Menu.create();
		
		m_pHelperCamera = new Camera();
		m_pHelperCamera.SetPositionAndTarget(new vec3(12.29f, 38.92f, 76.42f), new vec3(0.027f, -0.4349f, -0.9f));
		// The direction is set separately, to the same vector passed as the target above.
		m_pHelperCamera.SetDirection(new vec3(0.027f, -0.4349f, -0.9f));
	}
	
	//----------------------------------------
	
	@Override
	public void OnActivateLevel()
	{
		m_Menu.OnActivateLevel();
		GameApp.GetApp().AddWidget(m_Menu);
		
		GameApp.GetApp().SetActiveCamera(m_pHelperCamera);
	}
	
	//----------------------------------------
	
	@Override
	public void OnUpdate(float dt)
	{
		m_Menu.OnUpdate(dt);
		
	}
	
	//----------------------------------------
	
	@Override
	public void OnRender(float dt)
	{
		m_Menu.render();
	}
	
	//----------------------------------------
	
	@Override
	public void OnPause()
	{
		GameApp.GetApp().SetGamePaused(true);
		m_Menu.MusicPause();
	}
	
	
	@Override
	public void OnResume()
	{
		GameApp.GetApp().SetGamePaused(false);
		m_Menu.MusicResume();
	}
	
	@Override
	public void onKeyDown(int keyCode, KeyEvent msg)
	{
		// Only the back key is handled; other keys are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			m_Menu.StopMusic();
			GameMain.CleanUp();
		}
	}
	
	//-------------------------------------
	
}
