/*
 * Holds one training plan and converts it to and from JSON. A plan owns a list of Workouts. Each
 * Workout holds Elements, which are either an Exercise with its own list of reps and weight sets
 * or a Superset of Exercises that each use only their first set. parseJson fills an existing
 * instance in place, and toJson writes it back. toJson leaves out zero and empty fields and,
 * unless saveState is set, the per-workout expanded flags and empty supersets. syncCounter counts
 * edits: the title and image setters and Workout.setSetValue bump it on a change, and it is stored
 * as "sc".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WorkoutPlan implements Comparable {
    public String planId;
    /**
     * A removed plan keeps only id, title and image in JSON; its other fields are neither read nor
     * written.
     */
    public boolean removed;
    public String title;
    public String image;
    /**
     * In JSON, restSeconds is "rest" and pauseSeconds is "pause"; a zero value is not written.
     */
    public int restSeconds;
    public int pauseSeconds;
    public List<Workout> workouts = new ArrayList();
    public int daysPerWeek;
    public int weeks;
    /**
     * Bumped on each real change by setTitle, setImage and Workout.setSetValue; stored as "sc" and
     * left out when 0.
     */
    public int syncCounter;

    /**
     * Inner, not static: each Workout is bound to the plan that created it, and setSetValue bumps
     * that plan's counter.
     */
    public final class Workout {
        public boolean expanded;
        public final ArrayList<Element> elements = new ArrayList<>();
        public final WorkoutPlan plan = WorkoutPlan.this;
        public int position;

        /**
         * elementIndex picks the element. index is a set index for an Exercise, or a member index
         * for a Superset.
         */
        public final unnamed.Exercise getExercise(int elementIndex, int index) {
            return this.elements.get(elementIndex).getExercise(index);
        }

        public final int getReps(int elementIndex, int index) {
            return this.elements.get(elementIndex).getReps(index);
        }

        /**
         * For an Exercise this is its set count; for a Superset it is its member count.
         */
        public final int getElementCount(int elementIndex) {
            return this.elements.get(elementIndex).getSize();
        }

        /**
         * Superset-level reps, separate from each member's set 0 reps; 0 for a plain Exercise.
         */
        public final int getSupersetReps(int elementIndex) {
            Element element = this.elements.get(elementIndex);
            if (element.isSuperset()) {
                return ((Superset) element).reps;
            }
            return 0;
        }

        public final int getWeight(int elementIndex, int index) {
            return this.elements.get(elementIndex).getWeight(index);
        }

        public final boolean isSuperset(int elementIndex) {
            return this.elements.get(elementIndex).isSuperset();
        }

        /**
         * Only reps change here; weight is left as is. The plan is marked changed, as the
         * title and image setters do.
         */
        public final void setSetValue(int elementIndex, int index, int reps) {
            this.elements.get(elementIndex).setReps(index, reps);
            WorkoutPlan.this.syncCounter++;
        }
    }

    /**
     * A single exercise with its own sets, each a reps and weight pair; in JSON the weight key is
     * "wp".
     */
    public static final class Exercise extends Element {
        public unnamed.Exercise exercise;
        public ArrayList<SetEntry> sets;

        public static final class SetEntry {
            public int reps;
            public int weight;

            public SetEntry(int reps, int weight) {
                this.reps = reps;
                this.weight = weight;
            }
        }

        /**
         * Missing "reps" or "wp" values read as 0. When the "sets" array is absent, sets is left
         * null.
         */
        public static Exercise fromJson(JSONObject json) {
            Exercise exercise = new Exercise();
            exercise.exercise = ExerciseRepository.findExercise(json.optString("exercise"));
            JSONArray setsArray = json.optJSONArray("sets");
            if (setsArray != null) {
                // Sized to the array so the list does not regrow while it is filled.
                exercise.sets = new ArrayList<>(setsArray.length());
                for (int i = 0; i < setsArray.length(); i++) {
                    JSONObject setJson = setsArray.optJSONObject(i);
                    exercise.sets.add(new SetEntry(setJson.optInt("reps"), setJson.optInt("wp")));
                }
            }
            return exercise;
        }

        /**
         * Appends to the end. Only Exercise supports this; the default in Element throws
         * UnsupportedOperationException.
         */
        @Override
        public final void addSet(int reps, int weight) {
            this.sets.add(new SetEntry(reps, weight));
        }

        /**
         * index is ignored, because an Exercise has one exercise for all its sets.
         */
        @Override
        public final unnamed.Exercise getExercise(int index) {
            return this.exercise;
        }

        @Override
        public final int getReps(int index) {
            return this.sets.get(index).reps;
        }

        @Override
        public final int getSize() {
            return this.sets.size();
        }

        @Override
        public final int getWeight(int index) {
            return this.sets.get(index).weight;
        }

        @Override
        public final boolean isSuperset() {
            return false;
        }

        @Override
        public final void removeSet(int index) {
            this.sets.remove(index);
        }

        /**
         * exercise.id is written under "exercise", the key fromJson looks up. A null exercise
         * throws here; the plan's toJson catches it, so that plan's JSON lacks "workouts" and what
         * follows.
         */
        @Override
        public final JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();
            json.put("exercise", this.exercise.id);
            JSONArray setsArray = new JSONArray();
            for (SetEntry setEntry : this.sets) {
                JSONObject setJson = new JSONObject();
                setJson.put("reps", setEntry.reps);
                setJson.put("wp", setEntry.weight);
                setsArray.put(setJson);
            }
            json.put("sets", setsArray);
            return json;
        }

        @Override
        public final void setReps(int index, int reps) {
            this.sets.get(index).reps = reps;
        }

        @Override
        public final void setWeight(int index, int weight) {
            this.sets.get(index).weight = weight;
        }
    }

    /**
     * A group of Exercises done together. Each member keeps its values in its set 0, while reps
     * here is a separate count for the whole superset.
     */
    public static final class Superset extends Element {
        public final ArrayList<Exercise> elements = new ArrayList<>();
        public int reps;

        /**
         * Returns the member itself; a plain Exercise does not override this and throws.
         */
        @Override
        public final Element getElement(int index) {
            return this.elements.get(index);
        }

        @Override
        public final unnamed.Exercise getExercise(int index) {
            return this.elements.get(index).exercise;
        }

        /**
         * index picks a member. Only that member's set 0 is read here or written by the setters below.
         */
        @Override
        public final int getReps(int index) {
            return this.elements.get(index).getReps(0);
        }

        @Override
        public final int getSize() {
            return this.elements.size();
        }

        @Override
        public final int getWeight(int index) {
            return this.elements.get(index).getWeight(0);
        }

        @Override
        public final boolean isSuperset() {
            return true;
        }

        /**
         * Members are written with Exercise.toJson under "elements", so parseJson reads them back
         * with Exercise.fromJson.
         */
        @Override
        public final JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject();
            json.put("isSuperset", true);
            json.put("reps", this.reps);
            JSONArray elementsArray = new JSONArray();
            for (Exercise element : this.elements) {
                elementsArray.put(element.toJson());
            }
            json.put("elements", elementsArray);
            return json;
        }

        /**
         * The member needs at least one set; an empty sets list throws IndexOutOfBoundsException.
         */
        @Override
        public final void setReps(int index, int reps) {
            this.elements.get(index).sets.get(0).reps = reps;
        }

        @Override
        public final void setWeight(int index, int weight) {
            this.elements.get(index).sets.get(0).weight = weight;
        }
    }

    /**
     * Shared shape for Exercise and Superset. addSet, removeSet and getElement throw
     * UnsupportedOperationException unless overridden; Exercise overrides addSet and removeSet,
     * Superset only getElement.
     */
    public static abstract class Element {
        public void addSet(int reps, int weight) {
            throw new UnsupportedOperationException();
        }

        public Element getElement(int index) {
            throw new UnsupportedOperationException();
        }

        public abstract unnamed.Exercise getExercise(int index);

        public abstract int getReps(int index);

        public abstract int getSize();

        public abstract int getWeight(int index);

        public abstract boolean isSuperset();

        public void removeSet(int index) {
            throw new UnsupportedOperationException();
        }

        public abstract JSONObject toJson() throws Exception;

        public abstract void setReps(int index, int reps);

        public abstract void setWeight(int index, int weight);

        public Element() {
        }
    }

    public WorkoutPlan() {
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordered by planId alone; a null planId on either side throws NullPointerException.
        return this.planId.compareTo(((WorkoutPlan) obj).planId);
    }

    /**
     * Wraps around by modulo: with 3 workouts, position 7 gives 7 % 3 = 1. An empty list throws
     * ArithmeticException, and a negative position gives a negative index, which throws.
     */
    public final Workout getWorkout(int workoutPosition) {
        return this.workouts.get(workoutPosition % this.workouts.size());
    }

    /**
     * Fills this plan in place. Any exception is printed and swallowed, so fields set before the
     * failure stay, including a half-filled workouts list.
     */
    public final void parseJson(JSONObject json) {
        try {
            this.planId = json.optString("id");
            boolean isRemoved = json.optBoolean("removed");
            this.removed = isRemoved;
            this.title = json.optString("title");
            this.image = json.optString("image");
            // A removed plan stops here, so its earlier workouts, rest, pause and counters are
            // left as they were.
            if (isRemoved) {
                return;
            }
            this.pauseSeconds = json.optInt("pause");
            this.restSeconds = json.optInt("rest");
            // Replaced rather than appended to, so parsing again drops the old workouts.
            this.workouts = new ArrayList();
            JSONArray workoutsArray = json.optJSONArray("workouts");
            if (workoutsArray != null) {
                for (int i = 0; i < workoutsArray.length(); i++) {
                    Workout workout = new Workout();
                    // getJSONObject throws on an entry that is not an object, which ends the parse
                    // through the catch below.
                    JSONObject workoutJson = workoutsArray.getJSONObject(i);
                    workout.expanded = workoutJson.optBoolean("expanded");
                    JSONArray elementsArray = workoutJson.optJSONArray("elements");
                    if (elementsArray != null) {
                        for (int i2 = 0; i2 < elementsArray.length(); i2++) {
                            JSONObject elementJson = elementsArray.getJSONObject(i2);
                            // isSuperset chooses the element type: a superset has its own "reps"
                            // and a nested "elements" array of exercises; any other entry is
                            // parsed as one Exercise.
                            boolean isSuperset = elementJson.optBoolean("isSuperset");
                            ArrayList elements = workout.elements;
                            if (isSuperset) {
                                Superset superset = new Superset();
                                superset.reps = elementJson.optInt("reps");
                                JSONArray supersetArray = elementJson.optJSONArray("elements");
                                if (supersetArray != null) {
                                    for (int i3 = 0; i3 < supersetArray.length(); i3++) {
                                        superset.elements.add(Exercise.fromJson(supersetArray.optJSONObject(i3)));
                                    }
                                }
                                elements.add(superset);
                            } else {
                                elements.add(Exercise.fromJson(elementJson));
                            }
                        }
                    }
                    this.workouts.add(workout);
                }
            }
            this.daysPerWeek = json.optInt("daysPerWeek");
            this.weeks = json.optInt("weeks");
            // When "sc" is missing, "syncCounter" is read instead, and failing that 0.
            this.syncCounter = json.optInt("sc", json.optInt("syncCounter"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setImage(String image) {
        // TextUtils.equals treats two nulls as equal, so only a real change bumps syncCounter.
        if (TextUtils.equals(this.image, image)) {
            return;
        }
        this.image = image;
        this.syncCounter++;
    }

    public final void setTitle(String title) {
        if (TextUtils.equals(this.title, title)) {
            return;
        }
        this.title = title;
        this.syncCounter++;
    }

    /**
     * Zero numbers and an empty image are left out; parseJson's optInt reads the missing numbers
     * back as 0.
     */
    public final JSONObject toJson(boolean saveState) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.planId);
            json.put("title", this.title);
            if (!TextUtils.isEmpty(this.image)) {
                json.put("image", this.image);
            }
            boolean isRemoved = this.removed;
            // A removed plan writes only id, title, an optional image and removed: true.
            if (isRemoved) {
                json.put("removed", isRemoved);
            } else {
                int pause = this.pauseSeconds;
                if (pause != 0) {
                    json.put("pause", pause);
                }
                int rest = this.restSeconds;
                if (rest != 0) {
                    json.put("rest", rest);
                }
                JSONArray workoutsArray = new JSONArray();
                for (Workout workout : this.workouts) {
                    JSONArray elementsArray = new JSONArray();
                    for (Element element : workout.elements) {
                        // Empty supersets are only kept when saving the editing state
                        if (!element.isSuperset() || element.getSize() != 0 || saveState) {
                            elementsArray.put(element.toJson());
                        }
                    }
                    JSONObject workoutJson = new JSONObject();
                    workoutJson.put("elements", elementsArray);
                    // expanded is written only with saveState; parseJson reads it back and
                    // defaults it to false.
                    if (saveState) {
                        workoutJson.put("expanded", workout.expanded);
                    }
                    workoutsArray.put(workoutJson);
                }
                json.put("workouts", workoutsArray);
                int days = this.daysPerWeek;
                if (days != 0) {
                    json.put("daysPerWeek", days);
                }
                int weekCount = this.weeks;
                if (weekCount != 0) {
                    json.put("weeks", weekCount);
                }
                int counter = this.syncCounter;
                if (counter != 0) {
                    json.put("sc", counter);
                }
            }
        } catch (Exception e) {
            // Failures are printed, and the partly built object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        // Uses toJson(false), so no expanded flags and no empty supersets.
        return toJson(false).toString();
    }
}
