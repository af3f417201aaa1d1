/*
 * Switches the visible fragment in one transaction. Each fragment is added to
 * layout_fragment_content the first time it is shown, and the others are only hidden, never
 * removed, so they keep their state.
 */
package com.dordetra.catchtoy.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dordetra.catchtoy.R;

import java.util.List;

public class FragmentUtils {
    /**
     * Shows fragments.get(index) in the activity's R.id.layout_fragment_content and hides the others.
     */
    public static void switchFragment(FragmentActivity activity, List<Fragment> fragments, int index) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // An index outside 0..size-1 matches no fragment, so every added one is hidden and
            // none is shown.
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.layout_fragment_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commit() only schedules the change, which runs after the current main-thread work.
        transaction.commit();
    }
}
