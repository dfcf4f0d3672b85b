/*
 * Exposes the pusher view to uni-app as a component. initComponentHostView builds a full-size
 * V2TXLVBPusherView, createViewImpl fires onViewCreated to the page once the view exists, and the
 * two JS methods forward straight to the host view. Destroying the hosting activity tears the
 * pusher view down the same way as the removePusherView JS call.
 */
package com.velrotor.txlvb.lvb.v2pusher;

import android.content.Context;
import android.widget.FrameLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * @Desc 推流器（V2TXLivePusher）组件
 */
public class V2TXLVBPusherComponent extends UniComponent<V2TXLVBPusherView> {

    public V2TXLVBPusherComponent(UniSDKInstance instance,
                               AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public V2TXLVBPusherView initComponentHostView(Context ctx) {
        // Host view fills its parent.
        V2TXLVBPusherView pusherView =  new V2TXLVBPusherView(ctx);
        pusherView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return pusherView;
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Fired after super.createViewImpl, so the host view exists before the page reacts, for
        // example by calling setRenderView.
        fireEvent("onViewCreated");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        getHostView().removePusherView();
    }

    @UniJSMethod
    public void setRenderView() {
        getHostView().setRenderView();
    }

    @UniJSMethod
    public void removePusherView() {
        getHostView().removePusherView();
    }
}
