package com.weltario.qingpai.widget.recy;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The list divider: VERTICAL draws it under each row of a vertical list, HORIZONTAL beside each
 * column of a horizontal one. setDrawable sets its look.
 */
public class GridItemDecoration extends DividerItemDecoration {
    public GridItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
