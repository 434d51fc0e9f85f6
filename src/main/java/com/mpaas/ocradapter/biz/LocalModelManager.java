/*
 * Resolves a per-model working directory and unpacks a zip archive of model files into a target
 * directory. Directory resolution prefers external storage and falls back to the app's internal
 * files directory. A single shared instance holds the Context used for path building and storage
 * checks. getModelFilePath gives a directory that can serve as the output path of unZipFolder,
 * which wipes any earlier contents and rebuilds them from the archive. Extraction is synchronized
 * on the instance, so two unpackings through it never overlap.
 */
package com.mpaas.ocradapter.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.ocradapter.biz.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LocalModelManager {
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context mContext;

    private LocalModelManager(Context context) {
        mContext = context;
    }

    private static volatile LocalModelManager mInstance;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static LocalModelManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocalModelManager.class) {
                if (mInstance == null) {
                    LoggerFactory.getTraceLogger().debug("mpaas_ocr_detect", "XnnManager construct!");
                    mInstance = new LocalModelManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取模型文件路径
     *
     * @param modelName 模型名
     * @return 模型目录路径，失败返回null
     */
    public String getModelFilePath(String modelName) {

        boolean exists = false;

        /* 判断SD卡是否可用 */
        boolean isCanUseSdCard = FileUtils.IsCanUseSdCard(mContext);
        File existingFile;
        // Set to 1 whenever external storage was judged usable, so a failed directory creation
        // there is retried under the files directory; it stays 0 on the internal-only path, where
        // no retry happens.
        int extraFlag = 0;

        if (isCanUseSdCard) {
            String sdPath = FileUtils.getSDPath(mContext);
            if (!TextUtils.isEmpty(sdPath)) {
                // For example, with sdPath /storage/emulated/0, package pkg and modelName ocr,
                // this gives /storage/emulated/0/pkg/mpaas/ocr.
                String folderPath = sdPath + File.separator
                        + mContext.getPackageName() + File.separator
                        + "mpaas" + File.separator
                        + modelName;
                existingFile = new File(folderPath);
            } else {
                // SD卡路径为空时使用files目录
                existingFile = new File(mContext.getFilesDir().getAbsolutePath() + File.separator
                    + modelName);
            }
            extraFlag = 1;

        } else {
            // 获取files目录
            existingFile = new File(mContext.getFilesDir().getAbsolutePath() + File.separator
                    + modelName);

        }
        if (existingFile.exists() && existingFile.isDirectory()) {
            exists = true;
        }
        // mkDir also creates missing ancestors and reports true only if the path ends up as a
        // directory.
        if (!exists) {
            exists = FileUtils.mkDir(existingFile);
        }

        if (exists) {
            return existingFile.getAbsolutePath();
        }

        // SD卡目录创建失败时回退到files目录
        if(extraFlag != 0) {
            existingFile = new File(mContext.getFilesDir().getAbsolutePath() + File.separator
                + modelName);
            if(!existingFile.exists()){
                exists =  FileUtils.mkDir(existingFile);
            }else{
                exists = true;
            }
            if(exists) {
                return existingFile.getAbsolutePath();
            }
        }

        // Null only when neither the external path nor the files-directory path could be turned
        // into a usable directory.
        return null;
    }


    /**
     * Returns true only when every entry was written; a failed path check or any exception returns
     * false, and files already extracted stay in place.
     */
    public synchronized boolean unZipFolder(String zipFileString, String outPathString) {
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
            File targetDirectory = new File(outPathString);
            // An existing target is deleted whole, directory included, so no files from an older
            // model survive; the entries below recreate it through mkdirs.
            if (!targetDirectory.exists()) {
                // 创建目录
                targetDirectory.mkdirs();
            } else {
                // 删除旧模型文件夹
                boolean ret = FileUtils.delete(targetDirectory);
                LoggerFactory.getTraceLogger().debug("mpaas_ocr_detect", "delete old model " + ret);
            }

            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 去掉目录名末尾的分隔符
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    // Entry names can contain '..' segments; each resolved path must stay under
                    // the target or extraction stops.
                    if (!isInsideDirectory(targetDirectory, folder)) {
                        return false;
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);

                    if (!isInsideDirectory(targetDirectory, file)) {
                        return false;
                    }

                    // Parent folders are made here too, since a file entry can come before, or
                    // without, an entry for its folder.
                    file.getParentFile().mkdirs();
                    file.createNewFile();

                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("mpaas_ocr_detect", "unZipFolder exception:" + e.toString());
            return false;
        }
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links; getCanonicalPath
     * also works for paths not yet created.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps sibling names out: with base /data/m, /data/m/a passes but
        // /data/mx fails, since it lacks the /data/m/ prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

}
