package com.daltedex.business.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

/** Base of the framework's activities; page tracking asks each for its page parameters. */
public class BBaseActivity extends AppCompatActivity {

    /** Extra parameters recorded with this page's visits, or null. */
    public Map<String, Object> ffk() {
        return null;
    }
}
