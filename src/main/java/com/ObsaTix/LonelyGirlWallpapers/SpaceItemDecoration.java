/*
 * Pads every RecyclerView item by half the gap on all sides, so two neighbours sit one full gap
 * apart and outer items sit half a gap from the edge.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given dp between neighbouring items: half of it on each side of an item.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpace;

    public SpaceItemDecoration(Context context, float dp)
    {
        // Example: 8 dp at density 2 gives 8 × 2 / 2 = 8 px per side.
        this.halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
