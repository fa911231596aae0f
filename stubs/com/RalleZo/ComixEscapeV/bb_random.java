// Stand-in for the engine's bb_random module: the seed that the game sets.
package com.RalleZo.ComixEscapeV;

class bb_random{
	static int g_Seed=1234;
}
