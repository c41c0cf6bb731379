/*
 * NetworkServiceStub variant whose constructor sets apiVersion to 0 after the superclass setup.
 */
package to.jp.df.download;

import android.content.Context;

public class ContextStrategy extends NetworkServiceStub {

	public ContextStrategy(Context context) {
		super(context);
		this.apiVersion = 0;
	}
}
