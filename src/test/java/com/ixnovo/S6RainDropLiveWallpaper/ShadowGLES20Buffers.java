/*
 * Adds IntBuffer forms of two GLES20 queries to Robolectric's shadow by calling the array form and
 * copying its one value.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import android.opengl.GLES20;

/** Robolectric's GLES20 shadow, also for the IntBuffer queries that libGDX makes. */
@Implements(GLES20.class)
public class ShadowGLES20Buffers extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		int[] value = new int[1];
		glGetShaderiv(shader, pname, value, 0);
		// Absolute put writes index 0 and leaves the buffer's position unchanged.
		params.put(0, value[0]);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		int[] value = new int[1];
		glGetProgramiv(program, pname, value, 0);
		params.put(0, value[0]);
	}
}
