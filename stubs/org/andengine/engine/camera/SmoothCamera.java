/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/**
 * A camera whose centre eases toward the one last set, at no more than its maximum velocity on
 * each axis. Bounds and surface size are recorded, not enforced.
 */
public class SmoothCamera {
	private final float mMaxVelocityX, mMaxVelocityY;
	private float mCenterX, mCenterY, mTargetCenterX, mTargetCenterY;
	private HUD mHUD;
	private boolean mBoundsEnabled, mResizeOnSurfaceSizeChanged;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private int mSurfaceX, mSurfaceY, mSurfaceWidth, mSurfaceHeight;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		// pMaxZoomFactorChange is ignored and there is no zoom here, whereas AndEngine's
		// SmoothCamera eases its zoom factor at up to that rate.
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		setCenterDirect(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		mCenterX = mTargetCenterX = pCenterX;
		mCenterY = mTargetCenterY = pCenterY;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		mBoundsXMin = pBoundsXMin;
		mBoundsYMin = pBoundsYMin;
		mBoundsXMax = pBoundsXMax;
		mBoundsYMax = pBoundsYMax;
	}

	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
		mSurfaceX = pSurfaceX;
		mSurfaceY = pSurfaceY;
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
	}

	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
		mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	/** Moves the centre toward its target, then updates the HUD. */
	public void onUpdate(float pSecondsElapsed) {
		mCenterX = approach(mCenterX, mTargetCenterX, mMaxVelocityX * pSecondsElapsed);
		mCenterY = approach(mCenterY, mTargetCenterY, mMaxVelocityY * pSecondsElapsed);
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
	}

	private static float approach(float pFrom, float pTo, float pMaxStep) {
		return pFrom < pTo ? Math.min(pTo, pFrom + pMaxStep) : Math.max(pTo, pFrom - pMaxStep);
	}
}
