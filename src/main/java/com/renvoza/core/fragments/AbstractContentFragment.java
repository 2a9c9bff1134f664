/*
 * Base fragment whose onContentChanged hook does nothing unless overridden.
 */
package com.renvoza.core.fragments;

import androidx.fragment.app.Fragment;

public class AbstractContentFragment extends Fragment {

    public void onContentChanged() {
        // To be overridden
    }

}
