package com.ringtonesound.animalsound.ringtone;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import unnamed.AppState;
import unnamed.CategoryPagerAdapter;
import unnamed.SongDao;

/**
 * Shows the catalogue in a pager under the tab strip, and gives a sound to the contact that the
 * user picks.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The catalogue is seeded on the first start only.
        SongDao songDao = new SongDao(this);
        if (songDao.getShowNamesByCategory("1").isEmpty()) {
            songDao.insertDefaultSongs();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{getString(R.string.tab_sounds)}));
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(pager);
    }

    /**
     * Request code 1 is the contact picker that RingtoneDownloadTask starts for type 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, AppState.contactRingtoneUri);
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}
