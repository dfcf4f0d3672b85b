// Stand-in for the IM SDK: an image message's content. Nothing is uploaded, so the list of sizes is empty.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {

  String path;
  final List<V2TIMImage> imageList = new ArrayList<>();

  public String getPath() {
    return path;
  }

  public List<V2TIMImage> getImageList() {
    return imageList;
  }

  public static class V2TIMImage {

    String uuid;
    int type;
    int size;
    int width;
    int height;
    String url;

    public String getUUID() {
      return uuid;
    }

    public int getType() {
      return type;
    }

    public int getSize() {
      return size;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public String getUrl() {
      return url;
    }
  }
}
