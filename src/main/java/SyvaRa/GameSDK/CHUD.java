/*
 * Draws the in-race heads-up display and handles its touch controls. OnActivate loads a HUD mesh
 * and creates all sprites, plus a full-window dialog with two labels, and most start hidden.
 * OnRender draws the mesh flat in 2D. OnUpdate runs each frame: it copies position, lap and race
 * time from the active level's racecourse and runs the timers that hide the countdown, wrong-way
 * and last-lap signs. Outside callers drive SetState, WrongWay and EndRace, and OnTouch fires
 * weapons or leaves the results screen. OnActivate must run first, since every other method uses
 * the sprites it creates.
 */
package SyvaRa.GameSDK;

import javax.microedition.khronos.opengles.GL10;

import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.Label;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.geometry.structs.Surface;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.Sprite;

import android.content.res.Resources;
import android.view.MotionEvent;

public class CHUD extends CMagMeshObject
{
	private final static String TAG = "CHUD";
	
	/**
	 * Mesh drawn by OnRender. For country codes 1 and 2, OnActivate swaps the texture of its first
	 * surface.
	 */
	CMagMeshObject m_Mesh;
	
	Sprite m_Hud_3 = null;
	Sprite m_Hud_2 = null;
	Sprite m_Hud_1 = null;
	Sprite m_Hud_GO = null;
	Sprite m_Hud_wrongway = null;
	Sprite m_Hud_lastlap = null;
	Sprite m_Fire_pressed = null;
	Sprite m_Mine_pressed = null;
	Sprite m_Hud_text_lap = null;
	Sprite m_Hud_text_pos = null;
	
	Dialog m_DialogHud = null;
	/**
	 * Tab index returned by addTab; both labels are added to this tab.
	 */
	int tabmDialogHud = 0;
	
	Label m_gui_lap = null;
	Label m_gui_pos = null;
	
	Sprite m_Hud_text_BestLapTime = null;
	Sprite m_Hud_text_RaceTime = null;
	Sprite m_Hud_text_Pos = null;
	
	Sprite m_Hud_Time = null;
	Sprite m_Hud_TabelaWynikow = null;
	Sprite m_ButtonRestart = null;
	Sprite m_ButtonMainMenu = null;
	Sprite m_ButtonCalibrate = null;
	
	/**
	 * Timers are in seconds and grow by GetFrameTime on each OnUpdate or WrongWay call.
	 */
	float m_fTimerGO = 0.0f;
	float m_fTimerWrongWay = 0.0f;
	
	boolean m_bTimerGO = false;
	boolean m_bHideWrongWay = false;
	float m_fTimerHideWrongWay = 0.0f;
	boolean m_bHideLastLap = false;
	float m_fTimerLastLap = 0.0f;
	
	/**
	 * Holds the last formatted race time. OnUpdate redraws it even when there is no racecourse, so
	 * it then shows the previous value.
	 */
	String sCurTime = new String();
	/**
	 * Eight-character "MM:SS:hh" buffer that is reused by every GetFormatedTimeString call, so
	 * callers copy it into a String before formatting again.
	 */
	char [] result = new char[8];
	
	boolean m_bFire_pressed = false;
	boolean m_bMine_pressed = false;
	
	/**
	 * Set on ACTION_DOWN over the end-race buttons and consumed on the following ACTION_UP.
	 */
	boolean m_bRestart_pressed = false;
	boolean m_bMainMenu_pressed = false;
	
	@Override
	public void OnActivate()
	{
		m_Mesh = new CMagMeshObject();
		m_Mesh.LoadMesh("hud.3DM");
		
		Surface s;
		// Only surface 0 is retextured; other surfaces keep the textures the mesh loaded with.
		s = m_Mesh.m_pMeshStatic.getSurfaces().get(0);
		
		if(GameApp.GetApp().m_iCountryCode == 1) // chin
		{
			Resources res = GameApp.GetApp().GetContext().getResources();
			int resID = res.getIdentifier("hud_chin", "drawable", GameApp.GetApp().GetContext().getPackageName());
			
			// getIdentifier returns 0 when no such drawable exists, so the texture is registered
			// only when resID > 0. The surface still gets the id either way, and zeroing
			// m_TextureId drops the texture loaded with the mesh.
			s.m_ResourceTexId = resID;
			s.m_TextureId = 0;
			if(resID > 0)
				GameApp.GetTexturesMgr().add("hud_chin", resID);
		}
		
		else if(GameApp.GetApp().m_iCountryCode == 2) // kor
		{
			Resources res = GameApp.GetApp().GetContext().getResources();
			int resID = res.getIdentifier("hud_kor", "drawable", GameApp.GetApp().GetContext().getPackageName());
			
			s.m_ResourceTexId = resID;
			s.m_TextureId = 0;
			if(resID > 0)
				GameApp.GetTexturesMgr().add("hud_kor", resID);
		}
		
		// The countdown, GO, wrong-way and last-lap sprites all sit at (180, 15), so they are
		// meant to be shown one at a time. All start hidden until SetState, WrongWay or OnUpdate
		// enables one.
		m_Hud_3 = new Sprite();
    	m_Hud_3.Init(128.0f, 128.0f);
    	m_Hud_3.AddFrame("start3", 1.0f);
    	m_Hud_3.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_3);
        m_Hud_3.EnableRendering(false);
        
        m_Hud_2 = new Sprite();
        m_Hud_2.Init(128.0f, 128.0f);
        m_Hud_2.AddFrame("start2", 1.0f);
        m_Hud_2.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_2);
        m_Hud_2.EnableRendering(false);
        
        m_Hud_1 = new Sprite();
        m_Hud_1.Init(128.0f, 128.0f);
        m_Hud_1.AddFrame("start1", 1.0f);
        m_Hud_1.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_1);
        m_Hud_1.EnableRendering(false);

        m_Hud_GO = new Sprite();
        m_Hud_GO.Init(128.0f, 128.0f);
		// Only country code 1 gets a separate GO frame; code 2 and every other code use "startgo".
		if(GameApp.GetApp().m_iCountryCode == 1) // chin
			m_Hud_GO.AddFrame("startgo_chin", 1.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2) // kor
			m_Hud_GO.AddFrame("startgo", 1.0f);
		else
			m_Hud_GO.AddFrame("startgo", 1.0f);
		
        m_Hud_GO.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_GO);
        m_Hud_GO.EnableRendering(false);

        m_Hud_wrongway = new Sprite();
        m_Hud_wrongway.Init(128.0f, 128.0f);
        m_Hud_wrongway.AddFrame("wrongway", 1.0f);
        m_Hud_wrongway.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_wrongway);
        m_Hud_wrongway.EnableRendering(false);
        
        // Visibility of the rocket and mine buttons is reset every frame in OnUpdate from the
        // vehicle's ammo counts. OnTouch uses their areas as hit regions.
        m_Fire_pressed = new Sprite();
        m_Fire_pressed.Init(70.0f, 70.0f);
        m_Fire_pressed.AddFrame("fire_pressed", 1.0f);
        m_Fire_pressed.SetPosition(20.0f, 55.0f);
        GameApp.GetApp().AddSprite(m_Fire_pressed);
        m_Fire_pressed.EnableRendering(false);
        
        m_Mine_pressed = new Sprite();
        m_Mine_pressed.Init(70.0f, 70.0f);
        m_Mine_pressed.AddFrame("mina_released", 1.0f);
        m_Mine_pressed.SetPosition(20.0f, 122.0f);
        GameApp.GetApp().AddSprite(m_Mine_pressed);
        m_Mine_pressed.EnableRendering(false);
        
        m_Hud_lastlap = new Sprite();
        m_Hud_lastlap.Init(135.0f, 135.0f);
        m_Hud_lastlap.AddFrame("lastlap", 1.0f);
        m_Hud_lastlap.SetPosition(180.0f, 15.0f);
        GameApp.GetApp().AddSprite(m_Hud_lastlap);
        m_Hud_lastlap.EnableRendering(false);
        
        // A window-sized dialog with a transparent frame that carries the position and lap labels.
        m_DialogHud = new Dialog(0.0f, 0.0f, GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight(), false, true);
        m_DialogHud.AddFrame("gui_transparent",0.0f);
        m_DialogHud.setVisible(true);
    	tabmDialogHud = m_DialogHud.addTab("DialogHud");
        GameApp.GetApp().AddWidget(m_DialogHud);
        m_DialogHud.rendered = false;
        
        // Placeholder texts; OnUpdate replaces them every frame while a racecourse exists.
        m_gui_pos = new Label(90, -34, 8, 8, "0");
        m_gui_pos.SetFont2();
        m_DialogHud.addWidget(tabmDialogHud, m_gui_pos, 0);
        m_gui_lap = new Label(410, -27, 8, 8, "0");
        m_gui_lap.SetFont2();
        m_DialogHud.addWidget(tabmDialogHud, m_gui_lap, 0);
        
        // Results table that stays hidden until EndRace.
        m_Hud_TabelaWynikow = new Sprite();
        m_Hud_TabelaWynikow.Init(400.0f, 200.0f);
        
        if(GameApp.GetApp().m_iCountryCode == 1) // chin
			m_Hud_TabelaWynikow.AddFrame("race_info_chin", 1.0f);
        else if(GameApp.GetApp().m_iCountryCode == 2) // kor
			m_Hud_TabelaWynikow.AddFrame("race_info_kor", 1.0f);
        else
        	m_Hud_TabelaWynikow.AddFrame("race_info", 1.0f);
        
        m_Hud_TabelaWynikow.SetPosition(50.0f, 10.0f);
        GameApp.GetApp().AddSprite(m_Hud_TabelaWynikow);
        m_Hud_TabelaWynikow.EnableRendering(false);
        m_Hud_TabelaWynikow.SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // The three result text sprites hold placeholders until EndRace sets the real position and
        // times at the same coordinates.
        m_Hud_text_BestLapTime = new Sprite();
        m_Hud_text_BestLapTime.InitFont(8.0f, 8.0f);
        m_Hud_text_BestLapTime.SetText("00:00:00", 295.0f, 120.0f);
        m_Hud_text_BestLapTime.SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GameApp.GetApp().AddSprite(m_Hud_text_BestLapTime);
        m_Hud_text_BestLapTime.EnableRendering(false);
        
        m_Hud_text_RaceTime = new Sprite();
        m_Hud_text_RaceTime.InitFont(8.0f, 8.0f);
        m_Hud_text_RaceTime.SetText("00:00:00", 390.0f, 120.0f);
        m_Hud_text_RaceTime.SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GameApp.GetApp().AddSprite(m_Hud_text_RaceTime);
        m_Hud_text_RaceTime.EnableRendering(false);
        
        m_Hud_text_Pos = new Sprite();
        m_Hud_text_Pos.InitFont(8.0f, 8.0f);
        m_Hud_text_Pos.SetText("2", 110.0f, 120.0f);
        m_Hud_text_Pos.SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GameApp.GetApp().AddSprite(m_Hud_text_Pos);
        m_Hud_text_Pos.EnableRendering(false);
        
        // The only HUD text visible from the start: the live race time. OnUpdate moves it to (250,
        // 30).
        m_Hud_Time = new Sprite();
        m_Hud_Time.InitFont(8.0f, 8.0f);
        m_Hud_Time.SetText("123", 100.0f, 100.0f);
        m_Hud_Time.SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GameApp.GetApp().AddSprite(m_Hud_Time);
        m_Hud_Time.EnableRendering(true);
        
        // Created hidden with updates off, and nothing else in this class enables it.
        m_ButtonCalibrate = new Sprite();
        m_ButtonCalibrate.Init(64.0f, 64.0f);
        m_ButtonCalibrate.AddFrame("kalibracja", 1.0f);
        m_ButtonCalibrate.SetPosition(40.0f, 200.0f);
        GameApp.GetApp().AddSprite(m_ButtonCalibrate);
        m_ButtonCalibrate.EnableRendering(false);
        m_ButtonCalibrate.EnableUpdate(false);
        
        // The restart and main-menu sprites are never made visible here. EndRace and HideEndRace
        // toggle only their update flag, and OnTouch tests their areas.
        m_ButtonRestart = new Sprite();
        m_ButtonRestart.Init(120.0f,35.0f);
        m_ButtonRestart.AddFrame("green", 1.0f);
        m_ButtonRestart.SetPosition(50.0f, 155.0f);
        m_ButtonRestart.EnableRendering(false);
        m_ButtonRestart.EnableUpdate(false);
        GameApp.GetApp().AddSprite(m_ButtonRestart);
        
        m_ButtonMainMenu = new Sprite();
        m_ButtonMainMenu.Init(120.0f,35.0f);
        m_ButtonMainMenu.AddFrame("green", 1.0f);
        m_ButtonMainMenu.SetPosition(340.0f, 155.0f);
        m_ButtonMainMenu.EnableRendering(false);
        m_ButtonMainMenu.EnableUpdate(false);
        GameApp.GetApp().AddSprite(m_ButtonMainMenu);
	}
	
	/**
	 * Hides only the countdown and GO sprites; the wrong-way and last-lap signs have their own
	 * timers.
	 */
	public void HideAll()
	{
		m_Hud_3.EnableRendering(false);
		m_Hud_2.EnableRendering(false);
		m_Hud_1.EnableRendering(false);
		m_Hud_GO.EnableRendering(false);
	}

	@Override
	public void OnRender(float dt)
	{
		// Depth test and culling are turned off so the flat mesh draws over the 3D scene. Alpha
		// blending lets its transparent parts show the scene.
		GameApp.GetApp().SwitchToOrtho2D();
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_DEPTH_TEST);
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_CULL_FACE);
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_BLEND);
		GameApp.GetApp().GetGL11().glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GameApp.GetApp().GetGL11().glTranslatef(0.0f, 0.0f, 0.0f);
		// A z scale of 0 flattens the mesh onto the screen plane.
		GameApp.GetApp().GetGL11().glScalef(1.0f, 1.0f, 0.0f);		
		m_Mesh.GetStaticMesh().RenderGL11();
		
		// Restores perspective, depth test and culling, and turns blending off again, so later
		// rendering finds the state it had before.
		GameApp.GetApp().SwitchBackToPerspevtive();
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_DEPTH_TEST);
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_CULL_FACE);
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void OnUpdate(float dt)
	{
		// With no vehicle, nothing is updated, including the timers.
		if(GameApp.GetApp().GetHoverVehicle() != null)
		{
			if(GameApp.GetApp().GetHoverVehicle().GetNumRockets()>0)
			{
				m_Fire_pressed.EnableRendering(true);
				m_Fire_pressed.EnableUpdate(true);
			}
		else{
			m_Fire_pressed.EnableRendering(false);
			m_Fire_pressed.EnableUpdate(false);
			}
			
			if(GameApp.GetApp().GetHoverVehicle().GetNumMines()>0)
			{
				m_Mine_pressed.EnableRendering(true);
				m_Mine_pressed.EnableUpdate(true);
			}
			else{
				m_Mine_pressed.EnableRendering(false);
				m_Mine_pressed.EnableUpdate(false);
				}
			
			if(GameApp.GetApp().GetActivateLevel().GetRacecourse()!=null)
			{
				m_gui_pos.setText(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerPos()));
				// GetPlayerLaps counts completed laps, so adding 1 shows the lap in progress: 0
				// completed laps shows "1".
				m_gui_lap.setText(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps()+1));	
				
				// The buffer is copied into a new String, because the next format call overwrites
				// it.
				sCurTime = new String(GetFormatedTimeString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetCurRaceTime()));
			}
		
			m_Hud_Time.SetText(sCurTime, 250.0f, 30.0f);
			
			
			if(m_bTimerGO)
			{
				// Started by SetState(0). Once more than 2 s have passed, HideAll clears GO along
				// with any countdown digit.
				m_fTimerGO += GameApp.GetApp().GetFrameTime();
				if(m_fTimerGO > 2.0f)
				{
					m_fTimerGO = 0.0f;
					m_bTimerGO = false;
					HideAll();
				}
			}
			
			if(m_bHideWrongWay)
			{
				// Runs only after WrongWay has shown the sign, and hides it again once more than 2
				// s have passed.
				m_fTimerHideWrongWay += GameApp.GetApp().GetFrameTime();
				if(m_fTimerHideWrongWay > 2.0f)
				{
					m_Hud_wrongway.EnableRendering(false);
					m_bHideWrongWay = false;
					m_fTimerHideWrongWay = 0.0f;
				}
			}
			
			// Shows the last-lap sign once for 3 s. With m_iMaxLaps = 3 and 2 laps completed, 2+1
			// == 3 matches. The timer grows only during frames on that lap, and the true flag
			// latches, since nothing in this class clears it.
			if(!m_bHideLastLap)
			{
				if(GameApp.GetApp().GetActivateLevel().GetRacecourse() != null)
				{
					int newLap = GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps();
					if(newLap+1 == GameApp.GetApp().GetActivateLevel().m_iMaxLaps)
					{
						m_Hud_lastlap.EnableRendering(true);
						m_fTimerLastLap += GameApp.GetApp().GetFrameTime();
						if(m_fTimerLastLap > 3.0f)
						{
							m_Hud_lastlap.EnableRendering(false);
							m_fTimerLastLap = 0.0f;
							m_bHideLastLap = true;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each call first hides the previous sign. A state of 0 shows GO and starts its 2 s timer, 1
	 * to 3 show the countdown digit, and any other value leaves everything hidden.
	 */
	public void SetState(int state)
	{
		HideAll();
		switch(state)
		{
			case 0: { m_Hud_GO.EnableRendering(true); m_bTimerGO = true; } break;
			case 1: { m_Hud_1.EnableRendering(true); } break;
			case 2: { m_Hud_2.EnableRendering(true); } break;
			case 3: { m_Hud_3.EnableRendering(true); } break;
		}
		
	}
	
	public void WrongWay()
	{
		// Meant to be called on every frame the player drives the wrong way. The sign appears only
		// after more than 2 s of accumulated calls, and then the count restarts. The accumulator
		// is not cleared when calls stop, so later calls continue from where it was.
		m_fTimerWrongWay += GameApp.GetApp().GetFrameTime();
		if(m_fTimerWrongWay > 2.0f)
		{ 
			m_fTimerWrongWay = 0.0f;
			m_Hud_wrongway.EnableRendering(true);
			m_bHideWrongWay = true;
		}
	}
	
	/**
	 * Stores the given lap and race times as the level's best where they beat the stored ones or
	 * none is stored (0). A first place unlocks the next level. Both descriptors are saved before
	 * the ammo is cleared.
	 */
	public void EndRace(int pos, float fBestLapTime, float fRaceTime)
	{	
		CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();
		if (ld.bestLapTime == 0 || fBestLapTime < ld.bestLapTime) ld.bestLapTime = fBestLapTime;
		if (ld.bestRaceTime == 0 || fRaceTime < ld.bestRaceTime) ld.bestRaceTime = fRaceTime;
		
		if(pos == 1)
		{
			// The next level's slot in unlockedLevels is set to 1 only on a first-place finish.
			GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[GameApp.GetApp().GetSettings().GetNextLevel()] = 1;
		}
		
		// Runs whatever the finishing position.
		GameApp.GetApp().GetSettings().UnLockedVehicle();
		
		GameApp.GetApp().GetSettings().SaveLevelDesc();
		GameApp.GetApp().GetSettings().SaveVehicleDesc();
			
		// With the ammo at 0, OnUpdate hides both weapon buttons on the next frame.
		GameApp.GetApp().GetHoverVehicle().SetNumRockets(0);
		GameApp.GetApp().GetHoverVehicle().SetNumMines(0);
		
		m_Hud_Time.EnableRendering(false);
		m_Hud_TabelaWynikow.EnableRendering(true);
		m_ButtonRestart.EnableUpdate(true);
		m_ButtonMainMenu.EnableUpdate(true);
		// Uses the same coordinates as OnActivate, so only the text changes.
		m_Hud_text_Pos.SetText(Integer.toString(pos), 110.0f, 120.0f);
		m_Hud_text_Pos.EnableRendering(true);
		// Each time is copied out of the shared buffer before the next call overwrites it.
		sCurTime = new String(GetFormatedTimeString(fBestLapTime));
		m_Hud_text_BestLapTime.SetText(sCurTime, 295.0f, 120.0f);
		m_Hud_text_BestLapTime.EnableRendering(true);
		sCurTime = new String(GetFormatedTimeString(fRaceTime));
		m_Hud_text_RaceTime.SetText(sCurTime, 390.0f, 120.0f);
		m_Hud_text_RaceTime.EnableRendering(true);
	}
	
	/**
	 * Undoes the display changes EndRace made, bringing back the live timer.
	 */
	public void HideEndRace()
	{
		m_Hud_Time.EnableRendering(true);
		m_Hud_TabelaWynikow.EnableRendering(false);
		m_ButtonRestart.EnableUpdate(false);
		m_ButtonMainMenu.EnableUpdate(false);
		m_Hud_text_Pos.EnableRendering(false);
		m_Hud_text_BestLapTime.EnableRendering(false);
		m_Hud_text_RaceTime.EnableRendering(false);
	}
	
	// Formats a time in seconds as "MM:SS:hh" into the shared result buffer
	char[] GetFormatedTimeString(float time)
	{
		char dec1, dec2;
		// Resetting to "00:00:00" first keeps the leading zeros when a field has only one digit.
		result[0] = '0'; result[1] = '0'; result[2] = ':'; result[3] = '0'; result[4] = '0'; result[5] = ':'; result[6] = '0'; result[7] = '0';
		
		// Each field is truncated, not rounded. For example, 75.25 gives minutes 1, f 15.25,
		// seconds 15 and hundredths 25, which is "01:15:25".
		int minutes = (int)(time/60.0f);
		
		float f = time - minutes*60;
		int seconds = (int)f;
		int hundredths = (int)( ((f-seconds)*100.0) );
		
		if(minutes>9)
		{
			// Adding 48, the character code of '0', turns a digit into its character.
			dec1 = (char)(minutes / 10 + 48);
			dec2 = (char)(minutes % 10 + 48);
			result[0] = dec1;
			result[1] = dec2;
		}
		else {
			dec1 = (char)(minutes + 48);
			result[1] = dec1;
		}
		
		if(seconds>9)
		{
			dec1 = (char)(seconds / 10 + 48);
			dec2 = (char)(seconds % 10 + 48);
			result[3] = dec1;
			result[4] = dec2;
			}
		else {
			dec1 = (char)( seconds + 48);
			result[4] = dec1;
		}

		if(hundredths>9)
		{
			dec1 = (char)(hundredths / 10 + 48);
			dec2 = (char)(hundredths % 10 + 48);
			result[6] = dec1;
			result[7] = dec2;
		}
		else {
			dec1 = (char)( hundredths + 48);
			result[7] = dec1;
		}

		return result;
	}
	
	@Override
	public void OnTouch(MotionEvent event)
	{
	// Restart and main menu only record the press here and act on release. Rockets and mines fire
	// on the press.
	if(event.getAction()==MotionEvent.ACTION_DOWN)
	{
		// Raw screen coordinates from the event are tested against each sprite's area, and several
		// areas can match one press.
		if(m_Fire_pressed.isTouched(event.getX(), event.getY()))
		{
			m_bFire_pressed = false;
			GameApp.GetApp().GetHoverVehicle().Fire();
		}
		if(m_Mine_pressed.isTouched(event.getX(), event.getY()))
		{
			m_bMine_pressed = false;
			GameApp.GetApp().GetHoverVehicle().FireMine();
		}
		if(m_ButtonRestart.isTouched(event.getX(), event.getY()))
		{
			m_bRestart_pressed = true;
		}
		if(m_ButtonMainMenu.isTouched(event.getX(), event.getY()))
		{
            m_bMainMenu_pressed = true;
		}
	}
	else if(event.getAction()==MotionEvent.ACTION_UP && !m_bFire_pressed && !m_bMine_pressed)
	{
		// Restart reloads the current level from its stored path and background texture.
		if(m_bRestart_pressed)
		{
			m_bRestart_pressed = false;
			HideEndRace();
			CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();
			GameApp.GetApp().SetLevelBackground(ld.LoadTexture);
			GameApp.GetApp().LoadLevel(ld.levelPath);
		}
		else if(m_bMainMenu_pressed)
		{
			m_bMainMenu_pressed = false;
			HideEndRace();
			// The vehicle's music is stopped before loading the "menuh.lev" level with the "tytul"
			// background.
			GameApp.GetApp().GetHoverVehicle().StopMusic();
			
			GameApp.GetApp().SetLevelBackground("tytul");
			GameApp.GetApp().LoadLevel("menuh.lev");
		}
	}
	
	}
}
