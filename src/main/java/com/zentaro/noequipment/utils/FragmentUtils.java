package com.zentaro.noequipment.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts a fragment into a container under a tag.
 */
public class FragmentUtils {

    public static void replace(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
