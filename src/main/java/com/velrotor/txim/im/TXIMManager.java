/*
 * Bridges the Tencent IM V2 SDK to a uni-app JavaScript layer through one shared instance. For
 * each listener family (SDK, simple messages, advanced messages, group, conversation, signaling)
 * it stores one UniJSCallback and owns one fixed SDK listener object. Each listener method turns
 * its arguments into a fastjson JSONObject, a converted structure or a bare value, and hands it
 * with an event name to CallbackUtil.onKeepAliveCallback. It also keeps a cache of messages keyed
 * by message ID and a list of group applications that other code fills and reads. initSDK must run
 * before the directory helpers, because it sets the download root they build paths on.
 */
package com.velrotor.txim.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.velrotor.txim.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TXIMManager {

    private static volatile TXIMManager instance;

    /**
     * Each of these six fields is the JS target for one listener family. Each stays null until its
     * set, add or init method stores it, and each remove method sets it back to null once the SDK
     * listener is unregistered.
     */
    private UniJSCallback mSDKCallback = null;
    private UniJSCallback mSimpleMsgCallback = null;
    private UniJSCallback mAdvancedMsgCallback = null;
    private UniJSCallback mGroupCallback = null;
    private UniJSCallback mConversationCallback = null;
    private UniJSCallback mSignalingCallback = null;

    /**
     * Replaced as a whole by putGroupApplications and read by getGroupApplication; it stays null
     * until the first put.
     */
    private List<V2TIMGroupApplication> mGroupApplicationList;
    //内存中的缓存消息，按消息id索引
    private Map<String, V2TIMMessage> mMessageMap = new HashMap<>();

    /**
     * Set only by initSDK to the app's internal files directory plus "/message"; createImageDir
     * and createVideoDir prefix every path with it.
     */
    private String mDownloadRootPath = null;//下载的根目录

    /**
     * Private so that getInstance is the only way to obtain the shared instance and the callback
     * fields it holds.
     */
    private TXIMManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * check stops two threads from both creating one. The field is volatile, so no thread sees a
     * partly constructed instance.
     */
    public static TXIMManager getInstance() {
        if (instance == null) {
            synchronized (TXIMManager.class) {
                if (instance == null) {
                    instance = new TXIMManager();
                }
            }
        }
        return instance;
    }


    /**-----------------------------------------------
     *【主要功能】对连接状态变更、被踢下线、票据过期、自身资料更新进行监听的回调接口
     -----------------------------------------------*/
    private V2TIMSDKListener mSDKListener = new V2TIMSDKListener() {
        /**
         * 当前用户被踢下线
         */
        @Override
        public void onKickedOffline() {
            // Every event of this listener goes to mSDKCallback; events with no arguments pass
            // null as data, so the JS side can tell them apart only by the event name.
            CallbackUtil.onKeepAliveCallback("onKickedOffline", null, mSDKCallback);
        }

        /**
         * 在线时票据过期
         */
        @Override
        public void onUserSigExpired() {
            CallbackUtil.onKeepAliveCallback("onUserSigExpired", null, mSDKCallback);
        }

        /**
         * 自己的资料发生了更新，如昵称、头像
         */
        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            // JSON.toJSON turns the user info bean into a fastjson structure built from its
            // getters, so the JS side receives the profile fields rather than a Java object.
            CallbackUtil.onKeepAliveCallback("onSelfInfoUpdated", JSON.toJSON(info), mSDKCallback);
        }

        /**
         * 开始连接
         */
        @Override
        public void onConnecting() {
            CallbackUtil.onKeepAliveCallback("onConnecting", null, mSDKCallback);
        }

        /**
         * 连接成功
         */
        @Override
        public void onConnectSuccess() {
            CallbackUtil.onKeepAliveCallback("onConnectSuccess", null, mSDKCallback);
        }

        /**
         * 连接失败
         */
        @Override
        public void onConnectFailed(int code, String error) {
            // The failure payload carries the SDK error code and message under the keys "code" and
            // "error".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("error", error);
            CallbackUtil.onKeepAliveCallback("onConnectFailed", jsonObject, mSDKCallback);
        }
    };


    /**-----------------------------------------------
     *【主要功能】C2C和群聊的文本消息、自定义消息的接收监听器。
     -----------------------------------------------*/
    private V2TIMSimpleMsgListener mSimpleMsgListener = new V2TIMSimpleMsgListener() {
        /**
         * 收到 C2C 文本消息
         *
         * @param msgID    消息 ID
         * @param sender   消息发送者信息
         * @param text     文本消息
         */
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            // Payload keys are msgID, sender and text; the sender bean is converted with
            // JSON.toJSON so its fields reach JS.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgID", msgID);
            jsonObject.put("sender", JSON.toJSON(sender));
            jsonObject.put("text", text);
            CallbackUtil.onKeepAliveCallback("onRecvC2CTextMessage", jsonObject, mSimpleMsgCallback);
        }

        /**
         * 收到 C2C 自定义（信令）消息
         *
         * @param msgID    消息 ID
         * @param sender   消息发送者信息
         * @param customData   自定义消息数据
         */
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgID", msgID);
            jsonObject.put("sender", JSON.toJSON(sender));
            // new String(byte[]) decodes with the platform default charset, which on Android is
            // UTF-8, so custom data is passed to JS as text, not as bytes.
            jsonObject.put("customData", new String(customData));
            CallbackUtil.onKeepAliveCallback("onRecvC2CCustomMessage", jsonObject, mSimpleMsgCallback);
        }

        /**
         * 收到群组文本消息
         *
         * @param msgID     消息 ID
         * @param groupID   消息群组 ID
         * @param sender    消息发送者信息
         * @param text       文本消息
         */
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // Same shape as the C2C text payload with an added groupID, and the sender here is a
            // group member info bean.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgID", msgID);
            jsonObject.put("groupID", groupID);
            jsonObject.put("sender", JSON.toJSON(sender));
            jsonObject.put("text", text);
            CallbackUtil.onKeepAliveCallback("onRecvGroupTextMessage", jsonObject, mSimpleMsgCallback);
        }

        /**
         * 收到群组自定义（信令）消息
         *
         * @param msgID     消息 ID
         * @param groupID   消息群组 ID
         * @param sender    消息发送者信息
         * @param customData   自定义消息数据
         */
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgID", msgID);
            jsonObject.put("groupID", groupID);
            jsonObject.put("sender", JSON.toJSON(sender));
            // Custom bytes are decoded to a string in the same way as in the C2C case.
            jsonObject.put("customData", new String(customData));
            CallbackUtil.onKeepAliveCallback("onRecvGroupCustomMessage", jsonObject, mSimpleMsgCallback);
        }

    };

    /**
     * Delivers whole V2TIMMessage objects rather than plain text; each received message is also
     * cached in mMessageMap so later calls can look it up by ID through getMessages.
     */
    private V2TIMAdvancedMsgListener mAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        /**
         * 收到新消息回调，并缓存该消息
         *
         * @param msg 消息内容
         */
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // The null check only guards getMsgID; the event below is still sent, with whatever
            // TXIMConverter.convertMessage returns for the message.
            if (null != msg) {
                // A message with an ID already in the map replaces the earlier entry, so the cache
                // holds the latest object for each ID.
                mMessageMap.put(msg.getMsgID(), msg);
            }
            // The payload is built by TXIMConverter.convertMessage, not by JSON.toJSON, so the
            // message's shape on the JS side is set by that converter.
            CallbackUtil.onKeepAliveCallback("onRecvNewMessage", TXIMConverter.convertMessage(msg), mAdvancedMsgCallback);
        }

        /**
         * C2C 消息已读回执
         *
         * @param receiptList 消息已读回执列表
         */
        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            // The whole receipt list is converted at once and sent as one event, however many
            // receipts it holds.
            CallbackUtil.onKeepAliveCallback("onRecvC2CReadReceipt", TXIMConverter.convertMessageReceipts(receiptList), mAdvancedMsgCallback);
        }

        /**
         * 消息撤回的回调通知
         *
         * @param msgID 被撤回消息的ID
         */
        @Override
        public void onRecvMessageRevoked(String msgID) {
            // Only the bare ID string is sent as data; mMessageMap keeps any cached copy of that
            // message.
            CallbackUtil.onKeepAliveCallback("onRecvMessageRevoked", msgID, mAdvancedMsgCallback);
        }
    };


    /**-----------------------------------------------
     *【主要功能】提供群成员变更、群属性变更等监听服务。
     -----------------------------------------------*/
    private V2TIMGroupListener mGroupListener = new V2TIMGroupListener() {
        /**
         * 有用户加入群
         *
         * @param groupID    群 ID
         * @param memberList 加入群的成员信息
         */
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            // Group events all go to mGroupCallback; payloads always carry groupID so the JS side
            // can route them to the right group.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            // The member list is converted as a whole, so JS receives an array of member objects.
            jsonObject.put("memberList", JSON.toJSON(memberList));
            CallbackUtil.onKeepAliveCallback("onMemberEnter", jsonObject, mGroupCallback);
        }

        /**
         * 有用户离开群
         *
         * @param groupID 群 ID
         * @param member  离开群的成员信息
         */
        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            // A single member is converted here, so the key is "member" (one object) rather than
            // "memberList" (an array) as in onMemberEnter.
            jsonObject.put("member", JSON.toJSON(member));
            CallbackUtil.onKeepAliveCallback("onMemberLeave", jsonObject, mGroupCallback);
        }

        /**
         * 有用户被邀请加群
         *
         * @param groupID    群 ID
         * @param opUser     操作者
         * @param memberList 被邀请加群的成员信息
         */
        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            // opUser is the member who performed the action; it and the member list are converted
            // separately under their own keys.
            jsonObject.put("opUser", JSON.toJSON(opUser));
            jsonObject.put("memberList", JSON.toJSON(memberList));
            CallbackUtil.onKeepAliveCallback("onMemberInvited", jsonObject, mGroupCallback);
        }

        /**
         * 群成员被踢出群
         *
         * @param groupID    群 ID
         * @param opUser     操作者
         * @param memberList 被踢出群的成员信息
         */
        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            jsonObject.put("memberList", JSON.toJSON(memberList));
            CallbackUtil.onKeepAliveCallback("onMemberKicked", jsonObject, mGroupCallback);
        }

        /**
         * 群成员信息发生变化
         *
         * @param groupID              群 ID
         * @param memberChangeInfoList 变更信息
         */
        @Override
        public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> memberChangeInfoList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("memberChangeInfoList", JSON.toJSON(memberChangeInfoList));
            CallbackUtil.onKeepAliveCallback("onMemberInfoChanged", jsonObject, mGroupCallback);
        }

        /**
         * 群被创建了
         *
         * @param groupID 群 ID
         */
        @Override
        public void onGroupCreated(String groupID) {
            // Data is the bare group ID string, not an object with a groupID key as most other
            // group events use.
            CallbackUtil.onKeepAliveCallback("onGroupCreated", groupID, mGroupCallback);
        }

        /**
         * 群被解散了
         *
         * @param groupID 群 ID
         * @param opUser  操作者
         */
        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            CallbackUtil.onKeepAliveCallback("onGroupDismissed", jsonObject, mGroupCallback);
        }

        /**
         * 群被回收了
         *
         * @param groupID 群 ID
         * @param opUser  操作者
         */
        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            CallbackUtil.onKeepAliveCallback("onGroupRecycled", jsonObject, mGroupCallback);
        }

        /**
         * 群资料发生变化
         *
         * @param groupID     群 ID
         * @param changeInfos 变更信息
         */
        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("changeInfos", JSON.toJSON(changeInfos));
            CallbackUtil.onKeepAliveCallback("onGroupInfoChanged", jsonObject, mGroupCallback);
        }

        /**
         * 有新的入群请求
         *
         * @param groupID  群 ID
         * @param member   申请人
         * @param opReason 申请信息
         */
        @Override
        public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("member", JSON.toJSON(member));
            jsonObject.put("opReason", opReason);
            CallbackUtil.onKeepAliveCallback("onReceiveJoinApplication", jsonObject, mGroupCallback);
        }

        /**
         * 群的入群申请已经被处理了
         *
         * @param groupID     群 ID
         * @param opUser      操作人
         * @param isAgreeJoin true:同意 false:拒绝
         * @param opReason    操作信息
         */
        @Override
        public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            // The boolean is put as is, so JS receives true for an accepted application and false
            // for a rejected one.
            jsonObject.put("isAgreeJoin", isAgreeJoin);
            jsonObject.put("opReason", opReason);
            CallbackUtil.onKeepAliveCallback("onApplicationProcessed", jsonObject, mGroupCallback);
        }

        /**
         * 群成员被设置为管理员
         *
         * @param groupID    群 ID
         * @param opUser     操作人
         * @param memberList 变更信息
         */
        @Override
        public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            jsonObject.put("memberList", JSON.toJSON(memberList));
            CallbackUtil.onKeepAliveCallback("onGrantAdministrator", jsonObject, mGroupCallback);
        }

        /**
         * 群成员被取消管理员
         *
         * @param groupID    群 ID
         * @param opUser     操作人
         * @param memberList 变更信息
         */
        @Override
        public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            jsonObject.put("opUser", JSON.toJSON(opUser));
            jsonObject.put("memberList", JSON.toJSON(memberList));
            CallbackUtil.onKeepAliveCallback("onRevokeAdministrator", jsonObject, mGroupCallback);
        }

        /**
         * 自己退出了群
         *
         * @param groupID 群 ID
         */
        @Override
        public void onQuitFromGroup(String groupID) {
            // Like onGroupCreated, the data is just the group ID string.
            CallbackUtil.onKeepAliveCallback("onQuitFromGroup", groupID, mGroupCallback);
        }

        /**
         * 收到 RESTAPI 下发的自定义系统消息
         *
         * @param groupID    群 ID
         * @param customData 自定义消息内容
         */
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            // REST custom data is decoded to a string with the platform default charset, as in the
            // message listeners.
            jsonObject.put("customData", new String(customData));
            CallbackUtil.onKeepAliveCallback("onReceiveRESTCustomData", jsonObject, mGroupCallback);
        }

        /**
         * 群属性改变
         *
         * @param groupID      群 ID
         * @param groupAttributeMap   群属性
         */
        @Override
        public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupID", groupID);
            // The map is stored without JSON.toJSON under the key "attributeMap", not under the
            // parameter's name, so JS code must read "attributeMap".
            jsonObject.put("attributeMap", groupAttributeMap);
            CallbackUtil.onKeepAliveCallback("onGroupAttributeChanged", jsonObject, mGroupCallback);
        }
    };


    /**-----------------------------------------------
     *【主要功能】提供了对于会话的数据与相关通知的订阅功能，如新会话、新消息、会话展示关键信息改变。
     -----------------------------------------------*/
    private V2TIMConversationListener mConversationListener = new V2TIMConversationListener() {
        /**
         * 同步服务器会话开始
         */
        @Override
        public void onSyncServerStart() {
            // The three sync events carry no data (null); only the event name tells start, finish
            // and failure apart.
            CallbackUtil.onKeepAliveCallback("onSyncServerStart", null, mConversationCallback);
        }

        /**
         * 同步服务器会话完成
         */
        @Override
        public void onSyncServerFinish() {
            CallbackUtil.onKeepAliveCallback("onSyncServerFinish", null, mConversationCallback);
        }

        /**
         * 同步服务器会话失败
         */
        @Override
        public void onSyncServerFailed() {
            CallbackUtil.onKeepAliveCallback("onSyncServerFailed", null, mConversationCallback);
        }

        /**
         * 新建会话
         *
         * @param conversationList 会话列表
         */
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            // Conversation lists are converted by TXIMConverter.convertConversations, the same
            // path as onConversationChanged, so both events share one payload shape.
            CallbackUtil.onKeepAliveCallback("onNewConversation", TXIMConverter.convertConversations(conversationList), mConversationCallback);
        }

        /**
         * 会话更新
         * <p>
         * 如 lastMessage、draftText、Status 等
         *
         * @param conversationList 会话列表
         */
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            CallbackUtil.onKeepAliveCallback("onConversationChanged", TXIMConverter.convertConversations(conversationList), mConversationCallback);
        }

    };


    /**-----------------------------------------------
     *【主要功能】提供邀请、邀请取消、邀请应答(被接收/被拒绝)、邀请超时的数据回调。
     -----------------------------------------------*/

    private V2TIMSignalingListener mSignalingListener = new V2TIMSignalingListener() {
        /**
         * 收到新的邀请
         *
         * @param inviteID    邀请 ID
         * @param inviter     邀请人
         * @param groupID     群 ID
         * @param inviteeList 邀请列表
         * @param data        邀请数据
         */
        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteID", inviteID);
            jsonObject.put("inviter", inviter);
            jsonObject.put("groupID", groupID);
            // The invitee list of user ID strings is put directly; fastjson writes it as a JSON
            // array when the object is serialized.
            jsonObject.put("inviteeList", inviteeList);
            jsonObject.put("data", data);
            // Signaling events go to mSignalingCallback; inviteID is present in every payload so
            // JS can match replies to the invitation.
            CallbackUtil.onKeepAliveCallback("onReceiveNewInvitation", jsonObject, mSignalingCallback);
        }

        /**
         * 对于发起邀请者，某个被邀请者接受邀请的回调
         *
         * @param inviteID 邀请 ID
         * @param invitee  被邀请人
         * @param data     自定义数据
         */
        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteID", inviteID);
            jsonObject.put("invitee", invitee);
            jsonObject.put("data", data);
            CallbackUtil.onKeepAliveCallback("onInviteeAccepted", jsonObject, mSignalingCallback);
        }

        /**
         * 对于发起邀请者，某个被邀请者拒绝邀请的回调
         *
         * @param inviteID 邀请 ID
         * @param invitee  被邀请人
         * @param data     自定义数据
         */
        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteID", inviteID);
            jsonObject.put("invitee", invitee);
            jsonObject.put("data", data);
            CallbackUtil.onKeepAliveCallback("onInviteeRejected", jsonObject, mSignalingCallback);
        }

        /**
         * 对于被邀请者，邀请被取消的回调
         *
         * @param inviteID 邀请 ID
         * @param inviter  邀请人
         * @param data     自定义数据
         */
        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteID", inviteID);
            jsonObject.put("inviter", inviter);
            jsonObject.put("data", data);
            CallbackUtil.onKeepAliveCallback("onInvitationCancelled", jsonObject, mSignalingCallback);
        }

        /**
         * 邀请超时的回调
         *
         * @param inviteID    邀请 ID
         * @param inviteeList 被邀请人列表
         */
        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            // A timeout payload has no data field, only the invite ID and the list of invitees who
            // did not answer.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteID", inviteID);
            jsonObject.put("inviteeList", inviteeList);
            CallbackUtil.onKeepAliveCallback("onInvitationTimeout", jsonObject, mSignalingCallback);
        }
    };

    /**
     * 初始化 SDK，并通过回调返回是否初始化成功
     *
     * @param context 上下文
     * @param sdkAppID          应用的 SDKAppID
     * @param configJsonObject       SDK 配置
     * @param sdkCallback   SDK 的回调监听
     */
    public void initSDK(Context context, int sdkAppID, JSONObject configJsonObject, UniJSCallback sdkCallback) {
        // The callback is stored before the SDK starts, so both the onInitSDK result below and any
        // connection events raised through mSDKListener find it.
        mSDKCallback = sdkCallback;
        // Sets the root under the app's internal files directory; every later image and video
        // directory path starts with this value.
        mDownloadRootPath = context.getFilesDir().getAbsolutePath() + "/message";
        // fastjson maps the config object's keys onto V2TIMSDKConfig properties by name; keys that
        // match no property are ignored.
        V2TIMSDKConfig v2TIMSDKConfig = JSON.toJavaObject(configJsonObject, V2TIMSDKConfig.class);
        // mSDKListener is registered here and nowhere else, so connection, kick and profile events
        // only arrive after initSDK.
        boolean isInit = V2TIMManager.getInstance().initSDK(context, sdkAppID, v2TIMSDKConfig, mSDKListener);
        // The init result is not returned to the caller but sent as an "onInitSDK" event carrying
        // the boolean, through the same callback as later SDK events.
        CallbackUtil.onKeepAliveCallback("onInitSDK", isInit, mSDKCallback);
    }

    /**
     * 监听 SDK 初始化，登录，连接状态的回调
     *
     * @param sdkCallback SDK 事件回调
     */
    public void setSDKListener(UniJSCallback sdkCallback) {
        // Only replaces the JS target; the SDK listener itself was registered by initSDK, so this
        // has effect only for events that come after init.
        mSDKCallback = sdkCallback;
    }

    /**
     * 消息回调
     *
     * @param simpleMsgCallback 简单消息事件回调
     */
    public void addSimpleMsgListener(UniJSCallback simpleMsgCallback) {
        // The callback is stored before the listener is registered, so the first message delivered
        // after registration already has a target.
        mSimpleMsgCallback = simpleMsgCallback;
        V2TIMManager.getInstance().addSimpleMsgListener(mSimpleMsgListener);
    }

    /**
     * 移除简单消息的回调监听
     */
    public void removeSimpleMsgListener() {
        // Unregisters first and clears the callback second, so events still in flight during
        // removal find the callback in place.
        V2TIMManager.getInstance().removeSimpleMsgListener(mSimpleMsgListener);
        mSimpleMsgCallback = null;
    }

    /**
     * 消息相关的高级功能
     */
    public void addAdvancedMsgListener(UniJSCallback advancedMsgCallback) {
        // Same order as the simple listener: callback first, then registration with the message
        // manager.
        mAdvancedMsgCallback = advancedMsgCallback;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mAdvancedMsgListener);
    }

    /**
     * 移除消息的高级功能
     */
    public void removeAdvancedMsgListener() {
        // Unregisters before clearing. Messages put in mMessageMap stay there after the listener
        // is removed.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mAdvancedMsgListener);
        mAdvancedMsgCallback = null;
    }

    /**
     * 群组功能回调监听
     *
     * @param groupCallback 设置群组事件监听器
     */
    public void setGroupListener(UniJSCallback groupCallback) {
        // Calling this again replaces the stored JS callback; mGroupListener stays the same object
        // either way.
        mGroupCallback = groupCallback;
        V2TIMManager.getInstance().setGroupListener(mGroupListener);
    }

    /**
     * 会话监听，用来监听会话的变化情况，如新的会话产生，会话展示关键信息更改
     */
    public void setConversationListener(UniJSCallback conversationCallback) {
        // The conversation listener is set on the conversation manager; later calls only swap
        // which JS callback receives the events.
        mConversationCallback = conversationCallback;
        V2TIMManager.getConversationManager().setConversationListener(mConversationListener);
    }

    /**
     * 信令通知监听器
     * 【主要功能】提供邀请、邀请取消、邀请应答(被接收/被拒绝)、邀请超时的数据回调。
     *
     * @param signalingCallback 信令事件回调
     */
    public void addSignalingListener(UniJSCallback signalingCallback) {
        // Registers with the signaling manager after storing the callback, in the same order as
        // the other add methods.
        mSignalingCallback = signalingCallback;
        V2TIMManager.getSignalingManager().addSignalingListener(mSignalingListener);
    }

    /**
     * 移除信令通知监听器
     */
    public void removeSignalingListener() {
        // Mirrors removeAdvancedMsgListener: unregister the listener, then clear the callback.
        V2TIMManager.getSignalingManager().removeSignalingListener(mSignalingListener);
        mSignalingCallback = null;
    }

    /**
     * 设置群申请
     */
    public void putGroupApplications(List<V2TIMGroupApplication> groupApplicationList) {
        // Stores the caller's list reference without copying, so later changes to that list are
        // seen by getGroupApplication; passing null clears the lookup.
        this.mGroupApplicationList = groupApplicationList;
    }

    /**
     * 获取群申请，返回申请人为 userId 的那一条
     */
    public V2TIMGroupApplication getGroupApplication(String userId) {
        // A null or empty userId, a null list or no application from that user gives null.
        // Otherwise the stored application whose applicant is userId is returned.
        if (!TextUtils.isEmpty(userId) && null != mGroupApplicationList && mGroupApplicationList.size() > 0) {
            // A linear scan that returns the first match; if several applications share an
            // applicant, later ones are never returned. Applications with a null applicant never
            // match, since userId.equals(null) is false.
            Iterator<V2TIMGroupApplication> iterator = mGroupApplicationList.iterator();
            while (iterator.hasNext()) {
                V2TIMGroupApplication application = iterator.next();
                if (userId.equals(application.getFromUser())) {
                    return application;
                }
            }
        }
        return null;
    }

    /**
     * 添加临时消息
     */
    public void putMessage(V2TIMMessage message) {
        // A null message is ignored; otherwise it replaces any cached message with the same ID.
        if (null != message) {
            mMessageMap.put(message.getMsgID(), message);
        }
    }

    /**
     * 更新临时消息
     */
    public void putMessages(List<V2TIMMessage> messages) {
        // A null or empty list does nothing; each element is stored under its own ID, and later
        // duplicates in the list win.
        if (null != messages && messages.size() > 0) {
            for (V2TIMMessage message : messages) {
                mMessageMap.put(message.getMsgID(), message);
            }
        }
    }

    /**
     * 获取临时消息
     */
    public V2TIMMessage getMessages(String msgId) {
        // A null or empty ID returns null without touching the map; an ID that was never cached
        // also gives null from the map lookup.
        if (!TextUtils.isEmpty(msgId)) {
            return mMessageMap.get(msgId);
        }
        return null;
    }

    /**
     * Builds <root>/images/<groupId>; for groupId "g1" and root "<files>/message" the result is
     * "<files>/message/images/g1".
     */
    public String createImageDir(String groupId) {
        String imageDirPath = mDownloadRootPath + "/images/" + groupId;
        File imageDir = new File(imageDirPath);
        // An existing directory is returned at once; otherwise mkdirs below also creates any
        // missing parent directories, such as "message" and "images".
        if (imageDir.exists() && imageDir.isDirectory()) {
            return imageDirPath;
        }
        imageDir.mkdirs();
        return imageDirPath;
    }

    /**
     * Same scheme as createImageDir under "videos": for groupId "g1" the path is
     * "<root>/videos/g1".
     */
    public String createVideoDir(String groupId) {
        String videoDirPath = mDownloadRootPath + "/videos/" + groupId;
        File videoDir = new File(videoDirPath);
        if (videoDir.exists() && videoDir.isDirectory()) {
            return videoDirPath;
        }
        videoDir.mkdirs();
        return videoDirPath;
    }

    /**
     * 通过高级消息回调发送事件
     */
    public void onAdvancedMsgCallback(String type, Object data) {
        // Lets other classes send events under any name through the advanced message callback, so
        // JS receives them on the same channel as received messages.
        CallbackUtil.onKeepAliveCallback(type, data, mAdvancedMsgCallback);
    }
}
