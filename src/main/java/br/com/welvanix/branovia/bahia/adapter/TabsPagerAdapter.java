package br.com.welvanix.branovia.bahia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm, ActivityTabsVistoria activity, boolean ativarVideos) {
        super(fm);
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public Fragment getItem(int position) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("issue 7");
    }
}
