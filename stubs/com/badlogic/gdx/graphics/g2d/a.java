// Stand-in for libGDX's Batch: drawing is not rebuilt, so the batch draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class a {
}
