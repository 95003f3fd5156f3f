/*
 * Downloads update records from a URL in a string resource on a background thread and applies them
 * to the shared database inside one transaction. doInBackground returns the number of applied
 * records, or -1 with a message for I/O errors and -2 for any other error. Depending on type,
 * progress and result dialogs bracket the run. Completion reloads the data model and releases the
 * static instance, as does cancellation.
 */
package app.db;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Pair;

import de.alratia.osmlocator.base.preferences.DBUpdatePreference;
import de.alratia.playgroundlocator.R;

import app.map.util.PrefsStore;
import app.model.DataModel;
import app.text.StringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateTask extends AsyncTask<Void, Void, Pair<Integer, String>> {

    @SuppressLint("StaticFieldLeak")
    public static UpdateTask instance = null;

    // type 2: show progress and result dialogs
    public final int type;
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final DBUpdatePreference preference;
    public Dialog progressDialog;

    public UpdateTask(Context context, int type, DBUpdatePreference preference) {
        this.context = context;
        this.type = type;
        this.preference = preference;
    }

    @Override
    public Pair<Integer, String> doInBackground(Void... params) {
        int updateCount = 0;
        UpdateReader reader = null;
        // Kept because applyUpdateRecord advances the stored version per record even though rows
        // are only committed at the end; the cancelled and failed paths restore this value.
        int originalDbVersion = PrefsStore.getDbVersion(context);
        try {
            DBAdapter.getInstance().database.beginTransaction();
            // open network connection
            URL siteURL = new URL(context.getString(R.string.db_update_url));
            siteURL.openConnection().connect();
            reader = new UpdateReader(new InputStreamReader(siteURL.openStream(), StandardCharsets.UTF_8));
            String strLine;
            while((strLine = reader.readLine()) != null) {
                // Checked before each record, so cancelling the progress dialog stops the loop at
                // the next line.
                if(isCancelled())
                    break;
                if(DBAdapter.getInstance().applyUpdateRecord(strLine))
                    updateCount++;
            }
            if(!isCancelled()) {
                // Marks the transaction for commit only when the whole stream was read;
                // endTransaction in finally then commits it, and the current time is stored as the
                // last update date.
                DBAdapter.getInstance().database.setTransactionSuccessful();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putLong(context.getResources().getString(R.string.db_update_date), System.currentTimeMillis());
                editor.apply();
            } else {
                // update was cancelled: don't increase DB version
                PrefsStore.updateDbVersion(context, originalDbVersion);
            }
        } catch (Exception e) {
            // update cancelled, because there is no Internet connection or other internal error occured
            PrefsStore.updateDbVersion(context, originalDbVersion);
            // Network failures are IOExceptions and become -1; malformed records throw
            // IllegalArgumentException from applyUpdateRecord and become -2. The finally block
            // still runs after these returns and rolls back the transaction.
            if(e instanceof IOException)
                return new Pair<>(-1, e.getMessage());
            else
                return new Pair<>(-2, e.getMessage());
        } finally {
            DBAdapter.getInstance().database.endTransaction();
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return new Pair<>(updateCount, "");
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // AsyncTask calls onCancelled instead of onPostExecute after cancel, so the static
        // instance is released here as well.
        instance = null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(type == 2) {
            // Indeterminate and cancelable; cancelling it calls cancel(true), which the background
            // loop notices through isCancelled.
            progressDialog = ProgressDialog.show(context, "Aktualisierung", "Die Datenbank wird aktualisiert. Bitte warten...", true, true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new Dialog.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UpdateTask.this.cancel(true);
                }
            });
        }
    }

    @Override
    public void onPostExecute(Pair<Integer, String> result) {
        super.onPostExecute(result);

        if(progressDialog != null)
            progressDialog.dismiss();

        if(type == 2) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(result.first < 0 ? "Fehler" : "Aktualisierung abgeschlossen");
            // The message depends on the result. Above 1 gives the plural count (3 gives 'Es
            // wurden 3 Datensätze'), and 1 gives the singular. 0 gives an up-to-date note, -1 a
            // network hint, and anything else the generic error with details. The title is the
            // error title for any negative result.
            if(result.first > 1)
                alertDialog.setMessage(StringUtils.newBuilder("Es wurden ").append(result.first).append(" Datensätze aktualisiert!").toString());
            else if(result.first > 0)
                alertDialog.setMessage(StringUtils.newBuilder("Es wurde ").append(result.first).append(" Datensatz aktualisiert!").toString());
            else if(result.first == 0)
                alertDialog.setMessage("Es wurden keine Updates gefunden. Die Datenbank ist aktuell!");
            else if(result.first == -1)
                alertDialog.setMessage(StringUtils.newBuilder("Bei der Aktualisierung ist ein Fehler aufgetreten. Es konnte keine Netzwerkverbindung aufgebaut werden, bitte prüfe die Internetverbindung! (Details: ").append(result.second).append(")").toString());
            else
                alertDialog.setMessage(StringUtils.newBuilder("Bei der Aktualisierung ist ein Fehler aufgetreten. Sollte dieses Problem öfter auftreten, schreibe uns bitte eine kurze Nachricht. Vielen Dank! (Details: ").append(result.second).append(")").toString());
            alertDialog.setPositiveButton("OK", new UpdateCancelListener(this));
            alertDialog.create().show();
        }
        // Reloads the locations whether the update succeeded or failed, so the model reflects the
        // committed database.
        DataModel.getInstance().reloadLocations();
        if(preference != null)
            preference.updateSummary();
        // release the static instance
        instance = null;
    }

}
