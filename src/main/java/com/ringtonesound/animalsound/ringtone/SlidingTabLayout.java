/*
 * Builds a horizontally scrolling row of text tabs, one per page of a ViewPager, inside a
 * SlidingTabStrip that fills the view. setViewPager clears any earlier tabs. It makes the strip
 * follow the pager's scroll offset and selection, and it wires each tab's click to select its
 * page. The colour setters are passed straight to the strip.
 */
package com.ringtonesound.animalsound.ringtone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SlidingTabStrip;

/**
 * A row of tabs, one per page title of a ViewPager. The SlidingTabStrip inside draws the indicator,
 * which follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator and divider colours for a tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Padding on each side, in density-independent pixels; at density 2.0 it becomes 32 px.
     */
    private static final int TAB_PADDING_DIPS = 16;

    private final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when its tabs are narrower, so the
        // weighted tabs can share that width.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Removes the tabs of an earlier pager, so calling this again does not pile up tabs.
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user scrolls from page position toward position + 1, positionOffset
                // runs from 0 to just under 1. The strip uses it to slide the indicator between
                // the two tabs.
                tabStrip.onViewPagerPageChanged(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // A selection passes offset 0, so the indicator lands exactly on the chosen tab.
                tabStrip.onViewPagerPageChanged(position, 0f);
            }
        });

        // The pager must already have its adapter. getCount is read only here, so pages added
        // later get no tab.
        final PagerAdapter adapter = viewPager.getAdapter();
        final int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width: two tabs in a 400 px strip get
            // 200 px each.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
