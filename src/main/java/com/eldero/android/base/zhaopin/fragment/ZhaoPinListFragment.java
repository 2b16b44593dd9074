/*
 * An empty Fragment with no view of its own; it supplies home pages 0 and 1.
 */
package com.eldero.android.base.zhaopin.fragment;

import android.support.v4.app.Fragment;

public class ZhaoPinListFragment extends Fragment {
}
