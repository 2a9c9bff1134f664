/*
 * Enricher that writes one fixed string pair onto every builder. Both parts must be non-null, and
 * the pair replaces any earlier string under the same key.
 */
package app.network2;

import sdk.config.Preconditions;

public class ConstantEnricher implements EventEnricher {
	private final String key;
	private final String value;

	ConstantEnricher(String key, String value) {
		Preconditions.checkNotNull(key);
		Preconditions.checkNotNull(value);
		this.key = key;
		this.value = value;
	}

	@Override
	public void enrich(Event.Builder builder) {
		builder.put(key, value);
	}
}
