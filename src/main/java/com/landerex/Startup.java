package com.landerex;

import com.engine.canvas.GameCanvas;

import game.GameData;

/**
 * Start-up work done before the first state.
 */
public class Startup {
	/**
	 * Reads what the first screens draw: the text tables.
	 */
	public static void prepare()
	{
		Strings.reset();
	}

	/**
	 * Restores the saved sound setting and the saved progress.
	 */
	public static void load()
	{
		// Without stored records both keep their defaults.
		GameCanvas.loadSettings();
		GameData.reload();
	}
}
