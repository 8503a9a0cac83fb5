/*
 * Makes one fragment from a fixed list visible and hides every other one, all in a single
 * transaction so they switch together.
 */
package com.dranonia.fabao.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentSwitcher {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentSwitcher(List<Fragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    /**
     * An index outside 0 to size minus 1 hides every fragment. With a null manager nothing
     * happens. commit schedules the transaction rather than running it immediately.
     */
    public void showFragment(int index) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == index) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commit();
        }
    }
}
