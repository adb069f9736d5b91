/*
 * Stateless zero-argument function object; share INSTANCE instead of creating new copies.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/** Lambda that always yields {@code false}. */
public final class FalseProducerB extends Lambda implements Function0 {
	public static final FalseProducerB INSTANCE = new FalseProducerB();

	/**
	 * Arity 0 passed to Lambda matches Function0.
	 */
	public FalseProducerB() {
		super(0);
	}

	@Override
	public final Object invoke() { return Boolean.FALSE; }
}
