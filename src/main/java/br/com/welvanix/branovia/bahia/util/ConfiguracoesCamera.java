/*
 * Lists the picture sizes of the default camera as "WxH" strings, keeping those between 1600x1024
 * and 2540x1440. If none fit, it keeps only the last size reported. getResolutionPreferences
 * returns the saved "resolucaoCamera" value split into width and height. When nothing is saved, it
 * opens the camera and uses the last entry of that list instead.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracoesCamera {

    
    public static ArrayList<String> getCameraResolutions(SharedPreferences sp)
    {
        // Camera.open takes the first back-facing camera and throws if it cannot be opened. It is
        // released right after its parameters are read, so it is held only briefly.
        Camera camera = Camera.open();
        Camera.Parameters cameraParameters = camera.getParameters();
        ArrayList<String> resolutions = getResolutions(cameraParameters, sp);
        camera.release();
        return resolutions;

    }


    
    public static String[] getResolutionPreferences(SharedPreferences sp){

        String resolucao = sp.getString("resolucaoCamera", null);

        if( resolucao == null)
        {
            ArrayList<String> resolucoes = getCameraResolutions(sp);
            // The last entry depends on the order the camera reports its sizes, so it is not
            // necessarily the smallest or largest.
            resolucao = resolucoes.get(resolucoes.size() - 1);
        }

        // A value such as "1920x1080" becomes {"1920", "1080"}.
        return resolucao.split("x");

    }
    
    
    private static ArrayList<String> getResolutions(Camera.Parameters cameraParameters, SharedPreferences sp)
    {
        List<Camera.Size> resolutions = cameraParameters.getSupportedPictureSizes();
        ArrayList<String> resolutionsToReturn = getResolutionsBySize(resolutions);
        if(resolutionsToReturn.isEmpty()) resolutionsToReturn = getMinResolution(resolutions);

        return resolutionsToReturn;
    }

    private static ArrayList<String> getResolutionsBySize(List<Camera.Size> resolutions){
        ArrayList<String> resolutionsToReturn = new ArrayList<String>();

        for(int i =0; i< resolutions.size(); i++){

            // All four bounds are inclusive. For example, 1920x1080 passes, while 1600x900 fails
            // the 1024 minimum height.
            if( resolutions.get(i).width >= getWidth() &&
                    resolutions.get(i).height >= getHeight() &&
                    resolutions.get(i).width <= getWidthMax() &&
                    resolutions.get(i).height <= getHeightMax())
            {

                resolutionsToReturn.add(resolutions.get(i).width+"x"+resolutions.get(i).height);
            }
        }

        return resolutionsToReturn;
    }

    private static ArrayList<String> getMinResolution(List<Camera.Size> resolutions){

        ArrayList<String> resolutionsToReturn = new ArrayList<String>();

        int size = resolutions.size();
        // An empty size list gives index -1, and get then throws IndexOutOfBoundsException.
        int indice = size - 1;

        resolutionsToReturn.add(resolutions.get(indice).width+"x"+resolutions.get(indice).height);

        return resolutionsToReturn;
    }

    public static int getWidth(){

        return 1600;
    }
    
    public static int getHeight(){

        return 1024;
    }

    public static int getWidthMax(){

        return 2540;
    }

    public static int getHeightMax(){

        return 1440;
    }
}
