/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.opengl.vbo;

/**
 * Nothing is drawn here, so it holds nothing.
 */
public class VertexBufferObjectManager {
}
