/*
 * Wraps a live-stream player in an Android frame layout: the constructor adds a full-size render
 * view, creates the player, binds the view to it and registers one observer. Each observer method
 * packs its arguments into JSON and passes them to onCallback. onCallback wraps them as {type,
 * data} and sends them to the JavaScript callback set by setObserver, keeping that callback alive
 * for later events. Events that arrive before setObserver, or after it is given null, are dropped.
 * removePlayerView stops playback and unbinds and drops the render view, while the player itself
 * stays referenced and reachable through getLivePlayer.
 */
package com.velrotor.txlvb.lvb.v2player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velrotor.txlvb.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * @Desc 播放器（V2TXLivePlayer）组件
 */
public class V2TXLVBPlayerView extends FrameLayout {

    private TXCloudVideoView mPlayerView = null;
    private V2TXLivePlayer mLivePlayer = null;
    private UniJSCallback mObserverCallback = null;
    /**
     * Shared by every player event; each method only reshapes its arguments for onCallback and
     * hands nothing back to the player, so it never affects playback.
     */
    private V2TXLivePlayerObserver mObserver = new V2TXLivePlayerObserver() {

        @Override
        public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("msg", msg);
            // The extraInfo Bundle is flattened by ConvertUtil so it can sit inside the JSON
            // payload next to code and msg.
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onError", data);
        }

        @Override
        public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("msg", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onWarning", data);
        }

        @Override
        public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
            // The converted Bundle is sent directly as data with no wrapping object, unlike
            // onError, which nests it under extraInfo.
            onCallback("onConnected", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("firstPlay", firstPlay);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onVideoPlaying", data);
        }

        @Override
        public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
            onCallback("onVideoLoading", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
            JSONObject data = new JSONObject();
            data.put("width", width);
            data.put("height", height);
            onCallback("onVideoResolutionChanged", data);
        }

        @Override
        public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
            // Whatever ConvertUtil.convertBitmap returns becomes the data field; a null result
            // leaves data out of the envelope.
            onCallback("onSnapshotComplete", ConvertUtil.convertBitmap(image));
        }

        @Override
        public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("firstPlay", firstPlay);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));

            onCallback("onAudioPlaying", data);
        }

        @Override
        public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
            onCallback("onAudioLoading", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
            // Volume is sent as a bare integer, e.g. {type: "onPlayoutVolumeUpdate", data: 42}.
            onCallback("onPlayoutVolumeUpdate", volume);
        }

        @Override
        public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
            // fastjson turns the statistics object into a JSON tree from its getters.
            onCallback("onStatisticsUpdate", JSON.toJSON(statistics));
        }

        @Override
        public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
            JSONObject result = new JSONObject();
            result.put("payloadType", payloadType);
            // new String(byte[]) decodes the SEI bytes with the platform default charset, which is
            // UTF-8 on Android.
            result.put("data", new String(data));

            onCallback("onReceiveSeiMessage", result);
        }
    };

    public V2TXLVBPlayerView(Context context) {
        // Chains to the three-argument constructor, so every construction path builds the render
        // view and the player.
        this(context, null);
    }

    public V2TXLVBPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2TXLVBPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The render view fills this layout and is created before the player so it can be bound
        // at once.
        mPlayerView =  new TXCloudVideoView(getContext());
        addView(mPlayerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The player is created only after the render view exists, so it can be bound straight
        // away. Registering the observer here means events are produced from the first play call,
        // but they reach JavaScript only once setObserver has run.
        mLivePlayer = new V2TXLivePlayerImpl(context);
        mLivePlayer.setRenderView(mPlayerView);
        mLivePlayer.setObserver(mObserver);
    }

    public V2TXLivePlayer getLivePlayer() {
        return this.mLivePlayer;
    }

    /**
     * Replaces any earlier JS callback; passing null silences all events.
     */
    public void setObserver(UniJSCallback observer) {
        mObserverCallback = observer;
    }

    /**
     * Stops playback, detaches the render view from the player, then removes it from the layout.
     * mLivePlayer is not cleared, so a second call stops the player again and skips the view step
     * because mPlayerView is already null.
     */
    public void removePlayerView() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            mLivePlayer.setRenderView((TXCloudVideoView) null);
        }

        if (mPlayerView != null) {
            removeView(mPlayerView);
            mPlayerView = null;
        }
    }

    /**
     * Common envelope for every event: {type, data}, with data omitted when null.
     * invokeAndKeepAlive lets the same callback receive repeated events instead of firing once.
     */
    private void onCallback(String type, Object data) {
        if (mObserverCallback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            if (data != null) {
                result.put("data", data);
            }
            mObserverCallback.invokeAndKeepAlive(result);
        }
    }
}
