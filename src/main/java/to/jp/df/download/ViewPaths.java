/*
 * Builds a text path for a view by walking up its parents. Each level records the view's class,
 * its position in the parent and its resource entry name, or a fragment name when the view is a
 * recorded fragment root. AdapterView, RecyclerView and ViewPager parents supply positions from
 * their adapters. Other parents use a count of earlier siblings of the same kind and id.
 * getPagerPosition also records platform fragments in the shared fragmentViews map, which
 * appendFragmentName reads on later walks.
 */
package to.jp.df.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPaths {
    /**
     * Keyed by a fragment's hash code, each entry holds the hash code of the fragment's root view
     * and the fragment's simple class name. Only getPagerPosition writes it.
     */
    private static final Map<Integer, Pair<Integer, String>> fragmentViews = new HashMap<Integer, Pair<Integer, String>>();

    @NonNull
    public static String getViewPath(View view) {
        if (view == null) {
            return "";
        }
        ViewParent parent = view.getParent();
        StringBuilder stringBuilder = new StringBuilder();
        // The walk stops at the first parent that is not a ViewGroup, such as the root of the
        // window's view hierarchy.
        while (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            String positionString;
            if (parentView instanceof AdapterView<?>) {
                positionString = getAdapterPosition(view, (AdapterView<?>) parentView);
            } else if (parentView instanceof RecyclerView) {
                positionString = getRecyclerPosition(view, (RecyclerView) parentView);
            } else if (parentView instanceof ViewPager) {
                positionString = getPagerPosition(view, (ViewPager) parentView);
            } else {
                int index = indexInParent(view, parentView);
                if (index != -1) {
                    // For plain parents, the position is a decoded prefix, the sibling index and a
                    // closing bracket. An index of -1 yields a decoded fallback with no number.
                    positionString = StringDecoder.decode("") + index + "]";
                } else {
                    positionString = StringDecoder.decode("");
                }
            }
            // Inserting at position 0 puts the outermost ancestor first and the starting view
            // last.
            String fragmentName = appendFragmentName(view, positionString);
            if (fragmentName.isEmpty()) {
                String viewName = StringDecoder.decode("") + view.getClass().getSimpleName() + positionString;
                String name = getResourceName(view.getContext(), view.getId());
                stringBuilder.insert(0, viewName + StringDecoder.decode("") + name);
                // The walk ends early when the view's resource entry name equals a decoded marker
                // name, so ancestors above that view are left out.
                if (StringDecoder.decode("").equals(getViewResourceName(view.getContext(), view))) {
                    break;
                }
            } else {
                stringBuilder.insert(0, fragmentName);
            }
            parent = parentView.getParent();
            // Climbs one level: the parent becomes the view whose position is found next.
            view = parentView;
        }
        // A decoded prefix goes in front of the whole path.
        return stringBuilder.insert(0, StringDecoder.decode("")).toString();
    }

    private static int indexInParent(@NonNull View view, @NonNull ViewGroup parentView) {
        String viewId = getResourceName(view.getContext(), view.getId());
        // A view without a resolvable id name always gets index 0, without counting siblings.
        if (TextUtils.isEmpty(viewId)) {
            return 0;
        }

        int index = 0;
        // Counts, in child order, children of the same kind with the same id name; the view's rank
        // among them is its index. E.g. with matching children at 0, 2 and 5, the one at 5 gets
        // index 2. getChildAt(N) returns null, which isSameKind rejects.
        for (int i = 0, N = parentView.getChildCount(); i <= N; i++) {
            View current = parentView.getChildAt(i);
            if (isSameKind(view, current)
                    && TextUtils.equals(viewId, getResourceName(current.getContext(), current.getId()))) {
                if (current == view) {
                    return index;
                }
                ++index;
            }
        }

        // -1 when the view is not among the matching children.
        return -1;
    }

    /**
     * True when view2's class, or one of its superclasses, has the canonical name of view1's
     * class. The walk stops at Object, or at a class without a canonical name such as an anonymous
     * or local class.
     */
    private static boolean isSameKind(View view1, View view2) {
        String key = view1.getClass().getCanonicalName();
        if (view2 == null) {
            return false;
        }

        Class<?> clazz = view2.getClass();
        for (; clazz.getCanonicalName() != null; clazz = clazz.getSuperclass()) {
            if (TextUtils.equals(clazz.getCanonicalName(), key)) {
                return true;
            }

            if (Object.class.equals(clazz)) {
                break;
            }
        }

        return false;
    }

    public static String getResourceName(Context context, int resId) {
        // -1 is View.NO_ID. An id that names no resource also yields null, because
        // getResourceEntryName throws Resources.NotFoundException.
        if (resId == -1)
            return null;
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same lookup as getResourceName, with the id taken from the view.
     */
    private static String getViewResourceName(Context context, View view) {
        int id = view.getId();
        if (id == -1)
            return null;
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    private static String appendFragmentName(View view, String positionString) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Integer, Pair<Integer, String>> entry : fragmentViews.entrySet()) {
            int viewId = entry.getValue().first;
            String fragmentName = entry.getValue().second;
            // Compares the view's hash code with each recorded fragment root's hash code; the
            // first match supplies the fragment name followed by the position.
            if (viewId == view.hashCode()) {
                stringBuilder.append(StringDecoder.decode("")).append(fragmentName).append(positionString);
                break;
            }
        }
        return stringBuilder.toString();
    }

    private static String getAdapterPosition(View view, @NonNull AdapterView<?> adapterView) {
        // getPositionForView returns -1 (AdapterView.INVALID_POSITION) when the view is not part
        // of the adapter's rows.
        int index = adapterView.getPositionForView(view);
        boolean expandable = adapterView instanceof ExpandableListView;
        return StringDecoder.decode("") + index + "]";
    }

    private static String getRecyclerPosition(View view, RecyclerView recyclerView) {
        // -1 (RecyclerView.NO_POSITION) when the view has no adapter position.
        int index = recyclerView.getChildAdapterPosition(view);
        return StringDecoder.decode("") + index + "]";
    }

    private static String getPagerPosition(View view, ViewPager viewPager) {
        // Reflection handles are set up lazily on first use. If setup fails, the position stays
        // -1.
        if (!ViewPagerReflector.getInstance().isInitialized()) {
            ViewPagerReflector.getInstance().initFields();
        }

        int position = -1;
        if (ViewPagerReflector.getInstance().isInitialized()) {
            List<?> infoList;
            try {
                // Reads the pager's private item-info list by reflection. Any failure yields an
                // empty string for this level.
                infoList = (List<?>) ViewPagerReflector.getInstance().getViewPagerField().get(viewPager);
            } catch (Exception e) {
                return "";
            }
            // Only the entry for the current page is checked. The adapter's isViewFromObject then
            // decides whether view belongs to that page's object.
            int targetPosition = viewPager.getCurrentItem();
            for (Object info : infoList) {
                try {
                    int itemPosition = (Integer) ViewPagerReflector.getInstance().getSecondField().get(info);
                    if (itemPosition != targetPosition) {
                        continue;
                    }
                    Object object = ViewPagerReflector.getInstance().getFirstField().get(info);
                    if (viewPager.getAdapter().isViewFromObject(view, object)) {
                        // Only platform android.app.Fragment objects are recorded, not androidx
                        // ones, so that appendFragmentName can later recognise their root view.
                        if (!(object instanceof Fragment) && object instanceof android.app.Fragment) {
                            // Record the fragment
                            int viewKey = ((android.app.Fragment) object).getView().hashCode();
                            int fragment = object.hashCode();
                            fragmentViews.put(fragment, new Pair<Integer, String>(viewKey, object.getClass().getSimpleName()));
                        }
                        position = itemPosition;
                        break;
                    }
                } catch (Exception e) {
                    return "";
                }
            }
        }
        // The position is -1 when no entry matched.
        return StringDecoder.decode("") + position + "]";
    }
}
