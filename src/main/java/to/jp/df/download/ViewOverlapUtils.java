/*
 * Measures how much of a view is hidden by views drawn above it. findCoveringViews climbs the
 * hierarchy and collects, at each level, the visible siblings that come after the current view. It
 * snapshots them in screen coordinates and keeps those that overlap the view by more than one
 * pixel in each direction. computeVisibleRatio intersects those covers with the view's global
 * visible rectangle and subtracts their combined area to give a percentage.
 */
package to.jp.df.download;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ViewOverlapUtils {

        public static ArrayList<ViewSnapshot> findCoveringViews(View view) {
            ArrayList<ViewSnapshot> collect = collectSiblings(view);
            ViewSnapshot src = ViewSnapshot.fromView(view);
            ArrayList<ViewSnapshot> res = new ArrayList<>();
            for (ViewSnapshot vs : collect) {
                Rect vsRect = new Rect(vs.left, vs.top, vs.left + vs.width, vs.top + vs.height);
                Rect srcRect = new Rect(src.left, src.top, src.left + src.width, src.top + src.height);
                // intersect changes vsRect to the overlap, so the size test applies to the overlap
                // itself. For example, a 1x50 overlap is rejected.
                if (vsRect.intersect(srcRect) && vsRect.height() > 1 && vsRect.width() > 1) {
                    res.add(vs);
                }
            }
            return res;
        }

        private static ArrayList<ViewSnapshot> collectSiblings(View view) {
            ArrayList<ViewSnapshot> res = new ArrayList<>();
            ViewParent parent = view.getParent();
            if (parent == null || !(parent instanceof ViewGroup)) {
                return res;
            }
            ViewGroup group = (ViewGroup) parent;
            collectSiblingsAbove(view, group, res);
            return res;
        }

        /**
         * With default drawing order, children with higher indexes are drawn later, on top. The
         * method then recurses with the group as the view, so siblings above each ancestor count
         * too. It stops at a parent that is not a ViewGroup.
         */
        private static void collectSiblingsAbove(View view, ViewGroup group, ArrayList<ViewSnapshot> res) {
            int indexOfView = group.indexOfChild(view);
            if (indexOfView >= 0 && indexOfView < group.getChildCount() - 1) {
                // collect the visible siblings drawn above the view

                for (int i = indexOfView + 1; i < group.getChildCount(); i++) {
                    View sibling = group.getChildAt(i);
                    if (isViewVisible(sibling)) {
                        ViewSnapshot vs = ViewSnapshot.fromView(sibling);
                        res.add(vs);
                    }
                }
            }
            ViewParent parent = group.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                collectSiblingsAbove(group, parentGroup, res);
            }
        }

        /**
         * The attached check applies only on API 19 and above. isShown also requires every
         * ancestor to be visible. Any alpha above zero counts as visible.
         */
        public static boolean isViewVisible(View view) {
            if (Build.VERSION.SDK_INT >= 19 && !view.isAttachedToWindow())
                return false;
            if (!view.isShown()) {
                return false;
            }
            if (view.getAlpha() == 0) {
                return false;
            }

            return true;
        }

        /**
         * Returns 0 when no part of the view is visible on screen. Example: a fully visible
         * 100x100 view with one 100x30 cover gives 10000 minus 3000, or 7000, and 7000*100/10000 =
         * 70. The divisor is the view's full size, so clipped parts also lower the result.
         */
        public static int computeVisibleRatio(View view, List<ViewSnapshot> covers) {
            Rect rect = new Rect();
            boolean result = view.getGlobalVisibleRect(rect);
            if (result) {
                ArrayList<Rect> intersects = new ArrayList<>();
                for (ViewSnapshot vs : covers) {
                    Rect vsRect = new Rect(rect);
                    if (vsRect.intersect(vs.left, vs.top, vs.left + vs.width, vs.top + vs.height)) {
                        intersects.add(vsRect);
                    }
                }
                int overlapArea = ViewOverlapUtils.computeOverlapArea(intersects);
                int visibleArea = (rect.bottom - rect.top) * (rect.right - rect.left) - overlapArea;
                int totalArea = view.getWidth() * view.getHeight();
                return visibleArea * 100 / totalArea;
            } else {
                return 0;
            }
        }

        /**
         * Sums every rectangle's area and subtracts each pairwise intersection once. This is exact
         * when no point lies in three or more rectangles. Example: two 10x10 rectangles sharing a
         * 5x10 strip give 100+100-50 = 150. An empty list gives 0.
         */
        public static int computeOverlapArea(ArrayList<Rect> rects) {
            ArrayList<Rect> intersects = new ArrayList<>();
            int overlapRects = 0;
            int overlapArea = 0;
            for (int i = 0; i < rects.size() - 1; i++) {
                int j = i + 1;
                while (j < rects.size()) {
                    Rect intersection = new Rect(rects.get(i));
                    if (intersection.intersect(new Rect(rects.get(j)))) {
                        intersects.add(intersection);
                    }
                    j++;
                }
            }

            for (Rect rect : rects) {
                overlapRects += (rect.right - rect.left) * (rect.bottom - rect.top);
            }

            for (Rect rect : intersects) {
                overlapArea += (rect.right - rect.left) * (rect.bottom - rect.top);
            }

            return overlapRects - overlapArea;
        }
    }
