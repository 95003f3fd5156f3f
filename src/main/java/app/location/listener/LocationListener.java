package app.location.listener;

public interface LocationListener {
}
