/*
 * Two service states, started and running, declared in that order.
 */
package app.location.model;

public enum ServiceState {
    eStarted,
    eRunning,
}
