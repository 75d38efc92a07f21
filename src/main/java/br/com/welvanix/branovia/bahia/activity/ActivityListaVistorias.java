package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * Inspections of one modality.
 */
public class ActivityListaVistorias extends BaseActivity {
    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("issue 5");
    }
}
