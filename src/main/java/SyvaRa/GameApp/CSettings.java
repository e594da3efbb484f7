/*
 * Holds menu options, a fixed table of six levels and three vehicles built in the constructor, and
 * reads and writes them through SharedPreferences. Menu options, per-level best times and
 * per-vehicle unlock flags share the "MyPrefsFile" store under separate key groups, and the ads
 * flag has its own "MyPrefsFileAds" store. The load methods overwrite entries in place by index,
 * so the constructor must have filled the vectors first. The selected indices decide which entries
 * the no-argument getters return. The unlock methods change vehicle entries and then rewrite the
 * whole vehicle table.
 */
package SyvaRa.GameApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.io.File;
import java.util.Vector;

public class CSettings {
	/**
	 * Fixed storage path ending in a separator; hasSDCard creates it if it is missing.
	 */
	static final String GAME_FOLDER = "/sdcard/sf3d" + File.separator;
	static final String MENU_CFG = "sfm.mag";
	static final String BESTTIME_CFG = "sfbt.mag";
	static final String UNLOCKED_CFG = "sful.mag";

	/**
	 * Length of each vehicle's unlockedLevels array. The save, load and unlock code spells out
	 * indices 0 to 5 instead of looping over this constant, so changing it means editing those
	 * places too.
	 */
	static final int NUM_LEVELS = 6;

    public static final String PREFS_NAME = "MyPrefsFile";
    
    public static final String PREFS_NAMEADS = "MyPrefsFileAds";

	private static final String TAG = "CSettings";

	private EditText cfg = null;
	
	public int m_Difficulty = 0;
	
	/**
	 * Set to 1 by disableAds and stored as an int under "m_DisableAds" in the ads preference file;
	 * 0 otherwise.
	 */
	public int m_DisableAds = 0;
	
	public boolean m_BlackBerryVersion = true;
	
	boolean m_bVibrations = true;
	/**
	 * Starts false here, but LoadMenuSettings falls back to true when nothing has been saved.
	 */
	boolean m_bSoundEnabled = false;
	boolean m_bTilt = false;
	boolean m_bTrackBall = true;
	float m_fSensitivity = 0.2f;
	/**
	 * Index into m_vVehicles. The default of 2 is HCM 2000, the only vehicle unlocked in the
	 * constructor.
	 */
	int m_iSelectedVehicle = 2;
	/**
	 * Index into m_vLevels, range 0 to 5.
	 */
	int m_iSelectedLevel = 0;
	
	public boolean m_ShowFPS = false;

	Vector<SLevelDesc> m_vLevels;
	Vector<SVehicleDesc> m_vVehicles;

	/**
	 * Physics and display values for one vehicle, plus its unlock state. As an inner class, each
	 * instance needs an enclosing CSettings.
	 */
	public class SVehicleDesc {
		public String name = new String();
		public float mass;
		public float engineSize;
		public float angularThrust;
		public float linearThrust;
		public float angularAR;
		public float linearAR;
		public float sideAR;
		public float size;
		public String imgDesc;
		public boolean unlocked;
		/**
		 * One flag per level: 1 means open and 0 means closed.
		 */
		public int[] unlockedLevels;

		public SVehicleDesc() {
			// A new vehicle starts with only the first level open.
			unlockedLevels = new int[NUM_LEVELS];
			unlockedLevels[0] = 1;
			unlockedLevels[1] = 0;
			unlockedLevels[2] = 0;
			unlockedLevels[3] = 0;
			unlockedLevels[4] = 0;
			unlockedLevels[5] = 0;
		}
	};

	/**
	 * Track data for one level. Only bestLapTime and bestRaceTime are saved by SaveLevelDesc; the
	 * other fields come from the constructor each run.
	 */
	public class SLevelDesc {
		public String name = new String();
		public String levelPath = new String();
		public String LoadTexture = new String();
		public int numLaps;
		public boolean unlocked;
		public float bestLapTime;
		public float bestRaceTime;
		public int numRockets;
		public int numMines;
	}

	/**
	 * Needs GameApp.GetContext() to be available. The insertion order matters because list
	 * position is the index used by the selected fields and the preference keys. For example,
	 * "Base" is level 2, so its best lap is stored as "bestLapTime2".
	 */
	CSettings() {
		Context context = GameApp.GetContext();
		cfg = new EditText(context);
		m_vLevels = new Vector();

		SLevelDesc lev = new SLevelDesc();
		lev.name = "Mine1";
		lev.unlocked = true;
		lev.numLaps = 2;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "mars01lev.lev";
		lev.LoadTexture = "loading_mars01";

		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Mine2";
		lev.unlocked = true;
		lev.numLaps = 3;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "kopalnia2lev.lev";
		lev.LoadTexture = "loading_kopalnia";

		m_vLevels.add(lev);
		lev = new SLevelDesc();
		lev.name = "Base";
		lev.unlocked = true;
		lev.numLaps = 4;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "baza01lev2.lev";
		lev.LoadTexture = "loading_baza";

		m_vLevels.add(lev);
		lev = new SLevelDesc();
		lev.name = "Factory";
		lev.unlocked = true;
		lev.numLaps = 3;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "fabrykalev.lev";
		lev.LoadTexture = "loading_fabryka";

		m_vLevels.add(lev);
		lev = new SLevelDesc();
		lev.name = "Colony";
		lev.unlocked = true;
		lev.numLaps = 2;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "colonylev.lev";
		lev.LoadTexture = "loading_colony";

		m_vLevels.add(lev);
		lev = new SLevelDesc();
		lev.name = "Channels";
		lev.unlocked = true;
		lev.numLaps = 2;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;
		lev.levelPath = "kanalylev.lev";
		lev.LoadTexture = "loading_kanaly";

		m_vLevels.add(lev);

		m_vVehicles = new Vector();

		// Vehicle 0. LoadVehicleDesc and UnLockedVehicle treat indices 0 and 1 as locked by
		// default and index 2 as the starter.
		SVehicleDesc veh = new SVehicleDesc();
		veh.name = "HCM 4020";
		veh.unlocked = false;

		veh.mass = 3290;
		veh.engineSize = 1.0f;
		veh.angularThrust = 40000;
		veh.linearThrust = 6230;
		veh.angularAR = 200000;
		veh.linearAR = 1;
		veh.sideAR = 4000;
		veh.size = 1;
		veh.imgDesc = "hen3";

		m_vVehicles.add(veh);

		veh = new SVehicleDesc();
		veh.name = "HCM 1001";
		veh.unlocked = false;
		veh.mass = 1087;
		veh.engineSize = 1.0f;
		veh.angularThrust = 20000;
		veh.linearThrust = 1653;
		veh.angularAR = 200000;
		veh.linearAR = 0.2f;
		veh.sideAR = 4000;
		veh.size = 10;
		veh.imgDesc = "hen1";

		m_vVehicles.add(veh);

		veh = new SVehicleDesc();
		veh.name = "HCM 2000";
		veh.unlocked = true;
		veh.mass = 2200;
		veh.engineSize = 1.0f;
		veh.angularThrust = 40000;
		veh.linearThrust = 2503;
		veh.angularAR = 170000;
		veh.linearAR = 0.4f;
		veh.sideAR = 6000;
		veh.size = 15;
		veh.imgDesc = "hen2";

		m_vVehicles.add(veh);
	}
	public boolean GetVibrations() {
		return m_bVibrations;
	}

	public void SetVibrations(boolean v) {
		m_bVibrations = v;
	}

	public boolean GetSoundEnabled() {
		return m_bSoundEnabled;
	}

	public void SetSoundEnabled(boolean s) {
		m_bSoundEnabled = s;
	}

	public boolean GetTilt() {
		return m_bTilt;
	}

	public void SetTilt(boolean v) {
		m_bTilt = v;
	}

	public boolean GetTrackBall() {
		return m_bTrackBall;
	}

	public void SetTrackBall(boolean v) {
		m_bTrackBall = v;
	}

	public void SetSelectedVehicle(int i) {
		m_iSelectedVehicle = i;
	}

	public int GetSelectedVehicle() {
		return m_iSelectedVehicle;
	}

	public void SetSelectedLevel(int i) {
		m_iSelectedLevel = i;
	}

	public int GetSelectedLevel() {
		return m_iSelectedLevel;
	}

	public void SetSensitivity(float s) {
		m_fSensitivity = s;
	}

	public float GetSensitivity() {
		return m_fSensitivity;
	}

	public SLevelDesc GetLevelDesc(int i) {
		return m_vLevels.get(i);
	}

	public SLevelDesc GetLevelDesc() {
		return m_vLevels.get(m_iSelectedLevel);
	}

	public SVehicleDesc GetVehicleDesc(int i) {
		return m_vVehicles.get(i);
	}

	public SVehicleDesc GetVehicleDesc() {
		return m_vVehicles.get(m_iSelectedVehicle);
	}

	/**
	 * Returns true when GAME_FOLDER already exists or mkdir creates it now. It returns false when
	 * mkdir fails or any exception is thrown; the exception is printed to stderr.
	 */
	public static boolean hasSDCard() {
		boolean result = true;
		try {
			File mDir = new File(GAME_FOLDER);
			if (!mDir.exists()) {
				result = mDir.mkdir();
			}
		} catch (Exception e) {
			result = false;
			System.err.println(e.toString());
		}

		return result;
	}

    /**
     * Writes each option under a key equal to its field name, which LoadMenuSettings reads back.
     * commit writes synchronously and its boolean result is discarded.
     */
    public void SaveMenuSettings()
    {
		 SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);
		 SharedPreferences.Editor editor = settings.edit();
    	
		 editor.putBoolean("m_bSoundEnabled", m_bSoundEnabled);
	     editor.putBoolean("m_bVibrations", m_bVibrations);
	     editor.putInt("m_iSelectedVehicle", m_iSelectedVehicle);
	     editor.putInt("m_iSelectedLevel", m_iSelectedLevel);
	     editor.putBoolean("m_bTilt", m_bTilt);
	     editor.putBoolean("m_bTrackBall", m_bTrackBall);
	     editor.putFloat("m_fSensitivity", m_fSensitivity);
	     editor.putBoolean("m_ShowFPS", m_ShowFPS);
	    

	        // Commit the edits!
	        editor.commit();
    }

    /**
     * Missing keys take defaults that match the field initializers, except sound, which defaults
     * to enabled. The no-argument descriptor getters index directly with the loaded selections, so
     * the stored values must stay within 0 to 5 for levels and 0 to 2 for vehicles.
     */
    public void LoadMenuSettings()
    {
		SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);
		
		m_bSoundEnabled = settings.getBoolean("m_bSoundEnabled", true);
	    m_bVibrations = settings.getBoolean("m_bVibrations", true);
	    m_iSelectedVehicle = settings.getInt("m_iSelectedVehicle", 2);
	    m_iSelectedLevel = settings.getInt("m_iSelectedLevel", 0);
	    m_bTilt = settings.getBoolean("m_bTilt", false);
	    m_bTrackBall = settings.getBoolean("m_bTrackBall", true);
	    m_fSensitivity = settings.getFloat("m_fSensitivity", 0.2f);
	    m_ShowFPS = settings.getBoolean("m_ShowFPS", false);
    }
    
    
    /**
     * Saves the level count, then each level's two times keyed by its index, e.g. "bestRaceTime4"
     * for Colony.
     */
    public void SaveLevelDesc() {
		SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		 
		editor.putInt("m_vLevels.size", m_vLevels.size());

		for (int i = 0; i < m_vLevels.size(); i++) {
			editor.putFloat("bestLapTime" + i, m_vLevels.get(i).bestLapTime);
			editor.putFloat("bestRaceTime" + i, m_vLevels.get(i).bestRaceTime);
		}

		// Commit the edits!
		editor.commit();
	}

	public void LoadLevelDesc() {
		SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);

		// Returns 0 if never saved, in which case the loop leaves the constructor's zero times
		// unchanged. A saved count larger than m_vLevels would make Vector.get throw.
		int size = settings.getInt("m_vLevels.size", 0);

		for (int i = 0; i < size; i++)
		{
			m_vLevels.get(i).bestLapTime = settings.getFloat("bestLapTime" + i, 0);
			m_vLevels.get(i).bestRaceTime = settings.getFloat("bestRaceTime" + i, 0);
		}
	}
	
	
	 /**
	  * Persists straight away so the flag survives a restart.
	  */
	 public void disableAds() {
	    m_DisableAds = 1;		
		disableAdsSave();
		
	  }
	 
	 public void disableAdsSave() {
		  SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAMEADS, 0);
		  SharedPreferences.Editor editor = settings.edit();
		 
		   editor.putInt("m_DisableAds", m_DisableAds);
			
		   // Commit the edits!
		   editor.commit();
			} 
	 
	 public void disableAdsLoad() {
		 SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAMEADS, 0);
		 // Yields 0 when the ads store has no saved value.
		 m_DisableAds = settings.getInt("m_DisableAds", 0);
	
	 }
	 
	 /**
	  * Opens all six levels for every vehicle, then writes the whole vehicle table through
	  * SaveVehicleDesc. Key format is level digit then vehicle index, e.g. level 1 of
	  * vehicle 2 is "unlockedLevels12".
	  */
	 public void unlockAllMaps() {
    	
		for (int i = 0; i < m_vVehicles.size(); i++) {
			m_vVehicles.get(i).unlockedLevels[0] = 1;
			m_vVehicles.get(i).unlockedLevels[1] = 1;
			m_vVehicles.get(i).unlockedLevels[2] = 1;
			m_vVehicles.get(i).unlockedLevels[3] = 1;
			m_vVehicles.get(i).unlockedLevels[4] = 1;
			m_vVehicles.get(i).unlockedLevels[5] = 1;
			
		}
		
		SaveVehicleDesc();
    	
    }
	
    /**
     * Sets every vehicle's unlocked flag, then rewrites the full table; the level flags are saved
     * as they are.
     */
    public void unlockAllVehicles() {
    	
		for (int i = 0; i < m_vVehicles.size(); i++) {
			m_vVehicles.get(i).unlocked = true;
			
		}
		
		SaveVehicleDesc();
    	
    }
    
	/**
	 * Keys put the level digit before the vehicle index, e.g. vehicle 0 with level 3 is
	 * "unlockedLevels30". The saved count tells LoadVehicleDesc how many entries to read.
	 */
	public void SaveVehicleDesc() {
		SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
			 
		 
		editor.putInt("m_vVehicles.size", m_vVehicles.size());
		for (int i = 0; i < m_vVehicles.size(); i++) {
			editor.putBoolean("unlocked" + i, m_vVehicles.get(i).unlocked);
			editor.putInt("unlockedLevels0" + i, m_vVehicles.get(i).unlockedLevels[0]);
			editor.putInt("unlockedLevels1" + i, m_vVehicles.get(i).unlockedLevels[1]);
			editor.putInt("unlockedLevels2" + i, m_vVehicles.get(i).unlockedLevels[2]);
			editor.putInt("unlockedLevels3" + i, m_vVehicles.get(i).unlockedLevels[3]);
			editor.putInt("unlockedLevels4" + i, m_vVehicles.get(i).unlockedLevels[4]);
			editor.putInt("unlockedLevels5" + i, m_vVehicles.get(i).unlockedLevels[5]);
			
		}

		// Commit the edits!
		editor.commit();
	}

	public void LoadVehicleDesc()
	{
		SharedPreferences settings = GameApp.GetContext().getSharedPreferences(PREFS_NAME, 0);
		 
		// Returns 0 when nothing has been saved, so the constructor's unlock state is kept. Its
		// fallback values below repeat the constructor's: only level 0 is open.
		int size = settings.getInt("m_vVehicles.size", 0);

		for (int i = 0; i < size; i++) {
			String str = "unlocked" + i;
			// Index 2 is the starter vehicle, so it falls back to unlocked, matching HCM 2000's
			// constructor value.
			if (i == 2) {
				m_vVehicles.get(i).unlocked = settings.getBoolean(str, true);
			} else {
				m_vVehicles.get(i).unlocked = settings.getBoolean(str, false);
			}
			m_vVehicles.get(i).unlockedLevels[0] = settings.getInt("unlockedLevels0" + i, 1);
			m_vVehicles.get(i).unlockedLevels[1] = settings.getInt("unlockedLevels1" + i, 0);
			m_vVehicles.get(i).unlockedLevels[2] = settings.getInt("unlockedLevels2" + i, 0);
			m_vVehicles.get(i).unlockedLevels[3] = settings.getInt("unlockedLevels3" + i, 0);
			m_vVehicles.get(i).unlockedLevels[4] = settings.getInt("unlockedLevels4" + i, 0);
			m_vVehicles.get(i).unlockedLevels[5] = settings.getInt("unlockedLevels5" + i, 0);

		}
	}

	/**
	 * Returns the index after the selection, clamped to the last level: 2 gives 3, and 5 gives 5.
	 * m_iSelectedLevel is not changed.
	 */
	public int GetNextLevel() {
		int ilev = m_iSelectedLevel + 1;
		if (ilev > 5) {
			ilev = 5;
		}
		return ilev;
	}
	
	/**
	 * Looks only at the selected vehicle's level flags. With levels 0 and 1 open, vehicle 1 (HCM
	 * 1001) is unlocked. With levels 0 to 3 open, vehicle 0 (HCM 4020) is unlocked as well. The
	 * change stays in memory until SaveVehicleDesc runs.
	 */
	public void UnLockedVehicle() {
		SVehicleDesc vd = GetVehicleDesc();

		if (vd.unlockedLevels[0] == 1 && vd.unlockedLevels[1] == 1)
		{	
			GetVehicleDesc(1).unlocked = true;
		}
		
		if (vd.unlockedLevels[0] == 1 && vd.unlockedLevels[1] == 1 && vd.unlockedLevels[2] == 1 && vd.unlockedLevels[3] == 1  )
		{	
			GetVehicleDesc(0).unlocked = true;
		}

	}


}
