// Stand-in for the picture library (com.luck.picture.lib, a PictureSelector fork): no registry
// serves it, so this small version is compiled with the app. Written from the app's callers.
package com.luck.picture.lib.model;

import java.io.Serializable;

/** One photo or video: its group (type), its file type ("video" for videos) and its path. */
public class Media implements Serializable {

    private String type;
    private String fileType;
    private String filepath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
