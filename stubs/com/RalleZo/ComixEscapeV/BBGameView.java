// Stand-in for the engine's game view: it runs the registered c_App's frame loop on the main
// looper (OnCreate once, then OnUpdate and OnRender at the update rate) and feeds its touches to
// bb_input.
package com.RalleZo.ComixEscapeV;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class BBGameView extends View implements Runnable{
	// The Activity that shows the game: assets, URLs and ending the app go through it.
	static Activity m_activity=null;
	final Handler m_handler=new Handler(Looper.getMainLooper());
	public BBGameView(Activity activity){
		super(activity);
		m_activity=activity;
		c_App.m_app.p_OnCreate();
		m_handler.post(this);
	}
	@Override
	public void run(){
		c_App.m_app.p_OnUpdate();
		java.util.Arrays.fill(bb_input.g_hits,0);
		c_App.m_app.p_OnRender();
		m_handler.postDelayed(this,1000/bb_app.g_updateRate);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int action=event.getActionMasked();
		for(int i=0;i<event.getPointerCount();i=i+1){
			int id=event.getPointerId(i);
			if(id<bb_input.g_hits.length){
				bb_input.g_x[id]=event.getX(i);
				bb_input.g_y[id]=event.getY(i);
				// Only presses count; releases just move the position, and no finger-down state is
				// kept, unlike the engine's TouchDown.
				boolean pressed=action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_POINTER_DOWN && i==event.getActionIndex();
				if(pressed){
					bb_input.g_hits[id]+=1;
				}
			}
		}
		return true;
	}
	// Stops the loop when the Activity is destroyed.
	public void p_Stop(){
		m_handler.removeCallbacks(this);
	}
}
