/*
 * One file part for an upload, named by a form parameter and a file name, with the content
 * supplied either as a File or as bytes but not as both.
 */
package com.dorvevex.client.http;

import com.dorvevex.client.util.Assert;

import java.io.File;

public class HttpUploadFile {
    private final String parameterName;
    private final String fileName;
    private File file;
    private byte[] content;

    public HttpUploadFile(String parameterName, String fileName, File file, byte[] content) {
        Assert.hasText(parameterName);
        this.parameterName = parameterName;
        Assert.hasText(fileName);
        this.fileName = fileName;
        // Exactly one of file and content must be given. When content is null, the file may be
        // absent on disk but must not be an existing directory.
        if(file != null && content != null) {
            throw new IllegalArgumentException("File文件和byte[]内容只能存在一个!");
        } else if(file == null && content == null) {
            throw new IllegalArgumentException("File文件和byte[]内容都为null,至少要存在一个!");
        } else if(content == null && (file == null || file.exists() && file.isDirectory())) {
            throw new IllegalArgumentException("file[" + file.getAbsolutePath() + "]必须是一个不存在的文件,不能为null,且不能是一个已存在的目录");
        } else {
            this.file = file;
            this.content = content;
        }
    }

    public String getParameterName() {
        return this.parameterName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public File getFile() {
        return this.file;
    }

    public byte[] getContent() {
        return this.content;
    }

    /**
     * Unlike the constructor, these setters do not validate, so callers who change the source must
     * keep the one-of-two rule themselves.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
