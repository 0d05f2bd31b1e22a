package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Computes how much of a view is visible on screen, taking views drawn above it into account.
 */
public class ViewVisibility
{
    /**
     * Screen sizes cached per orientation. A value of 0 means not yet looked up. Once set, a value
     * is never refreshed.
     */
    public static int landscapeHeight = 0;
    public static int landscapeWidth  = 0;
    public static int portraitHeight   = 0;
    public static int portraitWidth    = 0;

    /**
     * Returns the % of a view that is visible on screen.
     * <p/>
     * @param v the view
     * @param context the Activity context
     * @param percentageVisReq when false, 0 is returned
     * @param returnPercentage whether the area covered by views drawn above the view is subtracted
     * @param assumeVisible when set, 0 is returned if the activity has no window focus
     * @param universalNegate disables the window focus check
     * @return the % visibility (0-100)
     *
     */
    public static float visibilityPercent(final View v, final Context context, final boolean percentageVisReq, final boolean returnPercentage, final boolean assumeVisible, final boolean universalNegate)
    {
        if(null == v || null == context)
        {
            return 0;
        }
        if(View.VISIBLE != v.getVisibility())
        {
            return 0;
        }
        // A fully transparent view counts as not visible.
        if(0.0f == ViewVisibility.getAlpha2(v))
        {
            return 0;
        }
        if(!percentageVisReq)
        {
            return 0.0f;
        }
        if(assumeVisible && (context instanceof Activity) && !((Activity) context).hasWindowFocus() && !universalNegate)
        {
            return 0;
        }

        if(0 < v.getHeight() && 0 < v.getWidth())
        {
            // Full view area, used as the denominator of the percentage.
            final int v1Area = v.getHeight() * v.getWidth();

            // First get visible rect relative to current viewport
            final Rect visibleRect = new Rect();
            boolean isVisible = v.getGlobalVisibleRect(visibleRect);

            int[] topLeft = new int[]{-1, -1};
            v.getLocationInWindow(topLeft);
            int[] bottomRight = new int[]{-1, -1};
            bottomRight[0] = topLeft[0] + v.getWidth();
            bottomRight[1] = topLeft[1] + v.getHeight();

            int screenHeight = ViewVisibility.getScreenHeight(context);
            int screenWidth = ViewVisibility.getScreenWidth(context);

            // Off screen when the view ends left of or above the origin, or starts past the right
            // or bottom edge. Window coordinates are compared with the screen size.
            final boolean offScreen =
                    (bottomRight[0] < 0 || bottomRight[1] < 0 || topLeft[0] > screenWidth || topLeft[1] > screenHeight);

            if(offScreen)
            {
                return 0;
            }

            // a visible rect at the screen top for a view placed in the lower half is treated as hidden
            if(visibleRect.top == 0 && topLeft[1] > (screenHeight / 2))
            {
                return 0;
            }

            if(isVisible)
            {
                final float v1VisArea = visibleRect.height() * visibleRect.width();

                if(v1VisArea > 0.0f)
                {
                    float v1VisPercent = v1VisArea;

                    if(returnPercentage)
                    {
                        try
                        {
                            // The measured branch passes universalOn = false.
                            final float v1Occluded = ViewVisibility.getOccludedArea(v, visibleRect, v1VisArea, false);

                            // Occlusion is subtracted only when it lies in (0, visible area]. An
                            // out-of-range value or an exception leaves the unoccluded area.
                            if(v1Occluded > 0.0f && v1Occluded <= v1VisArea)
                            {
                                v1VisPercent -= v1Occluded;
                            }
                        }
                        catch (Exception ignored){}
                    }

                    // return percentage visible
                    final float pctVis = v1VisPercent / v1Area * 100;
                    return pctVis < 0 ? 0 : pctVis > 100 ? 100 : pctVis;
                }
            }
        }
        // Not yet measured but wrap_content: check a one pixel high strip at its location
        else if(v.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            int[] topLeft = new int[]{-1, -1};
            v.getLocationInWindow(topLeft);
            int[] bottomRight = new int[]{-1, -1};
            bottomRight[0] = topLeft[0] + v.getWidth();
            // The strip is one pixel high and v.getWidth() wide.
            bottomRight[1] = topLeft[1] + 1;

            final Rect visibleRect = new Rect(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1]);

            int screenHeight = ViewVisibility.getScreenHeight(context);
            int screenWidth = ViewVisibility.getScreenWidth(context);

            // Same off-screen and top-of-screen rules as the measured branch, written as the
            // visible condition.
            if(bottomRight[0] >= 0 && bottomRight[1] >= 0 && topLeft[0] <= screenWidth && topLeft[1] <= screenHeight
                    && (visibleRect.top != 0 || topLeft[1] <= (screenHeight / 2)))
            {
                final float v1Area = visibleRect.height() * visibleRect.width();
                float v1VisPercent = v1Area;

                if(returnPercentage)
                {
                    try
                    {
                        // This branch passes universalOn = true, enabling the zero-size-ancestor
                        // check and the one-pixel top trim.
                        final float v1Occluded = ViewVisibility.getOccludedArea(v, visibleRect, v1Area, true);

                        if(v1Occluded > 0.0f && v1Occluded <= v1Area)
                        {
                            v1VisPercent = v1Area - v1Occluded;
                        }
                    }
                    catch (Exception ignored){}
                }

                // Relative to the strip. For example, a 300 x 1 strip with 100 occluded gives 200
                // / 300 * 100 ≈ 66.7.
                // An unmeasured (0 wide) strip shows nothing, so 0 rather than 0/0.
                final float pctVis = v1Area > 0 ? v1VisPercent / v1Area * 100 : 0;
                return pctVis < 0 ? 0 : pctVis > 100 ? 100 : pctVis;
            }
        }

        return 0.0f;
    }


    /**
     * Calculates how much of the given rectangle is covered by views drawn above the view:
     * the later siblings of the view's ancestors, where transparent view groups are replaced
     * by their visible children. Views whose tag contains "BTN_CLOSE" are ignored.
     *
     * @param view             the view we are scanning for occlusion
     * @param view1VisibleRect the visible rect of the view we are scanning for occlusion
     * @param view1Area        the visible area of the view
     * @param universalOn      whether ancestors with a zero layout width or height hide the view;
     *                         the top of each occluding rect is also moved down by one pixel
     * @return the occluded area
     *
     */
    public static float getOccludedArea(final View view, final Rect view1VisibleRect, final float view1Area,
                                        final boolean universalOn)
    {
        final LinkedList<ViewGroup> views = new LinkedList<ViewGroup>();
        final LinkedList<Rect> intersections = new LinkedList<Rect>();
        final LinkedList<Rect> rectSplits = new LinkedList<Rect>();

        final LinkedList<View> referenceOccluders = new LinkedList<View>();

        final ArrayList<Rect> rectsQueue = new ArrayList<Rect>();

        // Add entire rectangle as vis region
        rectSplits.add(view1VisibleRect);

        // The view's parent must be a ViewGroup.
        final ViewGroup parent = (ViewGroup) view.getParent();

        final View root = view.getRootView();

        View containingView = null;
        try
        {
            // When the context is not an Activity, containingView stays null, which disables the
            // zero-size-ancestor check below.
            final Activity activity = (Activity) view.getContext();
            containingView = activity.findViewById(android.R.id.content);
        }
        catch (Exception ignored){}

        ViewGroup pl = parent;

        // Collect the ancestors below the root, outermost first
        while(null != pl && pl.getParent() != root)
        {
            // A hidden or fully transparent ancestor makes the whole area count as occluded.
            if(View.VISIBLE != pl.getVisibility() || getAlpha2(pl) == 0.0f)
            {
                return view1Area;
            }

            // Container or parent cuts off view
            if(null != containingView && universalOn && pl != containingView && ((0 == pl.getLayoutParams().height) || (0 == pl.getLayoutParams().width)))
            {
                return view1Area;
            }
            views.addFirst(pl);
            pl = (ViewGroup) pl.getParent();
        }

        // An ancestor chain that never reaches the root counts as fully occluded.
        if(null == pl)
        {
            return view1Area;
        }

        // Siblings drawn after each ancestor are potential occluders
        for (final View view_1_sib : views)
        {
            final ViewGroup containingViewGroup = (ViewGroup) view_1_sib.getParent();

            if(null == containingViewGroup)
            {
                return view1Area;
            }

            // Parents whose class simple name is ViewPager, in any case, add no occluders.
            if("viewpager".equalsIgnoreCase(containingViewGroup.getClass().getSimpleName()))
            {
                continue;
            }

            int sibIndex = containingViewGroup.indexOfChild(view_1_sib);

            // Only children after the ancestor are taken, i.e. those later in child order.
            if(sibIndex < (containingViewGroup.getChildCount() - 1))
            {
                for(int i = sibIndex + 1; i < containingViewGroup.getChildCount(); i++)
                {
                    final View sibNext = containingViewGroup.getChildAt(i);
                    if(isTransparent(sibNext))
                    {
                        // a transparent group only occludes through its visible children
                        final ArrayList<View> visibleVG = getVisibleChildren(sibNext);
                        if(null != visibleVG)
                        {
                            // Insertion at the front reverses the order, so siblings of outer
                            // ancestors end up last in the list.
                            referenceOccluders.addAll(0, visibleVG);
                        }
                    }

                    else if(View.VISIBLE == sibNext.getVisibility() &&
                            getAlpha2(sibNext) != 0.0f)
                    {
                        // Regular non transparent view
                        referenceOccluders.addFirst(sibNext);
                    }
                }
            }
        }

        float occlusionAreaTotal = 0.0f;
        boolean fullyOccluded = false;

        for (final View occludingView : referenceOccluders)
        {
            // Stops scanning once the recorded area reaches the visible area.
            if(occlusionAreaTotal >= view1Area)
            {
                break;
            }

            // close buttons are not counted as occluders
            try
            {
                // A tag that is not a String throws, and the exception is swallowed, so that view
                // is still treated as an occluder.
                if(null != occludingView && null != occludingView.getTag() && ((String) occludingView.getTag()).contains("BTN_CLOSE"))
                {
                    continue;
                }
            }
            catch (Exception ignored){}

            final Rect occluded = new Rect();

            // Occluders with no visible rect on screen are skipped.
            if(!occludingView.getGlobalVisibleRect(occluded))
            {
                continue;
            }

            if(universalOn)
            {
                // Trims one pixel from the occluder's top edge.
                occluded.top++;
            }

            // intersect replaces occluded with the overlap area.
            if(occluded.intersect(view1VisibleRect))
            {
                intersections.add(occluded);
                occlusionAreaTotal = occluded.width() * occluded.height();

                if(occlusionAreaTotal >= view1Area)
                {
                    fullyOccluded = true;
                    break;
                }
            }
        }

        if(fullyOccluded)
        {
            return view1Area;
        }

        // A single intersection is returned directly
        if(!intersections.isEmpty())
        {
            // A single overlap needs no splitting.
            if(intersections.size() == 1)
            {
                return occlusionAreaTotal;
            }
        }

        // Split the visible rectangles around each intersection and sum the remaining parts
        if(!intersections.isEmpty())
        {
            // Each remaining rect that overlaps an intersection is replaced by its up to eight
            // pieces around it. Pieces with zero width or height are dropped.
            for (Rect intersection : intersections)
            {
                rectsQueue.clear();
                rectsQueue.addAll(rectSplits);

                for(int i = 0; i < rectsQueue.size(); i++)
                {
                    final Rect viewSplit = rectsQueue.get(i);
                    // A copy is clipped, so the intersection still splits the other pieces.
                    final Rect cover = new Rect(intersection);

                    if(cover.intersect(viewSplit))
                    {
                        rectSplits.remove(rectsQueue.get(i));
                        for(int j = 1; j < 9; j++)
                        {
                            final Rect tempSplit = getSplitRect(viewSplit, cover, j);
                            if(tempSplit.height() > 0 && tempSplit.width() > 0)
                            {
                                rectSplits.add(tempSplit);
                            }
                        }
                    }
                }
            }

            if(!rectSplits.isEmpty())
            {
                float finalRectSplitsArea = 0.0f;

                for (final Rect r : rectSplits)
                {
                    finalRectSplitsArea += (r.width() * r.height());
                }

                // The occluded area is the visible area minus the surviving pieces. When the
                // pieces cover it all, the last recorded area is returned instead.
                if(finalRectSplitsArea < view1Area)
                {
                    return view1Area - finalRectSplitsArea;
                }
            }
            else
            {
                // No piece survives: the occluders together cover the whole area.
                return view1Area;
            }
        }

        return occlusionAreaTotal;
    }

    /**
     * A null view reports 0 and so counts as invisible. Before Honeycomb, View.getAlpha is
     * unavailable and 1 is assumed.
     */
    public static float getAlpha2(final View view)
    {
        if(null == view)
        {
            return 0.0f;
        }

        if(getSdkVersion() < Build.VERSION_CODES.HONEYCOMB)
        {
            return 1.0f;
        }

        return view.getAlpha();
    }

    /**
     * A view without a background counts as transparent. A zero-alpha background counts only above
     * JELLY_BEAN_MR2, as Drawable.getAlpha is available from API 19.
     */
    public static boolean isTransparent(final View view)
    {
        if(null == view){ return false; }
        final boolean hasBg = (view.getBackground() != null) && (getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2);
        return (null == view.getBackground()) || (hasBg && view.getBackground().getAlpha() == 0);
    }

    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Get portion of rect which is not covered by `cover`.
     *
     * @param vRect The targetView rectangle
     * @param cover The intercept with an occluding view.
     * @param type  The region, numbered clockwise starting at the top-left
     * @return The difference rectangle
     */
    public static Rect getSplitRect(final Rect vRect, final Rect cover, final int type)
    {
        final Rect result = new Rect();
        switch (type)
        {
            case 1:
            //top start region
            result.set(vRect.left, vRect.top, cover.left, cover.top);
            break;
            case 2:
            //top middle region
            result.set(cover.left, vRect.top, cover.right, cover.top);
            break;
            case 3:
            //top end region
            result.set(cover.right, vRect.top, vRect.right, cover.top);
            break;
            case 4:
            //right region
            result.set(cover.right, cover.top, vRect.right, cover.bottom);
            break;
            case 5:
            //bottom end region
            result.set(cover.right, cover.bottom, vRect.right, vRect.bottom);
            break;
            case 6:
            //bottom middle region
            result.set(cover.left, cover.bottom, cover.right, vRect.bottom);
            break;
            case 7:
            //bottom start region
            result.set(vRect.left, cover.bottom, cover.left, vRect.bottom);
            break;
            case 8:
            //left region
            result.set(vRect.left, cover.top, cover.left, cover.bottom);
            break;
            default:
            break;
        }
        return result;
    }

    /**
     * Collects the visible, non-transparent descendants of a view group,
     * descending into transparent child groups.
     *
     * @param view The view
     * @return the occluding descendants, or null if there are none
     */
    public static ArrayList<View> getVisibleChildren(final View view)
    {
        if(!(view instanceof ViewGroup))
        {
            return null;
        }

        if(View.VISIBLE != view.getVisibility())
        {
            return null;
        }

        if(0.0f == ViewVisibility.getAlpha2(view))
        {
            return null;
        }

        final LinkedList<ViewGroup> viewQueue = new LinkedList<ViewGroup>();
        final ArrayList<View> occluders = new ArrayList<View>();
        viewQueue.add((ViewGroup) view);

        final ListIterator<ViewGroup> iterator = viewQueue.listIterator();

        while (iterator.hasNext())
        {
            final ViewGroup v = iterator.next();
            // Each group is removed as it is visited, so the queue holds only groups still to
            // scan.
            iterator.remove();

            int childCount = v.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                final View child = v.getChildAt(i);

                if((View.VISIBLE == child.getVisibility()) && (getAlpha2(child) != 0.0f))
                {
                    if(child instanceof ViewGroup)
                    {
                        if(isTransparent(child))
                        {
                            // queue the transparent group so its children are visited next
                            iterator.add((ViewGroup) child);
                            // add inserts before the cursor and previous steps back, so the added
                            // group is the next one returned.
                            iterator.previous();
                        }

                        else
                        {
                            occluders.add(child);
                        }
                    }

                    else
                    {
                        if(!isTransparent(child))
                        {
                            occluders.add(child);
                        }
                    }
                }
            }
        }

        if(!occluders.isEmpty()){ return occluders; }

        return null;
    }

    /**
     * Cached per orientation. A null context gives orientation -1, and the lookup then fails and
     * returns 0. Orientations other than portrait or landscape are never cached.
     */
    public static int getScreenHeight(final Context context)
    {
        final int orientation = context != null ? context.getResources().getConfiguration().orientation : -1;

        if(Configuration.ORIENTATION_LANDSCAPE == orientation && landscapeHeight > 0)
        {
            return landscapeHeight;
        }

        if(Configuration.ORIENTATION_PORTRAIT == orientation && portraitHeight > 0)
        {
            return portraitHeight;
        }

        try
        {
            final WindowManager w = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // From API 13, Display.getSize is used instead of the older getHeight.
            final int height = getSdkVersion() >= 13 ? ScreenHeight.getHeight2(w) : w.getDefaultDisplay().getHeight();

            if(Configuration.ORIENTATION_LANDSCAPE == orientation)
            {
                landscapeHeight = height;
            }
            else if(Configuration.ORIENTATION_PORTRAIT == orientation)
            {
                portraitHeight = height;
            }

            return height;
        }
        catch(Exception e){ }

        return 0;
    }

    public static int getScreenWidth(final Context context)
    {
        final int orientation = context != null ? context.getResources().getConfiguration().orientation : -1;

        if(Configuration.ORIENTATION_LANDSCAPE == orientation && landscapeWidth > 0)
        {
            return landscapeWidth;
        }

        if(Configuration.ORIENTATION_PORTRAIT == orientation && portraitWidth > 0)
        {
            return portraitWidth;
        }

        try
        {
            final WindowManager w = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // From API 13, Display.getSize is used instead of the older getWidth.
            final int width = getSdkVersion() >= 13 ? ScreenWidth.getWidth2(w) : w.getDefaultDisplay().getWidth();

            if(Configuration.ORIENTATION_LANDSCAPE == orientation)
            {
                landscapeWidth = width;
            }
            else if(Configuration.ORIENTATION_PORTRAIT == orientation)
            {
                portraitWidth = width;
            }

            return width;
        }
        catch(Exception e){ }

        return 0;
    }

    public static class ScreenHeight
    {
        public static int getHeight2(final WindowManager w)
        {
            final Point size = new Point();
            final Display display = w.getDefaultDisplay();
            display.getSize(size);
            return size.y;
        }
    }

    public static class ScreenWidth
    {
        public static int getWidth2(final WindowManager w)
        {
            final Point size = new Point();
            final Display display = w.getDefaultDisplay();
            display.getSize(size);
            return size.x;
        }
    }
}
