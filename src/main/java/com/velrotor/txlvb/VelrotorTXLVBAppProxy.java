package com.velrotor.txlvb;

import android.app.Application;

import com.velrotor.txim.im.TXIMPlugin;
import com.velrotor.txlvb.common.TXCommonPlugin;
import com.velrotor.txlvb.lvb.TXLVBPlugin;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VelrotorTXLVBAppProxy implements UniAppHookProxy {

  @Override
  public void onCreate(Application application) {
    // Registers the shared modules first, then the live-streaming and IM plugins, once when the
    // application starts.
    TXCommonPlugin.initPlugin(application);
    TXLVBPlugin.initPlugin(application);
    TXIMPlugin.initPlugin(application);
  }

  @Override
  public void onSubProcessCreate(Application application) {

  }

}
