package com.zalvorix.toptantr.fragments;

import androidx.fragment.app.Fragment;

/**
 * Plain fragment with no layout and no listener. Only SignUpFragment's unused template factory
 * refers to it, through the no-argument constructor and setArguments.
 */
public class ExampleFragment extends Fragment {

    public ExampleFragment() {
        // Required empty public constructor
    }
}
