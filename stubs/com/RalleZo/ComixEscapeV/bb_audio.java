// Stand-in for the engine's bb_audio module: sounds from the assets, played through Android's
// SoundPool, one stream a channel.
package com.RalleZo.ComixEscapeV;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import java.io.IOException;

class bb_audio{
	static SoundPool g_pool=null;
	static int[] g_streams=new int[32];
	public static c_Sound g_LoadSound(String path){
		if(g_pool==null){
			g_pool=new SoundPool.Builder().setMaxStreams(g_streams.length).build();
		}
		c_Sound sound=new c_Sound();
		try(AssetFileDescriptor file=BBGameView.m_activity.getAssets().openFd(path)){
			sound.m_soundId=g_pool.load(file,1);
		}catch(IOException e){
			// A missing sound stops the game here; the engine's LoadSound returns null instead.
			bb_std_lang.error("Cannot load sound "+path);
		}
		return sound;
	}
	// flags 1 loops the sound.
	public static int g_PlaySound(c_Sound sound,int channel,int flags){
		g_pool.stop(g_streams[channel]);
		g_streams[channel]=g_pool.play(sound.m_soundId,1.0f,1.0f,0,(flags&1)!=0?-1:0,1.0f);
		return 0;
	}
}
