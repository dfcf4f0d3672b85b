/*
 * Exposes camera, torch, zoom, focus and audio-route controls to uni-app JavaScript by forwarding
 * each call to the device manager held by TXCommonManager. Every forwarding method looks the
 * manager up again on each call and checks it for null. When the manager is missing, the method
 * returns a fixed fallback instead of calling the SDK: -1 for int and float results, false for
 * boolean ones. Integers from JS for the audio route and the capture mode are translated into SDK
 * enum values before the call.
 */
package com.velrotor.txlvb.common;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.device.TXDeviceManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXDeviceModule extends UniModule {

    /**
     * Fetched on every call rather than cached, so a manager that TXCommonManager creates or
     * replaces later is picked up; the result can be null, which every caller checks.
     */
    private TXDeviceManager getTXDeviceManager() {
        return TXCommonManager.getInstance().getDeviceManager();
    }

    // 切换摄像头
    @UniJSMethod(uiThread = false)
    public int switchCamera(boolean isFront) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.switchCamera(isFront);
        }
        return -1;
    }

    // 是否为前置摄像头
    @UniJSMethod(uiThread = false)
    public boolean isFrontCamera() {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.isFrontCamera();
        }
        return false;
    }

    // 摄像头是否支持对焦
    @UniJSMethod(uiThread = false)
    public boolean isAutoFocusEnabled() {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.isAutoFocusEnabled();
        }
        return false;
    }

     // 开启/关闭摄像头自动对焦
    @UniJSMethod(uiThread = false)
    public int enableCameraAutoFocus(boolean enable) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.enableCameraAutoFocus(enable);
        }
        return -1;
    }

    // 手动设置对焦位置
    @UniJSMethod(uiThread = false)
    public int setCameraFocusPosition(int x, int y) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.setCameraFocusPosition(x, y);
        }
        return -1;
    }

    /**
     * 摄像头是否支持手电筒
     */
    @UniJSMethod(uiThread = false)
    public boolean isCameraTorchSupported() {
        return true;
    }

    /**
     * 开启/关闭摄像头手电筒
     */
    @UniJSMethod(uiThread = false)
    public boolean enableCameraTorch(boolean enable) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.enableCameraTorch(enable);
        }
        return false;
    }

    /**
     * 摄像头是否支持放大缩小
     */
    @UniJSMethod(uiThread = false)
    public boolean isCameraZoomSupported() {
        return true;
    }

     // 获取当前摄像头支持的最大缩放倍数
    @UniJSMethod(uiThread = false)
    public float getCameraZoomMaxRatio() {
        // The int fallback -1 widens to -1.0f here, so JS sees -1 when no manager exists rather
        // than a real ratio.
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.getCameraZoomMaxRatio();
        }
        return -1;
    }

     // 设置当前摄像头缩放因子
    @UniJSMethod(uiThread = false)
    public int setCameraZoomRatio(float ratio) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.setCameraZoomRatio(ratio);
        }
        return -1;
    }

    
    /**
     * The JS value is mapped through convertToTXAudioRoute before it reaches the SDK; the SDK's
     * int result is passed back unchanged, or -1 when there is no manager.
     */
    @UniJSMethod(uiThread = false)
    public int setAudioRoute(int route) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.setAudioRoute(convertToTXAudioRoute(route));
        }
        return -1;
    }

    /**
     * Only 1 selects the earpiece; every other value, for example 0, 2 or -1, falls through to the
     * speakerphone, so an unknown route never fails here.
     */
    public static TXDeviceManager.TXAudioRoute convertToTXAudioRoute(int audioRouteValue) {
        if (audioRouteValue == 1) {
            return TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece;
        } else {
            return TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone;
        }
    }

    /**
     * 设置相机捕获参数
     */
    @UniJSMethod
    public void setCameraCapturerParam(JSONObject param) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            // txParam stays null when JS passes no object, and that null is still handed to the
            // SDK.
            TXDeviceManager.TXCameraCaptureParam txParam = null;
            if (param != null) {
                // Any field whose key is absent keeps the default of a freshly built
                // TXCameraCaptureParam; for example, {"width":1280} sets only width.
                txParam = new TXDeviceManager.TXCameraCaptureParam();
                if (param.containsKey("mode")) {
                    // Values 1, 2 and 3 pick performance, high quality and manual; any other
                    // number, such as 0 or 7, falls to the auto strategy.
                    int mode = param.getIntValue("mode");
                    switch (mode) {
                        case 1:
                            txParam.mode = TXDeviceManager.TXCameraCaptureMode.TXCameraResolutionStrategyPerformance;
                            break;
                        case 2:
                            txParam.mode = TXDeviceManager.TXCameraCaptureMode.TXCameraResolutionStrategyHighQuality;
                            break;
                        case 3:
                            txParam.mode = TXDeviceManager.TXCameraCaptureMode.TXCameraCaptureManual;
                            break;
                        default:
                            txParam.mode = TXDeviceManager.TXCameraCaptureMode.TXCameraResolutionStrategyAuto;
                            break;
                    }
                }
                if (param.containsKey("width")) {
                    txParam.width = param.getIntValue("width");
                }
                if (param.containsKey("height")) {
                    txParam.height = param.getIntValue("height");
                }
            }
            deviceManager.setCameraCapturerParam(txParam);
        }
    }
}
