/*
 * Runs a game's front-end menu as a Dialog subclass that loads six XUI screens (main menu, vehicle
 * choice, level choice, options, credits and difficulty) and switches between them by toggling
 * their visibility. create() builds the screens and registers this object as listener on each
 * button, check box, radio button and slider it finds. OnActivateLevel() must run after that to
 * load the sounds, attach the three vehicle meshes to the vehicle screen and copy saved settings
 * into the option widgets. Clicks and the back key then move through the main menu, vehicle, level
 * and difficulty screens, writing each choice into the shared CSettings object, and a difficulty
 * button ends in LoadLevel(), which starts the chosen level. Each time the visible screen changes,
 * a native ad banner is placed over a hidden placeholder image.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.Button;
import SyvaRa.GUI.CheckBox;
import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.HudXui;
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

import android.os.Handler;
import android.widget.Toast;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps all menu state in package-visible fields. Pressing Play hides the dialog itself, while the
 * screens' own visibility flags decide which screen shows and which branch onBackPressed takes.
 */
public class CGameMenu extends Dialog {
    /**
     * One HudXui per screen. Each transition below hides one screen and shows another, and
     * onBackPressed tests them in a fixed order, so any new screen must be hidden in create() and
     * added to that chain.
     */
    HudXui m_xuiMainMenu = null;
    HudXui m_xuiHovers = null;
    HudXui m_xuiLevels = null;
    HudXui m_xuiOptions = null;
    HudXui m_xuiCredits = null;
    HudXui m_xuiDifficulty = null;

    /**
     * Background music and click sound. Both are null until OnActivateLevel loads them, and
     * StopMusic releases and nulls them again, so the handlers that play the click sound rely on
     * OnActivateLevel having run since the last StopMusic.
     */
    AudioClip m_Sound_Tlo = null;
    AudioClip m_Sound_Przycisk = null;

    /**
     * Vehicle meshes found by object id in OnActivateLevel. Any of them stays null if the scene
     * has no object with that id, which is why every use is null-checked.
     */
    CMagMeshObject m_Hover1 = null;
    CMagMeshObject m_Hover2 = null;
    CMagMeshObject m_Hover3 = null;

    Button       btn_play = null;
    Button       btn_options = null;
    Button       btn_credits = null;

    Image        bkgHovers = null;
    Image        imgLockHovers = null;
    
    Button		 btn_disableAds = null;
    Button		 btn_allMaps    = null;
    Button		 btn_allVehicles = null;

    /**
     * Preview images, one per level index from 0 to 5; SetLevel makes exactly one of them visible
     * for a valid index.
     */
    Image        imgLev1 = null, imgLev2 = null, imgLev3 = null, imgLev4 = null, imgLev5 = null, imgLev6 = null;

    Image        imgLockLevels = null;

    /**
     * Placeholder images whose rectangles position the native ad banner; create() turns off their
     * drawing, so only their position and size are used. imgReklama1 comes from the main menu
     * layout and imgReklama3 from the levels layout.
     */
    Image		 imgReklama1 = null;
    Image		 imgReklama3 = null;

    Button       btn_HoverAccept = null;
    Button       btn_HoverLeft   = null;
    Button       btn_HoverRight  = null;

    Button       btn_LevelsAccept = null;
    Button       btn_LevelsLeft   = null;
    Button       btn_LevelsRight  = null;

    Button       btn_DiffEasy   = null;
    Button       btn_DiffNormal = null;
    Button       btn_DiffHard   = null;

    Label        m_HoverInfoText_name  = null;
    Label        m_HoverInfoText_mass = null;
    Label        m_HoverInfoText_speed = null;

    Label        m_LevelName = null;
    Label        m_LevelnumLaps = null;
    Label        m_LevelbestLapTime = null;
    Label        m_LevelbestRaceTime = null;

    /**
     * Vehicle indices as passed to SetHover and stored in settings. The carousel starts at HOVER_3
     * until SetHover applies the saved selection.
     */
    int         HOVER_1 = 0,HOVER_2 = 1,HOVER_3 = 2;
    int         m_iCurHover = HOVER_3;

    /**
     * Level indices from 0 to 5. m_iCurLevel also indexes unlockedLevels in the vehicle
     * description, so it must stay within that range.
     */
    int         LEV_MARS1 = 0, LEV_KOPALNIA = 1, LEV_BAZA = 2, LEV_FABRYKA = 3, LEV_KOLONIA = 4, LEV_KANALY = 5;
    int         m_iCurLevel = LEV_MARS1;

    RadioButton  btn2_til = null;
    RadioButton  btn2_auto = null;
    CheckBox 	 btn2_sound = null;
    CheckBox 	 btn2_vibration = null;
    CheckBox 	 btn2_showfps = null;
    Slider       slider_steering = null;

    public CGameMenu(float x, float y, float w, float h, boolean modal, boolean hideOnClose) {
        super(x, y, w, h, modal, hideOnClose);
    }

    /**
     * Builds all six screens from their XUI files and caches their widgets. Each getWidget result
     * is checked before a listener is set, so a widget missing from a layout just drops its
     * feature. Labels and images are stored unchecked and are later dereferenced by SetHover,
     * SetLevel and OnActivateLevel. Must run before OnActivateLevel and before any click arrives.
     */
    public void create() {
		// Menu settings, level and vehicle descriptions and the ads flag are loaded first, because
		// every later method reads them from this same CSettings instance.
		GameApp.GetApp().GetSettings().LoadMenuSettings();
		GameApp.GetApp().GetSettings().LoadLevelDesc();
		GameApp.GetApp().GetSettings().LoadVehicleDesc();
		GameApp.GetApp().GetSettings().disableAdsLoad();
        // Main menu /////////////////////////////////////

        m_xuiMainMenu = new HudXui();
        // The main menu is the only screen left visible; each of the other screens is hidden right
        // after it loads.
        m_xuiMainMenu.load("main_menu_x.xui", false);
        
        btn_disableAds = (Button)m_xuiMainMenu.getWidget("btn2_dislableads");
        if (btn_disableAds != null) {
        	btn_disableAds.setListener(this);
        }
        
        imgReklama1 = (Image)m_xuiMainMenu.getWidget("reklama");
        if(imgReklama1 != null)
        {
        	imgReklama1.setDraw(false);
        }
        
        // Levels /////////////////////////////////////

        m_xuiLevels = new HudXui();
        m_xuiLevels.load("levels_x.xui", false);
        m_xuiLevels.setVisible(false);

        // A single lock image serves the whole levels screen; SetLevel shows or hides it for each
        // level instead of the layout holding one lock per level.
        imgLockLevels = (Image)m_xuiLevels.getWidget("klodka");
        imgLev1 = (Image)m_xuiLevels.getWidget("lev1");
        imgLev2 = (Image)m_xuiLevels.getWidget("lev2");
        imgLev3 = (Image)m_xuiLevels.getWidget("lev3");
        imgLev4 = (Image)m_xuiLevels.getWidget("lev4");
        imgLev5 = (Image)m_xuiLevels.getWidget("lev5");
        imgLev6 = (Image)m_xuiLevels.getWidget("lev6");

        btn_LevelsAccept = (Button)m_xuiLevels.getWidget("btn_accept");
        if (btn_LevelsAccept != null) {
            // GL_ONE, GL_ONE gives additive blending: the button's colour is added to what is
            // already drawn, so black pixels leave the background unchanged.
            btn_LevelsAccept.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_LevelsAccept.setListener(this);
        }
        btn_LevelsLeft = (Button)m_xuiLevels.getWidget("btn_left");
        if (btn_LevelsLeft != null) {
            btn_LevelsLeft.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_LevelsLeft.setListener(this);
        }
        btn_LevelsRight = (Button)m_xuiLevels.getWidget("btn_right");
        if (btn_LevelsRight != null) {
            btn_LevelsRight.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_LevelsRight.setListener(this);
        }
        btn_allMaps = (Button)m_xuiLevels.getWidget("btn2_allmaps");
        if (btn_allMaps != null) { 
            btn_allMaps.setListener(this);  
        }

        m_LevelName = (Label)m_xuiLevels.getWidget("label_levname");
        m_LevelnumLaps = (Label)m_xuiLevels.getWidget("label_numLaps");
        m_LevelbestLapTime = (Label)m_xuiLevels.getWidget("label_bestLapTime");
        m_LevelbestRaceTime = (Label)m_xuiLevels.getWidget("label_bestRaceTime");
        
        imgReklama3 = (Image)m_xuiLevels.getWidget("reklama");
        if(imgReklama3 != null)
        {
        	imgReklama3.setDraw(false);
        }

        // Hovers /////////////////////////////////////

        m_xuiHovers = new HudXui();

        m_xuiHovers.load("latacze_x.xui", false);
        m_xuiHovers.setVisible(false);

        bkgHovers = (Image)m_xuiHovers.getWidget("bkg");

        btn_HoverAccept = (Button)m_xuiHovers.getWidget("btn_accept");
        if (btn_HoverAccept != null) {
            btn_HoverAccept.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_HoverAccept.setListener(this);
        }
        btn_HoverLeft = (Button)m_xuiHovers.getWidget("btn_left");
        if (btn_HoverLeft != null) {
            btn_HoverLeft.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_HoverLeft.setListener(this);
        }
        btn_HoverRight = (Button)m_xuiHovers.getWidget("btn_right");
        if (btn_HoverRight != null) {
            btn_HoverRight.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_HoverRight.setListener(this);
        }

        // Lock overlay that SetHover shows or hides from the chosen vehicle's unlocked flag.
        imgLockHovers = (Image)m_xuiHovers.getWidget("klodka");

        m_HoverInfoText_name = (Label)m_xuiHovers.getWidget("label_name");
        m_HoverInfoText_mass = (Label)m_xuiHovers.getWidget("label_mass");
        m_HoverInfoText_speed = (Label)m_xuiHovers.getWidget("label_speed");
        
        btn_allVehicles = (Button)m_xuiHovers.getWidget("btn2_allvehicles");
        if (btn_allVehicles != null) {
        	btn_allVehicles.setListener(this);
        }


        // Options /////////////////////////////////////

        m_xuiOptions = new HudXui();
        m_xuiOptions.load("options_x.xui", false);
        m_xuiOptions.setVisible(false);

        btn2_til = (RadioButton)m_xuiOptions.getWidget("radiobutton_til");
        if (btn2_til != null) {
            btn2_til.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn2_til.setListener(this);
        }
        btn2_auto = (RadioButton)m_xuiOptions.getWidget("radiobutton_auto");
        if (btn2_auto != null) {
            btn2_auto.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn2_auto.setListener(this);
        }
        btn2_sound = (CheckBox)m_xuiOptions.getWidget("checkbox_sound");
        if (btn2_sound != null) {
            btn2_sound.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn2_sound.setListener(this);
        }
        btn2_vibration = (CheckBox)m_xuiOptions.getWidget("checkbox_vibration");
        if (btn2_vibration != null) {
            btn2_vibration.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn2_vibration.setListener(this);
        }
        btn2_showfps = (CheckBox)m_xuiOptions.getWidget("checkbox_showfps");
        if (btn2_showfps != null) {
            btn2_showfps.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn2_showfps.setListener(this);
        }

        slider_steering = (Slider)m_xuiOptions.getWidget("slider_steering");
        if (slider_steering != null) {
            slider_steering.setListener(this);
        }
        // Credits ////////////////////////////////////

        m_xuiCredits = new HudXui();
        m_xuiCredits.load("credits_x.xui", false);
        m_xuiCredits.setVisible(false);

        // Difficulty ////////////////////////////////////

        m_xuiDifficulty = new HudXui();
        m_xuiDifficulty.load("diffculty_x.xui", false);
        m_xuiDifficulty.setVisible(false);

        btn_DiffEasy = (Button)m_xuiDifficulty.getWidget("btn_easy");
        if (btn_DiffEasy != null) {
            btn_DiffEasy.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_DiffEasy.setListener(this);
        }
        btn_DiffNormal = (Button)m_xuiDifficulty.getWidget("btn_normal");
        if (btn_DiffNormal != null) {
            btn_DiffNormal.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_DiffNormal.setListener(this);
        }
        btn_DiffHard = (Button)m_xuiDifficulty.getWidget("btn_hard");
        if (btn_DiffHard != null) {
            btn_DiffHard.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_DiffHard.setListener(this);
        }

        // Main menu buttons ////////////////////////////////////


        btn_play = (Button)m_xuiMainMenu.getWidget("btn_play");
        if (btn_play != null) {
            btn_play.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_play.setListener(this);
        }

        btn_options = (Button)m_xuiMainMenu.getWidget("btn_options");
        if (btn_options != null) {
            btn_options.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_options.setListener(this);
        }

        btn_credits = (Button)m_xuiMainMenu.getWidget("btn_credits");
        if (btn_credits != null) {
            btn_credits.SetBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            btn_credits.setListener(this);
        }

    }

    /**
     * Copies the steering slider value straight into the settings sensitivity. Nothing is saved
     * here, so the value reaches storage only through a later SaveMenuSettings call, from
     * onBackPressed leaving options or from LoadLevel.
     */
    @Override
    public void onSliderChanged(Slider slider) {
        if (slider == slider_steering)  {
            GameApp.GetApp().GetSettings().SetSensitivity(slider.getValue());
        }
    }


    /**
     * Each radio button writes its own checked state into settings and saves at once. The pair is
     * linked to each other through setRb in OnActivateLevel.
     */
    @Override
    public void onRadioButtonClicked(RadioButton radioButton) {
        if (radioButton == btn2_til) {
            if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
                m_Sound_Przycisk.play();
            }
            GameApp.GetApp().GetSettings().SetTilt(radioButton.IsChecked());
            GameApp.GetApp().GetSettings().SaveMenuSettings();
        }
        if (radioButton == btn2_auto) {
            if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
                m_Sound_Przycisk.play();
            }
            GameApp.GetApp().GetSettings().SetTrackBall(radioButton.IsChecked());
            GameApp.GetApp().GetSettings().SaveMenuSettings();
        }
    }

    /**
     * For the sound box the new state is stored before the click-sound test, so turning sound on
     * plays the click and turning it off stays silent. The other boxes play the click first and
     * then store and save.
     */
    @Override
    public void onCheckBoxClicked(CheckBox checkBox) {
        if (checkBox == btn2_sound) {
            GameApp.GetApp().GetSettings().SetSoundEnabled(checkBox.IsChecked());
            if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
                m_Sound_Przycisk.play();
            }
            
            // loop() is only reached after stop(), so re-enabling sound always goes through a stop
            // of the music clip; disabling only stops it.
            if (checkBox.IsChecked()==true) {
                if (m_Sound_Tlo != null) m_Sound_Tlo.stop();
                if (m_Sound_Tlo != null) m_Sound_Tlo.loop();
            } else {
                if (m_Sound_Tlo != null) m_Sound_Tlo.stop();
            }
            GameApp.GetApp().GetSettings().SaveMenuSettings();
        }
        if (checkBox == btn2_vibration) {
            if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
                m_Sound_Przycisk.play();
            }            
            GameApp.GetApp().GetSettings().SetVibrations(checkBox.IsChecked());
            GameApp.GetApp().GetSettings().SaveMenuSettings();
        }
        if (checkBox == btn2_showfps) {
            if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
                m_Sound_Przycisk.play();
            }
            // The FPS option is written directly into the public m_ShowFPS field rather than
            // through a setter like the other options.
            if (checkBox.IsChecked()) {
                GameApp.GetApp().GetSettings().m_ShowFPS = true;
            } else {
                GameApp.GetApp().GetSettings().m_ShowFPS = false;
            }
            GameApp.GetApp().GetSettings().SaveMenuSettings();
        }
    }

    
    /**
     * Plays the click sound for any widget when sound is enabled, then dispatches by identity. The
     * purchase buttons and Play share one if/else chain and the rest sit in later chains; each
     * widget matches only one branch, so the split does not change the outcome.
     */
    @Override
    public void onButtonClicked(Widget button) {
        if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
            m_Sound_Przycisk.play();
        }
        
        if(button == btn_disableAds)
        {
        	GameMain.gameMain.purchase_NOADS();
        }
        else
        if(button == btn_allMaps)
        {
        	GameMain.gameMain.purchase_ALLMAPS();
        }
        else
        if(button == btn_allVehicles)
        {
        	GameMain.gameMain.purchase_ALLVEHICLE();
        }
        else
        if (button == btn_play) {
        	
        	// Play shows the ad movie, hides this dialog and switches to the vehicle screen.
        	// SetHover loads the saved vehicle so the carousel opens on it.
        	GameMain.gameMain.showAdsMovie();
        	
            m_xuiMainMenu.setVisible(false);
            m_xuiHovers.setVisible(true);
            setVisible(false);

            SetHover( GameApp.GetApp().GetSettings().GetSelectedVehicle());
            
			// The banner is always hidden first and shown again only when m_DisableAds is 0. It
			// then sits on the levels-layout placeholder's rectangle, cast to int.
			GameMain.gameMain.hideBanner();

			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama3 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama3.xPos,
							(int) imgReklama3.yPos,
							(int) imgReklama3.width,
							(int) imgReklama3.height);
			}
        }
        // Options and Credits only swap screens. Options also hides the banner, while Credits
        // leaves it as it was.
        if (button == btn_options) {
            m_xuiMainMenu.setVisible(false);
            m_xuiOptions.setVisible(true);
            
            GameMain.gameMain.hideBanner();
        }
        if (button == btn_credits) {
            m_xuiMainMenu.setVisible(false);
            m_xuiCredits.setVisible(true);
        }
        // Left steps HOVER_1 to HOVER_3, HOVER_2 to HOVER_1 and HOVER_3 to HOVER_2; right steps 0
        // to 1, 1 to 2 and 2 back to 0. Any other m_iCurHover matches no branch, so nothing
        // changes.
        if (button == btn_HoverLeft) {
            if (m_iCurHover == HOVER_1) {
                SetHover(HOVER_3);
            } else if (m_iCurHover == HOVER_2) {
                SetHover(HOVER_1);
            } else if (m_iCurHover == HOVER_3) {
                SetHover(HOVER_2);
            }
        } else if (button == btn_HoverRight) {
            if (m_iCurHover == HOVER_1) {
                SetHover(HOVER_2);
            } else if (m_iCurHover == HOVER_2) {
                SetHover(HOVER_3);
            } else if (m_iCurHover == HOVER_3) {
                SetHover(HOVER_1);
            }
        } else if (button == btn_HoverAccept) {
            // Accept moves on only when the unlocked flag from GetVehicleDesc() is true; otherwise
            // the vehicle screen stays up. The levels screen opens on the saved level rather than
            // on the last one browsed.
            if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlocked) {

                m_xuiHovers.setVisible(false);
                m_xuiLevels.setVisible(true);

                // default map
                SetLevel(GameApp.GetApp().GetSettings().GetSelectedLevel());


            }
        }else if (button == btn_LevelsLeft) {
            // Left walks the level indices downward with wrap-around: 0 goes to 5, then to 4, 3,
            // 2, 1 and back to 0.
            if (m_iCurLevel == LEV_MARS1) {
                SetLevel(LEV_KANALY);
            } else if (m_iCurLevel == LEV_KANALY) {
                SetLevel(LEV_KOLONIA);
            } else  if (m_iCurLevel == LEV_KOLONIA) {
                SetLevel(LEV_FABRYKA);
            } else  if (m_iCurLevel == LEV_FABRYKA) {
                SetLevel(LEV_BAZA);
            } else if (m_iCurLevel == LEV_BAZA) {
                SetLevel(LEV_KOPALNIA);
            }  else if (m_iCurLevel == LEV_KOPALNIA) {
                SetLevel(LEV_MARS1);
            }
        } else if (button == btn_LevelsRight) {
            // Right walks upward with wrap-around: 0, 1, 2, 3, 4, 5 and back to 0.
            if (m_iCurLevel == LEV_MARS1) {
                SetLevel(LEV_KOPALNIA);
            } else if (m_iCurLevel == LEV_KOPALNIA) {
                SetLevel(LEV_BAZA);
            } else  if (m_iCurLevel == LEV_BAZA) {
                SetLevel(LEV_FABRYKA);
            } else  if (m_iCurLevel == LEV_FABRYKA) {
                SetLevel(LEV_KOLONIA);
            } else if (m_iCurLevel == LEV_KOLONIA) {
                SetLevel(LEV_KANALY);
            } else if (m_iCurLevel == LEV_KANALY) {
                SetLevel(LEV_MARS1);
            }
        } else if (button == btn_LevelsAccept) {
            // A level can be accepted only when its unlockedLevels entry is exactly 1. The
            // difficulty screen reuses the main-menu placeholder imgReklama1 for the banner
            // rectangle.
            if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1) {

                // map selected, go on to the difficulty choice
            	GameMain.gameMain.hideBanner();
    			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
    				if (imgReklama1 != null)
    					GameMain.gameMain.showAdBanner(
    							(int) imgReklama1.xPos,
    							(int) imgReklama1.yPos,
    							(int) imgReklama1.width,
    							(int) imgReklama1.height);
    			}
    			m_xuiLevels.setVisible(false);
                m_xuiDifficulty.setVisible(true);
            }
        } else if (button == btn_DiffEasy) {
        	GameMain.gameMain.hideBanner();
            // Difficulty is stored as 0, 1 or 2 for easy, normal or hard, right before LoadLevel
            // runs.
            GameApp.GetApp().GetSettings().m_Difficulty = 0;
            LoadLevel();
        } else if (button == btn_DiffNormal) {
        	GameMain.gameMain.hideBanner();
        	GameApp.GetApp().GetSettings().m_Difficulty = 1;
            LoadLevel();
        } else if (button == btn_DiffHard) {
        	GameMain.gameMain.hideBanner();
        	GameApp.GetApp().GetSettings().m_Difficulty = 2;
            LoadLevel();
        }
    }

    /**
     * Double-press exit flag. It is true for three seconds after the first Back press on the main
     * menu.
     */
    private Boolean exit = false;

    /**
     * Back steps one screen toward the main menu: credits, options and vehicles return to the main
     * menu, levels returns to vehicles, and difficulty returns to levels. Screens are tested in
     * that order and only the first visible one is handled. Each return hides the banner and
     * restores it on the placeholder that belongs to the target screen when ads are enabled.
     */
    @Override
    public void onBackPressed() {

        
        if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
            m_Sound_Przycisk.play();
        }
        
        if (m_xuiMainMenu.isVisible()) {
           // A second press while exit is still true stops and releases audio and finishes the
           // activity. Example: presses one second apart exit the app; presses four seconds apart
           // find the flag already cleared by the posted Runnable, so the toast shows again.
           if (exit) {
        	   StopMusic();
        	   GameMain.m_Activity.finish();
           } else {
               Toast.makeText(GameMain.m_Activity, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
               exit = true;
               // A Handler built without arguments is bound to the calling thread's Looper, so the
               // reset runs on that thread after 3 * 1000 = 3000 ms.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       exit = false;
                   }
               }, 3 * 1000);

           }
        } else if (m_xuiCredits.isVisible()) {
            m_xuiCredits.setVisible(false);
            m_xuiMainMenu.setVisible(true);
            
            GameMain.gameMain.hideBanner();
			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama1 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama1.xPos,
							(int) imgReklama1.yPos,
							(int) imgReklama1.width,
							(int) imgReklama1.height);
			}
			
        } else if (m_xuiOptions.isVisible()) {
        	// Settings are saved on the way out of options; this is what persists any slider
        	// change made on that screen.
        	GameApp.GetApp().GetSettings().SaveMenuSettings();
            m_xuiOptions.setVisible(false);
            m_xuiMainMenu.setVisible(true);
            GameMain.gameMain.hideBanner();
			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama1 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama1.xPos,
							(int) imgReklama1.yPos,
							(int) imgReklama1.width,
							(int) imgReklama1.height);
			}
        } else if (m_xuiHovers.isVisible()) {
            m_xuiHovers.setVisible(false);
            m_xuiMainMenu.setVisible(true);
            GameMain.gameMain.hideBanner();
			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama1 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama1.xPos,
							(int) imgReklama1.yPos,
							(int) imgReklama1.width,
							(int) imgReklama1.height);
			}
        } else if (m_xuiLevels.isVisible()) {
            // Going back from levels restores the banner on the levels placeholder, the same
            // rectangle used when Play opened the vehicle screen.
            m_xuiLevels.setVisible(false);
            m_xuiHovers.setVisible(true);
            GameMain.gameMain.hideBanner();
			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama3 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama3.xPos,
							(int) imgReklama3.yPos,
							(int) imgReklama3.width,
							(int) imgReklama3.height);
				}
        } else if (m_xuiDifficulty.isVisible()) {
            m_xuiDifficulty.setVisible(false);
            m_xuiLevels.setVisible(true);
            GameMain.gameMain.hideBanner();
			if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
				if (imgReklama3 != null)
					GameMain.gameMain.showAdBanner(
							(int) imgReklama3.xPos,
							(int) imgReklama3.yPos,
							(int) imgReklama3.width,
							(int) imgReklama3.height);
				}
        } 
    }

    /**
     * Pauses music only when sound is enabled. With sound off, the clip was already stopped by the
     * checkbox handler or never started by OnActivateLevel.
     */
    public void MusicPause() {
        if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
            if (m_Sound_Tlo != null) m_Sound_Tlo.pause();
        }
    }

    /**
     * Resumes through loop(). Like the pause, it is skipped when sound is disabled or when the
     * clip is null.
     */
    public void MusicResume() {
    	if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
    		if (m_Sound_Tlo != null) m_Sound_Tlo.loop();
    	}
    }
    
    /**
     * Stops, releases and nulls both clips, so neither can be played again until OnActivateLevel
     * reloads them. Called before finishing the activity and before starting a level.
     */
    public void StopMusic() {
        if (m_Sound_Tlo != null) {
        	m_Sound_Tlo.stop();
            m_Sound_Tlo.release();
            m_Sound_Tlo = null;
        }
        if (m_Sound_Przycisk != null) {
        	m_Sound_Przycisk.stop();
        	m_Sound_Przycisk.release();
        	m_Sound_Przycisk = null;
        }    	
    }

    /**
     * Prepares the menu once the menu scene is loaded. It turns off this dialog's rendering and
     * finds the vehicle meshes in the scene list. It moves them from normal rendering into
     * bkgHovers so they draw inside the vehicle screen's background. It then loads the sounds and
     * copies the stored settings into the option widgets. create() must have run first, because
     * bkgHovers and the option and purchase widgets are dereferenced here.
     */
    public void OnActivateLevel() {
    setRendered( false );

    Vector<CMagMeshObject> vMeshes = new Vector<CMagMeshObject>();
    // GetMeshsList fills the passed Vector. If several meshes share an id, the last one in the
    // list is kept.
    GameApp.GetApp().GetMeshsList(vMeshes);

    // hover meshes are identified by object ids 3, 4 and 5
    for (int i = 0; i < vMeshes.size(); i++) {
        CMagMeshObject pObj = vMeshes.get(i);
        if (pObj != null) {
            if (pObj.GetObjectID() == 3) {
            m_Hover1 = pObj;
            }
            if (pObj.GetObjectID() == 4) {
                m_Hover2 = pObj;
            }
            if (pObj.GetObjectID() == 5) {
                m_Hover3 = pObj;
            }

        }
    }

    // Each mesh's own rendering is turned off before it is handed to bkgHovers, so the vehicle is
    // drawn only through the background image.
    if (m_Hover1 != null) m_Hover1.EnableRendering(false);
    if (m_Hover2 != null) m_Hover2.EnableRendering(false);
    if (m_Hover3 != null) m_Hover3.EnableRendering(false);

    if (m_Hover1 != null) {
        bkgHovers.addMeshToRender(m_Hover1);
    }
    if (m_Hover2 != null) {
        bkgHovers.addMeshToRender(m_Hover2);
    }
    if (m_Hover3 != null) {
        bkgHovers.addMeshToRender(m_Hover3);
    }

        // Clips are loaded anew on each activation, replacing whatever the fields held; music
        // starts looping only when sound is enabled.
        m_Sound_Tlo = GameApp.GetAudioManager().LoadSound("muzatlo1");
        m_Sound_Przycisk = GameApp.GetAudioManager().LoadSound("sndprzycisk");
    if (GameApp.GetApp().GetSettings().GetSoundEnabled()) {
    	m_Sound_Tlo.loop();
    }

    // The displayed states come from the stored settings, then the two radio buttons are linked to
    // each other with setRb.
    btn2_til.Checked(GameApp.GetApp().GetSettings().GetTilt());
    btn2_auto.Checked(GameApp.GetApp().GetSettings().GetTrackBall());
    btn2_sound.Checked(GameApp.GetApp().GetSettings().GetSoundEnabled());
    btn2_vibration.Checked(GameApp.GetApp().GetSettings().GetVibrations());
    btn2_showfps.Checked( GameApp.GetApp().GetSettings().m_ShowFPS );
    btn2_til.setRb(btn2_auto);
    btn2_auto.setRb(btn2_til);

	// With ads enabled the banner appears on the main-menu placeholder; otherwise the disable-ads
	// button is hidden.
	if (GameApp.GetApp().GetSettings().m_DisableAds == 0) {
		if (imgReklama1 != null)
			GameMain.gameMain.showAdBanner((int) imgReklama1.xPos,
					(int) imgReklama1.yPos, (int) imgReklama1.width,
					(int) imgReklama1.height);
	} else {
		btn_disableAds.setVisible(false);
	}
	
	// When this settings flag is set, all three purchase buttons are hidden whatever the ads
	// state.
	if (GameApp.GetApp().GetSettings().m_BlackBerryVersion) {
		btn_disableAds.setVisible(false);
		btn_allMaps.setVisible(false);
		btn_allVehicles.setVisible(false);
		
	}

}

    public void OnUpdate(float dt) {
    }

    public void render() {
    }


    /**
     * Stores the vehicle index in settings and refreshes the vehicle screen: the name, mass and
     * thrust labels, the description image, the lock overlay and which of the three meshes is
     * visible. Mass and thrust are truncated to int, so a mass of 1250.7 shows "mass:  1250". The
     * switch has no case beyond 2, so for other indices m_iCurHover, the lock and the meshes keep
     * their previous state.
     */
    public void SetHover(int index) {

        GameApp.GetApp().GetSettings().SetSelectedVehicle(index);
        tmpname = GameApp.GetApp().GetSettings().GetVehicleDesc(index).name;

        tmpmass = "mass:  "+ Integer.toString((int) GameApp.GetApp().GetSettings().GetVehicleDesc(index).mass);
        tmpspeed = "power: "+ Integer.toString((int) GameApp.GetApp().GetSettings().GetVehicleDesc(index).linearThrust);
        m_HoverInfoText_name.setText(tmpname);
        m_HoverInfoText_mass.setText(tmpmass);
        m_HoverInfoText_speed.setText(tmpspeed);
        showHoverDesc(GameApp.GetApp().GetSettings().GetVehicleDesc(index).imgDesc);

        switch (index)
        {
            case 0:
                m_iCurHover = HOVER_1;

                if (!GameApp.GetApp().GetSettings().GetVehicleDesc(0).unlocked) {
                    imgLockHovers.setVisible(true);
                }
                else {
                    imgLockHovers.setVisible(false);
                }

                if (m_Hover1 != null) m_Hover1.setVisible(true);
                if (m_Hover2 != null) m_Hover2.setVisible(false);
                if (m_Hover3 != null) m_Hover3.setVisible(false);
                break;
            case 1:
                m_iCurHover = HOVER_2;
                if (!GameApp.GetApp().GetSettings().GetVehicleDesc(1).unlocked) {
                    imgLockHovers.setVisible(true);
                }
                else {
                    imgLockHovers.setVisible(false);
                }


                if (m_Hover1 != null) m_Hover1.setVisible(false);
                if (m_Hover2 != null) m_Hover2.setVisible(true);
                if (m_Hover3 != null) m_Hover3.setVisible(false);
                break;
            case 2:
                m_iCurHover = HOVER_3;

                if (!GameApp.GetApp().GetSettings().GetVehicleDesc(2).unlocked) {
                    imgLockHovers.setVisible(true);
                }
                else {
                    imgLockHovers.setVisible(false);
                }
                if (m_Hover1 != null) m_Hover1.setVisible(false);
                if (m_Hover2 != null) m_Hover2.setVisible(false);
                if (m_Hover3 != null) m_Hover3.setVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the four description images, then shows each one whose widget name is a prefix of
     * imgDesc, since indexOf(...) == 0 means imgDesc starts with it. For example "hen3" shows only
     * hen3, and a value matching none leaves all four hidden. imgDesc must not be null.
     */
    public void  showHoverDesc(String imgDesc) {

        Image h1 = (Image)m_xuiHovers.getWidget("hen1");
        Image h2 = (Image)m_xuiHovers.getWidget("hen2");
        Image h3 = (Image)m_xuiHovers.getWidget("hen3");
        Image h4 = (Image)m_xuiHovers.getWidget("hen4");
        if (h1 != null) h1.setVisible(false);
        if (h2 != null) h2.setVisible(false);
        if (h3 != null) h3.setVisible(false);
        if (h4 != null) h4.setVisible(false);

        if (imgDesc.indexOf("hen1") == 0) {
            if (h1 != null) h1.setVisible(true);
        }
        if (imgDesc.indexOf("hen2") == 0) {
            if (h2 != null) h2.setVisible(true);
        }
        if (imgDesc.indexOf("hen3") == 0) {
            if (h3 != null) h3.setVisible(true);
        }
        if (imgDesc.indexOf("hen4") == 0) {
            if (h4 != null) h4.setVisible(true);
        }
    }

    /**
     * Does for levels what SetHover does for vehicles. It stores the index, fills four labels,
     * shows one preview image and shows the lock when the vehicle description's unlockedLevels
     * entry is 0. Indices outside 0 to 5 have no case, so m_iCurLevel and the images keep their
     * previous state.
     */
    public void SetLevel(int index) {

        GameApp.GetApp().GetSettings().SetSelectedLevel(index);
        tmpname = GameApp.GetApp().GetSettings().GetLevelDesc(index).name;
        tmpnumLaps = "Laps:     " + GameApp.GetApp().GetSettings().GetLevelDesc(index).numLaps;
        // new String(char[]) copies the shared buffer, so the second GetFormatedTimeString call on
        // the next line can overwrite it without changing this text.
        tmpbestLapTime = "Best lap: " + new String(GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(index).bestLapTime));
        tmpbestRaceTime = "Best race:" + new String(GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(index).bestRaceTime));

        m_LevelName.setText(tmpname);
        m_LevelnumLaps.setText (tmpnumLaps);
        m_LevelbestLapTime.setText ( tmpbestLapTime );
        m_LevelbestRaceTime.setText ( tmpbestRaceTime );

        switch (index)
        {
            case 0:
                m_iCurLevel = LEV_MARS1;

                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[0] == 0) {
                    imgLockLevels.setVisible(true);
                }
                else {
                    imgLockLevels.setVisible( false);
                }

                imgLev1.setVisible(true);
                imgLev2.setVisible(false);
                imgLev3.setVisible(false);
                imgLev4.setVisible(false);
                imgLev5.setVisible(false);
                imgLev6.setVisible(false);
                break;
            case 1:
                m_iCurLevel = LEV_KOPALNIA;
                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[1] == 0) {
                    imgLockLevels.setVisible(true);
                }
                else {
                    imgLockLevels.setVisible(false);
                }

                imgLev1.setVisible(false);
                imgLev2.setVisible(true);
                imgLev3.setVisible(false);
                imgLev4.setVisible(false);
                imgLev5.setVisible(false);
                imgLev6.setVisible(false);
                break;
            case 2:
                m_iCurLevel = LEV_BAZA;
                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[2] == 0) {
                    imgLockLevels.setVisible(true);
                }
                else {
                    imgLockLevels.setVisible(false);
                }

                imgLev1.setVisible(false);
                imgLev2.setVisible(false);
                imgLev3.setVisible(true);
                imgLev4.setVisible(false);
                imgLev5.setVisible(false);
                imgLev6.setVisible(false);
                break;
            case 3:
                m_iCurLevel = LEV_FABRYKA;
                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[3] == 0) {
                    imgLockLevels.setVisible(true);
                }
                else {
                    imgLockLevels.setVisible(false);
                }
                imgLev1.setVisible(false);
                imgLev2.setVisible(false);
                imgLev3.setVisible(false);
                imgLev4.setVisible(true);
                imgLev5.setVisible(false);
                imgLev6.setVisible(false);
                break;
            case 4:
                m_iCurLevel = LEV_KOLONIA;
                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[4] == 0) {
                    imgLockLevels.setVisible(true);
                }
                else {
                    imgLockLevels.setVisible(false);
                }

                imgLev1.setVisible(false);
                imgLev2.setVisible(false);
                imgLev3.setVisible(false);
                imgLev4.setVisible(false);
                imgLev5.setVisible(true);
                imgLev6.setVisible(false);
                break;
            case 5:
                m_iCurLevel = LEV_KANALY;
                if (GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[5] == 0) {
                    imgLockLevels.setVisible( true );
                }
                else {
                    imgLockLevels.setVisible(false);
                }
                imgLev1.setVisible(false);
                imgLev2.setVisible(false);
                imgLev3.setVisible(false);
                imgLev4.setVisible(false);
                imgLev5.setVisible(false);
                imgLev6.setVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Scratch strings reused by SetHover and SetLevel; their initial empty values are always
     * replaced before use.
     */
    String tmpname = new String();
    String tmpmass = new String();
    String tmpspeed = new String();

    String tmpbestLapTime = new String();
    String tmpnumLaps = new String();
    String tmpbestRaceTime = new String();

    /**
     * Shared 8-character output buffer for GetFormatedTimeString. Each call overwrites it and
     * returns the same array, so a caller must copy it before the next call.
     */
    char[] result = new char[8];

    // formats the time as "MM:SS:hh" into the shared result buffer
    char[] GetFormatedTimeString(float time) {

        // Resets the buffer to the template 00:00:00, so digits left from an earlier call cannot
        // remain where a part now has only one digit.
        result[0] = '0';
        result[1] = '0';
        result[2] = ':';
        result[3] = '0';
        result[4] = '0';
        result[5] = ':';
        result[6] = '0';
        result[7] = '0';

        // Worked example: time 83.456 gives minutes 1, fraction 23.456, seconds 23 and hundredths
        // (int)45.6 = 45, so the buffer reads "01:23:45". Every part is truncated, not rounded.
        int minutes = (int)(time / 60.0f);
        float fraction = time - minutes * 60;
        int seconds = (int) (fraction);
        int hundredths =(int) ( (fraction - seconds) * 100.0);

        // Adding 48, the code of '0', turns a digit into its character. Single-digit values write
        // only the ones place and keep the template's '0' tens.
        if (minutes > 9) {
            char tens = (char) ((minutes / 10) + 48);
            char ones = (char) ((minutes % 10) + 48);
            result[0] = tens;
            result[1] = ones;
        } else {
            char ones = (char) (minutes + 48);
            result[1] = ones;
        }

        if (seconds > 9) {
            char tens = (char) ((seconds / 10) + 48);
            char ones = (char) ((seconds % 10) + 48);
            result[3] = tens;
            result[4] = ones;
        }
        else {
            char ones = (char) (seconds + 48);
            result[4] = ones;
        }

        if (hundredths > 9) {
            char tens = (char) ((hundredths / 10) + 48);
            char ones = (char) ((hundredths % 10) + 48);
            result[6] = tens;
            result[7] = ones;
        }
        else {
            char ones = (char) (hundredths + 48);
            result[7] = ones;
        }

        return result;
    }

    /**
     * Saves menu settings, then starts the current level only if its unlockedLevels entry is 1. It
     * stops and releases the menu audio, sets the description's LoadTexture as the level
     * background, and loads the level path from the same description; a locked level does nothing
     * beyond the save.
     */
    public void LoadLevel() {
        GameApp.GetApp().GetSettings().SaveMenuSettings();

        if(GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1)
        {
        	StopMusic();
        	
            CSettings.SLevelDesc ld =  GameApp.GetApp().GetSettings().GetLevelDesc(m_iCurLevel);
            GameApp.GetApp().SetLevelBackground(ld.LoadTexture);
            GameApp.GetApp().LoadLevel(ld.levelPath );


        }
    }
}
