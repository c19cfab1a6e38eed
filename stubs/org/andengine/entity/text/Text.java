/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		mText = pText;
	}

	public Font getFont() {
		return mFont;
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * AndEngine throws once the text outgrows pCharactersMaximum; this stub accepts text of any
	 * length.
	 */
	public void setText(CharSequence pText) {
		mText = pText;
	}

	/** One font size per line of the text. */
	public float getHeight() {
		return mFont.getSize() * mText.toString().split("\n", -1).length;
	}
}
