/*
 * Runs the in-race HUD: create() pulls widgets from the "hud_x.xui" layout, and OnUpdate refreshes
 * the weapon buttons and the position, lap and time labels each frame. SetState, WrongWay and
 * EndRace are called from outside to show the countdown, the wrong-way banner and the end-of-race
 * panel. create() must run before any other method, since they all dereference the widget fields
 * it fills. The banner timers advance by GameApp's frame time rather than OnUpdate's dt argument,
 * and OnUpdate is what hides the banners again, so the HUD must keep being updated. The end
 * panel's restart and continue buttons hand control back to GameApp by loading a level.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.Button;
import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.HudXui;
import SyvaRa.GUI.Image;
import SyvaRa.GUI.Label;
import SyvaRa.GUI.Widget;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;

import javax.microedition.khronos.opengles.GL10;

public class CHudGame extends Dialog
{
	HudXui							m_xuiHud	= null;
	/**
	 * Counts seconds since the GO image appeared, and only advances while m_bTimerGO is set by
	 * SetState(0).
	 */
	float							m_fTimerGO			= 0.0f;
	float							m_fTimerWrongWay	= 0.0f;
	boolean							m_bTimerGO			= false;
	/**
	 * Set when the wrong-way banner is shown, and tells OnUpdate to hide it after its own 2-second
	 * timer.
	 */
	boolean							m_bHideWrongWay		= false;
	float							m_fTimerHideWrongWay = 0.0f;
	/**
	 * Once set, this stops the last-lap banner from showing again, and nothing in this class
	 * clears it.
	 */
	boolean							m_bHideLastLap		= false;
	float							m_fTimerLastLap 	= 0.0f;
	Image							imgStartgo			= null;
	Image							imgStartgo1			= null;
	Image							imgStartgo2			= null;
	Image							imgStartgo3			= null;
	Image							imgWrongway			= null;
	Image							imgLastlap			= null;
	Image							imgEndrace			= null;
	
	Button							btnRocket			= null;
	Button							btnMina				= null;
	
	Button							btn_restart			= null;
	Button							btn_continue		= null;
	Label							labPosition			= null;
	Label							labLap				= null;
	Label							labTime				= null;
	Label							label_endposition	= null;
	Label							label_endbestlap	= null;
	Label							label_endbesttime	= null;
	
	String							sCurTime2			= new String();
	String							sCurTime			= new String();
	/**
	 * A shared 8-character "MM:SS:HH" buffer that GetFormatedTimeString overwrites on every call,
	 * so callers copy it into a new String before the next call.
	 */
	char[]							result				= new char[8];
	
	public CHudGame(float x, float y, float w, float h, boolean modal, boolean hideOnClose) 
	{
		super(x, y, w, h, modal, hideOnClose);
	}
	
	public void create()
	{
		
		this.setRendered(false);
		
		m_xuiHud = new HudXui();
		m_xuiHud.load("hud_x.xui", false);
		
		imgStartgo	 = (Image)m_xuiHud.getWidget("startGO");
		imgStartgo1  = (Image)m_xuiHud.getWidget("start1");
		imgStartgo2  = (Image)m_xuiHud.getWidget("start2");
		imgStartgo3  = (Image)m_xuiHud.getWidget("start3");
		imgWrongway  = (Image)m_xuiHud.getWidget("wrongway");
		imgLastlap   = (Image)m_xuiHud.getWidget("lastlap");
				
		btnRocket	 = (Button)m_xuiHud.getWidget("btn2_rocket");
		if(btnRocket != null) btnRocket.setListener(this);
		btnMina		 = (Button)m_xuiHud.getWidget("btn2_mina");
		if(btnMina != null)   btnMina.setListener(this);
		
		labPosition  = (Label)m_xuiHud.getWidget("label_position");
		labLap		 = (Label)m_xuiHud.getWidget("label_lap");
		labTime		 = (Label)m_xuiHud.getWidget("label_time");
				
		// These four images, both weapon buttons and the two banners are used without null checks
		// here and in OnUpdate, so the layout must define them.
		imgStartgo.setVisible(false);
		imgStartgo1.setVisible(false);
		imgStartgo2.setVisible(false);
		imgStartgo3.setVisible(false);
		
		btnRocket.setVisible(false);
		btnMina.setVisible(false);
		
		imgWrongway.setVisible(false);
		imgLastlap.setVisible(false);
		
		imgEndrace = (Image)m_xuiHud.getWidget("endrace");
		if(imgEndrace != null) imgEndrace.setVisible(false);
		label_endposition	= (Label)m_xuiHud.getWidget("label_endposition");
		label_endbestlap	= (Label)m_xuiHud.getWidget("label_endbestlap");
		label_endbesttime	= (Label)m_xuiHud.getWidget("label_endbesttime");
		
		btn_restart = (Button)m_xuiHud.getWidget("btn_restart");
		btn_continue = (Button)m_xuiHud.getWidget("btn_continue");
		
		// The two end-panel buttons get additive blending (GL_ONE, GL_ONE) and stay hidden until
		// EndRace shows them.
		if(btn_restart != null)
		{
			btn_restart.setListener(this);
			btn_restart.setVisible(false);
			btn_restart.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		}
		if(btn_continue != null)
		{
			btn_continue.setListener(this);
			btn_continue.setVisible(false);
			btn_continue.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		}
		
	}
	
	@Override
	public void onButtonClicked(Widget button) 
	{
		
		if(button == btnRocket)
		{
			GameApp.GetApp().GetHoverVehicle().Fire();
		}
		
		if(button == btnMina)
		{
			GameApp.GetApp().GetHoverVehicle().FireMine();
		}
		
		// Restart and continue react only while the end-race image is up, so clicks at other times
		// do nothing. Restart reloads the background and level path of the current level
		// description.
		if(button == btn_restart && imgEndrace.isVisible())
		{
			HideEndRace();
			
			CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();
			
			GameApp.GetApp().SetLevelBackground(ld.LoadTexture);
			GameApp.GetApp().LoadLevel( ld.levelPath );
		}
		else if(button == btn_continue && imgEndrace.isVisible())
		{
			
			HideEndRace();
					
			// Stop the music
			GameApp.GetApp().GetHoverVehicle().StopMusic();
					
			// Continue leaves the race for the menu level, after the music has been stopped.
			GameApp.GetApp().SetLevelBackground( "tekstaw" );
			GameApp.GetApp().LoadLevel("menuh.lev");

		}
	}
	
	//----------------------------------------
	
	public void HideEndRace()
	{
		if(imgEndrace != null)
		{
			imgEndrace.setVisible(false);
		}
			
		label_endposition.setText("");
		label_endbestlap.setText("");
		label_endbesttime.setText("");
			
		btn_restart.setVisible(false);
		btn_continue.setVisible(false);
	}
	
	//----------------------------------------
	
	public void WrongWay()
	{
		// Meant to be called every frame while the player heads the wrong way. The time adds up
		// across calls and resets only when the banner is shown, so the banner appears after more
		// than 2 seconds of wrong-way driving, and again every 2 seconds while it goes on.
		m_fTimerWrongWay += GameApp.GetApp().GetFrameTime();
		if( m_fTimerWrongWay > 2 )
		{
			m_fTimerWrongWay = 0.0f;
			imgWrongway.setVisible(true);
			m_bHideWrongWay = true;
		}
	}
	
	//----------------------------------------
	
	public void EndRace(int pos, float fBestLapTime, float fRaceTime)
	{
		// A time replaces the stored best only when it is better or none is stored yet (0).
		CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();
		if (ld.bestLapTime == 0 || fBestLapTime < ld.bestLapTime) ld.bestLapTime = fBestLapTime;
		if (ld.bestRaceTime == 0 || fRaceTime < ld.bestRaceTime) ld.bestRaceTime = fRaceTime;
		
		if(pos == 1) // Win 
		{
			// Winning sets the next level's entry in the vehicle's unlockedLevels to 1;
			// UnLockedVehicle below is called for any finishing position.
			GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[GameApp.GetApp().GetSettings().GetNextLevel()] = 1;
		}
		
		GameApp.GetApp().GetSettings().UnLockedVehicle();
		
		// Both saves come after all updates to the level and vehicle descriptions, so both stored
		// records include this race.
		GameApp.GetApp().GetSettings().SaveLevelDesc();
		GameApp.GetApp().GetSettings().SaveVehicleDesc();
		
		// Clearing the ammo makes OnUpdate hide both weapon buttons on the next frame.
		GameApp.GetApp().GetHoverVehicle().SetNumRockets(0);
		GameApp.GetApp().GetHoverVehicle().SetNumMines(0);
		
		if(imgEndrace != null)
		{
			imgEndrace.setVisible(true);
		}
		
		btn_restart.setVisible(true);
		btn_continue.setVisible(true);
		
		label_endposition.setText(Integer.toString(pos));
		label_endposition.setVisible(true);
		
		// The panel shows this race's lap and race times, not the stored bests. Each is copied out
		// of the shared buffer before the next format call overwrites it.
		sCurTime2 = new String( GetFormatedTimeString(fBestLapTime) );
		label_endbestlap.setText(sCurTime2);
		label_endbestlap.setVisible(true);
		
		sCurTime = new String( GetFormatedTimeString(fRaceTime) );
		label_endbesttime.setText(sCurTime);
		label_endbesttime.setVisible(true);
		
	}
	
	//----------------------------------------
	
	public void SetState(int state)
	{
		// HideAll runs first, so at most one countdown image is visible; a value other than 0 to 3
		// leaves all four hidden.
		HideAll();
		
		switch(state)
		{
		case 0:
			imgStartgo.setVisible(true);
			// Only GO is timed: OnUpdate hides it after more than 2 seconds, while 3, 2 and 1 stay
			// up until the next SetState call.
			m_bTimerGO = true;
			break;
		case 1:
			imgStartgo1.setVisible(true);
			break;
		case 2:
			imgStartgo2.setVisible(true);
			break;
		case 3:
			imgStartgo3.setVisible(true);
			break;
		}
		
	}
	
	//----------------------------------------
	
	public void OnUpdate(float dt) 
	{
		// With no hover vehicle nothing is refreshed, and none of the timers advance.
		if(GameApp.GetApp().GetHoverVehicle() != null)
		{
			if( GameApp.GetApp().GetHoverVehicle().GetNumRockets() > 0 )
			{
				btnRocket.setVisible(true);
			}
			else
			{
				btnRocket.setVisible(false);
			}
			
			if( GameApp.GetApp().GetHoverVehicle().GetNumMines() > 0 )
			{
				btnMina.setVisible(true);
			}
			else
			{
				btnMina.setVisible(false);
			}
			
			if(GameApp.GetApp().GetActivateLevel().GetRacecourse() != null)
			{
				labPosition.setText(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerPos()));
				// Shows laps done plus one over the level's lap count, so 0 laps done in a 3-lap
				// race gives "1/3".
				String lapText = new StringBuilder(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps()+1)).append("/")
								.append(Integer.toString(GameApp.GetApp().GetSettings().GetLevelDesc().numLaps)).toString();
				labLap.setText(lapText);
				
				sCurTime = new String( GetFormatedTimeString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetCurRaceTime()) );
			}
			
			// Without a racecourse the label keeps whatever sCurTime last held.
			labTime.setText(sCurTime);

			if(m_bTimerGO)
			{
				m_fTimerGO += GameApp.GetApp().GetFrameTime();
				if(m_fTimerGO > 2)
				{
					m_fTimerGO = 0.0f;
					m_bTimerGO = false;
					HideAll();
				}
			}

			if(m_bHideWrongWay)
			{
				m_fTimerHideWrongWay += GameApp.GetApp().GetFrameTime();
				if( m_fTimerHideWrongWay > 2 )
				{
					imgWrongway.setVisible(false);
					m_bHideWrongWay = false;
					m_fTimerHideWrongWay = 0.0f;
				}
			}
			
			if(!m_bHideLastLap)
			{
				if( GameApp.GetApp().GetActivateLevel().GetRacecourse() != null )
				{
					int newLap = GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps();
					
					// The last lap is when completed laps plus one equals the level's m_iMaxLaps.
					// The banner stays for just over 3 seconds of frame time, then m_bHideLastLap
					// turns it off for good.
					if((newLap + 1) == GameApp.GetApp().GetActivateLevel().m_iMaxLaps)
					{
						imgLastlap.setVisible(true);
						m_fTimerLastLap += GameApp.GetApp().GetFrameTime();
						if(m_fTimerLastLap > 3)
						{
							imgLastlap.setVisible(false);
							m_fTimerLastLap = 0.0f;
							m_bHideLastLap = true;
						}
					}
				}
			}
		}

	}
	
	//----------------------------------------
	
	public void HideAll()
	{
		imgStartgo.setVisible(false);
		imgStartgo1.setVisible(false);
		imgStartgo2.setVisible(false);
		imgStartgo3.setVisible(false);
	}
	
	//----------------------------------------
	
	char[] GetFormatedTimeString(float time)
	{
		// Every digit is reset because the buffer is shared and the single-digit branches below
		// write only the low digit.
		char dec1, dec2;
		result[0] = '0';
		result[1] = '0';
		result[2] = ':';
		result[3] = '0';
		result[4] = '0';
		result[5] = ':';
		result[6] = '0';
		result[7] = '0';
		
		// Fields are truncated, not rounded, and 48 is the character code of '0'. For example,
		// 83.456 gives minutes 1, seconds 23 and hundredths 45, so the buffer reads "01:23:45".
		int minutes = (int)(time / 60.0f);
		float f = time - minutes * 60;
		int seconds = (int)f;
		int hundredths = (int)((f - seconds) * 100.0);
		
		if(minutes > 9)
		{
			dec1 = (char)(minutes / 10 + 48);
			dec2 = (char)(minutes % 10 + 48);
			
			result[0] = dec1;
			result[1] = dec2;
		} 
		else
		{
			dec1 = (char)(minutes + 48);
			result[1] = dec1;
		}
		
		if(seconds > 9)
		{
			dec1 = (char)(seconds / 10 + 48);
			dec2 = (char)(seconds % 10 + 48);
			
			result[3] = dec1;
			result[4] = dec2;
		} 
		else
		{
			dec1 = (char)(seconds + 48);
			result[4] = dec1;
		}
		
		if(hundredths > 9)
		{
			dec1 = (char)(hundredths / 10 + 48);
			dec2 = (char)(hundredths % 10 + 48);
			
			result[6] = dec1;
			result[7] = dec2;
		} 
		else
		{
			dec1 = (char)(hundredths + 48);
			result[7] = dec1;
		}
		
		
		return result;
	}
}
