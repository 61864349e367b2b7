package com.ralnevan.insight.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON text to a file writer.
 */
public class JsonFileWriter {

    public static void writeArray(JSONArray array, Writer writer) throws IOException {
        writer.write(array.toString());
        writer.flush();
    }

    public static void writeObject(JSONObject object, Writer writer) throws IOException {
        writer.write(object.toString());
        writer.flush();
    }
}
