/*
 * Registers the JS names for the licence and pusher modules and for the pusher and player views.
 */
package com.velrotor.txlvb.lvb;

import android.content.Context;

import com.velrotor.txlvb.lvb.v2player.V2TXLVBPlayerComponent;
import com.velrotor.txlvb.lvb.v2pusher.V2TXLVBPusherComponent;
import com.velrotor.txlvb.lvb.v2pusher.V2TXLVBPusherModule;

import io.dcloud.feature.uniapp.UniSDKEngine;

public class TXLVBPlugin {
    public static void initPlugin(Context context) {
        // One try covers all four registrations, so an exception in one prints its trace and skips
        // every registration after it.
        try {
            UniSDKEngine.registerModule("TX-LVB", TXLVBModule.class);
            UniSDKEngine.registerModule("V2TX-Pusher", V2TXLVBPusherModule.class);
            UniSDKEngine.registerComponent("v2tx_pusher_view", V2TXLVBPusherComponent.class);
            UniSDKEngine.registerComponent("v2tx_player_view", V2TXLVBPlayerComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
