/*
 * A Toolbar whose title scrolls as a marquee. Each setTitle call first tries to reach the
 * Toolbar's internal title TextView and switch it to endless marquee, and stops trying once one
 * attempt succeeds. It then sets the title and selects the view, because a marquee only moves
 * while its view is selected.
 */
package welsalia.sxvidall.brendonlen.controller_playerviw;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class PlayerMarqueeToolbar extends Toolbar {
    TextView titleView;
    boolean marqueeInitialized = false;

    public PlayerMarqueeToolbar(Context context) {
        super(context);
    }

    public PlayerMarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerMarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // Toolbar keeps its title view private, so it is reached by reflection to enable marquee scrolling.
    private boolean initMarquee() {
        try {
            Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            titleView = (TextView) titleField.get(this);

            // If the field is still null, as it is before any title has been set, this line throws
            // NullPointerException. That exception is caught and false is returned, so the next
            // setTitle tries again.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee repeat without end.
            titleView.setMarqueeRepeatLimit(-1);
            return true;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e){
            e.printStackTrace();
            return false;
        }
    }
    public void selectTitle() {
        // titleView stays null until reflection finds the view, so selecting is skipped until
        // then.
        if(titleView != null) {
            titleView.setSelected(true);
        }
    }

    @Override
    public void setTitle(int resId) {

        if(!marqueeInitialized) {
            marqueeInitialized = initMarquee();
        }
        super.setTitle(resId);
        selectTitle();

    }

    @Override
    public void setTitle(CharSequence title) {

        if(!marqueeInitialized) {
            marqueeInitialized = initMarquee();
        }
        super.setTitle(title);
        selectTitle();
    }
}
