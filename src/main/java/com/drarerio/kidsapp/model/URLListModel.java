/*
 * Holds a category name together with a path, which is kept either as a String or as a File
 * depending on the constructor used. Each getter just returns its field, so callers must know
 * which path form was filled.
 */
package com.drarerio.kidsapp.model;

import java.io.File;

public class URLListModel {
      String category_name;
      String url_path;

    public File getFile_urlPath() {
        return file_urlPath;
    }

    public void setFile_urlPath(File file_urlPath) {
        this.file_urlPath = file_urlPath;
    }

    File file_urlPath;
    /**
     * Only the File path is set here, so getUrl_path() returns null for objects built this way.
     */
    public URLListModel(String category_name, File urlPath) {
        this.category_name = category_name;
        this.file_urlPath = urlPath;
    }

    /**
     * Only the String path is set here, so getFile_urlPath() returns null for objects built this
     * way.
     */
    public URLListModel(String category_name, String urlPath) {
        this.category_name = category_name;
        this.url_path =  urlPath;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getUrl_path() {
        return url_path;
    }

    public void setUrl_path(String url_path) {
        this.url_path = url_path;
    }
}
