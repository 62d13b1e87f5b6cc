package unnamed;

public interface IntegerCallback {
    void addListener(Consumer<Integer> consumer);

    void removeListener(Consumer<Integer> consumer);
}
