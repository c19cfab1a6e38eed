/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** The layer that the camera draws over the scene, fixed to the screen. */
public class HUD extends Scene {
}
