/*
 * Gives every RecyclerView item the same inset on all four sides, set either as a raw pixel count
 * or from a dimension resource. Neighbouring items each add their own inset, so the gap between
 * two items is twice the spacing.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(@NonNull Context context, @DimenRes int spacingId) {
        // getDimensionPixelSize turns the resource into whole pixels, so 4dp at density 2 gives a
        // spacing of 8.
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
