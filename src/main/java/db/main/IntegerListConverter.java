/*
 * Room converters that store Integer and String lists as JSON text and read them back. The
 * TypeToken keeps the element type that erasure loses, so [1,2] comes back as Integers rather than
 * Doubles.
 */
package db.main;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegerListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static List<Integer> parseIntegerList(String json) {
        return GSON.fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String serializeIntegerList(List<Integer> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> parseStringList(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String serializeStringList(List<String> list) {
        return GSON.toJson(list);
    }
}
