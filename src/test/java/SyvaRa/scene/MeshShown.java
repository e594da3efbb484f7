package SyvaRa.scene;

/** Test helper: whether a scene object's render() draws it, for tests outside this package. */
public class MeshShown {
	public static boolean of(CMagMeshObject o) {
		return o.m_bVisible;
	}
}
