package com.lorlenor.xzb.fragment;

import android.support.v4.app.Fragment;

public class CribeFragment extends Fragment {
}
