package SyvaRa.scene;

/**
 * One frame of a widget's animation: a drawable by name, how long it shows, and its blending.
 */
public class BillboardFrame {
	public String texName;
	public float time;
	public int iResourceTexId;
	/**
	 * The GL texture, 0 until it is first looked up.
	 */
	public int idTex = 0;
	public int m_blendSrc, m_blendDst;
	public boolean m_bBlend = false;
}
