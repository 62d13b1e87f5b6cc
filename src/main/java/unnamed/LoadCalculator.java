package unnamed;

public final class LoadCalculator {
     public static float computeLoadScore(WorkoutEntry.Exercise exercise, float bodyWeight) {
         float load = 0.0F;

         for(int i = 0; i < exercise.sets.size(); ++i) {
             int repsPerMinute = ((WorkoutEntry.Exercise.ExerciseSet)exercise.sets.get(i)).reps;
             float timeSeconds = repsPerMinute * 3.0F / 60.0F * 14.0F;
             float weight = bodyWeight + ((WorkoutEntry.Exercise.ExerciseSet)exercise.sets.get(i)).weight;
             load += weight * timeSeconds / 60.0F;
         }

         return load;
     }
}
