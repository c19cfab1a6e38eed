/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

/**
 * Adds nothing to Entity; AndEngine's Scene adds a background and touch areas.
 */
public class Scene extends Entity {
}
