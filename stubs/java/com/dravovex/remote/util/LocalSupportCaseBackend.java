/*
 * Stand-in for the support backend (cloud document and file storage), which is not served here:
 * it receives the cases and their attachments and records them in a folder on this device.
 */
package com.dravovex.remote.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records each case in its own folder under the root: the attachments in files/ and the case
 * document, with the time it arrived, in case.json.
 */
public class LocalSupportCaseBackend implements SupportCaseBackend {

    private static final Logger logger = LoggerFactory.getLogger(LocalSupportCaseBackend.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private final File root;

    public LocalSupportCaseBackend(File root) {
        this.root = root;
    }

    private File caseFolder(String caseId) {
        // Only the last path segment is used, so a case id or file name cannot leave the root.
        return new File(root, new File(caseId).getName());
    }

    @Override
    public void uploadFile(String caseId, String fileName, InputStream data, long size,
                           ProgressListener listener) throws IOException {
        File folder = new File(caseFolder(caseId), "files");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File target = new File(folder, new File(fileName).getName());
        long received = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = data.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                received += count;
                if (size > 0) {
                    listener.onProgress((int) Math.min(99, received * 100 / size));
                }
            }
        } finally {
            data.close();
        }
        listener.onProgress(100);
        logger.info("Support case {}: received file {} ({} bytes)", caseId, target.getName(), received);
    }

    @Override
    public void deleteFile(String caseId, String fileName) throws IOException {
        File target = new File(new File(caseFolder(caseId), "files"), new File(fileName).getName());
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot delete " + target);
        }
        logger.info("Support case {}: deleted file {}", caseId, target.getName());
    }

    @Override
    public void saveCase(String caseId, Map<String, Object> fields) throws IOException {
        File folder = caseFolder(caseId);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        Map<String, Object> document = new LinkedHashMap<>(fields);
        document.put("caseId", caseId);
        document.put("receivedAt", System.currentTimeMillis());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, "case.json")),
                StandardCharsets.UTF_8)) {
            GSON.toJson(document, writer);
        }
        logger.info("Support case {} recorded in {}", caseId, folder);
    }
}
