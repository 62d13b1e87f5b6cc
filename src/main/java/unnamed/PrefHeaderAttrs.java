package unnamed;

/** Attributes read from each &lt;header&gt; of xml/pref_headers: 0 fragment, 1 icon, 2 title. */
public final class PrefHeaderAttrs {
    public static final int[] HEADER_ATTRS = {android.R.attr.fragment, android.R.attr.icon, android.R.attr.title};
}
