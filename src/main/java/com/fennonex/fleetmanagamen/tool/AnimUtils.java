/*
 * Integer codes for animation directions and effects, numbered 1 to 8; the class only defines
 * these constants.
 */
package com.fennonex.fleetmanagamen.tool;

public class AnimUtils {

	public final static int AnimLeft = 1;
	public final static int AnimRight = 2;
	public final static int AnimUp = 3;
	public final static int AnimDown = 4;
	public final static int AnimLeftRight = 5;		//左右
	public final static int AnimUpDown = 6;			//上下
	public final static int AnimFadeInOut = 7;		//淡入淡出
	public final static int AnimZoomInOut = 8;		//缩放

}
