package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the cocos2d-x engine's GL view. The native renderer is not rebuilt, so no renderer
 * is set and nothing is drawn; the view only takes its place in the layout.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		// cocos2d-x's constructor also selects GL ES 2 and touch focus; this one does neither.
		super(context);
	}
}
