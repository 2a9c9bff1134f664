/*
 * Holds one color as four float channels from 0 to 1, with the view it was made for, ready for
 * native renderer calls.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

class ColorGL
{
	final LargeSpectumGlSurfaceView view;
	
	float red, green, blue, alpha;

	
	public ColorGL(LargeSpectumGlSurfaceView view, float r, float g, float b, float a)
	{
		this.view = view;
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
		
		
	}
}
