/*
 * Runs a point-and-click escape puzzle as a single state machine keyed on m_gameState. p_OnCreate
 * loads every image and sound, resets puzzle progress and starts in state 1 (logo); p_OnUpdate
 * reacts to each new touch according to the current state, and p_OnRender draws that state's
 * screen. States 0, 2, 3, 4, 5 and 6 are the hint, menu, title, intro comic, final and escaped
 * screens, while states 7 and above are room views that show a three-slot inventory (m_stash) and
 * a running clock. Touch regions and drawing use a 480x640 design space scaled to the device by
 * m_xScale and m_yScale. Progress lives in boolean and counter fields cleared by p_StashReset, and
 * p_LoadScene swaps the background whenever the state or progress changes.
 */
package com.RalleZo.ComixEscapeV;

class c_ComixEscape extends c_App{
	/**
	 * Banner ad handle; p_OnRender shows it once, when the logo countdown ends, unless m_adsFree
	 * is set.
	 */
	BBAdmob m_banner = null;
	String m_admobInterstitialID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Interstitial ad handle created in p_OnCreate; it is shown on idle timeout, on resume in room
	 * states, from the hint screen and on replay.
	 */
	BBAdmobInterstitial m_fullScreen = null;
	public final c_ComixEscape m_ComixEscape_new(){
		super.m_App_new();
		return this;
	}
	c_Image m_hsLogo=null;
	c_Image m_timeColon=null;
	c_Image m_titleScr=null;
	c_Image m_menuScr=null;
	c_Image m_hintVideo=null;
	c_Image m_menuCog=null;
	/**
	 * Tiles are indexed by item ID, so a stash value of 0 draws the blank slot image; IDs 1 to 16
	 * are also the criteria values passed to p_ClickRegion.
	 */
	c_Image[] m_itemTile= new c_Image[17];
	c_Image m_font=null;
	c_Sound m_clickSound=null;
	c_Sound m_rewardSound=null;
	c_Sound m_backSound=null;
	c_Sound m_menuSound=null;
	public final void p_LoadMedia(){
		// The logo, colon and soap knob get flag 1 instead of the default flags; these are the
		// images drawn at a centre position or rotated.
		m_hsLogo=bb_graphics.g_LoadImage("HSRG_logo.png",1,1);
		m_timeColon=bb_graphics.g_LoadImage("timecolon.png",1,1);
		m_titleScr=bb_graphics.g_LoadImage("titlescreen.png",1,c_Image.m_DefaultFlags);
		m_menuScr=bb_graphics.g_LoadImage("gamemenu.png",1,c_Image.m_DefaultFlags);
		m_hintVideo=bb_graphics.g_LoadImage("hintvideo.png",1,c_Image.m_DefaultFlags);
		m_menuCog=bb_graphics.g_LoadImage("menucog.png",1,c_Image.m_DefaultFlags);
		m_itemTile[0]=bb_graphics.g_LoadImage("blankslot.png",1,c_Image.m_DefaultFlags);
		m_itemTile[1]=bb_graphics.g_LoadImage("penlight.png",1,c_Image.m_DefaultFlags);
		m_itemTile[2]=bb_graphics.g_LoadImage("string.png",1,c_Image.m_DefaultFlags);
		m_itemTile[3]=bb_graphics.g_LoadImage("knife1.png",1,c_Image.m_DefaultFlags);
		m_itemTile[4]=bb_graphics.g_LoadImage("tissue1.png",1,c_Image.m_DefaultFlags);
		m_itemTile[5]=bb_graphics.g_LoadImage("tissue2.png",1,c_Image.m_DefaultFlags);
		m_itemTile[6]=bb_graphics.g_LoadImage("hook.png",1,c_Image.m_DefaultFlags);
		m_itemTile[7]=bb_graphics.g_LoadImage("ductape.png",1,c_Image.m_DefaultFlags);
		m_itemTile[8]=bb_graphics.g_LoadImage("plasticfilm.png",1,c_Image.m_DefaultFlags);
		m_itemTile[9]=bb_graphics.g_LoadImage("pliers.png",1,c_Image.m_DefaultFlags);
		m_itemTile[10]=bb_graphics.g_LoadImage("knife2.png",1,c_Image.m_DefaultFlags);
		m_itemTile[11]=bb_graphics.g_LoadImage("stringhook1.png",1,c_Image.m_DefaultFlags);
		m_itemTile[12]=bb_graphics.g_LoadImage("stringhook2.png",1,c_Image.m_DefaultFlags);
		m_itemTile[13]=bb_graphics.g_LoadImage("stringhook3.png",1,c_Image.m_DefaultFlags);
		m_itemTile[14]=bb_graphics.g_LoadImage("soapknob.png",1,1);
		m_itemTile[15]=bb_graphics.g_LoadImage("tapestrip.png",1,c_Image.m_DefaultFlags);
		m_itemTile[16]=bb_graphics.g_LoadImage("stringhook4.png",1,c_Image.m_DefaultFlags);
		// Loaded as 10 frames; frame k is drawn for digit k by p_FontDraw and by the dispenser
		// dials.
		m_font=bb_graphics.g_LoadImage("numbers.png",10,c_Image.m_DefaultFlags);
		m_clickSound=bb_audio.g_LoadSound("click.mp3");
		m_rewardSound=bb_audio.g_LoadSound("reward.mp3");
		m_backSound=bb_audio.g_LoadSound("back.mp3");
		m_menuSound=bb_audio.g_LoadSound("menu.mp3");
	}
	// busy-waits for the given number of milliseconds
	public final void p_DelayMsecs(int time){
		int now=bb_app.g_Millisecs();
		// With a negative time, end is already past and the loop does not run.
		int end=now+time;
		for(;now<end;now=bb_app.g_Millisecs()){
		}
	}
	/**
	 * Index of the highlighted stash slot, 0 to 2; 3 means none, and p_StashAdd sets 5, which also
	 * selects nothing because item use requires a value below 3.
	 */
	int m_selected=0;
	int m_hasItems=0;
	int m_introCounter=0;
	int m_totalClicks=0;
	int m_totalMinutes=0;
	int m_totalSeconds=0;
	int m_totalScore=0;
	/**
	 * m_peeCtr1 steps from 2 to 6 through the toilet puzzle and doubles as the toiletview image
	 * number; m_peeCtr2 (1 or 2) and m_doorCtr (1 or 2) likewise pick the urinalview and doorview
	 * images.
	 */
	int m_peeCtr1=0;
	int m_peeCtr2=0;
	int m_doorCtr=0;
	/**
	 * Restores new-game state; it is called on create and when a new game starts from the menu or
	 * final screen. The score starts at 3000 and is reduced on escape. Dial digits, knob rotation
	 * and the vent code are not reset here; they are cleared when their views are entered.
	 */
	public final void p_StashReset(){
		m_selected=3;
		m_hasItems=0;
		m_introCounter=1;
		m_totalClicks=0;
		m_totalMinutes=0;
		m_totalSeconds=0;
		m_totalScore=3000;
		m_peeCtr1=2;
		m_peeCtr2=1;
		m_doorCtr=1;
		m_showMessage=false;
		m_lidUp=false;
		m_gotPliers=false;
		m_gotTissue=false;
		m_gotFilm=false;
		m_filmClue=false;
		m_tpClue=false;
		m_tpSolve=false;
		m_gotLight=false;
		m_gotString=false;
		m_gotHook=false;
		m_gotSoap=false;
		m_peeSolve=false;
		m_gotTape=false;
		m_gotKnife=false;
		int n=0;
		for(n=0;n<=2;n=n+1){
			m_stash[n]=0;
		}
	}
	/**
	 * While m_showMessage is true, this image is drawn on top and the next touch only dismisses
	 * it.
	 */
	c_Image m_message=null;
	boolean m_showMessage=false;
	/**
	 * Three inventory slots holding item IDs, with 0 meaning empty.
	 */
	int[] m_stash=new int[3];
	@Override
	public final int p_OnCreate(){
		bb_app.g_SetUpdateRate(60);
		bb_random.g_Seed=bb_app.g_Millisecs();
		m_banner=BBAdmob.GetAdmob();
		m_fullScreen=BBAdmobInterstitial.GetAdmobInterstitial(m_admobInterstitialID);
		p_LoadMedia();
		p_StashReset();
		m_logoTimer=260;
		m_xScale=bb_math.g_Abs2(bb_app.g_DeviceWidth()/480.0f);
		m_yScale=bb_math.g_Abs2(bb_app.g_DeviceHeight()/640.0f);
		m_gameState=1;
		return 1;
	}
	@Override
	public final int p_OnBack(){
		// From the menu (state 2), Back returns to m_lastState, delays the next ad by 20 s and
		// restarts the one-second clock tick. From the hint screen (0) it opens the menu, and in
		// any other state it ends the app.
		if(m_gameState!=2){
			if(m_gameState==0){
				m_gameState=2;
			}else{
				bb_app.g_EndApp();
			}
		}else{
			if(!m_adsFree){
				m_showAdIdle=bb_app.g_Millisecs()+20000;
			}
			m_gameState=m_lastState;
			m_gameTimer=bb_app.g_Millisecs()+1000;
		}
		return 1;
	}
	@Override
	public final int p_OnResume(){
		if(!m_adsFree){
			if(m_gameState>6){
				m_fullScreen.ShowAdViewInterstitial();
			}
			m_showAdIdle=bb_app.g_Millisecs()+20000;
		}
		return 1;
	}
	int m_channel=0;
	// plays the sound on the next of the rotating audio channels 0..10
	public final void p_PlaySound(c_Sound sound){
		bb_audio.g_PlaySound(sound,m_channel,0);
		// Rotating through channels 0 to 10 lets up to eleven sounds overlap instead of cutting
		// each other off.
		m_channel+=1;
		if(m_channel>10){
			m_channel=0;
		}
	}
	/**
	 * Clears the first slot holding itemID and decrements m_hasItems, floored at 0. It deselects
	 * (m_selected=3) even when the item is not found.
	 */
	public final void p_StashRemove(int itemID){
		int n=0;
		for(n=0;n<=2;n=n+1){
			if(m_stash[n]==itemID){
				m_hasItems-=1;
				m_stash[n]=0;
				if(m_hasItems<0){
					m_hasItems=0;
				}
				break;
			}
		}
		m_selected=3;
	}
	/**
	 * Refuses an ID that is already stashed, otherwise fills the first empty slot and counts it.
	 * Callers check p_StashSpace before picking up new items, and item swaps remove the old item
	 * first.
	 */
	public final void p_StashAdd(int itemID){
		int canAdd=1;
		int n=0;
		for(n=0;n<=2;n=n+1){
			if(m_stash[n]==itemID){
				canAdd=0;
			}
		}
		if(canAdd==1){
			for(n=0;n<=2;n=n+1){
				if(m_stash[n]==0){
					m_stash[n]=itemID;
					break;
				}
			}
			m_selected=5;
			m_hasItems+=1;
			p_PlaySound(m_rewardSound);
		}
	}
	// criteria 0 accepts any tap in the region; otherwise the selected stash item must equal criteria
	public final boolean p_ClickRegion(float x1,float y1,float x2,float y2,boolean autoSound,int criteria){
		float touchX=bb_input.g_TouchX(0);
		float touchY=bb_input.g_TouchY(0);
		// Touch coordinates are device pixels, so the design-space box is scaled before the strict
		// comparisons; a touch exactly on an edge does not count.
		x1=x1*m_xScale;
		x2=x2*m_xScale;
		y1=y1*m_yScale;
		y2=y2*m_yScale;
		if(touchX>x1 && touchY>y1 && touchX<x2 && touchY<y2){
			// Only the position of touch 0 is read, so every p_ClickRegion call in one update
			// tests the same touch, and several regions can match at once.
			if(criteria==0){
				if(autoSound==true){
					p_PlaySound(m_clickSound);
				}
				return true;
			}else{
				// A successful item use deselects the slot, so the item must be selected again
				// before its next use; removing the item is left to the caller.
				if(m_selected<3 && criteria==m_stash[m_selected]){
					m_selected=3;
					if(autoSound==true){
						p_PlaySound(m_rewardSound);
					}
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 1 logo, 3 title, 2 menu, 0 hint screen, 4 intro comic, 6 escaped, 5 final score, and 7 to 18
	 * room views.
	 */
	int m_gameState=0;
	boolean m_adsFree=false;
	/**
	 * Millisecond time after which an interstitial may show in a room state; each touch pushes it
	 * 20 s ahead.
	 */
	int m_showAdIdle=0;
	/**
	 * State to return to when the menu is closed.
	 */
	int m_lastState=0;
	/**
	 * Millisecond time of the next clock tick in p_RenderTime.
	 */
	int m_gameTimer=0;
	int m_logoTimer=0;
	float m_xScale=.0f;
	float m_yScale=.0f;
	public final void p_ScaleToDevice(){
		bb_graphics.g_Scale(m_xScale,m_yScale);
	}
	public final String p_GetStrChar(String str,int n){
		if(n<0){
			bb_std_lang.error("Illegal call. Index must be greater than zero.");
		}
		// Returns the n-th character counted from 1 as a string; for example, n=1 slices 0..1.
		return bb_std_lang.slice(str,n-1,n);
	}
	// draws the digits of iText with the frames of the numbers font
	public final void p_FontDraw(String iText,int ix,int iy,float iAngle,float ixScale,float iyScale,int hSpace){
		// Each character is matched against "0123456789", and the match index minus 1 is the font
		// frame. Non-digits are skipped without moving ix; each digit advances ix by frame width
		// times ixScale plus hSpace.
		int n=1;
		for(n=1;n<=iText.length();n=n+1){
			String str=p_GetStrChar(iText,n);
			int n2=1;
			for(n2=1;n2<="0123456789".length();n2=n2+1){
				if(str.compareTo(p_GetStrChar("0123456789",n2))==0){
					bb_graphics.g_DrawImage2(m_font,ix,iy,iAngle,ixScale,iyScale,n2-1);
					ix=(int)(ix+(m_font.p_Width()*ixScale+hSpace));
					break;
				}
			}
		}
	}
	public final void p_RenderTime(boolean showTotals){
		// The totals layout ends the minutes at x 232 just before the colon, starts the seconds at
		// 244, and centres clicks and score on 238. For example, minutes "07" with frame width w
		// start at 232-2w.
		if(showTotals==true){
			String minutes="";
			if(m_totalMinutes<10){
				minutes="0"+String.valueOf(m_totalMinutes);
			}else{
				minutes=String.valueOf(m_totalMinutes);
			}
			p_FontDraw(minutes,232-minutes.length()*m_font.p_Width(),200,0.0f,1.0f,1.0f,0);
			bb_graphics.g_DrawImage(m_timeColon,238.0f,220.0f,0);
			String seconds="";
			if(m_totalSeconds<10){
				seconds="0"+String.valueOf(m_totalSeconds);
			}else{
				seconds=String.valueOf(m_totalSeconds);
			}
			p_FontDraw(seconds,244,200,0.0f,1.0f,1.0f,0);
			String clicks=String.valueOf(m_totalClicks);
			p_FontDraw(clicks,238-clicks.length()*m_font.p_Width()/2,274,0.0f,1.0f,1.0f,0);
			String score="";
			// The score is padded to at least three digits, so 45 draws as "045".
			if(m_totalScore<10){
				score="00"+String.valueOf(m_totalScore);
			}else{
				if(m_totalScore<100){
					score="0"+String.valueOf(m_totalScore);
				}else{
					score=String.valueOf(m_totalScore);
				}
			}
			p_FontDraw(score,238-score.length()*m_font.p_Width()/2,349,0.0f,1.0f,1.0f,0);
		}else{
			// Called every frame in room states, this adds at most one second per frame when the
			// deadline passes. For example, 59 s becomes 0 s with one more minute, and minutes
			// stop at 99.
			if(bb_app.g_Millisecs()>=m_gameTimer){
				m_gameTimer=bb_app.g_Millisecs()+1000;
				m_totalSeconds+=1;
				if(m_totalSeconds>59){
					m_totalSeconds=0;
					m_totalMinutes+=1;
					if(m_totalMinutes>99){
						m_totalMinutes=99;
					}
				}
			}
		}
	}
	c_Image m_scene=null;
	int m_lastSelected=0;
	int m_videoClicks=0;
	/**
	 * Returns 1 while fewer than three items are held; pickups require this before calling
	 * p_StashAdd.
	 */
	public final int p_StashSpace(){
		if(m_hasItems<3){
			return 1;
		}else{
			return 0;
		}
	}
	/**
	 * The three dispenser dial digits, each cycling 0 to 9.
	 */
	int[] m_tpDigit=new int[3];
	boolean m_tpClue=false;
	boolean m_tpSolve=false;
	boolean m_lidUp=false;
	boolean m_filmClue=false;
	/**
	 * Knob angle in degrees, stepping by -45 from 0 to -315 and wrapping back to 0.
	 */
	float m_knobRotation=.0f;
	boolean m_peeSolve=false;
	/**
	 * Draws a dark bar over design y 530 to 640, then slots at x 15, 130 and 245 (a stride of 115)
	 * and the menu cog at 360. The same 115 stride is used in p_OnUpdate to map a touch to a slot;
	 * the selected slot is drawn white and the others grey.
	 */
	public final void p_StashDraw(){
		bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
		bb_graphics.g_SetAlpha(0.9f);
		bb_graphics.g_DrawRect(0.0f,530.0f,480.0f,640.0f);
		bb_graphics.g_SetAlpha(1.0f);
		int xpos=15;
		int n=0;
		for(n=0;n<=2;n=n+1){
			if(n==m_selected){
				bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
			}else{
				bb_graphics.g_SetColor(125.0f,125.0f,125.0f);
			}
			bb_graphics.g_DrawImage(m_itemTile[m_stash[n]],xpos,535.0f,0);
			xpos+=115;
		}
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		bb_graphics.g_DrawImage(m_menuCog,xpos,535.0f,0);
	}
	/**
	 * Letters L, M and R appended by taps in the vent view; cleared only when the vent view is
	 * entered.
	 */
	String m_peeCode="";
	boolean m_gotPliers=false;
	boolean m_gotTissue=false;
	boolean m_gotFilm=false;
	boolean m_gotLight=false;
	boolean m_gotString=false;
	boolean m_gotHook=false;
	boolean m_gotSoap=false;
	boolean m_gotTape=false;
	boolean m_gotKnife=false;
	public final void p_LoadScene(String filename){
		// Replaces the background drawn full-screen in every state above 3.
		m_scene=bb_graphics.g_LoadImage(filename,1,c_Image.m_DefaultFlags);
	}
	@Override
	final public int p_OnUpdate(){
		// The idle interstitial fires only in room states, and only after 20 s without a counted
		// touch.
		if(!m_adsFree){
			if(m_gameState>6){
				if(bb_app.g_Millisecs()>m_showAdIdle){
					m_fullScreen.ShowAdViewInterstitial();
					m_showAdIdle=bb_app.g_Millisecs()+20000;
				}
			}
		}
		// TouchHit is nonzero only for a new touch, so holding a finger down does not repeat
		// actions.
		if(bb_input.g_TouchHit(0)!=0){
			if(m_showMessage==true){
				m_showMessage=false;
				if(!m_adsFree){
					m_showAdIdle=bb_app.g_Millisecs()+20000;
				}
			}else{
				// In room states every touch counts as a click, which lowers the final score.
				if(m_gameState>6){
					m_totalClicks+=1;
					// For example, with xScale 1, x 250 gives slot 2 and x 400 gives slot 3, which
					// is the cog.
					int slotClicked=(int)(bb_input.g_TouchX(0)/(m_xScale*115.0f));
					if(!m_adsFree){
						m_showAdIdle=bb_app.g_Millisecs()+20000;
					}
					// Taps on the inventory bar below design y 530 are handled here; the same
					// touch then still passes through the state dispatch below.
					if((bb_input.g_TouchY(0)/m_yScale)>530.0f){
						if(slotClicked==3){
							// Opening the menu through the cog is not counted as a click.
							m_totalClicks-=1;
							m_lastState=m_gameState;
							m_gameState=2;
							p_PlaySound(m_menuSound);
						}else{
							m_lastSelected=m_selected;
							m_selected=slotClicked;
							// Tapping the already selected slot uses that item alone: knife 3
							// becomes 10, tape 7 becomes 15 and item 13 becomes 16; any other item
							// is just deselected.
							if(m_selected==m_lastSelected && m_selected<3){
								int item=m_stash[m_selected];
								if(item==3){
									m_gotKnife=true;
									p_StashRemove(3);
									p_StashAdd(10);
									p_PlaySound(m_rewardSound);
								}else{
									if(item==7){
										p_StashRemove(7);
										p_StashAdd(15);
										p_PlaySound(m_rewardSound);
									}else{
										if(item==13){
											p_StashRemove(13);
											p_StashAdd(16);
											p_PlaySound(m_rewardSound);
										}else{
											m_selected=3;
											p_PlaySound(m_clickSound);
										}
									}
								}
							}else{
								boolean combined=false;
								// Combining needs the earlier selection first and the new slot
								// second: 6 then 2 gives 11, 1 then 11 gives 12, and 15 then 12
								// gives 13. The reverse order does not combine.
								if(m_selected<3 && m_lastSelected<3){
									if(m_stash[m_lastSelected]==6 && m_stash[slotClicked]==2){
										p_StashRemove(6);
										p_StashRemove(2);
										p_StashAdd(11);
										combined=true;
										p_PlaySound(m_rewardSound);
									}else{
										if(m_stash[m_lastSelected]==1 && m_stash[m_selected]==11){
											p_StashRemove(1);
											p_StashRemove(11);
											p_StashAdd(12);
											combined=true;
											p_PlaySound(m_rewardSound);
											p_PlaySound(m_rewardSound);
										}else{
											if(m_stash[m_lastSelected]==15 && m_stash[m_selected]==12){
												p_StashRemove(15);
												p_StashRemove(12);
												p_StashAdd(13);
												combined=true;
												p_PlaySound(m_rewardSound);
											}
										}
									}
								}
								if(combined==false){
									p_PlaySound(m_clickSound);
								}
							}
						}
					}
				}
				// Only one state's block below runs per touch, chosen by m_gameState after the
				// inventory handling above may have changed it.
				if(m_gameState==0){
					// The first tap on the video button shows an interstitial after a 1 s busy
					// wait, and later taps open the video URL in the browser.
					if(p_ClickRegion(178.0f,258.0f,298.0f,364.0f,true,0)==true){
						m_videoClicks+=1;
						if(m_videoClicks==1){
							p_DelayMsecs(1000);
							if(!m_adsFree){
								m_fullScreen.ShowAdViewInterstitial();
							}
						}else{
							p_DelayMsecs(1000);
							bb_app.g_OpenUrl("https://www.youtube.com/watch?v=0000000000&feature=youtu.be");
						}
					}
					if(p_ClickRegion(122.0f,480.0f,350.0f,548.0f,true,0)==true){
						m_gameState=2;
					}
				}else{
					if(m_gameState==2){
						// Menu buttons, from top to bottom: hint screen, new game, external page,
						// and back, which plays the back sound instead of the click.
						if(p_ClickRegion(120.0f,288.0f,360.0f,360.0f,true,0)==true){
							m_videoClicks=0;
							m_gameState=0;
						}
						if(p_ClickRegion(120.0f,386.0f,360.0f,468.0f,true,0)==true){
							p_StashReset();
							m_gameState=3;
						}
						if(p_ClickRegion(120.0f,486.0f,360.0f,570.0f,true,0)==true){
							p_DelayMsecs(1000);
							bb_app.g_OpenUrl("http://www.studio.example/index_mobile.htm");
						}
						if(p_ClickRegion(60.0f,580.0f,360.0f,640.0f,false,0)==true){
							p_PlaySound(m_backSound);
							if(!m_adsFree){
								m_showAdIdle=bb_app.g_Millisecs()+20000;
							}
							m_gameState=m_lastState;
							m_gameTimer=bb_app.g_Millisecs()+1000;
						}
					}else{
						if(m_gameState==3){
							if(p_ClickRegion(118.0f,440.0f,350.0f,510.0f,true,0)==true){
								m_gameState=4;
								p_LoadScene("introcomic1.png");
							}
						}else{
							if(m_gameState==4){
								// The button advances comic pages 1 to 6, with the back sound on
								// page 6. On page 6 the bottom strip enters the first room, and on
								// page 1 the bottom-right corner skips to page 6.
								if(m_introCounter<6 && p_ClickRegion(118.0f,440.0f,350.0f,510.0f,false,0)==true){
									m_introCounter+=1;
									p_LoadScene("introcomic"+String.valueOf(m_introCounter)+".png");
									if(m_introCounter==6){
										p_PlaySound(m_backSound);
									}else{
										p_PlaySound(m_clickSound);
									}
								}else{
									if(m_introCounter==6){
										if(p_ClickRegion(0.0f,568.0f,480.0f,640.0f,true,0)==true){
											m_gameState=7;
											p_LoadScene("doorview1.png");
											if(!m_adsFree){
												m_showAdIdle=bb_app.g_Millisecs()+20000;
											}
										}
									}else{
										if(m_introCounter==1){
											if(p_ClickRegion(360.0f,569.0f,480.0f,640.0f,false,0)==true){
												m_introCounter=6;
												p_LoadScene("introcomic6.png");
												p_PlaySound(m_backSound);
											}
										}
									}
								}
							}else{
								if(m_gameState==5){
									// On the final screen, one button opens the store page and the
									// other shows an interstitial and restarts at the title with
									// progress reset.
									if(p_ClickRegion(0.0f,400.0f,480.0f,480.0f,true,0)==true){
										p_DelayMsecs(1000);
										bb_app.g_OpenUrl("https://play.google.com/store/apps/details?id=com.example.escapegame&hl=en");
									}
									if(p_ClickRegion(110.0f,524.0f,342.0f,592.0f,true,0)==true){
										p_DelayMsecs(1000);
										if(!m_adsFree){
											m_fullScreen.ShowAdViewInterstitial();
										}
										p_StashReset();
										m_gameState=3;
									}
								}else{
									if(m_gameState==6){
										if(p_ClickRegion(122.0f,436.0f,366.0f,508.0f,true,0)==true){
											// Each second and each click costs one point. For
											// example, 3000 − 4×60 − 30 s − 50 clicks gives 2680,
											// with a floor of 0.
											m_totalScore-=m_totalMinutes*60;
											m_totalScore-=m_totalSeconds;
											m_totalScore-=m_totalClicks;
											if(m_totalScore<0){
												m_totalScore=0;
											}
											p_LoadScene("finalscreen.png");
											m_gameState=5;
										}
									}else{
										if(m_gameState==7){
											// Each door-view hotspot opens a sub-view, and
											// progress flags choose which image variant is loaded.
											if(p_ClickRegion(0.0f,288.0f,94.0f,422.0f,true,0)==true){
												m_gameState=8;
												if(m_gotTissue==false){
													if(m_tpSolve==true && m_gotLight==false){
														p_LoadScene("tpdispenser3.png");
													}else{
														p_LoadScene("tpdispenser1.png");
													}
												}else{
													if(m_tpSolve==true && m_gotLight==false){
														p_LoadScene("tpdispenser4.png");
													}else{
														p_LoadScene("tpdispenser2.png");
													}
												}
												// The dials are cleared on entry only while the code
												// is unsolved.
												if(m_tpSolve==false){
													int n=0;
													for(n=0;n<=2;n=n+1){
														m_tpDigit[n]=0;
													}
												}
											}
											if(p_ClickRegion(440.0f,192.0f,480.0f,348.0f,true,0)==true){
												m_gameState=9;
												if(m_filmClue==false){
													p_LoadScene("posterview1.png");
												}else{
													p_LoadScene("posterview2.png");
												}
											}
											if(p_ClickRegion(104.0f,78.0f,180.0f,174.0f,true,0)==true){
												m_gameState=10;
												if(m_gotString==false){
													p_LoadScene("holeview1.png");
												}else{
													p_LoadScene("holeview2.png");
												}
											}
											if(p_ClickRegion(0.0f,178.0f,80.0f,238.0f,true,0)==true){
												m_gameState=11;
												p_LoadScene("toiletview1.png");
											}
											if(p_ClickRegion(418.0f,368.0f,480.0f,438.0f,true,0)==true){
												if(m_gotSoap==false){
													m_knobRotation=0.0f;
												}
												m_gameState=14;
												p_LoadScene("soapdispenser1.png");
											}
											if(p_ClickRegion(40.0f,436.0f,92.0f,492.0f,true,0)==true){
												m_gameState=16;
												if(m_gotFilm==false){
													p_LoadScene("floorview1.png");
												}else{
													p_LoadScene("floorview2.png");
												}
											}
											// Once the toilet puzzle reaches step 6 and the knife
											// has been obtained, using item 10 on the door
											// consumes it and moves m_doorCtr to 2.
											if(m_peeCtr1==6){
												if(m_gotKnife==true){
													if(p_ClickRegion(156.0f,316.0f,216.0f,412.0f,false,10)==true){
														m_doorCtr+=1;
														p_StashRemove(10);
														p_LoadScene("doorview2.png");
														p_PlaySound(m_rewardSound);
													}
												}
											}
											// The exit hotspot only works after the door has been
											// opened, and it leads to the escaped screen.
											if(m_doorCtr==2){
												if(p_ClickRegion(240.0f,98.0f,294.0f,260.0f,false,0)==true){
													m_gameState=6;
													p_LoadScene("escaped.png");
													p_PlaySound(m_rewardSound);
												}
											}
										}else{
											if(m_gameState==8){
												if(m_tpSolve==false){
													if(p_ClickRegion(120.0f,258.0f,414.0f,334.0f,false,0)==true){
														// Maps the touch to dial 0 to 2. For example, design
														// x 230 gives (230−120)/98 = 1.12, which is dial 1.
														int column=(int)((bb_input.g_TouchX(0)-m_xScale*120.0f)/(m_xScale*98.0f));
														m_tpDigit[column]+=1;
														if(m_tpDigit[column]>9){
															m_tpDigit[column]=0;
														}
														p_PlaySound(m_clickSound);
														// Solving needs the chart clue as well as the digits
														// 5, 8 and 2; matching digits without the clue does
														// nothing.
														if(m_tpClue==true && m_tpDigit[0]==5 && m_tpDigit[1]==8 && m_tpDigit[2]==2){
															m_tpSolve=true;
															if(m_gotTissue==false){
																p_LoadScene("tpdispenser3.png");
															}else{
																p_LoadScene("tpdispenser4.png");
															}
															p_PlaySound(m_rewardSound);
														}
													}
												}else{
													// Once the code is solved, the penlight (item 1) can
													// be taken once, provided there is stash space.
													if(m_gotLight==false){
														if(p_ClickRegion(36.0f,334.0f,118.0f,374.0f,false,0)==true){
															if(p_StashSpace()!=0){
																m_gotLight=true;
																p_StashAdd(1);
																if(m_gotTissue==false){
																	p_LoadScene("tpdispenser1.png");
																}else{
																	p_LoadScene("tpdispenser2.png");
																}
																p_PlaySound(m_rewardSound);
															}
														}
													}
												}
												if(m_gotTissue==false){
													if(p_ClickRegion(224.0f,390.0f,304.0f,426.0f,false,0)==true){
														if(p_StashSpace()!=0){
															m_gotTissue=true;
															p_StashAdd(4);
															if(m_tpSolve==true && m_gotLight==false){
																p_LoadScene("tpdispenser4.png");
															}else{
																p_LoadScene("tpdispenser2.png");
															}
															p_PlaySound(m_rewardSound);
														}
													}
												}
												if(p_ClickRegion(48.0f,72.0f,108.0f,136.0f,true,0)==true){
													m_gameState=12;
													if(m_gotPliers==false){
														p_LoadScene("shelfview1.png");
													}else{
														p_LoadScene("shelfview2.png");
													}
												}
												// The same bottom-left back region (12..104,
												// 436..516) is used by every sub-view.
												if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
													m_gameState=7;
													p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
													p_PlaySound(m_backSound);
												}
											}else{
												if(m_gameState==9){
													if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
														m_gameState=7;
														p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
														p_PlaySound(m_backSound);
													}
												}else{
													if(m_gameState==10){
														if(m_gotString==false){
															// Using the pliers (9) on the hole yields the string
															// (2) and the hook (6). The pliers are removed once
															// both have been taken, whichever comes first.
															if(p_ClickRegion(256.0f,114.0f,320.0f,170.0f,false,9)==true){
																if(p_StashSpace()!=0){
																	m_gotString=true;
																	p_StashAdd(2);
																	p_LoadScene("holeview2.png");
																	if(m_gotString==true && m_gotHook==true){
																		p_StashRemove(9);
																	}
																	p_PlaySound(m_rewardSound);
																}
															}
														}
														if(m_gotHook==false){
															if(p_ClickRegion(218.0f,446.0f,270.0f,506.0f,false,9)==true){
																if(p_StashSpace()!=0){
																	m_gotHook=true;
																	p_StashAdd(6);
																	if(m_gotString==true && m_gotHook==true){
																		p_StashRemove(9);
																	}
																	p_PlaySound(m_rewardSound);
																}
															}
														}
														if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
															m_gameState=7;
															p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
															p_PlaySound(m_backSound);
														}
													}else{
														if(m_gameState==11){
															// The lid must be raised first, and the image shown
															// follows m_peeCtr1. The else-if order means each
															// touch advances at most one step: item 5 twice
															// (2→3→4), then item 16 twice (4→5→6); the last step
															// swaps 16 for knife 3.
															if(m_lidUp==true){
																if(m_peeCtr1==5){
																	if(p_ClickRegion(196.0f,336.0f,324.0f,404.0f,false,16)==true){
																		m_peeCtr1+=1;
																		p_StashRemove(16);
																		p_StashAdd(3);
																		p_LoadScene("toiletview6.png");
																		p_PlaySound(m_rewardSound);
																	}
																}else{
																	if(m_peeCtr1==4){
																		if(p_ClickRegion(170.0f,260.0f,360.0f,356.0f,false,16)==true){
																			m_peeCtr1+=1;
																			p_LoadScene("toiletview5.png");
																			p_PlaySound(m_rewardSound);
																		}
																	}else{
																		if(m_peeCtr1==2){
																			if(p_ClickRegion(198.0f,370.0f,324.0f,450.0f,false,5)==true){
																				m_peeCtr1+=1;
																				p_LoadScene("toiletview3.png");
																				p_PlaySound(m_rewardSound);
																			}
																		}else{
																			if(m_peeCtr1==3){
																				if(p_ClickRegion(118.0f,180.0f,320.0f,208.0f,false,5)==true){
																					m_peeCtr1+=1;
																					p_LoadScene("toiletview4.png");
																					// Item 5 is consumed only after both the toilet
																					// (ctr1 4) and urinal (ctr2 2) steps are done; the
																					// same check runs in the urinal view, so either
																					// order works.
																					if(m_peeCtr1==4){
																						if(m_peeCtr2==2){
																							p_StashRemove(5);
																						}
																					}
																					p_PlaySound(m_rewardSound);
																				}
																			}
																		}
																	}
																}
															}else{
																if(p_ClickRegion(196.0f,400.0f,420.0f,436.0f,true,0)==true){
																	m_lidUp=true;
																	p_LoadScene("toiletview"+String.valueOf(m_peeCtr1)+".png");
																}
															}
															if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																// Leaving the toilet view lowers the lid, so it must
																// be raised again on return.
																m_lidUp=false;
																m_gameState=7;
																p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
																p_PlaySound(m_backSound);
															}
														}else{
															if(m_gameState==12){
																if(m_gotPliers==false){
																	if(p_ClickRegion(204.0f,160.0f,288.0f,304.0f,false,0)==true){
																		if(p_StashSpace()!=0){
																			m_gotPliers=true;
																			p_StashAdd(9);
																			p_LoadScene("shelfview2.png");
																			p_PlaySound(m_rewardSound);
																		}
																	}
																}
																if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																	m_gameState=8;
																	if(m_gotTissue==false){
																		if(m_tpSolve==true && m_gotLight==false){
																			p_LoadScene("tpdispenser3.png");
																		}else{
																			p_LoadScene("tpdispenser1.png");
																		}
																	}else{
																		if(m_tpSolve==true && m_gotLight==false){
																			p_LoadScene("tpdispenser4.png");
																		}else{
																			p_LoadScene("tpdispenser2.png");
																		}
																	}
																	p_PlaySound(m_backSound);
																	if(m_tpSolve==false){
																		int n=0;
																		for(n=0;n<=2;n=n+1){
																			m_tpDigit[n]=0;
																		}
																	}
																}
															}else{
																if(m_gameState==13){
																	// The urinal view leads to the vent and the pipe,
																	// and it accepts item 5 once to move m_peeCtr2 to 2.
																	if(p_ClickRegion(374.0f,78.0f,444.0f,142.0f,true,0)==true){
																		m_peeCode="";
																		m_gameState=17;
																		if(m_peeSolve==true){
																			p_LoadScene("ventview2.png");
																		}else{
																			p_LoadScene("ventview1.png");
																		}
																	}
																	if(m_peeCtr2==1){
																		if(p_ClickRegion(180.0f,240.0f,344.0f,368.0f,false,5)==true){
																			m_peeCtr2+=1;
																			p_LoadScene("urinalview2.png");
																			if(m_peeCtr1==4){
																				if(m_peeCtr2==2){
																					p_StashRemove(5);
																				}
																			}
																			p_PlaySound(m_rewardSound);
																		}
																	}
																	if(p_ClickRegion(68.0f,68.0f,148.0f,132.0f,true,0)==true){
																		m_gameState=18;
																		if(m_peeSolve==true){
																			if(m_gotTape==true){
																				p_LoadScene("pipeview3.png");
																			}else{
																				p_LoadScene("pipeview2.png");
																			}
																		}else{
																			p_LoadScene("pipeview1.png");
																		}
																	}
																	if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																		if(m_gotSoap==false){
																			m_knobRotation=0.0f;
																		}
																		m_gameState=14;
																		p_LoadScene("soapdispenser1.png");
																		p_PlaySound(m_backSound);
																	}
																}else{
																	if(m_gameState==14){
																		if(m_gotSoap==false){
																			if(p_ClickRegion(240.0f,220.0f,294.0f,280.0f,true,0)==true){
																				// Eight positions: 0, −45, and so on down to −315,
																				// then back to 0.
																				m_knobRotation-=45.0f;
																				if(m_knobRotation<-315.0f){
																					m_knobRotation=0.0f;
																				}
																			}
																			if(p_ClickRegion(202.0f,432.0f,332.0f,482.0f,false,4)==true){
																				// The tissue (4) becomes item 5 only at −225, which
																				// is five taps from 0.
																				if(m_knobRotation==-225.0f){
																					m_gotSoap=true;
																					p_StashRemove(4);
																					p_StashAdd(5);
																					p_PlaySound(m_rewardSound);
																				}
																			}
																		}
																		if(p_ClickRegion(400.0f,306.0f,456.0f,470.0f,true,0)==true){
																			m_gameState=13;
																			p_LoadScene("urinalview"+String.valueOf(m_peeCtr2)+".png");
																		}
																		if(p_ClickRegion(0.0f,192.0f,90.0f,408.0f,true,0)==true){
																			m_gameState=15;
																			if(m_tpClue==true){
																				p_LoadScene("chartview2.png");
																			}else{
																				p_LoadScene("chartview1.png");
																			}
																		}
																		if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																			m_gameState=7;
																			p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
																			p_PlaySound(m_backSound);
																		}
																	}else{
																		if(m_gameState==15){
																			// Using the film (8) on the chart reveals both clues
																			// and consumes the film.
																			if(p_ClickRegion(98.0f,140.0f,368.0f,430.0f,false,8)==true){
																				m_tpClue=true;
																				m_filmClue=true;
																				p_StashRemove(8);
																				p_LoadScene("chartview2.png");
																				p_PlaySound(m_rewardSound);
																			}
																			if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																				m_gameState=14;
																				p_LoadScene("soapdispenser1.png");
																				p_PlaySound(m_backSound);
																			}
																		}else{
																			if(m_gameState==16){
																				if(m_gotFilm==false){
																					if(p_ClickRegion(192.0f,286.0f,320.0f,358.0f,false,0)==true){
																						if(p_StashSpace()!=0){
																							m_gotFilm=true;
																							p_StashAdd(8);
																							p_LoadScene("floorview2.png");
																							p_PlaySound(m_rewardSound);
																						}
																					}
																				}
																				if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																					m_gameState=7;
																					p_LoadScene("doorview"+String.valueOf(m_doorCtr)+".png");
																					p_PlaySound(m_backSound);
																				}
																			}else{
																				if(m_gameState==17){
																					// Taps append letters, and the code is checked only
																					// while m_peeCtr1 is exactly 4 and m_peeCtr2 is 2.
																					// The whole string must equal "RMRLLM", so after a
																					// wrong tap the view has to be left and re-entered
																					// to clear m_peeCode.
																					if(m_peeSolve==false){
																						if(p_ClickRegion(10.0f,260.0f,102.0f,350.0f,true,0)==true){
																							m_peeCode+="L";
																						}
																						if(p_ClickRegion(210.0f,260.0f,280.0f,350.0f,true,0)==true){
																							m_peeCode+="M";
																						}
																						if(p_ClickRegion(406.0f,260.0f,480.0f,350.0f,true,0)==true){
																							m_peeCode+="R";
																						}
																						if(m_peeCtr1==4){
																							if(m_peeCtr2==2){
																								if(m_peeCode.compareTo("RMRLLM")==0){
																									m_peeSolve=true;
																									p_LoadScene("ventview2.png");
																									p_PlaySound(m_rewardSound);
																								}
																							}
																						}
																					}
																					if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																						m_gameState=13;
																						p_LoadScene("urinalview"+String.valueOf(m_peeCtr2)+".png");
																						p_PlaySound(m_backSound);
																					}
																				}else{
																					if(m_gameState==18){
																						// The tape (7) can be taken from the pipe once the
																						// vent is solved and there is stash space.
																						if(m_peeSolve==true){
																							if(m_gotTape==false){
																								if(p_ClickRegion(380.0f,120.0f,480.0f,230.0f,false,0)==true){
																									if(p_StashSpace()!=0){
																										m_gotTape=true;
																										p_StashAdd(7);
																										p_LoadScene("pipeview3.png");
																										p_PlaySound(m_rewardSound);
																									}
																								}
																							}
																						}
																						if(p_ClickRegion(12.0f,436.0f,104.0f,516.0f,false,0)==true){
																							m_gameState=13;
																							p_LoadScene("urinalview"+String.valueOf(m_peeCtr2)+".png");
																							p_PlaySound(m_backSound);
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return 1;
	}
	@Override
	final public int p_OnRender(){
		// All drawing between PushMatrix and PopMatrix is scaled, so coordinates below are in the
		// 480x640 design space.
		bb_graphics.g_Cls(.0f,.0f,.0f);
		bb_graphics.g_PushMatrix();
		p_ScaleToDevice();
		if(m_gameState==1){
			// The logo is hidden for the last 60 frames, and at 0 the title screen starts and the
			// banner shows. This state change happens during rendering.
			if(m_logoTimer>60){
				bb_graphics.g_DrawImage2(m_hsLogo,240.0f,280.0f,.0f,0.6f,0.6f,0);
			}
			m_logoTimer-=1;
			if(m_logoTimer<=0){
				m_gameState=3;
				if(!m_adsFree){
					m_banner.ShowAdView(1,2);
				}
			}
		}else{
			if(m_gameState==3){
				bb_graphics.g_DrawImage(m_titleScr,.0f,.0f,0);
			}
			if(m_gameState==2){
				bb_graphics.g_DrawImage(m_menuScr,.0f,.0f,0);
			}
			if(m_gameState==0){
				bb_graphics.g_DrawImage(m_hintVideo,.0f,.0f,0);
			}
			// States above 3 draw the scene as background; the final screen adds totals, and room
			// states add the inventory bar and advance the clock.
			if(m_gameState>3){
				bb_graphics.g_DrawImage(m_scene,.0f,.0f,0);
				if(m_gameState==5){
					p_RenderTime(true);
				}
				if(m_gameState>6){
					p_StashDraw();
					p_RenderTime(false);
				}
				if(m_gameState==8){
					// The dials are drawn at 10 degrees, stepping 108 or 105 right and 12 up per
					// digit, with each digit used as its font frame.
					int xpos=136;
					int ypos=290;
					int n=0;
					for(n=0;n<=2;n=n+1){
						bb_graphics.g_DrawImage2(m_font,xpos,ypos,10.0f,1.0f,1.0f,m_tpDigit[n]);
						if(n==1){
							xpos+=105;
						}else{
							xpos+=108;
						}
						ypos-=12;
					}
				}
				if(m_gameState==14){
					bb_graphics.g_DrawImage2(m_itemTile[14],254.0f,252.0f,m_knobRotation,1.0f,1.0f,0);
				}
			}
		}
		// When ads are enabled, a dark strip covers the top 54 design pixels in every state except
		// the logo.
		if(!m_adsFree){
			if(m_gameState!=1){
				bb_graphics.g_SetColor(10.0f,10.0f,10.0f);
				bb_graphics.g_SetAlpha(0.9f);
				bb_graphics.g_DrawRect(0.0f,0.0f,480.0f,54.0f);
				bb_graphics.g_SetAlpha(1.0f);
				bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
			}
		}
		if(m_showMessage==true){
			bb_graphics.g_DrawImage(m_message,240.0f,210.0f,0);
		}
		bb_graphics.g_PopMatrix();
		return 1;
	}
}
