package br.com.branovia.camerax.view.camera

import androidx.fragment.app.Fragment

class CameraFragment : Fragment() {

    fun takePicture() {
        throw UnsupportedOperationException("issue 9")
    }

    fun finalizarWithRambo(): Boolean {
        throw UnsupportedOperationException("issue 9")
    }
}
