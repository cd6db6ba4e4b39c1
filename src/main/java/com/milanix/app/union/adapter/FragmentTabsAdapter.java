/*
 * Supplies a list of fragments to a ViewPager and lets the whole set be swapped at runtime.
 * replaceFragments first removes the old fragments from the FragmentManager, then swaps the list
 * and notifies the pager. Because getItemPosition always answers POSITION_NONE, the pager treats
 * every existing page as gone and asks getItem for fresh ones.
 */
package com.milanix.app.union.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    // tab titles
    private CharSequence[] pageTitles;

    public FragmentTabsAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragments.clear();
        fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void replaceFragments(List<Fragment> fragmentList) {
        //移除原来的fragment
        if (fragments != null) {
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments){
                mTransaction.remove(fragment);
            }
            mTransaction.commit();
            // Runs the removals immediately, so the manager no longer holds the old fragments when
            // the pager re-creates its pages.
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();
        fragments.addAll(fragmentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, every tab gets an empty string.
        if(pageTitles != null){
            return pageTitles[position];
        }else{
            return "";
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
