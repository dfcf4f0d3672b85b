/*
 * Exposes the IM SDK's group manager to uni-app scripts through methods marked @UniJSMethod. Each
 * method turns its JS arguments into SDK types with fastjson, calls
 * V2TIMManager.getGroupManager(), and sends the asynchronous result back through
 * CallbackUtil.onCallback: code 0 with data on success, or the SDK's code and description on
 * error. SDK result objects are converted with JSON.toJSON before they cross the bridge. The only
 * shared state is the group-application store in TXIMManager: getGroupApplicationList fills it,
 * and accept and refuse read from it by applicant id.
 */
package com.velrotor.txim.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.velrotor.txim.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

public class TXIMGroupModule extends UniModule {

  /**
   * Adapts the SDK's no-value callback to the JS callback. Success reports code 0 with null data,
   * and an error passes the SDK code and description through unchanged. Every method whose SDK
   * call returns no value uses this adapter, so all of them give JS the same result shape.
   */
  private V2TIMCallback v2TIMCallback(final UniJSCallback jsCallback) {
    return new V2TIMCallback() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    };
  }

  @UniJSMethod
  public void createGroup(JSONObject object, JSONArray array, UniJSCallback jsCallback) {
    // fastjson fills V2TIMGroupInfo by matching the JS object's keys to its bean property names.
    V2TIMGroupInfo info = JSON.toJavaObject(object, V2TIMGroupInfo.class);

    List<V2TIMCreateGroupMemberInfo> list = new ArrayList<>();

    // A null or empty member array leaves the list empty, so createGroup always receives a list
    // and never null.
    if (array != null && array.size() > 0) {
      for (int i = 0; i < array.size(); i ++) {
        // Each element must be a JSON object. The list keeps the array's order, so for example
        // [{a}, {b}] becomes members a, then b.
        list.add(JSON.toJavaObject(array.getJSONObject(i), V2TIMCreateGroupMemberInfo.class));
      }
    }

    V2TIMManager.getGroupManager().createGroup(info, list, new V2TIMValueCallback<String>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(String groupId) {
        // The new group's id is a plain string, so it is passed back as it is, without JSON
        // conversion.
        CallbackUtil.onCallback(0, groupId, jsCallback);
      }
    });
  }

  @UniJSMethod
  public void getJoinedGroupList(final UniJSCallback jsCallback) {
    V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(List<V2TIMGroupInfo> groupInfoList) {
        // JSON.toJSON turns the SDK list into a JSONArray of bean properties, which the bridge can
        // hand to JS as a plain array.
        CallbackUtil.onCallback(0, JSON.toJSON(groupInfoList), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void getGroupsInfo(List<String> groupIdList, final UniJSCallback jsCallback) {
    V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(List<V2TIMGroupInfoResult> groupInfoResultList) {
        CallbackUtil.onCallback(0, JSON.toJSON(groupInfoResultList), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void setGroupInfo(JSONObject object, final UniJSCallback callback) {
    // Uses the same conversion as createGroup. The SDK call returns no value, so JS receives code
    // 0 with null data on success.
    V2TIMGroupInfo info = JSON.toJavaObject(object, V2TIMGroupInfo.class);
    V2TIMManager.getGroupManager().setGroupInfo(info, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void getGroupMemberList(String groupId, int filter, long nextSeq, final UniJSCallback jsCallback) {
    // filter and nextSeq are forwarded unchanged. The whole result object is serialized, so any
    // paging field it holds reaches JS, which can pass it back as nextSeq to fetch the next page.
    V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(V2TIMGroupMemberInfoResult result) {
        CallbackUtil.onCallback(0, JSON.toJSON(result), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void getGroupMembersInfo(String groupId, List<String> memberIdList, final UniJSCallback jsCallback) {
    V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, memberIdList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(List<V2TIMGroupMemberFullInfo> memberInfoList) {
        CallbackUtil.onCallback(0, JSON.toJSON(memberInfoList), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void setGroupMemberInfo(String groupId, JSONObject object, final UniJSCallback callback) {
    // The member fields come from the JS object by property name. groupId is passed separately and
    // is not read from that object.
    V2TIMGroupMemberFullInfo info = JSON.toJavaObject(object, V2TIMGroupMemberFullInfo.class);
    V2TIMManager.getGroupManager().setGroupMemberInfo(groupId, info, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void muteGroupMember(String groupId, String memberId, int seconds, final UniJSCallback callback) {
    // seconds goes to the SDK as given. No range or sign check is made here.
    V2TIMManager.getGroupManager().muteGroupMember(groupId, memberId, seconds, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void kickGroupMember(String groupId, List<String> memberIdList, String reason, final UniJSCallback jsCallback) {
    // onSuccess carries a list of per-member operation results, so JS should read each entry
    // rather than take success to mean that every member was removed.
    V2TIMManager.getGroupManager().kickGroupMember(groupId, memberIdList, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(List<V2TIMGroupMemberOperationResult> operationResultList) {
        CallbackUtil.onCallback(0, JSON.toJSON(operationResultList), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void setGroupMemberRole(String groupId, String memberId, int role, final UniJSCallback callback) {
    // role is forwarded as a raw int. Its meaning is defined by the SDK, not checked here.
    V2TIMManager.getGroupManager().setGroupMemberRole(groupId, memberId, role, v2TIMCallback(callback));
  }


  @UniJSMethod
  public void transferGroupOwner(String groupId, String newOwnerId, final UniJSCallback callback) {
    V2TIMManager.getGroupManager().transferGroupOwner(groupId, newOwnerId, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void inviteUserToGroup(String groupId, List<String> userIdList, final UniJSCallback jsCallback) {
    // Like kickGroupMember, the success data is a per-user result list, so an invitation can
    // succeed for some users and not others.
    V2TIMManager.getGroupManager().inviteUserToGroup(groupId, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(List<V2TIMGroupMemberOperationResult> operationResultList) {
        CallbackUtil.onCallback(0, JSON.toJSON(operationResultList), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void getGroupApplicationList(final UniJSCallback jsCallback) {
    V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess(V2TIMGroupApplicationResult result) {
        // The applications are stored before the JS callback fires. Accept and refuse look them up
        // by applicant, so a script that reacts to this result can call them at once.
        TXIMManager.getInstance().putGroupApplications(result.getGroupApplicationList());
        CallbackUtil.onCallback(0, JSON.toJSON(result), jsCallback);
      }
    });
  }

  @UniJSMethod
  public void acceptGroupApplication(final String userID, final String reason, final UniJSCallback callback) {
    // The application is looked up by applicant in TXIMManager's store, which
    // getGroupApplicationList fills. The SDK can only accept the stored object, not a bare id, so
    // getGroupApplicationList must run before this call.
    V2TIMGroupApplication groupApplication = TXIMManager.getInstance().getGroupApplication(userID);
    V2TIMManager.getGroupManager().acceptGroupApplication(groupApplication, reason, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void refuseGroupApplication(final String userID, final String reason, final UniJSCallback callback) {
    // Reads the same TXIMManager store as accept, so it too depends on getGroupApplicationList
    // having run for this applicant first.
    V2TIMGroupApplication groupApplication = TXIMManager.getInstance().getGroupApplication(userID);
    V2TIMManager.getGroupManager().refuseGroupApplication(groupApplication, reason, v2TIMCallback(callback));
  }

  @UniJSMethod
  public void setGroupApplicationRead(final UniJSCallback callback) {
    // Takes no group or applicant id. It applies to the application list as a whole and reports
    // code 0 with null data on success.
    V2TIMManager.getGroupManager().setGroupApplicationRead(v2TIMCallback(callback));
  }

}
