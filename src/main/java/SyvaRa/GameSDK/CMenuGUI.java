/*
 * Builds and drives a game's main menu: a startup intro of three timed full-screen sprites, a main
 * dialog with Play/Options/Credits/Exit buttons, and sub-dialogs for credits, options, steering
 * help, vehicle choice, level choice and difficulty. OnActivate must run first, because it loads
 * the menu, level and vehicle settings and creates every sub-dialog and label. OnActivateLevel
 * then adds the main buttons, finds the three vehicle meshes and loads both sounds. OnUpdate steps
 * the intro until the main dialog is shown. From then on, the widget callbacks swap which dialog
 * is visible, write choices straight into the shared settings object, and end in LoadLevel, which
 * saves settings, releases the menu audio and starts the chosen level.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.Button;
import SyvaRa.GUI.CheckBox;
import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.Image;
import SyvaRa.GUI.Label;
import SyvaRa.GUI.RadioButton;
import SyvaRa.GUI.Slider;
import SyvaRa.GUI.Widget;
import SyvaRa.GameApp.AudioClip;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.Sprite;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the root dialog and as the listener for every widget it creates, so the callbacks below
 * tell widgets apart by comparing references with the fields.
 */
public class CMenuGUI extends Dialog
{
	private static final String TAG = "CMenuGUI";
	
//*****************************************************************************
	String gameVersion = new String("1.3.7.2015");
	/**
	 * Looping clip loaded in OnActivateLevel; it is started there or when the intro logo ends, and
	 * StopMusic stops it, releases it and sets it to null.
	 */
	AudioClip m_Sound_Tlo     = null;
	/**
	 * Clip played on most clicks when sound is enabled; StopMusic also releases it and sets it to
	 * null.
	 */
	AudioClip m_Sound_Przycisk=null;
	
	/**
	 * Seconds of frame time gathered in the current intro phase; each is reset when its phase
	 * starts or ends.
	 */
	float m_fTimeTytul = 0.0f;
	float m_fTimeLogo  = 0.0f;
	float m_fTimeStering = 0.0f;
	/**
	 * Intro phase flags: logo first (m_bEnableLogo1 starts true), then title (m_bEnableTytul),
	 * then steering (m_bEnableSter).
	 */
	boolean m_bEnableTytul = false;
	boolean m_bEnableLogo1 = true;
	boolean m_bEnableSter = false;
	boolean m_bEnableSterBack = false;
	/**
	 * Full-screen intro sprites created hidden in OnActivate and shown one at a time by OnUpdate.
	 */
	Sprite m_MainStering=null;
	Sprite m_MainLogo =null;
	Sprite m_MainTytul =null;
	
	//widgets
	CMagMeshObject m_Hover1     = null;
	/**
	 * Preview meshes with object IDs 3, 4 and 5, found in OnActivateLevel; any of them may stay
	 * null, so each use is null-checked.
	 */
	CMagMeshObject m_Hover2     = null;
	CMagMeshObject m_Hover3     = null;
	/**
	 * Vehicle indices 0 to 2; they match the cases in SetHover and the indices passed to
	 * GetVehicleDesc.
	 */
	int HOVER_1 = 0;
	int HOVER_2 = 1;
	int HOVER_3 = 2;
	
	/**
	 * Holds HOVER_3 only until the first SetHover call, which sets it from the saved selected
	 * vehicle.
	 */
	int m_iCurHover = HOVER_3;
	
	/**
	 * Level indices 0 to 5; they index GetLevelDesc and the unlockedLevels array, and they match
	 * the cases in SetLevel.
	 */
	int LEV_MARS1 = 0;
	int LEV_KOPALNIA = 1;
	int LEV_BAZA = 2;
	int LEV_FABRYKA = 3;
	int LEV_KOLONIA = 4;
	int LEV_KANALY = 5;
	
	int m_iCurLevel = LEV_MARS1;
	
	/**
	 * Tab handles returned by addTab; each is passed back when adding widgets to the dialog it
	 * came from.
	 */
	int tab;
	int tabCredits;
	int tabOptions;
	int tabLevels;
	int tabHovers;
	int tabStering;
	int tabDifficulty;
	
	Button    m_ButtonPlay           =null;
	Button    m_ButtonOptions        =null;
	Button    m_ButtonCredits        =null;
	Button    m_ButtonExit           =null;
	Button    m_ButtonFullVer        =null;
	
	Dialog    m_DialogCredits        =null;
	Button    m_ButtonCreditsBack    =null;
	
	Dialog    m_DialogOptions        =null;
	Button    m_ButtonOptionsBack    =null;
	Button    m_ButtonOptionsSteering=null;
	
	/**
	 * Options widgets whose initial states are read from settings when they are created, so
	 * settings must be loaded before they exist.
	 */
	CheckBox  m_CheckBoxOptionsSound =null;
	CheckBox  m_CheckBoxOptionsVibration =null;
	CheckBox m_CheckBoxOptionsFPS = null;
	RadioButton m_CheckBoxOptionsTilt = null;
	RadioButton m_CheckBoxOptionsAuto = null;
	Slider m_SliderSensitivity = null;
	
	Dialog    m_DialogHovers                 =null;
	Button    m_ButtonHoversBack             =null;
	Button    m_ButtonHoversLeft             =null;
	Button    m_ButtonHoversRight            =null;
	Button    m_ButtonHoversAccept           =null;
	Image    m_LockHovers =null;
	Label    m_HoverInfoText_name             =null;
	Label    m_HoverInfoText_mass             =null;
	Label    m_HoverInfoText_speed            =null;
	
	Label    m_LevelInfoText_name             =null;
	Label    m_LevelInfoText_numLaps             =null;
	Label    m_LevelInfoText_bestLapTime             =null;
	Label    m_LevelInfoText_bestRaceTime             =null;
	
	Label    m_Text_GameVer            =null;
	
	Dialog    m_DialogLevels                 =null;
	Button    m_ButtonLevelsBack             =null;
	Button    m_ButtonLevelsLeft             =null;
	Button    m_ButtonLevelsRight            =null;
	Button    m_ButtonLevelsAccept           =null;
	
	/**
	 * Six level preview images stacked on one rectangle; SetLevel makes exactly one of them
	 * visible.
	 */
	Image    m_Lev_Mars1                    =null;
	Image    m_Lev_Kopalnia                =null;
	Image    m_Lev_Baza    =null;
	Image    m_Lev_Fabryka    =null;
	Image    m_Lev_Kolonia    =null;
	Image    m_Lev_Kanaly    =null;
	
	Image    m_Lock                    =null;
	Image    m_Monitor                 =null;
	
	Dialog	m_DialogSteering        =null;
	Button	m_ButtonSteeringBack    =null;
	
	Dialog	m_DialogDifficulty        =null;
	Button	m_ButtonEasy    =null;
	Button	m_ButtonNormal    =null;
	Button	m_ButtonHard    =null;
	Button	m_ButtonDifficultyBack    =null;
	
	/**
	 * Scratch strings reused by SetHover and SetLevel to build label text.
	 */
	String tmpname = new String();
	String tmpmass = new String();
	String tmpspeed = new String();
	String tmpbestLapTime      = new String();
	String tmpnumLaps         = new String();
	String tmpbestRaceTime    = new String();
	/**
	 * Shared output buffer of GetFormatedTimeString in the layout "MM:SS:HH"; every call
	 * overwrites it.
	 */
	char[] result = new char[8];
//*****************************************************************************
	
	public CMenuGUI(float  x, float  y, float  w, float  h, boolean modal, boolean bHideOnClose)
	{
		// Only passes the geometry and flags to Dialog; no widgets exist until OnActivate runs.
		super(x, y, w, h, modal, bHideOnClose);
	}
	
	/**
	 * Pauses the menu music, but only while sound is enabled and the clip has not been released by
	 * StopMusic.
	 */
	public void MusicPause()
	{
		if (GameApp.GetApp().GetSettings().GetSoundEnabled())
		{
			if (m_Sound_Tlo!=null)
				m_Sound_Tlo.pause();
		}
	}
	
	/**
	 * Resumes with loop rather than play, so the music keeps repeating; like MusicPause, it does
	 * nothing when sound is off or the clip is null.
	 */
	public void MusicResume()
	{
		if (GameApp.GetApp().GetSettings().GetSoundEnabled())
		{
			if (m_Sound_Tlo!=null)
				m_Sound_Tlo.loop();
		}
	}
	

	/**
	 * Creates the intro sprites and every sub-dialog with its widgets. All of them start hidden
	 * and are registered with the app. This must run before OnActivateLevel, SetHover or SetLevel,
	 * which use the labels and images made here.
	 */
	public void OnActivate()
	{
		// Loads settings before any widget is built, because the check boxes, radio buttons and
		// slider take their starting values from these settings.
		GameApp.GetApp().GetSettings().LoadMenuSettings();
		GameApp.GetApp().GetSettings().LoadLevelDesc();
		GameApp.GetApp().GetSettings().LoadVehicleDesc();
		
		m_MainLogo = new Sprite();
		// Each intro sprite fills the window, is registered with the app and is then hidden;
		// OnUpdate turns rendering on for the current phase only.
		m_MainLogo.InitFullScreen(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
		m_MainLogo.AddFrame("logorat", 1.0f);
		m_MainLogo.SetPosition(0.0f, 0.0f);
		GameApp.GetApp().AddSprite(m_MainLogo);
		m_MainLogo.EnableRendering(false);
		
		m_MainTytul = new Sprite();
		m_MainTytul.InitFullScreen(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
		m_MainTytul.AddFrame("tytul", 1.0f);
		m_MainTytul.SetPosition(0.0f, 0.0f);
		GameApp.GetApp().AddSprite(m_MainTytul);
		m_MainTytul.EnableRendering(false);
		
		m_MainStering = new Sprite();
		m_MainStering.InitFullScreen(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
		// Country code 1 and code 2 each select a frame name with its own suffix; any other value
		// uses the plain name. The same three-way choice is repeated for most backgrounds below.
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_MainStering.AddFrame("steering_chin", 1.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_MainStering.AddFrame("steering_kor", 1.0f);
		else
			m_MainStering.AddFrame("steering", 1.0f);
		m_MainStering.SetPosition(0.0f, 0.0f);
		GameApp.GetApp().AddSprite(m_MainStering);
		m_MainStering.EnableRendering(false);
		
		// The main dialog's own background; it stays hidden until the intro ends, or until
		// OnActivateLevel when the intro is disabled.
		if(GameApp.GetApp().m_iCountryCode == 1)
			AddFrame("main_menu_chin", 0.0f);
		else
			AddFrame("main_menu", 0.0f);
			
		setVisible(false);
		
		tab = addTab("Dialog");
		float w = GameApp.GetApp().GetWindowWidth();
		float h = GameApp.GetApp().GetWindowHeight();
		
		//Credits dialog
		m_DialogCredits = new Dialog(0, 0, w, h, false, true);
		m_DialogCredits.AddFrame("credits", 0.0f);
		m_DialogCredits.setVisible(false);
		tabCredits = m_DialogCredits.addTab("Credits");
		GameApp.GetApp().AddWidget(m_DialogCredits);
		
		m_ButtonCreditsBack    = new Button(0, 235.0f, 100.0f, 30.0f,"CreditsBack");
		m_ButtonCreditsBack.AddFrame("gui_transparent", 0.0f);
		// Every button gets a transparent base frame plus a "button_fx" frame drawn with
		// GL_ONE/GL_ONE blending, which adds its colour on top of what is behind it.
		m_ButtonCreditsBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonCreditsBack.setListener(this);
		m_ButtonCreditsBack.DisableRenderingTexture0();
		m_DialogCredits.addWidget(tabCredits,m_ButtonCreditsBack, 0);
		
		//Options dialog
		m_DialogOptions = new Dialog(0, 0, w, h, false, true);
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_DialogOptions.AddFrame("optionsmenu_chin", 0.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_DialogOptions.AddFrame("optionsmenu_kor", 0.0f);
		else
			m_DialogOptions.AddFrame("optionsmenu", 0.0f);
		m_DialogOptions.setVisible(false);
		tabOptions = m_DialogOptions.addTab("Credits");
		GameApp.GetApp().AddWidget(m_DialogOptions);
		
		m_ButtonOptionsBack    = new Button(0, 235.0f, 100.0f, 30.0f,"OptionsBack");
		m_ButtonOptionsBack.AddFrame("gui_transparent", 0.0f);
		m_ButtonOptionsBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonOptionsBack.setListener(this);
		m_ButtonOptionsBack.DisableRenderingTexture0();
		m_DialogOptions.addWidget(tabOptions,m_ButtonOptionsBack, 0);
		
		m_ButtonOptionsSteering = new Button(65, 195.0f, 120.0f, 30.0f, "OptionsSteering");
		m_ButtonOptionsSteering.AddFrame("gui_transparent", 0.0f);
		m_ButtonOptionsSteering.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonOptionsSteering.setListener(this);
		m_DialogOptions.addWidget(tabOptions, m_ButtonOptionsSteering, 0);
		
		// The check box starts checked or unchecked from the loaded settings. Its callback writes
		// the new state back, so the widget and the settings stay in step.
		m_CheckBoxOptionsSound = new CheckBox(m_DialogOptions,294 , 22+96, 45.0f, 45.0f, "OptionsSound", GameApp.GetApp().GetSettings().GetSoundEnabled());
		m_CheckBoxOptionsSound.AddFrame("gui_transparent", 0.0f);
		m_CheckBoxOptionsSound.AddFrame("pstryczek", 0.0f);
		m_CheckBoxOptionsSound.setListener(this);
		m_DialogOptions.addWidget(tabOptions,m_CheckBoxOptionsSound, 0);
		
		m_CheckBoxOptionsVibration = new CheckBox(m_DialogOptions,294 , 22+144, 45.0f, 45.0f, "OptionsVibration", GameApp.GetApp().GetSettings().GetVibrations());
		m_CheckBoxOptionsVibration.AddFrame("gui_transparent", 0.0f);
		m_CheckBoxOptionsVibration.AddFrame("pstryczek", 0.0f);
		m_CheckBoxOptionsVibration.setListener(this);
		m_DialogOptions.addWidget(tabOptions,m_CheckBoxOptionsVibration, 0);
		
		m_CheckBoxOptionsFPS = new CheckBox(m_DialogOptions,356 , 22+144, 45.0f, 45.0f, "OptionsFPS", GameApp.GetApp().GetSettings().m_ShowFPS);
		m_CheckBoxOptionsFPS.AddFrame("gui_transparent", 0.0f);
		m_CheckBoxOptionsFPS.AddFrame("pstryczek", 0.0f);
		m_CheckBoxOptionsFPS.setListener(this);
		m_DialogOptions.addWidget(tabOptions,m_CheckBoxOptionsFPS, 0);
		
		// Both radio buttons start from their own setting. Each is handed the other through setRb,
		// linking them as a pair.
		m_CheckBoxOptionsTilt = new RadioButton(203 , 72, 45.0f, 45.0f, "OptionsTilt", GameApp.GetApp().GetSettings().GetTilt());
		m_CheckBoxOptionsAuto = new RadioButton(294 , 73, 45.0f, 45.0f, "OptionsAuto", GameApp.GetApp().GetSettings().GetTrackBall());
		m_CheckBoxOptionsTilt.setRb(m_CheckBoxOptionsAuto);
		m_CheckBoxOptionsAuto.setRb(m_CheckBoxOptionsTilt);
		
		m_CheckBoxOptionsTilt.AddFrame("gui_transparent", 0.0f);
		m_CheckBoxOptionsTilt.AddFrame("pstryczek", 0.0f);
		m_CheckBoxOptionsTilt.setListener(this);
		m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsTilt, 0);
		
		m_CheckBoxOptionsAuto.AddFrame("gui_transparent", 0.0f);
		m_CheckBoxOptionsAuto.AddFrame("pstryczek", 0.0f);
		m_CheckBoxOptionsAuto.setListener(this);
		m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsAuto, 0);
		
		// The slider spans 0 to 305 and starts at the saved sensitivity. onSliderChanged stores
		// its value back into settings on every change.
		m_SliderSensitivity = new Slider(49, 20.0f, 355, 30.0f, 0.0f, 305.0f, GameApp.GetApp().GetSettings().GetSensitivity());
		m_SliderSensitivity.AddFrame("button02", 0.0f);
		m_SliderSensitivity.setListener(this);
		m_SliderSensitivity.Scroll(true);
		m_DialogOptions.addWidget(tabOptions, m_SliderSensitivity, 0);
		
		//Steering dialog
		m_DialogSteering = new Dialog(0, 0, w, h, false, true);
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_DialogSteering.AddFrame("steering_back_chin", 0.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_DialogSteering.AddFrame("steering_back_kor", 0.0f);
		else
			m_DialogSteering.AddFrame("steering_back", 0.0f);
		m_DialogSteering.setVisible(false);
		tabStering = m_DialogSteering.addTab("Steering");
		GameApp.GetApp().AddWidget(m_DialogSteering);
		
		m_ButtonSteeringBack    = new Button(0, 235.0f, 100.0f, 30.0f,"SteeringBack");
		m_ButtonSteeringBack.AddFrame("gui_transparent", 0.0f);
		m_ButtonSteeringBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonSteeringBack.setListener(this);
		m_ButtonSteeringBack.DisableRenderingTexture0();
		m_DialogSteering.addWidget(tabStering,m_ButtonSteeringBack, 0);
		
		//Hovertarcze dialog
		m_DialogHovers = new Dialog(0, 0, w, h, false, true);
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_DialogHovers.AddFrame("menu_levels_chin", 0.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_DialogHovers.AddFrame("menu_levels_kor", 0.0f);
		else
			m_DialogHovers.AddFrame("menu_levels", 0.0f);
		m_DialogHovers.setVisible(false);
		tabHovers = m_DialogHovers.addTab("DialogHovers");
		GameApp.GetApp().AddWidget(m_DialogHovers);
		
		m_ButtonHoversAccept    = new Button(155, 197, 115.0f, 40.0f,"HoversAccept");
		m_ButtonHoversAccept.AddFrame("gui_transparent", 0.0f);
		m_ButtonHoversAccept.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonHoversAccept.setListener(this);
		m_DialogHovers.addWidget(tabHovers,m_ButtonHoversAccept, 0);
				
		m_ButtonHoversLeft    = new Button(100, 206.0f, 40.0f, 40.0f,"HoversLeft");
		m_ButtonHoversLeft.AddFrame("gui_transparent", 0.0f);
		m_ButtonHoversLeft.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonHoversLeft.setListener(this);
		m_DialogHovers.addWidget(tabHovers,m_ButtonHoversLeft, 0);
		m_ButtonHoversRight    = new Button(285,  206.0f, 60.0f, 40.0f,"HoversRight");
		m_ButtonHoversRight.AddFrame("gui_transparent", 0.0f);
		m_ButtonHoversRight.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonHoversRight.setListener(this);
		m_DialogHovers.addWidget(tabHovers,m_ButtonHoversRight, 0);
		
		m_ButtonHoversBack    = new Button(0, 235.0f, 100.0f, 30.0f,"HoversBack");
		m_ButtonHoversBack.AddFrame("gui_transparent", 0.0f);
		m_ButtonHoversBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonHoversBack.setListener(this);
		m_DialogHovers.addWidget(tabHovers,m_ButtonHoversBack, 0);
		
		// Lock overlay covering the vehicle preview area. It starts hidden, and SetHover shows it
		// when the chosen vehicle is not unlocked.
		m_LockHovers = new Image(53, 4.0f+18, 244.0f, 168.0f, "LockH");
		m_LockHovers.AddFrame("locklev",0.0f);
		m_LockHovers.setVisible(false);
		m_DialogHovers.addWidget(tabHovers, m_LockHovers, 0);
		
		// The starting label texts are placeholders; SetHover replaces all three with data from
		// the vehicle descriptor.
		m_HoverInfoText_name             = new Label(400,  80, 8.0f, 8.0f, "Latacz1");
		m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_name, 0);
		m_HoverInfoText_mass             = new Label(400,  100, 8.0f, 8.0f, "  mass: 100");
		m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_mass, 0);
		m_HoverInfoText_speed            = new Label(400,  120, 8.0f, 8.0f, "   speed: 1200");
		m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_speed, 0);
		
		//Levels dialog
		m_DialogLevels = new Dialog(0, 0, w, h, false, true);
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_DialogLevels.AddFrame("menu_levels_chin", 0.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_DialogLevels.AddFrame("menu_levels_kor", 0.0f);
		else
			m_DialogLevels.AddFrame("menu_levels", 0.0f);
		m_DialogLevels.setVisible(false);
		tabLevels = m_DialogLevels.addTab("DialogLevels");
		GameApp.GetApp().AddWidget(m_DialogLevels);
		
		m_ButtonLevelsAccept    = new Button(155, 197, 115.0f, 40.0f,"LevelsAccept");
		m_ButtonLevelsAccept.AddFrame("gui_transparent", 0.0f);
		m_ButtonLevelsAccept.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonLevelsAccept.setListener(this);
		m_DialogLevels.addWidget(tabLevels,m_ButtonLevelsAccept, 0);
		
		m_ButtonLevelsBack    = new Button(0, 235.0f, 100.0f, 30.0f,"LevelsBack");
		m_ButtonLevelsBack.AddFrame("gui_transparent", 0.0f);
		m_ButtonLevelsBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonLevelsBack.setListener(this);
		m_ButtonLevelsBack.DisableRenderingTexture0();
		m_DialogLevels.addWidget(tabLevels,m_ButtonLevelsBack, 0);
		
		m_ButtonLevelsLeft    = new Button(100, 206.0f, 40.0f, 40.0f,"LevelsLeft");
		m_ButtonLevelsLeft.AddFrame("gui_transparent", 0.0f);
		m_ButtonLevelsLeft.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonLevelsLeft.setListener(this);
		m_DialogLevels.addWidget(tabLevels,m_ButtonLevelsLeft, 0);
		
		m_ButtonLevelsRight    = new Button(285,  206.0f, 60.0f, 40.0f,"LevelsRight");
		m_ButtonLevelsRight.AddFrame("gui_transparent", 0.0f);
		m_ButtonLevelsRight.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonLevelsRight.setListener(this);
		m_DialogLevels.addWidget(tabLevels,m_ButtonLevelsRight, 0);
		
		// Level images all share the preview rectangle at x 53, y 22 (4+18), size 244 by 168, and
		// are told apart only by which one SetLevel leaves visible.
		m_Lev_Mars1 = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lev_Mars1");
		m_Lev_Mars1.AddFrame("menu_mars01",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Mars1, 0);
		
		m_Lev_Kopalnia = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lev_Kopalnia");
		m_Lev_Kopalnia.AddFrame("menu_kopalnia",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Kopalnia, 0);
		
		m_Lev_Baza = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lev_Baza");
		m_Lev_Baza.AddFrame("menu_baza",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Baza, 0);
		
		m_Lev_Fabryka = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lev_Fabryka");
		m_Lev_Fabryka.AddFrame("menu_fabryka",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Fabryka, 0);
		
		m_Lev_Kolonia = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lev_Kolonia");
		m_Lev_Kolonia.AddFrame("menu_colony",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Kolonia, 0);
		
		// This image sits one unit lower than the other five.
		m_Lev_Kanaly = new Image(53, 4.0f+18+1.0f, 244.0f, 168.0f, "Lev_Kanaly");
		m_Lev_Kanaly.AddFrame("menu_kanaly",0.0f);
		m_DialogLevels.addWidget(tabLevels, m_Lev_Kanaly, 0);
		
		// Placeholder texts that SetLevel replaces with the level's name, lap count and best
		// times.
		m_LevelInfoText_name             = new Label(400,  80, 8.0f, 8.0f, "Mars01");
		m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_name, 0);
		m_LevelInfoText_numLaps             = new Label(400,  100.0f, 6.0f, 6.0f, "  laps: 3");
		m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_numLaps, 0);
		
		m_LevelInfoText_bestLapTime             = new Label(398,  120, 6.0f, 6.0f, "bestLapTime: 00:00:00");
		m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_bestLapTime, 0);
		m_LevelInfoText_bestRaceTime             = new Label(398,  140, 6.0f, 6.0f, "bestRaceTime: 00:00:00");
		m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_bestRaceTime, 0);
	
		// Lock overlay for the level preview. SetLevel shows it when the current vehicle's
		// unlockedLevels entry for that level is 0.
		m_Lock = new Image(53, 4.0f+18, 244.0f, 168.0f, "Lock");
		m_Lock.AddFrame("locklev",0.0f);
		m_Lock.setVisible(false);
		m_DialogLevels.addWidget(tabLevels, m_Lock, 0);

		
		//Difficulty dialog		
		m_DialogDifficulty = new Dialog(0, 0, w, h, false, true);
		// Country code 2 and every other code load the same difficulty background; only code 1
		// differs.
		if(GameApp.GetApp().m_iCountryCode == 1)
			m_DialogDifficulty.AddFrame("diffculty_chin", 0.0f);
		else if(GameApp.GetApp().m_iCountryCode == 2)
			m_DialogDifficulty.AddFrame("diffculty", 0.0f);
		else
			m_DialogDifficulty.AddFrame("diffculty", 0.0f);
		m_DialogDifficulty.setVisible(false);
		tabDifficulty = m_DialogDifficulty.addTab("Difficulty");
		GameApp.GetApp().AddWidget(m_DialogDifficulty);
		
		// Three difficulty buttons stacked at y 30, 90 and 145. Each one writes m_Difficulty and
		// then calls LoadLevel.
		m_ButtonEasy    = new Button(160, 0.0f+30, 130.0f, 40.0f,"ButtonEasy");
		m_ButtonEasy.AddFrame("gui_transparent", 0.0f);
		m_ButtonEasy.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonEasy.setListener(this);
		m_ButtonEasy.DisableRenderingTexture0();
		m_DialogDifficulty.addWidget(tabDifficulty,m_ButtonEasy, 0);
		
		m_ButtonNormal    = new Button(160, 0.0f+90, 130.0f, 40.0f,"ButtonNormal");
		m_ButtonNormal.AddFrame("gui_transparent", 0.0f);
		m_ButtonNormal.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonNormal.setListener(this);
		m_ButtonNormal.DisableRenderingTexture0();
		m_DialogDifficulty.addWidget(tabDifficulty,m_ButtonNormal, 0);
		
		m_ButtonHard    = new Button(160, 0.0f+145, 130.0f, 40.0f,"ButtonHard");
		m_ButtonHard.AddFrame("gui_transparent", 0.0f);
		m_ButtonHard.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonHard.setListener(this);
		m_ButtonHard.DisableRenderingTexture0();
		m_DialogDifficulty.addWidget(tabDifficulty,m_ButtonHard, 0);
		
		m_ButtonDifficultyBack    = new Button(0, 235.0f, 100.0f, 30.0f,"DifficultyBack");
		m_ButtonDifficultyBack.AddFrame("gui_transparent", 0.0f);
		m_ButtonDifficultyBack.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonDifficultyBack.setListener(this);
		m_ButtonDifficultyBack.DisableRenderingTexture0();
		m_DialogDifficulty.addWidget(tabDifficulty,m_ButtonDifficultyBack, 0);
	}
	
	/**
	 * Adds the four main-menu buttons and the version label, finds the preview meshes, loads both
	 * clips, and shows the menu at once if the intro is disabled. It needs OnActivate to have
	 * created tab first.
	 */
	public void OnActivateLevel()
	{
		m_ButtonPlay           = new Button(130, 0.0f, 200.0f, 50.0f, "Play");
		m_ButtonPlay.AddFrame("gui_transparent", 0.0f);
		m_ButtonPlay.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonPlay.setListener(this);
	    m_ButtonPlay.DisableRenderingTexture0();
		addWidget(tab,m_ButtonPlay, 0);
		
		m_ButtonOptions        = new Button(130, 65.0f, 200.0f, 50.0f, "Options");
		m_ButtonOptions.AddFrame("gui_transparent", 0.0f);
		m_ButtonOptions.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonOptions.setListener(this);
		m_ButtonOptions.DisableRenderingTexture0();
		addWidget(tab,m_ButtonOptions, 0);
		
		m_ButtonCredits        = new Button(130, 130, 200.0f, 50.0f, "Credits");
		m_ButtonCredits.AddFrame("gui_transparent", 0.0f);
		m_ButtonCredits.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonCredits.setListener(this);
		m_ButtonCredits.DisableRenderingTexture0();
		addWidget(tab,m_ButtonCredits, 0);
		
		m_ButtonExit           = new Button(130, 190, 200.0f, 50.0f, "Exit");
		m_ButtonExit.AddFrame("gui_transparent", 0.0f);
		m_ButtonExit.AddFrame("button_fx", GL10.GL_ONE, GL10.GL_ONE);
		m_ButtonExit.setListener(this);
		m_ButtonExit.DisableRenderingTexture0();
		addWidget(tab,m_ButtonExit, 0);
		
		// Shows gameVersion in the lower-left corner of the main dialog.
		m_Text_GameVer			 = new Label(25, 220,6.0f, 6.0f, gameVersion);
		addWidget(tab,m_Text_GameVer, 0);
		
		// Collects every mesh known to the app and keeps those with IDs 3, 4 and 5. If two meshes
		// share an ID, the later one in the list wins.
		Vector<CMagMeshObject> vMeshes = new Vector<CMagMeshObject>();
		GameApp.GetApp().GetMeshsList(vMeshes);
		
		for (int i = 0; i < vMeshes.size(); i++)
		{
			CMagMeshObject pObj = vMeshes.get(i);
			
			if (pObj != null)
			{
				if (pObj.GetObjectID() == 3)
					m_Hover1 = pObj;
				if (pObj.GetObjectID() == 4)
					m_Hover2 = pObj;
				if (pObj.GetObjectID() == 5)
					m_Hover3 = pObj;
			}
		}
		
		// Hides all previews until SetHover enables the selected one.
		if (m_Hover1!=null)
			m_Hover1.EnableRendering(false);
		if (m_Hover2!=null)
			m_Hover2.EnableRendering(false);
		if (m_Hover3!=null)
			m_Hover3.EnableRendering(false);
		
		// Both clips must exist before OnUpdate or any click reaches play or loop on them.
		m_Sound_Tlo     = GameApp.GetApp().GetAudioManager().LoadSound("muzatlo1");
		m_Sound_Przycisk= GameApp.GetApp().GetAudioManager().LoadSound("sndprzycisk");
		
		// With the intro disabled, the menu and music start here; otherwise OnUpdate does this
		// once the intro finishes.
		if (!GameApp.GetApp().m_bEnableLogo)
		{
			setVisible(true);
			
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Tlo.loop();
		}
	}
	

	/**
	 * Runs the intro as a chain of timed phases. Logo lasts more than 2 s, then title more than 4
	 * s, then steering more than 5 s, so the main menu appears after a little over 11 s of frame
	 * time. Each timer sums GetFrameTime.
	 */
	public void OnUpdate(float dt)
	{
		// Logo phase: runs only while the app's intro flag and m_bEnableLogo1 are both true.
		// m_bEnableLogo1 is cleared when the phase ends, so the phase never repeats.
		if(GameApp.GetApp().m_bEnableLogo && m_bEnableLogo1)
		{
			m_MainLogo.EnableRendering(true);
			
			m_fTimeLogo += GameApp.GetApp().GetFrameTime();
			
			// Once past 2 s, the code hides the logo, arms the title phase with a zeroed timer and
			// starts the music if sound is enabled.
			if (m_fTimeLogo > 2.0f)
			{
				m_bEnableLogo1 = false;
				m_fTimeLogo = 0.0f;
				
				if (m_MainLogo != null)
					m_MainLogo.EnableRendering(false);
				
				m_bEnableTytul = true;
				m_fTimeTytul = 0.0f;
				
				if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Tlo.loop();
			}
		}
		
		// Title phase, which is entered only from the logo phase above.
		if (m_bEnableTytul)
		{
			if (m_MainTytul != null)
				m_MainTytul.EnableRendering(true);
			
			m_fTimeTytul += GameApp.GetApp().GetFrameTime();
			
			if (m_fTimeTytul > 4.0f)
			{
				m_bEnableTytul = false;
				
				if (m_MainTytul != null)
					m_MainTytul.EnableRendering(false);
				
				// After the title, the menu is shown at once only if the app's intro flag has been
				// cleared. Otherwise the steering phase starts.
				if (!GameApp.GetApp().m_bEnableLogo)
				{
					setVisible(true);
				}
				else
				{
					m_bEnableSter = true;
					m_fTimeStering = 0.0f;
				}
			}
		}
		
		// Steering phase. When its 5 s run out, it sets the level background, clears the app's
		// intro flag so none of the phases above can start again, and shows the main menu.
		if (GameApp.GetApp().m_bEnableLogo)
		{
			if (m_bEnableSter)
			{
				m_MainStering.EnableRendering(true);
				m_fTimeStering += GameApp.GetApp().GetFrameTime();
				
				if (m_fTimeStering > 5.0f)
				{
					m_bEnableSter = false;
					m_fTimeStering = 0.0f;
					
					m_MainStering.EnableRendering(false);
					GameApp.GetApp().SetLevelBackground("tytul");
					GameApp.GetApp().m_bEnableLogo = false;
					setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Stops and releases both clips and nulls the fields. MusicPause and MusicResume then do
	 * nothing, because they check for null.
	 */
	public void StopMusic()
	{
		//Stop and release menu music sound
		if(m_Sound_Tlo!=null)
		{
			m_Sound_Tlo.stop();
			m_Sound_Tlo.release();
			m_Sound_Tlo = null;
		}
		
		if(m_Sound_Przycisk!=null)
		{
			m_Sound_Przycisk.stop();
			m_Sound_Przycisk.release();
			m_Sound_Przycisk = null;
		}
	}

	/**
	 * Dispatches each click by comparing the widget with the button fields. Navigation hides one
	 * dialog and shows the next: main → vehicles → levels → difficulty → LoadLevel, and each Back
	 * reverses one step.
	 */
	@Override
	public void onButtonClicked(Widget button)
	{
		if (button == m_ButtonPlay)
		{
			// This click-sound pattern repeats in most branches; it plays only while sound is
			// enabled in settings.
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(false);
			m_DialogHovers.setVisible(true);
			// Opens the vehicle dialog on the saved selection, so the labels, lock and mesh match
			// it.
			SetHover(GameApp.GetApp().GetSettings().GetSelectedVehicle());
		}
		else if (button == m_ButtonOptions)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(false);
			m_DialogOptions.setVisible(true);
		}
		else if (button == m_ButtonCredits)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(false);
			m_DialogCredits.setVisible(true);
		}
		else if (button == m_ButtonExit)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			// Releases the audio and saves settings before the game cleans up.
			StopMusic();
			GameApp.GetApp().GetSettings().SaveMenuSettings();
				GameMain.CleanUp();
		}
		else if (button == m_ButtonCreditsBack)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(true);
			m_DialogCredits.setVisible(false);
		}
		else if (button == m_ButtonOptionsBack)
		{
			// Saves before leaving Options, so changes made there (already written to settings by
			// the callbacks) are persisted.
			GameApp.GetApp().GetSettings().SaveMenuSettings();
			
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(true);
			m_DialogOptions.setVisible(false);
		}
		else if (button == m_ButtonHoversBack)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			setVisible(true);
			m_DialogHovers.setVisible(false);
		}
		else if (button == m_ButtonOptionsSteering)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			m_DialogOptions.setVisible(false);
			m_DialogSteering.setVisible(true);
		}
		else if (button == m_ButtonSteeringBack)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			m_DialogSteering.setVisible(false);
			m_DialogOptions.setVisible(true);
		}
		else if (button == m_ButtonHoversLeft)
		{
			// Left cycles backwards and wraps: HOVER_1 → HOVER_3 → HOVER_2 → HOVER_1. SetHover
			// also stores the new choice in settings.
			if (m_iCurHover == HOVER_1)
				SetHover(HOVER_3);
			else if (m_iCurHover == HOVER_2)
				SetHover(HOVER_1);
			else if (m_iCurHover == HOVER_3)
				SetHover(HOVER_2);
		}
		else if (button == m_ButtonHoversRight)
		{
			// Right cycles forwards and wraps: HOVER_1 → HOVER_2 → HOVER_3 → HOVER_1.
			if (m_iCurHover == HOVER_1)
				SetHover(HOVER_2);
			else if (m_iCurHover == HOVER_2)
				SetHover(HOVER_3);
			else if (m_iCurHover == HOVER_3)
				SetHover(HOVER_1);
		}
		else if (button == m_ButtonLevelsAccept)
		{
			// Moves on to difficulty only when the current vehicle's unlockedLevels entry for
			// m_iCurLevel equals 1; otherwise the click is ignored.
			if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1)
			{
				m_DialogLevels.setVisible(false);
				m_DialogDifficulty.setVisible(true);
			}
		}
		else if (button ==m_ButtonHoversAccept )
		{
			// Accepts only when the unlocked flag from the no-argument GetVehicleDesc is true,
			// then opens levels on the saved selected level.
			if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlocked == true)
			{
				m_DialogHovers.setVisible(false);
				m_DialogLevels.setVisible(true);
				SetLevel(GameApp.GetApp().GetSettings().GetSelectedLevel());
			}
		}
		else if(button == m_ButtonLevelsBack)
		{
			m_DialogHovers.setVisible(true);
			m_DialogLevels.setVisible(false);
			// Re-applies the selected vehicle so its mesh and labels are shown again after
			// returning from the levels dialog.
			SetHover(GameApp.GetApp().GetSettings().GetSelectedVehicle());
		}
		else if (button ==m_ButtonLevelsRight )
		{
			// Steps through levels 0 to 5 and wraps from LEV_KANALY back to LEV_MARS1. The Left
			// branch below walks the same ring in reverse.
			if (m_iCurLevel == LEV_MARS1)
				SetLevel(LEV_KOPALNIA);
			else if (m_iCurLevel == LEV_KOPALNIA)
				SetLevel(LEV_BAZA);
			else if (m_iCurLevel == LEV_BAZA)
				SetLevel(LEV_FABRYKA);
			else if (m_iCurLevel == LEV_FABRYKA)
				SetLevel(LEV_KOLONIA);
			else if (m_iCurLevel == LEV_KOLONIA)
				SetLevel(LEV_KANALY);
			else if (m_iCurLevel == LEV_KANALY)
				SetLevel(LEV_MARS1);
		}
		else if (button ==m_ButtonLevelsLeft )
		{
			if (m_iCurLevel == LEV_MARS1)
				SetLevel(LEV_KANALY);
			else if (m_iCurLevel == LEV_KANALY)
				SetLevel(LEV_KOLONIA);
			else if (m_iCurLevel == LEV_KOLONIA)
				SetLevel(LEV_FABRYKA);
			else if (m_iCurLevel == LEV_FABRYKA)
				SetLevel(LEV_BAZA);
			else if (m_iCurLevel == LEV_BAZA)
				SetLevel(LEV_KOPALNIA);
			else if (m_iCurLevel == LEV_KOPALNIA)
				SetLevel(LEV_MARS1);
		}
		else if (button ==m_ButtonDifficultyBack )
		{
			m_DialogDifficulty.setVisible(false);
			m_DialogLevels.setVisible(true);
		}
		else if (button ==m_ButtonEasy )
		{
			// Difficulty is stored as 0, 1 or 2 for Easy, Normal and Hard before LoadLevel reads
			// the settings.
			GameApp.GetApp().GetSettings().m_Difficulty = 0;
			LoadLevel();
		}
		else if (button ==m_ButtonNormal )
		{
			GameApp.GetApp().GetSettings().m_Difficulty = 1;
			LoadLevel();
		}
		else if (button ==m_ButtonHard )
		{
			GameApp.GetApp().GetSettings().m_Difficulty = 2;
			LoadLevel();
		}
	}

	/**
	 * Each branch writes the box's new checked state into settings right away; nothing is saved to
	 * storage here.
	 */
	@Override
	public void onCheckBoxClicked(CheckBox checkBox)
	{
		if (checkBox == m_CheckBoxOptionsSound)
		{
			// The setting is updated before the click-sound check, so the sound plays when sound
			// is switched on and stays silent when it is switched off.
			GameApp.GetApp().GetSettings().SetSoundEnabled(checkBox.IsChecked());
			
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			// When sound is enabled, the music gets stop and then loop; when disabled, only stop.
			// Each call is skipped if StopMusic has already released the clip.
			if (checkBox.IsChecked())
			{
				if(m_Sound_Tlo!=null)
					m_Sound_Tlo.stop();
				
				if(m_Sound_Tlo!=null)
					m_Sound_Tlo.loop();
			}
			else
			{
				if(m_Sound_Tlo!=null)
					m_Sound_Tlo.stop();
			}
		}
		if(checkBox == m_CheckBoxOptionsVibration)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			GameApp.GetApp().GetSettings().SetVibrations(checkBox.IsChecked());
		}
		if(checkBox == m_CheckBoxOptionsFPS)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			// Copies the checked state into m_ShowFPS.
			if(checkBox.IsChecked())
				GameApp.GetApp().GetSettings().m_ShowFPS = true;
			else
				GameApp.GetApp().GetSettings().m_ShowFPS = false;
		}
	}

	/**
	 * Each radio button writes its own checked state to its own setting; the two settings are set
	 * separately.
	 */
	@Override
	public void onRadioButtonClicked(RadioButton radioButton)
	{
		if(radioButton == m_CheckBoxOptionsTilt)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			GameApp.GetApp().GetSettings().SetTilt(radioButton.IsChecked());
		}
		
		if(radioButton == m_CheckBoxOptionsAuto)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				m_Sound_Przycisk.play();
			
			GameApp.GetApp().GetSettings().SetTrackBall(radioButton.IsChecked());
		}
	}
	
	/**
	 * Stores the slider value, which lies between 0 and 305 as set up in OnActivate.
	 */
	@Override
	public void onSliderChanged(Slider slider)
	{
		if (slider == m_SliderSensitivity)
		{
			GameApp.GetApp().GetSettings().SetSensitivity(slider.getValue());
		}
	}
	
	/**
	 * Saves i as the selected vehicle, fills the three labels from descriptor i, and for indices 0
	 * to 2 updates m_iCurHover, the lock overlay and which single preview mesh renders. An index
	 * outside 0 to 2 still updates settings and labels but leaves the rest unchanged.
	 */
	public void SetHover(int i)
	{
		GameApp.GetApp().GetSettings().SetSelectedVehicle(i);
		
		tmpname = GameApp.GetApp().GetSettings().GetVehicleDesc(i).name;
		// Mass and thrust are cast to int, so fractions are dropped: for example, a mass of 99.9
		// shows as "mass:  99".
		tmpmass = "mass:  "+ Integer.toString((int)GameApp.GetApp().GetSettings().GetVehicleDesc(i).mass);
		tmpspeed = "power: " + Integer.toString((int)GameApp.GetApp().GetSettings().GetVehicleDesc(i).linearThrust);
		
		m_HoverInfoText_name.setText(tmpname);
		m_HoverInfoText_mass.setText(tmpmass);
		m_HoverInfoText_speed.setText(tmpspeed);
		
		// Each case shows the lock when the descriptor's unlocked flag is false, renders its own
		// mesh and hides the other two.
		switch (i)
		{
			case 0:
				m_iCurHover = HOVER_1;
				
				if(!GameApp.GetApp().GetSettings().GetVehicleDesc(0).unlocked)
				 m_LockHovers.setVisible(true);
				 else m_LockHovers.setVisible(false);
				
				if (m_Hover1!=null)
					m_Hover1.EnableRendering(true);
				
				if (m_Hover2!=null)
					m_Hover2.EnableRendering(false);
				
				if (m_Hover3!=null)
					m_Hover3.EnableRendering(false);
				break;
				
			case 1:
				m_iCurHover = HOVER_2;
				
				if(!GameApp.GetApp().GetSettings().GetVehicleDesc(1).unlocked)
				 m_LockHovers.setVisible(true);
				 else m_LockHovers.setVisible(false);
				
				if (m_Hover1!=null)
					m_Hover1.EnableRendering(false);
				
				if (m_Hover2!=null)
					m_Hover2.EnableRendering(true);
				
				if (m_Hover3!=null)
					m_Hover3.EnableRendering(false);
				break;
				
			case 2:
				m_iCurHover = HOVER_3;
				
				if(!GameApp.GetApp().GetSettings().GetVehicleDesc(2).unlocked)
					m_LockHovers.setVisible(true);
				else m_LockHovers.setVisible(false);
				
				if (m_Hover1!=null)
					m_Hover1.EnableRendering(false);
				
				if (m_Hover2!=null)
					m_Hover2.EnableRendering(false);
				
				if (m_Hover3!=null)
					m_Hover3.EnableRendering(true);
				
				break;
		}
	}
	
	/**
	 * Saves i as the selected level, fills the four level labels from descriptor i, and for
	 * indices 0 to 5 records m_iCurLevel, sets the lock from unlockedLevels[i] and shows only
	 * preview image i.
	 */
	public void SetLevel(int i)
	{
		GameApp.GetApp().GetSettings().SetSelectedLevel(i);
		
		tmpname = GameApp.GetApp().GetSettings().GetLevelDesc(i).name;
		tmpnumLaps   = "Laps:      "+ GameApp.GetApp().GetSettings().GetLevelDesc(i).numLaps;
		// Both times pass through the one shared char buffer, so each result is copied into a new
		// String before the next call overwrites it.
		tmpbestLapTime = "Best lap:  "+ new String(GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(i).bestLapTime));
		tmpbestRaceTime = "Best race: " + new String( GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(i).bestRaceTime));
		
		m_LevelInfoText_name.setText(tmpname);
		m_LevelInfoText_numLaps.setText(tmpnumLaps);
		m_LevelInfoText_bestLapTime.setText(tmpbestLapTime);
		m_LevelInfoText_bestRaceTime.setText(tmpbestRaceTime);
		
		// Each case shows the lock when the entry for this level in the current vehicle's
		// unlockedLevels is 0, and makes only its own preview image visible.
		switch (i)
		{
			case 0:
				m_iCurLevel = LEV_MARS1;
				
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[0] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(true);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
				break;
				
			case 1:
				m_iCurLevel = LEV_KOPALNIA;
				
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[1] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(true);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
				break;
				
			case 2:
				m_iCurLevel = LEV_BAZA;
				
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[2] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(true);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
				break;
				
			case 3:
				m_iCurLevel = LEV_FABRYKA;
			
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[3] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(true);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
				
				break;
				
			case 4:
				m_iCurLevel = LEV_KOLONIA;
				
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[4] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(true);
				m_Lev_Kanaly.setVisible(false);
				
				
				break;
				
			case 5:
				m_iCurLevel = LEV_KANALY;
				
				if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[5] == 0)
					m_Lock.setVisible(true);
				else m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(true);
				
				
				break;
		}
	}
	
	/**
	 * Formats seconds as "MM:SS:HH", meaning minutes, seconds and hundredths, with two digits
	 * each. It writes into the shared result array and returns it, so the caller must copy the
	 * array before calling again.
	 */
	char[] GetFormatedTimeString(float time)
	{
		// Resets the buffer to "00:00:00" first, so single-digit fields keep their leading zero
		// from this reset.
		result[0] = '0';
		result[1] = '0';
		result[2] = ':';
		result[3] = '0';
		result[4] = '0';
		result[5] = ':';
		result[6] = '0';
		result[7] = '0';
		
		// Example: 75.5 s gives minutes (int)(1.258) = 1, f = 15.5, seconds 15 and hundredths
		// (int)(0.5×100) = 50, so the result is "01:15:50". Each field has room for two digits
		// only.
		int minutes = (int)(time/60.0f);
		float f = time - (minutes*60);
		int seconds = (int) f;
		int hundredths = (int) ((f-seconds)*100.0);
		
		char dec1, dec2;
		
		if (minutes > 9)
		{
			// Adding 48, the code of '0', turns a digit from 0 to 9 into its character.
			dec1 = (char) (minutes/10 + 48);
			dec2= (char) (minutes%10 + 48);
			result[0] = dec1;
			result[1] = dec2;
		}
		else
		{
			dec1 = (char) (minutes + 48);
			// One-digit values go only into the right-hand place of their field; the left place
			// keeps the '0' from the reset.
			result[1] = dec1;
		}
		
		if (seconds > 9)
		{
			dec1 = (char) (seconds/10 + 48);
			dec2= (char) (seconds%10 + 48);
			result[3] = dec1;
			result[4] = dec2;
		}
		else
		{
			dec1 = (char) (seconds + 48);
			result[4] = dec1;
		}
		
		if (hundredths > 9)
		{
			dec1 = (char) (hundredths/10 + 48);
			dec2= (char) (hundredths%10 + 48);
			result[6] = dec1;
			result[7] = dec2;
		}
		else
		{
			dec1 = (char) (hundredths + 48);
			result[7] = dec1;
		}
		
		// Returns the shared buffer itself, not a copy.
		return result;
	}

	/**
	 * Saves settings, then starts the level only if the current vehicle has m_iCurLevel unlocked
	 * (entry equals 1). If it is locked, the settings are still saved, and the music keeps
	 * playing.
	 */
	public void LoadLevel()
	{
		GameApp.GetApp().GetSettings().SaveMenuSettings();
		
		if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1)
		{
			// Releases the menu audio before loading, so both clip fields are null from here on.
			StopMusic();
			
			CSettings.SLevelDesc ld;
			ld = GameApp.GetApp().GetSettings().GetLevelDesc(m_iCurLevel);
			// Sets the loading background from the level descriptor before loading the level's
			// path.
			GameApp.GetApp().SetLevelBackground(ld.LoadTexture);
			GameApp.GetApp().LoadLevel(ld.levelPath);
		}
	}
}
