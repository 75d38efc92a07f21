/*
 * Lets the user pick a plate correction reason and returns the choice to the calling screen as the
 * result code. Every MotivoCorrecaoPlacaEnum value is listed by its toString, in enum order.
 * Tapping row i finishes with code i + 1, so the first reason gives 1 and the third gives 3. That
 * keeps every choice apart from RESULT_CANCELED (0), which the Up button returns.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.databinding.ActivityMotivoCorrecaoPlacaBinding;
import br.com.welvanix.branovia.bahia.enumerators.MotivoCorrecaoPlacaEnum;
import br.com.welvanix.branovia.bahia.util.DarkUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityMotivoCorrecaoPlaca extends BaseActivity{
    @Inject
    SharedPreferences sharedPreferences;

    ActivityMotivoCorrecaoPlacaBinding binding;

    private boolean isDarkAtivado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMotivoCorrecaoPlacaBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());
        // Injection must come before the dark-mode read below, which uses sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        // Must follow setContentView, since darkMode looks views up by id, and must follow the
        // assignment of isDarkAtivado above.
        darkMode();

        SideBar sideBar = new SideBar(this, sharedPreferences);
        final ActionBar actionBar = sideBar.initToolbar(getString(R.string.titulo_motivo_correcao));
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        ArrayList<String> motivos = new ArrayList<>();
        for (MotivoCorrecaoPlacaEnum element : MotivoCorrecaoPlacaEnum.values()) {
            motivos.add(element.toString());
        }

        // Dark mode swaps in a custom row layout; both layouts need a TextView with id
        // android.R.id.text1 for the adapter to fill.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, (isDarkAtivado ? R.layout.simple_list_item_1_black : android.R.layout.simple_list_item_1), android.R.id.text1, motivos);
        binding.list.setAdapter(adapter);

        // The starting intent is handed back with the result, so extras the caller put in come
        // back with the chosen reason.
        final Intent intent = getIntent();

        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to code 1, the value of RESULT_FIRST_USER.
                setResult(i + 1, intent);
                finish();
            }
        });
    }

    private void darkMode() {
        if (isDarkAtivado) {
            findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.greyDark));
            ((TextView) findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.greyLight));
            findViewById(R.id.divider).setBackgroundColor(getResources().getColor(R.color.greyLight));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns RESULT_CANCELED, so the caller sees no reason chosen.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so no menu item reaches the default handling.
        return true;
    }
}
