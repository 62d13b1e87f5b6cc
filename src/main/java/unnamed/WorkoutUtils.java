/*
 * Builds and looks up workout plans and turns weight levels into numbers and labels.
 * loadPlansFromXml reads the bundled plan resource, getAllPlans overlays saved copies from
 * WorkoutStorage onto it by planId, and findPlan chooses a source by the "#" id prefix. The weight
 * helpers read UserProfile.getWeightUnit on every call, so their kg and lb results follow that
 * setting.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class WorkoutUtils {

    /**
     * Starts from a copy of the XML plans and swaps in each saved plan with the same planId; if
     * several saved plans share an id, the last one wins. Saved plans whose ids are not in the XML
     * are not added.
     */
    public static ArrayList<WorkoutPlan> getAllPlans() {
        ArrayList<WorkoutPlan> official = loadPlansFromXml();
        final ArrayList<WorkoutPlan> result = new ArrayList<>(official);

        List<WorkoutPlan> saved = WorkoutStorage.loadWorkouts(false);
        for (int i = 0; i < result.size(); i++) {

            for (WorkoutPlan workoutPlan : saved) {
                if (result.get(i).planId.equals(workoutPlan.planId)) {
                    // The saved copy takes the title read from resources, so the shown title
                    // follows the string resource rather than what was stored.
                    if (!TextUtils.equals(result.get(i).title, workoutPlan.title))
                        workoutPlan.setTitle(result.get(i).title);
                    result.set(i, workoutPlan);
                }
            }
        }

        return result;
    }

    /**
     * Keeps only plans whose id starts with "#"; includeRemoved is passed straight to WorkoutStorage.
     */
    public static ArrayList<WorkoutPlan> getCustomPlans(boolean includeRemoved) {
        ArrayList<WorkoutPlan> result = new ArrayList<>();
        for (WorkoutPlan plan : WorkoutStorage.loadWorkouts(includeRemoved))
            if (plan.planId.startsWith("#"))
                result.add(plan);
        return result;
    }

    /**
     * Ids starting with "#" are searched among custom plans, removed ones included, and all others
     * in the merged list; the first match is returned, or null when none matches.
     */
    public static WorkoutPlan findPlan(String planId) {
        ArrayList<WorkoutPlan> plans = planId.startsWith("#") ? getCustomPlans(true) : getAllPlans();
        for (WorkoutPlan plan : plans)
            if (plan.planId.equals(planId))
                return plan;
        return null;
    }

    /**
     * Загружает тренировочные планы из ресурса R.xml.workouts.
     *
     * @return список тренировочных планов или null при ошибке
     */
    public static ArrayList<WorkoutPlan> loadPlansFromXml() {
        try {

            XmlResourceParser p = Program.context.getResources().getXml(R.xml.workouts);
            ArrayList<WorkoutPlan> plans = new ArrayList<>();
            Program.isFree();
            WorkoutPlan plan = null;
            WorkoutPlan.Workout workout = null;
            // superset whose <element> members are being read, null outside a <superset>
            WorkoutPlan.Superset superset = null;
            // plan that owns the current workout
            WorkoutPlan workoutOwner = null;
            // The current plan, workout and superset are set as their tags open and cleared as
            // they close.
            int eventType = p.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = p.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("plan".equals(name)) {
                            plan = new WorkoutPlan();
                            plan.planId = p.getAttributeValue(null, "id");
                            // The title comes from the string named "workout_" plus the id, so id
                            // "a" looks up workout_a. getIdentifier yields 0 when no such string
                            // exists, getString(0) then throws, and the catch below turns the
                            // whole load into null.
                            plan.setTitle(Program.context.getString(getStringId(Program.context, "workout_" + plan.planId, Program.context.getPackageName())));
                            int pause = XmlHelper.getIntAttribute(p, "pause", 60);
                            // Each attribute that differs from a freshly built plan's value adds
                            // one to syncCounter.
                            if (plan.pauseSeconds != pause) {
                                plan.pauseSeconds = pause;
                                plan.syncCounter++;
                            }
                            int rest = XmlHelper.getIntAttribute(p, "rest", 120);
                            if (plan.restSeconds != rest) {
                                plan.restSeconds = rest;
                                plan.syncCounter++;
                            }
                            plan.setImage(p.getAttributeValue(null, "image"));
                            // An absent or empty image attribute falls back to the planId.
                            if (TextUtils.isEmpty(plan.image)) plan.setImage(plan.planId);
                            // daysPerWeek and weeks default to 0 and, unlike pause and rest, never
                            // touch syncCounter.
                            plan.daysPerWeek = XmlHelper.getIntAttribute(p, "daysPerWeek", 0);
                            plan.weeks = XmlHelper.getIntAttribute(p, "weeks", 0);
                        } else if ("workout".equals(name)) {
                            // A workout outside any open plan is skipped.
                            if (plan == null) break;
                            workout = plan.new Workout();
                            // Elements bump the syncCounter of the plan that owns this workout.
                            workoutOwner = plan;
                            plan.workouts.add(workout);
                            plan.syncCounter++;
                        } else if ("superset".equals(name) && workout != null) {
                            // "reps" is the number of rounds; each member holds one set.
                            superset = new WorkoutPlan.Superset();
                            // Rounds default to 1; a superset outside a workout matches no branch
                            // and is ignored.
                            superset.reps = XmlHelper.getIntAttribute(p, "reps", 1);
                            workout.elements.add(superset);
                            workoutOwner.syncCounter++;
                        } else if ("element".equals(name)) {
                            // Elements with no open workout are dropped.
                            if (workout == null) break;
                            String exerciseId = p.getAttributeValue(null, "exercise");
                            Exercise exercise = ExerciseRepository.findExercise(exerciseId);
                            String repsString = p.getAttributeValue(null, "reps");
                            List<Integer> reps = parseReps(repsString);
                            // The wp attribute, default 15, is passed as the step of every set of
                            // this element.
                            int step = XmlHelper.getIntAttribute(p, "wp", 15);
                            WorkoutPlan.Exercise element = new WorkoutPlan.Exercise();
                            element.exercise = exercise;
                            element.sets = new ArrayList<>();
                            // While a superset is open the element joins it; otherwise it goes
                            // straight into the workout.
                            if (superset != null) superset.elements.add(element);
                            else workout.elements.add(element);
                            workoutOwner.syncCounter++;
                            // Adds one set per reps entry. reps="12;10;8" gives three sets, and
                            // together with the element itself syncCounter rises by 4.
                            for (Integer count : reps) {
                                element.addSet(count, step);
                                workoutOwner.syncCounter++;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A plan joins the result only when its closing tag is reached. Closing a
                        // workout drops later elements until the next one opens, and closing a
                        // superset sends later elements straight to the workout.
                        if ("plan".equals(name)) {
                            if (plan == null) break;
                            plans.add(plan);
                            plan = null;
                        } else if ("workout".equals(name))
                            workout = null;
                        else if ("superset".equals(name))
                            superset = null;
                        break;
                }
                eventType = p.next();
            }
            p.close();
            return plans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Trims, then splits on semicolons with any spaces around them; blank or non-numeric items
     * become 0 and trailing empty items vanish. " 12 ; 10;x" gives [12, 10, 0], "12;" gives [12],
     * and null or "" gives an empty list.
     */
    public static List<Integer> parseReps(String repsString) {
        if (TextUtils.isEmpty(repsString))
            return Collections.emptyList();

        ArrayList<Integer> repeats = new ArrayList<>();
        String[] items = repsString.trim().split(" *\\; *");
        for (String s1 : items) {
            int reps = 0;
            if (!TextUtils.isEmpty(s1)) {
                try {
                    reps = Integer.parseInt(s1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            repeats.add(reps);
        }

        return repeats;
    }

    private static int getStringId(Context context, String key, String packageName) {
        return context.getResources().getIdentifier(key, "string", packageName);
    }

    /**
     * Dumbbells go up one unit per level from 1: level 3 is 2.0 kg, or 4 lb, about 1.81 kg.
     * Barbells take getWeight in the user's unit and convert lb to kg, so level 2 is 15 kg, or 30
     * lb, about 13.6 kg. Other equipment gives 0.
     */
    public static float getWeightInKg(Exercise exercise, int level) {
        if (exercise.equipment == Exercise.Equipment.Dumbbells) {
            float weight;
            if ("lb".equals(UserProfile.getWeightUnit()))
                weight = (level + 1) * 0.45359236f;
            else
                weight = (1 + level) * 0.5f;
            return weight;
        }
        if (exercise.equipment == Exercise.Equipment.Barbell) {
            float weight = getWeight(level);
            if ("lb".equals(UserProfile.getWeightUnit()))
                weight *= 0.45359236f;
            return weight;
        }
        return 0;
    }

    /**
     * The label is in the user's unit, built with formatIncrement for dumbbells and formatWeight
     * for barbells; other equipment gives null.
     */
    public static String getWeightString(Exercise exercise, int level) {
        if (exercise.equipment == Exercise.Equipment.Dumbbells) {
            if ("lb".equals(UserProfile.getWeightUnit()))
                return Program.context.getString(R.string.weight_in_lb, WorkoutUtils.formatIncrement(level));
            else
                return Program.context.getString(R.string.weight_in_kg, WorkoutUtils.formatIncrement(level));
        } else if (exercise.equipment == Exercise.Equipment.Barbell) {
            if ("lb".equals(UserProfile.getWeightUnit()))
                return Program.context.getString(R.string.weight_in_lb, WorkoutUtils.formatWeight(level));
            else
                return Program.context.getString(R.string.weight_in_kg, WorkoutUtils.formatWeight(level));
        }
        return null;
    }

    public static int getDefaultReps(Exercise exercise) {
        if (exercise.equipment == Exercise.Equipment.Dumbbells)
            return 15;
        if (exercise.equipment == Exercise.Equipment.Barbell)
            return 12;

        return 0;
    }

    /**
     * Level 0 is four steps up, 20 lb or 10 kg, with 5 lb or 2.5 kg per level, so level 3 is 35 lb
     * or 17.5 kg.
     */
    public static float getWeight(int level) {
        if ("lb".equals(UserProfile.getWeightUnit()))
            return (4 + level) * 5.0f;
        else
            return (4 + level) * 2.5f;
    }

    /**
     * In lb the label is level + 1 whole pounds. In kg each level adds half a kilo: even levels
     * fall on halves shown with one decimal and odd levels on whole kilos, so level 0 gives "0.5",
     * 1 gives "1" and 2 gives "1.5". Locale.ENGLISH keeps the decimal point a dot.
     */
    public static String formatIncrement(int level) {
        if ("lb".equals(UserProfile.getWeightUnit())) {
            return String.format(Locale.ENGLISH, "%d", level + 1);
        } else {
            if (level % 2 == 0)
                return String.format(Locale.ENGLISH, "%.1f", (level + 1) * 0.5f);
            else
                return String.format(Locale.ENGLISH, "%.0f", (level + 1) * 0.5f);
        }
    }

    /**
     * Pounds are whole multiples of 5. In kg, odd levels end in .5 and keep one decimal while even
     * levels are whole, so level 1 gives "12.5" and level 2 gives "15".
     */
    public static String formatWeight(int level) {
        float weight = getWeight(level);
        if ("lb".equals(UserProfile.getWeightUnit())) {
            return String.format(Locale.ENGLISH, "%.0f", weight);
        } else {
            if (level % 2 != 0)
                return String.format(Locale.ENGLISH, "%.1f", weight);
            else
                return String.format(Locale.ENGLISH, "%.0f", weight);
        }
    }
}
