/*
 * Abstract base that implements SourceSpec but adds no members of its own.
 */
package unnamed;

public abstract class AbstractSource implements SourceSpec {

}
