/*
 * Builds POST form requests. The inherited params and the collected files are passed to
 * PostFormRequest, which receives the file list whether or not it is empty.
 */
package com.common.http.basecore.builder;

import com.common.http.basecore.request.PostFormRequest;
import com.common.http.basecore.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * POST: the params as a form; with files added, a multipart form.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    /**
     * Never null and keeps the order files were added; adding the same name twice adds two
     * entries.
     */
    private final List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public static class FileInput {
        /**
         * Form field name, taken from the name argument.
         */
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
