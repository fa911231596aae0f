// Stand-in for the engine's c_Image: an asset's name and size, cut into equal frames side by
// side, with its handle at the top left or (flags 1) at the centre of a frame.
package com.RalleZo.ComixEscapeV;

class c_Image{
	static int m_DefaultFlags=0;
	String m_path;
	int m_width;
	int m_height;
	float m_handleX;
	float m_handleY;
	public final int p_Width(){
		return m_width;
	}
}
