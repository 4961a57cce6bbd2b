package com.zentaro.noequipment.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts a fragment into a container under a tag. The screens call the same step under four names.
 */
public class FragmentUtils {

    public static void replace(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        replace(fm, containerId, fragment, tag);
    }

    public static void showFragment(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        replace(fm, containerId, fragment, tag);
    }

    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        replace(fm, containerId, fragment, tag);
    }
}
