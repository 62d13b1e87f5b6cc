/*
 * Sums a load score over an exercise's sets; no sets gives 0.
 */
package unnamed;

public final class LoadCalculator {
     public static float computeLoadScore(WorkoutEntry.Exercise exercise, float bodyWeight) {
         float load = 0.0F;

         for(int i = 0; i < exercise.sets.size(); ++i) {
             int reps = exercise.sets.get(i).reps;
             // For example, 10 reps gives 10*3/60*14 = 7.0, and a total weight of 90 then adds
             // 90*7/60 = 10.5.
             float timeSeconds = reps * 3.0F / 60.0F * 14.0F;
             float weight = bodyWeight + exercise.sets.get(i).weight;
             load += weight * timeSeconds / 60.0F;
         }

         return load;
     }
}
