// Stand-in for the engine's bb_input module: touches on BBGameView, in device pixels, with the
// presses counted since the last update.
package com.RalleZo.ComixEscapeV;

class bb_input{
	static int[] g_hits=new int[32];
	static float[] g_x=new float[32];
	static float[] g_y=new float[32];
	public static int g_TouchHit(int index){
		return g_hits[index];
	}
	public static float g_TouchX(int index){
		return g_x[index];
	}
	public static float g_TouchY(int index){
		return g_y[index];
	}
}
