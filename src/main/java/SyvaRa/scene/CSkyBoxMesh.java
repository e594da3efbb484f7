package SyvaRa.scene;

import SyvaRa.GameApp.GameApp;

/**
 * The level's sky: drawn first, without writing depth, so the scene lies in front of it.
 */
public class CSkyBoxMesh extends CMagMeshObject {

	@Override
	public void OnRender(float dt) {
		GameApp.GetApp().GetGL11().glDepthMask(false);
		render();
		GameApp.GetApp().GetGL11().glDepthMask(true);
	}
}
