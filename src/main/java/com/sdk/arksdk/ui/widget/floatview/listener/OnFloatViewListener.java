/*
 * Single callback, with no arguments, run when the floating button is tapped.
 */
package com.sdk.arksdk.ui.widget.floatview.listener;

/**
 * 浮标点击
 */
public interface OnFloatViewListener {
    void onClick();
}
