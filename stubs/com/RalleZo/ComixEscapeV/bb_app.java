// Stand-in for the engine's bb_app module: update rate, clock, screen size and the host's
// Activity (URLs, ending the app).
package com.RalleZo.ComixEscapeV;

import android.content.Intent;
import android.net.Uri;

class bb_app{
	static int g_updateRate=60;
	static final long g_start=System.nanoTime();
	public static int g_SetUpdateRate(int hertz){
		g_updateRate=hertz;
		return 0;
	}
	// Real milliseconds since start, so that busy waits on it end.
	public static int g_Millisecs(){
		return (int)((System.nanoTime()-g_start)/1000000L);
	}
	public static int g_DeviceWidth(){
		return BBGameView.m_activity.getResources().getDisplayMetrics().widthPixels;
	}
	public static int g_DeviceHeight(){
		return BBGameView.m_activity.getResources().getDisplayMetrics().heightPixels;
	}
	public static int g_EndApp(){
		BBGameView.m_activity.finish();
		return 0;
	}
	public static int g_OpenUrl(String url){
		BBGameView.m_activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		return 0;
	}
}
