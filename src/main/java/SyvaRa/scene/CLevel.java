/*
 * Holds per-level race settings (lap limit, rocket and mine counts) and an editor camera position
 * and view, with lifecycle hooks that do nothing here.
 */
package SyvaRa.scene;

import SyvaRa.GameSDK.CRacecourse;
import SyvaRa.GameSDK.CRocketMgr;
import SyvaRa.math.vec3;

public class CLevel {
	  //文件路径
	  String m_achFilePath;
	  String m_ClassName ;
	  //最大圈数
	  public int m_iMaxLaps          =    2;
	  public float m_fdValue           =  0.6f;
	  //rocket的数量
	  public int numRockets          =    2;
	  
	  //水雷的数量
	  public int numMines	         =	  3;
	  public float m_fExpandBoxSector   =   1000.f;
	  
	  //ED摄像机的相关属性
	  vec3 m_vEDCamPos				= new vec3();
	  vec3 m_vEDCamView				= new vec3();
	  
	  /**
	   * Protected, so only subclasses and this package can create a level.
	   */
	  protected CLevel()               
	  {
		  
	  }
	  
	  
	  
	  public void OnActivate(){
		  
	  }
	  
	  public void OnActivateLevel(){
		  
	  }
	  
	  public void OnUpdate(float elasetime)
	  {
	  } 
	  
	  public 			vec3 GetEDCameraPosition() {return m_vEDCamPos;}
	  public 			vec3 GetEDCameraView() {return m_vEDCamView;}
	  /**
	   * Setters keep the caller's vec3 itself, so later edits to that vector change the camera.
	   */
	  public 			void SetEDCameraPosition(vec3 vPos) {m_vEDCamPos = vPos; }
	  public 			void SetEDCameraView(vec3 vView) {m_vEDCamView = vView; }
	  
	  /**
	   * Copies the text; a null path throws NullPointerException.
	   */
	  public			void SetFilePath(String pchPath) { m_achFilePath = new String(pchPath); }
	  public 			String GetFilePath(){ return m_achFilePath;	}
	  public 			void SetClassName(String pchClassName){ m_ClassName = new String(pchClassName);}
	  
	  /**
	   * Both return null here, so callers must check before use.
	   */
	  public            CRacecourse GetRacecourse(){ return null; }
	  public            CRocketMgr GetRocketMgr(){ return null;}
}
