/*
 * Converts a length in density-independent pixels to whole screen pixels using the context's
 * display metrics.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DipConverter {

	public static final DipConverter INSTANCE = new DipConverter();

	private DipConverter() {
	}

	public static final int dipToPixels(Context context, int startPosition) {
		NullChecks.checkNotNullParameter(context, StringCipher.decode(""));
		Resources resources = context.getResources();
		NullChecks.checkNotNullExpressionValue(resources, StringCipher.decode(""));
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP; adding 0.5 before truncating rounds to the
		// nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (TypedValue.applyDimension(1, startPosition, resources.getDisplayMetrics()) + 0.5f);
	}

}
