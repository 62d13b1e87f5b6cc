/*
 * Source of string headers that also exposes one shared HeaderSet, created once from
 * HeaderSet.Defaults.headers when the interface initializes.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface HeaderProvider {
	HeaderSet defaults = createDefaults();
	static HeaderSet createDefaults() {
		Object defaultHeaders = HeaderSet.Defaults.headers;
		Map<String, List<HeaderFactory>> headers = HeaderSet.Defaults.headers;
		return new HeaderSet(headers);
	}
	Map<String, String> getHeaders();
}
