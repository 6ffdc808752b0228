/*
 * Stand-in for com.yarolegovich:discrete-scrollview's item transformer interface (not served).
 * position is the item's offset from the centre in item widths, -1..1 (0 = centred).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
