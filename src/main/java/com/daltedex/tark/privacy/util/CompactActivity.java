package com.daltedex.tark.privacy.util;

import android.preference.PreferenceActivity;

/** Base of the privacy pages: a preference screen (list of preferences) that pages fill from a resource. */
public class CompactActivity extends PreferenceActivity {
}
