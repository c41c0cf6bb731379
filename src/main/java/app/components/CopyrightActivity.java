package app.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import feka.game.coins.R;
import feka.game.coins.common.base.CBaseActivity;

import java.util.HashMap;

import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.Label;

@Label(value = "CPCopyRightActivity")
public final class CopyrightActivity extends CBaseActivity {
    public static final Launcher Companion = new Launcher(null);
	/**
	 * Created lazily on the first lookup; keys are view ids.
	 */
	private HashMap viewCache12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_copy_right);
        ImageView ivBack = (ImageView)this.findCachedView(R.id.iv_back);
        // A layout without the back icon simply gets no listener instead of crashing.
        if (ivBack != null)ivBack.setOnClickListener(new CopyrightBackClickListener(this));
	}

	// Looks a view up once and keeps it by id
	@Override
	public View findCachedView(int id) {
        if (this.viewCache12 == null) {
            this.viewCache12 = new HashMap();
        }

        View view = (View)this.viewCache12.get(id);
        // A missing id is stored as null, and get returns null again, so such lookups repeat
        // findViewById on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache12.put(id, view);
        }

        return view;
    }

	public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity) {
            // A null activity is ignored and nothing is started.
            if (activity != null) {
                Intent intent = new Intent((Context)activity, CopyrightActivity.class);
                activity.startActivity(intent);
            }

        }

        public Launcher(ConstructorMarker marker) {
            this();
        }
    }
}
