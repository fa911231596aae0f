// Stand-in for the ad service's banner: it shows nothing and counts each banner shown.
package com.RalleZo.ComixEscapeV;

class BBAdmob{
	int m_shown=0;
	public static BBAdmob GetAdmob(){
		return new BBAdmob();
	}
	/**
	 * Ignores style and layout, which place and size the real banner.
	 */
	public void ShowAdView(int style,int layout){
		m_shown+=1;
	}
}
