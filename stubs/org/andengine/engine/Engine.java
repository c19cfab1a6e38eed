/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Holds the camera and the scene, and runs one update a frame under the engine lock. */
public class Engine {
	private final ReentrantLock mEngineLock = new ReentrantLock();
	private final SmoothCamera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final FontManager mFontManager = new FontManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public SmoothCamera getCamera() {
		return mCamera;
	}

	public ReentrantLock getEngineLock() {
		return mEngineLock;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	/** Runs the engine's update handlers, then the scene, then the camera and its HUD. */
	public void onUpdate(float pSecondsElapsed) {
		// This stub takes float seconds and locks inside onUpdate. AndEngine's onUpdate takes
		// nanoseconds instead, and its update thread holds the lock around the call.
		mEngineLock.lock();
		try {
			for (IUpdateHandler updateHandler : new ArrayList<>(mUpdateHandlers)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			if (mScene != null) {
				mScene.onUpdate(pSecondsElapsed);
			}
			mCamera.onUpdate(pSecondsElapsed);
		} finally {
			mEngineLock.unlock();
		}
	}
}
