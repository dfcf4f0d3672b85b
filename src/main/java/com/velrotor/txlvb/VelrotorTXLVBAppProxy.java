package com.velrotor.txlvb;

import android.app.Application;

import com.velrotor.txlvb.common.TXCommonPlugin;
import com.velrotor.txlvb.lvb.TXLVBPlugin;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VelrotorTXLVBAppProxy implements UniAppHookProxy {

  @Override
  public void onCreate(Application application) {
    // Registers the shared modules first, then the live-streaming plugin, once when the
    // application starts.
    TXCommonPlugin.initPlugin(application);
    TXLVBPlugin.initPlugin(application);
  }

  @Override
  public void onSubProcessCreate(Application application) {

  }

}
