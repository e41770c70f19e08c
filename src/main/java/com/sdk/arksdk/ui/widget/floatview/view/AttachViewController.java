/*
 * Singleton floating button placed on the left edge of the current SDK activity's content view.
 * showFloatView builds the button once per activity, removing any button left on an earlier
 * activity, and after that only changes its visibility. hideFloatView hides the button without
 * detaching it, and cleanUpBeforeDestroy detaches it and forgets it. The click listener is read at
 * tap time, so a listener set before or after a rebuild still applies.
 */
package com.sdk.arksdk.ui.widget.floatview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.arksdk.ArkSdkCore;
import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;

/**
 * 贴在游戏Activity左侧的浮标, 点击打开用户中心
 */
public class AttachViewController {
    private static final AttachViewController INSTANCE = new AttachViewController();

    private OnFloatViewListener listener;
    private View floatView;

    public static AttachViewController getInstance() {
        return INSTANCE;
    }

    private AttachViewController() {
    }

    public void setOnFloatViewListener(OnFloatViewListener listener) {
        this.listener = listener;
    }

    public void showFloatView() {
        Activity activity = ArkSdkCore.getInstance().getActivity();
        // Rebuilds when there is no button yet or it belongs to another activity; cleaning up
        // first removes the old button from its parent.
        if (floatView == null || floatView.getContext() != activity) {
            cleanUpBeforeDestroy();
            TextView view = new TextView(activity);
            view.setText("账号");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xCCFF6A00);
            view.setPadding(24, 24, 24, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            // android.R.id.content is a FrameLayout, so the FrameLayout gravity puts the button at
            // the start edge, centred vertically.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            floatView = view;
        }
        // This also shows again a button that hideFloatView set to GONE.
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void cleanUpBeforeDestroy() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared even when the button had no parent, so the next showFloatView always builds a
        // new button.
        floatView = null;
    }
}
