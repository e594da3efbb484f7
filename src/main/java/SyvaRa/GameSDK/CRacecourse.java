package SyvaRa.GameSDK;

import SyvaRa.GameApp.GameApp;
import SyvaRa.Track.CTrack;
import SyvaRa.math.vec3;

import android.util.Log;

import java.io.IOException;
import java.util.Vector;

/**
 * The race on the level's track: the countdown, each hover's progress and laps, the player's
 * position and times, and the HUD that shows them.
 */
public class CRacecourse
{
	private static final String TAG = "CRacecourse";

	CTrack m_Track = new CTrack();
	CHudGame m_Hud = null;
	float m_fCountdown = 0.0f;
	/** The countdown state last shown: 3, 2, 1, then 0 for GO; -1 before the first. */
	int m_iState = -1;
	boolean m_bStarted = false;
	boolean m_bFinished = false;
	float m_fRaceTime = 0.0f;
	float m_fLapStart = 0.0f;
	float m_fBestLap = 0.0f;
	int m_iPlayerLaps = 0;
	int m_iPlayerPos = 1;
	vec3 m_vTmp = new vec3();
	vec3 m_vPos = new vec3();

	/**
	 * Reads the track that follows the level's objects in its file, and puts up the HUD.
	 */
	public void Create()
	{
		try
		{
			m_Track.Load();
		}
		catch (IOException e)
		{
			Log.e(TAG, "track", e);
		}
		m_Hud = new CHudGame(0, 0, GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight(), false, true);
		m_Hud.create();
		GameApp.GetApp().AddWidget(m_Hud);
	}

	public CTrack GetTrack() { return m_Track; }
	public boolean IsStarted() { return m_bStarted; }
	public int GetPlayerPos() { return m_iPlayerPos; }
	/** Laps the player has completed. */
	public int GetPlayerLaps() { return m_iPlayerLaps; }
	public float GetCurRaceTime() { return m_fRaceTime; }

	public int NearestPoint(vec3 pos)
	{
		int best = 0;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < m_Track.m_vePoints.size(); i++)
		{
			m_Track.m_vePoints.get(i).vPos.Sub(pos, m_vTmp);
			float d = m_vTmp.Dot(m_vTmp);
			if (d < bestDist)
			{
				bestDist = d;
				best = i;
			}
		}
		return best;
	}

	/**
	 * Once a frame: the countdown shows 3, 2 and 1 a second apart, then GO, from which the hovers
	 * move and the race time runs until the player has driven the level's laps.
	 */
	public void Update()
	{
		float dt = GameApp.GetApp().GetFrameTime();
		if (!m_bStarted)
		{
			int state = Math.max(0, 3 - (int) m_fCountdown);
			if (state != m_iState)
			{
				m_iState = state;
				m_Hud.SetState(state);
				m_bStarted = state == 0;
			}
			m_fCountdown += dt;
		}
		else if (!m_bFinished)
		{
			m_fRaceTime += dt;
		}

		Vector<CBaseHover> hovers = ((CLevelMars1) GameApp.GetApp().GetActivateLevel()).m_vHovers;
		int n = m_Track.m_vePoints.size();
		for (int i = 0; i < hovers.size(); i++)
		{
			// Passing the start, point 0, going forward counts a lap; going back takes it away.
			CBaseHover h = hovers.get(i);
			int point = NearestPoint(h.GetPosition(m_vPos));
			if (point - h.m_iPoint < -n / 2)
				h.m_iLaps++;
			else if (point - h.m_iPoint > n / 2)
				h.m_iLaps--;
			h.m_iPoint = point;
		}

		CBaseHover player = GameApp.GetApp().GetHoverVehicle();
		m_iPlayerPos = 1;
		for (int i = 0; i < hovers.size(); i++)
		{
			if (Progress(hovers.get(i)) > Progress(player))
				m_iPlayerPos++;
		}

		m_Track.m_vePoints.get((player.m_iPoint + 1) % n).vPos.Sub(m_Track.m_vePoints.get(player.m_iPoint).vPos, m_vTmp);
		if (player.GetLinearVelocity().Dot(m_vTmp) < 0)
			m_Hud.WrongWay();

		if (player.m_iLaps > m_iPlayerLaps && !m_bFinished)
		{
			float lap = m_fRaceTime - m_fLapStart;
			if (m_fBestLap == 0 || lap < m_fBestLap)
				m_fBestLap = lap;
			m_fLapStart = m_fRaceTime;
			m_iPlayerLaps = player.m_iLaps;
			if (m_iPlayerLaps >= GameApp.GetApp().GetActivateLevel().m_iMaxLaps)
			{
				m_bFinished = true;
				m_Hud.EndRace(m_iPlayerPos, m_fBestLap, m_fRaceTime);
			}
		}

		m_Hud.OnUpdate(dt);
	}

	int Progress(CBaseHover h)
	{
		return h.m_iLaps * m_Track.m_vePoints.size() + h.m_iPoint;
	}
}
