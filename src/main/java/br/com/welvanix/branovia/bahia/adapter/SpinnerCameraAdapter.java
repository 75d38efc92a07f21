package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.welvanix.branovia.bahia.model.Camera;

import java.util.List;

public class SpinnerCameraAdapter extends ArrayAdapter<Camera> {

    public SpinnerCameraAdapter(Context context, List<Camera> cameras, boolean isDarkAtivo) {
        super(context, 0);
        throw new UnsupportedOperationException("issue 6");
    }
}
