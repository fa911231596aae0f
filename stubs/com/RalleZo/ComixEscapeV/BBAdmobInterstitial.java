// Stand-in for the ad service's interstitial: it shows nothing and counts each one shown.
package com.RalleZo.ComixEscapeV;

class BBAdmobInterstitial{
	int m_shown=0;
	/**
	 * Ignores adUnitId, whose ads the real interstitial loads.
	 */
	public static BBAdmobInterstitial GetAdmobInterstitial(String adUnitId){
		return new BBAdmobInterstitial();
	}
	public void ShowAdViewInterstitial(){
		m_shown+=1;
	}
}
