/*
 * Supplies a fixed set of fragments and titles to a view pager. The fragment list is copied at
 * construction, so later changes to the caller's list do not change the pages. The titles array is
 * kept by reference and indexed by page position, so it needs at least as many entries as there
 * are fragments.
 */
package com.milanix.app.union.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager,tablayout设置Fragment适配器
 */

public class TabPagerAdapter extends FragmentPagerAdapter {
  private List<Fragment> fragments = new ArrayList<>();
  private String[] titles;
  private Bundle[] arguments;
  public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
    super(fm);
    this.fragments.clear();
    this.fragments.addAll(fragments);
    this.titles = titles;
  }

  private static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }
  @Override
  public Fragment getItem(int position) {
    // Arguments are applied only when the array is non-null and non-empty. Each fragment gets the
    // bundle at its own page position, on every getItem call for that page.
    if (!isEmpty(arguments)) {
      fragments.get(position).setArguments(arguments[position]);
    }
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
