package br.com.branovia.camerax.view.camera

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.media.MediaActionSound
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import br.com.branovia.camerax.R
import br.com.branovia.camerax.databinding.FragmentCameraXBinding
import br.com.branovia.camerax.models.FotoX
import java.io.File

/**
 * Takes one photo into directory/name.jpg, or each photo of "list" into its path.jpg, reviewing each
 * ("Padrão") or one after another ("Rambo"), and returns the result to CameraActivity's caller.
 */
class CameraFragment : Fragment() {

    private var _binding: FragmentCameraXBinding? = null
    private val binding get() = _binding!!
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var fotos: List<FotoX>? = null
    private var atual = 0
    private var rambo = false
    private var ocupado = false
    private var arquivo: File? = null
    private var flash = ImageCapture.FLASH_MODE_OFF
    private var segundos = 0
    private var lanterna = false
    private var som = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCameraXBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        args.getString("list")?.let { json ->
            fotos = FotoX.deserialize(json).also { lista ->
                atual = lista.indexOfFirst { it.id == args.getInt("id").toLong() }.coerceAtLeast(0)
            }
        }
        with(binding) {
            ramboLayout.isVisible = fotos != null
            viewBgRambo.isVisible = fotos != null
            btnTakePicture.setOnClickListener { takePicture() }
            btnFlash.setOnClickListener { llFlashOptions.isVisible = !llFlashOptions.isVisible }
            btnFlashOff.setOnClickListener { flash(ImageCapture.FLASH_MODE_OFF, R.drawable.ic_flash_off) }
            btnFlashOn.setOnClickListener { flash(ImageCapture.FLASH_MODE_ON, R.drawable.ic_flash_on) }
            btnFlashAuto.setOnClickListener { flash(ImageCapture.FLASH_MODE_AUTO, R.drawable.ic_flash_auto) }
            btnTorch.setOnClickListener {
                lanterna = !lanterna
                camera?.cameraControl?.enableTorch(lanterna)
                btnTorch.setImageResource(if (lanterna) R.drawable.baseline_flashlight_on_24 else R.drawable.baseline_flashlight_off_24)
            }
            btnGrid.setOnClickListener {
                groupGridLines.isVisible = !groupGridLines.isVisible
                btnGrid.setImageResource(if (groupGridLines.isVisible) R.drawable.ic_grid_on else R.drawable.ic_grid_off)
            }
            btnTimer.setOnClickListener { llTimerOptions.isVisible = !llTimerOptions.isVisible }
            btnTimerOff.setOnClickListener { timer(0, R.drawable.ic_timer_off) }
            btnTimer3.setOnClickListener { timer(3, R.drawable.ic_timer_3) }
            btnTimer10.setOnClickListener { timer(10, R.drawable.ic_timer_10) }
            btnZoom.setOnClickListener { flZoom.isVisible = !flZoom.isVisible }
            sliderZoom.addOnChangeListener { _, v, _ -> camera?.cameraControl?.setLinearZoom(v) }
            btnExposure.setOnClickListener { flExposure.isVisible = !flExposure.isVisible }
            sliderExposure.addOnChangeListener { _, v, _ -> camera?.cameraControl?.setExposureCompensationIndex(v.toInt()) }
            // Voice: the shutter sound
            btnVoice.setOnClickListener {
                som = !som
                btnVoice.setImageResource(if (som) R.drawable.voice_on else R.drawable.voice_off)
            }
            btnRambo.setOnClickListener { modo(true) }
            btnPadrao.setOnClickListener { modo(false) }
            btnProx.setOnClickListener { proxima() }
            btnConfirmar.setOnClickListener { aceitar(false) }
            btnEditar.setOnClickListener { aceitar(true) }
            btnTentarNovamente.setOnClickListener { descartar() }
            btnCancelar.setOnClickListener { descartar(); finalizar() }
        }
        mostrar()
        iniciarCamera(args.getInt("width"), args.getInt("height"))
    }

    private fun iniciarCamera(width: Int, height: Int) {
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener({
            if (_binding == null) return@addListener
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            val builder = ImageCapture.Builder().setFlashMode(flash)
            if (width > 0 && height > 0) builder.setTargetResolution(Size(width, height))
            imageCapture = builder.build()
            val provider = future.get()
            provider.unbindAll()
            val cam = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
            camera = cam
            val exposicao = cam.cameraInfo.exposureState
            binding.btnExposure.isVisible = exposicao.isExposureCompensationSupported
            if (exposicao.isExposureCompensationSupported) with(binding.sliderExposure) {
                valueFrom = exposicao.exposureCompensationRange.lower.toFloat()
                valueTo = exposicao.exposureCompensationRange.upper.toFloat()
                stepSize = 1f
                value = exposicao.exposureCompensationIndex.toFloat()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    fun takePicture() {
        val captura = imageCapture
        if (captura == null || ocupado || binding.previewLayout.isVisible) return
        val args = requireArguments()
        if (args.getBoolean("validarPosicao") && !noPatio(args)) return
        ocupado = true
        contar(segundos) {
            val file = fotos?.let { File(it[atual].path + ".jpg") }
                ?: File(args.getString("directory"), args.getString("name") + ".jpg")
            file.parentFile?.mkdirs()
            if (som) MediaActionSound().play(MediaActionSound.SHUTTER_CLICK)
            captura.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(),
                ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        ocupado = false
                        arquivo = file
                        if (_binding == null) return
                        if (rambo) aceitar(false) else rever(file)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        ocupado = false
                        if (_binding != null) Toast.makeText(requireContext(), exception.message, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

    /** Back: closes an open review, or in list mode returns the list; false lets CameraActivity finish. */
    fun finalizarWithRambo(): Boolean {
        if (binding.previewLayout.isVisible) {
            descartar()
            return true
        }
        if (fotos == null) return false
        finalizar()
        return true
    }

    private fun noPatio(args: Bundle): Boolean {
        val manager = requireContext().getSystemService(LocationManager::class.java)
        val local = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val distancia = FloatArray(1)
        val mensagem = when {
            !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> R.string.txt_gps_desligaod
            local == null -> R.string.txt_localizacao
            else -> {
                Location.distanceBetween(local.latitude, local.longitude,
                    args.getDouble("latitude"), args.getDouble("longitude"), distancia)
                if (distancia[0] <= args.getLong("raio")) return true
                R.string.txt_fora_do_patio
            }
        }
        Toast.makeText(requireContext(), mensagem, Toast.LENGTH_LONG).show()
        return false
    }

    private fun contar(s: Int, fim: () -> Unit) {
        val b = _binding ?: return
        b.tvCountDown.isVisible = s > 0
        if (s == 0) return fim()
        b.tvCountDown.text = s.toString()
        b.tvCountDown.postDelayed({ contar(s - 1, fim) }, 1000)
    }

    private fun rever(file: File) {
        binding.imgPreview.setImageBitmap(BitmapFactory.decodeFile(file.path))
        binding.btnEditar.isVisible = requireArguments().getBoolean("editable")
        binding.previewLayout.isVisible = true
    }

    private fun descartar() {
        arquivo?.delete()
        binding.previewLayout.isVisible = false
    }

    private fun aceitar(editar: Boolean) {
        binding.previewLayout.isVisible = false
        val lista = fotos
        if (lista == null) {
            requireActivity().setResult(Activity.RESULT_OK,
                Intent().putExtra("id", requireArguments().getInt("id")).putExtra("editar", editar))
            requireActivity().finish()
            return
        }
        lista[atual].tirada = true
        lista[atual].editar = editar
        proxima()
    }

    private fun proxima() {
        atual++
        mostrar()
    }

    private fun mostrar() {
        val lista = fotos ?: return
        if (atual >= lista.size) return finalizar()
        binding.txtFotoAtual.text = "${lista[atual].descricao ?: ""} (${atual + 1}/${lista.size})"
    }

    private fun finalizar() {
        val activity = requireActivity()
        val lista = fotos
        if (lista == null) activity.setResult(Activity.RESULT_CANCELED)
        else activity.setResult(Activity.RESULT_OK, Intent().putExtra("list", FotoX.serialize(lista)))
        activity.finish()
    }

    private fun modo(continuo: Boolean) {
        rambo = continuo
        binding.btnRambo.isVisible = !continuo
        binding.btnPadrao.isVisible = continuo
    }

    private fun flash(modo: Int, icone: Int) {
        flash = modo
        imageCapture?.flashMode = modo
        binding.btnFlash.setImageResource(icone)
        binding.llFlashOptions.isVisible = false
    }

    private fun timer(s: Int, icone: Int) {
        segundos = s
        binding.btnTimer.setImageResource(icone)
        binding.llTimerOptions.isVisible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
