/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * The camera is stretched over the whole view.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}
