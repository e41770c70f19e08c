/*
 * Four screen orientation modes that SDK screens can be locked to, plus a mapping from integer
 * codes.
 */
package com.sdk.arksdk.bean;

public enum UCOrientation {
    Portrait,//竖屏
    Landscape,//横屏
    SensorPortrait,//传感器竖屏
    SensorLandscape;//传感器横屏


    /**
     * Maps a code to a mode: 1 gives Landscape, 2 gives SensorLandscape and 3 gives
     * SensorPortrait. Any other value, including 0 or a negative number, falls back to Portrait.
     */
    public static UCOrientation valueOf(int orientation){
        UCOrientation mOrientation;
        switch (orientation){
            case 1:
                mOrientation=Landscape;
                break;
            case 2:
                mOrientation=SensorLandscape;
                break;
            case 3:
                mOrientation=SensorPortrait;
                break;
            default:
                mOrientation=Portrait;
                break;
        }
        return mOrientation;
    }

}
