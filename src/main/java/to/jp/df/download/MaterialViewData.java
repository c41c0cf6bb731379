package to.jp.df.download;

import com.eldedor.android.mediation.api.MaterialViewElement;

import java.util.List;

/** A clickable-view setting asked for before the mediation started, replayed by AdMediator.setMediation. */
class MaterialViewData {
    int count;
    String text;
    List<MaterialViewElement> elements;
    boolean visible;
}
