/*
 * Loads and caches exercise definitions. Built-in exercises are parsed from an XML resource into
 * exercisesById, and custom ones come from CustomExerciseStore into customExercisesById.
 * findExercise picks a map by the id's first character and fills it on first use. Parsing turns
 * attribute strings into equipment and limb enums, resolves display names from string resources
 * and collects weighted body parts for each exercise.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ExerciseRepository {
    /**
     * Custom exercises keyed by id. The map is null until the first lookup of a '#' id.
     */
    public static LinkedHashMap<String, Exercise> customExercisesById;
    /**
     * Built-in exercises in XML order. The map is null until loaded, and is set back to null after
     * a failed parse.
     */
    public static LinkedHashMap<String, Exercise> exercisesById;

    /**
     * A missing attribute (null) or an unknown value maps to No, because equals on the literal
     * returns false for both.
     */
    public static Exercise.Equipment parseEquipment(String value) {
        if ("dumbbell".equals(value)) {
            return Exercise.Equipment.Dumbbells;
        }
        if ("barbell".equals(value)) {
            return Exercise.Equipment.Barbell;
        }
        if ("kettlebell".equals(value)) {
            return Exercise.Equipment.Kettlebell;
        }
        return Exercise.Equipment.No;
    }

    /**
     * equipment must not be null, since a switch on a null String throws NullPointerException.
     * Unknown values return a fixed English text instead of a string resource.
     */
    public static String getEquipmentName(String equipment) {
        switch (equipment) {
            case "dumbbell":
                return Program.context.getString(R.string.equipment_dumbbells);
            case "barbell":
                return Program.context.getString(R.string.equipment_barbell);
            case "kettlebell":
                return Program.context.getString(R.string.equipment_kettlebell);
            default:
                return "No equipment";
        }
    }

    /**
     * Returns null and logs an error when the id is in neither map.
     */
    public static Exercise findExercise(String id) {
        Exercise result;
        // Ids starting with '#' belong to custom exercises.
        if (id.startsWith("#")) {
            if (customExercisesById == null) {
                loadCustomExercises();
            }
            result = customExercisesById.get(id);
        } else {
            if (exercisesById == null) {
                loadExercises();
            }
            result = exercisesById.get(id);
        }
        if (result == null) {
            Log.e("ExercisesHelper", "Can not find exercise = " + id);
            return null;
        }
        return result;
    }

    /**
     * Like parseEquipment, any null or unrecognised value maps to Default.
     */
    public static Exercise.Limb parseLimb(String value) {
        if ("alt_hand".equals(value)) {
            return Exercise.Limb.AlternateArm;
        }
        if ("one_hand".equals(value)) {
            return Exercise.Limb.OneArm;
        }
        if ("one_leg".equals(value)) {
            return Exercise.Limb.OneLeg;
        }
        return Exercise.Limb.Default;
    }

    /**
     * Walks the parser one event at a time, starting with the current event and stopping at
     * END_DOCUMENT. An opening exercise tag starts a new record, body_part and animation tags fill
     * in that record, and the closing tag stores it.
     */
    public static void loadExercises() {
        try {
            Context context = Program.context;
            XmlResourceParser xml = context.getResources().getXml(R.xml.exercises);
            // The map is replaced before parsing, so a repeat call drops earlier entries.
            // Duplicate ids overwrite the earlier value but keep the first insertion position.
            exercisesById = new LinkedHashMap<>();
            int eventType = xml.getEventType();
            Exercise exercise = null;
            do {
                // getName is null for text events, which matches none of the tag checks below.
                String name = xml.getName();
                // A record is stored only when its closing exercise tag is reached.
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG && "exercise".equals(name) && exercise != null) {
                        exercisesById.put(exercise.id, exercise);
                        exercise = null;
                    }
                } else if ("exercise".equals(name)) {
                    Exercise record = new Exercise();
                    String id = xml.getAttributeValue(null, "id");
                    record.id = id;
                    try {
                        // The id doubles as a string resource name. getIdentifier returns 0 when
                        // no such string exists, and getString(0) then throws, so the name falls
                        // back to UNKNOWN.
                        id = context.getString(context.getResources().getIdentifier(id, "string", context.getPackageName()));
                    } catch (Exception e) {
                        Log.e("ExerciseHelper", "Can not find string = " + id);
                        id = "UNKNOWN";
                    }
                    record.name = id;
                    record.equipment = parseEquipment(xml.getAttributeValue(null, "equipment"));
                    record.limb = parseLimb(xml.getAttributeValue(null, "limb"));
                    String weightMult = xml.getAttributeValue(null, "weightMult");
                    // An empty or unparseable weightMult keeps the multiplier at 1.0; for example,
                    // "1.5" gives 1.5.
                    float multiplier = 1.0f;
                    if (!TextUtils.isEmpty(weightMult)) {
                        try {
                            multiplier = Float.parseFloat(weightMult);
                        } catch (Exception ignored) {
                        }
                    }
                    record.weightMultiplier = multiplier;
                    exercise = record;
                } else if ("body_part".equals(name)) {
                    // A body_part tag outside an exercise is ignored.
                    if (exercise != null) {
                        String bodyPart = xml.getAttributeValue(null, "name");
                        if (!ResourceStrings.muscleGroups.contains(bodyPart)) {
                            Log.e("ExerciseLoader", "Invalid body part: " + bodyPart);
                        } else {
                            // percent is an integer with a default of 100; for example,
                            // percent="40" is stored as 0.4.
                            float percent = XmlHelper.getIntAttribute(xml, "percent", 100) / 100.0f;
                            exercise.bodyParts.put(bodyPart, percent);
                        }
                    }
                } else if ("animation".equals(name) && exercise != null) {
                    exercise.animation = xml.getAttributeValue(null, "name");
                    exercise.icon = xml.getAttributeValue(null, "icon");
                }
                // The do-while handles the starting event before the first advance.
                eventType = xml.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
            xml.close();
        } catch (Exception e2) {
            // A parse failure discards the partly filled map, so no partial catalogue stays
            // cached.
            exercisesById = null;
            e2.printStackTrace();
        }
    }

    /**
     * The map is replaced and then filled in store order. If ids repeat, the last exercise wins.
     */
    public static void loadCustomExercises() {
        customExercisesById = new LinkedHashMap<>();
        Iterator<Exercise> it = CustomExerciseStore.loadAll().iterator();
        while (it.hasNext()){
            Exercise exercise = it.next();
            customExercisesById.put(exercise.id, exercise);
        }
    }
}
