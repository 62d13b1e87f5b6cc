package unnamed;

/** Settings of the main screen's navigation drawer; the app uses the plain defaults. */
public class DrawerConfig {
}
