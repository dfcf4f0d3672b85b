/*
 * Holds the single live player shared by the app together with one JavaScript callback, and turns
 * the player's SDK events into messages for that callback. The player is either built here by
 * initPlayer or supplied through setLivePlayer, and both attach the same observer. That observer
 * wraps each event as a JSON object with a type name and optional data, then sends it with
 * invokeAndKeepAlive. destroyPlayer stops playback and clears the reference, so a later initPlayer
 * builds a new player. Events that arrive while no callback is set are dropped.
 */
package com.velrotor.txlvb.lvb.v2player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velrotor.txlvb.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class V2TXLVBPlayerManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    private static volatile V2TXLVBPlayerManager instance;
    private V2TXLivePlayer mLivePlayer = null;
    private UniJSCallback mObserverCallback = null;

    private V2TXLVBPlayerManager() {
    }

    public static V2TXLVBPlayerManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (V2TXLVBPlayerManager.class) {
                if (instance == null) {
                    instance = new V2TXLVBPlayerManager();
                }
            }
        }
        return instance;
    }

    public void initPlayer(Context context) {
        // Repeated calls keep the existing player, so the context from the first call is used
        // until destroyPlayer clears it.
        if (mLivePlayer == null) {
            mLivePlayer = new V2TXLivePlayerImpl(context);
            mLivePlayer.setObserver(mObserver);
        }
    }

    public void destroyPlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            // The render view is detached after playback stops and before the reference is
            // dropped.
            mLivePlayer.setRenderView((TXCloudVideoView) null);
        }
        mLivePlayer = null;
    }

    public void setLivePlayer(V2TXLivePlayer livePlayer) {
        // A null argument just clears the player; a non-null one gets this manager's observer so
        // its events reach the JS callback.
        mLivePlayer = livePlayer;
        if (mLivePlayer != null) {
            mLivePlayer.setObserver(mObserver);
        }
    }

    public void setObserverCallback(UniJSCallback callback) {
        mObserverCallback = callback;
    }

    public V2TXLivePlayer getLivePlayer() {
        return mLivePlayer;
    }

    /**
     * Initialised while the constructor runs, so it already exists when initPlayer or
     * setLivePlayer attaches it.
     */
    private V2TXLivePlayerObserver mObserver = new V2TXLivePlayerObserver() {
        @Override
        public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            // Error and warning payloads share one shape: code, msg, and extraInfo converted from
            // the Bundle.
            JSONObject param = new JSONObject();
            param.put("code", code);
            param.put("msg", msg);
            param.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            onCallback("onError", param);
        }

        @Override
        public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
            JSONObject param = new JSONObject();
            param.put("code", code);
            param.put("msg", msg);
            param.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            onCallback("onWarning", param);
        }

        @Override
        public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
            onCallback("onConnected", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            JSONObject param = new JSONObject();
            param.put("firstPlay", firstPlay);
            param.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            onCallback("onVideoPlaying", param);
        }

        @Override
        public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
            onCallback("onVideoLoading", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
            JSONObject param = new JSONObject();
            param.put("width", width);
            param.put("height", height);
            onCallback("onVideoResolutionChanged", param);
        }

        @Override
        public void onSnapshotComplete(V2TXLivePlayer player, Bitmap bmp) {
            onCallback("onSnapshotComplete", ConvertUtil.convertBitmap(bmp));
        }

        @Override
        public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
            JSONObject param = new JSONObject();
            param.put("firstPlay", firstPlay);
            param.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            onCallback("onAudioPlaying", param);
        }

        @Override
        public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
            onCallback("onAudioLoading", ConvertUtil.convertBundle(extraInfo));
        }

        @Override
        public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
            onCallback("onPlayoutVolumeUpdate", volume);
        }

        @Override
        public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
            // fastjson's toJSON turns the statistics object into a JSON structure of its fields so
            // it can be sent as data.
            onCallback("onStatisticsUpdate", JSON.toJSON(statistics));
        }
    };

    private void onCallback(String type, Object data) {
        if (mObserverCallback != null) {
            JSONObject param = new JSONObject();
            param.put("type", type);
            // When data is null the data key is left out, so JS receives only the type.
            if (data != null) {
                param.put("data", data);
            }
            // invokeAndKeepAlive keeps the callback usable, so one JS observer receives every
            // later event rather than only the first.
            mObserverCallback.invokeAndKeepAlive(param);
        }
    }
}
