/*
 * Runs a face match against the user's stored photo and returns the outcome as this activity's
 * result. onCreate checks the launch extras and starts the capture screen, and the capture
 * screen's result code picks the branch. On code 1 the captured face and the user's mini image go
 * to MatchValidatorTask. Its callback turns the returned score into success (result 1) or an error
 * code through onSucess and onError, which both write into the launching intent and finish. In
 * debug mode both images are also copied into a test folder before the score is judged.
 */
package br.com.branovia.cadastro

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import br.com.welvanix.libreconhecimento.camera.FaceActivity2
import br.com.welvanix.libreconhecimento.core.match.MatchValidatorTask
import br.com.welvanix.libreconhecimento.core.moviment.AreaValidator
import br.com.welvanix.libreconhecimento.core.opencv.OpencvInstance
import br.com.branovia.utils.callback.IAsyncTaskCompleted
import br.com.branovia.utils.files.FileHelper
import br.com.branovia.utils.files.PathUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ActivityComparar : AppCompatActivity() {
    private val TAG = "ActivityReconhecimento"

    /**
     * Set only by the OpenCV init callback; the code-1 branch goes on to the comparison only when
     * this is already true at the moment it checks.
     */
    private var isEnabled: Boolean = false
    private var NEGATIVE_MAX = 10f
    /**
     * Score from the last comparison; -1.0 means no score yet, and only other values are added to
     * the result as "resultado".
     */
    private var resultado = -1.0
    /**
     * Required threshold from the "porcentagem" extra; -1 means the extra was absent, which makes
     * onCreate throw.
     */
    private var matchPorcentagem: Int = -1

    private var width = 360
    private var height = 640
    private var isDebug = false
    private var outsideMin: Int? = null
    private var insideMin: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(this, R.layout.activity_acitivity_reconhecimento, null)
        view.keepScreenOn = true
        setContentView(view)
        // Both checks throw before anything is launched, so this screen works only for
        // verification with a threshold, never for registration.
        matchPorcentagem = intent.getIntExtra("porcentagem", -1)
        if (matchPorcentagem == -1)
            throw IllegalStateException("Porcentagem nulo")
        val register = intent.getBooleanExtra("register", false)
        if (register)
            throw IllegalStateException("Não pode ser cadastro")
        width = intent.getIntExtra("width", 360)
        height = intent.getIntExtra("height", 640)
        isDebug = intent.getBooleanExtra("isDebug", false)
        NEGATIVE_MAX = intent.getFloatExtra("NEGATIVE_MAX", 10f)

        // These stay null unless the caller supplied the extras, and startFaceActivity forwards
        // them as they are.
        if (intent.hasExtra("insideMin"))
            insideMin = intent.getIntExtra("insideMin", AreaValidator.INSIDE_MIN)
        if (intent.hasExtra("outsideMin"))
            outsideMin = intent.getIntExtra("outsideMin", AreaValidator.OUTSIDE_MIN)

        // The test folder must exist before saveTemp writes into it after a comparison.
        if (isDebug) {
            FileHelper.criarPasta(PathUtil.getReconhecimentoTestePath())
        }

        startFaceActivity()
    }

    private fun initOpenCv() {
        OpencvInstance(this) { onOpencvResult(it) }.init()
    }

    internal fun onOpencvResult(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    private fun verifyFaceMini() {
        // A missing face file ends the screen with code 3; the user's mini image is not checked
        // for existence before comparing.
        if (File(PathUtil.getFacePath()).exists()) {

            val face = File(PathUtil.getFacePath()).absolutePath
            val user = File(PathUtil.getUserImageMiniPath(applicationContext)).absolutePath

            comparar(face, user)
        } else {
            onError(
                3,
                "Não foi possível encontrar a foto do rosto. Tente novamente ou entre em contato com o suporte!"
            )
        }
    }

    // Handles the result codes returned by the face capture screen
    private val faceActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            // Codes 0 and 2 become errors, code 3 is relayed with this activity's intent, and any
            // other code ends as 4, using the capture screen's "mensagem" when it sent one.
            when (result.resultCode) {
                1 -> {
                    initOpenCv()
                    onProcessing("Recortando as fotos...")
                    if (isEnabled)
                        verifyFaceMini()

                }
                0 -> onError(0, null)
                2 ->
                    onError(
                        2,
                        "Reconhecimento facial é obrigatório. Tente novamente."
                    )
                3 -> {
                    setResult(3, intent)
                    finish()
                }
                else -> {
                    val mnsg = result.data!!.getStringExtra("mensagem")
                    if (mnsg != null) {
                        onError(4, mnsg)
                    } else
                        onError(
                            4,
                            "Reconhecimento facial é obrigatório. Tente novamente."
                        )
                }
            }
        } catch (ex: Exception) {
            // Failures inside the handler are only logged; no result is set and the activity does
            // not finish here.
            ex.printStackTrace()
        }
    }

    private fun startFaceActivity() {
        val intent = Intent(this, FaceActivity2::class.java)
        // The capture screen gets the face filename without its .jpg extension, plus the public
        // directory, the frame size and the limits read in onCreate.
        val name = PathUtil.getFaceFilename().replace(".jpg", "")
        intent.putExtra("name", name)
        intent.putExtra("register", false)
        intent.putExtra("directory", PathUtil.getPublicPath())
        intent.putExtra("width", width)
        intent.putExtra("height", height)

        intent.putExtra("outsideMin", outsideMin)
        intent.putExtra("insideMin", insideMin)
        intent.putExtra("NEGATIVE_MAX", NEGATIVE_MAX)

        faceActivityLauncher.launch(intent)
    }

    /**
     * Shows progress, then runs MatchValidatorTask with the model path; the outcome arrives only
     * through the callback below.
     */
    private fun comparar(imagemFace: String, imagemUsuario: String) {
        onProcessing("Estamos comparando as imagens...")
        val pathModel = PathUtil.getModelPath()
        val callback = object : IAsyncTaskCompleted {
            override fun onTaskCompleted(result: Any?) {
                if (isDebug) {
                    saveTemp()
                }
                if (result != null) {
                    // A non-String result throws here, outside the try below, so it is not reported as 125.
                    val s = result as String
                    try {

                        // The score and the threshold share one scale: "87.5" against a
                        // porcentagem of 80 succeeds with result 1, while "72" gives error 125.
                        resultado = s.toDouble()
                        if (isDebug)
                            showMessage("Resultado: $resultado")
                        if (resultado >= matchPorcentagem) {
                            onProcessing("Reconhecimento de rosto aprovado!")
                            onSucess()
                        } else {
                            onError(
                                125,
                                "Imagem não aprovada. Tente novamente."
                            )
                        }
                    } catch (ex: Exception) {
                        // When parsing fails, resultado keeps its earlier value, normally -1.0, so
                        // the logged exception carries that value and no score is returned.
                        Exception(resultado.toString()).printStackTrace()
                        onError(
                            125,
                            "Face não reconhecida na foto capturada. Tente novamente."
                        )
                    }
                } else {
                    // A null result becomes error 954, distinct from the 125 used for a low or
                    // unreadable score.
                    Log.e(TAG, "onTaskCompleted: Resultado não recebido")
                    onError(
                        954,
                        "Face não reconhecida na foto capturada. Tente novamente."
                    )
                }

            }

            override fun onProgress(progress: Int) {

            }

        }
        MatchValidatorTask(imagemFace, imagemUsuario, pathModel, null, callback).execute()
    }

    /**
     * Formats the current time as yyyyMMdd_HHmmss; saveTemp calls it once per name, so the two
     * file stamps can differ if a second passes between the calls.
     */
    fun getDate(): String {
        return try {
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        } catch (e: ParseException) {
            e.printStackTrace()
            "null"
        }
    }

    private fun saveTemp() {
        // The _1 file holds the user's mini image and the _2 file the captured face, both copied
        // byte for byte into the test folder.
        val nomeUsuario = "testeRecFacial_" + getDate() + "_1.jpg"
        val nomeFace = "testeRecFacial_" + getDate() + "_2.jpg"

        val bytesUsuario = FileHelper.getByte(File(PathUtil.getUserImageMiniPath(applicationContext)))
        val bytesFace = FileHelper.getByte(File(PathUtil.getFacePath()))

        FileHelper.savePublic(
            File(PathUtil.getReconhecimentoTestePath(), nomeUsuario).absolutePath,
            bytesUsuario
        )
        FileHelper.savePublic(
            File(PathUtil.getReconhecimentoTestePath(), nomeFace).absolutePath,
            bytesFace
        )
    }

    private fun onProcessing(andamento: String?) {

        if (andamento != null) {
            findViewById<TextView>(R.id.txtView).text = andamento
        }
    }

    /**
     * The activity's own launch intent is reused as the result data, so the caller gets back its
     * original extras plus error_mnsg and, when a score exists, resultado.
     */
    private fun onError(code: Int, mensagem: String?) {

        if (mensagem != null) {
            intent.putExtra("error_mnsg", mensagem)
            findViewById<TextView>(R.id.txtView).text = mensagem
        }
        if (resultado != -1.0)
            intent.putExtra("resultado", resultado)
        setResult(code, intent)
        finish()
    }

    private fun onSucess() {
        if (resultado != -1.0)
            intent.putExtra("resultado", resultado)
        setResult(1, intent)
        setIntent(intent)
        finish()
    }

    private fun setPreview() {
        if (isDebug) {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature { System.currentTimeMillis().toString() }
            Glide.with(this)
                .load(PathUtil.getUserImagePath(applicationContext))
                .apply(options)
                .into(findViewById<ImageView>(R.id.imgPerfil))
            Glide.with(this)
                .load(PathUtil.getFacePath())
                .apply(options)
                .into(findViewById<ImageView>(R.id.imgNormal))
        }
    }

    private fun showMessage(s: String) {

    }

}
