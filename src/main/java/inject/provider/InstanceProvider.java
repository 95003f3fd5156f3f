package inject.provider;

import javax.inject.Provider;

/**
 * Basis Provider, der immer die selbe Instanz von T zurückgibt.
 */
public final class InstanceProvider<T> implements Provider<T> {

	public final T	instance;

	/**
	 * Erzeugt den InstanceProvider.
	 * 
	 * @param instance
	 *            Instanz des Objekts.
	 */
	public InstanceProvider(final T instance) {
		this.instance = instance;
	}

	/**
	 * Erzeugt für den Provider eine Instanz von T.
	 */
	@Override
	public T get() {
		return instance;
	}
}
