package com.daltedex.business.base;

import androidx.fragment.app.Fragment;

import java.util.Map;

/** Base of the framework's fragments; page tracking asks each for its page parameters. */
public class BBaseFragment extends Fragment {

    /** Extra parameters recorded with this page's visits, or null. */
    public Map<String, Object> ffe() {
        return null;
    }
}
