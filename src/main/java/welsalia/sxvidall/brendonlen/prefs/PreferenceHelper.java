package welsalia.sxvidall.brendonlen.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import welsalia.sxvidall.brendonlen.model.MediaItem;

public class PreferenceHelper {
    /**
     * Stores the item's playback position under a key equal to its file path. commit() writes to
     * disk before it returns.
     */
    public static void saveInt(Context context , MediaItem aMediaItem){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(aMediaItem.getFilePath(), aMediaItem.getPlaybackPosition()).
                commit();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public static int getInt(Context context , String aString){
        SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(aString , 0);
    }

}
