/*
 * Gives JavaScript a permission check and licence setup for the live SDK, both using the uni-app
 * instance's context. checkPermissions starts a request through the shared PermissionUtil. The
 * Activity's result reaches PermissionUtil through onRequestPermissionsResult, which completes the
 * pending listener.
 */
package com.velrotor.txlvb.lvb;

import android.app.Activity;

import com.tencent.rtmp.TXLiveBase;
import com.velrotor.txlvb.util.CallbackUtil;
import com.velrotor.txlvb.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXLVBModule extends UniModule {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets PermissionUtil finish the request started in checkPermissions;
        // without it, that listener gets no result from this path.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod
    public void checkPermissions(final UniJSCallback jsCallback) {
        // Requests need an Activity; with any other context nothing is requested and jsCallback is
        // never invoked.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean success, String message) {
                    // Reports code 0 on success or -1 on failure, together with the listener's
                    // message.
                    CallbackUtil.onCallback(success ? 0 : -1, message, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void setLicence(String url, String key) {
        TXLiveBase.getInstance().setLicence(mUniSDKInstance.getContext(), url, key);
    }

    @UniJSMethod(uiThread = false)
    public String getLicenceInfo() {
        return TXLiveBase.getInstance().getLicenceInfo(mUniSDKInstance.getContext());
    }
}
