// Stand-in for the engine's bb_math module.
package com.RalleZo.ComixEscapeV;

class bb_math{
	public static float g_Abs2(float x){
		return Math.abs(x);
	}
}
