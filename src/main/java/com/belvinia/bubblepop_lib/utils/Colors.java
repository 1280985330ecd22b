/*
 * Static colour tables of packed ARGB ints. The explosion and countdown code pick colours from
 * here; CountdownManager uses menuOrange and menuTeal for its two texts.
 */
package com.belvinia.bubblepop_lib.utils;

public class Colors {
	/**
	 * Sixteen entries, indices 0 to 15.
	 */
	public static int[] array = {
		0xFFEF5350, 0xFFEC407A, 0xFFAB47BC, 0xFF7E57C2,
		0xFF5C6BC0, 0xFF42A5F5, 0xFF29B6F6, 0xFF26C6DA,
		0xFF26A69A, 0xFF66BB6A, 0xFF9CCC65, 0xFFD4E157,
		0xFFFFEE58, 0xFFFFCA28, 0xFFFFA726, 0xFFFF7043
	};
	
	/**
	 * Ten entries, indices 0 to 9.
	 */
	public static int[] titleArray = {
		0xFFEC407A, 0xFFAB47BC, 0xFF7E57C2, 0xFF5C6BC0,
		0xFF42A5F5, 0xFF26C6DA, 0xFF66BB6A, 0xFF9CCC65,
		0xFFFFEE58, 0xFFFFA726 
	};

	
	// ARGB menu colours
	public static int menuWhite  =  0xfff5f5f5;
	public static int menuRed    =  0xffff5252;	
	public static int menuPink   =  0xffff4081;	
	public static int menuBlue   =  0xff2979ff;
	public static int menuLightBlue  =  0xff00b0ff;	
	public static int menuTeal   =  0xff1de9b6;	
	public static int menuGreen  =  0xff00e676;	
	public static int menuYellow =  0xffffea00;
	public static int menuOrange =  0xffffab40;	
}
