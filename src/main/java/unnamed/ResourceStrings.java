/*
 * Looks up app string resources by name through Program.context and holds a fixed list of seven
 * muscle group names.
 */
package unnamed;

import android.content.Context;

import com.talvenix.bodybuilding.Program;

import java.util.Arrays;
import java.util.List;

public final class ResourceStrings {
    public static String getStringByName(String name) {
        final Context context = Program.context;
        // An unknown name gives identifier 0, and getString then throws
        // Resources.NotFoundException.
        final int stringId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(stringId);
    }

    public static final List<String> muscleGroups =
            Arrays.asList("biceps", "triceps", "shoulders", "chest", "back", "legs", "abs");
}
