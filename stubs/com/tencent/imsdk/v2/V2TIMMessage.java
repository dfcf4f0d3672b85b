// Stand-in for the IM SDK: one message. It holds one element, of the type elemType names.
package com.tencent.imsdk.v2;

public class V2TIMMessage implements Cloneable {

  public static final int V2TIM_ELEM_TYPE_NONE = 0;
  public static final int V2TIM_ELEM_TYPE_TEXT = 1;
  public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
  public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
  public static final int V2TIM_ELEM_TYPE_SOUND = 4;
  public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
  public static final int V2TIM_ELEM_TYPE_FILE = 6;
  public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
  public static final int V2TIM_ELEM_TYPE_FACE = 8;
  public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

  public static final int V2TIM_MSG_STATUS_SENDING = 1;
  public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;

  String msgID;
  long timestamp;
  String sender;
  String nickName;
  String friendRemark;
  String faceUrl;
  String nameCard;
  String groupID;
  String userID;
  int status = V2TIM_MSG_STATUS_SENDING;
  int elemType = V2TIM_ELEM_TYPE_NONE;
  Object elem;
  String localCustomData;
  int localCustomInt;
  boolean isSelf;
  boolean isRead;
  boolean isPeerRead;
  int priority;

  V2TIMMessage(int elemType, Object elem) {
    this.elemType = elemType;
    this.elem = elem;
  }

  /** The copy a receiver gets: the same message, not its own and not read. */
  V2TIMMessage received() {
    try {
      V2TIMMessage copy = (V2TIMMessage) clone();
      copy.isSelf = false;
      copy.isRead = false;
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  private <T> T elem(int type, Class<T> elemClass) {
    return elemType == type ? elemClass.cast(elem) : null;
  }

  public String getMsgID() {
    return msgID;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getSender() {
    return sender;
  }

  public String getNickName() {
    return nickName;
  }

  public String getFriendRemark() {
    return friendRemark;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public String getNameCard() {
    return nameCard;
  }

  public String getGroupID() {
    return groupID;
  }

  public String getUserID() {
    return userID;
  }

  public int getStatus() {
    return status;
  }

  public int getElemType() {
    return elemType;
  }

  public V2TIMTextElem getTextElem() {
    return elem(V2TIM_ELEM_TYPE_TEXT, V2TIMTextElem.class);
  }

  public V2TIMCustomElem getCustomElem() {
    return elem(V2TIM_ELEM_TYPE_CUSTOM, V2TIMCustomElem.class);
  }

  public V2TIMImageElem getImageElem() {
    return elem(V2TIM_ELEM_TYPE_IMAGE, V2TIMImageElem.class);
  }

  public V2TIMSoundElem getSoundElem() {
    return elem(V2TIM_ELEM_TYPE_SOUND, V2TIMSoundElem.class);
  }

  public V2TIMVideoElem getVideoElem() {
    return elem(V2TIM_ELEM_TYPE_VIDEO, V2TIMVideoElem.class);
  }

  public V2TIMFileElem getFileElem() {
    return elem(V2TIM_ELEM_TYPE_FILE, V2TIMFileElem.class);
  }

  public V2TIMLocationElem getLocationElem() {
    return elem(V2TIM_ELEM_TYPE_LOCATION, V2TIMLocationElem.class);
  }

  public V2TIMFaceElem getFaceElem() {
    return elem(V2TIM_ELEM_TYPE_FACE, V2TIMFaceElem.class);
  }

  public V2TIMGroupTipsElem getGroupTipsElem() {
    return elem(V2TIM_ELEM_TYPE_GROUP_TIPS, V2TIMGroupTipsElem.class);
  }

  public String getLocalCustomData() {
    return localCustomData;
  }

  public int getLocalCustomInt() {
    return localCustomInt;
  }

  public boolean isSelf() {
    return isSelf;
  }

  public boolean isRead() {
    return isRead;
  }

  public boolean isPeerRead() {
    return isPeerRead;
  }

  public int getPriority() {
    return priority;
  }
}
