package br.com.welvanix.branovia.bahia;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public class SideBar {

    private final AppCompatActivity activity;

    public SideBar(AppCompatActivity activity, SharedPreferences sharedPreferences) {
        this.activity = activity;
    }

    /** Makes the layout's toolbar (id toolbar) the action bar, with the title. */
    public ActionBar initToolbar(@Nullable String titulo) {
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar));
        activity.getSupportActionBar().setTitle(titulo);
        return activity.getSupportActionBar();
    }

    public void setupDrawerLayout() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void configureSidebar() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void verificarCadastro() {
        throw new UnsupportedOperationException("issue 5");
    }

    public DrawerLayout getDrawerToggle() {
        throw new UnsupportedOperationException("issue 5");
    }

    public void setMiniatura() {
        throw new UnsupportedOperationException("issue 5");
    }
}
