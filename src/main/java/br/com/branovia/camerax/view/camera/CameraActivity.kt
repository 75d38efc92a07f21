/*
 * Hosts the camera navigation graph and hands it the caller's intent extras as start arguments.
 * When position validation is requested without a full location, it ends at once as cancelled.
 * onCreate builds the graph first and then makes the status and navigation bars transparent. The
 * volume keys and the back button reach the current CameraFragment through the nav host. Volume
 * calls takePicture, and back falls through to the default only when finalizarWithRambo returns
 * false.
 */
package br.com.branovia.camerax.view.camera

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import br.com.branovia.camerax.R
import br.com.branovia.camerax.databinding.ActivityMainBinding

class CameraActivity : AppCompatActivity() {
    /**
     * Default for the "raio" extra; getting this value back means the caller sent no radius.
     */
    private val raioAusente: Long = -1L

    private val TAG = "CameraX-CameraActivity"
    private var binding: ActivityMainBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavGraph()
        transparentStatusAndNavigation(this)
    }

    private fun setupNavGraph() {
        val directory = intent.getStringExtra("directory")

        val name = intent.getStringExtra("name")

        // Unset extras get fixed defaults: id 9999, editable true, and -1 for height, width and
        // the coordinates, all passed into the graph as they are.
        val id = intent.getIntExtra("id", 9999)

        val editable = intent.getBooleanExtra("editable", true)

        val list = intent.getStringExtra("list")

        val validarPosicao = intent.getBooleanExtra("validarPosicao", false)

        val raio = intent.getLongExtra("raio", raioAusente)

        val latitude = intent.getDoubleExtra("latitude", -1.0)

        val longitude = intent.getDoubleExtra("longitude", -1.0)

        val height = intent.getIntExtra("height", -1)

        val width = intent.getIntExtra("width", -1)

        if (validarPosicao)
            // With position validation on, a missing latitude, longitude or radius ends the
            // screen, cancelled. A real coordinate of exactly -1.0 counts as missing.
            if (longitude == -1.0 || latitude == -1.0 || raio == raioAusente) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }

        val bundle = bundleOf(
            "directory" to directory,
            "name" to name,
            "id" to id,
            "editable" to editable,
            "list" to list,
            "validarPosicao" to validarPosicao,
            "raio" to raio,
            "latitude" to latitude,
            "longitude" to longitude,
            "height" to height,
            "width" to width
        )

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment
        // Setting the graph with this bundle gives its start destination these values as
        // arguments.
        navHostFragment.navController.setGraph(R.navigation.nav_graph_camera, bundle)
    }

    /**
     * From Android O the navigation bar becomes fully transparent with dark icons; on older
     * versions it keeps the systemUiScrim colour, since the light-navigation-bar flag only exists
     * from O.
     */
    fun transparentStatusAndNavigation(
        activity: Activity,
        systemUiScrim: Int = Color.parseColor("#40000000")
    ) {
        val attributes = activity.window.attributes
        var navigationBarColor = systemUiScrim
        var systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            navigationBarColor = Color.TRANSPARENT
        }
        // These layout flags let the content extend behind the status and navigation bars.
        systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        activity.window.decorView.systemUiVisibility = systemUiVisibility
        // Clear the translucent status and navigation flags
        attributes.flags =
            attributes.flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS).inv()
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.navigationBarColor = navigationBarColor
        activity.window.attributes = attributes
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys trigger the camera shutter
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            try {
                // Assumes the first fragment is the nav host and its first child is the
                // CameraFragment; a wrong cast is caught and only logged, and the key event still
                // goes to super.
                val navHostFragment =
                    supportFragmentManager.fragments.first() as? NavHostFragment

                if (navHostFragment != null)
                    (navHostFragment.childFragmentManager.fragments.first() as CameraFragment).takePicture()


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // With no NavHostFragment found, the back press is ignored; otherwise CameraFragment
        // decides first, and a true return consumes the press.
        val navHostFragment = supportFragmentManager.fragments.first() as? NavHostFragment

        if (navHostFragment != null) {
            if (!(navHostFragment.childFragmentManager.fragments.first() as CameraFragment).finalizarWithRambo()) {
                super.onBackPressed()
            }
        }
    }


}
