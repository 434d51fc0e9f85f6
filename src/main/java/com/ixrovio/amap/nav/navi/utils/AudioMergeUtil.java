/*
 * Joins the recorded m4a segments of one order into a single file, using FFmpegKit's concat
 * demuxer with stream copy, inside the app's external Music/recordings directory. The two public
 * entry points differ only in the name pattern they match, driver segments as id_total_*.m4a and
 * passenger segments as id_*.m4a. Both sort the segments by modification time, may return an
 * existing output, and otherwise write a list file, run ffmpeg synchronously, check the result
 * size and delete the segments. Failures are thrown as IllegalStateException or passed up from
 * file I/O.
 */
package com.ixrovio.amap.nav.navi.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioMergeUtil {
    private static final String TAG = "AudioMergeUtil";

    /**
     * Returns null when external storage is unavailable or the directory cannot be created.
     */
    private static File getRecordingsDir(Context context) {
        File musicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (musicDir == null) return null;
        File recordingsDir = new File(musicDir, "recordings");
        if (!recordingsDir.exists()) {
            if (!recordingsDir.mkdirs()) {
                return null;
            }
        }
        return recordingsDir;
    }

    public static File mergeDriverRecordings(Context context, String driverOrderId) throws Exception {
        File recordingsDir = getRecordingsDir(context);
        if (recordingsDir == null) {
            throw new IllegalStateException("recordings dir is null");
        }
        File[] files = recordingsDir.listFiles((dir, name) ->
                name.startsWith(driverOrderId + "_total_") && name.endsWith(".m4a")
        );
        // listFiles returns null on an I/O error, which is treated the same as finding no
        // segments.
        if (files == null || files.length == 0) {
            // Merged segments are deleted, so a repeated merge returns the earlier output.
            File merged = new File(recordingsDir, driverOrderId + ".m4a");
            if (merged.exists() && merged.length() > 1024) {
                return merged;
            }
            throw new IllegalStateException("no segments for driverOrderId=" + driverOrderId);
        }
        List<File> segmentList = new ArrayList<>();
        Collections.addAll(segmentList, files);
        // Modification time sets the concatenation order; the sort is stable, so ties keep the
        // order listFiles returned.
        Collections.sort(segmentList, (f1, f2) ->
                Long.compare(f1.lastModified(), f2.lastModified())
        );
        File outputFile = new File(recordingsDir, driverOrderId + ".m4a");
        // An existing output over 1024 bytes is returned unchanged only if no listed segment other
        // than the output still exists; otherwise it is rebuilt.
        if (outputFile.exists() && outputFile.length() > 1024) {
            boolean hasAnyInput = false;
            for (File f : segmentList) {
                if (f.exists() && !f.equals(outputFile)) {
                    hasAnyInput =true;
                    break;
                }
            }
            if (!hasAnyInput) {
                return outputFile;
            }
        }
        return mergeSegmentsWithFfmpeg(recordingsDir, segmentList, driverOrderId + ".m4a");
    }

    public static File mergePassengerRecordings(Context context, String passengerOrderId) throws Exception {
        File recordingsDir = getRecordingsDir(context);
        if (recordingsDir == null) {
            throw new IllegalStateException("recordings dir is null");
        }
        // This prefix also matches names of the form id_total_..., so such files are included for
        // the same id.
        File[] files = recordingsDir.listFiles((dir, name) ->
                name.startsWith(passengerOrderId + "_") && name.endsWith(".m4a")
        );

        if (files == null || files.length == 0) {
            // Merged segments are deleted, so a repeated merge returns the earlier output.
            File merged = new File(recordingsDir, passengerOrderId + ".m4a");
            if (merged.exists() && merged.length() > 1024) {
                return merged;
            }
            throw new IllegalStateException("no segments for passengerOrderId=" + passengerOrderId);
        }
        List<File> segmentList = new ArrayList<>();
        Collections.addAll(segmentList, files);
        Collections.sort(segmentList, (f1, f2) ->
                Long.compare(f1.lastModified(), f2.lastModified())
        );
        File outputFile = new File(recordingsDir, passengerOrderId + ".m4a");
        if (outputFile.exists() && outputFile.length() > 1024) {
            boolean hasAnyInput = false;
            for (File f : segmentList) {
                if (f.exists() && !f.equals(outputFile)) {
                    hasAnyInput = true;
                    break;
                }
            }
            if (!hasAnyInput) {
                return outputFile;
            }
        }
        return mergeSegmentsWithFfmpeg(recordingsDir, segmentList, passengerOrderId + ".m4a");
    }

    private static File mergeSegmentsWithFfmpeg(File recordingsDir,
                                                List<File> segmentFiles,
                                                String outputFileName) throws Exception {
        // The same list file name is reused on every call, and its contents are overwritten.
        File listFile = new File(recordingsDir, "concat_list.txt");
        try (FileWriter writer = new FileWriter(listFile, false)) {
            for (File seg : segmentFiles) {
                String path = seg.getAbsolutePath();
                // Single quotes are backslash-escaped, as the concat list syntax requires inside
                // quoted paths.
                path = path.replace("'", "\\'");
                writer.write("file '" + path + "'\n");
            }
        }
        File output = new File(recordingsDir, outputFileName);
        // The old output is removed first because the command has no -y overwrite flag.
        if (output.exists() && !output.delete()) {
            throw new IllegalStateException("cannot delete old output file: " + output.getAbsolutePath());
        }
        // -safe 0 allows absolute paths in the list; -c copy skips re-encoding, so the segments
        // must share codec parameters.
        String cmd = "-f concat -safe 0 -i \"" + listFile.getAbsolutePath() + "\" -c copy \"" + output.getAbsolutePath() + "\"";
        Log.d(TAG, "run ffmpeg: ffmpeg " + cmd);
        // FFmpegKit.execute blocks until ffmpeg exits, so the caller's thread waits for the whole
        // merge.
        AbstractSession session = FFmpegKit.execute(cmd);
        ReturnCode returnCode = session.getReturnCode();
        if (!ReturnCode.isSuccess(returnCode)) {
            throw new IllegalStateException("ffmpeg merge failed: " + session.getFailStackTrace());
        }
        // The same 1024-byte floor as the reuse check marks an output as valid.
        if (!output.exists() || output.length() < 1024) {
            throw new IllegalStateException("合并后的文件无效或过小: " + output.getAbsolutePath() +
                    ", size: " + (output.exists() ? output.length() : 0));
        }
        // Segments are deleted only after a successful, validated merge; failed deletions are
        // ignored and the list file remains.
        for (File seg : segmentFiles) {
            try {
                if (!seg.equals(output) && seg.exists()) {
                    seg.delete();
                }
            } catch (Exception e) {
            }
        }
        return output;
    }
}
