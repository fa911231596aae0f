/*
 * Hosts the game in one Activity: onCreate builds the game and then its view, and the back key and
 * any resume that follows a pause are passed on to the game.
 */
package com.RalleZo.ComixEscapeV;

import android.app.Activity;
import android.os.Bundle;

// The launcher: creates the game, shows the engine's view and hands it the back key and resume.
public class ComixEscapeActivity extends Activity{
	c_ComixEscape m_game=null;
	BBGameView m_view=null;
	boolean m_paused=false;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The game must exist first because the BBGameView constructor at once runs OnCreate on
		// c_App.m_app.
		m_game=new c_ComixEscape().m_ComixEscape_new();
		m_view=new BBGameView(this);
		setContentView(m_view);
	}
	@Override
	public void onBackPressed(){
		m_game.p_OnBack();
	}
	@Override
	protected void onPause(){
		super.onPause();
		m_paused=true;
	}
	@Override
	protected void onResume(){
		super.onResume();
		// The first onResume after onCreate finds m_paused false, so the game's OnResume runs only
		// on a return from a pause.
		if(m_paused){
			m_paused=false;
			m_game.p_OnResume();
		}
	}
	@Override
	protected void onDestroy(){
		m_view.p_Stop();
		super.onDestroy();
	}
}
