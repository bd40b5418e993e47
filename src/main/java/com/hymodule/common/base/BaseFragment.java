/*
 * Fragment base that makes each subclass supply the tag used when the fragment is added.
 */
package com.hymodule.common.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract String getFragmentTag();
}
