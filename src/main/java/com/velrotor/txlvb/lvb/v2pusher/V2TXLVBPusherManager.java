/*
 * Process-wide holder for one live pusher and its observer. initPusher creates the pusher once, in
 * RTMP or RTC mode, and attaches the shared observer; setLivePusher can instead install a pusher
 * built elsewhere with the same observer. Observer events are reshaped into {type, data} JSON for
 * the JavaScript callback from setObserver. The video-frame and GL-context hooks go to an optional
 * OnProcessVideoListener. destroyPusher stops capture, releases the pusher and clears the JS
 * callback, after which initPusher builds a fresh one.
 */
package com.velrotor.txlvb.lvb.v2pusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.velrotor.txlvb.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * @Desc 推流器（V2TXLivePusher）管理
 */
public class V2TXLVBPusherManager {

    private  static volatile V2TXLVBPusherManager instance = null;

    private V2TXLivePusher mLivePusher = null;
    private UniJSCallback mObserverCallback = null;
    private OnProcessVideoListener mProcessVideoListener = null;
    /**
     * Each event reads mObserverCallback when it fires, so a callback set later receives the
     * events that follow, and after destroyPusher events are dropped.
     */
    private final V2TXLivePusherObserver mObserver = new V2TXLivePusherObserver() {

        @Override
        public void onError(int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("msg", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onError", data, mObserverCallback);
        }

        @Override
        public void onWarning(int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("msg", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onWarning", data, mObserverCallback);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            // Status is sent as a small integer from convertLivePushStatus, not as the enum name.
            data.put("status", convertLivePushStatus(status));
            data.put("msg", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onPushStatusUpdate", data, mObserverCallback);
        }

        @Override
        public void onSnapshotComplete(Bitmap image) {
            onCallback("onSnapshotComplete", ConvertUtil.convertBitmap(image), mObserverCallback);
        }

        @Override
        public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
            // The listener's result goes back to the SDK unchanged; with no listener, 0 is
            // returned and this code leaves dstFrame untouched.
            if (mProcessVideoListener != null) {
                return mProcessVideoListener.onProcessVideoFrame(srcFrame, dstFrame);
            }
            return 0;
        }

        @Override
        public void onGLContextCreated() {
            if (mProcessVideoListener != null) {
                mProcessVideoListener.onGLContextCreated();
            }
        }

        @Override
        public void onGLContextDestroyed() {
            if (mProcessVideoListener != null) {
                mProcessVideoListener.onGLContextDestroyed();
            }
        }

        @Override
        public void onCaptureFirstVideoFrame() {
            // First-frame events carry no payload, so the envelope holds only type.
            onCallback("onCaptureFirstVideoFrame", null, mObserverCallback);
        }

        @Override
        public void onCaptureFirstAudioFrame() {
            onCallback("onCaptureFirstAudioFrame", null,mObserverCallback);
        }

        @Override
        public void onMicrophoneVolumeUpdate(int volume) {
            onCallback("onMicrophoneVolumeUpdate", volume,mObserverCallback);
        }

        @Override
        public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
            onCallback("onStatisticsUpdate", JSON.toJSON(statistics),mObserverCallback);
        }

        @Override
        public void onSetMixTranscodingConfig(int code, String msg) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("msg", msg);
            onCallback("onSetMixTranscodingConfig", data, mObserverCallback);
        }

        @Override
        public void onScreenCaptureStarted() {
            onCallback("onScreenCaptureStarted", null,mObserverCallback);
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            // The reason code is sent as a bare integer, exactly as the SDK passed it.
            onCallback("onScreenCaptureStopped", reason,mObserverCallback);
        }
    };

    private V2TXLVBPusherManager() {}

    /**
     * Double-checked lazy creation. instance is volatile, so no thread sees a partly constructed
     * one, and the lock stops two threads from both constructing one.
     */
    public static V2TXLVBPusherManager getInstance() {
        if (instance == null) {
            synchronized (V2TXLVBPusherManager.class) {
                if (instance == null) {
                    instance = new V2TXLVBPusherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing if a pusher already exists, so a later call with a different pushType keeps the
     * old mode. pushType 1 selects RTC; any other value, e.g. 0 or 2, falls back to RTMP.
     */
    public void initPusher(Context context, int pushType) {
        if (mLivePusher == null) {
            V2TXLiveDef.V2TXLiveMode mode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
            if (pushType == 1) {
                mode = V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC;
            }

            mLivePusher = new V2TXLivePusherImpl(context, mode);
            mLivePusher.setObserver(mObserver);
        }
    }

    public void destroyPusher() {
        if (mLivePusher != null) {
            // stopPush is called only when isPushing returns 1. Camera, microphone, screen and
            // virtual-camera capture are then stopped regardless.
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
            mLivePusher.stopScreenCapture();
            mLivePusher.stopVirtualCamera();
            // The observer is cleared before release and the field is nulled, so a later
            // initPusher builds a new pusher instead of returning early.
            mLivePusher.setObserver(null);
            mLivePusher.release();
            mLivePusher = null;
        }
        // Cleared even when no pusher existed, so JS events stay silent until setObserver is
        // called again.
        mObserverCallback = null;
    }

    /**
     * Overwrites any existing pusher without stopping or releasing it; passing null just clears
     * the field.
     */
    public void setLivePusher(V2TXLivePusher livePusher) {
        mLivePusher = livePusher;
        if (mLivePusher != null) {
            mLivePusher.setObserver(mObserver);
        }
    }

    public void setProcessVideoListener(OnProcessVideoListener processVideoListener) {
        mProcessVideoListener = processVideoListener;
    }

    public V2TXLivePusher getTXLivePusher() {
        return mLivePusher;
    }

    public void setObserver(UniJSCallback observer) {
        mObserverCallback = observer;
    }

    private void onCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            if (data != null) {
                result.put("data", data);
            }
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * 推流器状态类型
     */
    private int convertLivePushStatus(V2TXLiveDef.V2TXLivePushStatus status) {
        // Maps Connecting to 1, ConnectSuccess to 2 and Reconnecting to 3; any other status,
        // including null, becomes 0.
        int pushStatus = 0;
        if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
            pushStatus = 1;
        } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
            pushStatus = 2;
        } else if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
            pushStatus = 3;
        }
        return pushStatus;
    }

    /**
     * Receives the raw frame and GL-context hooks from the pusher observer; the int from
     * onProcessVideoFrame is passed straight back to the SDK.
     */
    public interface OnProcessVideoListener{

        int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame);

        void onGLContextCreated();

        void onGLContextDestroyed();
    }
}
