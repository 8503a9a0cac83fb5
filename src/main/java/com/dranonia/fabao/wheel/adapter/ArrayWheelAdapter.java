/*
 * Serves a wheel from an array: the count is its length, and an item's text is its toString.
 */
package com.dranonia.fabao.wheel.adapter;

import android.content.Context;

/** The items of a wheel, taken from an array. */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null and a null item gives empty text; the context is not
        // kept.
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
