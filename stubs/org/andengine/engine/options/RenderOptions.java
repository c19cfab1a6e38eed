/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine.options;

/** Render settings, which only a renderer would apply. */
public class RenderOptions {
	public void setDithering(boolean pDithering) {
	}
}
