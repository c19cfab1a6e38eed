/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.util.color;

/**
 * Only one constant; AndEngine's Color is also a float RGBA object with presets.
 */
public class Color {
	public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;
}
