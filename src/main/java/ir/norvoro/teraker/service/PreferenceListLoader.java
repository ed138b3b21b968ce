/*
 * Loads a Car list by parsing, with Gson, the JSON stored under listID in the private preferences
 * file named key.
 */
package ir.norvoro.teraker.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.norvoro.teraker.model.Car;

import java.lang.reflect.Type;
import java.util.List;

public class PreferenceListLoader {
    public static List<Car> loadList(Context context, String key, String listID){
        Gson gson = new Gson();
        String json = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(listID, "");
        // The TypeToken subclass keeps List<Car> at runtime so Gson builds Car elements.
        Type type = new TypeToken<List<Car>>() {}.getType();
        List<Car> list = gson.fromJson(json, type);
        return list;
    }
}
