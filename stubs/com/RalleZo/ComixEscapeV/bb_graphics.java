// Stand-in for the engine's renderer (bb_graphics): it paints no pixels. Each drawing call of the
// current frame is recorded as one line of text in g_frame, and g_Cls starts a new frame; that
// record is what the screen shows.
package com.RalleZo.ComixEscapeV;

import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class bb_graphics{
	static ArrayList<String> g_frame=new ArrayList<String>();
	static float g_scaleX=1.0f;
	static float g_scaleY=1.0f;
	static ArrayList<float[]> g_matrixStack=new ArrayList<float[]>();
	static String g_colour="255,255,255";
	static float g_alpha=1.0f;
	// An image of n frames is a strip of n equal frames side by side; flags 1 centres its handle.
	public static c_Image g_LoadImage(String path,int frames,int flags){
		BitmapFactory.Options size=new BitmapFactory.Options();
		size.inJustDecodeBounds=true;
		try(InputStream in=BBGameView.m_activity.getAssets().open(path)){
			BitmapFactory.decodeStream(in,null,size);
		}catch(IOException e){
			// A missing image stops the game here; the engine's LoadImage returns null instead.
			bb_std_lang.error("Cannot load image "+path);
		}
		c_Image image=new c_Image();
		image.m_path=path;
		image.m_width=size.outWidth/frames;
		image.m_height=size.outHeight;
		if((flags&1)!=0){
			image.m_handleX=image.m_width/2.0f;
			image.m_handleY=image.m_height/2.0f;
		}
		return image;
	}
	public static int g_DrawImage(c_Image image,float x,float y,int frame){
		return g_DrawImage2(image,x,y,0.0f,1.0f,1.0f,frame);
	}
	public static int g_DrawImage2(c_Image image,float x,float y,float rotation,float scaleX,float scaleY,int frame){
		g_frame.add("image "+image.m_path+" frame "+frame+" at "+x+","+y+" handle "+image.m_handleX+","+image.m_handleY
			+" rotation "+rotation+" scale "+g_scaleX*scaleX+","+g_scaleY*scaleY+" colour "+g_colour+" alpha "+g_alpha);
		return 0;
	}
	public static int g_DrawRect(float x,float y,float width,float height){
		g_frame.add("rect at "+x+","+y+" size "+width+","+height+" scale "+g_scaleX+","+g_scaleY+" colour "+g_colour+" alpha "+g_alpha);
		return 0;
	}
	public static int g_Scale(float x,float y){
		g_scaleX*=x;
		g_scaleY*=y;
		return 0;
	}
	public static int g_PushMatrix(){
		// Only the scale is saved and restored; the engine's matrix also carries translation and
		// rotation, which this record never applies to positions.
		g_matrixStack.add(new float[]{g_scaleX,g_scaleY});
		return 0;
	}
	public static int g_PopMatrix(){
		float[] matrix=g_matrixStack.remove(g_matrixStack.size()-1);
		g_scaleX=matrix[0];
		g_scaleY=matrix[1];
		return 0;
	}
	public static int g_SetColor(float r,float g,float b){
		g_colour=(int)r+","+(int)g+","+(int)b;
		return 0;
	}
	public static int g_SetAlpha(float alpha){
		g_alpha=alpha;
		return 0;
	}
	// Starts a new frame, cleared to the colour.
	public static int g_Cls(float r,float g,float b){
		g_frame=new ArrayList<String>();
		g_frame.add("cls "+(int)r+","+(int)g+","+(int)b);
		return 0;
	}
}
