package ir.norvoro.teraker.service;

import android.content.Context;

import b.a.b.f;
import b.a.b.z.a_2;

import ir.norvoro.teraker.model.Car;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferenceListLoader {
    /**
     * key names the preferences file and listID names the entry holding the stored JSON.
     */
    public static List<Car> loadList(Context context, String key, String listID){
        f gson = new f();
        List<Car> list = new ArrayList<>();
        String json = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(listID, "");
        Type type = new a_2<List<Car>>() {}.b();
        // The list created above is replaced by this call's result.
        list = gson.a(json, type);
        return list;
    }
}
