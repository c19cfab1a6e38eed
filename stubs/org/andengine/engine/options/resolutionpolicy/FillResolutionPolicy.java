/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Empty here; AndEngine's policy sizes the render surface to fill its view.
 */
public class FillResolutionPolicy {
}
