/*
 * Drives FirstAppActivity, its privacy and last pages, FirstHomePage and HomePageActivity under
 * Robolectric, and checks state through the same "pref" file the app writes. The helpers are used
 * together: a test builds an activity, clicks a view by id, then calls nextStarted to run queued
 * main-looper work and take the next Intent the app started. Started intents form a queue, so a
 * bare nextStarted() call throws away whatever setup launched before the click under test. Ad SDK
 * calls resolve to the stubs, which only ever report "no fill" on the main looper, so every test
 * runs offline.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import welsalia.sxvidall.brendonlen.R;

/**
 * FirstAppActivity, FirstHomePage, the privacy page and the last page, with the rules they rest
 * on: the once-a-day grid cache, the once-per-install count and the interstitial rotations.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    /**
     * One app in the JSON shape the grid cache is kept in under "jsonObject"; its package name
     * comes back in the store link asserted below.
     */
    static final String GRID = "{\"data\":[{\"appName\":\"Notes\",\"appIcon\":\"\",\"appPackageName\":\"com.example.notes\"}]}";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    static Intent nextStarted() {
        // Idling first lets clicks and the stubs' posted callbacks finish. getNextStartedActivity
        // removes the Intent it returns, so each call yields a later one, or null once none are
        // left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String today() {
        // The format has to match what the app stores in "curr_date"; gridCacheIsDroppedOnANewDay
        // asserts the stored value equals this string.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void firstAppActivityShowsCachedGridAndOpensItsPages() {
        // Today's date beside a grid makes the app take the cached grid, not fetch a new one.
        prefs().edit().putString("curr_date", today()).putString("jsonObject", GRID).commit();
        FirstAppActivity first = Robolectric.buildActivity(FirstAppActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.recycle_view_exit);
        // A RecyclerView only binds view holders during layout; without measure and layout,
        // findViewHolderForAdapterPosition(0) returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(1, grid.getAdapter().getItemCount());
        View app = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Notes", ((TextView) app.findViewById(R.id.appName1)).getText().toString());
        // Drops the intents started during setup, so the next call returns the one from the click.
        nextStarted();
        app.performClick();
        // "com.example.notes" from GRID is appended to the Play Store details URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", nextStarted().getDataString());

        click(first, R.id.txt_start_privacy);
        Intent privacy = nextStarted();
        assertEquals(Privacy_Policy_activity.class.getName(), privacy.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class, privacy).setup().get();
        TextView policyText = policy.findViewById(R.id.txt_privacy_policy);
        assertEquals("( Privacy Policy )", policyText.getText().toString());
        // The policy text has exactly one URL span, so the link is the only clickable part.
        assertEquals(1, policyText.getUrls().length);
        assertEquals("http://privacy.example/privacy-policy.html", policyText.getUrls()[0].getURL());

        first.onBackPressed();
        assertEquals(LastpageActivitu.class.getName(), nextStarted().getComponent().getClassName());
        // Back opens the last page but keeps this activity running.
        assertFalse(first.isFinishing());

        click(first, R.id.getStrtedButton);
        assertEquals(FirstHomePage.class.getName(), nextStarted().getComponent().getClassName());
        // Get Started, unlike back, finishes this activity after starting FirstHomePage.
        assertTrue(first.isFinishing());
    }

    @Test
    public void gridCacheIsDroppedOnANewDay() {
        // A past date forces the new-day branch, which must replace the cached grid.
        prefs().edit().putString("curr_date", "2000-01-01").putString("jsonObject", GRID).commit();
        // The AdConfig lists are static and outlive a single activity, so they are emptied first;
        // the check below then shows that this launch added no apps.
        AdConfig.appNames.clear();
        AdConfig.appIcons.clear();
        AdConfig.appPackageNames.clear();
        Robolectric.buildActivity(FirstAppActivity.class).setup();
        assertEquals(today(), prefs().getString("curr_date", null));
        // The cache is reset to "0", not removed, and the stored date moves to today.
        assertEquals("0", prefs().getString("jsonObject", null));
        assertTrue(AdConfig.appPackageNames.isEmpty());
    }

    @Test
    public void installIsCountedOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // The first call in a fresh app returns false and every later call returns true, so the
        // count happens only once.
        assertFalse(FirstAppActivity.isFirstLaunch(app));
        assertTrue(FirstAppActivity.isFirstLaunch(app));
    }

    @Test
    public void lastPageLeavesOrGoesBack() {
        LastpageActivitu leave = Robolectric.buildActivity(LastpageActivitu.class).setup().get();
        click(leave, R.id.exit_yes);
        assertTrue(leave.isFinishing());
        LastpageActivitu back = Robolectric.buildActivity(LastpageActivitu.class).setup().get();
        click(back, R.id.exit_no);
        // Both buttons finish the last page; only exit_yes is expected to leave the app, which
        // these checks cannot tell apart.
        assertTrue(back.isFinishing());
    }

    @Test
    public void firstHomePageStartsHomeAndSharesTheStoreLink() {
        // Gives the MediaStore queries made while these pages run a provider with no rows to
        // answer them.
        TestMediaStore.install();
        FirstHomePage page = Robolectric.buildActivity(FirstHomePage.class).setup().get();
        nextStarted();
        click(page, R.id.start);
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(page, R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store link built from the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=welsalia.sxvidall.brendonlen",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void interstitialsRotateOverLaunches() {
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        for (int launch = 1; launch <= 8; launch++) {
            FirstHomePage page = Robolectric.buildActivity(FirstHomePage.class).setup().get();
            // Runs the stubs' posted no-fill callbacks before the fields are read, so each letter
            // records the state after loading ended.
            shadowOf(Looper.getMainLooper()).idle();
            first.append(page.interstitialAd != null ? 'x' : '.');
            second.append(page.interstitialAd2 != null ? 'x' : '.');
        }
        // Over eight launches the first interstitial is set on launches 1, 5 and 6, and the second
        // on 3, 7 and 8, so the two never share a launch.
        assertEquals("x...xx..", first.toString());
        assertEquals("..x...xx", second.toString());
        // Both rotation counters read "3" after eight launches, so they wrap rather than count
        // every launch.
        assertEquals("3", prefs().getString("ad_value", null));
        assertEquals("3", prefs().getString("ad_value2", null));
    }

    @Test
    public void nativeBannerCounterAlternatesAndWraps() {
        TestMediaStore.install();
        // Starts the native banner counter at the top of the int range to test the wrap.
        prefs().edit().putString("ad_value3", "" + Integer.MAX_VALUE).commit();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // One launch adds one: MAX_VALUE + 1 overflows to MIN_VALUE, which is stored, not
        // rejected.
        assertEquals("" + Integer.MIN_VALUE, prefs().getString("ad_value3", null));
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // The next launch adds one again, so the value's parity flips on every launch, even after
        // the wrap.
        assertEquals("" + (Integer.MIN_VALUE + 1), prefs().getString("ad_value3", null));
    }
}
