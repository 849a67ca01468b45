package com.ixnovo.utils;

/**
 * An interface by which an android input handler can receive android touch events.
 */
public interface AndroidTouchHandlerLW
{
	/**
	 * @param x The x position of the UP event
	 * @param y The y position of the UP event
	 * @param input The AndroidInputLW
	 */
	public void onDrop(int x, int y, AndroidInputLW input);
	
	/**
	 * @param x The current x position of the touch event
	 * @param y The current y position of the touch event
	 * @param input The AndroidInputLW
	 */
	public void onDragged(int x, int y, AndroidInputLW input);
	
	/**
	 * @param x The x position of the tap event
	 * @param y The y position of the tap event
	 * @param input The AndroidInputLW
	 */
	public void onTap(int x, int y, AndroidInputLW input);

}
