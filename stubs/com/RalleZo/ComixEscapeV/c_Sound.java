// Stand-in for the engine's c_Sound: a sound loaded into bb_audio's SoundPool.
package com.RalleZo.ComixEscapeV;

class c_Sound{
	int m_soundId;
}
