/*
 * Reads one position on a background thread and stores it in the GPSHelper singleton for other
 * code. It then passes a coordinate text or a status string to the listener on the UI thread.
 * Permission is checked first; after that a GPSTracker is created, read once and stopped.
 */
package br.com.welvanix.branovia.bahia.tasks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.util.GPSHelper;
import br.com.welvanix.branovia.bahia.util.GPSTracker;
import br.com.welvanix.branovia.bahia.util.GpsUtil;

/**
 * Reads the phone's position into GPSHelper and answers its text. Otherwise it answers exactly
 * the string instances of msg_nenhuma_posicao (no location permission) or msg_aguardando_posicao
 * (no position yet), which the caller compares by identity, or null when no provider is on (a
 * miss: the caller asks for the GPS after misses).
 */
public class GetPosicaoAtualTask extends AsyncTask<Void, Void, String> {

    private final IAsyncTaskCompleted listener;
    private final Context context;

    public GetPosicaoAtualTask(IAsyncTaskCompleted listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The stored location is cleared, so no earlier fix is left behind without permission.
            GPSHelper.getInstance().setLocation(null);
            return context.getString(R.string.msg_nenhuma_posicao);
        }
        GPSTracker gpsTracker = new GPSTracker(context);
        Location location = gpsTracker.getLocation();
        // The tracker is stopped right after one read. The location may be null when no fix is
        // ready yet.
        gpsTracker.stopUsingGPS();
        GPSHelper.getInstance().setLocation(location);
        // This check comes after the store, so GPSHelper holds the result even on this path.
        if (!gpsTracker.canGetLocation())
            return null;
        if (location == null)
            return context.getString(R.string.msg_aguardando_posicao);
        // Two spaces separate the fields, and each coordinate's text goes through GpsUtil.recortar
        // with 11.
        return "Lat: " + GpsUtil.recortar(String.valueOf(location.getLatitude()), 11)
                + "  Lon: " + GpsUtil.recortar(String.valueOf(location.getLongitude()), 11);
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onTaskCompleted(result);
    }
}
