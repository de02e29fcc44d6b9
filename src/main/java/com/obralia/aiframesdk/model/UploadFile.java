package com.obralia.aiframesdk.model;

import java.util.Map;

/** One uploaded object as reported to frame/medias/push. */
public class UploadFile {
    public int size;
    public String mimeType;
    public String md5;
    public String object;
    public String url;
    public String description;
    public long fileModifyAt;
    /**
     * String pairs sent with the object's record; null unless set.
     */
    public Map<String, String> userMetadata;
}
