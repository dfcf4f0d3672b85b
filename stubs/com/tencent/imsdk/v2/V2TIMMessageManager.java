// Stand-in for the IM SDK: builds messages, and keeps the advanced message listeners.
package com.tencent.imsdk.v2;

import java.io.File;

public class V2TIMMessageManager {

  public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    if (listener != null && !IMService.advancedMsgListeners.contains(listener)) {
      IMService.advancedMsgListeners.add(listener);
    }
  }

  public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    IMService.advancedMsgListeners.remove(listener);
  }

  private static int fileSize(String path) {
    return path == null ? 0 : (int) new File(path).length();
  }

  public V2TIMMessage createTextMessage(String text) {
    V2TIMTextElem elem = new V2TIMTextElem();
    elem.text = text;
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, elem);
  }

  public V2TIMMessage createCustomMessage(byte[] data) {
    V2TIMCustomElem elem = new V2TIMCustomElem();
    elem.data = data;
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem);
  }

  public V2TIMMessage createImageMessage(String imagePath) {
    V2TIMImageElem elem = new V2TIMImageElem();
    elem.path = imagePath;
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, elem);
  }

  public V2TIMMessage createSoundMessage(String soundPath, int duration) {
    V2TIMSoundElem elem = new V2TIMSoundElem();
    elem.path = soundPath;
    elem.duration = duration;
    elem.dataSize = fileSize(soundPath);
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, elem);
  }

  public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
    V2TIMVideoElem elem = new V2TIMVideoElem();
    elem.videoPath = videoFilePath;
    elem.duration = duration;
    elem.videoSize = fileSize(videoFilePath);
    elem.snapshotPath = snapshotPath;
    elem.snapshotSize = fileSize(snapshotPath);
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, elem);
  }

  public V2TIMMessage createFileMessage(String filePath, String fileName) {
    V2TIMFileElem elem = new V2TIMFileElem();
    elem.path = filePath;
    elem.fileName = fileName;
    elem.fileSize = fileSize(filePath);
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, elem);
  }

  public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
    V2TIMLocationElem elem = new V2TIMLocationElem();
    elem.desc = desc;
    elem.longitude = longitude;
    elem.latitude = latitude;
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, elem);
  }

  public V2TIMMessage createFaceMessage(int index, byte[] data) {
    V2TIMFaceElem elem = new V2TIMFaceElem();
    elem.index = index;
    elem.data = data;
    return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, elem);
  }
}
