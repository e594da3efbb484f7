/*
 * Race level that owns a racecourse, a rocket manager and the list of hover vehicles, and keeps
 * the hovers from overlapping. OnActivate loads the skybox and creates the empty hover list.
 * OnActivateLevel then sets the lap count, builds the racecourse and rocket manager, and collects
 * hovers from the scene's meshes. Each OnUpdate advances the racecourse and then pushes apart
 * every overlapping pair, reusing the vec3 fields as scratch buffers.
 */
package SyvaRa.GameSDK;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;
import SyvaRa.scene.CLevel;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.CSkyBoxMesh;

import java.util.Vector;

public class CLevelMars1 extends CLevel
{
	private static final String TAG = "CLevelMars1";
	
	CRocketMgr						m_RocketMgr;
	Vector<CBaseHover> 				m_vHovers;
	CRacecourse						m_Racecourse	= null;	
	
	vec3 diff						= new vec3();
	vec3 diffa						= new vec3();
	vec3 diffVel					= new vec3();
	vec3 vectmp1					= new vec3();
	vec3 vectmp2					= new vec3();
	vec3 vectmp3					= new vec3();
	
	@Override
	public void OnActivate()
	{
		m_fExpandBoxSector = 1500f;
		m_fdValue = 1.2f;
		
		m_vHovers = new  Vector<CBaseHover>();
		GameApp.GetApp().m_SkyBoxMesh = new CSkyBoxMesh();
		GameApp.GetApp().m_SkyBoxMesh.LoadMesh("sky_mars01.3DM");
	}
	
	@Override
	public void OnActivateLevel()
	{
		GameApp.GetApp().SetColorEnvironment(0.78f, 0.28f, 0.13f, 1.0f);
		
		m_iMaxLaps = GameApp.GetApp().GetSettings().GetLevelDesc().numLaps;
		
		// Create new racecourse
		m_Racecourse = new CRacecourse();
		m_Racecourse.Create();
		
		m_RocketMgr = new CRocketMgr();
		m_RocketMgr.Create();
		
		// Add Rocket manager
		GameApp.GetApp().CreateObject( m_RocketMgr );
		
		// Hovers are collected only while the list is empty, so reactivating the level doesn't add
		// the same hovers twice. Meshes that aren't CBaseHover fail the cast and are skipped.
		if(m_vHovers.size() == 0)
		{
			Vector<CMagMeshObject> vMeshes = new Vector<CMagMeshObject>();
			GameApp.GetApp().GetMeshsList(vMeshes);
			for(int mei = 0; mei < vMeshes.size(); mei++)
			{
				CBaseHover pObj;
				try { pObj = (CBaseHover)vMeshes.get(mei); }
				catch (Exception e) { continue; }
			
				m_vHovers.add(pObj);
			}
		}
	}
	
	@Override
	public void OnUpdate(float dt)
	{
		if(m_Racecourse != null)
		{
			m_Racecourse.Update();
		}
		
		CheckVehicleCollisions();
	}

	@Override
	public CRocketMgr GetRocketMgr()
	{
		return m_RocketMgr;
	}
	
	@Override
	public CRacecourse GetRacecourse()
	{
		return m_Racecourse;
	}

	void CheckVehicleCollisions()
	{
		// Each unordered pair is tested once, with j always after i.
		for(int i = 0; i < m_vHovers.size() - 1; i++)
		{
			CBaseHover pH1 = m_vHovers.get(i);
			float r1 = pH1.GetPhysicParams().sizeX;
			vec3 pos1 = pH1.GetPosition();
	
			for(int j = i + 1; j < m_vHovers.size(); j++)
			{
				CBaseHover pH2 = m_vHovers.get(j);
				float r2 = pH2.GetPhysicParams().sizeX;
				vec3 pos2 = pH2.GetPosition();
				
				pos1.Sub(pos2, diff);
				// Comparing the squared distance with the squared sum of the sizeX radii avoids a
				// square root.
				float rSQ = r1 + r2; rSQ *= rSQ;
				float d = diff.Dot(diff);
				if(d < rSQ)
				{
			
					vec3 linVel1 = pH1.GetLinearVelocity();
					vec3 linVel2 = pH2.GetLinearVelocity();
					
					linVel2.Sub(linVel1, diffVel);
					
					// Each hover's share of the push is the other's mass over the total. With
					// masses 1 and 3, the first moves 0.75 of the depth and the second 0.25, along
					// the unit vector diffa that points from pos2 toward pos1.
					float forceRatio1 = pH2.GetPhysicParams().mass / (pH2.GetPhysicParams().mass + pH1.GetPhysicParams().mass);
					float forceRatio2 = 1.0f - forceRatio1;
					float l = diff.Length();
					float depth = ( r1 + r2 ) - l;
					
					diff.Div(l, diffa);
					// Both hovers get the callback before either position is moved. Each moves
					// away from the other by its share of the depth, the lighter one more.
					pH1.OnVehicleCollision(pH2);
					pH2.OnVehicleCollision(pH1);
					
					diffa.Mul(forceRatio1 * depth, vectmp1);
					pos1.Add(vectmp1, vectmp3);
					pH1.SetPosition(vectmp3);
					
					diffa.Mul(-forceRatio2 * depth, vectmp1);
					pos2.Add(vectmp1, vectmp3);
					pH2.SetPosition(vectmp3);
				}
			}
		}
	}
	//--------------------------------------
}
