/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.opengl.font;

/**
 * Empty here; AndEngine's manager keeps and updates the loaded fonts.
 */
public class FontManager {
}
