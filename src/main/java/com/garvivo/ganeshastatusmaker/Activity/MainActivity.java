/*
 * Builds the launcher screen: a ViewPager whose FragmentPagerAdapter maps four positions to the
 * video, photo, song and text fragments, titling each page from TAB_TITLES. The page count, the
 * titles and the offscreen limit all derive from that one array, so its length and order must
 * match the switch in getItem.
 */
package com.garvivo.ganeshastatusmaker.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.garvivo.ganeshastatusmaker.Fragment.HomeFragment;
import com.garvivo.ganeshastatusmaker.Fragment.PhotoStatusFragment;
import com.garvivo.ganeshastatusmaker.Fragment.SongStatusFragment;
import com.garvivo.ganeshastatusmaker.Fragment.TextStatusFragment;
import com.garvivo.ganeshastatusmaker.R;

/**
 * The launcher: the four status lists as tabs, all four kept alive so each loads once.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tab titles in page order; positions 0 and 1 also pass their title to the fragment they
     * create.
     */
    static final String[] TAB_TITLES = {"Video", "Photo", "Song", "Text"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // With four tabs the limit is 3, so every page stays attached and none reloads when the
        // user swipes away and back.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return HomeFragment.newInstance(TAB_TITLES[0]);
                    case 1:
                        return PhotoStatusFragment.newInstance(TAB_TITLES[1]);
                    case 2:
                        return new SongStatusFragment();
                    // Position 3 lands here, as would any position past the count.
                    default:
                        return new TextStatusFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
    }
}
