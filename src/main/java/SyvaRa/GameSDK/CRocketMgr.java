package SyvaRa.GameSDK;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.MathUtils;
import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import java.util.Vector;

/**
 * The rockets and mines in play. A rocket flies on ahead of the hover that fired it and hits the
 * first other hover near its path; a mine lies where it was dropped and hits the first hover to
 * reach it.
 */
public class CRocketMgr extends CMagMeshObject
{
	static final float ROCKET_SPEED = 300.0f;
	static final float ROCKET_LIFE = 3.0f;
	/** How near a hover's edge a rocket or mine must come to hit it. */
	static final float HIT_RADIUS = 3.0f;

	class Shot
	{
		vec3 pos = new vec3();
		vec3 vel = new vec3();
		float life = 0.0f;
		/** A rocket passes its own hover; a mine's owner is null, so it hits anyone. */
		CBaseHover owner;
	}

	Vector<Shot> m_vRockets = new Vector<Shot>();
	Vector<Shot> m_vMines = new Vector<Shot>();
	CMagMeshObject m_Rocket = new CMagMeshObject();
	CMagMeshObject m_Mine = new CMagMeshObject();
	vec3 m_vFrom = new vec3();
	vec3 m_vNear = new vec3();
	vec3 m_vTmp = new vec3();

	public void Create()
	{
		m_Rocket.LoadMesh("rocket.3DM");
		m_Mine.LoadMesh("mine.3DM");
	}

	public void Fire(CBaseHover owner)
	{
		Shot s = new Shot();
		s.owner = owner;
		owner.GetForward(s.vel);
		s.vel.mad(owner.GetPhysicParams().sizeX + HIT_RADIUS, owner.GetPosition(s.pos), s.pos);
		s.vel.mad(ROCKET_SPEED, owner.GetLinearVelocity(), s.vel);
		m_vRockets.add(s);
	}

	/**
	 * The mine is left just behind the hover, out of its way.
	 */
	public void FireMine(CBaseHover owner)
	{
		Shot s = new Shot();
		owner.GetForward(m_vFrom).mad(-(owner.GetPhysicParams().sizeX + 2 * HIT_RADIUS), owner.GetPosition(s.pos), s.pos);
		m_vMines.add(s);
	}

	@Override
	public void OnUpdate(float dt)
	{
		for (int i = m_vRockets.size() - 1; i >= 0; i--)
		{
			Shot s = m_vRockets.get(i);
			s.pos.CloneTo(m_vFrom);
			s.vel.mad(dt, m_vFrom, s.pos);
			s.life += dt;
			if (HitFirst(s, m_vFrom) || s.life > ROCKET_LIFE)
				m_vRockets.remove(i);
		}
		for (int i = m_vMines.size() - 1; i >= 0; i--)
		{
			if (HitFirst(m_vMines.get(i), m_vMines.get(i).pos))
				m_vMines.remove(i);
		}
	}

	/**
	 * Hits the first hover along the path from from to the shot's position that comes near it,
	 * other than the shot's owner.
	 */
	boolean HitFirst(Shot s, vec3 from)
	{
		Vector<CBaseHover> hovers = ((CLevelMars1) GameApp.GetApp().GetActivateLevel()).m_vHovers;
		CBaseHover first = null;
		float firstAlong = 0.0f;
		for (int i = 0; i < hovers.size(); i++)
		{
			CBaseHover h = hovers.get(i);
			if (h == s.owner)
				continue;
			vec3 pos = h.GetPosition();
			MathUtils.ClosestPointToLineSegment(from, s.pos, pos, m_vNear);
			m_vNear.Sub(pos, m_vTmp);
			if (m_vTmp.Length() < h.GetPhysicParams().sizeX + HIT_RADIUS)
			{
				m_vNear.Sub(from, m_vTmp);
				float along = m_vTmp.Length();
				if (first == null || along < firstAlong)
				{
					first = h;
					firstAlong = along;
				}
			}
		}
		if (first != null)
			first.Hit();
		return first != null;
	}

	@Override
	public void OnRender(float dt)
	{
		for (int i = 0; i < m_vRockets.size(); i++)
		{
			m_Rocket.SetPosition(m_vRockets.get(i).pos);
			m_Rocket.render();
		}
		for (int i = 0; i < m_vMines.size(); i++)
		{
			m_Mine.SetPosition(m_vMines.get(i).pos);
			m_Mine.render();
		}
	}
}
