/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/** Wrapping and alignment, which only a renderer would apply. */
public class TextOptions {
	public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign, float pLeading) {
	}
}
