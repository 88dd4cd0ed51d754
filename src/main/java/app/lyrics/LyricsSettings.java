package app.lyrics;

public class LyricsSettings {
	/**
	 * Static fields are shared across the whole app and reset when the process restarts.
	 */
	public static String lyricsMode = "1";
	public static Boolean swipeEnabled = false;
  public static int activeIndex;
	
}
