/*
 * Checks by reading pixel colours from the drawn strip that the tab indicator tracks a two-page
 * pager. At first the indicator sits under tab 0. While the pager is dragged by half a page, it
 * sits halfway between the tabs. After a tab click, it sits under tab 1 in the colour from a
 * custom colorizer.
 */
package com.ringtonesound.animalsound.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidingTabLayoutTest {

    /**
     * Draws the strip into a bitmap of the same size and returns the colour at column x, 4 px
     * above the bottom edge.
     */
    private static int indicatorAt(View strip, int x) {
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // Above the bottom border, inside the indicator.
        return bitmap.getPixel(x, strip.getHeight() - 4);
    }

    /**
     * Measures with exact specs and lays the view out at the origin, which gives it a fixed size
     * without a window.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void indicatorFollowsThePager() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter with two empty pages; its titles "Page 0" and "Page 1" become the tab
        // texts.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The pager needs a width before a fake drag in pixels can become a page offset.
        layout(pager, 400, 400);
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(pager);
        tabs.setSelectedIndicatorColors(Color.RED);
        // A 400 px strip with two equal tabs puts tab 0 over x 0 to 200 and tab 1 over x 200 to
        // 400.
        layout(tabs, 400, 48);
        View strip = tabs.getChildAt(0);

        // x 100 lies inside tab 0, where the indicator starts, and x 300 lies inside tab 1.
        assertEquals(Color.RED, indicatorAt(strip, 100));
        assertNotEquals(Color.RED, indicatorAt(strip, 300));

        pager.beginFakeDrag();
        // Dragging left by 200 px on a 400 px pager scrolls half a page, so the offset is 0.5. The
        // indicator then spans x 100 to 300: red at 200, but not at 50 or 350.
        pager.fakeDragBy(-200);
        assertEquals(Color.RED, indicatorAt(strip, 200));
        assertNotEquals(Color.RED, indicatorAt(strip, 50));
        assertNotEquals(Color.RED, indicatorAt(strip, 350));
        pager.endFakeDrag();

        // The colorizer takes the place of the single selected colour, so later drawing uses blue.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.BLUE;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.BLACK;
            }
        });
        ((ViewGroup) strip).getChildAt(1).performClick();
        // The click selects page 1, and onPageSelected moves the indicator onto tab 1 with offset
        // 0, drawn in the colorizer's blue.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLUE, indicatorAt(strip, 300));
    }
}
