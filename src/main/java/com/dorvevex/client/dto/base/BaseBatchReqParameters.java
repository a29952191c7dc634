/*
 * Holds the batch-upload fields shared by batch request parameter types: a batch number and a
 * record count that are also written into the inherited allParameters map, plus one upload source.
 * That source is either a file on disk or in-memory bytes with a file name. The attachFile
 * overloads are the checked way to set the upload source and the form field name it is sent under.
 * The deprecated setters store values directly, and the getters return fields as stored.
 */
package com.dorvevex.client.dto.base;

import com.dorvevex.client.util.Assert;

import java.io.File;

public abstract class BaseBatchReqParameters extends BaseReqParameters {
    protected String batchNo;
    protected String countRecord;
    protected String fileParameterName;
    protected File batchFile;
    protected byte[] batchFileContent;
    protected String bytesFileName;

    public BaseBatchReqParameters() {
    }

    /**
     * Only an existing regular file passes, since isFile is false for a missing path or a
     * directory. The field name is checked only after the file passes, so a bad file throws first.
     * The byte-content fields are not cleared here.
     */
    public void attachFile(File batchFile, String fileParameterName) {
        if(batchFile != null && batchFile.isFile()) {
            Assert.hasText(fileParameterName, "fileParameterName参数值不能为空白");
            this.batchFile = batchFile;
            this.fileParameterName = fileParameterName;
        } else {
            throw new IllegalArgumentException("批量上传文件[" + batchFile + "]不合法,请检查其是否存在且是否是一个文件.");
        }
    }

    public void attachFile(byte[] batchFileContent, String bytesFileName, String fileParameterName) {
        // A null or zero-length array is rejected before either name is checked.
        if(batchFileContent == null || batchFileContent.length == 0) {
            throw new IllegalArgumentException("批量上传文件内容[batchFileContent]不能为空.");
        } else {
            Assert.hasText(bytesFileName, "bytesFileName参数值不能为空白");
            Assert.hasText(fileParameterName, "fileParameterName参数值不能为空白");
            this.batchFileContent = batchFileContent;
            this.bytesFileName = bytesFileName;
            this.fileParameterName = fileParameterName;
        }
    }

    public byte[] getBatchFileContent() {
        return this.batchFileContent;
    }

    @Deprecated
    public void setBatchFileContent(byte[] batchFileContent) {
        this.batchFileContent = batchFileContent;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public void setBatchNo(String batchNo) {
        // Checked against a 32-character limit before both the field and the allParameters entry
        // are set, so a rejected value changes neither.
        Assert.hasMaxLength(batchNo, 32, "批次号");
        this.batchNo = batchNo;
        this.allParameters.put("batchNo", batchNo);
    }

    public String getCountRecord() {
        return this.countRecord;
    }

    public void setCountRecord(String countRecord) {
        Assert.isMatchCountRecord(countRecord, "总笔数");
        this.countRecord = countRecord;
        this.allParameters.put("countRecord", countRecord);
    }

    public String getFileParameterName() {
        return this.fileParameterName;
    }

    @Deprecated
    public void setFileParameterName(String fileParameterName) {
        this.fileParameterName = fileParameterName;
    }

    public File getBatchFile() {
        return this.batchFile;
    }

    @Deprecated
    public void setBatchFile(File batchFile) {
        if(batchFile != null && batchFile.isFile()) {
            this.batchFile = batchFile;
        } else {
            throw new IllegalArgumentException("批量上传文件[" + batchFile + "]不合法,请检查其是否存在且是否是一个文件.");
        }
    }

    public String getBytesFileName() {
        return this.bytesFileName;
    }

    @Deprecated
    public void setBytesFileName(String bytesFileName) {
        this.bytesFileName = bytesFileName;
    }
}
