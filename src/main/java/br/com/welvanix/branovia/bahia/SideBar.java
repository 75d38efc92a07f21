package br.com.welvanix.branovia.bahia;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public class SideBar {

    public SideBar(AppCompatActivity activity, SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 5");
    }

    public ActionBar initToolbar(@Nullable String titulo) {
        throw new UnsupportedOperationException("issue 5");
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
