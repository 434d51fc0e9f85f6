/*
 * Saves and restores a small recording state, one driver order id and a set of passenger order
 * ids, as a JSON map in a file under the app's external Music folder. writeState replaces the
 * whole file, readState turns it back into a map with the passenger ids as a Set of strings, and
 * clearState deletes it. Each method finds the file through getStateFile and does nothing or
 * returns an empty map when it yields null.
 */
package com.ixrovio.amap.nav.navi.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordingStateManager {

    private static final String TAG = "RecordingStateManager";
    private static final String STATE_FILE_NAME = "recording_state.json";

    /**
     * Returns null when the external files folder is not available or the recordings folder cannot
     * be created; callers treat null as no storage.
     */
    private static File getStateFile(Context context) {
        File musicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (musicDir == null) {
            return null;
        }
        File recordingsDir = new File(musicDir, "recordings");
        if (!recordingsDir.exists()) {
            if (!recordingsDir.mkdirs()) {
                return null;
            }
        }
        return new File(recordingsDir, STATE_FILE_NAME);
    }

    /**
     * A null driver id or id set leaves that key out of the file, so a later read has no entry for
     * it.
     */
    public static void writeState(Context context, String driverOrderId, Set<String> passengerOrderIds) {
        File stateFile = getStateFile(context);
        if (stateFile == null) return;

        // FileWriter truncates the file, so each write replaces the whole stored state; any
        // exception ends the method with nothing reported.
        try (Writer writer = new FileWriter(stateFile)) {
            Map<String, Object> stateMap = new HashMap<>();
            if (driverOrderId != null) {
                stateMap.put("driverOrderId", driverOrderId);
            }
            if (passengerOrderIds != null) {
                // The set is stored as a JSON array; readState turns it back into a Set.
                stateMap.put("passengerOrderIds", new ArrayList<>(passengerOrderIds));
            }
            Gson gson = new Gson();
            gson.toJson(stateMap, writer);
            Objects.toString(passengerOrderIds);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns an empty map when there is no file, the file is empty, or reading or parsing fails,
     * so callers must check keys before use.
     */
    public static Map<String, Object> readState(Context context) {
        File stateFile = getStateFile(context);
        if (stateFile == null || !stateFile.exists()) {
            return new HashMap<>();
        }

        try (Reader reader = new FileReader(stateFile)) {
            Gson gson = new Gson();
            // The TypeToken keeps the Map generic types for Gson, which gives a plain map with the
            // JSON values read as plain objects.
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> stateMap = gson.fromJson(reader, type);

            if (stateMap == null) {
                return new HashMap<>();
            }

            // Convert the stored list of passengerOrderIds into a Set<String>
            if (stateMap.containsKey("passengerOrderIds") && stateMap.get("passengerOrderIds") instanceof List) {
                List<?> passengerList = (List<?>) stateMap.get("passengerOrderIds");
                Set<String> passengerSet = new HashSet<>();
                for (Object obj : passengerList) {
                    if (obj != null) {
                        passengerSet.add(String.valueOf(obj));
                    }
                }
                stateMap.put("passengerOrderIds", passengerSet);
            }

            return stateMap;
        } catch (Exception e) {
            e.getMessage();
            return new HashMap<>();
        }
    }

    /**
     * The delete result is not checked; once it succeeds, readState returns an empty map.
     */
    public static void clearState(Context context) {
        File stateFile = getStateFile(context);
        if (stateFile != null && stateFile.exists()) {
            stateFile.delete();
        }
    }
}
