/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls back each time pTimerSeconds of update time have passed: once, or again and again when repeating. */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mRepeating;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mDone;

	public TimerHandler(float pTimerSeconds, boolean pRepeating, ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mRepeating = pRepeating;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mSecondsPassed += pSecondsElapsed;
		while (!mDone && mSecondsPassed >= mTimerSeconds) {
			mSecondsPassed -= mTimerSeconds;
			mDone = !mRepeating;
			mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mSecondsPassed = 0;
		mDone = false;
	}
}
