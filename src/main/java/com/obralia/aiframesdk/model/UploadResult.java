package com.obralia.aiframesdk.model;

import java.util.List;

/** Progress and outcome of an upload: the file in hand, the counts and the files that failed. */
public class UploadResult {
    public String filePath;
    public String objectKey;
    /**
     * The boxed counts stay null until set, and unboxing them before then throws.
     */
    public Integer totalFileCnt;
    public Integer doneFileCnt;
    public long currentSize;
    public long totalSize;
    public List<String> failedList;
    public boolean isAllDone;
}
