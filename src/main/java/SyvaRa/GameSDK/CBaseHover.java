package SyvaRa.GameSDK;

import SyvaRa.GameApp.AudioClip;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.Camera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.Track.Point;
import SyvaRa.math.MathUtils;
import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import android.content.Context;
import android.os.Vibrator;

import java.util.Vector;

/**
 * A racing hover. Object id 0 is the player's, which takes the selected vehicle; the opponents
 * (ids 1 and 2) take the other two and steer themselves along the track at the difficulty's
 * pace. Nothing moves before the racecourse's GO.
 */
public class CBaseHover extends CMagMeshObject
{
	/** Top speed per unit of thrust per mass. */
	static final float SPEED = 40.0f;
	/** Speed response per unit of linear drag, per second. */
	static final float RESPONSE = 2.0f;
	/** Turn rate in radians per second per unit of angular thrust per angular drag. */
	static final float TURN = 8.0f;
	static final float HOVER_HEIGHT = 2.0f;
	/** How many track points ahead self-steering aims. */
	static final int LOOKAHEAD = 2;
	/** Self-steering's full lock per radian off course. */
	static final float STEER_GAIN = 4.0f;
	/** Opponents' share of their top speed for difficulty 0 (easy), 1 (normal) and 2 (hard). */
	static final float[] PACE = { 0.55f, 0.75f, 0.95f };
	/** A hit halves the top speed for this many seconds. */
	static final float SLOW_TIME = 2.0f;

	public class PhysicParams
	{
		public float mass;
		public float sizeX;
		public float linearThrust;
		public float angularThrust;
		public float linearAR;
		public float angularAR;
		public float sideAR;
	}

	PhysicParams m_Params = new PhysicParams();
	vec3 m_vVelocity = new vec3();
	/** Radians about y; 0 faces +z. */
	float m_fHeading = 0.0f;
	float m_fPace = 1.0f;
	float m_fSlowTime = 0.0f;
	int m_iNumRockets = 0;
	int m_iNumMines = 0;
	/** Progress kept by the racecourse: the nearest track point and the laps counted. */
	int m_iPoint = 0;
	int m_iLaps = 0;
	AudioClip m_Music = null;
	Camera m_Camera = null;

	vec3 m_vPos = new vec3();
	vec3 m_vFwd = new vec3();
	vec3 m_vSide = new vec3();
	vec3 m_vNear = new vec3();
	vec3 m_vTmp = new vec3();

	public PhysicParams GetPhysicParams() { return m_Params; }
	public vec3 GetLinearVelocity() { return m_vVelocity; }
	public int GetNumRockets() { return m_iNumRockets; }
	public void SetNumRockets(int n) { m_iNumRockets = n; }
	public int GetNumMines() { return m_iNumMines; }
	public void SetNumMines(int n) { m_iNumMines = n; }

	boolean IsPlayer()
	{
		return GetObjectID() == 0;
	}

	@Override
	public void OnActivate()
	{
		CSettings settings = GameApp.GetApp().GetSettings();
		int vehicle = settings.GetSelectedVehicle();
		if (!IsPlayer())
		{
			// of the three vehicles, opponent 1 takes the next after the player's, opponent 2 the one after that
			vehicle = (vehicle + GetObjectID()) % 3;
			m_fPace = PACE[settings.m_Difficulty];
		}
		CSettings.SVehicleDesc vd = settings.GetVehicleDesc(vehicle);
		m_Params.mass = vd.mass;
		m_Params.sizeX = vd.size;
		m_Params.linearThrust = vd.linearThrust * vd.engineSize;
		m_Params.angularThrust = vd.angularThrust;
		m_Params.linearAR = vd.linearAR;
		m_Params.angularAR = vd.angularAR;
		m_Params.sideAR = vd.sideAR;
		LoadMesh("hover" + (vehicle + 1) + ".3DM");

		m_iNumRockets = settings.GetLevelDesc().numRockets;
		m_iNumMines = settings.GetLevelDesc().numMines;
	}

	@Override
	public void OnActivateLevel()
	{
		// Face the track's next point.
		CRacecourse rc = GameApp.GetApp().GetActivateLevel().GetRacecourse();
		Vector<Point> pts = rc.GetTrack().m_vePoints;
		m_fHeading = HeadingTo(pts.get((rc.NearestPoint(GetPosition(m_vPos)) + 1) % pts.size()).vPos);
		SetRotation(new vec3(0, m_fHeading, 0));

		if (IsPlayer())
		{
			m_Camera = new Camera();
			GameApp.GetApp().SetActiveCamera(m_Camera);
			FollowCamera();
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
			{
				m_Music = GameApp.GetAudioManager().LoadSound("muzrace");
				m_Music.loop();
			}
		}
	}

	/**
	 * The heading from the hover to point.
	 */
	float HeadingTo(vec3 point)
	{
		point.Sub(GetPosition(m_vPos), m_vTmp);
		return (float) Math.atan2(m_vTmp.x, m_vTmp.z);
	}

	@Override
	public void OnUpdate(float dt)
	{
		CRacecourse rc = GameApp.GetApp().GetActivateLevel().GetRacecourse();
		if (rc.IsStarted())
			Drive(rc.GetTrack().m_vePoints, dt);
		if (IsPlayer())
			FollowCamera();
	}

	/**
	 * Steering turns the heading, thrust pulls along it up to the top speed, side drift dies
	 * away by the side drag, and the track's edges hold the hover in.
	 */
	void Drive(Vector<Point> pts, float dt)
	{
		CSettings settings = GameApp.GetApp().GetSettings();
		int n = pts.size();
		float steer = 0.0f; // > 0 turns right
		if (!IsPlayer() || settings.GetTrackBall())
		{
			float diff = HeadingTo(pts.get((m_iPoint + LOOKAHEAD) % n).vPos) - m_fHeading;
			diff = (float) Math.atan2(Math.sin(diff), Math.cos(diff));
			steer = MathUtils.clamp(-diff * STEER_GAIN, -1.0f, 1.0f);
		}
		else if (settings.GetTilt())
		{
			steer = MathUtils.clamp(GameApp.GetApp().m_fAccelY * settings.GetSensitivity(), -1.0f, 1.0f);
		}
		m_fHeading -= steer * m_Params.angularThrust / m_Params.angularAR * TURN * dt;
		GetForward(m_vFwd);

		float top = SPEED * m_Params.linearThrust / m_Params.mass * m_fPace;
		if (m_fSlowTime > 0)
		{
			top *= 0.5f;
			m_fSlowTime -= dt;
		}
		float vF = m_vVelocity.Dot(m_vFwd);
		m_vFwd.Mul(vF, m_vTmp);
		m_vVelocity.Sub(m_vTmp, m_vSide);
		vF += (top - vF) * Math.min(1.0f, m_Params.linearAR * RESPONSE * dt);
		m_vSide.Mul(Math.max(0.0f, 1.0f - m_Params.sideAR / m_Params.mass * dt), m_vSide);
		m_vFwd.mad(vF, m_vSide, m_vVelocity);

		GetPosition(m_vPos);
		m_vVelocity.mad(dt, m_vPos, m_vPos);
		KeepOnTrack(pts);
		SetPosition(m_vPos);
		SetRotation(new vec3(0, m_fHeading, 0));
	}

	/**
	 * Past the track's edge the hover is put back on it and loses its speed across it.
	 */
	void KeepOnTrack(Vector<Point> pts)
	{
		int n = pts.size();
		Point p = pts.get(m_iPoint);
		// the nearer of the centre line's two segments at the hover's point
		MathUtils.ClosestPointToLineSegment(pts.get((m_iPoint + n - 1) % n).vPos, p.vPos, m_vPos, m_vNear);
		MathUtils.ClosestPointToLineSegment(p.vPos, pts.get((m_iPoint + 1) % n).vPos, m_vPos, m_vSide);
		m_vPos.Sub(m_vNear, m_vTmp);
		float d = m_vTmp.Dot(m_vTmp);
		m_vPos.Sub(m_vSide, m_vTmp);
		if (m_vTmp.Dot(m_vTmp) < d)
			m_vSide.CloneTo(m_vNear);
		p.vePointsLeft.lastElement().Sub(p.vPos, m_vTmp);
		float halfWidth = m_vTmp.Length() - m_Params.sizeX;
		m_vNear.y = m_vPos.y = p.vPos.y + HOVER_HEIGHT;
		m_vPos.Sub(m_vNear, m_vTmp);
		float off = m_vTmp.Length();
		if (off > halfWidth)
		{
			m_vTmp.Mul(halfWidth / off, m_vTmp);
			m_vNear.Add(m_vTmp, m_vPos);
			m_vTmp.Normalize(m_vTmp);
			m_vTmp.Mul(m_vVelocity.Dot(m_vTmp), m_vTmp);
			m_vVelocity.Sub(m_vTmp, m_vVelocity);
		}
	}

	/**
	 * The camera rides behind and above the hover, looking past it.
	 */
	void FollowCamera()
	{
		GetPosition(m_vPos);
		GetForward(m_vFwd);
		m_Camera.SetPositionAndTarget(new vec3(m_vPos.x - m_vFwd.x * 30, m_vPos.y + 12, m_vPos.z - m_vFwd.z * 30),
				new vec3(m_vPos.x + m_vFwd.x * 10, m_vPos.y, m_vPos.z + m_vFwd.z * 10));
	}

	public vec3 GetForward(vec3 res)
	{
		res.x = (float) Math.sin(m_fHeading);
		res.y = 0;
		res.z = (float) Math.cos(m_fHeading);
		return res;
	}

	/**
	 * A rocket or a mine: the hover loses most of its speed and runs at half its top speed for
	 * a while.
	 */
	public void Hit()
	{
		m_vVelocity.Mul(0.3f, m_vVelocity);
		m_fSlowTime = SLOW_TIME;
	}

	public void Fire()
	{
		if (m_iNumRockets > 0)
		{
			m_iNumRockets--;
			GameApp.GetApp().GetActivateLevel().GetRocketMgr().Fire(this);
		}
	}

	public void FireMine()
	{
		if (m_iNumMines > 0)
		{
			m_iNumMines--;
			GameApp.GetApp().GetActivateLevel().GetRocketMgr().FireMine(this);
		}
	}

	/**
	 * The player feels a collision when vibration is on.
	 */
	public void OnVehicleCollision(CBaseHover other)
	{
		if (IsPlayer() && GameApp.GetApp().GetSettings().GetVibrations())
		{
			Vibrator v = (Vibrator) GameApp.GetContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}
	}

	public void StopMusic()
	{
		if (m_Music != null)
		{
			m_Music.stop();
			m_Music.release();
			m_Music = null;
		}
	}

	@Override
	public void OnPause()
	{
		if (IsPlayer())
		{
			GameApp.GetApp().SetGamePaused(true);
			if (m_Music != null) m_Music.pause();
		}
	}

	@Override
	public void OnResume()
	{
		if (IsPlayer())
		{
			GameApp.GetApp().SetGamePaused(false);
			if (m_Music != null) m_Music.loop();
		}
	}

	@Override
	public void OnDestroy()
	{
		StopMusic();
	}
}
