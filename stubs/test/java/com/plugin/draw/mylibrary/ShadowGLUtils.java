// Stand-in for the GPU texture, a device that is not rebuilt: a Robolectric shadow of
// android.opengl.GLUtils that keeps a copy of the bitmap uploaded last, so that examples and tests
// read what the game would show. Registered in src/test/resources/robolectric.properties.
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(GLUtils.class)
public class ShadowGLUtils {
    private static Bitmap texture;

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
        texture = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The bitmap uploaded last, or null when none was since the last reset. */
    public static Bitmap texture() {
        return texture;
    }

    @Resetter
    public static void reset() {
        texture = null;
    }
}
