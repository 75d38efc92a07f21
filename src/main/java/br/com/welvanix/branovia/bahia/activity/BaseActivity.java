/*
 * Common parent of the screens that turns the toolbar's home button into back navigation.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Base of the screens that use SideBar. The field is filled by the subclasses' injectors, after
 * super.onCreate, so it is not read here.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * The up arrow goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's home/up button. Returning true ends its handling,
        // and any other item goes to the default behaviour.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
