/*
 * Builds the inspection's fragments and titles once, in the constructor, in two lists that share
 * indexes. Tab positions depend on ativarVideos. With videos there are four tabs and Finalizar is
 * at 3; without them there are three and Finalizar is at 2.
 */
package br.com.welvanix.branovia.bahia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFichaTecnica;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFinalizarVistoria;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentFotos;
import br.com.welvanix.branovia.bahia.activity.vistoria.FragmentVideos;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspection's tabs: Ficha Técnica, Fotos, Vídeos (only when the modality has video
 * categories) and Finalizar.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i of abas and titulos describe the same tab; adicionar keeps them in step.
     */
    private final List<Fragment> abas = new ArrayList<>();
    private final List<String> titulos = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm, ActivityTabsVistoria activity, boolean ativarVideos) {
        super(fm);
        adicionar(new FragmentFichaTecnica(), activity.getString(R.string.tab_ficha_tecnica));
        adicionar(new FragmentFotos(), activity.getString(R.string.tab_fotos));
        // Leaving the videos tab out moves Finalizar down by one position.
        if (ativarVideos) {
            adicionar(new FragmentVideos(), activity.getString(R.string.tab_videos));
        }
        // Always added last, so Finalizar is the final tab.
        adicionar(new FragmentFinalizarVistoria(), activity.getString(R.string.tab_finalizar));
    }

    private void adicionar(Fragment aba, String titulo) {
        abas.add(aba);
        titulos.add(titulo);
    }

    @Override
    public Fragment getItem(int position) {
        return abas.get(position);
    }

    @Override
    public int getCount() {
        return abas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos.get(position);
    }
}
