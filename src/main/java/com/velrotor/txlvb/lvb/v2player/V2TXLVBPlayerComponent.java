/*
 * Exposes a live-stream player as a uni-app view: the host view is a V2TXLVBPlayerView that fills
 * its parent, and each JS method reaches the V2TXLivePlayer through that view. Methods that take a
 * callback report the SDK's return code, or -1 when the view has no player. They skip reporting
 * when the callback is null. Streaming events do not come through these per-call callbacks; JS
 * registers one observer through setObserver, which is handed to the view. Rotation and fill-mode
 * numbers from JS are translated into SDK enums before use.
 */
package com.velrotor.txlvb.lvb.v2player;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class V2TXLVBPlayerComponent extends UniComponent<V2TXLVBPlayerView> {

    public V2TXLVBPlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Match-parent layout params make the player view cover the whole area uni-app gives the
     * component.
     */
    @Override
    public V2TXLVBPlayerView initComponentHostView(Context context) {
        V2TXLVBPlayerView playerView = new V2TXLVBPlayerView(context);
        playerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return playerView;
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Fired after the base class has built the view, so JS can wait for onViewCreated before
        // calling startPlay or other methods that need the host view.
        fireEvent("onViewCreated");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Runs after the base teardown and delegates cleanup to the view; the component keeps no
        // player reference of its own.
        getHostView().removePlayerView();
    }

    @UniJSMethod
    public void setObserver(final UniJSCallback observer) {
        // The observer is stored by the view, not here; the callbacks of the methods below each
        // carry only one return code.
        getHostView().setObserver(observer);
    }

    @UniJSMethod
    public void startPlay(String url, UniJSCallback callback) {
        // Integer rather than int because invoke takes an Object; -1 stays when getLivePlayer
        // returns null, for example before the view has a player.
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.startPlay(url);
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void stopPlay(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.stopPlay();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void isPlaying(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            // The SDK's isPlaying result is passed on unchanged as the callback value, with -1
            // still meaning no player rather than a playing state.
            code = livePlayer.isPlaying();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void setRenderRotation(int value, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            // JS sends 0 to 3; for example, 2 becomes V2TXLiveRotation180, and any number outside
            // 1 to 3 is treated as no rotation.
            code = livePlayer.setRenderRotation(convertToLiveRotation(value));
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void setRenderFillMode(int value, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.setRenderFillMode(convertToLiveFillMode(value));
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void pauseVideo(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.pauseVideo();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void resumeVideo(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.resumeVideo();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void snapshot(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.snapshot();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void pauseAudio(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.pauseAudio();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void resumeAudio(UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.resumeAudio();
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    /**
     * volume goes to the SDK without any range check in this class; enableVolumeEvaluation below
     * passes intervalMs the same way.
     */
    @UniJSMethod
    public void setPlayoutVolume(int volume, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.setPlayoutVolume(volume);
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void enableVolumeEvaluation(int intervalMs, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.enableVolumeEvaluation(intervalMs);
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @UniJSMethod
    public void setCacheParams(float minTime, float maxTime, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            // Both cache times go straight to the SDK in the order given, with no check here that
            // minTime is at most maxTime.
            code = livePlayer.setCacheParams(minTime, maxTime);
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    /**
     * Unlike the other methods, this one takes no callback, so JS gets no result and a missing
     * player is silently ignored.
     */
    @UniJSMethod
    public void showDebugView(boolean showDebugView) {
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            livePlayer.showDebugView(showDebugView);
        }
    }

    @UniJSMethod
    public void setProperty(String key, String value, UniJSCallback callback) {
        Integer code = -1;
        V2TXLivePlayer livePlayer = getHostView().getLivePlayer();
        if (livePlayer != null) {
            code = livePlayer.setProperty(key, value);
        }
        if (callback != null) {
            callback.invoke(code);
        }
    }

    /**
     * Maps 1, 2 and 3 to 90, 180 and 270 degrees; 0 and every other value, such as 4 or -1, give 0
     * degrees.
     */
    private V2TXLiveDef.V2TXLiveRotation convertToLiveRotation(int value) {
        if (value == 1) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
        } else if (value == 2) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
        } else if (value == 3) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
        }
        return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    }

    /**
     * Only 1 selects Fit; 0 and all other values give Fill.
     */
    private V2TXLiveDef.V2TXLiveFillMode convertToLiveFillMode(int value) {
        if (value == 1) {
            return V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
        }
        return V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
    }
}
