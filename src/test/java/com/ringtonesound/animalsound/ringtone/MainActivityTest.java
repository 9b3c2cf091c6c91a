/*
 * Checks MainActivity's start under Robolectric. The first start seeds the catalogue and fills the
 * list, and a second start adds nothing. The pager holds one live GenralFragment page with one
 * tab. The SongDao calls insert rows and read them back by category.
 */
package com.ringtonesound.animalsound.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CategoryPagerAdapter;
import unnamed.SongDao;
import unnamed.SongModel;
import unnamed.SoundEntry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSeedsOnceAndShowsTheSounds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.sounds)).getExpandableListAdapter();
        // Category "1" is seeded with 102 rows, and each one shows as a group with a single action
        // child.
        assertEquals(102, adapter.getGroupCount());
        assertEquals("Ape", ((SoundEntry) adapter.getGroup(0)).title);
        assertEquals(1, adapter.getChildrenCount(0));

        // A second activity on the same database finds category "1" non-empty and skips seeding,
        // so the count stays at 102 instead of doubling.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(102, new SongDao(activity).getShowNamesByCategory("1").size());
    }

    @Test
    public void tabAndLivePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        assertTrue(adapter.findFragment(0) instanceof GenralFragment);
        // The list found through the activity is the same view as the one inside page 0's
        // fragment, which shows that the fragment's view is attached.
        assertSame(activity.findViewById(R.id.sounds), adapter.findFragment(0).getView().findViewById(R.id.sounds));
        // There is only one tab title, so there is no fragment at page 1.
        assertNull(adapter.findFragment(1));

        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tabs);
        // The tab strip is the layout's first child and holds one TextView per page title.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals(activity.getString(R.string.tab_sounds), ((TextView) strip.getChildAt(0)).getText().toString());
    }

    @Test
    public void catalogueCalls() {
        SongDao dao = new SongDao(Robolectric.buildActivity(MainActivity.class).setup().get());
        // After the 102 seeded rows, insertSong returns 103 for the new row.
        assertEquals(103, dao.insertSong(new SongModel("owl2", "2", "0", "Owl Two")));
        assertEquals("[Owl Two]", dao.getShowNamesByCategory("2").toString());
        // The single child entry's file is the stored name with .mp3 added.
        assertEquals("owl2.mp3", dao.getSongsByCategory("2").get(0).children.get(0).file);
        // An unknown category gives an empty list.
        assertTrue(dao.getSongsByCategory("9").isEmpty());
    }
}
