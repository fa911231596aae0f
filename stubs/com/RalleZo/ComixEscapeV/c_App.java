// Stand-in for the engine's c_App: the base of the game, which the engine's frame loop
// (BBGameView) drives.
package com.RalleZo.ComixEscapeV;

class c_App{
	// The app that m_App_new registered; the frame loop runs it.
	static c_App m_app=null;
	public final c_App m_App_new(){
		m_app=this;
		return this;
	}
	public int p_OnCreate(){
		return 0;
	}
	public int p_OnUpdate(){
		return 0;
	}
	public int p_OnRender(){
		return 0;
	}
	/**
	 * Does nothing here; the engine's default OnBack ends the app.
	 */
	public int p_OnBack(){
		return 0;
	}
	public int p_OnResume(){
		return 0;
	}
}
