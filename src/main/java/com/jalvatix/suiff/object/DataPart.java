package com.jalvatix.suiff.object;

/**
 * A file sent as one part of a multipart request.
 */
public class DataPart {

    private String fileName;
    private byte[] content;

    public DataPart(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }
}
