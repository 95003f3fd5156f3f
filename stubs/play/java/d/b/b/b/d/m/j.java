// Stand-in for Google Play services (not here): Result, what a call answers (Status, LocationSettingsResult).
package d.b.b.b.d.m;

public interface j {
}
