/*
 * Supplies the two tabs of the media pager, creating a new folder fragment for each requested
 * position and taking tab titles from string resources through the stored Context.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;

import welsalia.sxvidall.brendonlen.R;

/**
 * Two fixed pages: position 0 is VideoFolderFragment, any other position is AudioFolderFragment.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public MediaPagerAdapter(Context context, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        if(position == 0){
            return new VideoFolderFragment();
        }else {
            return new AudioFolderFragment();
        }

    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which only tell positions 0 and 1
        // apart.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.Video);
            case 1:
                return context.getString(R.string.music);
            // Any position beyond 1 falls back to the video title.
            default:
                return context.getString(R.string.Video);
        }
    }
}
