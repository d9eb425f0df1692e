/*
 * Interface that the support-case sender calls from its single worker thread. Each method either
 * returns or throws IOException, and the sender turns that into a failure report.
 */
package com.dravovex.remote.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The support backend as SupportCaseFirebaseServicesUtil sees it: a file store for the case
 * attachments and a document store for the case itself. Calls block, so they run off the main
 * thread.
 */
public interface SupportCaseBackend {

    /**
     * Told how far an upload has got, 0 to 100.
     */
    interface ProgressListener {
        /**
         * The same value may be reported more than once; the sender passes on only changes.
         */
        void onProgress(int percent);
    }

    /**
     * Stores one attachment of the case under the given name; size is the byte count, or -1
     * when unknown.
     */
    void uploadFile(String caseId, String fileName, InputStream data, long size,
                    ProgressListener listener) throws IOException;

    /**
     * Addressed by the same case id and file name that were given to uploadFile.
     */
    void deleteFile(String caseId, String fileName) throws IOException;

    /**
     * Stores the case document; its attachments are named in its fields.
     */
    void saveCase(String caseId, Map<String, Object> fields) throws IOException;
}
