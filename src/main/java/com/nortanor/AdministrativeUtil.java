package com.nortanor;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the bundled province-city data and turns it into wheel lists.
 */
public class AdministrativeUtil {

    /**
     * Reads assets/city.json.
     */
    public static AdministrativeMap loadCity(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, AdministrativeMap.class);
        } catch (IOException e) {
            throw new IllegalStateException("city.json", e);
        }
    }

    /**
     * The lists of wheels 0..level: provinces, the cities of the province at initIndex[0], the
     * areas of the city at initIndex[1]. A missing or out-of-range index counts as 0.
     */
    public static List<List<?>> getPickData(AdministrativeMap map, List<Integer> initIndex, int level) {
        List<List<?>> data = new ArrayList<>();
        data.add(map.provinces);
        if (level >= 1) {
            AdministrativeMap.Province province = map.provinces.get(index(initIndex, 0, map.provinces.size()));
            data.add(province.city);
            if (level >= 2) {
                data.add(province.city.get(index(initIndex, 1, province.city.size())).areas);
            }
        }
        return data;
    }

    private static int index(List<Integer> initIndex, int i, int size) {
        if (initIndex == null || i >= initIndex.size() || initIndex.get(i) < 0 || initIndex.get(i) >= size) {
            return 0;
        }
        return initIndex.get(i);
    }
}
