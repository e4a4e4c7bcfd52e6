/*
 * Callback told that the item at an index became selected or unselected.
 */
package com.weltario.qingpai.adapter.sheep;

public interface CommonItemChangeListener<T> {
    public void onItemChange(T changedItem, int changedItemIndex, boolean isSelect);
}
