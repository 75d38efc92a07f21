package br.com.welvanix.branovia.bahia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.welvanix.branovia.bahia.activity.ActivitySplash;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashShowingItsLoadingText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertTrue(shown instanceof ActivitySplash);
        TextView loading = shown.findViewById(R.id.txtLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(app.getString(R.string.lbl_carregando), loading.getText().toString());
    }
}
