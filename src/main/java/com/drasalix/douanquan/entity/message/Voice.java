/*
 * Plain bean pairing the local file path of a recorded quick-question voice clip with its length
 * in whole seconds; nothing is validated.
 */
package com.drasalix.douanquan.entity.message;

/**
 * 快速提问中录好的一段语音
 */
public class Voice {

    /**
     * 本地文件路径
     */
    private String path;
    /**
     * 时长（秒）
     */
    private int length;

    public Voice() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
