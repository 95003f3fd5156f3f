package app.report;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import de.alratia.playgroundlocator.R;

import app.logging.ErrorLogger;
import app.model.DataModel;

/**
 * Hands a report to the report server that the string resource report_server_url names.
 */
public class ReportSender {

    /**
     * Posts address, subject and body as form fields. True once the server took the report
     * (HTTP 200), false on any failure.
     */
    public boolean send(String address, String subject, String body) {
        HttpURLConnection connection = null;
        try {
            String form = "address=" + URLEncoder.encode(address, "UTF-8")
                    + "&subject=" + URLEncoder.encode(subject, "UTF-8")
                    + "&body=" + URLEncoder.encode(body, "UTF-8");
            URL url = new URL(DataModel.getInstance().context.getString(R.string.report_server_url));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            ErrorLogger.getInstance().log(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
