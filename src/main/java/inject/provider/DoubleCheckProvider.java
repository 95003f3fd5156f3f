package inject.provider;

import javax.inject.Provider;

/**
 * Provider, das durch Sperren sicherstellt, dass nur eine Instanz von T erzeugt wird.
 */
public final class DoubleCheckProvider<T> implements Provider<T> {
	public static final Object		uninitialized	= new Object();

	public volatile Object			value			= DoubleCheckProvider.uninitialized;

	public volatile Provider<T>	delegate;

	/**
	 * Erzeugt einen neuen DoubleCheckProvider.
	 * 
	 * @param delegate
	 *            Factory, die das Objekt erzeugt, das in den synchronisierten Block eingeschlossen wird.
	 */
	public DoubleCheckProvider(final Provider<T> delegate) {
		this.delegate = delegate;
	}

	/**
	 * Wirft ein IllegalStateException, wenn die aktuelle Instanz von T nicht gleich der alten Instanz ist.
	 * 
	 * @param currentInstance
	 *            Alte Instanz des zu prüfenden Objekts.
	 * @param newInstance
	 *            Neue Instanz des zu prüfenden Objekts.
	 * @return Wenn die aktuelle Instanz keine uninitialized Instanz ist und nicht der neuen Instanz entspricht,
	 *         IllegalStateException. Ansonsten die neue Instanz.
	 */
	public static Object checkReentrantResult(final Object currentInstance, final Object newInstance) {
		if (currentInstance != DoubleCheckProvider.uninitialized && currentInstance != newInstance) {
			throw new IllegalStateException("Scoped provider was invoked recursively returning "
				+ "different results: " + currentInstance + " & " + newInstance + ". This is likely "
				+ "due to a circular dependency.");
		}
		return newInstance;
	}

	/**
	 * Erzeugt für den Provider eine Instanz von T.
	 */
	@Override
	public T get() {
		Object result = this.value;

		if (result == DoubleCheckProvider.uninitialized) {
			synchronized (this) {
				result = this.value;
				if (result == DoubleCheckProvider.uninitialized) {
					result = this.delegate.get();
					result = DoubleCheckProvider.checkReentrantResult(this.value, result);
					this.value = result;
					this.delegate = null;
				}
			}
		}
		return (T) result;
	}
}
