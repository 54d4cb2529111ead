/*
 * Stand-in for the screen-recording SDK's texture description (not rebuilt); only its type is used.
 */
package pandora.engine.android.core;

public class TextureInfo {
}
