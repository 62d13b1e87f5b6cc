/*
 * Adapts an Android LocaleList to LocalesProvider; equals, hashCode and toString all defer to that
 * list, so wrappers around equal lists compare equal and hash alike.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListWrapper implements LocalesProvider {
	public final LocaleList locales;

	public LocaleListWrapper(LocaleList locales) {
		this.locales = locales;
	}

	@Override
	public final LocaleList getLocaleList() {
		return this.locales;
	}

	@Override
	public final boolean equals(Object object) {
		LocaleList localeList = ((LocalesProvider) object).getLocaleList();
		return this.locales.equals(localeList);
	}

	@Override
	public final int hashCode() {
		return this.locales.hashCode();
	}

	@Override
	public final String toString() {
		return this.locales.toString();
	}
}
