/*
 * Loads the catalogue of activities from two bundled JSON resources into a static, ordered map
 * keyed by activity id. init must run once before any lookup. It first builds an id-to-icon table
 * from the icon file, then parses the activity file, skips entries marked adult, attaches each
 * remaining activity's icon and stores it. Both files hold arrays of small arrays, which the
 * custom Gson deserializers turn into objects. Afterwards get resolves an id or name to the stored
 * instance, and toNamesString uses get to build display text.
 */
package com.pelnenix.android.easycoach.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the available activities from the bundled JSON file and provides
 * access to them and icons.
 */
public class ActivityProvider {

    /**
     * When true, init drops every discipline whose isAdult() reports true, so those ids later
     * resolve as unknown in get.
     */
    private static final boolean REMOVE_ADULT = true;

    /**
     * The LinkedHashMap keeps JSON file order, so getValues returns activities in that order; this
     * shared static state is filled only by init.
     */
    private static final HashMap<Integer, Discipline> sActivities =
            new LinkedHashMap<>(600);

    public static void init(Context context) {
        if (!sActivities.isEmpty())
            throw new IllegalStateException("ActivityProvider init() can only be called once.");
        // Icons are read first so each activity can be given its drawable at the moment it is
        // stored.
        SparseIntArray icons = readIcons(context);
        String json = Utils.readFile(context, R.raw.activities);
        // If readFile returns null, the map stays empty and every later get with a name returns
        // the name-only fallback.
        if (json != null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Discipline.class, new DisciplineDeserializer()).create();
            List<Discipline> activities = gson.fromJson(json, new TypeToken<List<Discipline>>(){}.getType());
            for (Discipline discipline : activities) {
                System.out.print(discipline.getName());
                if (REMOVE_ADULT && discipline.isAdult())
                    continue;

                // Ids missing from the icon table get the aerobics drawable as the default.
                discipline.setIcon(icons.get(discipline.getId(), R.drawable.aerobics));

                sActivities.put(discipline.getId(), discipline);
            }
        }
    }

    private static SparseIntArray readIcons(Context context) {
        String json = Utils.readFile(context, R.raw.activity_icons);
        SparseIntArray icons = new SparseIntArray(600);
        Map<String, Integer> icon_drawables = getIconDrawables();
        if (json != null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ActivityIcon.class, new ActivityIconDeserializer()).create();
            List<ActivityIcon> activities = gson.fromJson(json, new TypeToken<List<ActivityIcon>>(){}.getType());
            for (ActivityIcon discipline : activities) {
                Integer icon = icon_drawables.get(discipline.drawableName);
                // Names absent from getIconDrawables, or mapped to 0, fall back to aerobics, so
                // every listed id gets a real drawable.
                if (icon == null || icon == 0)
                    icon = R.drawable.aerobics;
                // SparseIntArray.append is cheapest when keys arrive in ascending order, but it
                // still places out-of-order keys correctly.
                icons.append(discipline.activityId, icon);
            }
        }
        return icons;
    }

    /**
     * Maps the icon names used in the JSON file to their drawable resources.
     * @return
     */
    private static Map<String, Integer> getIconDrawables() {
        // The keys are the drawable names used in the icon JSON; a name missing here is handled by
        // the fallback in readIcons.
        Map<String, Integer> map = new HashMap<>(56);
        map.put("aerobics", R.drawable.aerobics);
        map.put("archery", R.drawable.archery);
        map.put("badminton", R.drawable.badminton);
        map.put("baseball", R.drawable.baseball);
        map.put("basketball", R.drawable.basketball);
        map.put("berry_picking", R.drawable.berry_picking);
        map.put("boxing", R.drawable.boxing);
        map.put("canoeing", R.drawable.canoeing);
        map.put("core_training", R.drawable.core_training);
        map.put("cross_country_running", R.drawable.cross_country_running);
        map.put("cycling", R.drawable.cycling);
        map.put("dancing", R.drawable.dancing);
        map.put("diving", R.drawable.diving);
        map.put("fencing", R.drawable.fencing);
        map.put("floorball", R.drawable.floorball);
        map.put("golfing", R.drawable.golfing);
        map.put("gym", R.drawable.gym);
        map.put("handball", R.drawable.handball);
        map.put("hiking", R.drawable.hiking);
        map.put("hockey", R.drawable.hockey);
        map.put("jogging", R.drawable.jogging);
        map.put("karting", R.drawable.karting);
        map.put("kayaking", R.drawable.kayaking);
        map.put("kitesurfing", R.drawable.kitesurfing);
        map.put("lawn_mowing", R.drawable.lawn_mowing);
        map.put("love_making", R.drawable.love_making);
        map.put("martial_arts", R.drawable.martial_arts);
        map.put("motor_sports", R.drawable.motor_sports);
        map.put("mountain_biking", R.drawable.mountain_biking);
        map.put("mushroom_picking", R.drawable.mushroom_picking);
        map.put("nordic_walking", R.drawable.nordic_walking);
        map.put("orienteering", R.drawable.orienteering);
        map.put("riding", R.drawable.riding);
        map.put("rollerskating", R.drawable.rollerskating);
        map.put("rollerskiing", R.drawable.rollerskiing);
        map.put("rowing", R.drawable.rowing);
        map.put("rugby_football", R.drawable.rugby_football);
        map.put("running", R.drawable.running);
        map.put("sailing", R.drawable.sailing);
        map.put("skateboarding", R.drawable.skateboarding);
        map.put("skiing", R.drawable.skiing);
        map.put("snow_showeling", R.drawable.snow_showeling);
        map.put("snowboarding", R.drawable.snowboarding);
        map.put("soccer", R.drawable.soccer);
        map.put("spinning", R.drawable.spinning);
        map.put("squash", R.drawable.squash);
        map.put("swimming", R.drawable.swimming);
        map.put("table_tennis", R.drawable.table_tennis);
        map.put("tennis", R.drawable.tennis);
        map.put("treadmill_running", R.drawable.treadmill_running);
        map.put("wakeboarding", R.drawable.wakeboarding);
        map.put("walking", R.drawable.walking);
        map.put("wall_climbing", R.drawable.wall_climbing);
        map.put("windsurfing", R.drawable.windsurfing);
        map.put("volleyball", R.drawable.volleyball);
        map.put("yoga", R.drawable.yoga);
        return map;
    }

    private static class DisciplineDeserializer implements JsonDeserializer<Discipline> {

        @Override
        public Discipline deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Each entry is an array of the form [id, name, ...] with two to five elements, and
            // the element count picks the Discipline constructor.
            final JsonArray array = json.getAsJsonArray();

            int id = array.get(0).getAsInt();
            String name = array.get(1).getAsString();

            switch (array.size()) {
                case 2:
                    // With only id and name, the third-position flag defaults to true, the same
                    // result as an explicit 0.
                    return new Discipline(id, name, true);
                case 3:
                    // The third element becomes true only when it is 0: [12,"x",0] gives
                    // Discipline(12,"x",true), and [12,"x",1] gives false.
                    return new Discipline(id, name, array.get(2).getAsInt() == 0);
                case 4:
                    // The fourth and fifth elements are read the opposite way, true only when they
                    // equal 1.
                    return new Discipline(id, name, array.get(2).getAsInt() == 0, array.get(3).getAsInt() == 1);
                case 5:
                    return new Discipline(id, name, array.get(2).getAsInt() == 0, array.get(3).getAsInt() == 1,
                            array.get(4).getAsInt() == 1);
                default:
                    // Any other length, such as a one-element array, throws and aborts the whole
                    // Gson parse in init.
                    throw new JsonParseException("Unknown json element: " + json);
            }

        }
    }


    private static class ActivityIconDeserializer implements JsonDeserializer<ActivityIcon> {

        @Override
        public ActivityIcon deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonArray array = json.getAsJsonArray();
            // Each icon entry is a pair of the form [activityId, drawableName].
            return new ActivityIcon(array.get(0).getAsInt(), array.get(1).getAsString());
        }
    }

    private static class ActivityIcon {
        int activityId;
        String drawableName;

        public ActivityIcon(int activityId, String drawableName) {
            this.activityId = activityId;
            this.drawableName = drawableName;
        }
    }


    /**
     * The name is used only for the fallback; a known id returns the stored instance and ignores
     * the given name.
     */
    public static Discipline get(int id, String name) {
        if (id == 0 && TextUtils.isEmpty(name))
            return null; // ignore empty ones
        Discipline activity = sActivities.get(id);
        if (activity == null)
            return new Discipline(0, name);
        return activity;
    }

    public static HashMap<Integer, Discipline> getAll() {
        // Returns the live static map, so any change made by a caller affects every later lookup.
        return sActivities;
    }

    public static List<Discipline> getValues() {
        // Builds a fresh list on each call, so callers may modify it without touching the
        // catalogue.
        return new ArrayList<>(sActivities.values());
    }

    /**
     * Mutates the given list: each entry is replaced by the result of get, which carries the icon.
     * Entries that resolve to null stay unchanged and contribute no name, so [id 5, (id 0, "")]
     * yields just the name for id 5.
     */
    public static String toNamesString(List<Discipline> disciplineList) {
        if (Utils.isEmpty(disciplineList))
            return "";

        List<String> names = new ArrayList<>();
        for (int i = 0; i < disciplineList.size(); i++) {
            Discipline discipline = get(disciplineList.get(i).getId(), disciplineList.get(i).getName());
            if (discipline != null) {
                names.add(discipline.getName());
                // set icons to the list
                disciplineList.set(i, discipline);
            }
        }

        // Names are joined with ", " in list order.
        return TextUtils.join(", ", names);
    }
}
