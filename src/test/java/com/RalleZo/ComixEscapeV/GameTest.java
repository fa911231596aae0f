/*
 * Drives the launcher Activity through Play with design-point taps, frames and key events, then
 * checks the game's fields, the drawing record in bb_graphics.g_frame and the intents the Activity
 * started. p_Title launches afresh and rebinds m_game, p_Room goes on into the first room view,
 * and p_Stash, p_Dial and p_Vent set or enter puzzle inputs directly. Every test begins with its
 * own launch.
 */
package com.RalleZo.ComixEscapeV;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The game played through the launcher Activity, then the rules that its play rests on.
@RunWith(RobolectricTestRunner.class)
public class GameTest{
	Play m_play=new Play();
	c_ComixEscape m_game;

	/**
	 * m_game is read only after p_Start because Play sets it at launch; a second call builds a new
	 * Activity and game and rebinds it, which introPagesSkipAndEntryToTheRoom and backKeyAndResume
	 * rely on.
	 */
	Play p_Title(){
		m_play.p_Start();
		m_game=m_play.m_game;
		return m_play;
	}
	// Title, intro page 1, the skip to page 6, the room.
	Play p_Room(){
		// It ends in state 7 on doorview1.
		return p_Title().p_Taps(240,475,420,600,240,600);
	}
	// Plays "x,y" taps and checks the state and scene after each: "x,y state scene".
	void p_Walk(String... steps){
		for(String step:steps){
			String[] part=step.split(" ");
			String[] point=part[0].split(",");
			m_play.p_Tap(Float.parseFloat(point[0]),Float.parseFloat(point[1]));
			assertEquals(step,Integer.parseInt(part[1]),m_game.m_gameState);
			assertEquals(step,part[2]+".png",m_game.m_scene.m_path);
		}
	}
	/**
	 * The game then holds the caller's own array; m_hasItems counts non-zero items, 1 for {4,0,0}
	 * and 3 for {6,2,7}, and m_selected starts at 3, the value expected again after a use that
	 * fails.
	 */
	void p_Stash(int... items){
		m_game.m_stash=items;
		m_game.m_hasItems=(int)Arrays.stream(items).filter(item->item!=0).count();
		m_game.m_selected=3;
	}
	// Turns each of the dispenser's three digits up by its count.
	void p_Dial(int... counts){
		for(int n=0;n<3;n=n+1){
			for(int turn=0;turn<counts[n];turn=turn+1){
				m_play.p_Tap(169+98*n,296);
			}
		}
	}
	// Taps the vent's left, middle and right buttons in the order that the code spells.
	void p_Vent(String code){
		for(char button:code.toCharArray()){
			m_play.p_Tap(button=='L'?56:button=='M'?245:443,305);
		}
	}
	String p_Opened(){
		// Robolectric removes the intent it returns, so each opened URL is seen once and null
		// comes when none is left.
		Intent intent=shadowOf(m_play.m_activity).getNextStartedActivity();
		return intent==null?null:intent.getDataString();
	}

	@Test
	public void startShowsTheLogoThenTheTitleAndTheBanner(){
		// At 5 frames the logo shows; at 215 frames the screen is only cleared and no banner is
		// up; at 265, the count p_Start runs, the title shows in state 3 with one banner.
		m_play.p_Launch().p_Frames(5);
		m_game=m_play.m_game;
		assertEquals(1,m_game.m_gameState);
		assertTrue(m_play.p_Screen().contains("image HSRG_logo.png"));
		m_play.p_Frames(210);
		assertEquals(1,m_game.m_gameState);
		assertEquals("cls 0,0,0",m_play.p_Screen());
		assertEquals(0,m_game.m_banner.m_shown);
		m_play.p_Frames(50);
		assertEquals(3,m_game.m_gameState);
		assertTrue(m_play.p_Screen().contains("image titlescreen.png"));
		assertEquals(1,m_game.m_banner.m_shown);
	}

	@Test
	public void titleButtonOpensTheIntro(){
		// A tap off the button leaves the title in state 3.
		p_Title().p_Tap(240,300);
		assertEquals(3,m_game.m_gameState);
		p_Walk("240,475 4 introcomic1");
	}

	@Test
	public void introPagesSkipAndEntryToTheRoom(){
		p_Title();
		p_Walk("240,475 4 introcomic1","240,475 4 introcomic2","240,475 4 introcomic3","240,475 4 introcomic4",
			"240,475 4 introcomic5","240,475 4 introcomic6","240,475 4 introcomic6","240,600 7 doorview1");
		// Entering the room puts the idle-ad deadline over 19 seconds ahead; p_Wait must pass real
		// seconds because the game clock runs on real time.
		assertTrue(m_game.m_showAdIdle>bb_app.g_Millisecs()+19000);
		int seconds=m_game.m_totalSeconds;
		m_play.p_Wait(2);
		assertTrue(m_game.m_totalSeconds>=seconds+1);
		// A fresh launch checks the skip: 420,600 jumps from page 1 to page 6.
		p_Title();
		p_Walk("240,475 4 introcomic1","420,600 4 introcomic6","240,600 7 doorview1");
	}

	@Test
	public void menuFromTheCog(){
		// The cog opens the menu (state 2), remembers the room (7) in m_lastState, and adds no
		// click.
		p_Room().p_Tap(410,590);
		assertEquals(2,m_game.m_gameState);
		assertEquals(7,m_game.m_lastState);
		assertEquals(0,m_game.m_totalClicks);
		assertTrue(m_play.p_Screen().contains("image gamemenu.png"));
		// 240,324 shows the hint screen (state 0), 236,514 returns, 240,528 opens the studio page,
		// and 210,610 resumes the room with m_gameTimer over 900 ms ahead.
		m_play.p_Tap(240,324);
		assertEquals(0,m_game.m_gameState);
		m_play.p_Tap(236,514);
		assertEquals(2,m_game.m_gameState);
		m_play.p_Tap(240,528);
		assertEquals("http://www.studio.example/index_mobile.htm",p_Opened());
		m_play.p_Tap(210,610);
		assertEquals(7,m_game.m_gameState);
		assertTrue(m_game.m_gameTimer>bb_app.g_Millisecs()+900);
		// The hole-view tap counts a click; 240,427 restarts to the title with totalClicks back at
		// 0 and m_introCounter at 1.
		m_play.p_Taps(140,120,410,590,240,427);
		assertEquals(3,m_game.m_gameState);
		assertEquals(0,m_game.m_totalClicks);
		assertEquals(1,m_game.m_introCounter);
	}

	@Test
	public void hintVideoShowsAnAdThenOpensTheVideo(){
		// The first 238,311 tap shows one interstitial and opens nothing; the second opens the
		// video with no further ad.
		p_Room().p_Taps(410,590,240,324,238,311);
		assertEquals(1,m_game.m_fullScreen.m_shown);
		assertNull(p_Opened());
		m_play.p_Tap(238,311);
		assertEquals(1,m_game.m_fullScreen.m_shown);
		assertEquals("https://www.youtube.com/watch?v=0000000000&feature=youtu.be",p_Opened());
	}

	// The back key in each state group, and resuming.
	@Test
	public void backKeyAndResume(){
		// Back goes from the hint screen (0) to the menu (2) and from the menu to the room (7)
		// without finishing; back in the room or on the title finishes the app.
		p_Room().p_Taps(410,590,240,324).p_Back();
		assertEquals(2,m_game.m_gameState);
		m_play.p_Back();
		assertEquals(7,m_game.m_gameState);
		assertFalse(m_play.m_activity.isFinishing());
		// A resume in the room shows an interstitial; on a freshly launched title it shows none.
		m_play.p_Resume();
		assertEquals(1,m_game.m_fullScreen.m_shown);
		m_play.p_Back();
		assertTrue(m_play.m_activity.isFinishing());
		p_Title().p_Resume();
		assertEquals(0,m_game.m_fullScreen.m_shown);
		m_play.p_Back();
		assertTrue(m_play.m_activity.isFinishing());
	}

	@Test
	public void idleAdAfterTwentySecondsWithoutATap(){
		p_Room();
		// Ten frames are far short of the deadline; moving it into the past shows an ad on the
		// next frame, and a tap pushes a near deadline over 19 seconds ahead again.
		m_play.p_Frames(10);
		assertEquals(0,m_game.m_fullScreen.m_shown);
		m_game.m_showAdIdle=bb_app.g_Millisecs()-1;
		m_play.p_Frames(1);
		assertEquals(1,m_game.m_fullScreen.m_shown);
		m_game.m_showAdIdle=bb_app.g_Millisecs()+100;
		m_play.p_Tap(240,300);
		assertTrue(m_game.m_showAdIdle>bb_app.g_Millisecs()+19000);
		assertEquals(1,m_game.m_fullScreen.m_shown);
	}

	@Test
	public void walkingBetweenTheViews(){
		p_Room();
		// 58,476 steps back in every view; doorview1 reaches the dispenser, poster, hole, toilet,
		// floor and soap views, the dispenser reaches the shelf, soap reaches chart and urinal,
		// and urinal reaches vent and pipe.
		p_Walk("40,350 8 tpdispenser1","78,100 12 shelfview1","58,476 8 tpdispenser1","58,476 7 doorview1",
			"460,270 9 posterview1","58,476 7 doorview1","140,120 10 holeview1","58,476 7 doorview1",
			"40,200 11 toiletview1","58,476 7 doorview1","66,460 16 floorview1","58,476 7 doorview1",
			"450,400 14 soapdispenser1","45,300 15 chartview1","58,476 14 soapdispenser1",
			"428,400 13 urinalview1","409,110 17 ventview1","58,476 13 urinalview1",
			"108,100 18 pipeview1","58,476 13 urinalview1","58,476 14 soapdispenser1","58,476 7 doorview1");
	}

	// Also a pick-up with a full stash.
	@Test
	public void stashPickUpsSelectionCombiningAndUse(){
		p_Room();
		p_Walk("40,350 8 tpdispenser1","78,100 12 shelfview1","246,230 12 shelfview2","58,476 8 tpdispenser1",
			"264,408 8 tpdispenser2","58,476 7 doorview1","140,120 10 holeview1","60,590 10 holeview1");
		assertEquals(0,m_game.m_selected);
		// The selected slot 0 at x 15 draws at 255,255,255 and the others at 125,125,125; taps at
		// x 60, 175 and 290 hit slots 0, 1 and 2.
		assertTrue(m_play.p_Screen().contains("image pliers.png frame 0 at 15.0,535.0 handle 0.0,0.0 rotation 0.0 scale 2.25,3.0 colour 255,255,255"));
		assertTrue(m_play.p_Screen().contains("image tissue1.png frame 0 at 130.0,535.0 handle 0.0,0.0 rotation 0.0 scale 2.25,3.0 colour 125,125,125"));
		// With three items held, the floor tap stays on floorview1, the stash stays {9,4,2} and
		// m_gotFilm stays false.
		p_Walk("288,142 10 holeview2","58,476 7 doorview1","66,460 16 floorview1","256,322 16 floorview1");
		assertArrayEquals(new int[]{9,4,2},m_game.m_stash);
		assertFalse(m_game.m_gotFilm);
		p_Stash(6,2,7);
		// Selecting slot 0 then tapping slot 1 combines 6 and 2 into 11 in slot 0; tapping slot 2
		// twice turns its 7 into 15, which lands in slot 1.
		m_play.p_Taps(60,590,175,590);
		assertArrayEquals(new int[]{11,0,7},m_game.m_stash);
		m_play.p_Taps(290,590,290,590);
		assertArrayEquals(new int[]{11,15,0},m_game.m_stash);
		p_Stash(1,11,13);
		// The same moves make 12 from 1 and 11 and 16 from 13; with 15,12,3 they make 13 and 10
		// and set m_gotKnife, leaving 2 items.
		m_play.p_Taps(60,590,175,590,290,590,290,590);
		assertArrayEquals(new int[]{12,16,0},m_game.m_stash);
		p_Stash(15,12,3);
		m_play.p_Taps(60,590,175,590,290,590,290,590);
		assertArrayEquals(new int[]{13,10,0},m_game.m_stash);
		assertTrue(m_game.m_gotKnife);
		assertEquals(2,m_game.m_hasItems);
	}

	// The room solved item by item, up to the escape.
	@Test
	public void puzzlesUpToTheEscape(){
		p_Room();
		p_Walk("40,350 8 tpdispenser1","78,100 12 shelfview1","246,230 12 shelfview2","58,476 8 tpdispenser1",
			"264,408 8 tpdispenser2","58,476 7 doorview1","140,120 10 holeview1","60,590 10 holeview1",
			"288,142 10 holeview2","58,476 7 doorview1","450,400 14 soapdispenser1");
		// Five knob taps, then slot 1's item 4 used on 267,457, give the soap and turn the item
		// into 5; four taps fail, as tissueOnTheKnobAtAnotherAngleDoesNothing shows.
		m_play.p_Taps(267,250,267,250,267,250,267,250,267,250,175,590,267,457);
		assertTrue(m_game.m_gotSoap);
		assertArrayEquals(new int[]{9,5,2},m_game.m_stash);
		p_Walk("428,400 13 urinalview1","175,590 13 urinalview1","262,304 13 urinalview2","58,476 14 soapdispenser1",
			"58,476 7 doorview1","40,200 11 toiletview1","300,418 11 toiletview2","175,590 11 toiletview2",
			"261,410 11 toiletview3","175,590 11 toiletview3","219,194 11 toiletview4","58,476 7 doorview1");
		assertArrayEquals(new int[]{9,0,2},m_game.m_stash);
		p_Walk("140,120 10 holeview2","60,590 10 holeview2","244,476 10 holeview2","58,476 7 doorview1",
			"175,590 7 doorview1","290,590 7 doorview1","66,460 16 floorview1","256,322 16 floorview2","58,476 7 doorview1",
			"450,400 14 soapdispenser1","45,300 15 chartview1","175,590 15 chartview1","233,285 15 chartview2",
			"58,476 14 soapdispenser1","58,476 7 doorview1","460,270 9 posterview2","58,476 7 doorview1","40,350 8 tpdispenser2");
		assertArrayEquals(new int[]{11,0,0},m_game.m_stash);
		// 581 leaves the dispenser unsolved; the 365,296 tap that follows makes 582 and opens
		// tpdispenser4.
		p_Dial(5,8,1);
		assertFalse(m_game.m_tpSolve);
		p_Walk("365,296 8 tpdispenser4","77,354 8 tpdispenser2","58,476 7 doorview1","175,590 7 doorview1","60,590 7 doorview1",
			"450,400 14 soapdispenser1","428,400 13 urinalview2","409,110 17 ventview1");
		assertArrayEquals(new int[]{12,0,0},m_game.m_stash);
		// The 245,305 tap in the next walk completes RMRLLM and opens ventview2.
		p_Vent("RMRLL");
		p_Walk("245,305 17 ventview2","58,476 13 urinalview2","108,100 18 pipeview2","430,175 18 pipeview3",
			"58,476 13 urinalview2","58,476 14 soapdispenser1","58,476 7 doorview1");
		m_play.p_Taps(175,590,175,590,175,590,60,590,60,590,60,590);
		assertArrayEquals(new int[]{16,0,0},m_game.m_stash);
		// The route ends with 186,364 to doorview2 and 267,179 to the escaped screen, state 6,
		// with the stash emptied.
		p_Walk("40,200 11 toiletview1","300,418 11 toiletview4","60,590 11 toiletview4","265,308 11 toiletview5",
			"60,590 11 toiletview5","260,370 11 toiletview6","58,476 7 doorview1","60,590 7 doorview1","60,590 7 doorview1",
			"60,590 7 doorview1","186,364 7 doorview2","267,179 6 escaped");
		assertArrayEquals(new int[]{0,0,0},m_game.m_stash);
	}

	@Test
	public void scoreScreenRateLinkAndPlayAgain(){
		// The expected scores fit 3000 minus total seconds minus clicks: 4:30 is 270 s, and
		// 3000-270-120 = 2610.
		p_Score(4,30,120);
		assertEquals(2610,m_game.m_totalScore);
		assertEquals("04:30 120 2610",p_Digits());
		m_play.p_Tap(240,440);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.escapegame&hl=en",p_Opened());
		// Playing again returns to the title with one interstitial and the score back at 3000.
		m_play.p_Tap(226,558);
		assertEquals(3,m_game.m_gameState);
		assertEquals(1,m_game.m_fullScreen.m_shown);
		assertEquals(3000,m_game.m_totalScore);
	}
	// The escaped screen with these totals, and the tap that scores them.
	void p_Score(int minutes,int seconds,int clicks){
		p_Room();
		// Setting state 6 skips the puzzles; the 244,472 tap then scores the totals on finalscreen
		// in state 5.
		m_game.m_gameState=6;
		m_game.m_totalMinutes=minutes;
		m_game.m_totalSeconds=seconds;
		m_game.m_totalClicks=clicks;
		p_Walk("244,472 5 finalscreen");
	}
	// The digits that the final screen draws with the numbers font, the colon, and a space at each new row.
	String p_Digits(){
		StringBuilder digits=new StringBuilder();
		String row="";
		for(String line:bb_graphics.g_frame){
			if(line.startsWith("image timecolon.png")){
				digits.append(":");
			}else if(line.startsWith("image numbers.png")){
				// In "image numbers.png frame F at X,Y ..." word 3 is the frame, which is the
				// digit drawn, and the y in word 5 marks its row.
				String y=line.split(" ")[5].split(",")[1];
				// A space starts each new row except right after the colon, so "04:30 120 2610"
				// keeps the time as one group.
				digits.append(!row.isEmpty() && !row.equals(y) && digits.charAt(digits.length()-1)!=':'?" ":"").append(line.split(" ")[3]);
				row=y;
			}
		}
		return digits.toString();
	}

	@Test
	public void eachStateDrawsItsScreen(){
		p_Room();
		String screen=m_play.p_Screen();
		// The room draws its scene at 0,0, the lower bar at y 530, the blank third slot at x 245,
		// the cog at x 360, and ends with the top bar.
		assertTrue(screen.contains("image doorview1.png frame 0 at 0.0,0.0"));
		assertTrue(screen.contains("rect at 0.0,530.0 size 480.0,640.0 scale 2.25,3.0 colour 10,10,10 alpha 0.9"));
		assertTrue(screen.contains("image blankslot.png frame 0 at 245.0,535.0"));
		assertTrue(screen.contains("image menucog.png frame 0 at 360.0,535.0"));
		assertTrue(screen.endsWith("rect at 0.0,0.0 size 480.0,54.0 scale 2.25,3.0 colour 10,10,10 alpha 0.9"));
		// Turning the first two digits once each draws digits 1, 1 and 0, each rotated 10 degrees.
		m_play.p_Taps(40,350,169,296,267,296);
		screen=m_play.p_Screen();
		assertTrue(screen.contains("image numbers.png frame 1 at 136.0,290.0 handle 0.0,0.0 rotation 10.0"));
		assertTrue(screen.contains("image numbers.png frame 1 at 244.0,278.0 handle 0.0,0.0 rotation 10.0"));
		assertTrue(screen.contains("image numbers.png frame 0 at 349.0,266.0 handle 0.0,0.0 rotation 10.0"));
		m_play.p_Taps(58,476,450,400,267,250);
		// One knob tap draws the knob at -45 degrees about its centred handle.
		assertTrue(m_play.p_Screen().contains("image soapknob.png frame 0 at 254.0,252.0 handle 50.0,50.0 rotation -45.0"));
		m_play.p_Tap(410,590);
		assertTrue(m_play.p_Screen().contains("image gamemenu.png"));
		assertFalse(m_play.p_Screen().contains("menucog"));
		m_play.p_Tap(240,324);
		assertTrue(m_play.p_Screen().contains("image hintvideo.png"));
	}

	@Test
	public void combiningNeedsTheRightOrder(){
		p_Room();
		// Each pair is the reverse of a combination that works: {6,2}, {1,11} and {15,12}.
		int[][] wrongOrder={{2,6,0},{11,1,0},{12,15,0}};
		for(int[] stash:wrongOrder){
			// The clone keeps the expected array apart, since p_Stash hands its array to the game.
			p_Stash(stash.clone());
			m_play.p_Taps(60,590,175,590);
			assertArrayEquals(stash,m_game.m_stash);
		}
	}

	@Test
	public void dispenserCodeNeedsTheChartClueAndKeepsTheLightShown(){
		p_Room().p_Tap(40,350);
		// Without the clue, 582 is held but does not solve, and leaving and returning resets the
		// digits to 000.
		p_Dial(5,8,2);
		assertArrayEquals(new int[]{5,8,2},m_game.m_tpDigit);
		assertFalse(m_game.m_tpSolve);
		p_Walk("58,476 7 doorview1","40,350 8 tpdispenser1");
		assertArrayEquals(new int[]{0,0,0},m_game.m_tpDigit);
		// With the clue, the tissue taken before the light leaves the light shown.
		m_game.m_tpClue=true;
		p_Dial(5,8,2);
		p_Walk("264,408 8 tpdispenser4","77,354 8 tpdispenser2");
	}

	@Test
	public void wrongVentCodeIsClearedOnlyByLeavingTheVent(){
		p_Room();
		m_game.m_peeCtr1=4;
		m_game.m_peeCtr2=2;
		m_play.p_Taps(450,400,428,400,409,110);
		// The whole entry is kept, so LRMRLLM fails although it ends in RMRLLM; only leaving for
		// urinalview2 and coming back clears it.
		p_Vent("LRMRLLM");
		assertEquals("LRMRLLM",m_game.m_peeCode);
		assertFalse(m_game.m_peeSolve);
		p_Walk("58,476 13 urinalview2","409,110 17 ventview1");
		p_Vent("RMRLLM");
		assertTrue(m_game.m_peeSolve);
	}

	@Test
	public void tissueOnTheKnobAtAnotherAngleDoesNothing(){
		// Four knob taps, one fewer than the solving route, so using item 4 on the knob changes
		// nothing and the selection returns to 3.
		p_Room().p_Taps(450,400,267,250,267,250,267,250,267,250);
		p_Stash(4,0,0);
		m_play.p_Taps(60,590,267,457);
		assertFalse(m_game.m_gotSoap);
		assertArrayEquals(new int[]{4,0,0},m_game.m_stash);
		assertEquals(3,m_game.m_selected);
	}

	@Test
	public void scoreIsFlooredAtZeroAndPaddedToThreeDigits(){
		// 3000-2993 = 7, drawn as 007; 60 minutes are 3600 s, and 3000-3600 is floored to 0, drawn
		// as 000.
		p_Score(0,0,2993);
		assertEquals(7,m_game.m_totalScore);
		assertTrue(p_Digits().endsWith(" 007"));
		p_Score(60,0,0);
		assertEquals(0,m_game.m_totalScore);
		assertTrue(p_Digits().endsWith(" 000"));
	}

	@Test
	public void clockStopsAtNinetyNineMinutes(){
		p_Room();
		m_game.m_totalMinutes=99;
		m_game.m_totalSeconds=59;
		// m_gameTimer 0 is already past, so one frame ticks the clock: the seconds wrap to 0 while
		// the minutes stay at 99.
		m_game.m_gameTimer=0;
		m_play.p_Frames(1);
		assertEquals(99,m_game.m_totalMinutes);
		assertEquals(0,m_game.m_totalSeconds);
	}
}
