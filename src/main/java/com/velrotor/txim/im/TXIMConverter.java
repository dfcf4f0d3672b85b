/*
 * Translates between Tencent IM SDK V2 objects and fastjson JSON in both directions, with every
 * method static and no shared state. On the way out, each list converter runs its single-item
 * converter over every element. convertMessage nests convertMessageElem, which can nest member,
 * image and change-info converters, and convertConversation nests convertMessage for the last
 * message. On the way in, JSON becomes a user profile, a new SDK-built message or offline push
 * settings. A null input yields an empty JSON object or array on the way out, but a null result
 * from convertToMessage and convertToOffinePushInfo.
 */
package com.velrotor.txim.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import java.util.List;

/**
 * Converts between IM beans and JSON
 */
public class TXIMConverter {

    /**
     * Fills a fresh V2TIMUserFullInfo from the JSON keys nickName, faceUrl, selfSignature, gender
     * and allowType. A null argument still returns a new, unfilled profile, not null. The userID
     * key that convertUserFullInfo writes is not read here, so a round trip through both methods
     * drops it.
     */
    public static V2TIMUserFullInfo convertToUserFullInfo(JSONObject jsonUserFullInfo) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();

        if (jsonUserFullInfo != null) {
            info.setNickname(jsonUserFullInfo.getString("nickName"));
            info.setFaceUrl(jsonUserFullInfo.getString("faceUrl"));
            info.setSelfSignature(jsonUserFullInfo.getString("selfSignature"));
            // fastjson's getIntValue returns 0 for an absent or null key, so JSON without gender
            // or allowType passes 0 to these setters.
            info.setGender(jsonUserFullInfo.getIntValue("gender"));
            info.setAllowType(jsonUserFullInfo.getIntValue("allowType"));
        }

        return info;
    }

    /**
     * Writes the profile under the same keys convertToUserFullInfo reads, plus userID. A null
     * profile gives an empty object {}, which callers get in place of null.
     */
    public static JSONObject convertUserFullInfo(V2TIMUserFullInfo info) {
        JSONObject jsonObject = new JSONObject();

        if (info != null) {
            jsonObject.put("userID", info.getUserID());
            jsonObject.put("nickName", info.getNickName());
            jsonObject.put("faceUrl", info.getFaceUrl());
            jsonObject.put("selfSignature", info.getSelfSignature());
            jsonObject.put("gender", info.getGender());
            jsonObject.put("allowType", info.getAllowType());
        }

        return jsonObject;
    }

    /**
     * Every list converter in this class follows this pattern: a null or empty list gives [], and
     * otherwise each element is converted in order. A null element is not skipped; it becomes {}
     * in its slot, so a list [a, null] yields two entries.
     */
    public static JSONArray convertUserFullInfos(List<V2TIMUserFullInfo> userFullInfos) {
        JSONArray jsonUserFullInfos = new JSONArray();

        if (userFullInfos != null && userFullInfos.size() > 0) {
            for (V2TIMUserFullInfo info : userFullInfos) {
                jsonUserFullInfos.add(convertUserFullInfo(info));
            }
        }

        return jsonUserFullInfos;
    }

    /**
     * Group member fields used for the opMember and memberList entries of a group tips element;
     * friendRemark and nameCard sit beside nickName, so a reader can pick a display name.
     */
    public static JSONObject convertGroupMemberInfo(V2TIMGroupMemberInfo info) {
        JSONObject jsonObject = new JSONObject();

        if (info != null) {
            jsonObject.put("userID", info.getUserID());
            jsonObject.put("nickName", info.getNickName());
            jsonObject.put("faceUrl", info.getFaceUrl());
            jsonObject.put("friendRemark", info.getFriendRemark());
            jsonObject.put("nameCard", info.getNameCard());
        }

        return jsonObject;
    }

    /**
     * Same null/empty rule as the other list converters; the output keeps the input order and
     * length.
     */
    public static JSONArray convertGroupMemberInfos(List<V2TIMGroupMemberInfo> infos) {
        JSONArray jsonInfos = new JSONArray();

        if (infos != null && infos.size() > 0) {
            for (V2TIMGroupMemberInfo info : infos) {
                jsonInfos.add(convertGroupMemberInfo(info));
            }
        }

        return jsonInfos;
    }

    /**
     * Converts the image list of an image element; each entry goes through
     * convertMessageElemImage, and a null list gives [].
     */
    public static JSONArray convertMessageElemImages(List<V2TIMImageElem.V2TIMImage> images) {
        JSONArray jsonImages = new JSONArray();

        if (images != null && images.size() > 0) {
            for (V2TIMImageElem.V2TIMImage image : images) {
                jsonImages.add(convertMessageElemImage(image));
            }
        }

        return jsonImages;
    }

    /**
     * Per-image metadata, one JSON object per entry in the SDK's image list; type is copied as the
     * SDK's value, without mapping.
     */
    public static JSONObject convertMessageElemImage(V2TIMImageElem.V2TIMImage image) {
        JSONObject jsonObject = new JSONObject();

        if (image != null) {
            jsonObject.put("uuid", image.getUUID());
            jsonObject.put("type", image.getType());
            jsonObject.put("size", image.getSize());
            jsonObject.put("width", image.getWidth());
            jsonObject.put("height", image.getHeight());
            jsonObject.put("url", image.getUrl());
        }

        return jsonObject;
    }

    /**
     * Picks a branch by getElemType and fills keys that depend on the type. A branch returns early
     * only when its typed element getter gives non-null. A null element, an element type with no
     * branch, or a null message all fall through to the empty object at the end. Key names differ
     * per type: image, sound and file use path, while video uses videoPath and snapshotPath.
     */
    public static JSONObject convertMessageElem(V2TIMMessage message) {
        JSONObject jsonMessageElem = new JSONObject();

        if (message != null) {
            if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                V2TIMTextElem textElem = message.getTextElem();
                if (textElem != null) {
                    jsonMessageElem.put("text", textElem.getText());
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                V2TIMCustomElem customElem = message.getCustomElem();
                if (customElem != null) {
                    // new String(byte[]) decodes with the platform default charset;
                    // convertToMessage encodes with getBytes() in that same default, so text
                    // survives a round trip on one platform.
                    jsonMessageElem.put("data", new String(customElem.getData()));
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                V2TIMImageElem imageElem = message.getImageElem();
                if (imageElem != null) {
                    jsonMessageElem.put("path", imageElem.getPath());
                    // Besides the element's own path, the nested imageList is built by
                    // convertMessageElemImages, so an image element with no list still yields
                    // "imageList": [].
                    jsonMessageElem.put("imageList", convertMessageElemImages(imageElem.getImageList()));
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                V2TIMSoundElem soundElem = message.getSoundElem();
                if (soundElem != null) {
                    // The sound branch writes path, uuid, dataSize and duration; note that
                    // convertToMessage reads soundPath, not path, for the inbound direction.
                    jsonMessageElem.put("path", soundElem.getPath());
                    jsonMessageElem.put("uuid", soundElem.getUUID());
                    jsonMessageElem.put("dataSize", soundElem.getDataSize());
                    jsonMessageElem.put("duration", soundElem.getDuration());
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                V2TIMVideoElem videoElem = message.getVideoElem();
                if (videoElem != null) {
                    // The video branch writes nine keys covering the video file and its snapshot,
                    // with the snapshot's width and height copied without conversion.
                    jsonMessageElem.put("videoPath", videoElem.getVideoPath());
                    jsonMessageElem.put("videoUUID", videoElem.getVideoUUID());
                    jsonMessageElem.put("videoSize", videoElem.getVideoSize());
                    jsonMessageElem.put("duration", videoElem.getDuration());
                    jsonMessageElem.put("snapshotPath", videoElem.getSnapshotPath());
                    jsonMessageElem.put("snapshotUUID", videoElem.getSnapshotUUID());
                    jsonMessageElem.put("snapshotSize", videoElem.getSnapshotSize());
                    jsonMessageElem.put("snapshotWidth", videoElem.getSnapshotWidth());
                    jsonMessageElem.put("snapshotHeight", videoElem.getSnapshotHeight());

                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                V2TIMFileElem fileElem = message.getFileElem();
                if (fileElem != null) {
                    jsonMessageElem.put("path", fileElem.getPath());
                    jsonMessageElem.put("uuid", fileElem.getUUID());
                    jsonMessageElem.put("fileName", fileElem.getFileName());
                    jsonMessageElem.put("fileSize", fileElem.getFileSize());
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                V2TIMLocationElem locationElem = message.getLocationElem();
                if (locationElem != null) {
                    // Longitude and latitude go into JSON as the SDK's numeric values;
                    // convertToMessage reads them back with getDoubleValue.
                    jsonMessageElem.put("desc", locationElem.getDesc());
                    jsonMessageElem.put("longitude", locationElem.getLongitude());
                    jsonMessageElem.put("latitude", locationElem.getLatitude());
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
                V2TIMFaceElem faceElem = message.getFaceElem();
                if (faceElem != null) {
                    // A face element is an index plus a byte payload, decoded to a String in the
                    // same way as custom data above.
                    jsonMessageElem.put("index", faceElem.getIndex());
                    jsonMessageElem.put("data", new String(faceElem.getData()));
                    return jsonMessageElem;
                }
            } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
                V2TIMGroupTipsElem groupTipsElem = message.getGroupTipsElem();
                if (groupTipsElem != null) {
                    jsonMessageElem.put("groupID", groupTipsElem.getGroupID());
                    jsonMessageElem.put("type", groupTipsElem.getType());
                    // Group tips nest four converters. A null opMember becomes {} and null lists
                    // become [], so these keys are always present in a tips element.
                    jsonMessageElem.put("opMember", convertGroupMemberInfo(groupTipsElem.getOpMember()));
                    jsonMessageElem.put("memberList", convertGroupMemberInfos(groupTipsElem.getMemberList()));
                    jsonMessageElem.put("groupChangeInfoList", convertGroupChangeInfos(groupTipsElem.getGroupChangeInfoList()));
                    jsonMessageElem.put("memberChangeInfoList", convertGroupMemberChangeInfos(groupTipsElem.getMemberChangeInfoList()));
                    // memberCount is copied as the SDK reports it, after the nested lists.
                    jsonMessageElem.put("memberCount", groupTipsElem.getMemberCount());

                    return jsonMessageElem;
                }
            }
        }

        return jsonMessageElem;
    }

    /**
     * Flat message fields plus elemType and a nested elem object. elemType tells the reader which
     * keys to expect inside elem, for example text for a text message or videoPath for a video. A
     * null message gives {}.
     */
    public static JSONObject convertMessage(V2TIMMessage message) {
        JSONObject jsonObject = new JSONObject();

        if (message != null) {
            jsonObject.put("msgID", message.getMsgID());
            jsonObject.put("timestamp", message.getTimestamp());
            jsonObject.put("sender", message.getSender());
            jsonObject.put("nickName", message.getNickName());
            jsonObject.put("friendRemark", message.getFriendRemark());
            jsonObject.put("faceUrl", message.getFaceUrl());
            jsonObject.put("nameCard", message.getNameCard());
            jsonObject.put("groupID", message.getGroupID());
            jsonObject.put("userID", message.getUserID());
            jsonObject.put("status", message.getStatus());
            jsonObject.put("elemType", message.getElemType());
            // Built by convertMessageElem; for an element type without a branch this is {} while
            // elemType still carries the raw type.
            jsonObject.put("elem", convertMessageElem(message));
            jsonObject.put("localCustomData", message.getLocalCustomData());
            jsonObject.put("localCustomInt", message.getLocalCustomInt());
            jsonObject.put("isSelf", message.isSelf());
            jsonObject.put("isRead", message.isRead());
            jsonObject.put("isPeerRead", message.isPeerRead());
            jsonObject.put("priority", message.getPriority());
        }

        return jsonObject;
    }

    /**
     * Used wherever a message list must cross into JSON; a null message in the list becomes {},
     * per the shared list rule.
     */
    public static JSONArray convertMessages(List<V2TIMMessage> messages) {
        JSONArray jsonMessages = new JSONArray();

        if (messages != null && messages.size() > 0) {
            for (V2TIMMessage message : messages) {
                jsonMessages.add(convertMessage(message));
            }
        }

        return jsonMessages;
    }

    /**
     * Read receipt as userID plus timestamp; null gives {}.
     */
    public static JSONObject convertMessageReceipt(V2TIMMessageReceipt messageReceipt) {
        JSONObject jsonObject = new JSONObject();

        if (messageReceipt != null) {
            jsonObject.put("userID", messageReceipt.getUserID());
            jsonObject.put("timestamp", messageReceipt.getTimestamp());
        }

        return jsonObject;
    }

    public static JSONArray convertMessageReceipts(List<V2TIMMessageReceipt> messageReceipts) {
        JSONArray jsonMessageReceipts = new JSONArray();

        if (messageReceipts != null && messageReceipts.size() > 0) {
            for (V2TIMMessageReceipt receipt : messageReceipts) {
                jsonMessageReceipts.add(convertMessageReceipt(receipt));
            }
        }

        return jsonMessageReceipts;
    }

    /**
     * Conversation fields plus the last message. A conversation with no last message still gets
     * "lastMessage": {}, because convertMessage returns an empty object for null.
     */
    public static JSONObject convertConversation(V2TIMConversation conversation) {
        JSONObject jsonObject = new JSONObject();

        if (conversation != null) {
            jsonObject.put("conversationID", conversation.getConversationID());
            jsonObject.put("type", conversation.getType());
            jsonObject.put("userID", conversation.getUserID());
            jsonObject.put("groupID", conversation.getGroupID());
            jsonObject.put("showName", conversation.getShowName());
            jsonObject.put("faceUrl", conversation.getFaceUrl());
            jsonObject.put("recvOpt", conversation.getRecvOpt());
            jsonObject.put("unreadCount", conversation.getUnreadCount());
            jsonObject.put("draftText", conversation.getDraftText());
            jsonObject.put("draftTimestamp", conversation.getDraftTimestamp());
            jsonObject.put("lastMessage", convertMessage(conversation.getLastMessage()));
        }

        return jsonObject;
    }

    public static JSONArray convertConversations(List<V2TIMConversation> conversations) {
        JSONArray jsonConversations = new JSONArray();

        if (conversations != null && conversations.size() > 0) {
            for (V2TIMConversation conversation : conversations) {
                jsonConversations.add(convertConversation(conversation));
            }
        }

        return jsonConversations;
    }

    /**
     * Wraps one page of conversations: nextSeq and isFinished are copied as-is beside the
     * converted list under the key conversations. A null result gives {} without those keys.
     */
    public static JSONObject convertConversationResult(V2TIMConversationResult result) {
        JSONObject jsonObject = new JSONObject();

        if (result != null) {
            jsonObject.put("nextSeq", result.getNextSeq());
            jsonObject.put("isFinished", result.isFinished());
            jsonObject.put("conversations", convertConversations(result.getConversationList()));
        }

        return jsonObject;
    }

    /**
     * Member change entry used inside group tips; muteTime is copied without unit conversion.
     */
    public static JSONObject convertGroupMemberChangeInfo(V2TIMGroupMemberChangeInfo info) {
        JSONObject jsonObject = new JSONObject();

        if (info != null) {
            jsonObject.put("userID", info.getUserID());
            jsonObject.put("muteTime", info.getMuteTime());
        }

        return jsonObject;
    }

    public static JSONArray convertGroupMemberChangeInfos(List<V2TIMGroupMemberChangeInfo> infos) {
        JSONArray jsonGroupMemberChangeInfos = new JSONArray();

        if (infos != null && infos.size() > 0) {
            for (V2TIMGroupMemberChangeInfo info : infos) {
                jsonGroupMemberChangeInfos.add(convertGroupMemberChangeInfo(info));
            }
        }

        return jsonGroupMemberChangeInfos;
    }

    /**
     * Group change entry as type, key and value, copied from the SDK object.
     */
    public static JSONObject convertGroupChangeInfo(V2TIMGroupChangeInfo info) {
        JSONObject jsonObject = new JSONObject();

        if (info != null) {
            jsonObject.put("type", info.getType());
            jsonObject.put("key", info.getKey());
            jsonObject.put("value", info.getValue());
        }

        return jsonObject;
    }

    public static JSONArray convertGroupChangeInfos(List<V2TIMGroupChangeInfo> infos) {
        JSONArray jsonInfos = new JSONArray();

        if (infos != null && infos.size() > 0) {
            for (V2TIMGroupChangeInfo info : infos) {
                jsonInfos.add(convertGroupChangeInfo(info));
            }
        }

        return jsonInfos;
    }

    /**
     * Creates a new message through the SDK message manager from elemType and the elem object.
     * Only the element content is read, so fields such as msgID or sender in the JSON are ignored.
     * The result is null when the JSON is null, elem is missing, or elemType matches none of the
     * eight branches.
     */
    public static V2TIMMessage convertToMessage(JSONObject jsonMessage) {
        V2TIMMessage message = null;

        if (jsonMessage != null) {
            // A missing elemType reads as 0 through getIntValue and is then compared against the
            // type constants like any other value.
            int elemType = jsonMessage.getIntValue("elemType");
            JSONObject jsonElem = jsonMessage.getJSONObject("elem");
            // Without an elem object nothing is created, even for a valid elemType, so the method
            // returns null.
            if (jsonElem != null) {
                if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    String text = jsonElem.getString("text");
                    message = V2TIMManager.getMessageManager().createTextMessage(text);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    String customData = jsonElem.getString("data");
                    // A missing data key sends an empty byte array to the SDK rather than null;
                    // the same guard is used for face data below.
                    message = V2TIMManager.getMessageManager().createCustomMessage(customData != null ? customData.getBytes() : new byte[0]);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                    // Inbound keys differ from what convertMessageElem writes: imagePath,
                    // soundPath, videoFilePath and filePath here versus path and videoPath there,
                    // so feeding convertMessage output back in leaves these paths null.
                    String imagePath = jsonElem.getString("imagePath");
                    message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                    String soundPath = jsonElem.getString("soundPath");
                    int duration = jsonElem.getIntValue("duration");
                    message = V2TIMManager.getMessageManager().createSoundMessage(soundPath, duration);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                    String videoFilePath = jsonElem.getString("videoFilePath");
                    // type is passed to createVideoMessage as the raw string from JSON, with
                    // duration defaulting to 0 when absent.
                    String type = jsonElem.getString("type");
                    int duration = jsonElem.getIntValue("duration");
                    String snapshotPath = jsonElem.getString("snapshotPath");
                    message = V2TIMManager.getMessageManager().createVideoMessage(videoFilePath, type, duration, snapshotPath);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                    String filePath = jsonElem.getString("filePath");
                    String fileName = jsonElem.getString("fileName");
                    message = V2TIMManager.getMessageManager().createFileMessage(filePath, fileName);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                    String desc = jsonElem.getString("desc");
                    // getDoubleValue gives 0.0 for a missing coordinate, so a location without
                    // longitude and latitude is created at 0.0, 0.0.
                    double longitude = jsonElem.getDoubleValue("longitude");
                    double latitude = jsonElem.getDoubleValue("latitude");
                    message = V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude);
                } else if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
                    int index = jsonElem.getIntValue("index");
                    String data = jsonElem.getString("data");
                    message = V2TIMManager.getMessageManager().createFaceMessage(index, data != null ? data.getBytes() : new byte[0]);
                }
            }
        }

        return message;
    }

    /**
     * Builds push settings only when JSON is given; a null argument returns null rather than an
     * empty V2TIMOfflinePushInfo.
     */
    public static V2TIMOfflinePushInfo convertToOffinePushInfo(JSONObject jsonOfflinePushInfo) {
        V2TIMOfflinePushInfo info = null;

        if (jsonOfflinePushInfo != null) {
            info = new V2TIMOfflinePushInfo();
            info.setTitle(jsonOfflinePushInfo.getString("title"));
            info.setDesc(jsonOfflinePushInfo.getString("desc"));

            String ext = jsonOfflinePushInfo.getString("ext");
            // A missing ext becomes an empty byte array, encoded with the platform default charset
            // when present.
            info.setExt(ext != null ? ext.getBytes() : new byte[0]);
            info.setIOSSound(jsonOfflinePushInfo.getString("iOSSound"));
            info.setAndroidOPPOChannelID(jsonOfflinePushInfo.getString("androidOPPOChannelID"));
            // getBooleanValue gives false when the key is absent, so the badge is not ignored by
            // default.
            info.setIgnoreIOSBadge(jsonOfflinePushInfo.getBooleanValue("ignoreIOSBadge"));
            // Push stays on unless the JSON has "disablePush": true, so {} gives an enabled push.
            if (jsonOfflinePushInfo.containsKey("disablePush")) {
                info.disablePush(jsonOfflinePushInfo.getBooleanValue("disablePush"));
            } else {
                info.disablePush(false);
            }
        }

        return info;
    }
}
