/*
 * Shows the local preview of the pusher kept in V2TXLVBPusherManager inside a full-size
 * TXCloudVideoView. Each constructor ends in setRenderView, which creates that child once and
 * binds it to the current pusher. removePusherView unbinds it and then destroys the child.
 */
package com.velrotor.txlvb.lvb.v2pusher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.live2.V2TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLVBPusherView extends FrameLayout {
    private TXCloudVideoView mPusherView = null;

    public V2TXLVBPusherView(Context context) {
        this(context, null);
    }

    public V2TXLVBPusherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2TXLVBPusherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRenderView();
    }

    public void setRenderView() {
        // The guard keeps repeat calls from adding a second child, so calling again after
        // initPusher only binds the existing view.
        if (mPusherView == null) {
            mPusherView = new TXCloudVideoView(getContext());
            addView(mPusherView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        V2TXLivePusher pusher = V2TXLVBPusherManager.getInstance().getTXLivePusher();
        if (pusher != null) {
            pusher.setRenderView(mPusherView);
        }
    }

    // 移除渲染View
    public void removePusherView() {
        V2TXLivePusher pusher = V2TXLVBPusherManager.getInstance().getTXLivePusher();
        if (pusher != null) {
            // Unbinding first keeps the pusher from rendering into a view that is about to be
            // destroyed.
            pusher.setRenderView((TXCloudVideoView) null);
        }
        if (mPusherView != null) {
            mPusherView.onDestroy();
            removeView(mPusherView);
            mPusherView = null;
        }
    }
}
