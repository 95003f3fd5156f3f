/*
 * Declares a listener type with no methods, so implementing it requires nothing.
 */
package app.location.listener;

public interface ReportListener {
}
