/*
 * Exposes a uni-app JS module that drives one live-stream pusher held by V2TXLVBPusherManager, the
 * same holder the preview view reads from. Every call fetches the current pusher through
 * getLivePusher and returns -1 when there is none, which is the case before initPusher or after
 * destroyPusher; otherwise it returns the SDK's own result code. Integer codes from JS are mapped
 * to SDK enums by the private converters, and JSON objects are turned into encoder or transcoding
 * settings. The getXxxManager methods return nothing to JS: they store the SDK sub-manager in
 * TXCommonManager for other code to use. onActivityDestroy destroys the shared pusher unless
 * setAutoDestroyPusher(false) was called first.
 */
package com.velrotor.txlvb.lvb.v2pusher;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.velrotor.txlvb.common.TXCommonManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class V2TXLVBPusherModule extends UniModule {
    // 默认销毁
    private boolean mAutoDestroyPusher = true;

    // 获取推流实例
    private V2TXLivePusher getLivePusher() {
        // May return null, so every caller below checks before use and falls back to -1.
        return V2TXLVBPusherManager.getInstance().getTXLivePusher();
    }

    // 页面销毁
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // With the flag turned off, the pusher outlives this page and stays usable from another
        // page through the same manager.
        if (mAutoDestroyPusher) {
            V2TXLVBPusherManager.getInstance().destroyPusher();
        }
    }

    // 单例创建推流
    @UniJSMethod
    public void initPusher(int licenceType) {
        // licenceType is passed on unchecked; the page context comes from the uni-app instance
        // that owns this module.
        V2TXLVBPusherManager.getInstance().initPusher(mWXSDKInstance.getContext(), licenceType);
    }

    // 设置页面销毁时是否自动销毁推流
    @UniJSMethod()
    public void setAutoDestroyPusher(boolean autoDestroy) {
        // This only controls whether onActivityDestroy tears the pusher down.
        mAutoDestroyPusher = autoDestroy;
    }

    // 单例销毁推流
    @UniJSMethod
    public void destroyPusher() {
        // Runs whatever the auto-destroy flag says; afterwards every pusher call here returns -1
        // until initPusher runs again.
        V2TXLVBPusherManager.getInstance().destroyPusher();
    }

    // 设置推流监听
    @UniJSMethod
    public void setObserver(UniJSCallback callback) {
        // The callback is handed to the manager, which holds it rather than this module.
        V2TXLVBPusherManager.getInstance().setObserver(callback);
    }

    // 启动推流
    @UniJSMethod(uiThread = false)
    public int startPush(String url) {
        // With uiThread = false the int result goes straight back to the JS caller, so -1 here
        // tells the page that no pusher exists yet.
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.startPush(url);
        }
        return -1;
    }

    // 停止推流
    @UniJSMethod(uiThread = false)
    public int stopPush() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.stopPush();
        }
        return -1;
    }

    // 当前是否正在推流
    @UniJSMethod(uiThread = false)
    public int isPushing() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The SDK's int answer is returned unchanged, so -1 is the only value that marks a
            // missing pusher.
            return pusher.isPushing();
        }
        return -1;
    }

    // 设置视频画面质量
    @UniJSMethod(uiThread = false)
    public int setVideoQuality(JSONObject param) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // Missing or null param still yields a full encoder setup at 960x540; see
            // convertToLiveVideoEncoderParam.
            V2TXLiveDef.V2TXLiveVideoEncoderParam videoParam = convertToLiveVideoEncoderParam(param);
            return pusher.setVideoQuality(videoParam);
        }
        return -1;
    }

    // 设置推流端本地画面的预览顺时针旋转角度
    @UniJSMethod(uiThread = false)
    public int setRenderRotation(int rotation) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The argument is a code, not degrees: 1 gives 90, 2 gives 180, 3 gives 270, and 90
            // falls through to no rotation.
            V2TXLiveDef.V2TXLiveRotation liveRotation = convertToLiveRotation(rotation);
            return pusher.setRenderRotation(liveRotation);
        }
        return -1;
    }

    // 设置推流端本地画面预览镜像类型
    @UniJSMethod(uiThread = false)
    public int setRenderMirror(int mirrorType) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // Code 1 turns mirroring on, 2 turns it off, and any other value, such as 0 or -1,
            // selects automatic mirroring.
            if (mirrorType == 1) {
                return pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable);
            } else if (mirrorType == 2) {
                return pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
            } else {
                return pusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
            }
        }
        return -1;
    }

    // 打开摄像头采集
    @UniJSMethod(uiThread = false)
    public int startCamera(boolean frontCamera) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.startCamera(frontCamera);
        }
        return -1;
    }

    // 关闭摄像头采集
    @UniJSMethod(uiThread = false)
    public int stopCamera() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.stopCamera();
        }
        return -1;
    }

    // 启动虚拟摄像头
    @UniJSMethod(uiThread = false)
    public int startVirtualCamera(String image) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The string is turned into a Bitmap by TXCommonManager before being handed to the SDK.
            Bitmap background = TXCommonManager.convertToBitmap(image);
            // The Bitmap built from the image string is what the SDK sends in place of camera
            // frames.
            return pusher.startVirtualCamera(background);
        }
        return -1;
    }

    // 停止虚拟摄像头
    @UniJSMethod(uiThread = false)
    public int stopVirtualCamera() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.stopVirtualCamera();
        }
        return -1;
    }

    // 开启屏幕分享
    @UniJSMethod(uiThread = false)
    public int startScreenCapture() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.startScreenCapture();
        }
        return -1;
    }

    // 停止屏幕分享
    @UniJSMethod(uiThread = false)
    public int stopScreenCapture() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.stopScreenCapture();
        }
        return -1;
    }

    // 截取本地视频
    @UniJSMethod(uiThread = false)
    public int snapshot() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.snapshot();
        }
        return -1;
    }

    // 为本地预览和编码推流设置水印
    @UniJSMethod(uiThread = false)
    public int setWatermark(String image, float x, float y, float scale) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // x, y and scale are passed to the SDK unchanged; only the image string is converted
            // first.
            Bitmap watermark = TXCommonManager.convertToBitmap(image);
            return pusher.setWatermark(watermark, x, y, scale);
        }
        return -1;
    }

    // 设置编码器输出的 画面镜像
    @UniJSMethod(uiThread = false)
    public int setEncoderMirror(boolean enable) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.setEncoderMirror(enable);
        }
        return -1;
    }

    // 恢复推流视频的发送
    @UniJSMethod(uiThread = false)
    public int resumeVideo() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.resumeVideo();
        }
        return -1;
    }

    // 中断推流视频
    @UniJSMethod(uiThread = false)
    public int pauseVideo() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.pauseVideo();
        }
        return -1;
    }

    /**
     * Stores the beauty manager in TXCommonManager instead of returning it; without a pusher
     * nothing is stored and the previous value there is left as is.
     */
    @UniJSMethod()
    public void getBeautyManager() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            TXCommonManager.getInstance().setBeautyManager(pusher.getBeautyManager());
        }
    }

    // 开启麦克风采集
    @UniJSMethod(uiThread = false)
    public int startMicrophone() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.startMicrophone();
        }
        return -1;
    }

    // 关闭麦克风采集
    @UniJSMethod(uiThread = false)
    public int stopMicrophone() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.stopMicrophone();
        }
        return -1;
    }

    // 设置音频质量
    @UniJSMethod(uiThread = false)
    public int setAudioQuality(int quality) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // Code 0 selects speech and 2 selects music; any other value, 1 included, selects the
            // default quality.
            if (quality == 0) {
                return pusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualitySpeech);
            } else if (quality == 2) {
                return pusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic);
            } else {
                return pusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
            }
        }
        return -1;
    }

    // 开启音量大小回调
    @UniJSMethod(uiThread = false)
    public int enableVolumeEvaluation(int intervalMs) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The interval is passed unchanged, so the SDK decides how 0 or negative values are
            // treated.
            return pusher.enableVolumeEvaluation(intervalMs);
        }
        return -1;
    }

    // 恢复推流音频的发送
    @UniJSMethod(uiThread = false)
    public int resumeAudio() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.resumeAudio();
        }
        return -1;
    }

    // 中断推流音频
    @UniJSMethod(uiThread = false)
    public int pauseAudio() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.pauseAudio();
        }
        return -1;
    }

    @UniJSMethod()
    public void getAudioEffectManager() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // Same hand-off as getBeautyManager: the audio effect manager is stored in
            // TXCommonManager, and nothing happens without a pusher.
            TXCommonManager.getInstance().setAudioEffectManager(pusher.getAudioEffectManager());
        }
    }

    // 获取设备管理类句柄
    @UniJSMethod()
    public void getDeviceManager() {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The device manager goes to TXCommonManager as well; JS gets no return value either
            // way.
            TXCommonManager.getInstance().setDeviceManager(pusher.getDeviceManager());
        }
    }

    /**
     * Key and value are raw strings passed to the SDK untouched.
     */
    @UniJSMethod(uiThread = false)
    public int setProperty(String key, String value) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            return pusher.setProperty(key, value);
        }
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public int setMixTranscodingConfig(JSONObject param) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // fastjson fills the config by matching JSON field names to the class's fields; fields
            // the JSON lacks keep the class defaults.
            V2TXLiveDef.V2TXLiveTranscodingConfig config = JSON.toJavaObject(param, V2TXLiveDef.V2TXLiveTranscodingConfig.class);
            return pusher.setMixTranscodingConfig(config);
        }
        return -1;
    }

    /**
     * No return value, so JS cannot tell whether a pusher existed.
     */
    @UniJSMethod()
    public void showDebugView(boolean show) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            pusher.showDebugView(show);
        }
    }

    @UniJSMethod(uiThread = false)
    public int sendSeiMessage(int payloadType, String message) {
        V2TXLivePusher pusher = getLivePusher();
        if (pusher != null) {
            // The text is encoded with the platform default charset, and a null message is passed
            // through as null instead of an empty array.
            return pusher.sendSeiMessage(payloadType, message != null ? message.getBytes() : null);
        }
        return -1;
    }

    // 将JSONObject转成V2TXLiveVideoEncoderParam
    private V2TXLiveDef.V2TXLiveVideoEncoderParam convertToLiveVideoEncoderParam(JSONObject param) {
        // 960x540 is used when param is null or has no videoResolution key.
        V2TXLiveDef.V2TXLiveVideoResolution resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
        if (param != null && param.containsKey("videoResolution")) {
            // Example: {"videoResolution":10,"videoFps":15} gives 1280x720 here, fps 15 below, and
            // leaves the other fields at the constructor's values.
            resolution = convertToLiveVideoResolution(param.getIntValue("videoResolution"));
        }
        V2TXLiveDef.V2TXLiveVideoEncoderParam videoParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution);
        // Each key is applied only when present; fastjson's getIntValue turns a present but null
        // value into 0.
        if (param != null) {
            if (param.containsKey("videoResolutionMode")) {
                videoParam.videoResolutionMode = convertToLiveVideoResolutionMode(param.getIntValue("videoResolutionMode"));
            }
            if (param.containsKey("videoFps")) {
                videoParam.videoFps = param.getIntValue("videoFps");
            }
            if (param.containsKey("videoBitrate")) {
                videoParam.videoBitrate = param.getIntValue("videoBitrate");
            }
            if (param.containsKey("minVideoBitrate")) {
                videoParam.minVideoBitrate = param.getIntValue("minVideoBitrate");
            }
        }
        return videoParam;
    }

    // 将IntValue转成V2TXLiveVideoResolution
    private V2TXLiveDef.V2TXLiveVideoResolution convertToLiveVideoResolution(int value) {
        // Codes 0 to 11 map to the resolutions below; any other code, such as 12 or -1, falls back
        // to 960x540, the same result as code 9.
        if (value == 0) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution160x160;
        } else if (value == 1) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution270x270;
        } else if (value == 2) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x480;
        } else if (value == 3) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x240;
        } else if (value == 4) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x360;
        } else if (value == 5) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x480;
        } else if (value == 6) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
        } else if (value == 7) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution480x270;
        } else if (value == 8) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
        } else if (value == 9) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
        } else if (value == 10) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
        } else if (value == 11) {
            return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;
        }
        return V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    }

    // 将IntValue转成V2TXLiveVideoResolutionMode
    private V2TXLiveDef.V2TXLiveVideoResolutionMode convertToLiveVideoResolutionMode(int value) {
        // Only 0 selects landscape; every other value, 1 included, selects portrait.
        if (value == 0) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        }
        return V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
    }

    // 将IntValue转成V2TXLiveRotation
    private V2TXLiveDef.V2TXLiveRotation convertToLiveRotation(int value) {
        // Example: 2 gives 180 degrees, while 0, 4 or 180 all give 0 degrees.
        if (value == 1) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
        } else if (value == 2) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
        } else if (value == 3) {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
        } else {
            return V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
        }
    }
}
