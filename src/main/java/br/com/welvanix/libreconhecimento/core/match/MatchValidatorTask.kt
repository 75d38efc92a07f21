package br.com.welvanix.libreconhecimento.core.match

import br.com.branovia.utils.callback.IAsyncTaskCompleted

class MatchValidatorTask(
    faceImagePath: String,
    userImagePath: String,
    modelPath: String,
    outputPath: String?,
    callback: IAsyncTaskCompleted,
) {
    init {
        throw UnsupportedOperationException("issue 10")
    }

    fun execute() {
        throw UnsupportedOperationException("issue 10")
    }
}
