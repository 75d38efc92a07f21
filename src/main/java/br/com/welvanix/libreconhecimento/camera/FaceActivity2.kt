package br.com.welvanix.libreconhecimento.camera

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class FaceActivity2 : AppCompatActivity() {
    val insideMin: Int
        get() = throw UnsupportedOperationException("issue 10")

    val outsideMin: Int
        get() = throw UnsupportedOperationException("issue 10")

    override fun onCreate(savedInstanceState: Bundle?) {
        throw UnsupportedOperationException("issue 10")
    }
}
