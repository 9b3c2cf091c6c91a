/*
 * Feeds a fragment pager with GenralFragment pages and records the tag the fragment manager gives
 * each page, so findFragment can later fetch the live fragment for a position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ringtonesound.animalsound.ringtone.GenralFragment;

import java.util.HashMap;
import java.util.Map;

public class CategoryPagerAdapter extends FragmentPagerAdapter{

    private FragmentManager fragmentManager;
    /**
     * Filled only by instantiateItem; a position that was never instantiated has no tag.
     */
    private Map<Integer, String> fragmentTags = new HashMap<Integer, String>();

    CharSequence pageTitles[];

    public CategoryPagerAdapter(FragmentManager fm, CharSequence pageTitles[]) {
        super(fm);
        fragmentManager = fm;
        this.pageTitles = pageTitles;
    }

    /**
     * Returns null until instantiateItem has run for that position.
     */
    public Fragment findFragment(int position){
        String tag = fragmentTags.get(position);
        if(tag != null)
            return fragmentManager.findFragmentByTag(tag);
        else
            return null;
    }

    @Override
    public int getCount() {
        // A single page, so only position 0 reaches getItem and getPageTitle, and pageTitles needs
        // at least one entry.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        GenralFragment gf = new GenralFragment();
        gf.setPosition(position);
        return gf;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses a fragment the manager already holds or calls getItem, so
        // the tag is recorded in both cases.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if(f != null){
            fragmentTags.put(position, f.getTag());
        }
        return f;
    }
}
