package com.dranonia.fabao.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
