/*
 * Lists cameras by name in a spinner; the base adapter supplies the dark colours and the empty
 * list.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;

import br.com.welvanix.branovia.bahia.model.Camera;

import java.util.List;

/** The kit's cameras by name; a null list shows none. */
public class SpinnerCameraAdapter extends ListaSelecaoAdapter<Camera> {

    public SpinnerCameraAdapter(Context context, List<Camera> cameras, boolean isDarkAtivo) {
        super(context, cameras, isDarkAtivo);
    }

    @Override
    String getTexto(Camera camera) {
        return camera.getNome();
    }
}
