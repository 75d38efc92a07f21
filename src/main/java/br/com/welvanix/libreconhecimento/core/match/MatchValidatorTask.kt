/*
 * Runs a face comparison off the main thread. Both images are decoded and handed to a FaceMatcher
 * built from the model file, and the outcome goes to the callback.
 */
package br.com.welvanix.libreconhecimento.core.match

import android.graphics.BitmapFactory
import android.os.AsyncTask

import br.com.branovia.utils.callback.IAsyncTaskCompleted
import br.com.welvanix.libreconhecimento.core.match.engine.FaceMatcher

/**
 * Compares the captured face with the user's registered one. Reports the similarity percentage as
 * a String on the main thread, or null when a picture or its face is missing.
 */
class MatchValidatorTask(
    private val faceImagePath: String,
    private val userImagePath: String,
    private val modelPath: String,
    outputPath: String?,
    private val callback: IAsyncTaskCompleted,
) : AsyncTask<Void, Void, String?>() {

    override fun doInBackground(vararg params: Void?): String? {
        // If either picture fails to decode, the task ends with null before the model is ever
        // loaded.
        val face = BitmapFactory.decodeFile(faceImagePath) ?: return null
        val user = BitmapFactory.decodeFile(userImagePath) ?: return null
        return FaceMatcher(modelPath).similaridade(face, user)?.toString()
    }

    override fun onPostExecute(result: String?) {
        callback.onTaskCompleted(result)
    }
}
