package com.yoyogames.runner;

import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game engine's native bridge (a host program, not rebuilt): ds_maps are kept by id, and
 * each async event is delivered to the game by keeping its type and map in deliveredEvents, in order, and
 * logging it.
 */
public class RunnerJNILib {
    public static final List<Map.Entry<Integer, Map<String, String>>> deliveredEvents = new ArrayList<>();

    private static final Map<Integer, Map<String, String>> dsMaps = new HashMap<>();
    private static int nextMapId = 0;

    /** The arrays that prefill a map in the engine are not passed by this project's code. */
    public static synchronized int jCreateDsMap(String[] keys, String[] values, double[] numbers) {
        dsMaps.put(++nextMapId, new LinkedHashMap<String, String>());
        return nextMapId;
    }

    public static synchronized void DsMapAddString(int map, String key, String value) {
        dsMaps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int eventType) {
        Map<String, String> event = dsMaps.remove(map);
        deliveredEvents.add(new AbstractMap.SimpleEntry<>(eventType, event));
        Log.i("RunnerJNILib", "async event " + eventType + " " + event);
    }
}
