/*
 * Shows a swipeable pager of AgentFragment pages, one per entry of LEVELS, created through the
 * fragment's child fragment manager so the pages are nested inside this fragment.
 */
package com.pellania.hxd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Membership tab: a pager of the AgentFragment level pages "2", "3" and "4" (items 0 to 2).
 */
public class AgentTabFragment extends Fragment {

    /**
     * The position in this array is the pager item index, so item 0 shows level "2". getCount
     * reads the length, so adding an entry adds a page.
     */
    private static final String[] LEVELS = {"2", "3", "4"};

    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_tab, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.agentPager);
        // The child fragment manager is needed because the pages live inside this fragment. The
        // adapter calls getItem only when that manager does not already hold the page's fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AgentFragment.newInstance(LEVELS[position], "");
            }

            @Override
            public int getCount() {
                return LEVELS.length;
            }
        });
        return view;
    }
}
