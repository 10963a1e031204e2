/*
 * Looks up installer texts by key in a properties bundle that init loads for the chosen language;
 * init must run first, since getString reads the bundle that init sets.
 */
package valdator.core.install;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "valdator.core.install.messages"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE;

	private Messages() {
	}

	public static void init(String language) {
		// no fallback to the machine's locale: the chosen language wins
		RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, new Locale(
				language), ResourceBundle.Control
				.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key between exclamation marks instead of an exception.
			return '!' + key + '!';
		}
	}
}
