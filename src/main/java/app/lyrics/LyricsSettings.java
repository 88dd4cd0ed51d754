/*
 * Static values shared across the app: picked song number, a picked flag and reloadSong.
 */
package app.lyrics;

public class LyricsSettings {
	public static String pickedSongNum = "1";
	public static Boolean songPicked = false;
  public static int reloadSong;
	
}
