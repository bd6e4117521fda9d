/*
 * Supplies five news tabs to a ViewPager. getItem builds a new fragment for positions 0 to 4 and
 * hands each one the current search string under the key "searchStr", and getPageTitle returns the
 * matching label for the same position. getCount fixes the tab count at five, and both lookups
 * return null for any other index. One search-string field is shared by all tabs.
 */
package com.norvotor.activity.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.norvotor.activity.newsFragment.LiveNewsFragment;
import com.norvotor.activity.newsFragment.NewYorkTimesFragment;
import com.norvotor.activity.newsFragment.PopularNewsFragment;
import com.norvotor.activity.newsFragment.RecentNewsFragment;
import com.norvotor.activity.newsFragment.SportsNewsFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Copied into each fragment's arguments when getItem runs; a null value is stored as a null
     * argument.
     */
    String mSearchStr;

    public ViewPagerAdapter(FragmentManager fm, String search) {
        super(fm);
        this.mSearchStr=search;

    }

    @Override
    public Fragment getItem(int position) {

        Log.d("Positin:" , "Position"+String.valueOf(position)+"\n");
        if (position ==0){
            LiveNewsFragment liveNewsFragment = new LiveNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchStr",mSearchStr);
            liveNewsFragment.setArguments(bundle);

            return liveNewsFragment;
        }
        else if (position ==1){
            RecentNewsFragment recentNewsFragment = new RecentNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchStr",mSearchStr);
            recentNewsFragment.setArguments(bundle);
            return recentNewsFragment;
        }

        else if (position ==2){
            PopularNewsFragment  popularNewsFragment = new PopularNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchStr",mSearchStr);
            popularNewsFragment.setArguments(bundle);
            return popularNewsFragment;
        }

        else if (position ==3){
            SportsNewsFragment sportsNewsFragment = new SportsNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchStr",mSearchStr);
            sportsNewsFragment.setArguments(bundle);
            return  sportsNewsFragment;
        }

        else if (position ==4){
            NewYorkTimesFragment newYorkTimesFragment = new NewYorkTimesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchStr",mSearchStr);
            newYorkTimesFragment.setArguments(bundle);
            return  newYorkTimesFragment;
        }
        else {
            // Returned for any index outside 0..4; with getCount at 5 the pager asks only for
            // positions 0 to 4.
            return  null;
        }

    }

    /**
     * Affects fragments created after this call. FragmentStatePagerAdapter removes the fragments it
     * made when the adapter is set on the ViewPager again, and calls getItem anew for every tab, so
     * the tabs then ask with this string.
     */
    public void setmSearchStr(String mSearchStr) {
        this.mSearchStr = mSearchStr;
    }


    /**
     * Must match the branches in getItem and getPageTitle. Raising this count without adding both
     * branches would hand the pager null fragments and null titles.
     */
    @Override
    public int getCount() {
        return 5;
    }

    /**
     * Titles follow the same position order as getItem; for example, position 3 is "Sports", the
     * tab built from SportsNewsFragment.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0){
            return "Live News";
        }
        if (position ==1){
            return "Recent";
        }
        if (position == 2){
            return "Popular";
        }
        if (position == 3){
            return "Sports";

        }
        if (position == 4){
            return "New York Times";
        }
        return null;
    }
}
