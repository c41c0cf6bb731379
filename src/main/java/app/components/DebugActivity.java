/*
 * Builds a debug screen whose controls read and write shared settings. ValueStore's valueB holds a
 * dice point from 0 to 6 and valueC an online or pre mode, and a text field mirrors a string kept
 * in BaseStore. onCreate inflates the layout, checks the radio that matches each stored value,
 * then attaches listeners from this package that write new values back to ValueStore on click, so
 * the store holds the state, not the views. Every view lookup goes through findCachedView, and the
 * stress-test, URL and more-dice buttons are wired only when the layout has them.
 */
package app.components;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import feka.game.coins.R;
import feka.game.coins.common.base.CPSingleActivity;

import java.util.HashMap;

import to.jp.df.download.Label;
import to.jp.df.download.BaseStore;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.ValueStore;

@Label(value = "DebugActivity")
public final class DebugActivity extends CPSingleActivity {

    /**
     * Created lazily by findCachedView; maps boxed view ids to views of this activity only.
     */
    private HashMap viewCache10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findCachedView call, or findViewById finds nothing in the
        // not-yet-inflated layout.
        setContentView(R.layout.debug_activity);

        /**
         * Debug - 骰子
         */
        switch (ValueStore.INSTANCE.getValueB()) {
            // valueB 0 pairs with radio_random and 1 to 6 with radio_point_1 to radio_point_6, the
            // same numbers the dice listeners write; any other value leaves no dice radio checked.
            case 0:
                ((RadioButton)this.findCachedView(R.id.radio_random)).setChecked(true);
                break;
            case 1:
                ((RadioButton)this.findCachedView(R.id.radio_point_1)).setChecked(true);
                break;
            case 2:
                ((RadioButton)this.findCachedView(R.id.radio_point_2)).setChecked(true);
                break;
            case 3:
                ((RadioButton)this.findCachedView(R.id.radio_point_3)).setChecked(true);
                break;
            case 4:
                ((RadioButton)this.findCachedView(R.id.radio_point_4)).setChecked(true);
                break;
            case 5:
                ((RadioButton)this.findCachedView(R.id.radio_point_5)).setChecked(true);
                break;
            case 6:
                ((RadioButton)this.findCachedView(R.id.radio_point_6)).setChecked(true);
                break;
        }
        ((RadioButton)this.findCachedView(R.id.radio_point_1)).setOnClickListener((View.OnClickListener)DicePoint1Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_point_2)).setOnClickListener((View.OnClickListener)DicePoint2Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_point_3)).setOnClickListener((View.OnClickListener)DicePoint3Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_point_4)).setOnClickListener((View.OnClickListener)DicePoint4Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_point_5)).setOnClickListener((View.OnClickListener)DicePoint5Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_point_6)).setOnClickListener((View.OnClickListener)DicePoint6Listener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_random)).setOnClickListener((View.OnClickListener)DiceRandomListener.INSTANCE);

        /**
         * Debug - online / pre
         */
        switch (ValueStore.INSTANCE.getValueC()) {
            // valueC 0 checks radio_online and 1 checks radio_pre, matching what
            // OnlineModeListener and PreModeListener write; any other value checks neither.
            case 0:
                ((RadioButton)this.findCachedView(R.id.radio_online)).setChecked(true);
                break;
            case 1:
                ((RadioButton)this.findCachedView(R.id.radio_pre)).setChecked(true);
                break;
        }
        ((RadioButton)this.findCachedView(R.id.radio_online)).setOnClickListener((View.OnClickListener)OnlineModeListener.INSTANCE);
        ((RadioButton)this.findCachedView(R.id.radio_pre)).setOnClickListener((View.OnClickListener)PreModeListener.INSTANCE);

        // 压测
        Button btn_max_test = (Button)this.findCachedView(R.id.btn_max_test);
        // The null checks from here on let a layout without these optional views still open the
        // screen.
        if (null != btn_max_test) {
            btn_max_test.setOnClickListener((View.OnClickListener)MaxTestListener.INSTANCE);
        }

        // web地址指定
        EditText et_web_url = (EditText)this.findCachedView(R.id.et_web_url);
        if (null != et_web_url) {
            // Loads the saved URL before the watcher is added below, so this setText does not
            // trigger a write back to the store.
            String url = BaseStore.createDefault().getString(StringDecoder.decode(""), StringDecoder.decode(""));
            et_web_url.setText((CharSequence)url);
        }
        // Same id as above, so this comes back from the cache as the same EditText.
        EditText et_web_url2 = (EditText)this.findCachedView(R.id.et_web_url);
        if (null != et_web_url2) {
            et_web_url2.addTextChangedListener((TextWatcher)(new TextWatcher() {
                // Persists the whole text after every edit; String.valueOf would store the text
                // "null" if the lookup returned null.
                public void afterTextChanged(Editable s) {
                    BaseStore prefs = BaseStore.createDefault();
                    String key = StringDecoder.decode("");
                    EditText urlText = (EditText) DebugActivity.this.findCachedView(R.id.et_web_url);
                    prefs.putString(key, String.valueOf((Object)(urlText != null ? urlText.getText() : null)));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            }));
        }
        // web地址跳转
        Button btn_jump_web = (Button)this.findCachedView(R.id.btn_jump_web);
        if (null != btn_jump_web) {
            // Gets the activity so it can read the field and launch from this context at click
            // time.
            btn_jump_web.setOnClickListener((View.OnClickListener)(new JumpWebListener(this)));
        }

        Button btn_open_more_dice = (Button)this.findCachedView(R.id.btn_open_more_dice);
        if (null != btn_open_more_dice) {
            // Gets the activity so the more-dice screen is started from it.
            btn_open_more_dice.setOnClickListener((View.OnClickListener)(new MoreDiceListener(this)));
        }

    }

    // Looks a view up once by id and keeps it for later calls.
    @Override
    public View findCachedView(int id) {
        // The map is created on the first lookup, not at construction.
        if (this.viewCache10 == null) {
            this.viewCache10 = new HashMap();
        }

        View view = (View)this.viewCache10.get(id);
        // A null from findViewById is stored too, but get still returns null, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache10.put(id, view);
        }

        return view;
    }
}
