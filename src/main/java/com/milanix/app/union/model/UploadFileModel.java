package com.milanix.app.union.model;

import java.util.List;

/**
 * The answer of a file upload (TaskApi.uploadFile): the uploaded files, each with its file_id and url.
 */
public class UploadFileModel {
    private List<FileData> data;

    public List<FileData> getData() {
        return data;
    }

    public static class FileData {
        private String file_id;
        private String url;

        public String getFile_id() {
            return file_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
