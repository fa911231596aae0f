// Stand-in for the engine's bb_std_lang module: errors and string slices.
package com.RalleZo.ComixEscapeV;

class bb_std_lang{
	// Stops the game with the message.
	public static void error(String message){
		throw new RuntimeException(message);
	}
	// The characters from index from up to to, both held within the string.
	public static String slice(String str,int from,int to){
		// Negatives clamp to 0 here; the engine counts them back from the end.
		from=Math.max(0,Math.min(from,str.length()));
		to=Math.max(from,Math.min(to,str.length()));
		return str.substring(from,to);
	}
}
