/*
 * A custom material view that also reports a float ratio.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.ICustomMaterialView;

public interface RatioMaterialView extends ICustomMaterialView
{
    float getRatio();
}
