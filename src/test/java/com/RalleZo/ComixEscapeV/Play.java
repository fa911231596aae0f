/*
 * Launches the launcher Activity under Robolectric, whose main looper runs nothing until it is
 * idled: frames pass through idleFor, which runs the frames BBGameView posts, taps go in as touch
 * events on the view, and results are read from bb_graphics.g_frame and the Activity's shadow.
 * p_Launch must come first, since it sets m_activity and m_game for every other step.
 */
package com.RalleZo.ComixEscapeV;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command: mvn -q test -Dtest=Play -Dtaps="240,475 back 3 resume". Launches the launcher
 * Activity under Robolectric and plays the steps: "x,y" taps that design point, "back" presses the
 * back key, "resume" pauses and resumes the app, a number N lets N seconds pass. After each step
 * it prints what the screen shows and what the host received. The tests drive the game with it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play{
	ActivityController<? extends ComixEscapeActivity> m_controller;
	ComixEscapeActivity m_activity;
	c_ComixEscape m_game;

	// Starts the launcher Activity as the manifest names it.
	public Play p_Launch(){
		Intent launch=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.RalleZo.ComixEscapeV");
		// The package manager resolves the launcher that the manifest declares; asSubclass fails
		// if that is not a ComixEscapeActivity.
		String name=RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch,0).activityInfo.name;
		try{
			// setup() takes the Activity through create, start and resume, so the view exists and
			// its first frame is posted.
			m_controller=Robolectric.buildActivity(Class.forName(name).asSubclass(ComixEscapeActivity.class),launch).setup();
		}catch(ClassNotFoundException e){
			throw new RuntimeException(e);
		}
		m_activity=m_controller.get();
		m_game=m_activity.m_game;
		return this;
	}
	// Launches and runs the logo's 260 frames up to the title.
	public Play p_Start(){
		return p_Launch().p_Frames(265);
	}
	public Play p_Frames(int frames){
		// 1000/60 is 16 in integer arithmetic, so p_Start's 265 frames idle the looper for 4240
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frames*(1000/bb_app.g_updateRate)));
		return this;
	}
	// Taps the design point (x, y), scaled to the screen, and runs frames past it.
	public Play p_Tap(float x,float y){
		// bb_input records device pixels, so the design point is multiplied by the game's own
		// scale.
		float deviceX=x*m_game.m_xScale;
		float deviceY=y*m_game.m_yScale;
		m_activity.m_view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,deviceX,deviceY,0));
		m_activity.m_view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,deviceX,deviceY,0));
		// The two frames let one update consume the hit and a render record the result.
		return p_Frames(2);
	}
	public Play p_Taps(float... points){
		for(int n=0;n<points.length;n=n+2){
			p_Tap(points[n],points[n+1]);
		}
		return this;
	}
	public Play p_Back(){
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
		return p_Frames(2);
	}
	public Play p_Resume(){
		// pause sets m_paused, so the resume reaches the game's OnResume.
		m_controller.pause().resume();
		return p_Frames(2);
	}
	// Lets real seconds pass with the frames running.
	public Play p_Wait(int seconds){
		// The game clock reads System.nanoTime, not the looper's idle time, so game seconds pass
		// only through real sleeping.
		int end=bb_app.g_Millisecs()+seconds*1000;
		while(bb_app.g_Millisecs()<end){
			p_Frames(1);
			try{
				Thread.sleep(1000/bb_app.g_updateRate);
			}catch(InterruptedException e){
				throw new RuntimeException(e);
			}
		}
		return this;
	}
	// The last frame's record.
	public String p_Screen(){
		// g_Cls starts a new list at each frame and idleFor stops between frames, so after a step
		// this holds one complete frame.
		return String.join("\n",bb_graphics.g_frame);
	}
	// What the host received: URLs opened, ads shown, and whether the app finished.
	public String p_Host(){
		StringBuilder host=new StringBuilder();
		// Every started intent is drained, so a later p_Opened finds none of these.
		for(Intent intent=shadowOf(m_activity).getNextStartedActivity();intent!=null;intent=shadowOf(m_activity).getNextStartedActivity()){
			host.append("opened ").append(intent.getDataString()).append("\n");
		}
		host.append("banners shown ").append(m_game.m_banner.m_shown).append(", interstitials shown ").append(m_game.m_fullScreen.m_shown);
		return host.append(m_activity.isFinishing()?"\napp finished":"").toString();
	}

	@Test
	public void play(){
		p_Start();
		System.out.println("start\n"+p_Screen()+"\n"+p_Host()+"\n");
		// An unset property gives one empty step, which is skipped; any other word without a comma
		// must parse as seconds.
		for(String step:System.getProperty("taps","").trim().split("\\s+")){
			if(step.isEmpty()){
				continue;
			}
			if(step.equals("back")){
				p_Back();
			}else if(step.equals("resume")){
				p_Resume();
			}else if(step.contains(",")){
				String[] point=step.split(",");
				p_Tap(Float.parseFloat(point[0]),Float.parseFloat(point[1]));
			}else{
				p_Wait(Integer.parseInt(step));
			}
			System.out.println(step+"\n"+p_Screen()+"\n"+p_Host()+"\n");
		}
	}
}
