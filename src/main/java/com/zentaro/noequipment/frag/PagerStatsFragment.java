/*
 * A base class for fragments shown in a statistics pager.
 */
package com.zentaro.noequipment.frag;

import androidx.fragment.app.Fragment;

public abstract class PagerStatsFragment extends Fragment {
}
