/*
 * Maps state specs to ShapeAppearance values and picks the entry for a given view state. Entries
 * come from XML item tags through inflateItems, or from the single wildcard entry of withDefault.
 * getDrawable returns the first entry whose spec matches, then the first that matches the wildcard
 * state, then defaultValue. Specs and appearances are kept in two parallel arrays that grow in
 * steps of 10.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import com.talvenix.bodybuilding.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListBuilder {
    public static StateListBuilder withDefault(ShapeAppearance appearance) {
        StateListBuilder builder = new StateListBuilder();
        // As the first entry, this also becomes defaultValue.
        builder.addState(StateSet.WILD_CARD, appearance);
        return builder;
    }

    public final void inflateItems(Context context, XmlResourceParser parser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Items are read one level below the parser's current element; a parser at depth 1 accepts
        // items at depth 2.
        int depth = parser.getDepth() + 1;
        while (true) {
            int next = parser.next();
            // 1 is XmlPullParser.END_DOCUMENT.
            if (next == 1) {
                return;
            }
            int itemDepth = parser.getDepth();
            // An END_TAG (3) shallower than the item depth closes the enclosing element and ends
            // the loop.
            if (itemDepth < depth && next == 3) {
                return;
            }
            // Only START_TAG (2) events for item elements are used; deeper nested items are
            // skipped.
            if (next == 2 && itemDepth <= depth && parser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] attrs = Styleables.shapeAppearance;
                // When a theme is given, attributes are resolved with it; otherwise they are read
                // from resources without one.
                TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                // Falls back to a zero FixedCornerSize when the item has no corner size.
                ShapeAppearance appearance = ShapeAppearanceReader.read(obtainAttributes, 5, new FixedCornerSize(0.0f));
                obtainAttributes.recycle();
                // Every attribute except the corner size is a state; false states are stored negated.
                int attributeCount = attributeSet.getAttributeCount();
                int[] states = new int[attributeCount];
                int stateCount = 0;
                // Example: cornerSize, state_pressed="true" and state_enabled="false" give
                // [pressed, -enabled] with stateCount 2, which is trimmed to length 2.
                for (int i = 0; i < attributeCount; i++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(i);
                    if (attributeNameResource != R.attr.cornerSize) {
                        int nextCount = stateCount + 1;
                        if (!attributeSet.getAttributeBooleanValue(i, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        states[stateCount] = attributeNameResource;
                        stateCount = nextCount;
                    }
                }
                addState(StateSet.trimStateSet(states, stateCount), appearance);
            }
        }
    }

    /**
     * stateSpecs[i] pairs with drawables[i], and size counts the slots in use.
     */
    public int[][] stateSpecs = new int[10][];
    public int size;
    public ShapeAppearance defaultValue;
    public ShapeAppearance[] drawables = new ShapeAppearance[10];

    public final void addState(int[] stateSpec, ShapeAppearance appearance) {
        int count = this.size;
        // The first entry becomes the default, and so does any later entry with an empty spec,
        // which replaces the previous default.
        if (count == 0 || stateSpec.length == 0) {
            this.defaultValue = appearance;
        }
        int[][] specs = this.stateSpecs;
        // When full, both arrays grow by 10; size 10 gives length 20, with the first 10 slots
        // copied.
        if (count >= specs.length) {
            int newLength = count + 10;
            int[][] newSpecs = new int[newLength][];
            System.arraycopy(specs, 0, newSpecs, 0, count);
            this.stateSpecs = newSpecs;
            ShapeAppearance[] newDrawables = new ShapeAppearance[newLength];
            System.arraycopy(this.drawables, 0, newDrawables, 0, count);
            this.drawables = newDrawables;
        }
        int[][] currentSpecs = this.stateSpecs;
        int index = this.size;
        currentSpecs[index] = stateSpec;
        this.drawables[index] = appearance;
        this.size = index + 1;
    }

    /**
     * The first pass stops at the first spec that matches state, so earlier entries take priority.
     */
    public final ShapeAppearance getDrawable(int[] state) {
        int count;
        int matched;
        int fallback = -1;
        int index = 0;
        while (true) {
            count = this.size;
            matched = -1;
            if (index >= count) {
                index = -1;
                break;
            } else if (StateSet.stateSetMatches(this.stateSpecs[index], state)) {
                break;
            } else {
                index++;
            }
        }
        // Only when nothing matched does a second pass look for the first spec that matches the
        // wildcard state.
        if (index < 0) {
            int[] wildCard = StateSet.WILD_CARD;
            int i = 0;
            while (true) {
                if (i >= count) {
                    break;
                } else if (StateSet.stateSetMatches(this.stateSpecs[i], wildCard)) {
                    fallback = i;
                    break;
                } else {
                    i++;
                }
            }
            matched = fallback;
        } else {
            matched = index;
        }
        // If neither pass finds a match, defaultValue is returned, which is null when nothing has
        // been added.
        return matched < 0 ? this.defaultValue : this.drawables[matched];
    }
}
