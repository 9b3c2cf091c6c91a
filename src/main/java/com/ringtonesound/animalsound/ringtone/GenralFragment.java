/*
 * Lists the sounds of one catalogue category as an expandable list. onCreateView asks SongDao for
 * the entries of category position + 1 and gives them to SoundAdapter. Each group row shows a
 * sound's title. Each child row holds four buttons, and a tap on one starts a RingtoneDownloadTask
 * with the sound's file, its title and that button's type. setPosition has to be called before the
 * view is created, because position is read only in onCreateView.
 */
package com.ringtonesound.animalsound.ringtone;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.RingtoneDownloadTask;
import unnamed.SongDao;
import unnamed.SoundEntry;

/**
 * One page of the pager: the sounds of category position + 1, each opening to a row of actions.
 */
public class GenralFragment extends Fragment {

    /**
     * Zero-based page index. Category keys start at 1, so page 0 shows category "1".
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genral, container, false);
        // Categories are stored as text keys, so the number is turned into a string: position 0
        // gives "1". The list is read only when the view is created, so rows added later appear
        // only after the view is rebuilt.
        ArrayList<SoundEntry> sounds = new SongDao(getActivity()).getSongsByCategory(String.valueOf(position + 1));
        ((ExpandableListView) view.findViewById(R.id.sounds)).setAdapter(new SoundAdapter(inflater, sounds));
        return view;
    }

    /**
     * getChildrenCount and getChild read each entry's children list, so every group entry needs a
     * non-null children list.
     */
    private class SoundAdapter extends BaseExpandableListAdapter {

        private final LayoutInflater inflater;
        private final ArrayList<SoundEntry> sounds;

        SoundAdapter(LayoutInflater inflater, ArrayList<SoundEntry> sounds) {
            this.inflater = inflater;
            this.sounds = sounds;
        }

        @Override
        public int getGroupCount() {
            return sounds.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sounds.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sounds.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sounds.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * The ids are bare positions, so they do not stay with an entry if the list changes.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows are recycled, and a new TextView row is inflated only when the list
            // offers none to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView).setText(sounds.get(groupPosition).title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. bind then sets all
            // four listeners for this group's sound.
            View row = inflater.inflate(R.layout.sound_actions, parent, false);
            SoundEntry sound = (SoundEntry) getChild(groupPosition, childPosition);
            bind(row, R.id.ringtone, RingtoneManager.TYPE_RINGTONE, sound);
            bind(row, R.id.notification, RingtoneManager.TYPE_NOTIFICATION, sound);
            bind(row, R.id.alarm, RingtoneManager.TYPE_ALARM, sound);
            // 100 makes the task open the contact picker.
            bind(row, R.id.contact, 100, sound);
            return row;
        }

        /**
         * The tests pass a base URL in the third argument; with null, as here, the sound is copied
         * from the app's raw resources. getActivity is called at click time, not when the row is
         * built.
         */
        private void bind(View row, int id, final int type, final SoundEntry sound) {
            row.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RingtoneDownloadTask(sound.file, sound.title, null, type, getActivity()).execute();
                }
            });
        }

        /**
         * Returning false means the list does not treat a child row as a clickable item; only its
         * buttons react.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
