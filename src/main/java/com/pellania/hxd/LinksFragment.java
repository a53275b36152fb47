/*
 * Builds a tab of links to activities. newInstance stores the titles and the activity class names
 * in the argument bundle. onCreateView shows the titles in a plain ListView, and a tap starts the
 * activity at the same position. Titles and classes pair by index, so both must be given in the
 * same order.
 */
package com.pellania.hxd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A tab that lists screens by title; a tap opens the screen. Serves the share and "mine" tabs.
 */
public class LinksFragment extends Fragment {

    public static LinksFragment newInstance(String[] titles, Class<?>... activities) {
        // The classes are stored as name strings, so the bundle holds only string arrays, which
        // are read back whenever the fragment's view is built.
        String[] names = new String[activities.length];
        for (int i = 0; i < activities.length; i++) {
            names[i] = activities[i].getName();
        }
        Bundle args = new Bundle();
        args.putStringArray("titles", titles);
        args.putStringArray("activities", names);
        LinksFragment fragment = new LinksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] names = getArguments().getStringArray("activities");
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getArguments().getStringArray("titles")));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setClassName resolves the stored name within the package of getContext. position
                // indexes names directly, so row i opens activities[i].
                startActivity(new Intent().setClassName(getContext(), names[position]));
            }
        });
        return listView;
    }
}
